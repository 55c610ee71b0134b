/*
 * Holds the window and widget layout numbers for the client's dialogs and frames in one shared
 * static registry model, keyed by the string constants declared below. One of the two Init methods
 * must run before any GetParameter call, or the lookup dereferences a null model. In the shown
 * startup code, the parsed strings model is passed in when the strings file parses, and
 * InitWithDefaults fills a fresh model otherwise. GetParameter turns each lookup into an int, with
 * -1 standing for a missing or non-integer entry.
 */
package com.prisavo.accelerator.client;

import com.prisavo.storage.RegistryEntry;
import com.prisavo.storage.RegistryModel;

/**
 * Interface to window layout coordinates.
 * 
 */
public class GUICoordinates
{
	/**
	 * Delegates to InitWithDefaults, so any model set earlier is discarded and replaced by the
	 * built-in values.
	 */
	public static void Init()
	{
		InitWithDefaults();
	}

	/**
	 * Stores the caller's model as-is and merges in no defaults. Any key the model lacks makes
	 * GetParameter return -1; for example, a model without "MaFme.Wid" yields a main frame width
	 * of -1.
	 */
	public static void Init(RegistryModel pRegistryModel)
	{
		s_pRegistryModel = pRegistryModel;
	}

	/**
	 * Builds a new model on each call, so values set earlier through another model are not carried
	 * over.
	 */
	public static void InitWithDefaults()
	{
		// built-in layout values, used when no coordinates model could be parsed
		s_pRegistryModel = new RegistryModel();
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__X_LOCATION, 155);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__Y_LOCATION, 150);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__WIDTH, 110);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__ADVANCED_BUTTON__HEIGHT, 25);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__WINDOW__WIDTH, 320);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__WINDOW__HEIGHT, 230);
		
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_REQUIRED__WIDTH, 100);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_REQUIRED__HEIGHT, 30);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_BOX_TEXT__WIDTH, 300);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__LOGIN_BOX_TEXT__HEIGHT, 30);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_FIELD__WIDTH, 180);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_FIELD__HEIGHT, 20);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_FIELD__WIDTH, 180);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_FIELD__HEIGHT, 20);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_NFR_WIDTH, 180);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__USERNAME_NFR_HEIGHT, 20);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_NFR_WIDTH, 180);
		s_pRegistryModel.SetEntry(CONNECTION_DIALOG__PASSWORD_NFR_HEIGHT, 20);
		
		// The image-quality values fit the preferred panel size of 300 by 200 set below: the
		// slower label at x 250 leaves room before 300, and the JPEG sample at (10,10) and the GIF
		// sample at (160,10) sit side by side.
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION, 10);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION, 35);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION, 250);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION, 35);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__PREFERRED_WIDTH, 300);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT,200);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__JPEG__X_LOCATION,10);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION,10);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__GIF__X_LOCATION,160);
		s_pRegistryModel.SetEntry(IMAGEQUALITY_DIALOG__GIF__Y_LOCATION,10);
		
		s_pRegistryModel.SetEntry(FIRST_RUN_FRAME__WIDTH, 300);
		s_pRegistryModel.SetEntry(FIRST_RUN_FRAME__HEIGHT, 275);		
		s_pRegistryModel.SetEntry(MAIN_FRAME__WIDTH, 320);
		s_pRegistryModel.SetEntry(MAIN_FRAME__HEIGHT, 350);
		
	}

	/**
	 * Looks up the key in the shared model and unboxes it only when the entry is typed RT_Integer.
	 * Callers pass the result straight to setLocation, Dimension and drawString, so a -1 for a
	 * missing entry reaches the layout as a real coordinate or size.
	 */
	public static int GetParameter(String pParameterName)
	{
		RegistryEntry pEntry = s_pRegistryModel.GetEntry(pParameterName);
		if (null != pEntry && RegistryEntry.RT_Integer == pEntry.m_bType)
		{
			// An RT_Integer entry must hold an Integer; any other value throws ClassCastException here.
			return ((Integer) pEntry.m_pValue).intValue();
		}
		return -1;
	}
	

	/**
	 * Each string is the exact key used both by SetEntry in InitWithDefaults and by lookups in a
	 * parsed model, so changing a value changes which parsed entry is matched.
	 */
	public static String
		CONNECTION_DIALOG__ADVANCED_BUTTON__X_LOCATION = "ConnDlg.AdvBtn.XLoc"
		,CONNECTION_DIALOG__ADVANCED_BUTTON__Y_LOCATION = "ConnDlg.AdvBtn.YLoc"
		,CONNECTION_DIALOG__ADVANCED_BUTTON__WIDTH = "ConnDlg.AdvBtn.Wid"
		,CONNECTION_DIALOG__ADVANCED_BUTTON__HEIGHT = "ConnDlg.AdvBtn.Hgt"
		,CONNECTION_DIALOG__WINDOW__WIDTH = "ConnDlg.Fme.Wid"
		,CONNECTION_DIALOG__WINDOW__HEIGHT = "ConnDlg.Fme.Hgt"
		,CONNECTION_DIALOG__LOGIN_REQUIRED__WIDTH = "ConnDlg.LR.Wid"
		,CONNECTION_DIALOG__LOGIN_REQUIRED__HEIGHT = "ConnDlg.LR.Hgt"
		,CONNECTION_DIALOG__LOGIN_BOX_TEXT__WIDTH = "ConnDlg.LogBox.Wid"
		,CONNECTION_DIALOG__LOGIN_BOX_TEXT__HEIGHT = "ConnDlg.LogBox.Hgt"
		,CONNECTION_DIALOG__USERNAME_FIELD__WIDTH = "ConnDlg.UnFld.Wid"
		,CONNECTION_DIALOG__USERNAME_FIELD__HEIGHT = "ConnDlg.UnFld.Hgt"
		,CONNECTION_DIALOG__PASSWORD_FIELD__WIDTH = "ConnDlg.PwdFld.Wid"
		,CONNECTION_DIALOG__PASSWORD_FIELD__HEIGHT = "ConnDlg.PwdFld.Hgt"
		,CONNECTION_DIALOG__USERNAME_NFR_WIDTH = "ConnDlg.UnNFR.Wid"
		,CONNECTION_DIALOG__USERNAME_NFR_HEIGHT = "ConnDlg.UnNFR.Hgt"
		,CONNECTION_DIALOG__PASSWORD_NFR_WIDTH = "ConnDlg.PsNFR.Wid"
		,CONNECTION_DIALOG__PASSWORD_NFR_HEIGHT = "ConnDlg.PsNFR.Hgt"
		,IMAGEQUALITY_DIALOG__FASTER_LABEL__X_LOCATION = "ImgDlg.Fst.XLoc"
		,IMAGEQUALITY_DIALOG__FASTER_LABEL__Y_LOCATION = "ImgDlg.Fst.YLoc"
		,IMAGEQUALITY_DIALOG__SLOWER_LABEL__X_LOCATION = "ImgDlg.Slw.XLoc"
		,IMAGEQUALITY_DIALOG__SLOWER_LABEL__Y_LOCATION = "ImgDlg.Slw.YLoc"
		,IMAGEQUALITY_DIALOG__PREFERRED_WIDTH = "ImgDlg.Pref.Wid"
		,IMAGEQUALITY_DIALOG__PREFERRED_HEIGHT = "ImgDlg.Pref.Hgt"
		,IMAGEQUALITY_DIALOG__JPEG__X_LOCATION = "ImgDlg.Jpeg.XLoc"
		,IMAGEQUALITY_DIALOG__JPEG__Y_LOCATION = "ImgDlg.Jpeg.YLoc"
		,IMAGEQUALITY_DIALOG__GIF__X_LOCATION = "ImgDlg.Gif.XLoc"
		,IMAGEQUALITY_DIALOG__GIF__Y_LOCATION = "ImgDlg.Gif.YLoc"
		,FIRST_RUN_FRAME__WIDTH = "FrFme.Wid"
		,FIRST_RUN_FRAME__HEIGHT = "FrFme.Hgt"
		,MAIN_FRAME__WIDTH = "MaFme.Wid"
		,MAIN_FRAME__HEIGHT = "MaFme.Hgt";
		
	/**
	 * Shared by every caller; written by the Init methods and read by GetParameter.
	 */
	private static RegistryModel		s_pRegistryModel;
}
