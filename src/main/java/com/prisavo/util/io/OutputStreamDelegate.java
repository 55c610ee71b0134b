package com.prisavo.util.io;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.pointer.IntPointer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bytes from the front of a Buffer to an OutputStream. The open flag turns false on a write
 * or flush error, or on Close.
 */
public class OutputStreamDelegate
{
	
	// Constructor
	protected OutputStreamDelegate(){};
	
	
	// Data Members
	
	// The underlying java output stream
	protected OutputStream m_OutputStream;
	
	// The output data that gets written to the stream
	protected Buffer m_Buffer;
	
	// Whether the underlying OutputStream is open
	protected boolean m_Open;
	
	
	
	// Contstructor
	public OutputStreamDelegate(final OutputStream out, final Buffer buf)
	{
		// Have we been passed a valid outputstream?
		DEBUG.ASSERT(out != null, "OutputStreamDelegate cannot be constructed with a NULL OutputStream.");
		
		// Have we been passed a valid buffer?
		DEBUG.ASSERT(buf != null, "OutputStreamDelegate cannot be constructed with a NULL Buffer."); 
		
		m_OutputStream = out;
		m_Buffer = buf;
		m_Open = true;
	}
	
	
	
	
	
	boolean IsOpen()
	{
		return m_Open;
	}
	

	
	public OutputStream GetOutputStream()
	{
		return m_OutputStream;
	}
	
	
	
	public Buffer GetBuffer()
	{
		return m_Buffer;
	}
	
	
	
	// Close
	public boolean Close()
	{
		// The delegate counts as closed even if close() throws; only close()'s outcome is
		// returned.
		boolean bSuccess = true;
		
		// No longer want to write anything to this stream
		m_Open = false;
				
		// Close the underlying output stream. Any error is
		// reported as an IOException
		try
		{
			m_OutputStream.close();
		}
		catch (final IOException ioException)
		{
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	
	
	
	// Write.
	public boolean Write(final int nLength, final boolean bFlush)
	{
		// Can't do anything on a closed outputstream
		DEBUG.ASSERT(m_Open, "Cannot write to an OutputStream that is closed.");
		
		// nLength must not be negative
		DEBUG.ASSERT(nLength >= 0, "Number of bytes to write must be non-negative.");
		
		final IntPointer pDataStart = new IntPointer();
		final IntPointer pDataLength = new IntPointer();
		
		// Cater for a zero length write
		if (nLength > 0)
		{		
			// Peek at the Buffer's internal data
			final byte[] pByteArray = m_Buffer.ReadPeek(pDataStart, pDataLength);
			
			// We cannot write more data than the buffer holds
			DEBUG.ASSERT(nLength <= pDataLength.m_Value, "Cannot write more data than is in the buffer.");
			
			// Only the first nLength readable bytes are written; the rest stay buffered.
			try
			{
				// Pass buffered output over to underlying OutputStream
				m_OutputStream.write(pByteArray, pDataStart.m_Value, nLength);
			}
			catch (final IOException ioException)
			{
				// If writing fails, consider the stream closed
				m_Open = false;
			}
			
			// If the stream is still open, swallow those outgoing bytes so they don't
			// get written out again
			if (m_Open)
			{
				// Bytes are swallowed only after a successful write. On failure they stay in the
				// buffer.
				m_Buffer.Swallow(nLength);
			}
		}
		
		// Flush the stream if requested and it is still open
		if (m_Open && bFlush)
		{
			// Guarded by m_Open because Flush requires an open stream. A zero-length write with
			// bFlush still flushes.
			Flush();
		}
		
		return m_Open;
	}
	
	
	
	public boolean Flush()
	{
		// Flushing is only allowed while the stream is open
		DEBUG.ASSERT(m_Open, "Cannot flush an OutputStream that is closed.");
		
		// Flush the underlying stream
		try
		{
			// A flush error marks the stream unwritable for all later calls.
			m_OutputStream.flush();
		}
		catch(final IOException ioException)
		{
			// If some kind of error occurs, we'll just say the
			// output stream is no longer writable
			m_Open = false;
		}
		
		return m_Open;
	}
	
}
