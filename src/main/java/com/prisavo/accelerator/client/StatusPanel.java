/*
 * A Swing panel that holds a TrafficStatusPanel and passes each status call straight on to it. A
 * button action is handled as one more traffic event.
 */
package com.prisavo.accelerator.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class StatusPanel extends JPanel implements ActionListener {

	private TrafficStatusPanel m_pTrafficPanel = new TrafficStatusPanel();
	
	public StatusPanel() {
		add(m_pTrafficPanel);
        JButton pButton = new JButton("Click!");
        pButton.addActionListener(this);
	}
	
	public void DataXfer() {
		m_pTrafficPanel.TrafficEvent();
	}
	
	public void ConnectingToServer() {
		m_pTrafficPanel.ConnectingToServer();
	}
	
	public void AccelerationIdle() {
		m_pTrafficPanel.AccelerationIdle();
	}

	public void AccelerationOn() {
		m_pTrafficPanel.AccelerationOn();
	}
	
	public void AccelerationOff() {
		m_pTrafficPanel.AccelerationOff();
	}
	
	public void AccelerationWaitingForNet() {
		m_pTrafficPanel.AccelerationWaitingForNet();
	}

	/**
	 * Any action event this panel is registered for counts as a single traffic event, just as a
	 * DataXfer call does.
	 */
	public void actionPerformed( ActionEvent pEvent ) {
		m_pTrafficPanel.TrafficEvent();		
	}
}
