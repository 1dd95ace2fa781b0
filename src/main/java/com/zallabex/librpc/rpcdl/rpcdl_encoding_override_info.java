package com.zallabex.librpc.rpcdl;

import java.util.Vector;

/** <p>
  * Holds encoding override tables, each found by the identity of its key.
  * <p>
  *
  */


public
class rpcdl_encoding_override_info {

/** Table of encoding overrides.  */
private
Vector<rpcdl_encoding_override_table> tables= new Vector<rpcdl_encoding_override_table>();

   rpcdl_encoding_override_info() {
   }

/**
 * Keys match by identity, not equals, so callers must pass the same key object. Adding for an
 * existing key replaces its whole chain. Both methods lock this instance.
 */
public synchronized
void add_encoding_override(Object uniq_key, rpcdl_encoding_override over) {
  // Look for a uniq key match.
  for(int j = 0; j < tables.size(); j++) {
   rpcdl_encoding_override_table temp = tables.elementAt(j);
   if (temp.key == uniq_key) {
    temp.override = over;
    return;
   }
  }

  // No such key.  Add a new table for it.
  tables.addElement(new rpcdl_encoding_override_table(uniq_key, over));
}

/** Retrieves a encoding table.  */
public synchronized
rpcdl_encoding_override_table get(Object uniq_key) {
  // Returns null when no table has this key.
  for(int j = 0; j < tables.size(); j++) {
   rpcdl_encoding_override_table temp = tables.elementAt(j);
   if (temp.key == uniq_key) {
    return temp;
   }
  }
  return null;
}

}
