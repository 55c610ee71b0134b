/*
 * Swing panel holding one check box, preset from the constructor argument, whose current state
 * GetMentionMinorUpdates reads back.
 */
package com.prisavo.accelerator.client;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class UpdatePanel extends JPanel
{

    public UpdatePanel(boolean bMentionMinorUpdates)
    {
        m_pMinorUpdateBox = new JCheckBox(StringTable.Minor_Updates, bMentionMinorUpdates);
        add(m_pMinorUpdateBox);
    }

    public boolean GetMentionMinorUpdates()
    {
        return m_pMinorUpdateBox.isSelected();
    }

    private JCheckBox m_pMinorUpdateBox;
}
