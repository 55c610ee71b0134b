/*
 * Writes registry text to temporary files and reads it back through Registry, checking the values
 * and types it yields, the inputs that make a read fail, and that a model written by
 * UpdateRegistryFile reads back unchanged.
 */
package com.prisavo.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file format that sdi.reg and strings.reg are read and written in.
 */
public class RegistryTest
{
	@Rule
	public TemporaryFolder m_pFolder = new TemporaryFolder();

	/**
	 * Each call gets a new file from the rule, so a read never sees text from an earlier call.
	 */
	private boolean read(String pText, RegistryModel pModel) throws Exception
	{
		File pFile = m_pFolder.newFile();
		Files.write(pFile.toPath(), pText.getBytes("ISO-8859-1"));
		return Registry.ReadRegistryFile(pFile.getPath(), pModel);
	}

	@Test
	public void readsEachTypeSkipsCommentsAndTakesDashForEmpty() throws Exception
	{
		RegistryModel pModel = new RegistryModel();
		// Covers CRLF and LF endings, blank and # lines, runs of tabs or spaces between fields, a
		// value keeping its inner double space, boolean TRUE and 0, a lone - for the empty string,
		// and a last line with no newline.
		assertTrue(read("# a comment\r\n\r\nname\t\tstring\t\ttwo  words\r\ncount integer -42\n"
		                + "flag boolean TRUE\noff boolean 0\n# another\nempty string -\nlast string end", pModel));
		assertEquals("two  words", pModel.GetEntry("name").m_pValue);
		assertEquals(RegistryEntry.RT_String, pModel.GetEntry("name").m_bType);
		assertEquals(Integer.valueOf(-42), pModel.GetEntry("count").m_pValue);
		assertEquals(RegistryEntry.RT_Integer, pModel.GetEntry("count").m_bType);
		assertEquals(Boolean.TRUE, pModel.GetEntry("flag").m_pValue);
		assertEquals(Boolean.FALSE, pModel.GetEntry("off").m_pValue);
		assertEquals(RegistryEntry.RT_Boolean, pModel.GetEntry("off").m_bType);
		assertEquals("", pModel.GetEntry("empty").m_pValue);
		assertEquals("end", pModel.GetEntry("last").m_pValue);
	}

	@Test
	public void badValueOrTypeFailsTheRead() throws Exception
	{
		// An integer with trailing letters, "yes" as a boolean, an unknown type and a missing file
		// each make the read return false.
		assertFalse(read("count integer 4x\n", new RegistryModel()));
		assertFalse(read("flag boolean yes\n", new RegistryModel()));
		assertFalse(read("ratio float 1.5\n", new RegistryModel()));
		assertFalse(Registry.ReadRegistryFile(new File(m_pFolder.getRoot(), "missing.reg").getPath(), new RegistryModel()));
	}

	@Test
	public void writtenModelReadsBackWithEveryEntryAndEmptyStrings() throws Exception
	{
		RegistryModel pModel = new RegistryModel();
		pModel.SetEntry("password", "");
		pModel.SetEntry("username", "");
		pModel.SetEntry("server_name", "sx.invalid");
		pModel.SetEntry("server_port", 7000);
		pModel.SetEntry("first_run", false);
		pModel.SetEntry("minor_update", true);
		File pFile = new File(m_pFolder.getRoot(), "sdi.reg");
		assertTrue(Registry.UpdateRegistryFile(pFile.getPath(), pModel));

		RegistryModel pRead = new RegistryModel();
		assertTrue(Registry.ReadRegistryFile(pFile.getPath(), pRead));
		int nEntries = 0;
		// Counting to 6 checks the model holds just the six set entries, and each must come back
		// with the same value and type, the two empty strings included.
		for (java.util.Iterator pIterator = pModel.GetIterator(); pIterator.hasNext(); nEntries++)
		{
			RegistryEntry pEntry = (RegistryEntry) pIterator.next();
			assertEquals(pEntry.m_pName, pEntry.m_pValue, pRead.GetEntry(pEntry.m_pName).m_pValue);
			assertEquals(pEntry.m_pName, pEntry.m_bType, pRead.GetEntry(pEntry.m_pName).m_bType);
		}
		assertEquals(6, nEntries);
	}
}
