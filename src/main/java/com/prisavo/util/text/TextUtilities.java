package com.prisavo.util.text;

import com.prisavo.util.pointer.IntPointer;

/**
 * Various text manipulations which can be used in multiple protocols.
 */
public class TextUtilities
{
	/**
	 * Return true if the character is an allowed white space character.
	 * @param b The character to check.
	 * @return True if the character turns out to be white space.
	 */
    public static boolean IsWhiteSpace(byte b)
    {
        // Only space, LF, CR and tab count; form feed and vertical tab do not.
        return (b == ' ') || (b == '\n') || (b == '\r') || (b == '\t'); 
    }

    /**
     * Return the offset of the last non white space character before the first white space character.
     * @param pData The stream of bytes.
     * @param nOffset The offset at which to start looking.
     * @param nLength The length of the data pointed to by pData.
     * @return The offset of the last character before the first white space character, nLength if no
     *         white space is found, or -1 if the character at nOffset is white space.
     */
    public static int SwallowNonWhiteSpace(byte[] pData, int nOffset, int nLength)
    {
    	// nLength acts as an exclusive end offset, not a count from nOffset. pData[nOffset] is
    	// read unchecked, so nOffset must be a valid index.
    	int nCurrentOffset = nOffset;
    	
        if (!IsWhiteSpace(pData[nCurrentOffset]))
        {
        	// Step forward to the next white space character or the end of the data
            while (nCurrentOffset < nLength)
            {
                if (IsWhiteSpace(pData[nCurrentOffset]))
                {
                    // We found the white space that denotes location of next string
                    --nCurrentOffset;
                    // Stepping back lands on the last non-white-space byte, e.g. "ab c" from 0
                    // returns 1.
                    break;
                }

                ++nCurrentOffset;
            }
        }
        else
        {
            // We didn't find more string - the next character is e.g. a space
            nCurrentOffset = -1;
        }
        
        // With no white space before nLength, this is nLength itself, e.g. "abc" with nLength 3
        // returns 3, one past the last byte.
        return nCurrentOffset;
        
    }
    
    
    /**
     * Return the first offset of a character that is not white space.
     * @param pData The stream of bytes.
     * @param nOffset The offset at which to start looking.
     * @param nLength The length of the data pointed to by pData.
     * @return The offset of a character that is not white space or -1 if there isn't one.
     */
    public static int SwallowWhiteSpace(byte[] pData, int nOffset, int nLength)
    {
    	int nCurrentOffset = nOffset;
    	
        // Loop until we get to a string
        while ((nCurrentOffset < nLength) && IsWhiteSpace(pData[nCurrentOffset]))
        {
            nCurrentOffset++;
        }
        
        // The loop can stop at nLength, so the offset is checked again. E.g. "  x" returns 2, and
        // all white space returns -1.
        return (nCurrentOffset < nLength && !IsWhiteSpace(pData[nCurrentOffset])) ? nCurrentOffset : -1;
    }
    
    
    /**
     * Return the offset of the first character after the first newline character sequence.
     * @param pData The stream of bytes.
     * @param nOffset The offset at which to start looking.
     * @param nLength The length of the data pointed to by pData.
     * @return The offset the first character after the first newline character sequence or -1 if there isn't one.
     */
    public static int SwallowLine(byte[] pData, int nOffset, int nLength)
    {
    	return SwallowLine(pData, nOffset, nLength, null);
    }

    
    /**
     * Return the offset of the first character after the first newline character sequence and
     * the offset of the first newline character.
     * @param pData The stream of bytes.
     * @param nOffset The offset at which to start looking.
     * @param nLength The length of the data pointed to by pData.
     * @param pStringEndOffset The pointer that will be set to the offset of the first newline
     *                         character, or nLength if there isn't one. May be null.
     * @return The offset of the first character after the first newline character sequence or -1 if there isn't one.
     */
    public static int SwallowLine(byte[] pData, int nOffset, int nLength, IntPointer pStringEndOffset)
    {
    	// CR and LF each count as a newline. A run of any mix is skipped together, so blank lines
    	// collapse: "a\r\n\r\nb" returns the offset of b.
    	boolean bHasNewline = false;
    	boolean bHasDataAfterNewline = false;
    	int nCurrentOffset = nOffset;
    	
        // Try to find a '\r' or '\n' in the buffer
        while (nCurrentOffset < nLength)
        {
            if ((pData[nCurrentOffset] == '\r') || (pData[nCurrentOffset] == '\n'))
            {
                bHasNewline = true;
                break;
            }

            ++nCurrentOffset;
        }

        if (null != pStringEndOffset)
        {
            // Set even when -1 is returned: "ab\r\n" with nLength 4 sets 2 but returns -1, because
            // nothing follows the newline.
            pStringEndOffset.m_Value = nCurrentOffset;
        }

        // We found a newline
        if (bHasNewline)
        {
            // Skip newline characters (to be sure we catch all new lines)
            while (nCurrentOffset < nLength)
            {
                // If we find more characters, indicate success
                if ((pData[nCurrentOffset] != '\r') && (pData[nCurrentOffset] != '\n'))
                {
                    bHasDataAfterNewline = true;
                    break;
                }
                else
                {
                    nCurrentOffset++;
                }
            }
            
        }

        // -1 means either no newline or no data after it; only pStringEndOffset tells the two
        // apart.
        return bHasDataAfterNewline ? nCurrentOffset : -1;
    }

    
    /**
     * Return the offset of the next occurrence of a substring.
     * @param pSubString The bytes that make up the substring.
     * @param nSubStringOffset The offset of the first byte in the substring.
     * @param nSubStringLength The length of the substring.
     * @param pData The bytes in which we are looking for the substring.
     * @param nDataOffset The offset of the first byte we should examine.
     * @param nDataLength The length of the array pointed to by pData.
     * @return The offset of the first occurrence of the substring in pData or -1 if there isn't one.
     */
    public static int FindSubString(byte[] pSubString, int nSubStringOffset, int nSubStringLength,
    								byte[] pData, int nDataOffset, int nDataLength)
    {
    	// If the substring is larger than the data then it cannot be found!
    	if (nSubStringLength > nDataLength)
    	{
    		// Returns early when the substring cannot fit the window.
    		return -1;
    	}
    	
    	int nOffset = -1;
    	// Starts true, so an empty substring matches at nDataOffset.
    	boolean bFound = true;
    	
    	// Here nDataLength counts bytes from nDataOffset. With offset 2, length 5 and a 3-byte
    	// substring, start positions 2 to 4 are tried.
    	for (int nCounter = nDataOffset;
    		 nCounter <= (nDataOffset + nDataLength - nSubStringLength);
    		 nCounter++)
    	{
    		for (int nCounter2 = 0; nCounter2 < nSubStringLength; nCounter2++)
    		{
    			if (pSubString[nSubStringOffset+nCounter2] != pData[nCounter+nCounter2])
    			{
    				bFound = false;
    				break;
    			}
    			// Reset per matching byte so a full match clears a mismatch left by an earlier
    			// start position.
    			bFound = true;
    		}
    		if (bFound)
    		{
    			nOffset = nCounter;
    			break;
    		}
    	}
    	
    	if (false == bFound)
    	{
    		nOffset = -1;
    	}
    	
    	return nOffset;
    	
    }
    
    
    /**
     * Return the offset of the first occurrence of a substring.
     * @param pSubString The bytes that make up the substring.
     * @param pData The bytes in which we are looking for the substring.
     * @param nDataOffset The offset of the first byte we should examine.
     * @param nDataLength The length of the array pointed to by pData.
     * @return The offset of the first occurrence of the substring in pData or -1 if there isn't one.
     */
    public static int FindSubString(byte[] pSubString, byte[] pData, int nDataOffset, int nDataLength)
    {
    	return FindSubString(pSubString, 0, pSubString.length, pData, nDataOffset, nDataLength);
    }
    
    
    /**
     * Return the offset of the first occurrence of a substring.
     * @param pSubString The substring.
     * @param pData The bytes in which we are looking for the substring.
     * @param nDataOffset The offset of the first byte we should examine.
     * @param nDataLength The length of the array pointed to by pData.
     * @return The offset of the first occurrence of the substring in pData or -1 if there isn't one.
     */
    public static int FindSubString(String pSubString, byte[] pData, int nDataOffset, int nDataLength)
    {
    	// getBytes() uses the platform default charset. Non-ASCII substrings only match data in
    	// that same encoding.
    	return FindSubString(pSubString.getBytes(), pData, nDataOffset, nDataLength);
    }
    
}
