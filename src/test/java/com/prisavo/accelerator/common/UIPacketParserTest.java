/*
 * Calls UIPacketParser.Parse on hand-built packets and checks the type or error code it returns
 * and the byte count it writes to m_pLength.
 */
package com.prisavo.accelerator.common;

import static org.junit.Assert.assertEquals;

import com.prisavo.util.pointer.IntPointer;

import org.junit.Test;

/**
 * Parsing of the 8 byte packets, and of the payload that follows a type 27 packet.
 */
public class UIPacketParserTest
{
	private final IntPointer m_pLength = new IntPointer();
	private final UIPacket   m_pPacket = new UIPacket();

	/**
	 * Three leading zero bytes put the packet at offset 3, so each Parse call also checks that the
	 * start index is honoured; bytes 4 to 10 hold version, type, two zeros and the big-endian
	 * value.
	 */
	private static byte[] packet(int nType, int nValue, String pPayload)
	{
		byte[] pData = new byte[3 + 8 + pPayload.length()];
		pData[3] = 1;
		pData[4] = (byte) nType;
		pData[7] = (byte) (nValue >>> 24);
		pData[8] = (byte) (nValue >>> 16);
		pData[9] = (byte) (nValue >>> 8);
		pData[10] = (byte) nValue;
		System.arraycopy(pPayload.getBytes(), 0, pData, 11, pPayload.length());
		return pData;
	}

	@Test
	public void completePacketsGiveTheirTypeAndLength()
	{
		byte[] pData = packet(4, 100000, "");
		// For type 4 the value 100000 is not a payload length, so only the 8 header bytes are
		// taken; type 27 with value 5 takes 8 + 5 = 13.
		assertEquals(4, UIPacketParser.Parse(pData, 3, 8, m_pLength, m_pPacket));
		assertEquals(8, m_pLength.m_Value);
		assertEquals(1, m_pPacket.m_bVersion);
		assertEquals(100000, m_pPacket.m_nDataValue);

		pData = packet(UIPacket.PKT_Proxy_Exclusion_List, 5, "a,b,c");
		assertEquals(27, UIPacketParser.Parse(pData, 3, 13, m_pLength, m_pPacket));
		assertEquals(13, m_pLength.m_Value);
	}

	@Test
	public void shortHeaderOrPayloadIsIncomplete()
	{
		byte[] pData = packet(4, 0, "");
		// 7 of 8 header bytes, and below 12 of 13 packet bytes, are too few, and the reported
		// length is 0.
		assertEquals(UIPacket.ERR_IncompletePacket, UIPacketParser.Parse(pData, 3, 7, m_pLength, m_pPacket));
		assertEquals(0, m_pLength.m_Value);

		pData = packet(UIPacket.PKT_Proxy_Exclusion_List, 5, "a,b,c");
		assertEquals(UIPacket.ERR_IncompletePacket, UIPacketParser.Parse(pData, 3, 12, m_pLength, m_pPacket));
	}

	@Test
	public void negativePayloadLengthIsMalformed()
	{
		byte[] pData = packet(UIPacket.PKT_Proxy_Exclusion_List, -1, "");
		assertEquals(UIPacket.ERR_MalformedPacket, UIPacketParser.Parse(pData, 3, 8, m_pLength, m_pPacket));
	}
}
