/*
 * Checks how Buffer grows and compacts its byte array as data is appended and swallowed.
 */
package com.prisavo.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.prisavo.util.pointer.IntPointer;

import org.junit.Test;

/**
 * Growth and compaction of the read and write buffers of the UI connection.
 */
public class BufferTest
{
	/**
	 * ReadPeek exposes the backing array with the start and length of the bytes not yet swallowed.
	 */
	private static String unread(Buffer pBuffer)
	{
		IntPointer pStart = new IntPointer();
		IntPointer pLength = new IntPointer();
		byte[] pData = pBuffer.ReadPeek(pStart, pLength);
		return new String(pData, pStart.m_Value, pLength.m_Value);
	}

	@Test
	public void appendGrowsTheArrayAndKeepsTheUnreadData()
	{
		Buffer pBuffer = new Buffer(4);
		pBuffer.Append("abc".getBytes());
		pBuffer.Swallow(1);
		// Only 4 bytes fit, but "bc" plus 7 new bytes need 9, so the array must grow while keeping
		// "bc" in front.
		pBuffer.Append("defghij".getBytes());
		assertEquals("bcdefghij", unread(pBuffer));
		assertEquals(9, pBuffer.GetLength());
	}

	@Test
	public void readSpaceIsReusedByMovingTheDataToTheFront()
	{
		Buffer pBuffer = new Buffer(8);
		pBuffer.Append("abcdef".getBytes());
		pBuffer.Swallow(4);
		IntPointer pStart = new IntPointer();
		IntPointer pLength = new IntPointer();
		byte[] pBefore = pBuffer.ReadPeek(pStart, pLength);

		// Only 2 free bytes follow "ef", so asking for 3 moves "ef" to index 0 in the same array
		// and writing starts at 2.
		pBuffer.Accomodate(3);
		byte[] pData = pBuffer.WritePeek(pStart, pLength);
		assertSame(pBefore, pData);
		assertEquals(2, pStart.m_Value);
		assertTrue(pLength.m_Value > 3);
		System.arraycopy("ghi".getBytes(), 0, pData, pStart.m_Value, 3);
		pBuffer.ExtendDataLength(3);
		assertEquals("efghi", unread(pBuffer));

		pBuffer.Swallow(5);
		assertEquals(0, pBuffer.GetLength());
		// Once everything is swallowed, the next append starts again at index 0.
		pBuffer.Append("jk".getBytes());
		pBuffer.ReadPeek(pStart, pLength);
		assertEquals(0, pStart.m_Value);
	}
}
