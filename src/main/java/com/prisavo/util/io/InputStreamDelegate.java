package com.prisavo.util.io;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.pointer.IntPointer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an InputStream straight into a Buffer's array. The open flag turns false on end of stream,
 * a read error, an available() error, or Close.
 */
public class InputStreamDelegate
{
	
	/**
	 * Leaves the stream and buffer null and the flag false.
	 */
	protected InputStreamDelegate() {};
	
	
	// Data Members
	
	// We keep an internal reference to the java input stream
	protected InputStream m_InputStream;
	
	// The buffer is what we put bytes read into
	protected Buffer m_Buffer;
	
	// Whether the underlying InputStream is open
	protected boolean m_Open;
	
	
	// Constructor
	public InputStreamDelegate(final InputStream in, final Buffer buf)
	{
		// Have we been passed a valid Inputstream?
		DEBUG.ASSERT(in != null, "Cannot construct an InputStreamDelegate with a NULL InputStream.");
		
		// Have we been passed a valid Buffer?
		DEBUG.ASSERT(buf != null, "Cannot construct an InputStreamDelegate with a NULL Buffer.");
		
		m_InputStream = in;
		m_Buffer = buf;
		m_Open = true;
	}
	
	
	
	public InputStream GetInputStream()
	{
		return m_InputStream;
	}
	
	
	
	public Buffer GetBuffer()
	{
		return m_Buffer;
	}
	

	
	// Close
	public boolean Close()
	{
		// The delegate counts as closed even if close() throws; the result only reports whether
		// close() succeeded.
		boolean bSuccess = true;
		
		// No longer want to read anything from this stream
		m_Open = false;
				
		// Close the underlying input stream. Any error is
		// reported as an IOException
		try
		{
			m_InputStream.close();
		}
		catch (final IOException ioException)
		{
			bSuccess = false;
		}
		
		return bSuccess;
	}
	
	
	
	// IsOpen
	public boolean IsOpen()
	{
		return m_Open;
	}
	
	
	
	// Read : Request nLength bytes from underlying Inputstream
	public boolean Read(int nLength, final IntPointer pDataRead)
	{
		// Reading is only allowed while the input stream is open
		DEBUG.ASSERT(m_Open, "The underlying InputStream is no longer open.");
		
		// A length of -1 requests all currently readable bytes
		DEBUG.ASSERT(nLength >= -1, "nLength must be >= -1.");
		
		int nLengthRead = -1;
		IntPointer pWriteOffset = new IntPointer();
		IntPointer pWriteLength = new IntPointer();
		
		
		// Cater for a zero length read
		if (nLength == 0)
		{
			pDataRead.m_Value  = 0;
			// A zero-length read touches neither the stream nor the buffer.
			return m_Open;
		}
		
		// Cater for a wildcard -1 read length
		if (nLength == -1)
		{
			// -1 is replaced by available(), which is only an estimate. A wildcard read can
			// therefore return 0 bytes even though more data will arrive later.
			nLength = Readable();
			if (nLength == -1)
			{
				// Not Readable anything, which means an error occurred, so return Failure
				m_Open = false;
				pDataRead.m_Value = -1;
				// An available() error closes the delegate and reports -1 bytes read.
				return m_Open;
			}
			
			if (nLength == 0)
			{
				// Cater for a wildcard length with no Readable data
				pDataRead.m_Value = 0;
				return m_Open;
			}
			
		}
		
		// Ensure that we have enough data to write to. Happily, if we don't, Buffer
		// will resize (the Java equivalent to a realloc() )
		m_Buffer.Accomodate(nLength);
		
		// Tell the Buffer we want to write, then call InputStream.Read directly
		// on the Buffer's internal data buffer
		final byte[] pDataArray = m_Buffer.WritePeek(pWriteOffset, pWriteLength);
		
		// Read nLength bytes from the underlying input stream
		try
		{
			// Accomodate must run before WritePeek, because it may replace the array. Up to
			// nLength bytes are read, possibly fewer, into space known to exceed nLength.
			nLengthRead = m_InputStream.read(pDataArray, pWriteOffset.m_Value, nLength);
		}
		catch (final IOException ioException)
		{
			nLengthRead = -1;
		}
		
		// Set DataRead output var to keep caller up to date
		pDataRead.m_Value = nLengthRead;
		
		// nLengthRead is -1 at end of stream or on error, otherwise the number
		// of bytes actually read. Either case of -1 is treated as the stream being closed.
		if (nLengthRead >= 0)
		{
			// Tell Buffer how much data was written
			m_Buffer.ExtendDataLength(nLengthRead);
		}
		else
		{
			// If the InputStream indicates we won't be receiving
			// any more data, clear the internal "input open" flag.
			m_Buffer.ExtendDataLength(0);
			// End of stream and read errors both land here. ExtendDataLength(0) above still closes
			// the write so the Buffer accepts later peeks.
			m_Open = false;
		}
		
		// Finally success is dependent on whether the stream has been closed
		return m_Open;
	}
	
	
	
	// Readable : Number of bytes available from the underlying InputStream, or -1 on error
	public int Readable()
	{
		int nBytesReadable = -1;
		
		// Return how many bytes are available from the InputStream.
		try
		{
			// Any IOException maps to -1, the same value callers treat as closed.
			nBytesReadable = m_InputStream.available();
		}
		catch(final IOException ioException)
		{
			nBytesReadable = -1;
		}
		
		return nBytesReadable;
	}

}
