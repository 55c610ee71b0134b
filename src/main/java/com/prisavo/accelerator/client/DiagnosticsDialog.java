/*
 * Window that builds a plain-text troubleshooting report on request and can copy it to the system
 * clipboard. Pressing Get runs gatherDiagnosticInformation, which clears the text area and then
 * appends its sections in a fixed order: operating system properties, sysctl output, settings read
 * from the shared UIInfo, and DNS lookups. It goes on with a direct and a local-proxy timed fetch
 * of the same page, and a version read from a package receipt plist. Each section catches its own
 * checked I/O failures and writes a FAILED marker, so one failing check does not stop the others.
 * Copy stays disabled until a report has been gathered.
 */
package com.prisavo.accelerator.client;

import com.prisavo.util.text.TextUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class DiagnosticsDialog extends JFrame
    implements ActionListener, ClipboardOwner
{
    /**
     * Action commands set on the three buttons and matched in actionPerformed.
     */
    private static final String OK_ACTION = "ok";
    private static final String COPY_ACTION = "copy";
    private static final String GET_ACTION = "get";

    private JButton m_pOkButton;
    private JButton m_pCopyButton;
    private JButton m_pGetDiagnosticsButton;
    private JTextArea m_pTextArea;
    /**
     * Supplies the connection and preference values for the application and connection sections.
     * It is read again on every gather, so the report shows its state at that moment.
     */
    private UIInfo m_pUIInfo;

    /**
     * Builds and shows the window before returning. No report is gathered until the Get button is
     * pressed.
     */
    public DiagnosticsDialog (Frame pParentFrame, UIInfo pUIInfo)
    {
        m_pUIInfo = pUIInfo;
        constructUI();
    }

    public void actionPerformed (ActionEvent pAction)
    {
        // Commands are compared as strings, and an unknown command does nothing.
        if (pAction.getActionCommand().equals (OK_ACTION))
        {
            dispose();
        }
        else if (pAction.getActionCommand().equals (COPY_ACTION))
        {
            String pText = m_pTextArea.getText();
            StringSelection pStringSelection = new StringSelection (pText);
            
            Clipboard pClipboard = Toolkit.getDefaultToolkit()
                .getSystemClipboard ();
            // Passing this as owner means lostOwnership is called when another copy replaces the
            // text. That callback does nothing here.
            pClipboard.setContents (pStringSelection, this);
        }
        else if (pAction.getActionCommand().equals (GET_ACTION))
        {
            gatherDiagnosticInformation();
        }
    }

    public void lostOwnership (Clipboard pClipboard, Transferable pContents)
    {
    }

    private void constructUI()
    {
        JPanel pCenterPanel = new JPanel();
        // The text area is read-only and sits in a scroll pane with both scroll bars always shown.
        // It does not wrap lines, so long sysctl lines scroll sideways.
        m_pTextArea = new JTextArea (20, 50); /* 20 rows, 50 chars per row */
        m_pTextArea.setEditable(false);

        JScrollPane pScrollPane = new JScrollPane (m_pTextArea,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        pCenterPanel.add (pScrollPane);

        JPanel pSouthPanel = new JPanel();

        // Set up buttons
        m_pOkButton = new JButton(StringTable.Generic_Ok);
        m_pCopyButton = new JButton(StringTable.Generic_Copy);
        m_pCopyButton.setEnabled(false); // Nothing to copy until diagnostics are gathered
        m_pGetDiagnosticsButton = new JButton (StringTable.GetDiagnostics);
        pSouthPanel.setLayout (new FlowLayout());
        pSouthPanel.add (m_pOkButton);
        pSouthPanel.add (m_pGetDiagnosticsButton);
        pSouthPanel.add (m_pCopyButton);
        m_pOkButton.setActionCommand (OK_ACTION);
        m_pOkButton.addActionListener (this);
        m_pCopyButton.setActionCommand (COPY_ACTION);
        m_pCopyButton.addActionListener (this);
        m_pGetDiagnosticsButton.setActionCommand (GET_ACTION);
        m_pGetDiagnosticsButton.addActionListener (this);

        getContentPane().setLayout (new BorderLayout());
        getContentPane().add (pCenterPanel, BorderLayout.CENTER);
        getContentPane().add (pSouthPanel, BorderLayout.SOUTH);
        
        setTitle (StringTable.Diagnostics);
        // pack sizes the window to the 20 by 50 text area plus the button row. The window is then
        // locked against resizing and shown.
        pack();
        setResizable (false);
        setLocation (100, 100);
        setVisible (true);
    }

    /**
     * Runs every section in turn on the thread that delivered the button event, so it returns only
     * after the sysctl run and both network fetches finish. For that whole span OK and Get are
     * disabled and the title shows the wait text. At the end both are restored and Copy is
     * enabled.
     */
    private void gatherDiagnosticInformation()
    {
        // Clear the text area, remove the old text
        m_pTextArea.setText("");

        // Initialize
        setTitle (StringTable.Generic_Wait);
        m_pOkButton.setEnabled (false);
        m_pGetDiagnosticsButton.setEnabled (false);

        // Now get the Operating System information
        m_pTextArea.append("Operating System Information\n");
        m_pTextArea.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
        getOSInformation();
        m_pTextArea.append("\n\n");
        repaint();

        // Now get the BSD system information
        m_pTextArea.append("System Information\n");
        m_pTextArea.append("~~~~~~~~~~~~~~~~~~\n");
        getSystemInformation();
        m_pTextArea.append("\n\n");

        // Now get application information
        m_pTextArea.append("Application Information\n");
        m_pTextArea.append("~~~~~~~~~~~~~~~~~~~~~~~\n");
        getApplicationInformation();
        m_pTextArea.append("\n\n");

        // Now get connection information
        m_pTextArea.append("Connection Tests\n");
        m_pTextArea.append("~~~~~~~~~~~~~~~~\n");
        // The direct and accelerated fetches request the same page, so their byte counts and
        // timings can be compared line by line.
        performDNSTests();
        getUnacceleratedSpeedInformation();
        getAcceleratedSpeedInformation();
        m_pTextArea.append("\n\n");

        // Now get version information
        m_pTextArea.append("Retrieving Safari Information\n");
        m_pTextArea.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
        getSafariVersion();
        m_pTextArea.append("\n\n");

        // Clean up
        setTitle (StringTable.Diagnostics);
        // Copy stays usable from here on, including after later gathers, because nothing disables
        // it again.
        m_pCopyButton.setEnabled(true);
        m_pOkButton.setEnabled (true);
        m_pGetDiagnosticsButton.setEnabled (true);
    }

    private void getOSInformation()
    {
        m_pTextArea.append("OS Name: ");
        // These values come from the JVM system properties, so they describe the platform as Java
        // reports it.
        m_pTextArea.append(System.getProperty("os.name"));
        m_pTextArea.append("\nOS Arch: ");
        m_pTextArea.append(System.getProperty("os.arch"));
        m_pTextArea.append("\nOS Version: ");
        m_pTextArea.append(System.getProperty("os.version"));
    }

    /**
     * Runs sysctl -a and streams its standard output into the text area, decoding each chunk with
     * the platform default charset, until read returns -1 at end of stream. If the program cannot
     * start or its output cannot be read, the FAILED marker is appended instead.
     */
    private void getSystemInformation()
    {
        try
        {
            byte[] pData = new byte[4096];

            // Execute /usr/sbin/sysctl -a
            Process pSysctlProcess = Runtime.getRuntime().exec
                ("/usr/sbin/sysctl -a");
            InputStream pInputStream = pSysctlProcess.getInputStream();

            int nReadLength = 0;
            
            // Now read the result
            boolean bDone = false;
            while (false == bDone)
            {
                nReadLength = pInputStream.read(pData);
                // Example: 10000 bytes of output could arrive as reads of 4096, 4096 and 1808,
                // each appended as it comes, after which read returns -1.
                if (nReadLength > 0)
                {
                    m_pTextArea.append(new String(pData, 0, nReadLength));
                }
                else if (nReadLength == 0)
                {
                    // Nothing to read, try again
                }
                else 
                {
                    // -1, end of stream
                    bDone = true;
                }
            }
        }
        catch (IOException pIOException)
        {
            // Can't get system information
            m_pTextArea.append("***FAILED***\n");
        }
    }

    /**
     * Booleans are written as 1 or 0, and numbers become strings by concatenating an empty string.
     * The same concatenation prints a null user name as the text null instead of failing.
     */
    private void getApplicationInformation()
    {
        // This is going to grab application specific information
        m_pTextArea.append("Server: ");
        m_pTextArea.append(m_pUIInfo.GetServer());
        m_pTextArea.append("\nPort: ");
        m_pTextArea.append(m_pUIInfo.GetPort() + "");
        m_pTextArea.append("\nLocal Port: ");
        m_pTextArea.append(m_pUIInfo.GetLocalPort() + "");
        m_pTextArea.append("\nFirstRun: ");
        if (m_pUIInfo.IsFirstRun()) m_pTextArea.append ("1");
        else m_pTextArea.append ("0");
        m_pTextArea.append("\nVersion:");
        m_pTextArea.append(StringConstants.VERSION);
        m_pTextArea.append("\nImage Quality: ");
        m_pTextArea.append(m_pUIInfo.GetImageQuality() + "");
        m_pTextArea.append("\nLogin Required: ");
        if (m_pUIInfo.LoginRequired()) m_pTextArea.append ("1");
        else m_pTextArea.append ("0");
        m_pTextArea.append("\nSave Password: ");
        if (m_pUIInfo.SavePassword()) m_pTextArea.append ("1");
        else m_pTextArea.append ("0");
        m_pTextArea.append("\nUser Name: ");
        m_pTextArea.append(m_pUIInfo.GetUsername() + "");
    }

    /**
     * Measures a fetch straight from the web server, bypassing the accelerator. The HTTP/1.0
     * request with Connection: close makes the server close the connection after the response, and
     * that is what ends the read loop at -1.
     */
    private void getUnacceleratedSpeedInformation()
    {
        // Determine the unaccelerated speed
        byte[] pResponseData = new byte[8192];
        long lTotalData = 0;
        String pRequestHeader;

        m_pTextArea.append ("Fetching www.cnn.com (unaccelerated)...\n");

        try
        {
            // Connect to the Web server
            Socket pSocket = new Socket ("www.cnn.com", 80);

            // Build the HTTP request
            InputStream pInputStream = pSocket.getInputStream();
            OutputStream pOutputStream = pSocket.getOutputStream();

            // Send the request
            pRequestHeader = "GET / HTTP/1.0\r\nConnection: close\r\n\r\n";

            byte[] pRequestData = pRequestHeader.getBytes();
            pOutputStream.write (pRequestData);

            // Time the response
            Date pStartTime = new Date();

            // Now receive the response
            boolean bDone = false;
            while (false == bDone)
            {
                int nReadLength = pInputStream.read (pResponseData);
                if (nReadLength > 0)
                {
                    // Only the byte count is kept, headers included. The buffer is reused and its
                    // contents thrown away. Example: reads of 8192, 8192 and 1000 give a total of
                    // 17384.
                    lTotalData += nReadLength;
                }
                else if (nReadLength == 0)
                {
                    // Nothing to do
                }
                else
                {
                    bDone = true;
                }
            }
            pSocket.close();

            // The timed span runs from just after the request was written to just after the socket
            // closed. Connecting is not counted, but reading every byte is.
            Date pEndTime = new Date();
    
            long lTimeDifference = pEndTime.getTime() - 
                pStartTime.getTime();

            // Tell the user about the results
            m_pTextArea.append ("Retrieved " + lTotalData + " bytes ");

            m_pTextArea.append ("in " + lTimeDifference 
                + " milliseconds.\n");
        }
        catch (IOException pIOException)
        {
            // Can't perform transfer
            m_pTextArea.append("***FAILED***\n");
        }
    }

    /**
     * Same measurement as the unaccelerated fetch, but sent to the accelerator listening on the
     * loopback address at the configured local port.
     */
    private void getAcceleratedSpeedInformation()
    {
        // Determine the accelerated speed
        byte[] pResponseData = new byte[8192];
        long lTotalData = 0;
        String pRequestHeader;

        m_pTextArea.append ("Fetching www.cnn.com (accelerated)...\n");

        try
        {
            // Connect to the local accelerator
            Socket pSocket = new Socket ("127.0.0.1", m_pUIInfo.GetLocalPort());

            // Build the HTTP request
            InputStream pInputStream = pSocket.getInputStream();
            OutputStream pOutputStream = pSocket.getOutputStream();

            // Send the request
            pRequestHeader = "GET http://www.cnn.com/ HTTP/1.0\r\n"
               + "Connection: close\r\n\r\n";
            // The request line carries the full URL, which is the form a proxy needs to know which
            // host to contact, because the socket itself only reaches the local port.
            byte[] pRequestData = pRequestHeader.getBytes();
            pOutputStream.write (pRequestData);

            // Time the response
            Date pStartTime = new Date();

            // Now receive the response
            boolean bDone = false;
            while (false == bDone)
            {
                // Read the data
                int nReadLength = pInputStream.read (pResponseData);
                if (nReadLength > 0)
                {
                    lTotalData += nReadLength;
                }
                else if (nReadLength == 0)
                {
                    // Nothing to do
                }
                else 
                {
                    // Done, end of stream
                    bDone = true;
                }
            }
            pSocket.close();

            Date pEndTime = new Date();
            long lTimeDifference = pEndTime.getTime() - 
                pStartTime.getTime();

            // Tell the user about the results
            m_pTextArea.append ("Retrieved " + lTotalData + " bytes ");

            m_pTextArea.append ("in " + lTimeDifference 
                + " milliseconds.\n");
        }
        catch (IOException pIOException)
        {
            // A refused connection, for example when nothing is listening on the local port,
            // arrives here as an IOException.
            m_pTextArea.append("***FAILED***\n");
        }
    }

    /**
     * Tries to resolve three fixed public hosts and then the configured server, writing one line
     * for each. Every lookup has its own try, so a failed lookup is reported and the loop moves on
     * to the next host.
     */
    private void performDNSTests()
    {
        // Attempt to resolve some commonly known hosts
        String[] ppHosts = { "www.yahoo.com", "www.cnn.com", "www.google.com",
           "-" };

        // Overwrite the last entry with the server
        ppHosts[3] = m_pUIInfo.GetServer();

        // Loop through attempting to resolve the hosts
        for (int i = 0; i < 4; ++i)
        {
            // The loop bound of 4 matches the array length, so adding a host means changing both.
            try
            {
                m_pTextArea.append ("Resolving ");
                m_pTextArea.append (ppHosts[i]);
                m_pTextArea.append (": ");

                // If this succeeds, the DNS server did resolve
                InetAddress.getByName(ppHosts[i]);
                // Reached only when getByName returned an address. The address itself is not
                // printed.
                m_pTextArea.append ("succeeded.\n");
            }
            catch (UnknownHostException pUKE)
            {
                // Can't resolve
                m_pTextArea.append ("failed.\n");
            }
        }

        m_pTextArea.append ("\n");
    }

    /**
     * Reads the start of Safari's receipt Info.plist and extracts the text between the tags that
     * follow the CFBundleShortVersionString key. Each stage that can fail appends its own numbered
     * FAILED marker and returns.
     */
    private void getSafariVersion()
    {
        byte[] pInfo = new byte[2048];
        long lTotalRead = 0;
        m_pTextArea.append("Safari Version: ");

        try
        {
            // Get the Info.plist file for Safari
            File pSafariInfoFile = new File ("/Library/Receipts/Safari.pkg/Contents/Info.plist");
            // A missing file throws FileNotFoundException. Java requires that subclass to be
            // caught before the general IOException, which is why a missing file reports FAILED(4)
            // and other read errors report FAILED(5).
            FileInputStream pFileInputStream = new FileInputStream (pSafariInfoFile);
            long lFileSize = pSafariInfoFile.length();

            // Reads until the 2048-byte buffer is full or the file's reported size is reached,
            // whichever comes first, and a return of -1 ends the loop early. Example: a 5000-byte
            // file stops after 2048 bytes, so a key placed later in the file is not found.
            while ((lTotalRead < pInfo.length) && (lTotalRead < lFileSize))
            {
                int nReadResult = pFileInputStream.read (pInfo,
                    (int)lTotalRead, (int)(pInfo.length - lTotalRead));
                if (nReadResult > 0)
                {
                    lTotalRead += nReadResult;
                }
                else if (nReadResult == 0)
                {
                    // Nothing to read, just try again
                }
                else 
                {
                    // No point rereading
                    break;
                }
            }
            pFileInputStream.close();

            // pInfo now contains the Info.plist file, parse it for the version
            String pVersionString = "<key>CFBundleShortVersionString</key>";
            // The key is searched across the whole buffer. Bytes past lTotalRead are still zero
            // from allocation, so they cannot match the key.
            int nVersionStringOffset = TextUtilities.FindSubString
                (pVersionString, pInfo, 0, pInfo.length);

            if (nVersionStringOffset == -1)
            {
                // Failed to find the version string
                m_pTextArea.append ("***FAILED(1)***");
                return;
            }

            // Now find the end ">" next to the version number
            int nVersionStart = TextUtilities.FindSubString (">", pInfo, 
                nVersionStringOffset + pVersionString.length(),
                (int)(lTotalRead - nVersionStringOffset
                - pVersionString.length()));

            // The search for > starts right after the 37-byte key and covers only bytes actually
            // read. Example: a key at offset 100 starts the search at 137. If a newline, a tab and
            // an opening string tag follow, the first > is found at 146.
            if (nVersionStart == -1)
            {
                // Failed to find the start of the version
                m_pTextArea.append ("***FAILED(2)***");
                return;
            }

            // Now find the end of the version
            int nVersionEnd = TextUtilities.FindSubString ("<", pInfo,
                nVersionStart, (int)(lTotalRead - nVersionStart));

            // The search for < starts at that >, so it finds the opening of the closing tag.
            // Continuing the example, a three-character version at 147 to 149 puts < at 150, and
            // the copy takes 150 - 146 - 1 = 3 bytes starting at 147.
            if (nVersionEnd == -1)
            {
                // Failed to find the end of the version
                m_pTextArea.append ("***FAILED(3)***");
                return;
            }

            // Copy the version out
            pVersionString = new String (pInfo, nVersionStart + 1, 
                nVersionEnd - nVersionStart - 1);

            // Add it to the text area
            m_pTextArea.append (pVersionString);
            // Only the success path ends the line with a newline.
            m_pTextArea.append ("\n");
        }
        catch (FileNotFoundException pFileNotFoundException)
        {
            // Can't find Safari Info.plist file
            m_pTextArea.append("***FAILED(4)***");
        }
        catch (IOException pIOException)
        {
            // Can't read Safari Info.plist file
            m_pTextArea.append("***FAILED(5)***");
        }
    }
}
