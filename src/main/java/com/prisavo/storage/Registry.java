package com.prisavo.storage;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.pointer.IntPointer;
import com.prisavo.util.text.TextUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

public class Registry {

   public static boolean ReadRegistryFile(String pFileName, RegistryModel pModel) {
      DEBUG.ASSERT(pFileName != null, "File name cannot be NULL.");
      DEBUG.ASSERT(pModel != null, "RegistryModel must not be NULL.");

      // assume we are going to be successful
      boolean bSuccess = true;

      // get a handle to the file
      File pFile = new File(pFileName);
      if ( !pFile.canRead() ) return false;

      // create a file input stream to read with
      FileInputStream pFileInputStream;
      try {
         pFileInputStream = new FileInputStream(pFile);
      }   // try
      catch (FileNotFoundException pFNFException) {
         return false;
      }   // catch
      catch (SecurityException pSecurityException) {
         return false;
      }   // catch

      // determine how big the file is
      long lLength;
      try {
         lLength = pFile.length();
      }
      catch (SecurityException pSecurityException) {
         return false;
      }

      // read the file into a giant byte array
      byte[] pData = new byte[(int)lLength];
      long lRead;
      try {
         lRead = pFileInputStream.read(pData, 0, (int)lLength);
      }  // try
      catch (IOException pIOException) {

         try
         {
            pFileInputStream.close();
         }
         catch ( IOException pIOException2 )
         {
            DEBUG.LOG_DEBUG( "Registry::ReadRegistryFile: unable to close file." );
         }


         return false;
      }  // catch

      // done with the file
      try
      {
         pFileInputStream.close();
      }
      catch ( IOException pIOException )
      {
         DEBUG.LOG_DEBUG( "Registry::ReadRegistryFile: unable to close file." );
      }

      // make sure we read all of it
      if (lRead != lLength) return false;

      // parse the contents
      bSuccess = parseRegistryData(pData, 0, (int)lLength, pModel);

      // return success
      return bSuccess;
   }   // ReadRegistryFile

    public static void PrintRegistryInfo(RegistryModel pModel) {
    // get the iterator
    Iterator pIterator = pModel.GetIterator();



    // walk all of the registry entries
    while (pIterator.hasNext()) {
        RegistryEntry pEntry = (RegistryEntry)pIterator.next();

        switch (pEntry.m_bType)
        {
            default:
                break;
        }   // switch

    }   // while
}  // PrintRegistryInfo


   public static boolean UpdateRegistryFile(String pFileName, RegistryModel pModel) {
      // assume we will fail
      boolean bSuccess = false;

      DEBUG.ASSERT(pFileName != null, "Cannot create a registry with a NULL file name.");
      DEBUG.ASSERT(pModel != null, "Cannot create a registry with a NULL model.");

      // create a file handle to the file
      File pFile = new File(pFileName);

      // delete the file if it exists
      if (pFile.exists()) {
         if ( !pFile.delete() ) {

            DEBUG.LOG_DEBUG( "Registry::UpdateRegistryFile: unable to delete old file." );

         }
      }   // if

      // create a new file
      FileOutputStream pOutputStream;
      try {
         if ( (bSuccess = pFile.createNewFile()) != true ) {
            throw ( new IOException() );  // we must throw an exception

         }
         // create a output stream
         pOutputStream = new FileOutputStream(pFile);
      }  // try
      catch (IOException ioException) {
         DEBUG.LOG_DEBUG( "Registry::UpdateRegistryFile: unable to create file." );
         return false;
      }  // catch

      // create the data
      byte[] pData = registryModelToBytes(pModel);

      // write the data to the file
      try {
         pOutputStream.write(pData, 0, pData.length);
         pOutputStream.close();
      }  // try
      catch (IOException ioException) {
         DEBUG.LOG_DEBUG( "Registry::UpdateRegistryFile: unable to write data." );
         bSuccess = false;

         try
         {
            pOutputStream.close();
         }
         catch ( IOException pIOException2 )
         {
            DEBUG.LOG_DEBUG( "Registry::UpdateRegistryFile: unable to close file." );
         }
      }  // catch

      // return success
      return bSuccess;
   }  // UpdateRegistryFile

   private static byte[] registryModelToBytes(RegistryModel pModel) {
      // create a string buffer to build the data
      StringBuffer pStringBuffer = new StringBuffer();

      // append a fake header
      pStringBuffer.append("# Machine generated file -- do not edit.\r\n\r\n");

      // get the iterator
      Iterator pIterator = pModel.GetIterator();

      // add all of the registry entries
      while (pIterator.hasNext()) {
         RegistryEntry pEntry = (RegistryEntry)pIterator.next();

         // add the entry's name
         pStringBuffer.append(pEntry.m_pName);
         pStringBuffer.append("\t\t");

         // add the entry's type and the value
         switch (pEntry.m_bType) {
            case RegistryEntry.RT_Boolean:
               pStringBuffer.append("boolean");
               pStringBuffer.append("\t\t");
               Boolean pBoolean = (Boolean)pEntry.m_pValue;
               if (pBoolean.booleanValue() == true)
                  pStringBuffer.append("true");
               else
                  pStringBuffer.append("false");
               break;

            case RegistryEntry.RT_Integer:
               pStringBuffer.append("integer");
               pStringBuffer.append("\t\t");
               Integer pInteger = (Integer)pEntry.m_pValue;
               pStringBuffer.append(pInteger.toString());
               break;

            case RegistryEntry.RT_String:
               pStringBuffer.append("string");
               pStringBuffer.append("\t\t");
               // an empty value is written as "-", which the reader turns back into ""
               pStringBuffer.append(((String)pEntry.m_pValue).length() == 0 ? "-" : (String)pEntry.m_pValue);
               break;

            case RegistryEntry.RT_LString:
               pStringBuffer.append("lstring");
               pStringBuffer.append("\t\t");
               pStringBuffer.append((String)pEntry.m_pValue);
               break;

            default:
               DEBUG.LOG_DEBUG( "Registry::registryModelToBytes: Registy model contains invalid data." );
               return null;
         }   // switch

         // append a carriage return and line feed
         pStringBuffer.append("\r\n");
      }  // while

      // done, so return the array
      return pStringBuffer.toString().getBytes();
   }  // registryModelToBytes

   private static boolean parseRegistryData(byte[] pData, int nOffset, int nLength, RegistryModel pModel) {
      // assume all will go well
      boolean bSuccess = true;

      int nCurrentOffset = nOffset;
      IntPointer pEndOffset = new IntPointer();

      while ((nCurrentOffset != -1) && (nCurrentOffset < nLength)) {
         // swallow the whitespace
         nCurrentOffset = TextUtilities.SwallowWhiteSpace(pData, nCurrentOffset, nLength);
         if (nCurrentOffset == -1) break;

         // check for a comment
         if (pData[nCurrentOffset] == '#') {
            nCurrentOffset = TextUtilities.SwallowLine(pData, nOffset + nCurrentOffset, nLength);
            continue;
         }   // if

         // get the entry name
         String pName = getStringValue(pData, nCurrentOffset, nLength, pEndOffset);
         if (pName == null) {
            bSuccess = false;
            break;
         }   // if
         nCurrentOffset = pEndOffset.m_Value + 1;

         // get the next token (the type)
         String pType = getStringValue(pData, nCurrentOffset, nLength, pEndOffset);
         if (pType == null) {
            bSuccess = false;
            break;
         }   // if
         nCurrentOffset = pEndOffset.m_Value + 1;

         // get the next token (the value)
         String pValue = getLineValue(pData, nCurrentOffset, nLength, pEndOffset);
         if (pValue == null) {
            bSuccess = false;
            break;
         }   // if
         nCurrentOffset = pEndOffset.m_Value;

         // create a registry entry for this data
         RegistryEntry pEntry = parseAndCreateRegistryEntry(pName, pType, pValue);
         if (pEntry == null) {
            bSuccess = false;
            break;
         }   // if

         // add the entry to the model
         pModel.AddEntry(pEntry);
      }  // while

      return bSuccess;
   }  // parseRegistryData

   private static String getStringValue(byte[] pData, int nOffset, int nLength, IntPointer pEndOffset) {
      // make sure we are still in range
      if (nOffset >= nLength) return null;

      // find the start of the string
      int nEndOffset = TextUtilities.SwallowWhiteSpace(pData, nOffset, nLength);
      if (nEndOffset == -1) return null;
      nOffset = nEndOffset;

      // find the end of this string
      nEndOffset = TextUtilities.SwallowNonWhiteSpace(pData, nOffset, nLength);
      if (nEndOffset == -1) return null;
      pEndOffset.m_Value = nEndOffset;

      // create the string
      String pString = new String(pData, nOffset, (nEndOffset - nOffset + 1));

      // deal with a missing value
      if ( (pString.length() == 1) && pString.equals("-") ) pString = "";

      // return the string
      return pString;
   }  // getStringValue

   private static String getLineValue(byte[] pData, int nOffset, int nLength, IntPointer pEndOffset) {
      // create a int pointer
      IntPointer pIntPointer = new IntPointer();

      // make sure we are still in range
      if (nOffset >= nLength) return null;

      // find the start of the string
      int nEndOffset = TextUtilities.SwallowWhiteSpace(pData, nOffset, nLength);
      if (nEndOffset == -1) return null;
      nOffset = nEndOffset;

      // find the end of this string
      nEndOffset = TextUtilities.SwallowLine(pData, nOffset, nLength, pIntPointer);

      // create the string
      String pString = new String(pData, nOffset, pIntPointer.m_Value - nOffset);

      // deal with a missing value
      if ( (pString.length() == 1) && pString.equals("-") ) pString = "";

      // set the end offset
      pEndOffset.m_Value = nEndOffset;

      // return the string
      return pString;
   }  // getLineValue

   private static RegistryEntry parseAndCreateRegistryEntry(String pName, String pType, String pValue) {
      // the registry entry to return
      RegistryEntry pEntry = null;

      byte bEntryType = RegistryEntry.RT_Error;
      Object pEntryValue = null;

      // attempt to parse the type token and create an appropriate
      // registry entry for it
      if (pType.equalsIgnoreCase("STRING") == true) {
         pEntryValue = pValue;
         bEntryType = RegistryEntry.RT_String;
      }  // if
      else if (pType.equalsIgnoreCase("INTEGER") == true) {

         try {
         // make sure we can build a valid entry
            pEntryValue = new Integer(Integer.parseInt(pValue));
         bEntryType = RegistryEntry.RT_Integer;
         }  // try
         catch (NumberFormatException nfException) {
            pEntryValue = null;
            bEntryType = RegistryEntry.RT_Error;
         }  // catch


      }  // else if
      else if (pType.equalsIgnoreCase("BOOLEAN") == true) {
         bEntryType = RegistryEntry.RT_Boolean;

         if ( (pValue.equalsIgnoreCase("TRUE") == true)  || (pValue.equals("1") == true)) {
             pEntryValue = new Boolean(true);
         }
         else if ( (pValue.equalsIgnoreCase("FALSE") == true) ||
                   (pValue.equals("0") == true) ) {
             pEntryValue = new Boolean(false);
         }
         else {
            pEntryValue = null;
            bEntryType = RegistryEntry.RT_Error;
         }
      }  // else if

      // create the register entry
      if (bEntryType != RegistryEntry.RT_Error) {
         pEntry = new RegistryEntry(pName, bEntryType, pEntryValue);
      }  // if

      // return the registry entry
      return pEntry;
   }  // parseAndCreateRegistryEntry
}  // Registry
