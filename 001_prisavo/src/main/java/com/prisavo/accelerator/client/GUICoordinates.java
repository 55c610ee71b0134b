package com.prisavo.accelerator.client;

import com.prisavo.storage.RegistryEntry;
import com.prisavo.storage.RegistryModel;

/**
 * Layout sizes and positions keyed by short strings. They are read from a RegistryModel that is
 * either supplied or filled with built-in defaults.
 */
public class GUICoordinates
{
  public static void Init()
  {
    InitWithDefaults();
  }

  /**
   * Uses the given model as is. Any key it lacks reads back as -1 from GetParameter.
   */
  public static void Init(RegistryModel pRegistryModel)
  {
    s_pRegistryModel = pRegistryModel;
  }

  public static void InitWithDefaults()
  {
    // Replaces any model set before, so calling this after Init(RegistryModel) drops the supplied
    // values.
    s_pRegistryModel = new RegistryModel();

    // Connection Dialog Parameters.
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__X_LOCATION, 155);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__Y_LOCATION, 150);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__WIDTH,      110);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__HEIGHT,      25);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__WINDOW__WIDTH,                320);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__WINDOW__HEIGHT,               230);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_REQUIRED__WIDTH,        100);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_REQUIRED__HEIGHT,        30);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_BOX_TEXT__WIDTH,        300);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_BOX_TEXT__HEIGHT,        30);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_FIELD__WIDTH,        180);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_FIELD__HEIGHT,        20);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_FIELD__WIDTH,        180);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_FIELD__HEIGHT,        20);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_NFR_WIDTH,           180);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_NFR_HEIGHT,           20);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_NFR_WIDTH,           180);
    s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_NFR_HEIGHT,           20);

    // Image Quality Dialog Parameters.
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION, 10);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION, 35);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION, 250);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION, 35);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__PREFERRED_WIDTH,                 300);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT,                200);
    // The JPEG and GIF samples sit side by side at y 10, with the GIF 150 pixels right of the
    // JPEG.
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__JPEG__X_LOCATION,                 10);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION,                 10);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__GIF__X_LOCATION,                 160);
    s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__GIF__Y_LOCATION,                  10);

    // Frame parameters.
    s_pRegistryModel.SetEntry(FIRST_RUN_FRAME__WIDTH,  300);
    s_pRegistryModel.SetEntry(FIRST_RUN_FRAME__HEIGHT, 275);

    s_pRegistryModel.SetEntry(MAIN_FRAME__WIDTH,       320);
    s_pRegistryModel.SetEntry(MAIN_FRAME__HEIGHT,      350);
  }

  /**
   * One of the Init methods must run first. A missing key or a non-integer entry returns -1, so
   * callers get -1 as a size or position rather than an exception.
   */
  public static int GetParameter(String pParameterName)
  {
    RegistryEntry pEntry = s_pRegistryModel.GetEntry(pParameterName);
    if (null != pEntry)
    {
      // Type 2 denotes an integer entry.
      if (pEntry.m_bType == 2)
      {
        // The cast relies on type-2 entries always holding an Integer.
        return ((Integer)pEntry.m_pValue).intValue();
      }
    }
    return -1;
  }

  /**
   * The model stores the key strings, not these constant names. Changing a string means entries
   * set under the old one are no longer found.
   */
  public static String CONNECTION_DIALOG__ADVANCED_BUTTON__X_LOCATION = "ConnDlg.AdvBtn.XLoc";
  public static String CONNECTION_DIALOG__ADVANCED_BUTTON__Y_LOCATION = "ConnDlg.AdvBtn.YLoc";
  public static String CONNECTION_DIALOG__ADVANCED_BUTTON__WIDTH      = "ConnDlg.AdvBtn.Wid";
  public static String CONNECTION_DIALOG__ADVANCED_BUTTON__HEIGHT     = "ConnDlg.AdvBtn.Hgt";
  public static String CONNECTION_DIALOG__WINDOW__WIDTH               = "ConnDlg.Fme.Wid";
  public static String CONNECTION_DIALOG__WINDOW__HEIGHT              = "ConnDlg.Fme.Hgt";
  public static String CONNECTION_DIALOG__LOGIN_REQUIRED__WIDTH       = "ConnDlg.LR.Wid";
  public static String CONNECTION_DIALOG__LOGIN_REQUIRED__HEIGHT      = "ConnDlg.LR.Hgt";
  public static String CONNECTION_DIALOG__LOGIN_BOX_TEXT__WIDTH       = "ConnDlg.LogBox.Wid";
  public static String CONNECTION_DIALOG__LOGIN_BOX_TEXT__HEIGHT      = "ConnDlg.LogBox.Hgt";
  public static String CONNECTION_DIALOG__USERNAME_FIELD__WIDTH       = "ConnDlg.UnFld.Wid";
  public static String CONNECTION_DIALOG__USERNAME_FIELD__HEIGHT      = "ConnDlg.UnFld.Hgt";
  public static String CONNECTION_DIALOG__PASSWORD_FIELD__WIDTH       = "ConnDlg.PwdFld.Wid";
  public static String CONNECTION_DIALOG__PASSWORD_FIELD__HEIGHT      = "ConnDlg.PwdFld.Hgt";
  public static String CONNECTION_DIALOG__USERNAME_NFR_WIDTH          = "ConnDlg.UnNFR.Wid";
  public static String CONNECTION_DIALOG__USERNAME_NFR_HEIGHT         = "ConnDlg.UnNFR.Hgt";
  public static String CONNECTION_DIALOG__PASSWORD_NFR_WIDTH          = "ConnDlg.PsNFR.Wid";
  public static String CONNECTION_DIALOG__PASSWORD_NFR_HEIGHT         = "ConnDlg.PsNFR.Hgt";

  public static String IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION = "ImgDlg.Fst.XLoc";
  public static String IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION = "ImgDlg.Fst.YLoc";
  public static String IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION = "ImgDlg.Slw.XLoc";
  public static String IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION = "ImgDlg.Slw.YLoc";
  public static String IMAGEQUALITY_DIALOG__PREFERRED_WIDTH          = "ImgDlg.Pref.Wid";
  public static String IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT         = "ImgDlg.Pref.Hgt";
  public static String IMAGEQUALITY_DIALOG__JPEG__X_LOCATION         = "ImgDlg.Jpeg.XLoc";
  public static String IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION         = "ImgDlg.Jpeg.XLoc";
  public static String IMAGEQUALITY_DIALOG__GIF__X_LOCATION          = "ImgDlg.Gif.XLoc";
  public static String IMAGEQUALITY_DIALOG__GIF__Y_LOCATION          = "ImgDlg.Gif.YLoc";

  public static String FIRST_RUN_FRAME__WIDTH  = "FrFme.Wid";
  public static String FIRST_RUN_FRAME__HEIGHT = "FrFme.Hgt";

  public static String MAIN_FRAME__WIDTH  = "MaFme.Wid";
  public static String MAIN_FRAME__HEIGHT = "MaFme.Hgt";

  private static RegistryModel s_pRegistryModel;
}
