package com.prisavo.widget;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/*
 * The AnimatedImagePanel extends the ImagePanel class by providing an animation ability.
 * Each image in the list of image files is loaded once up front and the timer then
 * cycles through the loaded images, wrapping back to the first one.
 */
public class AnimatedImagePanel extends ImagePanel implements ActionListener
{
	private Timer		m_pTimer;
	private Image[]		m_ppImage;
	private int			m_nCurrentFrame;
	private boolean		m_bIsAnimating;

	/**
	 * nDelay is the Swing timer period in milliseconds. ppImageList needs at least one entry,
	 * since each tick indexes frame 0.
	 */
	public AnimatedImagePanel(int nDelay, String[] ppImageList)
	{
		// create the animation timer and set the delay time
		m_pTimer = new Timer(nDelay, this);

		// create the image array
		m_ppImage = new Image[ppImageList.length];

		// set the current frame and animating flag
		m_nCurrentFrame = 0;
		m_bIsAnimating = false;

		// start at the last image in the list and work towards the first image
		// loading each image, so the first image is the one left displayed
		for (int i = ppImageList.length-1; i >= 0; i--)
		{
			// set the image through the image panel (without pre-loading)
			SetImage(ppImageList[i]);
			// the current image is in the image panel so save it away
			m_ppImage[i] = GetCurrentImage();
		}

		repaint();
	}

	// start the animation
	public void StartAnimation()
	{
		m_bIsAnimating = true;
		m_pTimer.start();
	}

	// stop the animation
	public void StopAnimation()
	{
		// The flag follows start and stop calls, not the timer's own state.
		m_bIsAnimating = false;
		m_pTimer.stop();
	}

	// a simple query to see if we are currently animating or not
	public boolean IsAnimating()
	{
		return m_bIsAnimating;
	}

	// return the preferred size of the image
	public Dimension getPreferredSize()
	{
		return super.getPreferredSize();
	}

	public void actionPerformed(ActionEvent pEvent)
	{
		// Past the last frame the index wraps to 0, so a single image redisplays itself on every
		// tick.
		m_nCurrentFrame++;

		// advance to the next image
		if (m_nCurrentFrame < m_ppImage.length)
		{
			// simply show the already loaded image.  There is no need to reload it
			SetImage(m_ppImage[m_nCurrentFrame]);
		}
		else
		{
			m_nCurrentFrame = 0;
			SetImage(m_ppImage[m_nCurrentFrame]);
		}

		// SetImage only replaces the stored image, so this repaint is what shows the new frame.
		repaint();
	}
}
