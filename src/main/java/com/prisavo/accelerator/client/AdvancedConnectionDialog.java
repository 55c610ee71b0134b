/*
 * Shows a modal dialog that lets the user edit a server host name, server port and local port,
 * prefilled from the caller's values. OK runs parseAndValidateInput, which stores the parsed ports
 * in two fields only when every check passes. actionPerformed then hands the host text and those
 * ports to the owning ConnectionPanel through SetConnectInfo and closes the dialog. Any failed
 * check shows an error message and leaves the dialog open for correction, while Cancel closes it
 * without touching the panel.
 */
package com.prisavo.accelerator.client;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.graphics.GraphicsUtilities;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class
AdvancedConnectionDialog
	implements ActionListener
{

	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	public
	AdvancedConnectionDialog(ConnectionPanel	pConnectionPanel,
							 String				pServerName,
							 int				nServerPort,
							 int				nLocalPort)
	{
		// Kept so the OK handler can push accepted values back to the panel that opened the
		// dialog.
		m_pConnectionPanel = pConnectionPanel;
		constructUI(pConnectionPanel, pServerName, nServerPort, nLocalPort);
	}


	//--------------------------------------------------------------------------
	/**
	 * Construct the user interface
	 */
	//--------------------------------------------------------------------------
	public void
	constructUI(ConnectionPanel	pParentPanel,
				String			pServerName,
				int				nServerPort,
				int				nLocalPort)
	{
		Frame		pRootFrame = GraphicsUtilities.GetRootFrame(pParentPanel);
		JLabel		pDescLabel1, pDescLabel2,
					pServerHostnameLabel, pServerPortLabel, pLocalPortLabel;

		// Construct the container dialog.
		m_pDialog = new JDialog(pRootFrame, StringTable.Connection, true);
		// The window size comes from GUICoordinates, while the components below use fixed pixel
		// positions that must fit inside it.
		m_pDialog.setSize(
			GUICoordinates.GetParameter(
				GUICoordinates.CONNECTION_DIALOG__WINDOW__WIDTH),
			GUICoordinates.GetParameter(
				GUICoordinates.CONNECTION_DIALOG__WINDOW__HEIGHT));
		m_pDialog.setResizable(false);

		// Create the necessary components.
		pDescLabel1 = new JLabel(StringTable.Connection_Desc_1);
		pDescLabel2 = new JLabel(StringTable.Connection_Desc_2);

		pServerHostnameLabel = new JLabel(StringTable.Server_Hostname);
		pServerPortLabel = new JLabel(StringTable.Server_Port);
		pLocalPortLabel = new JLabel(StringTable.Local_Port);

		m_pServerTextArea = new JTextField(pServerName);
		m_pServerPortTextArea = new JTextField(Integer.toString(nServerPort));
		m_pLocalPortTextArea = new JTextField(Integer.toString(nLocalPort));

		m_pOkButton = new JButton(StringTable.Generic_Ok);
		// Both buttons report to actionPerformed, which tells them apart by these command strings.
		m_pOkButton.setActionCommand(ACTION_OK);
		m_pCancelButton = new JButton(StringTable.Generic_Cancel);
		m_pCancelButton.setActionCommand(ACTION_CANCEL);

		m_pOkButton.addActionListener(this);
		m_pCancelButton.addActionListener(this);

		// Layout and add components to the content pane.
		pDescLabel1.setLocation(10, 5);
		pDescLabel1.setSize(390, 20);
		pDescLabel2.setLocation(10, 20);
		pDescLabel2.setSize(390, 20);

		pServerHostnameLabel.setLocation(10, 60);
		pServerHostnameLabel.setSize(150, 20);
		pServerPortLabel.setLocation(230, 60);
		pServerPortLabel.setSize(150, 20);

		m_pServerTextArea.setLocation(10, 80);
		m_pServerTextArea.setSize(210, 20);
		m_pServerPortTextArea.setLocation(230, 80);
		m_pServerPortTextArea.setSize(75, 20);

		pLocalPortLabel.setLocation(10, 120);
		pLocalPortLabel.setSize(90, 20);

		m_pLocalPortTextArea.setLocation(10, 140);
		m_pLocalPortTextArea.setSize(75, 20);

		m_pOkButton.setLocation(140, 170);
		m_pOkButton.setSize(80, 25);
		m_pCancelButton.setLocation(230, 170);
		m_pCancelButton.setSize(80, 25);

		// With a null layout, the setLocation and setSize calls above are each component's only
		// placement, so a new component needs both or it stays at zero size.
		m_pDialog.getContentPane().setLayout(null);
		m_pDialog.getContentPane().add(pDescLabel1);
		m_pDialog.getContentPane().add(pDescLabel2);
		m_pDialog.getContentPane().add(pServerHostnameLabel);
		m_pDialog.getContentPane().add(pServerPortLabel);
		m_pDialog.getContentPane().add(m_pServerTextArea);
		m_pDialog.getContentPane().add(m_pServerPortTextArea);
		m_pDialog.getContentPane().add(pLocalPortLabel);
		m_pDialog.getContentPane().add(m_pLocalPortTextArea);
		m_pDialog.getContentPane().add(m_pOkButton);
		m_pDialog.getContentPane().add(m_pCancelButton);

		// The dialog is modal, so this call blocks the constructor until OK with valid input or
		// Cancel disposes the dialog.
		m_pDialog.show();

	}/* constructUI()*/


	//--------------------------------------------------------------------------
	/**
	 * Process action events.
	 */
	//--------------------------------------------------------------------------
	public void
	actionPerformed(ActionEvent pEvent)
	{
		if (pEvent.getActionCommand().equals(ACTION_OK))
		{
			// Only one error is reported per click: the single code returned by the validation
			// pass.
			switch (parseAndValidateInput())
			{
				case ERR_NoError:
					// The host is passed as typed, untrimmed, and the ports are the ones just
					// stored by the validation.
					m_pConnectionPanel.SetConnectInfo(
						m_pServerTextArea.getText(),
						m_nNewServerPort,
						m_nNewLocalPort);
					// The dialog is hidden and disposed only after SetConnectInfo has the new
					// values.
					m_pDialog.hide();
					m_pDialog.dispose();
					break;
				case ERR_NullServer:
					JOptionPane.showMessageDialog(m_pDialog,
												  StringTable.Invalid_Server,
												  StringTable.Generic_Error,
												  JOptionPane.ERROR_MESSAGE);
					break;
				case ERR_InvalidServerPort:
					JOptionPane.showMessageDialog(m_pDialog,
												  StringTable.Bad_Server_Port,
												  StringTable.Generic_Error,
												  JOptionPane.ERROR_MESSAGE);
					break;
				case ERR_InvalidLocalPort:
					JOptionPane.showMessageDialog(m_pDialog,
												  StringTable.Bad_Local_Port,
												  StringTable.Generic_Error,
												  JOptionPane.ERROR_MESSAGE);
					break;
				default:
					DEBUG.ASSERT(false,
						"parseAndValidateInput returned a wierd value.");
					break;
			}/* switch */
		}
		else
		if (pEvent.getActionCommand().equals(ACTION_CANCEL))
		{
			m_pDialog.hide();
			m_pDialog.dispose();
		}
	}/* actionPerformed() */


	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	private int
	parseAndValidateInput()
	{
		// Each check runs in turn and assigns nError outright, so a later failure overrides an
		// earlier one. With an empty host and server port "70000" the result is
		// ERR_InvalidServerPort, and a bad local port beats both.
		int		nNewServerPort = 0;
		int		nNewLocalPort = 0;
		int		nError = ERR_NoError;

		// Check the server name.
		if (m_pServerTextArea.getText() == null ||
			m_pServerTextArea.getText().length() < 1)
		{
			nError = ERR_NullServer;
		}

		// Check the server port.
		try
		{
			nNewServerPort = Integer.parseInt(m_pServerPortTextArea.getText());

			// Ports must lie in 1 to 65535. "0" fails here, while "abc" or an empty field throws
			// NumberFormatException and ends in the same error code.
			if (nNewServerPort < 1 || nNewServerPort > 65535)
			{
				nError = ERR_InvalidServerPort;
			}
		}
		catch (NumberFormatException pNumberFormatException)
		{
			nError = ERR_InvalidServerPort;
		}

		// Check the local port.
		try
		{
			nNewLocalPort = Integer.parseInt(m_pLocalPortTextArea.getText());

			if (nNewLocalPort < 1 || nNewLocalPort > 65535)
			{
				nError = ERR_InvalidLocalPort;
			}
		}
		catch (NumberFormatException pNumberFormatException)
		{
			nError = ERR_InvalidLocalPort;
		}

		// The fields are updated only on full success, so the OK branch never reads ports from a
		// failed parse.
		if (nError == ERR_NoError)
		{
			//"return" values as the IP string and String ports were
			// successfully parsed.
			m_nNewServerPort = nNewServerPort;
			m_nNewLocalPort = nNewLocalPort;
		}

		return (nError);

	}/* parseAndValidateInput() */



	private ConnectionPanel		m_pConnectionPanel;
	private JDialog				m_pDialog;
	private JTextField			m_pServerTextArea;
	private JTextField			m_pServerPortTextArea;
	private JTextField			m_pLocalPortTextArea;
	private JButton				m_pOkButton;
	private JButton				m_pCancelButton;

	/**
	 * Set by parseAndValidateInput only on success and read right after by the OK branch.
	 */
	private int					m_nNewServerPort;
	private int					m_nNewLocalPort;

	private static final String	ACTION_OK = "ok";
	private static final String ACTION_CANCEL = "cancel";

	/**
	 * Result codes of parseAndValidateInput; each non-zero code selects one error message in
	 * actionPerformed.
	 */
	private static final int	ERR_NoError = 0;
	private static final int	ERR_NullServer = 1;
	private static final int	ERR_InvalidServerPort = 2;
	private static final int	ERR_InvalidLocalPort = 3;



}/* class AdvancedConnectionDialog */
