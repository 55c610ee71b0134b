package com.prisavo.util.graphics;

import java.awt.Component;
import java.awt.Frame;

public class GraphicsUtilities {

   /**
    * Only CR, LF, tab and space count as white space.
    */
   public static boolean IsWhiteSpace(byte b) {
      boolean b_WhiteSpace = true;

      switch (b) {
         case 0x0D:
         case 0x0A:
         case 0x09:
         case 0x20:
            b_WhiteSpace = true;
            break;

         default:
            b_WhiteSpace = false;
            break;
      }   // switch

      return b_WhiteSpace;
   }   // IsWhiteSpace

   /**
    * Returns the index of the last byte of the token starting at nOffset, or -1 if nOffset is on
    * white space. nOffset must be a valid index. For "ab c" from 0 it returns 1.
    */
   public static int SwallowNonWhiteSpace(byte[] pData, int nOffset, int nLength) {
      int nCurrentOffset = nOffset;

      // -1 means we started on white space
      int nReturned = -1;

      // make sure we are not currently at white space
      if (IsWhiteSpace(pData[nCurrentOffset]) == true) return nReturned;

      while (nCurrentOffset < nLength) {
         if (IsWhiteSpace(pData[nCurrentOffset]) == true) {
            nReturned = nCurrentOffset - 1;
            return nReturned;
         }   // if

         // we need to keep going
         nCurrentOffset++;
      }   // while

      // we didn't find white space so return the last byte of the data
      nReturned = nCurrentOffset - 1;

      return nReturned;
   }  // SwallowNonWhiteSpace

   /**
    * Returns the first non-white-space index at or after nOffset, or -1 if only white space
    * remains before nLength.
    */
   public static int SwallowWhiteSpace(byte[] pData, int nOffset, int nLength) {
      int nCurrentOffset = nOffset;

      // find the first char that isn't white space
      while (nCurrentOffset < nLength) {
         if (IsWhiteSpace(pData[nCurrentOffset]) == false) break;
         nCurrentOffset++;
      }  // while

      if ( (nCurrentOffset < nLength) && (IsWhiteSpace(pData[nCurrentOffset]) == false) )
         return nCurrentOffset;
      else
         return -1;
   }  // SwallowWhiteSpace

   /**
    * Returns the start of the next line, skipping any run of CR and LF bytes. For "a\r\nb" from 0
    * that is 3. Returns -1 if no newline follows or nothing comes after it.
    */
   public static int SwallowLine(byte[] pData, int nOffset, int nLength) {
      int nCurrentOffset = nOffset;
      boolean bHasNewline = false;
      boolean bHasDataAfterNewline = false;

      // find the first newline character
      while (nCurrentOffset < nLength) {
         if ((pData[nCurrentOffset] == '\r') || (pData[nCurrentOffset] == '\n')) {
            bHasNewline = true;
            break;
         }   // if

         // we haven't found it yet, so keep looking
         nCurrentOffset++;
      }  // while

      // if we don't have a newline then we are in trouble
      if (bHasNewline == false) return -1;

      // skip past the newline characters to the start of the next line
      while (nCurrentOffset < nLength) {
         if ((pData[nCurrentOffset] != '\r') && (pData[nCurrentOffset] != '\n')) {
            bHasDataAfterNewline = true;
            break;
         }   // if

         // we haven't found it yet, so keep looking
         nCurrentOffset++;
      }   // while

      if (bHasDataAfterNewline == true)
         return nCurrentOffset;
      else
         return -1;
   }  // SwallowLine

   /**
    * Returns the topmost ancestor, which must be a Frame or the cast throws ClassCastException. A
    * null component gives null.
    */
   public static Frame GetRootFrame( Component pComponent ) {

      // walk up the tree of parents until we reach the top
      Component pCurrentComponent = pComponent;
      Component pRootComponent = pComponent;
      while (pCurrentComponent != null) {
         pRootComponent = pCurrentComponent;
         pCurrentComponent = pCurrentComponent.getParent();

      }   // while

      // by here, we have the top most parent
      return (Frame)pRootComponent;
   }  // GetRootFrame

}
