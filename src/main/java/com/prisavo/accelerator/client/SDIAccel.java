package com.prisavo.accelerator.client;

import com.prisavo.storage.RegistryModel;
import com.prisavo.util.debugging.DEBUG;

/**
 * This is the SDIAccel class and main entry point to the data
 * accelerator.
 */
public class SDIAccel
{

	/**
	 * main entry point
	 */
	public static void main(String[] argv)
	{
		DEBUG.Init();
		
		DEBUG.LOG_DEBUG("Starting SDIAccel");
		
		boolean
			bSuccess;
		// When the lock cannot be obtained, the process exits with status 0.
		bSuccess = ApplicationLock.CreateApplicationLock();
		if(!bSuccess)
		{
			System.exit(0);//exit successfully, because there are no errors, we just don't want this second instance of the application to run
		}
		
		// Only exactly five arguments override the defaults. This must run before APPLICATION_PATH
		// is read below.
		if(argv.length == 5)
			StringConstants.Init(argv[0], argv[1], argv[2], argv[3], argv[4]);
		else
			StringConstants.Init();
		
		RegistryModel pModel = new RegistryModel();
		UIInfo pUIInfo = new UIInfo(pModel, StringConstants.APPLICATION_PATH + "sdi.reg");
		pUIInfo.ParseModel();
		RegistryModel pLanguageModel = new RegistryModel();
		LocalizedStrings.Init(StringConstants.APPLICATION_PATH + "strings.reg", pLanguageModel);
		// On success, StringTable and GUICoordinates share one model; on failure, both fall back
		// to their built-in values before any window is built.
		if(LocalizedStrings.S().ParseStringsFile())
		{
			StringTable.Init(pLanguageModel);
			GUICoordinates.Init(pLanguageModel);
		}
		else
		{
			StringTable.Init();
			GUICoordinates.Init();
		}
		
		if(pUIInfo.IsFirstRun() && pUIInfo.GetShowConnectionTab())
		{
			FirstRun pFirstRun = new FirstRun(pUIInfo);
			pFirstRun.Wait();
		}
		new UIFrame(pUIInfo);
		
		DEBUG.Uninit();
	}
}
