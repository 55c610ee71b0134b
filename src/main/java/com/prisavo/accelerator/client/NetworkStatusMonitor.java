package com.prisavo.accelerator.client;

import java.io.IOException;

/**
 * Checks network connectivity by running the network checker helper.
 */
public class NetworkStatusMonitor {

	// True returned if network connectivity appears to be present, false
	// otherwise.
	public static boolean IsConnected() {
		return IsConnected(null);
	}

	/**
	 * Runs the checker with -n and blocks until it exits. Only exit code 1 counts as connected.
	 */
	public static boolean IsConnected( String pTestServer ) {
		Runtime pRuntime = null;
		       Process pProcess = null;
		       boolean bDone = false;
		       int nResult = -1;

		String pNetworkMonitor = StringConstants.NETWORK_CHECKER;
		String pParams = "-n";

		// Run a system command to test connectivity.

		pRuntime = Runtime.getRuntime();

		try {
				pProcess = pRuntime
					.exec(new String[] { pNetworkMonitor, pParams });
		}

		catch ( IOException pIOException ) {
			// A checker that cannot be launched is reported as no connection, not as an error.
			return false;
		} catch ( SecurityException pSecurityException ) {
			return false;
		}

		if ( null == pProcess ) {
			return false;
		}

		// Interrupts are swallowed and the wait is retried, so this returns only after the process
		// has exited.
		while ( false == bDone ) {
			try {
				nResult = pProcess.waitFor();
				bDone = true;
			} catch ( InterruptedException pInterruptedException ) {
				// We are not concerned with if we got interrupted here.
			}
		}

		if ( 1 == nResult ) {
			return true;
		} else {
			return false;
		}
	}

	// pListener must not be null.
	public static void RegisterInternetConnectListener(
			INetworkStatusListener pListener ) {
		RegisterInternetConnectListener(pListener, null);
	}

	// pTestServer can be null.
	public static void RegisterInternetConnectListener(
			INetworkStatusListener pListener, String pTestServer )
	{
		registerNetworkEventListener(pListener, pTestServer, true);
	}

	public static void RegisterInternetDisconnectListener(
			INetworkStatusListener pListener ) {
		RegisterInternetDisconnectListener(pListener, null);
	}

	public static void RegisterInternetDisconnectListener(
			INetworkStatusListener pListener, String pTestServer )
	{
		registerNetworkEventListener(pListener, pTestServer, false);
	}

	// pListener is mandatory, pTestServer is optional.
	// bConnect == true looks for connected state, false looks for disconnected
	// state.
		private static void registerNetworkEventListener(
				final INetworkStatusListener pListener,
				final String pTestServer, final boolean bConnect )
		{
			// We run a thread that executes a command and waits for a result.

			Thread pThread = new Thread() {
				// Each registration runs on its own new thread, so listener callbacks arrive on
				// that thread, not on the caller's.
				public void run() {

				String pParams = null;
				Process pProcess = null;
				boolean bDone = false;
				int nResult = -1;

				Runtime pRuntime = Runtime.getRuntime();

				String pExec = StringConstants.NETWORK_CHECKER;
				if ( true == bConnect ) {
					// -c waits for the connected state and -d for the disconnected state; the flag
					// also selects which listener methods are called.
					pParams = "-c";
			} else {
				pParams = "-d";
			}

			// We should probably be doing something with the
			// pTestServer value
			// Until then, just compile in a "do nothing" branch.
			if ( pTestServer != null ) {

				}

				try {
						pProcess = pRuntime.exec(new String[] { pExec,
					pParams });
		}

		catch ( Exception pException ) {
			if ( true == bConnect ) {
				pListener.NetworkConnectStatusError();
			} else {
				pListener.NetworkDisconnectStatusError();
			}

			return;
				}

				if ( null == pProcess ) {
					if ( true == bConnect ) {
						pListener.NetworkConnectStatusError();
					} else {
						pListener.NetworkDisconnectStatusError();
					}

					return;
				}

				while ( false == bDone ) {
					try {
			nResult = pProcess.waitFor();
			bDone = true;
		} catch ( InterruptedException pInterruptedException ) {
			// We are not concerned with being interrupted
		}
				}

				// Only an exit code of 0 counts as the requested state. Any other code, as from a
				// failed checker or one ended by StopAllNetworkMonitors, is reported as an error.
				if ( 0 != nResult ) {
					if ( true == bConnect ) {
						pListener.NetworkConnectStatusError();
				} else {
					pListener.NetworkDisconnectStatusError();
				}

			} else {
				if ( true == bConnect ) {
						pListener.NetworkConnected();
				} else {
						pListener.NetworkDisconnected();
				}
			}
			}
			};

		pThread.start();
	}

	/**
	 * Asks killall to end every process named NetworkConnectivityPoller. A failed launch or an
	 * interrupt is silently ignored.
	 */
	public static void StopAllNetworkMonitors() {

		// Build strings to call killall on the network checker app

		String pKillString = "/usr/bin/killall";
		String pParams = "NetworkConnectivityPoller";

		try {

			Runtime pRuntime = Runtime.getRuntime();
			Process pProcess = 
				pRuntime.exec(new String[] { pKillString, pParams });

			// Blocks until killall has finished before returning.
			pProcess.waitFor();

			}

		catch ( IOException pIOException ) {
			return;
		} catch ( InterruptedException pInterruptedException ) {
			return;
		}

	}

}
