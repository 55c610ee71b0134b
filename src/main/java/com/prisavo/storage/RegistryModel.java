package com.prisavo.storage;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Entries are keyed by name, so names are unique and iteration order follows the HashMap, not
 * insertion order.
 */
public class RegistryModel {

   // put the entries into a hashmap so we can look them up by name easily
   private HashMap m_pEntryMap;

   public RegistryModel() {
      // create the hash map
      m_pEntryMap = new HashMap();
   }  // RegistryModel

   /**
    * Returns null when no entry has this name.
    */
   public RegistryEntry GetEntry(String pKey) {
      return (RegistryEntry)m_pEntryMap.get(pKey);
   }  // GetEntry

   /**
    * A second entry with the same name replaces the first.
    */
   public void AddEntry(RegistryEntry pEntry) {
      m_pEntryMap.put(pEntry.m_pName, pEntry);
   }  // AddEntry

   /**
    * Plain strings are stored as RT_String, never RT_LString.
    */
   public void SetEntry(String pKey, String pValue) {
      SetEntry(pKey, RegistryEntry.RT_String, pValue);
   }  // SetEntry

   public void SetEntry(String pKey, int nValue) {
      SetEntry(pKey, RegistryEntry.RT_Integer, new Integer(nValue));
   }  // SetEntry

   public void SetEntry(String pKey, boolean bValue) {
      SetEntry(pKey, RegistryEntry.RT_Boolean, new Boolean(bValue));
   }  // SetEntry

   public void SetEntry(String pKey, byte bType, Object pValue) {
      RegistryEntry pEntry = new RegistryEntry(pKey, bType, pValue);
      m_pEntryMap.put(pKey, pEntry);
   }  // SetEntry

   public Iterator GetIterator() {
      return m_pEntryMap.values().iterator();
   }
   
   
   
}  // RegistryModel
