/*
 * Keeps one shared instance that Init creates, S() returns and Uninit clears. Each instance stores
 * a file name and a RegistryModel. ParseStringsFile passes both to Registry.ReadRegistryFile and
 * returns its success flag. Nothing is read until ParseStringsFile is called.
 */
package com.prisavo.accelerator.client;

import com.prisavo.storage.Registry;
import com.prisavo.storage.RegistryModel;

/**
 * Get the strings file and parse it for localization.
 */
public class LocalizedStrings {

	// Should call Init, then S() for this object.
	public static void Init( final String pRegistryFileName,
			RegistryModel pRegistryModel ) {
		s_pStaticInstance = new LocalizedStrings(pRegistryFileName,
				pRegistryModel);
	}

	public static LocalizedStrings S() {
		// Returns null before Init runs or after Uninit.
		return s_pStaticInstance;
	}

	public static void Uninit() {
		s_pStaticInstance = null;
	}

	public LocalizedStrings( final String pRegistryFileName,
			RegistryModel pRegistryModel )
	{
		m_pRegistryModel = pRegistryModel;
		m_pRegistryFileName = pRegistryFileName;
	}

	public boolean ParseStringsFile() {
		// The results go into the model given at construction, not into this object.
		boolean bSuccess = Registry.ReadRegistryFile(m_pRegistryFileName,
				m_pRegistryModel);
		return bSuccess;
	}

	private static LocalizedStrings s_pStaticInstance = null;
	private RegistryModel m_pRegistryModel = null;
	private String m_pRegistryFileName = null;
}
