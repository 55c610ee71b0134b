/*
 * Obtains an AuthName string, returning null whenever none can be found. GetAuthName runs the
 * external program named by StringConstants.AUTHNAME_APP, collects its entire output, and returns
 * it minus the last byte unless the result is the literal "NF". The other getAuthName overload
 * instead loads a given preferences file and takes the text between the first "<string>" and
 * "</string>" tags after the AuthName key.
 */
package com.prisavo.accelerator.client;

import com.prisavo.util.io.Buffer;
import com.prisavo.util.io.InputStreamDelegate;
import com.prisavo.util.pointer.IntPointer;
import com.prisavo.util.text.TextUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class
AuthNameRetriever
{

	//--------------------------------------------------------------------------
	/**
	 *
	 */
	//--------------------------------------------------------------------------
	public static String
	GetAuthName()
	{
		// Delegates to the helper-process path, where any failure surfaces as null rather than an
		// exception.
		return (getAuthName());
	}


	//--------------------------------------------------------------------------
	/**
	 * Read the AuthName value out of the given preferences file.
	 */
	//--------------------------------------------------------------------------
	private static String
	getAuthName(String	pPrefsFile)
	{
		String					pAuthName = null;
		File					pPreferencesFile =
									new File(pPrefsFile);
		IntPointer				pOffset = new IntPointer();
		IntPointer				pLength = new IntPointer();
		InputStreamDelegate		pInputStreamDelegate;


		if (pPreferencesFile.exists() && pPreferencesFile.canRead())
		{
			// The capacity is the file length plus one 1024-byte read chunk.
			Buffer	pBuffer = new Buffer((int) (pPreferencesFile.length() +
												1024));
			try
			{
				FileInputStream	pFileInputStream =
					new FileInputStream(pPreferencesFile);

				pInputStreamDelegate =
					new InputStreamDelegate(pFileInputStream, pBuffer);

				// Reads 1024-byte chunks until the delegate closes or a read sets the length to
				// -1, leaving the whole file in pBuffer.
				while (pInputStreamDelegate.IsOpen())
				{
					pInputStreamDelegate.Read(1024, pLength);
					if (pLength.m_Value == -1)
					{
						break;
					}
				}
				// Close the stream.
				pInputStreamDelegate.Close();
			}
			catch (IOException pIOException)
			{
				return (null);
			}

			// Peek at the bytes.
			byte[]		pData = pBuffer.ReadPeek(pOffset, pLength);

			// Scan the bytes for AuthName and the string tags that follow it.
			int nAuthNameOffset =
				TextUtilities.FindSubString(
					AUTHNAME.getBytes(),
					pData,
					pOffset.m_Value,
					pLength.m_Value);
			if (-1 == nAuthNameOffset)
			{
				// Return an invalid name.
				return (null);
			}
			// Searching from the AuthName hit makes the value come from the first string tag after
			// the key, not from an earlier one.
			int nStringStartOffset =
				TextUtilities.FindSubString(
					START_STRING.getBytes(),
					pData,
					nAuthNameOffset,
					pLength.m_Value);
			if (-1 == nStringStartOffset)
			{
				// Return an invalid name.
				return (null);
			}
			int nStringEndOffset =
				TextUtilities.FindSubString(END_STRING.getBytes(),
											pData,
											nStringStartOffset,
											pLength.m_Value);
			if (-1 == nStringEndOffset)
			{
				// Return an invalid name.
				return (null);
			}
			// Create the authname.
			int nAuthNameValueStart = nStringStartOffset +
				START_STRING.length();
			int nAuthNameValueEnd = nStringEndOffset;
			// With "<string>" at offset 40 the value starts at 48, and "</string>" at 51 gives a
			// length of 3. An empty element gives 0 and so returns null.
			int nAuthNameValueLength = nAuthNameValueEnd - nAuthNameValueStart;

			if (nAuthNameValueLength > 0)
			{
				pAuthName = new String(pData,
									   nAuthNameValueStart,
									   nAuthNameValueLength);
			}
		}

		return (pAuthName);

	}/* getAuthName() */


	//--------------------------------------------------------------------------
	/**
	 * Run the external AuthName helper and read its output.
	 */
	//--------------------------------------------------------------------------
	private static String
	getAuthName()
	{
		try
		{
			String	pAuthName = null;
			Process pAuthNameProcess =
				Runtime.getRuntime().exec(
					new String[] {StringConstants.AUTHNAME_APP} );
			InputStream	pInputStream = pAuthNameProcess.getInputStream();
			Buffer	pBuffer = new Buffer();
			IntPointer	pOffset = new IntPointer();
			IntPointer	pLength = new IntPointer();
			InputStreamDelegate	pInputStreamDelegate =
				new InputStreamDelegate(pInputStream, pBuffer);

			while (pInputStreamDelegate.IsOpen())
			{
				pInputStreamDelegate.Read(1024, pLength);
				if (pLength.m_Value == -1)
				{
					break;
				}
			}
			// Close the stream.
			pInputStreamDelegate.Close();

			// Peek at the bytes.
			byte[]		pData = pBuffer.ReadPeek(pOffset, pLength);

			// No output at all yields null rather than an empty name.
			if (pLength.m_Value < 1)
			{
				return (null);
			}

			// Try to instantiate the string.
			pAuthName = new String(pData,
								   pOffset.m_Value,
								   pLength.m_Value - 1);
			// The last byte of the output was dropped above, so "NF" followed by one terminating
			// byte compares equal here and maps to null.
			if (pAuthName.equals("NF"))
			{
				return (null);
			}
			return (pAuthName);
		}
		catch (Exception pException)
		{
			// Launch failures, read errors and string errors all collapse to null.
			return (null);
		}

	}/* getAuthName() */




	private final static String
								PREFERENCES_FILE =
									"/Library/Preferences/SystemConfiguration/preferences.plist";
	private final static String
								ALTERNATE_PREFS_FILE =
	"/private/var/db/SystemConfiguration/preferences.xml";
	private final static String
								AUTHNAME = "AuthName";
	private final static String
								START_STRING = "<string>";
	private final static String
								END_STRING = "</string>";

}/* class AuthNameRetriever */
