package com.prisavo.accelerator.client;

import com.prisavo.accelerator.common.UIPacket;
import com.prisavo.accelerator.common.UIPacketParser;
import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.io.Buffer;
import com.prisavo.util.io.Conversion;
import com.prisavo.util.io.InputStreamDelegate;
import com.prisavo.util.io.OutputStreamDelegate;
import com.prisavo.util.pointer.IntPointer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * <code>UICore</code> establishes a socket connection with the Slipstream Accelerator user 
 * interface, then reads from and writes to that connection.  Once the connection is established, 
 * the <code>UICore</code> initiates a separate thread and reads from the connection whenever data 
 * becomes available, then extracts the packet and notifies an event listener.  The <code>
 * UICore</code> also provides facilities for writing data to the UI socket connection, to be used
 * to "control" the user interface.  It is an error to attempt to write to the connection before
 * a connection has been established.
 */
public class UICore implements Runnable {
  /** The port that is to be listened on. */
  protected int m_nUIListenPort;

  /** Server socket. */
  protected ServerSocket m_pServerSocket;

  /** Read/write connection to the UI. */
  protected Socket m_pSocket;

  /** Delegate for handling all UI socket reads. */
  protected InputStreamDelegate m_pInputStreamDelegate;
 
  /** Delegate for handling write calls, flushes. */
  protected OutputStreamDelegate m_pOutputStreamDelegate;

  /** Buffer for holding a read packet. */
  protected Buffer m_pReadBuffer;

  /** Buffer for holding the data that will subsequently be written to the UI. */
  protected Buffer m_pWriteBuffer;

  /** Object that receives notifications when events on this socket (such as CLOSE) occur. */
  protected IUIEventListener m_pEventListener;

  /** Indicates that the thread running this <code>Core</code> is to terminate ASAP. */
  protected boolean m_bTerminate = false;

  /** Defines the possible <code>UICore</code> states. */ 
  protected class State {
    public static final byte IDLE = 0; 
    public static final byte BIND = 1;
    public static final byte ACCEPT = 2;
    public static final byte ACTIVE = 3;
    public static final byte STOPPED = -1;
  }

  /** Indicates which state the <code>UICore</code> is in. */
  protected int m_nState = State.IDLE;

  /** 
   * Creates a UI core with no event listener and no listen port set.
   */
  public UICore() { }

  /**
   * Instantiates the UI core and indicates where notifications can be sent.
   */
  public UICore(IUIEventListener pIUIEventListener) {
    this();
    SetUIEventListener(pIUIEventListener);
  }
 
  /**
   * Instantiates the UI core with the port to listen on and the object notifications are sent to.
   */
  public UICore(int nUIListenPort, IUIEventListener pIUIEventListener) {
    this();
    SetListenPort(nUIListenPort);
    SetUIEventListener(pIUIEventListener);
  }

  /**
   * Provides the UICore with a reference to the object that will be notified when UI events occur.
   */ 
  public void SetUIEventListener(IUIEventListener pIUIEventListener) {
    DEBUG.ASSERT(pIUIEventListener != null,
		 "UI event listener must be non-null.");
    m_pEventListener = pIUIEventListener;
  }

  /**
   * Indicates that the server socket is to be created on the given port.
   */
  public void SetListenPort(int nUIListenPort) {
    m_nUIListenPort = nUIListenPort;
  }

  /**
   * Sets up a ServerSocket listening on the port assigned to this.
   *
   * @return true if the operation was successful, false otherwise.
   */
  public boolean Listen() {
    boolean bSuccess = true;
    
    // Listen() runs only from IDLE, and it moves to BIND only when the server socket was created.
    DEBUG.ASSERT(m_nState == State.IDLE,
		 "Listen can only be called when UICore is in the BIND state.");
       
    try {
      m_pServerSocket = new ServerSocket(m_nUIListenPort);
    } catch (IOException e) {
      bSuccess = false;
    }

    if (bSuccess)
      m_nState = State.BIND;

    return bSuccess;
  }

  /**
   * Attempt to accept a single connection.  
   *
   * @return Boolean indicating whether or not we were successful.
   * @see Run
   */
  public boolean Accept() {
    boolean bSuccess = true;
    InputStream pIn = null;
    OutputStream pOut = null;

    DEBUG.ASSERT(m_nState == State.BIND, 
		 "Accept can only be called after a successful call to Listen().");
   
    // The state is set before the blocking accept() so that Stop() from another thread closes the
    // server socket; accept() then throws, and Accept() returns false and goes back to IDLE.
    m_nState = State.ACCEPT; 
    
    try {
      // Only one UI connection is taken: the server socket is closed right after, so later
      // connection attempts are refused.
      m_pSocket = m_pServerSocket.accept();
      m_pServerSocket.close();
    } catch (Exception e) {
	e.printStackTrace();
      bSuccess = false;
      closeServerSocket();
    }

    if (bSuccess) {
      try {
	/* These can both throw SocketException -- we catch it below. */
  	pIn = m_pSocket.getInputStream();
  	pOut = m_pSocket.getOutputStream();
      } catch (Exception e) {
  	bSuccess = false;
	closeServerSocket();
	closeSocket();
      }
    }

    /* We only want to create delegates if we were able to successfully create streams. */
    if (bSuccess) {
      // The read buffer is sized to match the 1024-byte reads in run(); sendPacket() reserves its
      // own 8 bytes in the write buffer.
      m_pReadBuffer = new Buffer(1024);
      m_pWriteBuffer = new Buffer(32);
      
      m_pInputStreamDelegate = new InputStreamDelegate(pIn, m_pReadBuffer);
      m_pOutputStreamDelegate = new OutputStreamDelegate(pOut, m_pWriteBuffer);
    }
   
    // A failed Accept() returns to IDLE, so Listen() must be called again before another attempt.
    if (bSuccess)
      m_nState = State.ACTIVE;
    else
      m_nState = State.IDLE;

    return bSuccess;
  }

  /**
   * Instantiates a thread for this <code>UICore</code>, and calls its start function.
   */
  public void Run() {
    // The thread runs run(), which asserts ACTIVE, so Accept() must have succeeded first.
    Thread pUIEventThread = new Thread(this);
    pUIEventThread.start();
  }
 
  /** 
   * Closes all open connections and marks this <code>UICore</code> as stopped.
   */ 
  public void Stop() {
    // This is set before anything is closed, so the reader thread's loop ends once its pending
    // read returns.
    m_bTerminate = true;
 
    // Shutdown whatever's been initialized.
    switch (m_nState) {
    case State.IDLE:
      DEBUG.LOG_DEBUG("UICore::Stop: Stopping in IDLE state");
      break;
    case State.BIND:
      DEBUG.LOG_DEBUG("UICore::Stop: Stopping in BIND state");
      closeServerSocket();
      break;
    case State.ACCEPT:
      DEBUG.LOG_DEBUG("UICore::Stop: Stopping in ACCEPT state");
      closeServerSocket();
      break;
    case State.ACTIVE:
      DEBUG.LOG_DEBUG("UICore::Stop: Stopping in ACTIVE state");
      // The disconnect packet has to go out before the socket is closed, since nothing can be
      // written afterwards.
      sendDisconnectPacket();
      closeSocket();
      break;
    default:
      DEBUG.ASSERT(false, "UICore in unhandled state.");
      break;
    }
 
    // Stop() is meant to be called once: a later call finds STOPPED, which the switch above
    // reaches only through its default branch.
    m_nState = State.STOPPED;
  }

  /**
   * Sends the slider value to the UI, which will set the slider to that value and process
   * it as a mouse event.
   */
  public void SetImageSliderValue(int nImageSliderValue) { sendImageSettingPacket(nImageSliderValue); }

  /**
   * Sends the control ad filter value to the UI, which will enable/disable the ad filter 
   * as if it was a mouse event. 
   */
  public void ControlAdFilter(boolean bEnable) { sendControlAdFilterPacket(bEnable); }
  
  /**
   * Sends the control flash compression value to the UI, which will enable/disable flash compression
   * as if it was a mouse event.
   */
  public void ControlFlashCompression(boolean bEnable) { sendControlFlashCompressionPacket(bEnable); }

  /**
   * This method cannot be called before Accept(), or after Stop().  Reads from the input stream
   * and notifies the event handler when a valid packet is received.  If an invalid packet is received, the
   * connection is closed.  If the socket is closed during normal operation, the event handler is
   * notified and the thread terminates.
   *
   * @see Run
   * @see Accept
   */
  public void run() {
    IntPointer pLength = new IntPointer(); 
    
    DEBUG.ASSERT(m_nState == State.ACTIVE, "UICore.run called when in an improper state.");
  
    while (!m_bTerminate) {
      // A failed read is treated as the UI closing the connection; the listener is told after the
      // delegates are closed.
      if (!m_pInputStreamDelegate.Read(1024, pLength)) {
        m_bTerminate = true; 
	closeDelegates();
        m_pEventListener.HandleClose();
	// Drop out of here.
      } else {
	handleReadEvent();
      }
    }
  }

  private void closeDelegates() {
    m_pInputStreamDelegate.Close();
    m_pOutputStreamDelegate.Close();
  }

  private void closeSocket() {
    try {
      m_pSocket.close();
    } catch (IOException e) { /* DEBUG: No checks for this */ }
  }

  private void closeServerSocket() {
    try {
      m_pServerSocket.close();
    } catch (IOException e) { /* DEBUG: No checks for this */ }
  }

  /**
   * Handles data as it exists in the buffer.  Parses each complete packet in the buffer, passes it
   * to the event listener and swallows it.  An incomplete packet is left in the buffer to be
   * completed by a later read; a malformed packet closes the connection.
   */
  private void handleReadEvent() {
    IntPointer pStart = new IntPointer();
    IntPointer pBufferLength = new IntPointer();
    IntPointer pPacketLength = new IntPointer();
    UIPacket pPacket = new UIPacket();
    // This returns the backing array together with the offset and length of the unread data.
    byte[] pData = m_pReadBuffer.ReadPeek(pStart, pBufferLength);
    int nPacketType;
    
    DEBUG.LOG_DEBUG("UICore::handleReadEvent: Amount of data in read buffer: " + pBufferLength.m_Value);

    /* Loop terminates when no data in the buffer, or when there is an incomplete packet. */
    while (pBufferLength.m_Value > 0) {
      DEBUG.LOG_DEBUG("UICore::handleReadEvent: processing packet");

      nPacketType = UIPacketParser.Parse(pData, pStart.m_Value, pBufferLength.m_Value, pPacketLength, pPacket);
      
      // Types 0 to 31 are accepted, -1 means more bytes are needed, and any other value is
      // malformed.
      if (nPacketType >= UIPacket.PKT_Min && nPacketType <= UIPacket.PKT_Max) {
	// The listener sees the packet in place in the read buffer, before it is swallowed.
	m_pEventListener.HandlePacket(pPacket, pData, pStart.m_Value, pPacketLength.m_Value);
	
	DEBUG.LOG_DEBUG("UICore::handleReadEvent: Valid packet received");
	
	m_pReadBuffer.Swallow(pPacketLength.m_Value);	  
	
	DEBUG.LOG_DEBUG("UICore::handleReadEvent: Swallowed: " + pPacketLength.m_Value);
	
	/* Beginning of data is now different, we need to re-set that. */
	pData = m_pReadBuffer.ReadPeek(pStart, pBufferLength);
	DEBUG.LOG_DEBUG("UICore::handleReadEvent: Amount of data in read buffer: " + pBufferLength.m_Value);
      } else if (nPacketType == UIPacket.ERR_IncompletePacket) {
	DEBUG.LOG_DEBUG("UICore::handleReadEvent: Incomplete packet.");
	// The partial packet stays in the buffer, and the next read adds to it.
	break;
      } else {
	DEBUG.LOG_DEBUG("UICore::handleReadEvent: Malformed packet.");
	// Setting this ends the run() loop after this call returns, and on this path HandleClose is
	// never called.
	m_bTerminate = true;
	closeSocket();
	DEBUG.ASSERT(false, "Invalid packet received.");
	break;
      }
    }
  }
  
  /**
   * Sends a setting packet to the UI, specifying what the UI's sliders should be set to.  The value of
   * the setting is passed as a parameter to the function.
   */
  private void sendImageSettingPacket(int nImageSliderSetting) {
    sendPacket(UIPacket.PKT_Set_Image_Value, nImageSliderSetting);
  }

  private void sendControlAdFilterPacket(boolean bEnableAdFilter) {
    // The flag travels as the int 1 or 0 in the data field.
    int nPacketData = 0;

    if (bEnableAdFilter)
      nPacketData = 1;     

    sendPacket(UIPacket.PKT_Control_Ad_Filter, nPacketData);
  }  

  private void sendControlFlashCompressionPacket(boolean bEnableFlashCompression) {
    int nPacketData = 0;

    if (bEnableFlashCompression)
      nPacketData = 1;     

    sendPacket(UIPacket.PKT_Control_Flash_Compression, nPacketData);
  }  


  /**
   * Sends a packet to the UI with the shutdown event type.  This is expected to be called when
   * the <code>UICore</code> itself is shutting down.
   */
  private void sendDisconnectPacket() {
    sendPacket(UIPacket.PKT_Disconnect, 0);
  }
  
  /**
   * Sends an 8-byte packet of the given type down to the UI, carrying nDataValue as its data.
   */
  private void sendPacket(byte bPacketType, int nDataValue) {
    DEBUG.ASSERT(true, "Packet length has changed -- update this function.");
    
    IntPointer pStart = new IntPointer();
    IntPointer pLength = new IntPointer();
    
    // Space for all 8 bytes is reserved before peeking, so the write region is large enough for
    // the packet.
    m_pWriteBuffer.Accomodate(UIPacket.s_nPacketLength);

    byte[] pData = m_pWriteBuffer.WritePeek(pStart, pLength);
    
    // Layout: version, packet type, two reserved bytes, then the 4-byte data value.
    pData[pStart.m_Value + 0] = UIPacket.s_bPacketVersion;
    pData[pStart.m_Value + 1] = bPacketType;
    pData[pStart.m_Value + 2] = 0;    
    pData[pStart.m_Value + 3] = 0;
    
    // Bytes 4 to 7 carry the data value, in the byte order that Conversion uses.
    Conversion.intToBytes(nDataValue, pData, pStart.m_Value + 4);
    
    // The 8 bytes only count as buffered data once this is called, and then they can be written.
    m_pWriteBuffer.ExtendDataLength(UIPacket.s_nPacketLength);
    
    m_pOutputStreamDelegate.Write(m_pWriteBuffer.GetLength(), true);
  }
}
