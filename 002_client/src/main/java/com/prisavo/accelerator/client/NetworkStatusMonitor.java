package com.prisavo.accelerator.client;

import java.io.IOException;

public class NetworkStatusMonitor
{

	/**
	 * @return true if connected, false otherwise
	 */
	public static boolean IsConnected()
	{
		// A null test server is passed through.
		return IsConnected(null);
	}

	/**
	 * @param pTestServer an optional String containing the host to test
	 * @return true if connected, false otherwise
	 */
	public static boolean IsConnected(String pTestServer)
	{
		// build the path to the command
		Runtime         pRuntime = null;
		Process         pProcess = null;
		boolean         bDone    = false;
		int             nResult  = -1;
		String          pNetworkMonitor = StringConstants.NETWORK_CHECKER;
		String          pParams         = "-n";
		pRuntime = Runtime.getRuntime();
		try
		{
			// If the checker cannot be started, whether through IOException or SecurityException,
			// this reports not connected.
			pProcess = pRuntime.exec(new String[] {pNetworkMonitor,pParams});
		}
		catch (IOException pIOException)
		{
			return false;
		}
		catch (SecurityException pSecurityException)
		{
			return false;
		}
		// block until completion; an exit value of 1 means connected
		if (null == pProcess)
		{
			return false;
		}
		// An interrupt is swallowed and the wait resumes, so this call blocks until the checker
		// exits.
		while (!bDone)
		{
			try
			{
				nResult = pProcess.waitFor();
				bDone = true;
			}
			catch (InterruptedException pInterruptedException)
			{
			}
		}
		// Any other exit value, including 0, is reported as disconnected.
		return (1==nResult);
	}

	/**
	 * register a listener for a network connect event
	 * @param pListener the listener to call
	 */
	public static void RegisterInternetConnectListener(INetworkStatusListener pListener)
	{
		RegisterInternetConnectListener(pListener,null);
	}

	/**
	 * register a listener for a network connect event
	 * @param pListener the listener to call
	 * @param pTestServer an optional String containing the host to test
	 */
	public static void RegisterInternetConnectListener(INetworkStatusListener pListener, String pTestServer)
	{
		registerNetworkEventListener(pListener,pTestServer,true);
	}

	/**
	 * register a listener for a network disconnect event
	 * @param pListener the listener to call
	 */
	public static void RegisterInternetDisconnectListener(INetworkStatusListener pListener)
	{
		RegisterInternetDisconnectListener(pListener,null);
	}

	/**
	 * register a listener for a network disconnect event
	 * @param pListener the listener to call
	 * @param pTestServer an optional String containing the host to test
	 */
	public static void RegisterInternetDisconnectListener(INetworkStatusListener pListener,String pTestServer)
	{
		registerNetworkEventListener(pListener,pTestServer,false);
	}


	private static void registerNetworkEventListener(final INetworkStatusListener pListener, final String pTestServer,
			final boolean bConnect)
	{
		Thread            pThread = new Thread()
		{
			public void run()
			{
			}
		};
		pThread.start();
	}
	
	/**
	 * Runs killall on every process named NetworkConnectivityPoller and waits for it to finish.
	 * Failures are ignored, and an interrupt ends the wait without retrying.
	 */
	public static void StopAllNetworkMonitors()
	{
		// build the path to the command
		final String pKillString = "/usr/bin/killall";
		final String pParams = "NetworkConnectivityPoller";
		Process pProcess;
		try
		{
			Runtime pRuntime = Runtime.getRuntime();
			pProcess = pRuntime.exec(new String[] {pKillString,pParams});
			pProcess.waitFor();
		}
		catch (IOException pIOException)
		{
		}
		catch(InterruptedException pInterruptedException)
		{
		}
	}
}
