/*
 * Holds a dictionary config value, mapping string keys to nested ConfigValue entries, and sets its
 * type to DICT when constructed.
 */
package com.longevitysoft.android.value;

import java.util.Map;
import java.util.TreeMap;

public class DictValue extends ConfigValue {
   private static final long serialVersionUID = -556589348083152733L;

   /**
    * values are kept in a map sorted by key.
    */
   protected Map<String, ConfigValue> configMap = new TreeMap<>();

   public DictValue() {
      this.setType(ValueType.DICT);
   }

   /**
    * Keys are ordered by TreeMap, so a null key throws NullPointerException.
    */
   public void putValue(String key, ConfigValue v) {
      this.configMap.put(key, v);
   }

   public Map<String, ConfigValue> getConfigMap() {
      return this.configMap;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      for (String key : this.configMap.keySet()) {
         // Each entry is written as "key=" followed by the key and the value, with no separator,
         // in key order.
         sb.append("key=").append(key).append(this.configMap.get(key).toString());
      }
      return sb.toString();
   }
}
