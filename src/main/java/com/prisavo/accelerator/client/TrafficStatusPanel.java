/*
 * Shows a status label and an animation that runs while traffic arrives. Callers set the label
 * text from StringTable through the Accel methods. TrafficEvent raises a counter and starts the
 * animation and the timer. Each timer tick runs updateImage, which uses up one count, then stops
 * the animation and the timer once the count reaches zero.
 */
package com.prisavo.accelerator.client;

import com.prisavo.widget.AnimatedImagePanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Panel that displays current traffic status
 */
public class TrafficStatusPanel extends JPanel 
	implements ActionListener {
	
	// constants ------------
	/**
	 * The period between animation frame rotations
	 */
	static final int ANIMATION_FRAME_INTERVAL = 50;
	
	/**
	 * A Swing Timer fires on the event dispatch thread every 50 ms and calls actionPerformed. It
	 * is started only by TrafficEvent and stopped only by updateImage.
	 */
	private Timer m_pTimer = new Timer(ANIMATION_FRAME_INTERVAL, this);
	
	/**
	 * Counts the timer ticks of animation still owed. TrafficEvent raises it and each tick lowers
	 * it; it never goes above 21.
	 */
	private int m_nTrafficEventCount = 0;
	
	/**
	 * The animated image
	 */
	private AnimatedImagePanel m_pAnimatedImagePanel = new AnimatedImagePanel(100,
	                new String[] {  StringConstants.APPLICATION_PATH + "images/anim/0.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/1.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/2.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/3.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/4.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/5.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/6.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/7.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/8.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/9.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/10.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/11.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/12.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/13.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/14.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/15.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/16.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/17.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/18.gif",
	                                StringConstants.APPLICATION_PATH + "images/anim/19.gif"});
	/**
	 * The label showing acceleration status
	 */
	private JLabel m_pLabel; 
	
	// private member functions ------------
	 /**
	 * Updates the animation on the panel
	 */
	private synchronized void updateImage()
	{
		// While ticks are owed, the animation is restarted if something else stopped it, so it
		// keeps running.
		if(m_nTrafficEventCount>0)
		{
			if(!m_pAnimatedImagePanel.IsAnimating())
			{
				m_pAnimatedImagePanel.StartAnimation();
			}
			// One tick is used per call. Example: three events from zero set the count to 3; the
			// ticks take it to 2, 1 and 0, and the fourth tick stops everything, about 200 ms
			// later.
			m_nTrafficEventCount--;
		}
		else
		{
			if(m_pAnimatedImagePanel.IsAnimating())
			{
				m_pAnimatedImagePanel.StopAnimation();
				// The timer is stopped here, with the animation, so it does not keep firing while
				// idle. The next TrafficEvent from zero starts both again.
				m_pTimer.stop();
			}
		}
	}
	
	// interface wrappers --------------------
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent pEvent) {
		updateImage();
	}
	
	// public member functions -----------------
	/**
	 * Constructor
	 */
	public TrafficStatusPanel()
	{
		m_pAnimatedImagePanel.setSize(30,30);
		m_pAnimatedImagePanel.repaint();
		// StringTable must be filled by one of its Init methods before this runs, or the label
		// starts with null text.
		m_pLabel = new JLabel(StringTable.Accel_Off);
		m_pLabel.setAlignmentX(0.5f);
		m_pLabel.setAlignmentY(0.5f);
		// Two rows: the animation panel on top and the centred status label below.
		setLayout(new GridLayout(2,1));
		JPanel pPanel = new JPanel();
		pPanel.add(m_pAnimatedImagePanel);
		JPanel pLabelPanel = new JPanel();
		pLabelPanel.setLayout(new BorderLayout());
		pLabelPanel.add(m_pLabel, BorderLayout.CENTER);
		add(pPanel);
		add(pLabelPanel);
	}
	
	/**
	 * Called when connecting to the remote server
	 */
	public void ConnectingToServer()
	{
		m_pLabel.setText(StringTable.Accel_Connecting);
		repaint();
	}
	
	/**
	 * Called when we have connected to the remote server
	 */
	public void AccelerationOn()
	{
		m_pLabel.setText(StringTable.Accel_On);
	}
	
	/**
	 * Called when we have disconnected from the remote server
	 */
	public void AccelerationOff()
	{
		m_pLabel.setText(StringTable.Accel_Off);
		repaint();
	}
	
	public void AccelerationIdle()
	{
		m_pLabel.setText(StringTable.Accel_Idle);
		repaint();
	}
	
	public void AccelerationWaitingForNet()
	{
		m_pLabel.setText(StringTable.Accel_Wait_For_Net);
		repaint();
	}
	
	/**
	 * Notify this class that a traffic event has occurred
	 */
	public void TrafficEvent()
	{
		// A count of zero means the timer is not running, so the first event starts both the
		// animation and the timer.
		if(m_nTrafficEventCount==0)
		{
			m_pAnimatedImagePanel.StartAnimation();
			m_pTimer.start();
		}
		// Caps the count at 21, so a burst of events keeps the animation going for at most about
		// 1.05 s after the last event.
		if(m_nTrafficEventCount<=20)
		{
			m_nTrafficEventCount++;
		}
	}
}
