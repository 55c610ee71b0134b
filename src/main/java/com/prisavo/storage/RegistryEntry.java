/*
 * Holds one named registry setting whose byte type code tells readers the class of m_pValue;
 * Registry writes Boolean, Integer and String values according to it.
 */
package com.prisavo.storage;

import com.prisavo.util.debugging.DEBUG;

public class RegistryEntry {

   // the type constants for this structure
   public static final byte RT_Error = -1;
   /**
    * Each later code is one above the previous, so RT_String to RT_LString run 0 to 3 and RT_Max
    * equals the last.
    */
   public static final byte RT_String = 0;
   public static final byte RT_Boolean = RT_String + 1;
   public static final byte RT_Integer = RT_Boolean + 1;
   public static final byte RT_LString = RT_Integer + 1;
   public static final byte RT_Max = RT_LString;

   // members of this registry entry
   public String m_pName;
   public byte m_bType;
   public Object m_pValue;

   public RegistryEntry() {
      // set everything to a default
      m_pName = null;
      m_bType = RT_Error;
      m_pValue = null;
   }  // RegistryEntry

   public RegistryEntry(String pName, byte bType, Object pValue) {
      DEBUG.ASSERT(pName != null, "RegistryEntry cannot have a NULL name.");
      // The range check admits RT_Error through RT_Max, that is -1 to 3.
      DEBUG.ASSERT((bType >= RT_Error) && (bType <= RT_Max), "RegstryEntry created with invalid type.");
      DEBUG.ASSERT(pValue != null, "RegistryEntry cannot have a NULL value.");

      m_pName = pName;
      m_bType = bType;
      m_pValue = pValue;

   }  // RegistryEntry
}  // RegistryEntry
