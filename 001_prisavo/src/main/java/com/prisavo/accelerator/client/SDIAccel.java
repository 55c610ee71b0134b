package com.prisavo.accelerator.client;

import com.prisavo.storage.RegistryModel;
import com.prisavo.util.debugging.DEBUG;


public class SDIAccel {
	public static void main( String[] argv ) {
		// This is the "main" entry to the application
		DEBUG.Init();

		DEBUG.LOG_DEBUG("Starting SDIAccel");

		// Initialize globals

		if ( argv.length == 5 ) {
			// String applicationPath, String isp, String provider, String product, String service
			StringConstants.Init(argv[0], argv[1], argv[2], argv[3], argv[4] );
		}
		else {
			// Without exactly five arguments, the default fields are kept and only the derived
			// paths are rebuilt.
			StringConstants.Init();
		}


		// repeat with strings file.
		RegistryModel pModel = new RegistryModel();
		UIInfo pUIInfo = new UIInfo(pModel, StringConstants.APPLICATION_PATH + "sdi.reg");
		pUIInfo.ParseModel();

		RegistryModel pLanguageModel = new RegistryModel();
		LocalizedStrings.Init(StringConstants.APPLICATION_PATH + "strings.reg", pLanguageModel);
		// The strings model is used only if it parsed. Otherwise both tables fall back to their
		// no-argument Init.
		if ( LocalizedStrings.S().ParseStringsFile() ) {
			StringTable.Init( pLanguageModel );
			GUICoordinates.Init( pLanguageModel );
		}
		else {
			StringTable.Init();
			GUICoordinates.Init();
		}


		if ( pUIInfo.IsFirstRun() && pUIInfo.GetShowConnectionTab() )
		{
	// The first-run step runs before UIFrame is built from the same pUIInfo.
	FirstRun pFirstRun = new FirstRun(pUIInfo);
	pFirstRun.Wait();
		}

		new UIFrame(pUIInfo);


		DEBUG.Uninit();
	}


}
