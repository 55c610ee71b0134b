/*
 * Builds and immediately shows a non-modal about box: an image on the left and a seven-row text
 * column of product name, version, credit and rights lines. The constructor does all the work, so
 * creating an instance is enough to display it.
 */
package com.prisavo.accelerator.client;

import com.prisavo.widget.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public
class AboutDialog
	extends JDialog
{

	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	public
	AboutDialog(Frame pParent)
	{
		// Passing false makes the dialog non-modal, so the constructor returns while the box stays
		// on screen.
		super(pParent, false);
		constructUI();
	}

	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	private void
	constructUI()
	{
		ImagePanel	pImagePanel;
		String		pImage;
		JPanel		pEastPanel;

		pImagePanel = new ImagePanel();
		// The relative image path is appended with no leading separator, so APPLICATION_PATH must
		// end with one.
		pImage = new StringBuffer().
			append(StringConstants.APPLICATION_PATH).append("images/anim/0.gif").toString();
		pImagePanel.SetImagePreloaded(pImage);


		// Each space-filled label acts as a spacer row, and its preferred width also widens the
		// text column that pack() measures.
		JLabel pBlankLine = new JLabel(
"                                                                ");
		JLabel pBlankLine2 = new JLabel(
"                                                                ");

		JLabel pProductName = new JLabel(StringConstants.PRODUCT);
		// The bold product name stands out over the 11-point rows.
		pProductName.setFont(new Font("Dialog", Font.BOLD, 14));
		JLabel pProductVersion = new JLabel(StringTable.Version_Colon +
											StringConstants.VERSION);
		pProductVersion.setFont(new Font("Dialog", Font.PLAIN, 11));

		JLabel pPoweredBy = new JLabel("Powered by Acme");
		pPoweredBy.setFont(new Font("Dialog", Font.PLAIN, 11));
		JLabel pCopyright = new JLabel("Copyright 2004 Acme Corp.");
		pCopyright.setFont(new Font("Dialog", Font.PLAIN, 11));
		JLabel pRightsReserved = new JLabel("All Rights Reserved");
		pRightsReserved.setFont(new Font("Dialog", Font.PLAIN, 11));


		pEastPanel = new JPanel();
		// Seven rows match the seven labels added below, and GridLayout gives every row the same
		// height.
		pEastPanel.setLayout(new GridLayout(7, 1));
		pEastPanel.add(pProductName);
		pEastPanel.add(pProductVersion);
		pEastPanel.add(pBlankLine);
		pEastPanel.add(pPoweredBy);
		pEastPanel.add(pCopyright);
		pEastPanel.add(pRightsReserved);
		pEastPanel.add(pBlankLine2);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pImagePanel, BorderLayout.WEST);
		getContentPane().add(pEastPanel, BorderLayout.CENTER);

		// pack() sizes the dialog to its contents before resizing is locked.
		pack();
		setResizable(false);
		setVisible(true);

	}/* constructUI() */

}/* class AboutDialog */
