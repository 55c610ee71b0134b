package com.prisavo.util.io;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.pointer.IntPointer;

// Buffer : Resizable array of bytes
public class Buffer
{	
	
	
	// Data Members
	
	// Data buffer
	private byte[] m_Buffer;
	
	// The array data is read at this offset
	private int m_ReadOffset;
	
	// The array data is written at this offset
	private int m_WriteOffset;
	
	// Is there a write in progress?
	private boolean m_OngoingWrite;
	
	
	
	
	
	// Construction
	
	// Default constructor
	public Buffer()
	{
		// Default capacity of 1024 bytes; the array grows on demand, so this is only a starting
		// size.
		this(1024);
	}
	
	
	
	// Usual constructor
	public Buffer(final int nInitialSize)
	{
		// Both offsets start at 0, so the buffer starts empty; readable data is always the range
		// from m_ReadOffset up to m_WriteOffset.
		m_Buffer = new byte[nInitialSize];
		m_ReadOffset = 0;
		m_WriteOffset = 0;
		m_OngoingWrite = false;
	}
	
	
	
	
	
	// Operations
	
	// Append data to the Buffer
	public void Append(final byte[] bData)
	{
		Append(bData, 0, bData.length);
	}
	
	
	
	// Append data to the Buffer
	public void Append(final byte[] bData, final int nOffset, final int nLength)
	{
		// A zero-length append leaves the offsets alone and never triggers a resize.
		if (nLength == 0) return;

		// Ensure there is space for the new data
		if ( (m_WriteOffset + nLength) >= m_Buffer.length)
		{
			// Resize array
			extend(nLength);
		}
		
		// Copy data over
		for (int i = 0; i < nLength; i++)
		{
			m_Buffer[m_WriteOffset + i] = bData[nOffset + i];
		}
		// The bytes are now readable; GetLength grows by nLength.
		m_WriteOffset += nLength;
		
	}
	
	
	
	// Swallow nLength data from the buffer
	public void Swallow(final int nLength)
	{
		// Ensure that we are not swallowing more than we have
		final int nDataLength = (m_WriteOffset - m_ReadOffset);
		// A caller must never swallow more than GetLength() bytes.
		DEBUG.ASSERT(nLength <= nDataLength , "Cannot swallow more data than is in the buffer.");
		
		// Swallow the data
		m_ReadOffset += nLength;
		
		// If the read offset is now equal to the write offset
		// reset both offsets
		if (m_ReadOffset == m_WriteOffset)
		{
			// Once everything has been read, both offsets go back to 0, so later appends reuse the
			// whole array without compacting.
			m_ReadOffset = 0;
			m_WriteOffset = 0;
		}
		
	}
	
	
	
	// ReadPeek
	// Return the internal data array, along with the offset and length of the readable data
	public byte[] ReadPeek(final IntPointer pDataStart, final IntPointer pDataLength)
	{
		// The live array is returned, not a copy. Any Append, Accomodate or extend may shift the
		// data or replace the array, so the offset and array are only good until the next change.
		DEBUG.ASSERT(!m_OngoingWrite, "Must complete the current write before reading.");
		
		// Return the offset of the first byte to be read, along with the length of available data
		pDataStart.m_Value = m_ReadOffset;
		pDataLength.m_Value = (m_WriteOffset - m_ReadOffset);
		
		return m_Buffer;
	}
	
	
	
	// WritePeek
	// Get a raw byte array that can be safely written directly to.
	// The number of bytes officially in the array is not changed.
	public byte[] WritePeek(final IntPointer pWriteOffset, final IntPointer pWriteLength)
	{
		DEBUG.ASSERT(!m_OngoingWrite, "Must call ExtendDataLength before subsequent WritePeek call.");
		// WritePeek and ExtendDataLength must alternate; the flag blocks ReadPeek and a second
		// WritePeek until the write is closed.
		m_OngoingWrite = true;
		
		// Return the first free offset in the Buffer, along with the
		// maximum number of bytes the user can write without overflowing
		pWriteOffset.m_Value = m_WriteOffset;
		// This is only the space after m_WriteOffset; it ignores already-read bytes that
		// compaction could reclaim.
		pWriteLength.m_Value = m_Buffer.length - m_WriteOffset;
		
		return m_Buffer;
	}
	
	
	
	// ExtendDataLength
	// Called after calling WritePeek(), to indicate how long the new data is
	public void ExtendDataLength(final int nNewDataLength)
	{
		// The appended length must be strictly less than the free space. Accomodate leaves more
		// than nLength bytes free, so reading nLength bytes passes this check.
		DEBUG.ASSERT(nNewDataLength < (m_Buffer.length - m_WriteOffset), "Cannot have appended data longer than the end of the buffer.");
		m_OngoingWrite = false;
		m_WriteOffset += nNewDataLength;
	}
	
	
	
	// Accomodate
	// Ensure that more than nLength bytes are free for writing
	public void Accomodate(final int nLength)
	{
		// The test uses <= so that afterwards strictly more than nLength bytes are free.
		if ((m_Buffer.length - m_WriteOffset) <= nLength)
		{
			extend(nLength);
		}
	}
	
	
	
	// GetLength
	public int GetLength()
	{
		return (m_WriteOffset - m_ReadOffset);
	}
	
	
	
	
	
	
	// Internal Operations
	
	// extend
	// Called to extend the array where necessary
	private void extend(final int nLength)
	{
		// If discarding the already-read data frees enough space for the new data,
		// move the remaining content to the start of the same memory block.
		// Otherwise a larger memory block is allocated and the content copied over.
		if (m_Buffer.length + m_ReadOffset - m_WriteOffset > nLength)
		{
			// Copy previous data leftwards
			final int nDataLength = (m_WriteOffset - m_ReadOffset);
			// Compaction moves the data left, e.g. length 1024, read offset 600, write offset
			// 1000, need 100: 1024 + 600 - 1000 = 624 > 100, so 400 bytes move to 0 and the write
			// offset becomes 400.
			for (int i = 0; i < nDataLength; i++)
			{
				m_Buffer[i] = m_Buffer[m_ReadOffset + i];
			}
			
			// Reset offset pointers
			m_WriteOffset -= m_ReadOffset;
			m_ReadOffset = 0;
		}
		else
		{
			// Calculate new length of buffer: grow fourfold until the existing
			// data and the new data both fit
			int nNewLength = m_Buffer.length;
			// The loop always grows at least once. E.g. length 1024, 900 readable, need 500: 4096
			// > 1400 after one step.
			do
			{
				// nNewLength << 2 is equiv to nNewLength * 4
				nNewLength <<= 2;
				
			} while (nNewLength <= nLength + (m_WriteOffset - m_ReadOffset));
			
			// Create a new array and fill it with current array
			final byte[] newBuffer = new byte[nNewLength];
			final int nDataLength = (m_WriteOffset - m_ReadOffset);
			for (int i = 0; i < nDataLength; i++)
			{
				// Only unread bytes are copied; already-read bytes are dropped.
				newBuffer[i] = m_Buffer[m_ReadOffset + i];
			}
			
			// Exchange buffers
			m_Buffer = newBuffer;
			
			// Reset offset pointers
			m_WriteOffset -= m_ReadOffset;
			m_ReadOffset = 0;
			
		}
		
	}

}
