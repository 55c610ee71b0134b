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

/**
 * Lets the user pick an image quality from 0 to 5 with a slider and shows JPEG and GIF samples for
 * the chosen level.
 */
public class ImageQualityPanel extends JPanel implements ChangeListener
{
  private JSlider m_pSlider;
  private BoundedRangeModel m_pSliderModel;
  private SampleImagePanel m_pSampleImagePanel;

  public ImageQualityPanel(int nImageQualitySetting)
  {
    // The range matches the slider's 0 to 5 and the six sample images per format.
    DEBUG.ASSERT( ( ( nImageQualitySetting >= 0 ) && ( nImageQualitySetting <= 5 ) ), "Image quality setting out of range." );
    m_pSliderModel = new DefaultBoundedRangeModel();
    m_pSliderModel.setMinimum(0);
    m_pSliderModel.setMaximum(5);
    m_pSliderModel.setValue( nImageQualitySetting );
    m_pSliderModel.setValueIsAdjusting(false);
    m_pSliderModel.addChangeListener(this);
    
    m_pSlider = new JSlider(m_pSliderModel);
    m_pSlider.setSnapToTicks(true);
    m_pSlider.setPaintTicks(true);
    m_pSlider.setSize(100,100);
    
    // The slider panel must be built after m_pSlider, because ImageSliderPanel adds the owner's
    // slider directly.
    m_pSampleImagePanel = new SampleImagePanel(this,nImageQualitySetting);
    TextPanel pTextPanel = new TextPanel(this);
    JPanel pCenterPanel = new JPanel();
    pCenterPanel.setLayout(new GridLayout(2,1));
    pCenterPanel.add(m_pSampleImagePanel);
    pCenterPanel.add(                        
                      new ImageSliderPanel(this)
                    );

    
    setLayout(new BorderLayout());
    add(pTextPanel, BorderLayout.NORTH);
    add(pCenterPanel, BorderLayout.CENTER);

    // The model already holds this value, so setting it again fires no change. The explicit
    // stateChanged call is what loads the first sample images.
    m_pSliderModel.setValue( nImageQualitySetting );
    ChangeEvent pEvent = new ChangeEvent(m_pSliderModel);
    stateChanged(pEvent);
  }

  public void SetSliderValue( int nValue )
  {
    m_pSliderModel.setValue( nValue );
  }

  public int GetSliderValue()
  {
    return m_pSliderModel.getValue();
  }

  /**
   * Every repaint preloads all six images of each format, with the current setting last, then
   * repaints the samples.
   */
  public void paint(Graphics g)
  {
    super.paint(g);
    m_pSampleImagePanel.PreLoadImages( m_pSliderModel.getValue() );
    m_pSampleImagePanel.repaint();
  }

  public void stateChanged(ChangeEvent pEvent)
  {
    if(pEvent.getSource() == m_pSliderModel)
    {
      // The image swap is queued onto the event thread rather than done inside the model's
      // notification. This also covers the call made from the constructor.
      SwingUtilities.invokeLater(
                                  new Runnable()
                                  {
                                    public void run()
                                    {
                                      m_pSampleImagePanel.SetSampleImage(m_pSliderModel.getValue());
                                    }
                                  }
                                );
    }
  }

  private ImageQualityPanel()
  {
  }

  public static class TextPanel extends JPanel
  {
    private final ImageQualityPanel m_pOwner;

    public TextPanel(ImageQualityPanel pOwner)
    {
      m_pOwner = pOwner;
    }

    public Dimension getPreferredSize()
    {
      return new Dimension(300,80);
    }

    public void paint(Graphics g)
    {
      super.paint(g);
      g.drawString(StringTable.Image_Desc_1, 10, 20);
      g.drawString(StringTable.Image_Desc_2, 10, 35);
      g.drawString(StringTable.Image_Desc_3, 10, 50);
      g.drawString(StringTable.Image_Desc_4, 10, 65);
    }
  }

  public static class SampleImagePanel extends JPanel
  {
    private ImagePanel m_pJPEGPanel,m_pGIFPanel;
    private final String[] s_pGIFImage;
    private final String[] s_pJPEGImage;

    private final ImageQualityPanel m_pOwner;

    public SampleImagePanel(ImageQualityPanel pOwner, int nImageSetting)
    {
      m_pOwner = pOwner;
      
      s_pGIFImage = new String[]
      {
        StringConstants.APPLICATION_PATH + "images/0.gif",
        StringConstants.APPLICATION_PATH + "images/1.gif",
        StringConstants.APPLICATION_PATH + "images/2.gif",
        StringConstants.APPLICATION_PATH + "images/3.gif",
        StringConstants.APPLICATION_PATH + "images/4.gif",
        StringConstants.APPLICATION_PATH + "images/5.gif"
      };

      s_pJPEGImage = new String[]
      {
        StringConstants.APPLICATION_PATH + "images/0.jpg",
        StringConstants.APPLICATION_PATH + "images/1.jpg",
        StringConstants.APPLICATION_PATH + "images/2.jpg",
        StringConstants.APPLICATION_PATH + "images/3.jpg",
        StringConstants.APPLICATION_PATH + "images/4.jpg",
        StringConstants.APPLICATION_PATH + "images/5.jpg"
      };
      
      m_pJPEGPanel = new ImagePanel();
      m_pGIFPanel  = new ImagePanel();

      m_pJPEGPanel.setLocation(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__JPEG__X_LOCATION), GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION));
      m_pGIFPanel.setLocation(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__GIF__X_LOCATION), GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__GIF__Y_LOCATION));

      // With no layout manager, the sample panels keep the positions taken from GUICoordinates.
      setLayout(null);
      add(m_pJPEGPanel);
      add(m_pGIFPanel);
    }

    /**
     * The requested setting is loaded last, after the other five. nImageSetting must be 0 to 5 or
     * the array lookup throws.
     */
    public void PreLoadImages( int nImageSetting )
    {
      for(int i = 0; i <= 5;i++)
      {
        if(i != nImageSetting)
        {
          m_pJPEGPanel.SetImagePreloaded(s_pJPEGImage[i]);
          m_pGIFPanel.SetImagePreloaded(s_pGIFImage[i]);
        }
      }
      m_pJPEGPanel.SetImagePreloaded(s_pJPEGImage[nImageSetting]);
      m_pGIFPanel.SetImagePreloaded(s_pGIFImage[nImageSetting]);
    }

    public void SetSampleImage(int nImageSetting)
    {
      m_pJPEGPanel.SetImage(s_pJPEGImage[nImageSetting]);
      m_pGIFPanel.SetImage(s_pGIFImage[nImageSetting]);
      repaint();
    }

    /**
     * Read on every layout pass, so the size follows whatever the registry model holds at that
     * time.
     */
    public Dimension getPreferredSize()
    {
      return new Dimension(GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__PREFERRED_WIDTH), GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT));
    }
  }

  public static class ImageSliderPanel extends JPanel
  {
    private final ImageQualityPanel m_pOwner;

    public ImageSliderPanel(ImageQualityPanel pOwner)
    {
      m_pOwner = pOwner;
      setLayout(new BorderLayout());
      add(pOwner.m_pSlider,BorderLayout.NORTH);
    }

    public void paint(Graphics g)
    {
      super.paint(g);
      // The labels are drawn over the slider panel at registry positions. A missing key places a
      // label at -1.
      g.drawString(StringTable.Faster, GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION), GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION));
      g.drawString(StringTable.Slower, GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION), GUICoordinates.GetParameter(GUICoordinates.IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION));
    }
  }
} /* end of class ImageQualityPanel */
