/*
 * Runs the client end to end. Each test builds a TestApp from a settings text, starts the program
 * through SDIAccel.main or TestApp.Start, and then checks three things: the windows it shows, the
 * files it writes in the application folder, and the lines the test server receives. Windows are
 * found and clicked through the TestApp helpers, and Swing state is read through Edt. The current
 * app is held in m_pApp and closed after every test, so a test that starts a second app closes the
 * first one itself.
 */
package com.prisavo.accelerator.client;

import static com.prisavo.accelerator.client.TestApp.Button;
import static com.prisavo.accelerator.client.TestApp.Click;
import static com.prisavo.accelerator.client.TestApp.Edt;
import static com.prisavo.accelerator.client.TestApp.Find;
import static com.prisavo.accelerator.client.TestApp.Reply;
import static com.prisavo.accelerator.client.TestApp.Shown;
import static com.prisavo.accelerator.client.TestApp.ShownWith;
import static com.prisavo.accelerator.client.TestApp.TakeMessage;
import static com.prisavo.accelerator.client.TestApp.WaitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.apple.mrj.MRJApplicationUtils;
import com.prisavo.storage.Registry;
import com.prisavo.storage.RegistryModel;
import com.prisavo.widget.AnimatedImagePanel;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of the program, each through its own classes joined as SDIAccel.main joins them, with
 * the stand-ins in an application folder and the test playing the accelerator server.
 */
public class SDIAccelTest
{
	/**
	 * Holds the app of the current test; a test that starts two apps reassigns it, so close() only
	 * ends the last one.
	 */
	private TestApp m_pApp;

	@After
	public void close() throws Exception
	{
		// Null only when a test never built an app, as in secondStartExitsWhileTheFirstRuns.
		if (m_pApp != null)
			m_pApp.Close();
	}

	/** Lays out the folder with these settings and starts the main window and its service. */
	private UIFrame running(String pSettings) throws Exception
	{
		m_pApp = new TestApp(pSettings);
		UIFrame pUIFrame = m_pApp.Start();
		// Waiting for the service before returning means each caller begins with the accelerator
		// already running and connected to the test server.
		m_pApp.WaitForService();
		return pUIFrame;
	}

	private static List<String> tabs(JFrame pFrame)
	{
		// The titles are read inside Edt and collected by index, so the assertions check the tab
		// order as well as the names.
		return Edt(() -> {
			JTabbedPane pTabs = Find(pFrame, JTabbedPane.class).get(0);
			List<String> pTitles = new ArrayList<String>();
			for (int i = 0; i < pTabs.getTabCount(); i++)
				pTitles.add(pTabs.getTitleAt(i));
			return pTitles;
		});
	}

	@Test
	public void startShowsTheTabsThatTheSettingsAsk() throws Exception
	{
		m_pApp = new TestApp("");
		SDIAccel.main(m_pApp.Arguments());
		assertEquals(List.of("Status", "Images", "Connection", "Features"), tabs(m_pApp.Window()));
		assertEquals(TestApp.PRODUCT, m_pApp.Window().getTitle());
		m_pApp.WaitForService();
		// The first app is closed before the second one is built, so the two never share the test
		// server or folder.
		m_pApp.Close();

		m_pApp = new TestApp("show_connections boolean false\n");
		// ApplicationLock keeps its lock for the life of this JVM, and a second call from the same
		// process returns true, so main can run again here.
		SDIAccel.main(m_pApp.Arguments());
		assertEquals(List.of("Status", "Images", "Features"), tabs(m_pApp.Window()));
		m_pApp.WaitForService();
	}

	@Test
	public void stringsFileReplacesTextsAndCoordinates() throws Exception
	{
		m_pApp = new TestApp("");
		// Besides the texts, the strings file sets MaFme.Wid and MaFme.Hgt, the keys
		// GUICoordinates uses for the main frame, so the frame is 400 by 380 instead of the
		// default 320 by 350.
		m_pApp.WriteFile("strings.reg", "Application_Title string Beschleuniger\nStatus string Zustand\n"
		                 + "Image_Quality string Bilder\nConnection string Verbindung\nFeatures string Optionen\n"
		                 + "Accel_Wait_For_Net string Warte\nAccel_Idle string Bereit\nAccel_On string An\n"
		                 + "Accel_Off string Aus\nAccel_Connecting string Verbinde\n"
		                 + "MaFme.Wid integer 400\nMaFme.Hgt integer 380\n");
		SDIAccel.main(m_pApp.Arguments());
		JFrame pFrame = m_pApp.Window();
		assertEquals("Beschleuniger", pFrame.getTitle());
		assertEquals(List.of("Zustand", "Bilder", "Verbindung", "Optionen"), tabs(pFrame));
		assertEquals(400, pFrame.getWidth());
		assertEquals(380, pFrame.getHeight());
		// The status reaching "An" shows that the replaced Accel_On text is used for the status
		// label as well.
		m_pApp.WaitForStatus("An");
	}

	@Test
	public void secondStartExitsWhileTheFirstRuns() throws Exception
	{
		// This JVM takes the lock first, so the child JVM started below must find the lock file
		// held by another process, and its second start is expected to end with exit code 0.
		assertTrue(ApplicationLock.CreateApplicationLock());
		// The class path joins the location of the program classes and that of the
		// MRJApplicationUtils classes, so the child can load SDIAccel without this test's own
		// class path.
		String pClassPath = new File(SDIAccel.class.getProtectionDomain().getCodeSource().getLocation().toURI())
		                    + File.pathSeparator
		                    + new File(MRJApplicationUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Process pProcess = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", pClassPath,
		                                      SDIAccel.class.getName()).start();
		boolean bExited = pProcess.waitFor(60, TimeUnit.SECONDS);
		// Runs whether or not the child ended within 60 seconds, so a child that keeps running
		// does not outlive the test.
		pProcess.destroyForcibly();
		assertTrue("the second start keeps running", bExited);
		assertEquals(0, pProcess.exitValue());
	}

	@Test
	public void firstRunSavesTheLoginAndOpensTheMainWindow() throws Exception
	{
		m_pApp = new TestApp("first_run boolean true\n");
		// main runs on its own thread because it stays in the first-run window until that window
		// is saved; the join then waits up to 30 seconds for it to return.
		Thread pMain = new Thread(() -> SDIAccel.main(m_pApp.Arguments()));
		pMain.start();
		Window pFirstRun = Shown("User Information");
		ConnectionPanel pPanel = Find(pFirstRun, ConnectionPanel.class).get(0);
		assertFalse("login is not required, yet the user name can be typed",
		            Edt(() -> Find(pPanel, JTextField.class).get(0).isEnabled()));
		Edt(() -> {
			// Login required is true and save password is false here; the saved file must keep
			// both, along with first_run turned off.
			pPanel.SetConnectInfo("newuser", "secret", "localhost", 1, 1, true, false);
			return null;
		});
		Click(pFirstRun, "Save and Continue");
		m_pApp.Window();
		pMain.join(30000);

		RegistryModel pModel = new RegistryModel();
		assertTrue(Registry.ReadRegistryFile(m_pApp.File("sdi.reg").getPath(), pModel));
		assertEquals("newuser", pModel.GetEntry("username").m_pValue);
		// With save_password false the file holds "<password>" in place of the typed "secret", and
		// the LOGIN line the server receives below carries the same text.
		assertEquals("<password>", pModel.GetEntry("password").m_pValue);
		assertEquals(Boolean.TRUE, pModel.GetEntry("login_required").m_pValue);
		assertEquals(Boolean.FALSE, pModel.GetEntry("save_password").m_pValue);
		assertEquals(Boolean.FALSE, pModel.GetEntry("first_run").m_pValue);
		m_pApp.m_pServer.Await("LOGIN newuser <password>");
		m_pApp.WaitForService();
	}

	@Test
	public void serviceStartsAfterTheNetworkAndProxies() throws Exception
	{
		running("");
		assertEquals("proxy=127.0.0.1:" + m_pApp.m_nLocalPort + "\n", m_pApp.Read("proxysettings.txt"));

		try (ServerSocket pOrigin = TestApp.Origin(0, "hello"))
		{
			AnimatedImagePanel pAnimation = Find(m_pApp.Window(), AnimatedImagePanel.class).get(0);
			assertFalse(pAnimation.IsAnimating());
			// The request carries an absolute URL to the local origin, so a matching reply shows
			// the proxy forwarded it; the animation is checked to start only after this traffic.
			String pReply = TestApp.Fetch(m_pApp.m_nLocalPort, "GET http://127.0.0.1:" + pOrigin.getLocalPort()
			                              + "/page HTTP/1.0\r\n\r\n");
			assertEquals(Reply("hello"), pReply);
			WaitFor("the animation", () -> pAnimation.IsAnimating());
		}
	}

	@Test
	public void stopEndsTheServiceAndStartRunsItAgain() throws Exception
	{
		running("");
		assertTrue(m_pApp.Running("cproxy"));
		// The disconnect checker starts a little after the service, so its process is polled for
		// rather than asserted at once.
		WaitFor("the disconnect checker", () -> m_pApp.Running("NetworkConnectivityPoller"));
		Click(m_pApp.Window(), "Stop SlipStream");
		// Stopping closes the server connection (EOF), removes the proxy settings and ends both
		// cproxy and the checker before the Start button is enabled again.
		m_pApp.m_pServer.Await("EOF");
		WaitFor("the proxy settings removed", () -> !m_pApp.File("proxysettings.txt").exists());
		WaitFor("cproxy and the checker to end", () -> !m_pApp.Running("cproxy") && !m_pApp.Running("NetworkConnectivityPoller"));
		m_pApp.WaitForStatus(StringTable.Accel_Off);
		assertTrue(Button(m_pApp.Window(), "Start SlipStream").isEnabled());

		Thread.sleep(1000);
		Click(m_pApp.Window(), "Start SlipStream");
		m_pApp.WaitForService();
	}

	@Test
	public void stopBeforeCproxyConnectsBackKeepsTheProgram() throws Exception
	{
		m_pApp = new TestApp("");
		// The cproxy script only sleeps, so it never connects back, and the stop arrives while the
		// program is still waiting for it.
		m_pApp.WriteScript("cproxy", "sleep 30");
		m_pApp.Start();
		WaitFor("the proxy settings", () -> m_pApp.File("proxysettings.txt").exists());
		Click(m_pApp.Window(), "Stop SlipStream");
		m_pApp.WaitForStatus(StringTable.Accel_Off);
		Thread.sleep(500);
		// A null message shows that stopping this early raises no error dialog.
		assertNull(TestApp.message());
	}

	@Test
	public void endedCheckerReportsAnErrorAndNotTheState() throws Exception
	{
		m_pApp = new TestApp("");
		BlockingQueue<String> pEvents = new LinkedBlockingQueue<String>();
		// With no test server this starts a thread running NETWORK_CHECKER -d.
		// StopAllNetworkMonitors kills it through killall, so its exit code is not 0 and the
		// listener must receive NetworkDisconnectStatusError, not NetworkDisconnected.
		NetworkStatusMonitor.RegisterInternetDisconnectListener(new INetworkStatusListener() {
			public void NetworkConnected() { pEvents.add("connected"); }
			public void NetworkDisconnected() { pEvents.add("disconnected"); }
			public void NetworkConnectStatusError() { pEvents.add("connect error"); }
			public void NetworkDisconnectStatusError() { pEvents.add("disconnect error"); }
		});
		WaitFor("the disconnect checker", () -> m_pApp.Running("NetworkConnectivityPoller"));
		NetworkStatusMonitor.StopAllNetworkMonitors();
		assertEquals("disconnect error", pEvents.poll(30, TimeUnit.SECONDS));
	}

	@Test
	public void lostNetworkStopsTheServiceUntilItReturns() throws Exception
	{
		running("");
		// from now on the checker waits for the file up to see the network, and for down to lose it
		m_pApp.WriteScript("NetworkConnectivityPoller", "[ \"$1\" = -c ] && pFile=up || pFile=down\n"
		                   + "while [ ! -e \"$(dirname \"$0\")/$pFile\" ]; do sleep 0.1; done");
		// NetworkDisconnected is called directly, so the service stops as if the checker had
		// reported the loss; the checkers started after this run the script above.
		m_pApp.m_pUIFrame.NetworkDisconnected();
		m_pApp.m_pServer.Await("EOF");
		WaitFor("the proxy settings removed", () -> !m_pApp.File("proxysettings.txt").exists());
		m_pApp.WaitForStatus(StringTable.Accel_Wait_For_Net);

		// Creating "up" ends the -c loop with exit code 0, which NetworkStatusMonitor reports as
		// NetworkConnected, and the service is expected back.
		m_pApp.WriteFile("up", "");
		m_pApp.WaitForService();
	}

	@Test
	public void unreachableServerShowsUnableToStart() throws Exception
	{
		// FreePort gives a port with nothing listening, so the login connection fails; no proxy
		// settings may be written.
		m_pApp = new TestApp("server_port integer " + TestApp.FreePort() + "\n");
		m_pApp.Start();
		assertEquals(StringTable.Cant_Connect_To_Sx, TakeMessage());
		m_pApp.WaitForStatus(StringTable.Accel_Off);
		assertFalse(m_pApp.File("proxysettings.txt").exists());
	}

	@Test
	public void cproxyClosingBeforeConnectingShowsUnableToStart() throws Exception
	{
		m_pApp = new TestApp("");
		// The script skips its arguments up to -u, opens a TCP connection to the port that follows
		// it and then exits, which closes that connection before it is used.
		m_pApp.WriteScript("cproxy", "while [ \"$1\" != -u ]; do shift; done; exec 3<>/dev/tcp/127.0.0.1/$2");
		m_pApp.Start();
		assertEquals(StringTable.Cant_Connect_To_Sx, TakeMessage());
		m_pApp.WaitForStatus(StringTable.Accel_Off);
	}

	@Test
	public void serverNotRespondingAfterConnectingStopsSilently() throws Exception
	{
		running("");
		m_pApp.m_pServer.Send("13");
		WaitFor("the proxy settings removed", () -> !m_pApp.File("proxysettings.txt").exists());
		m_pApp.WaitForStatus(StringTable.Accel_Off);
		// The half-second pause gives any message time to appear before checking that none did.
		Thread.sleep(500);
		assertNull(TestApp.message());
	}

	@Test
	public void lostServerConnectionStopsWithItsMessage() throws Exception
	{
		running("");
		// Closing the server side must produce the Connection_Lost message and remove the proxy
		// settings before the status turns off.
		m_pApp.m_pServer.Hangup();
		assertEquals(StringTable.Connection_Lost, TakeMessage());
		assertFalse(m_pApp.File("proxysettings.txt").exists());
		m_pApp.WaitForStatus(StringTable.Accel_Off);
	}

	@Test
	public void minorUpdateIsShownOnlyWhenAskedAndKeepsTheService() throws Exception
	{
		// With minor_update true the dialog is shown, and the service and proxy settings must
		// survive it.
		running("minor_update boolean true\n");
		m_pApp.m_pServer.Send("16");
		Window pDialog = Shown("Minor Version Mismatch");
		Click(pDialog, "Ok");
		WaitFor("the dialog to close", () -> !pDialog.isShowing());
		assertEquals(StringTable.Accel_On, m_pApp.Status());
		assertTrue(m_pApp.File("proxysettings.txt").exists());

		Edt(() -> {
			Find(m_pApp.Window(), FeaturesPanel.class).get(0).SetMentionMinorUpdate(false);
			return null;
		});
		// a minor update dialog would hold back the message of the next packet
		m_pApp.m_pServer.Send("16");
		m_pApp.m_pServer.Send("14");
		// Auth_Failure arriving first shows that the second packet of the same kind no longer
		// opens a dialog once the feature is turned off.
		assertEquals(StringTable.Auth_Failure, TakeMessage());
	}

	@Test
	public void majorUpdateStopsTheServiceAndShowsTheUpdateUrl() throws Exception
	{
		running("update_url string http://updates.invalid/SDIAccel.zip\n");
		m_pApp.m_pServer.Send("17");
		Window pDialog = Shown("Major Version Mismatch");
		List<String> pTexts = new ArrayList<String>();
		for (JLabel pLabel : Find(pDialog, JLabel.class))
			pTexts.add(pLabel.getText());
		// The label pads the URL with two spaces before it and one after, so the padded text is
		// matched exactly.
		assertTrue(pTexts.toString(), pTexts.contains("  http://updates.invalid/SDIAccel.zip "));
		assertFalse(m_pApp.File("proxysettings.txt").exists());
		Click(pDialog, "Ok");
		m_pApp.WaitForStatus(StringTable.Accel_Off);
	}

	@Test
	public void exclusionListGoesToTheHelper() throws Exception
	{
		running("");
		m_pApp.m_pServer.Send("27 localhost,*.local");
		WaitFor("the exclusion list", () -> {
			try
			{
				// The settings file can be mid-rewrite or missing while polling, so a failed read
				// counts as not yet.
				return m_pApp.Read("proxysettings.txt").contains("exclusions=localhost,*.local\n");
			}
			catch (Exception pException)
			{
				return false;
			}
		});
		// The exclusions file holds the list with a trailing NUL character, unlike the
		// newline-ended line in proxysettings.txt.
		assertEquals("localhost,*.local\0", m_pApp.Read("proxyexclusions.txt"));
	}

	@Test
	public void applySavesAndSendsTheSettingsAndRevertRestoresThem() throws Exception
	{
		running("");
		JFrame pFrame = m_pApp.Window();
		ImageQualityPanel pImages = Find(pFrame, ImageQualityPanel.class).get(0);
		ConnectionPanel pConnection = Find(pFrame, ConnectionPanel.class).get(0);
		// All changes are made on the event thread before Apply; the three Await calls then expect
		// the slider value and the two feature flags to reach the server.
		Edt(() -> {
			pImages.SetSliderValue(4);
			FeaturesPanel pFeatures = Find(pFrame, FeaturesPanel.class).get(0);
			pFeatures.SetFilterAds(true);
			pFeatures.SetCompressFlash(false);
			pFeatures.SetMentionMinorUpdate(false);
			pConnection.SetConnectInfo("joe", "secret", "sx.invalid", 8000, 6000, true, true);
			return null;
		});
		Click(pFrame, "Apply");
		m_pApp.m_pServer.Await("26 4");
		m_pApp.m_pServer.Await("30 1");
		m_pApp.m_pServer.Await("31 0");

		UIInfo pInfo = m_pApp.Info();
		assertEquals(4, pInfo.GetImageQuality());
		assertTrue(pInfo.GetIsAdFilterEnabled());
		assertFalse(pInfo.GetIsFlashCompressionEnabled());
		assertFalse(pInfo.GetMentionMinorUpdate());
		assertEquals("joe", pInfo.GetUsername());
		assertEquals("secret", pInfo.GetPassword());
		assertEquals("sx.invalid", pInfo.GetServer());
		assertEquals(8000, pInfo.GetPort());
		assertEquals(6000, pInfo.GetLocalPort());
		assertTrue(pInfo.LoginRequired());
		assertTrue(pInfo.SavePassword());

		Edt(() -> {
			pImages.SetSliderValue(1);
			pConnection.SetConnectInfo("other", "x", "elsewhere", 1, 2, false, false);
			return null;
		});
		// Revert restores the saved values over the unsaved ones, and they are polled on the event
		// thread until all of them show.
		Click(pFrame, "Revert");
		WaitFor("the saved values", () -> Edt(() -> pImages.GetSliderValue() == 4 && "joe".equals(pConnection.GetUsername())
		                                             && "sx.invalid".equals(pConnection.GetServer())
		                                             && pConnection.GetServerPort() == 8000
		                                             && pConnection.IsLoginRequired()));
	}

	@Test
	public void advancedConnectionDialogAcceptsOnlyValidValues() throws Exception
	{
		running("");
		ConnectionPanel pConnection = Find(m_pApp.Window(), ConnectionPanel.class).get(0);
		Click(pConnection, "Advanced...");
		Window pDialog = Shown("Connection");
		List<JTextField> pFields = Find(pDialog, JTextField.class);
		// Each row gives server, server port, local port and the message expected: an empty
		// server, port 70000, which is beyond the TCP range, and local port 0 are each refused and
		// the dialog stays open.
		String[][] ppCases = {{"", "7000", "5500", StringTable.Invalid_Server},
		                      {"sx.invalid", "70000", "5500", StringTable.Bad_Server_Port},
		                      {"sx.invalid", "8000", "0", StringTable.Bad_Local_Port}};
		for (String[] pCase : ppCases)
		{
			Edt(() -> {
				for (int i = 0; i < 3; i++)
					pFields.get(i).setText(pCase[i]);
				return null;
			});
			Click(pDialog, "Ok");
			assertEquals(pCase[3], TakeMessage());
			assertTrue(pDialog.isShowing());
		}
		Edt(() -> {
			// The fields still hold sx.invalid and 8000 from the last case, so only the local port
			// is changed, and the dialog then accepts 8000 and 6000.
			pFields.get(2).setText("6000");
			return null;
		});
		Click(pDialog, "Ok");
		WaitFor("the dialog to close", () -> !pDialog.isShowing());
		assertEquals("sx.invalid", pConnection.GetServer());
		assertEquals(8000, pConnection.GetServerPort());
		assertEquals(6000, pConnection.GetLocalPort());
	}

	@Test
	public void diagnosticsGathersTheSettingsAndFetchesAndCopies() throws Exception
	{
		running("");
		try (ServerSocket pOrigin = TestApp.Origin(80, "cnn"))
		{
			Click(m_pApp.Window(), "Diagnostics");
			Window pDiagnostics = Shown("Diagnostics");
			Click(pDiagnostics, "Get Diagnostic Info.");
			WaitFor("the diagnostics", () -> Edt(() -> Button(pDiagnostics, "Copy").isEnabled()));
			String pText = Edt(() -> Find(pDiagnostics, JTextArea.class).get(0).getText());
			// Both fetches must report the byte count of the reply from this port-80 origin, so
			// they have to reach it.
			String pRetrieved = "Retrieved " + Reply("cnn").length() + " bytes";
			assertTrue(pText, pText.contains("Server: localhost\nPort: " + m_pApp.m_pServer.Port()
			                                 + "\nLocal Port: " + m_pApp.m_nLocalPort + "\nFirstRun: 0\n"));
			assertTrue(pText, pText.contains("Resolving www.cnn.com: succeeded.\n"));
			assertTrue(pText, pText.contains("Fetching www.cnn.com (unaccelerated)...\n" + pRetrieved));
			assertTrue(pText, pText.contains("Fetching www.cnn.com (accelerated)...\n" + pRetrieved));

			Click(pDiagnostics, "Copy");
			WaitFor("the clipboard", () -> Edt(() -> pText.equals(Toolkit.getDefaultToolkit().getSystemClipboard()
			                                                      .getData(DataFlavor.stringFlavor))));
		}
	}

	/** Records System.exit instead of ending the tests. */
	private static class ExitTrap extends SecurityManager
	{
		/**
		 * Volatile because it is written on the thread that calls System.exit and read by the test
		 * thread in WaitFor.
		 */
		volatile Integer m_pStatus;

		/**
		 * Allows every other check, so only exit is intercepted.
		 */
		public void checkPermission(Permission pPermission)
		{
		}

		public void checkExit(int nStatus)
		{
			m_pStatus = nStatus;
			// The status is recorded before throwing, and the exception keeps System.exit from
			// ending the JVM.
			throw new SecurityException("exit " + nStatus);
		}
	}

	@Test
	public void closingTheWindowAsksBeforeExiting() throws Exception
	{
		running("");
		JFrame pFrame = m_pApp.Window();
		ExitTrap pTrap = new ExitTrap();
		System.setSecurityManager(pTrap);
		try
		{
			// The close event is posted with invokeLater so the test thread stays free to answer
			// the question it raises.
			SwingUtilities.invokeLater(() -> pFrame.dispatchEvent(new WindowEvent(pFrame, WindowEvent.WINDOW_CLOSING)));
			Window pConfirm = ShownWith("Don't Exit");
			Click(pConfirm, "Don't Exit");
			WaitFor("the question to close", () -> !pConfirm.isShowing());
			assertTrue(pFrame.isShowing());
			assertEquals(StringTable.Accel_On, m_pApp.Status());

			SwingUtilities.invokeLater(() -> pFrame.dispatchEvent(new WindowEvent(pFrame, WindowEvent.WINDOW_CLOSING)));
			Click(ShownWith("Exit"), "Exit");
			WaitFor("the exit", () -> pTrap.m_pStatus != null);
		}
		finally
		{
			// Restored in finally, so no later test runs with the trap installed.
			System.setSecurityManager(null);
		}
		// By the time of the exit call the frame is disposed, the server has seen EOF and the
		// proxy settings are removed.
		assertEquals(Integer.valueOf(0), pTrap.m_pStatus);
		assertFalse(pFrame.isDisplayable());
		m_pApp.m_pServer.Await("EOF");
		assertFalse(m_pApp.File("proxysettings.txt").exists());
	}

	@Test
	public void aboutHandlerShowsTheProductAndQuitHandlerStopsTheService() throws Exception
	{
		UIFrame pUIFrame = running("");
		Edt(() -> {
			pUIFrame.handleAbout();
			return null;
		});
		Window pAbout = ShownWith(TestApp.PRODUCT);
		assertEquals(1, Find(pAbout, JLabel.class).stream().filter(p -> "Version:  3.1.41".equals(p.getText())).count());

		// handleQuit is called from the test thread, and it must stop the service and remove the
		// proxy settings.
		pUIFrame.handleQuit();
		m_pApp.m_pServer.Await("EOF");
		assertFalse(m_pApp.File("proxysettings.txt").exists());
		m_pApp.WaitForStatus(StringTable.Accel_Off);
	}

	@Test
	public void userNameComesFromTheSystemWithoutTheConnectionTab() throws Exception
	{
		// The plist named by SDI_PREFERENCES_PLIST supplies AuthName; with the Connection tab
		// hidden, the LOGIN line carries "dialup-joe" and not the stored "stored".
		File pPreferences = new File(System.getenv("SDI_PREFERENCES_PLIST"));
		Files.write(pPreferences.toPath(), ("<dict>\n\t<key>AuthName</key>\n\t<string>dialup-joe</string>\n"
		                                    + "\t<key>AuthPassword</key>\n\t<string>x</string>\n</dict>\n").getBytes());
		m_pApp = new TestApp("show_connections boolean false\nlogin_required boolean true\nusername string stored\n");
		m_pApp.Start();
		m_pApp.m_pServer.Await("LOGIN dialup-joe ");
		m_pApp.WaitForService();

		pPreferences.delete();
		// With the plist removed, the user name comes back null rather than falling back to the
		// stored entry.
		assertNull(m_pApp.Info().GetUsername());
	}
}
