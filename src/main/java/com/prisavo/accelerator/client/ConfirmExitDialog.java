/*
 * Asks the user whether to exit and reports the answer through a caller-supplied BooleanPointer.
 * The dialog is modal and shown from the constructor, so when construction returns the choice is
 * already in the pointer: true only if the Exit button was pressed.
 */
package com.prisavo.accelerator.client;

import com.prisavo.util.pointer.BooleanPointer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class
ConfirmExitDialog
	extends JDialog
	implements ActionListener
{

	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	public
	ConfirmExitDialog(Frame				pParent,
					  BooleanPointer	pExitPointer)
	{
		super(pParent, true);
		m_pExitPointer = pExitPointer;
		// Reset first so that closing the window without pressing a button reads as do not exit.
		m_pExitPointer.m_Value = false;

		constructUI();
	}


	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	public void
	actionPerformed(ActionEvent pAction)
	{
		// Any command other than the exit command, including the Don't Exit button, stores false.
		if (pAction.getActionCommand().equals(m_pExitAction))
		{
			m_pExitPointer.m_Value = true;
		}
		else
		{
			m_pExitPointer.m_Value = false;
		}
		// Disposing ends the modal wait in constructUI and so lets the constructor return.
		dispose();
	}


	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	private void
	constructUI()
	{
		JLabel	pExitLabel = new JLabel(StringTable.Confirm_Exit_Q);
		JPanel	pNorthPanel = new JPanel();
		JPanel	pSouthPanel = new JPanel();

		m_pExitButton = new JButton(StringTable.Exit_Button);
		m_pExitButton.setActionCommand(m_pExitAction);
		m_pExitButton.addActionListener(this);

		m_pDontExitButton = new JButton(StringTable.Dont_Exit_Button);
		m_pDontExitButton.setActionCommand(m_pDontExitAction);
		m_pDontExitButton.addActionListener(this);

		// Two equal rows: the question label centred on top and both buttons side by side below.
		getContentPane().setLayout(new GridLayout(2, 1));

		getContentPane().add(pNorthPanel);
		getContentPane().add(pSouthPanel);

		pNorthPanel.setLayout(new BorderLayout());
		pNorthPanel.add(pExitLabel, BorderLayout.CENTER);

		pSouthPanel.setLayout(new FlowLayout());
		pSouthPanel.add(m_pExitButton);
		pSouthPanel.add(m_pDontExitButton);

		pack();
		// For this modal dialog the call blocks until actionPerformed disposes it.
		setVisible(true);

	}/* constructUI() */


	BooleanPointer	m_pExitPointer;
	JButton			m_pExitButton;
	JButton			m_pDontExitButton;

	String			m_pExitAction = "EXIT";
	String			m_pDontExitAction = "DONT_EXIT";

}/* class ConfirmExitDialog */
