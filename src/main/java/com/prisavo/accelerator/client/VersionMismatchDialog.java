/*
 * Shows a modal dialog that tells the user of a major or minor version mismatch, shows the update
 * URL and offers a button that copies it to the system clipboard. The constructor stores the flag
 * and URL, then builds and shows the UI at once. Because the dialog is modal, the constructor does
 * not return until OK disposes it. The dialog listens to both of its buttons and tells them apart
 * by action command.
 */
package com.prisavo.accelerator.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VersionMismatchDialog extends JDialog
                                   implements ActionListener
{

    public VersionMismatchDialog(Frame pParent, boolean bMajorMismatch, String pUpdateURL)
    {
        super(pParent, true); //true means modal
        m_pUpdateURL = pUpdateURL;
        m_bMajorMismatch = bMajorMismatch;
        // Both fields must be set before this call, since constructUI reads them to choose the
        // message text and build the URL label.
        constructUI();
    }

    public void actionPerformed(ActionEvent pAction)
    {
        // Any command other than "ok" is handled as the copy request, and the dialog stays open
        // after copying.
        if (pAction.getActionCommand().equals(ACTION_OK))
            //The Ok button has been pressed
            dispose();
        else
        {
            //Get the URL string into the system clipboard.
            String pText = m_pUpdateURL;
            StringSelection pStringSelection = new StringSelection(pText);
            Clipboard pClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // Passing a null owner means no callback runs when another program later replaces the
            // clipboard contents.
            pClipboard.setContents(pStringSelection, null);
        }
        return;
    }

    private void constructUI()
    {
        JLabel pMessageLabel;

        if (m_bMajorMismatch)
        {
            pMessageLabel = new JLabel(StringTable.Major_VMM);
            setTitle(StringTable.Major_VMM_String);
        }
        else
        {
            pMessageLabel = new JLabel(StringTable.Minor_VMM);
            setTitle(StringTable.Minor_VMM_String);
        }

        JLabel pDownloadLabel = new JLabel(new StringBuffer().append("  ").append(m_pUpdateURL).append(" ").toString());
        JLabel pBlankLine = new JLabel("");
        JPanel pCenterPanel = new JPanel();
        JPanel pSouthPanel = new JPanel();

        // Three equal-height rows hold the message, the URL and an empty label that leaves a blank
        // row above the buttons.
        pCenterPanel.setLayout(new GridLayout(3, 1));
        pCenterPanel.add(pMessageLabel);
        pCenterPanel.add(pDownloadLabel);
        pCenterPanel.add(pBlankLine);

        JButton pOkButton = new JButton(StringTable.Generic_Ok);
        pOkButton.addActionListener(this);
        pOkButton.setActionCommand(ACTION_OK);

        JButton pCopyButton = new JButton(StringTable.Copy_Url);
        pCopyButton.addActionListener(this);
        pCopyButton.setActionCommand(ACTION_COPY);

        pSouthPanel.add(pOkButton);
        pSouthPanel.add(pCopyButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pCenterPanel, BorderLayout.CENTER);
        getContentPane().add(pSouthPanel, BorderLayout.SOUTH);
        setResizable(false);
        pack();
        // The fixed-size dialog is packed to its contents before it is shown; showing a modal
        // dialog blocks here until it is disposed.
        setVisible(true);
    }

    /* Private Data Members */
    private String m_pUpdateURL;
    private boolean m_bMajorMismatch;
    /* Local Constants */
    private static final String ACTION_OK = "ok";
    private static final String ACTION_COPY = "copy";
}
