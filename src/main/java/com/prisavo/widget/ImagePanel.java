package com.prisavo.widget;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.JPanel;

public class ImagePanel extends JPanel
{
	public boolean SetImagePreloaded(String pImageName)
	{
		// load the specified image and pre-load it so that it is completely rendered
		// before we attempt to display it.
		m_pImage = loadImage(pImageName, true);

		return (m_pImage != null);
	}

	public boolean SetImage(String pImageName)
	{
		// load the specified image and don't pre-load the image.   This will allow
		// the image to be displayed as each line is rendered to the screen.
		m_pImage = loadImage(pImageName, false);

		return (m_pImage != null);
	}

	public boolean SetImage(Image pImage)
	{
		m_pImage = pImage;

		return (m_pImage != null);
	}

	public Image GetCurrentImage()
	{
		return m_pImage;
	}

	/**
	 * Reports the image's size instead of the component's. An image must be set, and the value is
	 * -1 while the size is not yet known.
	 */
	public int getWidth()
	{
		return m_pImage.getWidth(this);
	}

	public int getHeight()
	{
		return m_pImage.getHeight(this);
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(getWidth(), getHeight());
	}

	public void paint(Graphics g)
	{
		// Passing this as observer repaints as more image data arrives. Transparent pixels show
		// the background colour.
		g.drawImage(m_pImage, 0, 0, m_pImage.getWidth(this), m_pImage.getHeight(this), getBackground(), this);
	}

	// does not load anything; always returns null
	public static Image LoadImage(String pImageName, boolean bPreloadImage)
	{
		Image pImage = null;

		return pImage;
	}

	// in order to support synchronous image loading we need a Frame to use as
	// the parent for the MediaTracker.  This is static so we don't
	// blow a bunch of resources on each image loaded.
	static private Frame s_pFrame = new Frame();
	static private MediaTracker s_pMediaTracker = null;

	// Prepare an image for rendering and wait until it is fully loaded so that
	// it won't draw in pieces.
	private static void preloadImage(Image image)
	{
		if (s_pMediaTracker == null)
		{
			// Created on the first preload and shared by all panels, tied to the static Frame.
			s_pMediaTracker = new MediaTracker(s_pFrame);
		}

		// start loading the image data
		Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, s_pFrame);

		// track the image so we can wait for it to finish loading
		s_pMediaTracker.addImage(image, 0);

		try
		{
			// An interrupt ends the wait early, and the image may be incomplete.
			s_pMediaTracker.waitForID(0);
		}
		catch (InterruptedException ie)
		{
		}

		// avoid memory leaks associated with the media tracker
		s_pMediaTracker.removeImage(image);
	} 

	// Creates an image, loading it synchronously if bPreload is set
	private static Image loadImage(String name, boolean bPreload)
	{
		Image image = Toolkit.getDefaultToolkit().getImage(name);

		if (bPreload)
		{
			preloadImage(image);
		}

		return image;
	}

	private Image m_pImage = null;
}
