/*
 * Swing panel that edits login credentials on screen and holds the server connection settings off
 * screen. Every constructor ends up in construct, which builds and lays out the widgets through
 * constructPanel and then stores the server, server port and local port in fields, because the
 * panel has no widgets for them. The login-required box controls, through stateChanged, whether
 * the username, password and save-password widgets are enabled. The Advanced button is added only
 * when asked for, and it opens AdvancedConnectionDialog with the current server values. Callers
 * read results back through the Get and Is methods.
 */
package com.prisavo.accelerator.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ConnectionPanel
    extends JPanel
    implements ChangeListener, ActionListener
{
    /**
     * Credential widgets. stateChanged enables or disables them, together with m_pSavePasswordBox,
     * to match m_pLoginRequiredBox.
     */
    private JLabel m_pLoginLabel;
    private JLabel m_pPasswordLabel;
    private JTextField m_pUsernameField;
    private JPasswordField m_pPasswordField;
    private JCheckBox m_pLoginRequiredBox;
    private JCheckBox m_pSavePasswordBox;
    private JButton m_pAdvancedButton;
    
    /**
     * Connection settings kept as plain fields rather than widgets. They are set at construction
     * or by either SetConnectInfo overload, returned by the getters, and passed to the advanced
     * dialog.
     */
    private String m_pServer;
    private int m_nServerPort;
    private int m_nLocalListeningPort;
    /**
     * Set only by the UIInfo constructors. The constructors that take explicit values leave it
     * null.
     */
    private UIInfo m_pUIInfo;
    
    /**
     * Action command that links the Advanced button to its branch in actionPerformed. Both places
     * must use this same string.
     */
    private static final String ACTION_ADVANCED = "advanced";

    /**
     * Builds the panel from explicit values with no UIInfo attached. For example, passing false
     * for bShowAdvanced sizes the fields from the FIELD coordinate keys instead of the NFR keys
     * and leaves the Advanced button off the panel.
     */
    public ConnectionPanel (String pUsername, String pPassword,
        boolean bLoginRequired, boolean bSavePassword, String pServer,
        int nServerPort, int nLocalListeningPort, boolean bShowAdvanced)
    {
        construct (pUsername, pPassword, bLoginRequired, bSavePassword,
            pServer, nServerPort, nLocalListeningPort, bShowAdvanced);
        m_pUIInfo = null;
    }

    public ConnectionPanel (UIInfo pUIInfo, boolean bShowAdvanced)
    {
        // Copies every setting out of the UIInfo at construction time. Later changes to the UIInfo
        // do not reach the panel's widgets or fields.
        this (pUIInfo.GetUsername(), pUIInfo.GetPassword(),
            pUIInfo.LoginRequired(), pUIInfo.SavePassword(),
            pUIInfo.GetServer(), pUIInfo.GetPort(),
            pUIInfo.GetLocalPort(), bShowAdvanced);
        // The delegated constructor has just set this field to null, so the UIInfo is recorded
        // only after it returns.
        m_pUIInfo = pUIInfo;
    }

    public ConnectionPanel (UIInfo pUIInfo)
    {
        // Shows the Advanced button by default.
        this (pUIInfo, true);
    }

    /**
     * Behaves like the first constructor with the Advanced button shown, except that m_pUIInfo
     * keeps its default null instead of being assigned.
     */
    public ConnectionPanel (String pUsername, String pPassword,
        boolean bLoginRequired, boolean bSavePassword, String pServer,
        int nServerPort, int nLocalListeningPort)
    {
        construct (pUsername, pPassword, bLoginRequired, bSavePassword,
            pServer, nServerPort, nLocalListeningPort, true);
    }

    /**
     * Shared constructor body. It builds the widgets first and then fills the connection fields,
     * which constructPanel does not touch.
     */
    private void construct (String pUsername, String pPassword,
        boolean bLoginRequired, boolean bSavePassword, String pServer,
        int nServerPort, int nLocalListeningPort, boolean bShowAdvanced)
    {
        constructPanel (pUsername, pPassword, bLoginRequired, bSavePassword,
            bShowAdvanced);
        m_pServer = pServer;
        m_nServerPort = nServerPort;
        m_nLocalListeningPort = nLocalListeningPort;
    }

    /**
     * Updates only the off-screen connection values. The credential widgets keep whatever the user
     * typed.
     */
    public void SetConnectInfo (String pServer, int nServerPort, int nLocalPort)
    {
        m_pServer = pServer;
        m_nServerPort = nServerPort;
        m_nLocalListeningPort = nLocalPort;
    }

    /**
     * Replaces everything the panel holds. Setting the login box to a different state fires its
     * change event, so stateChanged brings the credential widgets back in line. Setting it to the
     * state it already has changes nothing.
     */
    public void SetConnectInfo (String pUsername, String pPassword,
        String pServer, int nServerPort, int nLocalPort,
        boolean bLoginRequired, boolean bSavePassword)
    {
        m_pUsernameField.setText (pUsername);
        m_pPasswordField.setText (pPassword);
        m_pServer = pServer;
        m_nServerPort = nServerPort;
        m_nLocalListeningPort = nLocalPort;
        m_pLoginRequiredBox.setSelected (bLoginRequired);
        m_pSavePasswordBox.setSelected (bSavePassword);
    }

    public String GetUsername()
    {
        return m_pUsernameField.getText();
    }

    /**
     * JPasswordField returns a char array, and a new String is built from it. An empty field
     * therefore gives an empty string, not null.
     */
    public String GetPassword()
    {
        return new String(m_pPasswordField.getPassword());
    }

    public String GetServer()
    {
        return m_pServer;
    }

    public int GetServerPort()
    {
        return m_nServerPort;
    }

    public int GetLocalPort()
    {
        return m_nLocalListeningPort;
    }

    public boolean IsLoginRequired()
    {
        return m_pLoginRequiredBox.isSelected();
    }

    public boolean IsSavePassword()
    {
        return m_pSavePasswordBox.isSelected();
    }

    /**
     * Only the Advanced command is handled, and any other command is ignored. The dialog receives
     * this panel and the current connection values, not the UIInfo.
     */
    public void actionPerformed (ActionEvent pActionEvent)
    {
        String pActionCommand = pActionEvent.getActionCommand();

        if (pActionCommand.equals (ACTION_ADVANCED))
        {
            new AdvancedConnectionDialog (this,
                m_pServer, m_nServerPort,
                m_nLocalListeningPort);
        }
    }
                
    /**
     * Swing calls this for every change on either checkbox, and constructPanel calls it once
     * directly. Each credential widget, including the save-password box, is enabled exactly when
     * the login box is selected. For example, clearing the box greys out both labels, both fields
     * and the save-password box.
     */
    public void stateChanged (ChangeEvent pEvent)
    {
        Object pEventSource = pEvent.getSource();

        if (pEventSource == m_pLoginRequiredBox)
        {
            m_pLoginLabel.setEnabled (m_pLoginRequiredBox.isSelected());
            m_pPasswordLabel.setEnabled (m_pLoginRequiredBox.isSelected());
            m_pUsernameField.setEnabled (m_pLoginRequiredBox.isSelected());
            m_pPasswordField.setEnabled (m_pLoginRequiredBox.isSelected());
            m_pSavePasswordBox.setEnabled (m_pLoginRequiredBox.isSelected());
        }
        else if (pEventSource == m_pSavePasswordBox)
        {
        }
    }

    /**
     * Creates, wires, initialises and places every widget. Listeners are attached before
     * setSelected, so a state change during initialisation already reaches stateChanged.
     */
    private void constructPanel (String pUsername, String pPassword,
        boolean bLoginRequired, boolean bSavePassword, boolean bShowAdvanced)
    {
        // Allocate all UI elements
        m_pLoginLabel = new JLabel (StringTable.Username_Colon);
        m_pPasswordLabel = new JLabel (StringTable.Password_Colon);
        m_pUsernameField = new JTextField(pUsername);
        m_pPasswordField = new JPasswordField(pPassword);
        m_pLoginRequiredBox = new JCheckBox (StringTable.Login_Required);
        m_pSavePasswordBox = new JCheckBox (StringTable.Save_Password);
        m_pAdvancedButton = new JButton (StringTable.Advanced_Ellipses);

        // Add listeners
        m_pLoginRequiredBox.addChangeListener (this);
        m_pSavePasswordBox.addChangeListener (this);
        m_pAdvancedButton.setActionCommand(ACTION_ADVANCED);
        m_pAdvancedButton.addActionListener (this);

        // Initialize
        m_pLoginRequiredBox.setSelected (bLoginRequired);
        m_pSavePasswordBox.setSelected (bSavePassword);
        // A box already in the asked state fires no change event, so the credential widgets are
        // matched to the login box once here.
        stateChanged (new ChangeEvent (m_pLoginRequiredBox));

        // Set locations and sizes
        m_pLoginLabel.setLocation (10, 45);
        // Widget sizes come from GUICoordinates lookups where a key exists and from fixed numbers
        // otherwise. Positions are fixed pixel offsets inside the panel.
        m_pLoginLabel.setSize (GUICoordinates.GetParameter(
            GUICoordinates.CONNECTION_DIALOG__LOGIN_REQUIRED__WIDTH),
            GUICoordinates.GetParameter(
            GUICoordinates.CONNECTION_DIALOG__LOGIN_REQUIRED__HEIGHT));
        m_pPasswordLabel.setLocation (10, 75);
        m_pPasswordLabel.setSize (100, 30);
        m_pLoginRequiredBox.setLocation(10, 10);
        m_pLoginRequiredBox.setSize (GUICoordinates.GetParameter(
            GUICoordinates.CONNECTION_DIALOG__LOGIN_BOX_TEXT__WIDTH), 
            GUICoordinates.GetParameter(
            GUICoordinates.CONNECTION_DIALOG__LOGIN_BOX_TEXT__HEIGHT));

        // bShowAdvanced chooses between two sets of field sizes. The positions are the same in
        // both branches.
        if (bShowAdvanced)
        {
            m_pUsernameField.setLocation (100, 50);
            m_pUsernameField.setSize (GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__USERNAME_NFR_WIDTH), 
                GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__USERNAME_NFR_HEIGHT));
            m_pPasswordField.setLocation (100, 80);
            m_pPasswordField.setSize (GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__PASSWORD_NFR_WIDTH),
                GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__PASSWORD_NFR_HEIGHT));
        }
        else
        {
            m_pUsernameField.setLocation (100, 50);
            m_pUsernameField.setSize (GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__USERNAME_FIELD__WIDTH), 
                GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__USERNAME_FIELD__HEIGHT));
            m_pPasswordField.setLocation (100, 80);
            m_pPasswordField.setSize (GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__PASSWORD_FIELD__WIDTH),
                GUICoordinates.GetParameter(
                GUICoordinates.CONNECTION_DIALOG__PASSWORD_FIELD__HEIGHT));
        }

        m_pSavePasswordBox.setLocation (10, 110);
        m_pSavePasswordBox.setSize (280, 30);
        // The button is positioned and sized even when it is not added below.
        m_pAdvancedButton.setLocation
            (GUICoordinates.GetParameter 
            (GUICoordinates.CONNECTION_DIALOG__ADVANCED_BUTTON__X_LOCATION),
            GUICoordinates.GetParameter
            (GUICoordinates.CONNECTION_DIALOG__ADVANCED_BUTTON__Y_LOCATION)); 
        m_pAdvancedButton.setSize
            (GUICoordinates.GetParameter
            (GUICoordinates.CONNECTION_DIALOG__ADVANCED_BUTTON__WIDTH),
            GUICoordinates.GetParameter
            (GUICoordinates.CONNECTION_DIALOG__ADVANCED_BUTTON__HEIGHT));

        // Make sure the layout is null,
        // since we're absolutely positioning everything
        setLayout (null);

        // Add the components to this panel.
        add (m_pLoginLabel);
        add (m_pPasswordLabel);
        add (m_pLoginRequiredBox);
        add (m_pUsernameField);
        add (m_pPasswordField);
        add (m_pSavePasswordBox);
        // Added last and only when asked for. With bShowAdvanced false, the button still exists
        // and has its listener but never appears.
        if (bShowAdvanced) add (m_pAdvancedButton);
    }

    /**
     * Leaves every widget null. Because it is private, nothing outside this class can create an
     * instance this way.
     */
    private ConnectionPanel()
    {
        // Protect default constructor
    }
}
