package com.prisavo.accelerator.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.prisavo.storage.RegistryModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Lays out an application folder with the stand-ins from stubs/, plays the accelerator server, and
 * finds and presses the parts of the program's windows.
 */
public class TestApp
{
	public static final String PRODUCT = "SlipStream Web Accelerator";

	public final File   m_pAppDir;
	public final Server m_pServer;
	public final int    m_nLocalPort;
	public UIFrame      m_pUIFrame;

	/**
	 * pSettings are sdi.reg lines added after the defaults, which they may replace.
	 */
	public TestApp(String pSettings) throws IOException
	{
		m_pServer = new Server();
		m_nLocalPort = FreePort();
		File pTarget = new File("target");
		pTarget.mkdirs();
		m_pAppDir = Files.createTempDirectory(pTarget.toPath(), "app").toFile().getAbsoluteFile();
		copyTree(new File("stubs").toPath(), m_pAppDir.toPath());
		copyTree(new File("SDIAccel.app/images").toPath(), new File(m_pAppDir, "images").toPath());
		WriteFile("sdi.reg", "server_name string localhost\nserver_port integer " + m_pServer.Port()
		          + "\nlocal_port integer " + m_nLocalPort + "\nshow_connections boolean true\n"
		          + "first_run boolean false\n" + pSettings);
		String[] ppArguments = Arguments();
		StringConstants.Init(ppArguments[0], ppArguments[1], ppArguments[2], ppArguments[3], ppArguments[4]);
		StringTable.Init();
		GUICoordinates.Init();
	}

	/** The five arguments that SDIAccel.main takes for this folder. */
	public String[] Arguments()
	{
		return new String[] {m_pAppDir.getPath(), "your ISP", "SlipStream", PRODUCT, "SlipStream service"};
	}

	/** Builds the main window the way SDIAccel.main does, from the folder's sdi.reg. */
	public UIFrame Start()
	{
		m_pUIFrame = new UIFrame(Info());
		return m_pUIFrame;
	}

	public UIInfo Info()
	{
		UIInfo pInfo = new UIInfo(new RegistryModel(), File("sdi.reg").getPath());
		pInfo.ParseModel();
		return pInfo;
	}

	public File File(String pName)
	{
		return new File(m_pAppDir, pName);
	}

	public String Read(String pName) throws IOException
	{
		return new String(Files.readAllBytes(File(pName).toPath()), StandardCharsets.ISO_8859_1);
	}

	public void WriteFile(String pName, String pText) throws IOException
	{
		Files.write(File(pName).toPath(), pText.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Replaces a program of the folder with a shell script. */
	public void WriteScript(String pName, String pScript) throws IOException
	{
		WriteFile(pName, "#!/bin/bash\n" + pScript + "\n");
		File(pName).setExecutable(true);
	}

	/** Whether a program of this folder runs. */
	public boolean Running(String pName)
	{
		String pPath = File(pName).getPath();
		return ProcessHandle.allProcesses().anyMatch(
			pProcess -> List.of(pProcess.info().arguments().orElse(new String[0])).contains(pPath));
	}

	/** The main window of this folder's UIFrame, or of the one SDIAccel.main built. */
	public JFrame Window()
	{
		WaitFor("the main window", () -> MainWindow() != null);
		return MainWindow();
	}

	private JFrame MainWindow()
	{
		for (Window pWindow : Window.getWindows())
		{
			if (pWindow.isShowing() && pWindow instanceof JFrame && uiFrameOf(pWindow) != null
			    && (m_pUIFrame == null || uiFrameOf(pWindow) == m_pUIFrame))
				return (JFrame) pWindow;
		}
		return null;
	}

	/** The status line of the main window. */
	public String Status()
	{
		return Edt(() -> Find(Find(Window(), TrafficStatusPanel.class).get(0), JLabel.class).get(0).getText());
	}

	public void WaitForStatus(String pStatus)
	{
		WaitFor("status " + pStatus, () -> pStatus.equals(Status()));
	}

	/** Waits until the service runs: the status shows acceleration and the proxy is set. */
	public void WaitForService()
	{
		WaitForStatus(StringTable.Accel_On);
		WaitFor("the proxy settings", () -> File("proxysettings.txt").exists());
	}

	/** Stops every main window's service, closes every window and ends what is left running. */
	public void Close() throws Exception
	{
		for (Window pWindow : Window.getWindows())
		{
			UIFrame pUIFrame = uiFrameOf(pWindow);
			if (pWindow.isDisplayable() && pUIFrame != null)
				pUIFrame.handleQuit();
		}
		// the closed core reports its close on its own thread, which stops the service once more
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> {
			for (Window pWindow : Window.getWindows())
				pWindow.dispose();
		});
		new ProcessBuilder("/usr/bin/killall", "-q", "cproxy", "NetworkConnectivityPoller").start().waitFor();
		m_pServer.Close();
	}

	private static UIFrame uiFrameOf(Window pWindow)
	{
		for (WindowListener pListener : pWindow.getWindowListeners())
		{
			if (pListener instanceof UIFrame)
				return (UIFrame) pListener;
		}
		return null;
	}

	// ---- Swing ----

	public static <T> T Edt(Callable<T> pCall)
	{
		Object[] ppResult = new Object[1];
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					ppResult[0] = pCall.call();
				}
				catch (Exception pException)
				{
					throw new RuntimeException(pException);
				}
			});
		}
		catch (Exception pException)
		{
			throw new RuntimeException(pException);
		}
		@SuppressWarnings("unchecked")
		T pResult = (T) ppResult[0];
		return pResult;
	}

	/** Presses a button later on the event thread, so that a modal dialog it opens does not block the test. */
	public static void Click(AbstractButton pButton)
	{
		SwingUtilities.invokeLater(() -> pButton.doClick());
	}

	public static void Click(Container pContainer, String pText)
	{
		Click(Button(pContainer, pText));
	}

	public static AbstractButton Button(Container pContainer, String pText)
	{
		for (AbstractButton pButton : Find(pContainer, AbstractButton.class))
		{
			if (pText.equals(pButton.getText()))
				return pButton;
		}
		fail("no button " + pText);
		return null;
	}

	/** All components of a class below pContainer, menu items included, in their order. */
	public static <T> List<T> Find(Component pComponent, Class<T> pClass)
	{
		List<T> pFound = new ArrayList<T>();
		if (pClass.isInstance(pComponent))
			pFound.add(pClass.cast(pComponent));
		if (pComponent instanceof JMenu)
		{
			for (Component pChild : ((JMenu) pComponent).getMenuComponents())
				pFound.addAll(Find(pChild, pClass));
		}
		if (pComponent instanceof Container)
		{
			for (Component pChild : ((Container) pComponent).getComponents())
				pFound.addAll(Find(pChild, pClass));
		}
		return pFound;
	}

	/** Waits for a showing window whose title is pTitle. */
	public static Window Shown(String pTitle)
	{
		WaitFor("window " + pTitle, () -> shown(pTitle) != null);
		return shown(pTitle);
	}

	/** Waits for a showing window with a label or button that reads pText. */
	public static Window ShownWith(String pText)
	{
		WaitFor("a window with " + pText, () -> shownWith(pText) != null);
		return shownWith(pText);
	}

	private static Window shownWith(String pText)
	{
		for (Window pWindow : Window.getWindows())
		{
			if (!pWindow.isShowing())
				continue;
			for (JLabel pLabel : Find(pWindow, JLabel.class))
				if (pText.equals(pLabel.getText()))
					return pWindow;
			for (AbstractButton pButton : Find(pWindow, AbstractButton.class))
				if (pText.equals(pButton.getText()))
					return pWindow;
		}
		return null;
	}

	private static Window shown(String pTitle)
	{
		for (Window pWindow : Window.getWindows())
		{
			String pWindowTitle = (pWindow instanceof Frame) ? ((Frame) pWindow).getTitle()
			                      : (pWindow instanceof JDialog) ? ((JDialog) pWindow).getTitle() : null;
			if (pWindow.isShowing() && pTitle.equals(pWindowTitle))
				return pWindow;
		}
		return null;
	}

	/** Waits for a message box, returns its message and closes it with OK. */
	public static String TakeMessage()
	{
		WaitFor("a message box", () -> message() != null);
		JDialog pDialog = message();
		String pMessage = String.valueOf(Find(pDialog, JOptionPane.class).get(0).getMessage());
		Click(pDialog, "OK");
		WaitFor("the message box to close", () -> !pDialog.isShowing());
		return pMessage;
	}

	public static JDialog message()
	{
		for (Window pWindow : Window.getWindows())
		{
			if (pWindow.isShowing() && pWindow instanceof JDialog && !Find(pWindow, JOptionPane.class).isEmpty())
				return (JDialog) pWindow;
		}
		return null;
	}

	public static void WaitFor(String pWhat, BooleanSupplier pCondition)
	{
		long lEnd = System.currentTimeMillis() + 30000;
		while (!pCondition.getAsBoolean())
		{
			if (System.currentTimeMillis() > lEnd)
				fail("timed out waiting for " + pWhat);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException pInterruptedException)
			{
				throw new RuntimeException(pInterruptedException);
			}
		}
	}

	// ---- network ----

	public static int FreePort() throws IOException
	{
		try (ServerSocket pSocket = new ServerSocket(0))
		{
			return pSocket.getLocalPort();
		}
	}

	/**
	 * An origin web server on 127.0.0.1:nPort that answers every request with pBody and closes.
	 */
	public static ServerSocket Origin(int nPort, String pBody) throws IOException
	{
		ServerSocket pServerSocket = new ServerSocket(nPort, 50, InetAddress.getLoopbackAddress());
		Thread pThread = new Thread(() -> {
			while (true)
			{
				try (Socket pSocket = pServerSocket.accept())
				{
					BufferedReader pIn = new BufferedReader(new InputStreamReader(pSocket.getInputStream()));
					String pLine;
					while ((pLine = pIn.readLine()) != null && pLine.length() > 0)
						;
					pSocket.getOutputStream().write(Reply(pBody).getBytes(StandardCharsets.ISO_8859_1));
				}
				catch (IOException pIOException)
				{
					return;
				}
			}
		});
		pThread.setDaemon(true);
		pThread.start();
		return pServerSocket;
	}

	/** The reply that an Origin sends for pBody. */
	public static String Reply(String pBody)
	{
		return "HTTP/1.0 200 OK\r\nContent-Length: " + pBody.length() + "\r\n\r\n" + pBody;
	}

	/** Sends one request and returns the whole reply. */
	public static String Fetch(int nPort, String pRequest) throws IOException
	{
		try (Socket pSocket = new Socket(InetAddress.getLoopbackAddress(), nPort))
		{
			pSocket.getOutputStream().write(pRequest.getBytes(StandardCharsets.ISO_8859_1));
			return new String(pSocket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
		}
	}

	/**
	 * Plays the remote accelerator server with sxserver's lines: answers LOGIN with 0 and records
	 * every line, with CONNECT for a new connection and EOF for its end.
	 */
	public static class Server
	{
		private final ServerSocket                m_pServerSocket;
		private final BlockingQueue<String>       m_pLines = new LinkedBlockingQueue<String>();
		private volatile Socket                   m_pSocket;

		public Server() throws IOException
		{
			m_pServerSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread pThread = new Thread(() -> {
				try
				{
					while (true)
						serve(m_pServerSocket.accept());
				}
				catch (IOException pIOException)
				{
				}
			});
			pThread.setDaemon(true);
			pThread.start();
		}

		private void serve(Socket pSocket)
		{
			m_pSocket = pSocket;
			m_pLines.add("CONNECT");
			new Thread(() -> {
				try
				{
					BufferedReader pIn = new BufferedReader(new InputStreamReader(pSocket.getInputStream(),
					                                                              StandardCharsets.UTF_8));
					String pLine;
					while ((pLine = pIn.readLine()) != null)
					{
						m_pLines.add(pLine);
						if (pLine.startsWith("LOGIN"))
							Send("0");
					}
				}
				catch (IOException pIOException)
				{
				}
				m_pLines.add("EOF");
			}).start();
		}

		public int Port()
		{
			return m_pServerSocket.getLocalPort();
		}

		/** Sends a line to the newest connection. */
		public void Send(String pLine)
		{
			try
			{
				OutputStream pOut = m_pSocket.getOutputStream();
				pOut.write((pLine + "\n").getBytes(StandardCharsets.UTF_8));
				pOut.flush();
			}
			catch (IOException pIOException)
			{
				throw new RuntimeException(pIOException);
			}
		}

		/** Closes the newest connection. */
		public void Hangup() throws IOException
		{
			m_pSocket.close();
		}

		/** Waits for a line, passing over the others. */
		public void Await(String pLine)
		{
			try
			{
				String pNext;
				do
				{
					pNext = m_pLines.poll(30, TimeUnit.SECONDS);
					assertNotNull("timed out waiting for the server line " + pLine, pNext);
				}
				while (!pNext.equals(pLine));
			}
			catch (InterruptedException pInterruptedException)
			{
				throw new RuntimeException(pInterruptedException);
			}
		}

		public void Close() throws IOException
		{
			m_pServerSocket.close();
			if (m_pSocket != null)
				m_pSocket.close();
		}
	}

	private static void copyTree(Path pFrom, Path pTo) throws IOException
	{
		try (Stream<Path> pPaths = Files.walk(pFrom))
		{
			for (Path pPath : (Iterable<Path>) pPaths::iterator)
			{
				Path pTarget = pTo.resolve(pFrom.relativize(pPath).toString());
				if (Files.isDirectory(pPath))
					Files.createDirectories(pTarget);
				else
					Files.copy(pPath, pTarget, StandardCopyOption.COPY_ATTRIBUTES);
			}
		}
	}
}
