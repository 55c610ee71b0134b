/*
 * Runs a real UICore on a loopback socket and checks how it cuts the byte stream into packets. The
 * test is the core's listener: each callback becomes a string in a queue that the tests read in
 * order, while writes spaced 200 ms apart split or merge packets across reads.
 */
package com.prisavo.accelerator.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisavo.accelerator.common.UIPacket;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * UICore reads packets from the cproxy connection however the bytes arrive.
 */
public class UICoreTest implements IUIEventListener
{
	private final BlockingQueue<String> m_pEvents = new LinkedBlockingQueue<String>();
	private Socket m_pSocket;

	public void HandlePacket(UIPacket pPacket)
	{
		m_pEvents.add("no data " + pPacket.m_bType);
	}

	/**
	 * pData holds the whole packet from nStart, so skipping the 8 byte header leaves the payload;
	 * an 8 byte packet gives, say, "4:".
	 */
	public void HandlePacket(UIPacket pPacket, byte[] pData, int nStart, int nLength)
	{
		m_pEvents.add(pPacket.m_bType + ":" + new String(pData, nStart + 8, nLength - 8));
	}

	public void HandleClose()
	{
		m_pEvents.add("close");
	}

	/**
	 * Listen has already bound the port before the accept thread starts, so the client can connect
	 * even before Accept runs.
	 */
	private OutputStream connect() throws Exception
	{
		UICore pCore = new UICore(this);
		pCore.SetListenPort(TestApp.FreePort());
		assertTrue(pCore.Listen());
		new Thread(() -> {
			if (pCore.Accept())
				pCore.run();
		}).start();
		m_pSocket = new Socket(InetAddress.getLoopbackAddress(), pCore.m_nUIListenPort);
		return m_pSocket.getOutputStream();
	}

	@After
	public void close() throws Exception
	{
		m_pSocket.close();
	}

	private String next() throws Exception
	{
		return m_pEvents.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * Version 1, type, two zero bytes, then nValue big-endian: 3 ends in 0,0,0,3 and -5 in
	 * FF,FF,FF,FB.
	 */
	private static byte[] packet(int nType, int nValue)
	{
		return new byte[] {1, (byte) nType, 0, 0, (byte) (nValue >>> 24), (byte) (nValue >>> 16),
		                   (byte) (nValue >>> 8), (byte) nValue};
	}

	private static byte[] join(byte[]... ppParts)
	{
		java.io.ByteArrayOutputStream pData = new java.io.ByteArrayOutputStream();
		for (byte[] pPart : ppParts)
			pData.writeBytes(pPart);
		return pData.toByteArray();
	}

	private static void send(OutputStream pOut, byte[] pData, int nOffset, int nLength) throws Exception
	{
		pOut.write(pData, nOffset, nLength);
		pOut.flush();
		Thread.sleep(200);
	}

	@Test
	public void packetsSplitAcrossReadsAreJoined() throws Exception
	{
		OutputStream pOut = connect();
		byte[] pData = packet(4, 0);
		// Cuts the header after 5 of its 8 bytes; the payload below is cut after 2 of its 3.
		send(pOut, pData, 0, 5);
		send(pOut, pData, 5, 3);
		pData = packet(27, 3);
		send(pOut, pData, 0, 8);
		send(pOut, "ab".getBytes(), 0, 2);
		send(pOut, "c".getBytes(), 0, 1);
		assertEquals("4:", next());
		assertEquals("27:abc", next());
	}

	@Test
	public void severalPacketsInOneReadAreEachHandled() throws Exception
	{
		OutputStream pOut = connect();
		// 8 + 8 + 3 + 8 = 27 bytes in a single write.
		send(pOut, join(packet(2, 0), packet(27, 3), "x,y".getBytes(), packet(0, 0)), 0, 27);
		assertEquals("2:", next());
		assertEquals("27:x,y", next());
		assertEquals("0:", next());
	}

	@Test
	public void malformedPacketClosesTheConnection() throws Exception
	{
		OutputStream pOut = connect();
		// The second header gives a payload length of -5: the core must handle the first packet,
		// then end the connection with no further event, not even close.
		send(pOut, join(packet(1, 0), packet(27, -5), packet(0, 0)), 0, 24);
		assertEquals("1:", next());
		m_pSocket.setSoTimeout(10000);
		assertEquals(-1, m_pSocket.getInputStream().read());
		assertNull(m_pEvents.poll(500, TimeUnit.MILLISECONDS));
	}
}
