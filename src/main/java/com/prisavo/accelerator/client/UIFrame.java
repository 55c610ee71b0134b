package com.prisavo.accelerator.client;

import com.apple.mrj.MRJAboutHandler;
import com.apple.mrj.MRJApplicationUtils;
import com.apple.mrj.MRJPrefsHandler;
import com.apple.mrj.MRJQuitHandler;
import com.prisavo.accelerator.common.UIPacket;
import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.pointer.BooleanPointer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Extends JFrame but builds and shows a separate JFrame in m_pFrame; menus, dialogs and the window
 * listener all use m_pFrame. The service state runs IDLE, then STARTED (startCore),
 * CONNECTING_TO_SX (packet 2), CONNECTION_ESTABLISHED (packet 1) and CONNECTED_TO_SERVER (packet
 * 0). stopService returns it to IDLE from any state.
 */
public class UIFrame
extends JFrame
implements MRJQuitHandler,
           MRJAboutHandler,
           MRJPrefsHandler,
           IUIEventListener,
           ActionListener,
           WindowListener,
           INetworkStatusListener {
           
    // Starts up the UI frame.
    public UIFrame(UIInfo pUIInfo) {
        // Main frame
        m_pFrame = new JFrame(StringTable.Application_Title);
            
        // Core
        m_pUIInfo    = pUIInfo;
        m_pCore      = null;
        m_nState     = STATE_IDLE;
        
        // Exit behavior
        m_bExpectedQuit = false;
        
        // Service behavior
        m_bConnected    = false;
        
        // Build the UI and register MacOS specific events
        constructMenu();          
        // Must run before startService at the end of this constructor, which uses the status panel
        // right away.
        constructFrame();
        MRJApplicationUtils.registerQuitHandler(this);
        MRJApplicationUtils.registerAboutHandler(this);
        
        // Set the location and show.
        m_pFrame.setLocation(100, 100);
        m_pFrame.setSize(GUICoordinates.GetParameter(GUICoordinates.MAIN_FRAME__WIDTH),
                                                   GUICoordinates.GetParameter(GUICoordinates.MAIN_FRAME__HEIGHT));
        m_pFrame.setResizable(false);
        // Closing must go through windowClosing and its confirmation, so that the proxy settings
        // are removed before exit.
        m_pFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        m_pFrame.addWindowListener(this);
        
        // Show
        m_pFrame.setVisible(true);
        
        // Start up the acceleration service
        startService();
    }
    
    // The internet is connected.  Notification call back.
    public void NetworkConnected() {
        // unregisterForNetworkConnectEvent only clears this flag and the listener stays
        // registered, so this flag alone decides whether a connect event starts the core.
        if (m_bNotifyForConnectEvent == true) {
            startCore();
        }
    }
    
    // The internet is disconnected.  Notification call back.
    public void NetworkDisconnected() {
        // A disconnect tears the service down and goes back to waiting for the network, so the
        // core restarts on the next connect event.
        if (m_bNotifyForDisconnectEvent == true) {
            stopService();
            startService();
        }
    }

    // Status check error
    public void NetworkConnectStatusError() {
    }
    
    // Status check error
    public void NetworkDisconnectStatusError() {
    }
           
    // Interface: for internal packets from the UI Core, with packet data.
    public void HandlePacket(UIPacket pPacket, byte[] pData, int nOffset, int nLength) {
        // Kept so packet 27 can read its payload in setProxyExclusionList. The fields stay set
        // after the call and are replaced only by the next packet that carries data.
        m_pPacketData   = pData;
        m_nPacketOffset = nOffset;
        m_nPacketLength = nLength;
        
        // Handle the packet itself
        HandlePacket(pPacket);
    }
    
    // Interface: for internal packets from the UI Core.
    public void HandlePacket(UIPacket pPacket) {
        // Type 2 moves to CONNECTING_TO_SX, 1 to CONNECTION_ESTABLISHED and 0 to
        // CONNECTED_TO_SERVER. The error types call stopService before their modal dialog, so the
        // service is already down while it shows.
        switch (pPacket.m_bType) {
            case UIPacket.PKT_ConnectedToServer:
                DEBUG.ASSERT((m_nState == STATE_CONNECTION_ESTABLISHED), "Invalid state transition.");
                m_nState = STATE_CONNECTED_TO_SERVER;
                m_pStatusPanel.AccelerationOn();
                m_bConnected = true;
                break;
                
            case UIPacket.PKT_ConnectionEstablished:
                DEBUG.ASSERT((m_nState == STATE_CONNECTING_TO_SX), "Invalid state transition.");
                m_nState = STATE_CONNECTION_ESTABLISHED;
                break;
                
            case UIPacket.PKT_Connecting:
                DEBUG.ASSERT((m_nState == STATE_STARTED), "Invalid state transition.");
                // Waiting for connection.
                if (m_nState == STATE_STARTED) {
                    // Mark ourselves as waiting.
                    m_pStatusPanel.ConnectingToServer();
                }
                // The status panel changes only when coming from STARTED, but the state moves
                // regardless.
                m_nState = STATE_CONNECTING_TO_SX;
                break;
                
            case UIPacket.PKT_Data_Xfer:
                m_pStatusPanel.DataXfer();
                break;
               
            case UIPacket.PKT_Error_AuthorizationFailure:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Auth_Failure,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;

            case UIPacket.PKT_Error_ConnectionLost:
                // Only reported while running. After stopService the state is IDLE, so a repeated
                // report shows no second dialog.
                if (m_nState != STATE_IDLE) {
                    stopService();
                    JOptionPane.showMessageDialog(m_pFrame,
                                                  StringTable.Connection_Lost,
                                                  StringTable.Generic_Error,
                                                  JOptionPane.ERROR_MESSAGE);
                }
                break;
                
            case UIPacket.PKT_Error_Version_Mismatch_Minor:
                // A minor mismatch leaves the service running and shows the dialog only if the
                // user asked to hear of minor updates.
                if (m_pFeaturesPanel.GetMentionMinorUpdates()) {
                    new VersionMismatchDialog(this, false, m_pUIInfo.GetUpdateURL());
                }
                break;
                
            // A major mismatch stops the service before the dialog.
            case UIPacket.PKT_Error_Version_Mismatch_Major:
                stopService();
                new VersionMismatchDialog(this, true, m_pUIInfo.GetUpdateURL());
                break;
                
            case UIPacket.PKT_Error_IP_Denied:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.IP_Denied,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;
                
            case UIPacket.PKT_Error_ServerNotResponding:
                // m_bConnected must be read before stopService, which clears it. The dialog shows
                // only if the server was never reached; a drop after a working connection closes
                // silently.
                boolean bConnected = m_bConnected;
                stopService();
                if (bConnected == false) {
                    JOptionPane.showMessageDialog(m_pFrame,
                                                  StringTable.Cant_Connect_To_Sx,
                                                  StringTable.Generic_Error,
                                                  JOptionPane.ERROR_MESSAGE);
                }
                break;

            case UIPacket.PKT_Error_Unspecified:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Unspec_Error,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;

            case UIPacket.PKT_Error_Sx_Child_Limit:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Child_Limit,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;
                
            case UIPacket.PKT_Error_Upstream_Proxy_Dead:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Proxy_Dead,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;
                
            case UIPacket.PKT_Error_Auth_Timeout:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Auth_Timeout,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;
                
            case UIPacket.PKT_Error_Tunnel_Timeout:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Auth_Timeout,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;

            case UIPacket.PKT_Error_Login_Limit:
                stopService();
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Auth_Timeout,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;

            case UIPacket.PKT_Proxy_Exclusion_List:
                // Proxy exclusion list received.
                setProxyExclusionList();
                doProxyExclusion();
                break;
                
            default:
                // Not used now.
        }
    }
    
    // Interface: for events from the UI Core.
    public void HandleClose() {
        // A close while still STARTED means packet 2 never arrived, which is reported as being
        // unable to connect.
        switch (m_nState) {
            case STATE_STARTED:
                JOptionPane.showMessageDialog(m_pFrame,
                                              StringTable.Cant_Connect_To_Sx,
                                              StringTable.Generic_Error,
                                              JOptionPane.ERROR_MESSAGE);
                break;
                
            default:
                // Nothing.
        }
        stopService();
    }
    
    // Action listener for buttons.
	public void actionPerformed(ActionEvent e) {
	    if (e.getActionCommand().equals(ACTION_APPLY) == true) {
	        // Save password or not
	        String pPassword = m_pConnectionPanel.GetPassword();
	        if (m_pConnectionPanel.IsSavePassword() == false) {
	            // When the password is not to be saved, this fixed string is stored instead of the
	            // typed one.
	            pPassword = "<password>";
	        }
	        
			if (m_pUIInfo.SetInfo(m_pConnectionPanel.GetServer(),
			                      m_pConnectionPanel.GetServerPort(),
			                      m_pConnectionPanel.GetLocalPort(),
			                      m_pConnectionPanel.GetUsername(),
			                      pPassword,
			                      m_pImageQualityPanel.GetSliderValue(),
			                      m_pConnectionPanel.IsLoginRequired(),
			                      m_pConnectionPanel.IsSavePassword(),
			                      m_pFeaturesPanel.GetMentionMinorUpdates(),
			                      m_pFeaturesPanel.GetFilterAds(),
			                      m_pFeaturesPanel.GetCompressFlash()) == false) {
			    // Error.
			    
			} 
			
			// Live changes reach the core only while it runs; otherwise the saved settings take
			// effect through the command line on the next start.
			if (m_pCore != null) {
				// * These methods rely on a working service *
				
				// Send the image slider bar value to the core.
			m_pCore.SetImageSliderValue(m_pImageQualityPanel.GetSliderValue());

			// Send Ad Filter option
			m_pCore.ControlAdFilter(m_pFeaturesPanel.GetFilterAds());

			// Send Flash Compression option
			m_pCore.ControlFlashCompression(m_pFeaturesPanel.GetCompressFlash());
		        }
	    } else if (e.getActionCommand().equals(ACTION_REVERT) == true) {
		    // Reload the saved settings
			m_pImageQualityPanel.SetSliderValue(m_pUIInfo.GetImageQuality());
		    m_pConnectionPanel.SetConnectInfo(m_pUIInfo.GetUsername(),
		                                      m_pUIInfo.GetPassword(),
		                                      m_pUIInfo.GetServer(),
		                                      m_pUIInfo.GetPort(),
		                                      m_pUIInfo.GetLocalPort(),
		                                        m_pUIInfo.LoginRequired(),
		                                      m_pUIInfo.SavePassword());

            // Settings for connection panel loaded.
	    } else if (e.getActionCommand().equals(START_SERVICE) == true) {
		    // Start service
            startService();
	    } else if (e.getActionCommand().equals(STOP_SERVICE) == true) {
	        m_bExpectedQuit = true;
	        
		    // Stop service
	        stopService();
	    } else if (e.getActionCommand().equals(DO_DIAGNOSTICS) == true) {
		    // Diagnostics
	        new DiagnosticsDialog(this, m_pUIInfo);
	    }
	}
	
	// Quit handler
    public void handleQuit() {
        // Quitting
        m_bExpectedQuit = true;
        stopService();
    }
    
    // About dialog handler
    public void handleAbout() {
        new AboutDialog(this);
    }
    
    // Preferences handler
    public void handlePrefs() {
    }
    
    // Window listener
	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * The answer is read as soon as the dialog constructor returns, so it must already be set by
	 * then.
	 */
	public void windowClosing(WindowEvent arg0) {
        // Null action
		BooleanPointer pExit = new BooleanPointer();
		pExit.m_Value = false;
		
		// Quit or not?
		new ConfirmExitDialog(m_pFrame, pExit);

		if (true == pExit.m_Value) {
		    // End the service.
		    stopService();
		
		    // End application.
	        m_pFrame.dispose();
	        // Exit ends the process even while the core thread is still running; dispose alone
	        // would not.
	        System.exit(0);
	    }
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}
	
	/**
	 * Binds the first free listen port from 4444 up, trying at most 2000 ports (4444 to 6443). It
	 * clears old cproxy processes, accepts on a separate thread, launches cproxy pointed at that
	 * port, then points the system proxy at the local port.
	 */
	private void startCore() {
		    boolean bError              = false;
		    boolean bBound              = false;
		    int     nCurrentPort        = 4444;
		    int     nBindAttempt        = 0;
		    int     nMaxBindAttempt     = 2000;

	        DEBUG.ASSERT(m_pCore == null, "Service is already started.");

	        // Change to started state.
	        m_nState = STATE_STARTED;

			// Create the UICore -- this tells us when the acceleration process
			// is up and running.
			m_pCore = new UICore(this);

		    // Keep trying to bind the port.
		    while ((bBound == false) && (nBindAttempt < nMaxBindAttempt)) {
		        // The port must be set before each Listen attempt; it only advances when binding
		        // fails.
		        m_pCore.SetListenPort(nCurrentPort);
		        bBound = m_pCore.Listen();
		        if (bBound == false) {
		            nCurrentPort++;
		            nBindAttempt++;
		        }
		    }
		    
		    // Pin things down.
		    if (bBound == false) {
		        // If no port in the range binds, the service is cleaned up and the application
		        // exits.
		        JOptionPane.showMessageDialog(m_pFrame,
		                                      StringTable.Internal_Error,
		                                      StringTable.Generic_Error,
		                                      JOptionPane.ERROR_MESSAGE);
		        // Shutdown
		        stopService();
		        System.exit(0);
		    }
	    
	        // Now we know that we are bound.  Deal with this as a separate thread.
	        killAllProcess ("cproxy");
	        // Accept waits for cproxy to connect back, so it runs off this thread. Listen has
	        // already bound, so the exec below can connect even if this thread starts late. The
	        // thread keeps its own core, since stopService may clear m_pCore at any time.
	        final UICore pCore = m_pCore;
	        Thread pCoreThread = new Thread(new Runnable() {
			public void run() {
			        // Accept the connection.
			        if (pCore.Accept() == false) {
			            // A core that stopService ended while it waited fails too; that is no error.
			            if (pCore.m_bTerminate == true) return;
			            JOptionPane.showMessageDialog(m_pFrame,
			                                          StringTable.Internal_Error,
			                                          StringTable.Generic_Error,
			                                          JOptionPane.ERROR_MESSAGE);
			            System.exit(0);
			        } else {
			            // Run the thread
			            pCore.run();
			        }
				}
			});
			
			// Start the thread
			pCoreThread.start();
			
			// Start the Acceleration service.
			String[] pLaunch = null;
			// Ten entries are always present: CPROXY_APP, -u, the core port, /dev/null, error,
			// local port, server, server port, DB_FILE and image quality. A login adds 2, ad
			// filtering adds 1 and disabled flash compression adds 1. For example, login plus ads
			// plus no flash compression gives 14.
			int nParameters                = 10;
			int nCurrentParameter          = 0;
			
			if (m_pUIInfo.LoginRequired() == true) {
			    // Each increment here must match one fill below. A mismatch either overruns the
			    // array or leaves a null entry, which Runtime.exec rejects.
			    nParameters += 2;
			}
			
			if (m_pUIInfo.GetIsAdFilterEnabled() == true) {
			    ++nParameters;
			}
			
			if (m_pUIInfo.GetIsFlashCompressionEnabled() == false) {
			    ++nParameters;
			}
			

			pLaunch = new String[nParameters];
			pLaunch[nCurrentParameter++] = StringConstants.CPROXY_APP;

		    // Check for the flash compression
			if (m_pUIInfo.GetIsFlashCompressionEnabled() == false) {
			    // "-d" is added when flash compression is off, the inverse of the setting. Both
			    // flags must come before "-u".
			    pLaunch[nCurrentParameter++] = "-d";
			}

            // Filter ads?
			if (m_pUIInfo.GetIsAdFilterEnabled() == true) {
			    pLaunch[nCurrentParameter++] = "-f";
			}
			
			// Other standard pieces.
			pLaunch[nCurrentParameter++] = "-u";
			// This is the port the core actually bound in the loop above, not 4444, so cproxy
			// connects back to the waiting Accept.
			pLaunch[nCurrentParameter++] = nCurrentPort + "";
			pLaunch[nCurrentParameter++] = "/dev/null";
			pLaunch[nCurrentParameter++] = "error";
			pLaunch[nCurrentParameter++] = m_pUIInfo.GetLocalPort() + "";
			pLaunch[nCurrentParameter++] = m_pUIInfo.GetServer();
			pLaunch[nCurrentParameter++] = m_pUIInfo.GetPort() + "";
			pLaunch[nCurrentParameter++] = StringConstants.DB_FILE;
			pLaunch[nCurrentParameter++] = m_pUIInfo.GetImageQuality() + "";
			if (m_pUIInfo.LoginRequired() == true) {
			        pLaunch[nCurrentParameter++] = m_pUIInfo.GetUsername();
			        pLaunch[nCurrentParameter++] = m_pUIInfo.GetPassword();
			}

			try {
				// Runtime for the new tunnel.
				Runtime pRuntime = Runtime.getRuntime();
				// The launched process is not waited on; it runs alongside the application. A
				// launch failure exits the application.
				pRuntime.exec(pLaunch);
			} catch (IOException e) {
				JOptionPane.showMessageDialog(m_pFrame,
						                      StringTable.Internal_Error,
						                      StringTable.Generic_Error,
						                      JOptionPane.ERROR_MESSAGE);
                e.printStackTrace();
				System.exit(0);
			}
			
			// Disable the start menu item
			m_pStartMenuItem.setEnabled(false);
			m_pStopMenuItem.setEnabled(true);

			// Explain that we are in-idle mode.
			m_pStatusPanel.AccelerationIdle();
		    	// The disconnect listener is registered only when the proxy was set. On failure,
		    	// stopService stops the core and removes the proxy settings again.
		    	if (setProxySettings(m_pUIInfo.GetLocalPort()) == false) {
		        // Set off the error
		        JOptionPane.showMessageDialog(m_pFrame,
		                                      StringTable.Launch_Error,
		                                      StringTable.Generic_Error,
		                                      JOptionPane.ERROR_MESSAGE);
		        
		        // End the service.
		        stopService();
		    } else {
		        // Register for disconnect event.
		        registerForNetworkDisconnectEvent();
		    }
	    }
	    
    /**
     * Can be called in any state and more than once. Stopping the core and removing the proxy
     * settings happen only while a core exists.
     */
    private void stopService() {
        m_pStartMenuItem.setEnabled(true);
        m_pStopMenuItem.setEnabled(false);
        
        // Set the icon to idle.
        m_pStatusPanel.AccelerationOff();

	    // Reset connected state.
	    m_bConnected    = false;
	    
	    // Reset expected quit
	    m_bExpectedQuit = false;
	    
	    // Remove event listeners
        unregisterForNetworkConnectEvent();
        // With both flags cleared, later monitor callbacks are ignored until startService
        // registers again.
        unregisterForNetworkDisconnectEvent();
	    
	    // Change to idle state
	    m_nState = STATE_IDLE;

		// Leaves m_pCore null, which startCore's assertion expects on the next start.
		if (m_pCore != null) {
		    // Terminate the core
			m_pCore.Stop();
			
	        // Reset the core to null until started again.
			m_pCore = null;
			
			// Remove proxy settings
			if (setProxySettings(-1) == false) {
				// Error.
			}
	    }

	    NetworkStatusMonitor.StopAllNetworkMonitors();
	    }
	    
	/**
	 * Launches nothing itself: the core starts from NetworkConnected once the connect event
	 * arrives.
	 */
	private void startService() {
		// Set the display icon.
		m_pStatusPanel.AccelerationWaitingForNet();
		
		registerForNetworkConnectEvent();
	}
	
	/**
	 * Port -1 removes the proxy settings (helper mode "1"); any other port sets them for that port
	 * (mode "2"). Returns true only if the helper launched and exited with 0. A launch exception
	 * or an exit other than 0 gives false.
	 */
	private boolean setProxySettings(int nPort) {
	    // Control unloading and loading of proxy settings.
        Process pProcess          = null;
        int     nReturnValue      = -1;

		// Runtime for the helper.
		Runtime pRuntime = Runtime.getRuntime();
		String[] pLaunch = new String[6];

		try { 
		    if (nPort == -1) {
		        // If the port is -1, then remove proxy settings
	            pLaunch[0] = StringConstants.HELPER_APP;
	            pLaunch[1] = "1";
	            pLaunch[2] = "5555";
	            pLaunch[3] = StringConstants.WORKER_APP;
	            pLaunch[4] = StringConstants.PROXY_FILE;
	            pLaunch[5] = StringConstants.EXCLUSION_FILE;
		    } else {
		        // The exclusion list is applied before the proxy is set.
		        doProxyExclusion();
		        
		        // If the port is not -1, then set the proxy settings.
	            pLaunch[0] = StringConstants.HELPER_APP;
	            pLaunch[1] = "2";
	            pLaunch[2] = nPort + "";
	            pLaunch[3] = StringConstants.WORKER_APP;
	            pLaunch[4] = StringConstants.PROXY_FILE;            
	            pLaunch[5] = StringConstants.EXCLUSION_FILE;            
		    }
		    
		    pProcess = pRuntime.exec(pLaunch);
		} catch (IOException e) {
			// Error: could not load web helper.
		} catch (SecurityException e) {
			// Error: web helper not loaded permission error.
		}
		
		if (pProcess != null) {
		    // Wait for the helper to finish
		    boolean bDone = false;
		    // Retries waitFor after an interrupt, so this only continues once the helper has
		    // exited.
		    while (bDone == false) {
		        try {
		            nReturnValue = pProcess.waitFor();
		            bDone = true;
		        } catch (InterruptedException e) {
		            // Ignorable
		        }
		    }
		}
		
		// Check the error
		if (nReturnValue == 0) {
		    // Return a success or a failure for the web helper.
		    return true;
	    }
        
        return false;
	}

	private void constructMenu() {
        m_pMenuBar = new JMenuBar();
        m_pMenu    = new JMenu(StringTable.Application_Vendor);
        
        // Create menu items.
        m_pStartMenuItem      = new JMenuItem(StringTable.Start_Service);
        m_pStopMenuItem       = new JMenuItem(StringTable.Stop_Service);
        m_pDiagnosticsMenuItem = new JMenuItem(StringTable.Diagnostics);
        
		// Set initial states
		m_pStartMenuItem.setEnabled(true);
		m_pStopMenuItem.setEnabled(false);
		
		// Action Commands
		m_pStartMenuItem.setActionCommand(START_SERVICE);
		m_pStopMenuItem.setActionCommand(STOP_SERVICE);
		m_pDiagnosticsMenuItem.setActionCommand(DO_DIAGNOSTICS);
		
		// Action Listener
		m_pStartMenuItem.addActionListener(this);
		m_pStopMenuItem.addActionListener(this);
		m_pDiagnosticsMenuItem.addActionListener(this);
		
        // Add the options to the menu.
		m_pMenu.add(m_pStartMenuItem);
		m_pMenu.add(m_pStopMenuItem);
		m_pMenu.addSeparator();
		m_pMenu.add(m_pDiagnosticsMenuItem);
        
        // Add the menu to the bar.
        m_pMenuBar.add(m_pMenu);
        
        // Add to the frame.
        m_pFrame.setJMenuBar(m_pMenuBar);
	}
	
	private void constructFrame() {
		// Buttons
		JPanel   pButtonPanel             = null;

		// Create the ui elements.
		pButtonPanel             = new JPanel();
		m_pRevertButton          = new JButton(StringTable.Revert);
		m_pApplyButton           = new JButton(StringTable.Apply);
		
		// Add the action command
		m_pRevertButton.setActionCommand(ACTION_REVERT);
		m_pApplyButton.setActionCommand(ACTION_APPLY);
		
		// And the listener
		m_pRevertButton.addActionListener(this);
		m_pApplyButton.addActionListener(this);
		
		// Set up the apply and revert button
		pButtonPanel.setLayout(new FlowLayout());
		pButtonPanel.add(m_pRevertButton);
		pButtonPanel.add(m_pApplyButton);
		
	    
		m_pTabbedPane            = new JTabbedPane();
		m_pStatusPanel           = new StatusPanel();
		m_pImageQualityPanel     = new ImageQualityPanel(m_pUIInfo.GetImageQuality(), false);
		m_pConnectionPanel       = new ConnectionPanel(m_pUIInfo);
		m_pFeaturesPanel         = new FeaturesPanel(m_pUIInfo.GetMentionMinorUpdate(),
		                                                         m_pUIInfo.GetAllowAdFilter(),
		                                                         m_pUIInfo.GetAllowFlashCompression(),
		                                                         m_pUIInfo.GetIsAdFilterEnabled(),
		                                                         m_pUIInfo.GetIsFlashCompressionEnabled());
		m_pTabbedPane.add(StringTable.Status, m_pStatusPanel);
		m_pTabbedPane.add(StringTable.Image_Quality, m_pImageQualityPanel);
		if (m_pUIInfo.GetShowConnectionTab() == true) {
		    m_pTabbedPane.add(StringTable.Connection, m_pConnectionPanel);
		}
		m_pTabbedPane.add(StringTable.Features, m_pFeaturesPanel);
		
		// Add elements.
		m_pFrame.getContentPane().setLayout(new BorderLayout());
		m_pFrame.getContentPane().add(m_pTabbedPane, BorderLayout.CENTER);
		m_pFrame.getContentPane().add(pButtonPanel, BorderLayout.SOUTH);
	}
	
	private void registerForNetworkConnectEvent() {
	    // Register for Internet connectivity
	    if (m_bNotifyForConnectEvent == false) {
	        m_bNotifyForConnectEvent = true;
	        NetworkStatusMonitor.RegisterInternetConnectListener(this);
	    }
	}
	
	private void unregisterForNetworkConnectEvent() {
	    m_bNotifyForConnectEvent = false;
	}
	
	private void registerForNetworkDisconnectEvent() {
	    // Register to get the disconnect event
	    if (m_bNotifyForDisconnectEvent == false) {
	        m_bNotifyForDisconnectEvent = true;
	        NetworkStatusMonitor.RegisterInternetDisconnectListener(this);
	    }
	}
	
	private void unregisterForNetworkDisconnectEvent() {
	    m_bNotifyForDisconnectEvent = false;
	}

	/**
	 * Reads the data saved by the four-argument HandlePacket, so packet 27 must arrive through
	 * that form. The old file is deleted first, so an empty list leaves no file and
	 * doProxyExclusion then does nothing.
	 */
	private void setProxyExclusionList() {
	    // Compute the offsets to the rest of the payload (after the 8 byte header).
	    int nPayloadStart   = m_nPacketOffset + UIPacket.s_nPacketLength;
	    int nProxyExclusionLength = m_nPacketLength - UIPacket.s_nPacketLength;
	    
	    try {
	        // Destroy the existing file if required.
	        File pProxyExclusionFile = new File(StringConstants.EXCLUSION_FILE);
	        if (pProxyExclusionFile.exists() == true) {
	            // Take it out
	            if (pProxyExclusionFile.delete() == false) {
	                // Could not delete
	                return;
	            }
	        }
	        
	        // Really create the file
	        if (nProxyExclusionLength <= 0) {
	            // Nothing to write!
	            return;
	        }
	        
	        // Create the New File
	        if (pProxyExclusionFile.createNewFile() == false) {
	            // Already exists
	            return;
	        }
	        
	        // Write the data
            FileOutputStream pOut = new FileOutputStream(pProxyExclusionFile);
	        pOut.write(m_pPacketData, nPayloadStart, nProxyExclusionLength);
	        // Adds one zero byte after the list, so the file is one byte longer than the payload.
	        pOut.write(0); // null terminate
	        pOut.close();
	    } catch (IOException e) {
	        // Failure to write the exclusion list is ignored.
	    }
	}

	/**
	 * Runs the helper in mode "3" only when the exclusion file exists, and waits for it to finish.
	 * Its exit value and any launch error are ignored.
	 */
	private void doProxyExclusion() {
	    // If exclusion list file exists
	    File pProxyExclusionFile = new File(StringConstants.EXCLUSION_FILE);
	    if (pProxyExclusionFile.exists() == true) {
	        // Do a proxy exclusion option.
	        Process pProcess          = null;
    		// Runtime for the helper.
    		Runtime pRuntime = Runtime.getRuntime();
    		String[] pLaunch = new String[6];

    		try { 
    	        pLaunch[0] = StringConstants.HELPER_APP;
    	        pLaunch[1] = "3";
    	        pLaunch[2] = "5555";
    	        pLaunch[3] = StringConstants.WORKER_APP;
    	        pLaunch[4] = StringConstants.PROXY_FILE;
    	        pLaunch[5] = StringConstants.EXCLUSION_FILE;
    	        
    		    pProcess = pRuntime.exec(pLaunch);
    		    if (pProcess != null) {
    	            pProcess.waitFor();
    	        }
    		} catch (IOException e) {
    			// Error: could not load web helper.
    		} catch (SecurityException e) {
    			// Error: web helper not loaded permission error.
    		} catch (InterruptedException e) {
    		    // Nothing to do here.
    		}
	    }
	}

	/**
	 * Ends every process with this name through /usr/bin/killall and waits for it. Errors,
	 * including no matching process, are ignored.
	 */
	private void killAllProcess (String pProcessName) {
        String pKillString                      = "/usr/bin/killall";
        String pParams                          = pProcessName;
        
        try {
            Runtime    pRuntime = Runtime.getRuntime();
            Process    pProcess = pRuntime.exec(new String[] {pKillString, pParams});
    
            pProcess.waitFor();
        } catch (IOException e) {
            // Bad
        } catch (InterruptedException e) {
            // Bad
        }
    }

    private JMenuBar                      m_pMenuBar                = null;
    
    // Menu
    private JMenu                         m_pMenu                    = null;
    
    // Start Service
    private JMenuItem                     m_pStartMenuItem          = null;
    
    // Stop Service
    private JMenuItem                     m_pStopMenuItem           = null;
    
    // Diagnostics Menu Item
    private JMenuItem                     m_pDiagnosticsMenuItem     = null;
    
    // Main Frame
    private JFrame                         m_pFrame                      = null;
    
    // Tabbed pane
    private JTabbedPane                    m_pTabbedPane             = null;
    
    // Status panel
    private StatusPanel                    m_pStatusPanel            = null;

    // Image Quality panel    
    private ImageQualityPanel              m_pImageQualityPanel      = null;
    
    // Connection panel.
    private ConnectionPanel                m_pConnectionPanel        = null;
    
    // Features panel.
    private FeaturesPanel         m_pFeaturesPanel          = null;
    
    // Buttons
    private JButton                        m_pRevertButton           = null;
    private JButton                        m_pApplyButton            = null;
    
    // UICore + read one time data
    private UIInfo                m_pUIInfo                  = null;
    /**
     * Non-null exactly while the core runs; null means the service is stopped or waiting for the
     * network.
     */
    private UICore                m_pCore                   = null;
    
    // Are we waiting for a net connect?  Or disconnect?
    private boolean               m_bNotifyForConnectEvent    = false;
    private boolean               m_bNotifyForDisconnectEvent = false;

    // Service/State
    private int                   m_nState                  = 0;
    
    // Expected quit or not
    private boolean               m_bExpectedQuit           = false;

    // Connection Status
    private boolean                        m_bConnected              = false;
    
    // Packet data of a UI packet.
    private byte[]                m_pPacketData             = null;
    
    // Packet offsets and length for that data
    int                           m_nPacketOffset           = 0;
    int                           m_nPacketLength           = 0;
    
    // Action Commands
    private final static String   ACTION_APPLY              = "apply";
    private final static String   ACTION_REVERT             = "revert";
    private final static String   START_SERVICE             = "start";
    private final static String   STOP_SERVICE              = "stop";
    private final static String   DO_DIAGNOSTICS            = "diagnostics";
        
    // Classwide private constants.
    private final static int      STATE_IDLE                    = 0;
    private final static int      STATE_STARTED                 = 1;
    private final static int      STATE_CONNECTING_TO_SX        = 2;
    private final static int      STATE_CONNECTION_ESTABLISHED  = 3;
    private final static int      STATE_CONNECTED_TO_SERVER     = 4;

    /**
     * Construction without UIInfo is not allowed.
     */
    private UIFrame() { 
        // Default construction is not allowed.
    }
}
