/*
 * A Swing panel of checkboxes for three on/off feature settings. The minor-update box is always
 * shown, while the ad-filter and Flash-compression boxes are shown only when the caller asks for
 * them. All three boxes are always created, so the getters and setters work on hidden boxes too.
 */
package com.prisavo.accelerator.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class FeaturesPanel extends JPanel
{
  private JCheckBox    m_pMinorUpdateBox, m_pAdFilterBox, m_pFlashCompressionBox;

  public FeaturesPanel(boolean bMentionMinorUpdates, boolean bShowAdFilterOption, 
                       boolean bShowCompressFlashOption,
                       boolean bEnableAdFilter, boolean bCompressFlash)
  {
    // Starts at 1 for the minor-update box, which is always shown, and each shown optional box
    // adds a row. For example, showing both options gives 3 rows and showing neither gives 1.
    int nRowCount = 1;
    m_pMinorUpdateBox = new JCheckBox(StringTable.Minor_Updates, bMentionMinorUpdates);
    m_pAdFilterBox = new JCheckBox(StringTable.Ad_Filter, bEnableAdFilter);
    // Hidden boxes are still built, so their getters return the initial value passed in here.
    m_pFlashCompressionBox = new JCheckBox(StringTable.Flash_Compression, bCompressFlash);

    if (bShowAdFilterOption)
    {
      nRowCount++;
    }
    if (bShowCompressFlashOption)
    {
      nRowCount++;
    }

    JPanel pNorthPanel = new JPanel();
    pNorthPanel.setLayout(new GridLayout(nRowCount, 1));
    if (bShowAdFilterOption)
    {
      pNorthPanel.add(m_pAdFilterBox);
    }
    if (bShowCompressFlashOption)
    {
      pNorthPanel.add(m_pFlashCompressionBox);
    }
    pNorthPanel.add(m_pMinorUpdateBox);
    setLayout(new BorderLayout());
    // Placing the grid at NORTH keeps the rows at their preferred height at the top instead of
    // stretching them over the whole panel.
    add(pNorthPanel, BorderLayout.NORTH);
  }

  public boolean GetMentionMinorUpdates()
  {
    return m_pMinorUpdateBox.isSelected();
  }

  public boolean GetCompressFlash()
  {
    return m_pFlashCompressionBox.isSelected();
  }

  public boolean GetFilterAds()
  {
    return m_pAdFilterBox.isSelected();
  }

  public void SetMentionMinorUpdate( boolean b )
  {
    m_pMinorUpdateBox.setSelected( b );
  }

  public void SetFilterAds( boolean b )
  {
    m_pAdFilterBox.setSelected( b );
  }

  public void SetCompressFlash( boolean b )
  {
    m_pFlashCompressionBox.setSelected( b );
  }
}
