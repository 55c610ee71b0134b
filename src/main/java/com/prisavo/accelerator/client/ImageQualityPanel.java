/*
 * Builds a panel where the user picks an image quality level from 0 to 5 on a slider and sees
 * sample images for that level. The slider's model reports changes to stateChanged, which defers
 * SampleImagePanel.SetSampleImage to the event thread so the sample follows the slider. Each paint
 * of the outer panel also preloads the images for all six levels. Sizes and label positions come
 * from GUICoordinates, so it must be initialized before construction. The nested panels receive
 * the outer panel as a back-reference, and ImageSliderPanel takes the outer panel's slider to
 * display.
 */
package com.prisavo.accelerator.client;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.widget.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageQualityPanel
extends JPanel
implements ChangeListener
{
	private       JSlider             m_pSlider;
	private       BoundedRangeModel   m_pSliderModel;
	private       SampleImagePanel    m_pSampleImagePanel;

	/**
	 * Constructor for Image Quality panel.
	 * @param bSingleSampleImage true means one sample image, false means multiple
	 */
	public ImageQualityPanel(int nImageQualitySetting, boolean bSingleSampleImage)
	{
		// The range 0 to 5 matches the six entries of each image array in SampleImagePanel.
		DEBUG.ASSERT(nImageQualitySetting>=0 && nImageQualitySetting<=5,"Image quality setting out of range.");
		m_pSliderModel = new DefaultBoundedRangeModel();
		m_pSliderModel.setMinimum(0);
		// The maximum of 5 must stay equal to the last index of m_ppJPEGImage and m_ppGIFImage.
		m_pSliderModel.setMaximum(5);
		m_pSliderModel.setValue(nImageQualitySetting);
		m_pSliderModel.setValueIsAdjusting(false);
		// The listener is registered before the slider exists, so both user drags and
		// SetSliderValue reach stateChanged through this one model.
		m_pSliderModel.addChangeListener(this);

		// The slider shares the model rather than keeping its own value. It must exist before
		// ImageSliderPanel is created below, because that panel adds m_pSlider.
		m_pSlider = new JSlider(m_pSliderModel);
		m_pSlider.setSnapToTicks(true);
		m_pSlider.setPaintTicks(true);
		m_pSlider.setSize(100,100);

		m_pSampleImagePanel = new SampleImagePanel(this,nImageQualitySetting,bSingleSampleImage);
		TextPanel pTextPanel = new TextPanel(this);
		JPanel    pCenterPanel = new JPanel();
		// With one image, the sample fills the center and the slider is pinned to the south edge.
		// With two images, a 2-by-1 grid gives the samples and the slider equal halves.
		if (bSingleSampleImage)
		{
			pCenterPanel.setLayout(new BorderLayout());
			pCenterPanel.add(m_pSampleImagePanel,BorderLayout.CENTER);
			pCenterPanel.add(new ImageSliderPanel(this),BorderLayout.SOUTH);
		}
		else
		{
			pCenterPanel.setLayout(new GridLayout(2,1));
			pCenterPanel.add(m_pSampleImagePanel);
			pCenterPanel.add(new ImageSliderPanel(this));
		}

		this.setLayout(new BorderLayout());
		this.add(pTextPanel,BorderLayout.NORTH);
		this.add(pCenterPanel,BorderLayout.CENTER);


		m_pSliderModel.setValue(nImageQualitySetting);

		ChangeEvent pEvent = new ChangeEvent(m_pSliderModel);
		// Setting the value it already holds fires no change event from DefaultBoundedRangeModel,
		// so stateChanged is called directly to show the initial sample image.
		this.stateChanged(pEvent);
	}

	public void SetSliderValue(int nValue)
	{
		// DefaultBoundedRangeModel clamps the value to 0 through 5, so image array indexes stay in
		// range.
		m_pSliderModel.setValue(nValue);
	}

	public int GetSliderValue()
	{
		return m_pSliderModel.getValue();
	}

	/** override for paint method */
	public void paint(Graphics g)
	{
		super.paint(g);
		// Runs on every repaint, so all six images are handed to PreLoadImages each time the panel
		// paints.
		m_pSampleImagePanel.PreLoadImages(m_pSliderModel.getValue());
		m_pSampleImagePanel.repaint();
	}

	public void stateChanged(ChangeEvent pEvent)
	{
		// Only events from this panel's own model are acted on.
		if (pEvent.getSource() == m_pSliderModel)
		{
			// set image to new image panel
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The value is read when the runnable executes, not when the event fired, so
					// several quick changes end with the latest setting shown.
					m_pSampleImagePanel.SetSampleImage(m_pSliderModel.getValue());
				}
			});
		}
	}
	
	/**
	 * Separate class for text panel that sits above the image and slider panels.
	 */
	public static class TextPanel
	extends JPanel
	{
		private final ImageQualityPanel m_pImageQualityPanel;

		public TextPanel(ImageQualityPanel pImageQualityPanel)
		{
			m_pImageQualityPanel=pImageQualityPanel;
		}

		/** override for getPreferredSize */
		public Dimension getPreferredSize()
		{
			// Fixed at 300 by 80 to hold the four description lines drawn at y 20, 35, 50 and 65.
			return new Dimension(300,80);
		}

		public void paint(Graphics g)
		{
			super.paint(g);
			g.drawString(StringTable.Image_Desc_1,10,20);
			g.drawString(StringTable.Image_Desc_2,10,35);
			g.drawString(StringTable.Image_Desc_3,10,50);
			g.drawString(StringTable.Image_Desc_4,10,65);
		}


	}

	/**
	 * Separate class for the sample image panel that sits between the text and the slider.
	 */
	public static class SampleImagePanel
	extends JPanel
	{
		private final ImageQualityPanel m_pImageQualityPanel;
		private ImagePanel			    m_pJPEGPanel;
		private ImagePanel				m_pGIFPanel;
		private boolean					m_bSingleSampleImage;

		/**
		 * The index is the quality level, so the array length must equal the slider maximum plus
		 * one.
		 */
		private final String[]			m_ppGIFImage =
		{
			StringConstants.APPLICATION_PATH + "images/0.gif"
			,StringConstants.APPLICATION_PATH + "images/1.gif"
			,StringConstants.APPLICATION_PATH + "images/2.gif"
			,StringConstants.APPLICATION_PATH + "images/3.gif"
			,StringConstants.APPLICATION_PATH + "images/4.gif"
			,StringConstants.APPLICATION_PATH + "images/5.gif"
		};

		private final String[]			m_ppJPEGImage =
		{
			StringConstants.APPLICATION_PATH + "images/0.jpg"
			,StringConstants.APPLICATION_PATH + "images/1.jpg"
			,StringConstants.APPLICATION_PATH + "images/2.jpg"
			,StringConstants.APPLICATION_PATH + "images/3.jpg"
			,StringConstants.APPLICATION_PATH + "images/4.jpg"
			,StringConstants.APPLICATION_PATH + "images/5.jpg"
		};


		public SampleImagePanel(ImageQualityPanel pImageQualityPanel, int nImageSetting, boolean bSingleSampleImage)
		{
			m_pImageQualityPanel=pImageQualityPanel;
			m_pJPEGPanel = new ImagePanel();
			m_pGIFPanel  = new ImagePanel();
			m_bSingleSampleImage = bSingleSampleImage;
			m_pJPEGPanel.setLocation(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__JPEG__X_LOCATION),
									 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION));
			// The GIF panel is positioned and added only in two-image mode; SetSampleImage and
			// PreLoadImages skip it under the same flag.
			if (false == m_bSingleSampleImage)
			{
				m_pGIFPanel.setLocation(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__GIF__X_LOCATION),
									    GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__GIF__Y_LOCATION));
			}
			// A null layout keeps the positions set from GUICoordinates instead of letting a
			// layout manager move the children.
			this.setLayout(null);

			this.add(m_pJPEGPanel);
			if (false == m_bSingleSampleImage)
			{
				this.add(m_pGIFPanel);
			}
		}

		public void PreLoadImages(int nImageSetting)
		{
			// do all images
			for (int i=0;i<=5;i++)
			{
				if (i==nImageSetting) continue; // dont do it twice
				m_pJPEGPanel.SetImagePreloaded(m_ppJPEGImage[i]);
				if (false == m_bSingleSampleImage)
				{
					m_pGIFPanel.SetImagePreloaded(m_ppGIFImage[i]);
				}
			}
			m_pJPEGPanel.SetImagePreloaded(m_ppJPEGImage[nImageSetting]);
			if (false == m_bSingleSampleImage)
			{
				m_pGIFPanel.SetImagePreloaded(m_ppGIFImage[nImageSetting]);
			}
		}

		public void SetSampleImage(int nImageSetting)
		{
			// nImageSetting indexes the arrays directly and must be in 0 to 5; the slider model's
			// clamping keeps it so.
			m_pJPEGPanel.SetImage(m_ppJPEGImage[nImageSetting]);
			if (false == m_bSingleSampleImage)
			{
				m_pGIFPanel.SetImage(m_ppGIFImage[nImageSetting]);
			}
			repaint();
		}

		/** override for getPreferredSize */
		public Dimension getPreferredSize()
		{
			return new Dimension(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__PREFERRED_WIDTH),
								 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT));
		}
	}

	/**
	 * Separate class for the slider panel with its faster/slower labels.
	 */
	public static class ImageSliderPanel
	extends JPanel
	{
		private final ImageQualityPanel m_pImageQualityPanel;

		public ImageSliderPanel(ImageQualityPanel pImageQualityPanel)
		{
			m_pImageQualityPanel=pImageQualityPanel;
			this.setLayout(new BorderLayout());
			// Places the outer panel's slider at the top; a Swing component has one parent, and
			// the outer constructor creates exactly one ImageSliderPanel.
			this.add(pImageQualityPanel.m_pSlider,BorderLayout.NORTH);
		}

		public void paint(Graphics g)
		{
			super.paint(g);
			// With the default coordinates, the labels are drawn at (10,35) and (250,35) beneath
			// the slider, at either end of its track.
			g.drawString(StringTable.Faster,
						 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION),
						 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION));
			g.drawString(StringTable.Slower,
						 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION),
						 GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION));
		}
	}

	/** private constructor to prevent use */
	private ImageQualityPanel()
	{
	}

}
