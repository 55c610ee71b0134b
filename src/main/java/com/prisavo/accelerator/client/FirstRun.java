/*
 * A first-run window that shows connection and login fields seeded from a UIInfo and lets the user
 * save them or quit. The constructor builds the frame and shows it at once. Another thread then
 * calls Wait, which blocks until the Apply handler copies the login fields back into UIInfo,
 * disposes the frame and calls Notify. Exit ends the process, so in that case Wait never returns.
 * The m_bApplied flag, guarded by this object's monitor, is the only state shared between the two
 * threads.
 */
package com.prisavo.accelerator.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FirstRun extends JFrame implements ActionListener
{
  private UIInfo              m_pUIInfo;
  private ConnectionPanel     m_pConnectionPanel;
  /**
   * Set only by Notify and read by Wait under the same monitor. Because the flag persists, a
   * Notify that happens before Wait is not lost.
   */
  private boolean             m_bApplied = false;

  private static final String APPLY = "APPLY";
  private static final String EXIT  = "EXIT";

  public FirstRun(UIInfo pUIInfo)
  {
    m_pUIInfo        = pUIInfo;
    m_pConnectionPanel = new ConnectionPanel(m_pUIInfo.GetUsername(),
                                             m_pUIInfo.GetPassword(),
                                             m_pUIInfo.LoginRequired(),
                                             m_pUIInfo.SavePassword(),
                                             m_pUIInfo.GetServer(),
                                             m_pUIInfo.GetPort(),
                                             m_pUIInfo.GetLocalPort(),
                                             false );
    JLabel pInfo1          = new JLabel(StringTable.First_Run_Info_1);
    JLabel pInfo2          = new JLabel(StringTable.First_Run_Info_2);
    JLabel pInfo3          = new JLabel(StringTable.First_Run_Info_3);
    JLabel pInfo4          = new JLabel(StringTable.First_Run_Info_4);
    JPanel pNorthPanel     = new JPanel();
    // Four rows, one for each info label added below.
    pNorthPanel.setLayout(new GridLayout(4,1));
    pNorthPanel.add(pInfo1);
    pNorthPanel.add(pInfo2);
    pNorthPanel.add(pInfo3);
    pNorthPanel.add(pInfo4);

    JButton pApplyButton = new JButton(StringTable.Save_And_Continue);
    pApplyButton.setActionCommand(APPLY);
    pApplyButton.addActionListener(this);
    JButton pExitButton  = new JButton(StringTable.Generic_Exit);
    pExitButton.setActionCommand(EXIT);
    pExitButton.addActionListener(this);
    JPanel pSouthPanel   = new JPanel();
    // Exit is added before Apply, so it sits to the left under the panel's default flow layout.
    pSouthPanel.add(pExitButton);
    pSouthPanel.add(pApplyButton);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(pNorthPanel,BorderLayout.NORTH);
    getContentPane().add(m_pConnectionPanel,BorderLayout.CENTER);
    getContentPane().add(pSouthPanel,BorderLayout.SOUTH);                            
    setTitle(StringTable.User_Info);
    setLocation(200,200);
    setSize(GUICoordinates.GetParameter(GUICoordinates.FIRST_RUN_FRAME__WIDTH),
            GUICoordinates.GetParameter(GUICoordinates.FIRST_RUN_FRAME__HEIGHT));
    setResizable(false);
    // The frame appears as soon as it is constructed, so the caller's next step is usually Wait.
    setVisible(true);
  }

  /**
   * Blocks the calling thread until Notify has been called, before or during this call. An
   * interruption or an early wake-up is swallowed and the wait goes on.
   */
  public synchronized void Wait()
  {
    while (false == m_bApplied)
    {
      try
      { 
        wait();
      }
      catch (Exception e)
      {
      }
    }
  }

  public synchronized void Notify()
  {
    m_bApplied = true;
    // Wakes a single thread blocked in Wait, which then sees the flag set and returns.
    notify();
  }

  public void actionPerformed(ActionEvent pEvent)
  {
    if (pEvent.getActionCommand().equals(APPLY))
    {
      // The login values are stored before Notify runs, so the thread released from Wait already
      // sees them in UIInfo.
      m_pUIInfo.SetLoginInfo( m_pConnectionPanel.GetUsername(),
                              m_pConnectionPanel.GetPassword(),
                              m_pConnectionPanel.IsLoginRequired(),
                              m_pConnectionPanel.IsSavePassword() );
      
      dispose();
      Notify();
    }
    else if(pEvent.getActionCommand().equals(EXIT))
    {
      // Terminates the JVM with status 0, so any thread blocked in Wait never resumes.
      System.exit(0);
    }    
  }
}
