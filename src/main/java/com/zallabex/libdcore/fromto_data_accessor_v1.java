/*
 * Static getter and setter pairs that read and write the fields of a fromto_data object passed in
 * as this_, each accessor name mapping onto one field of a different name (get_kn and set_kn onto
 * typeCode, get_custom_prior_to onto countD, and so on). Every method touches its field directly
 * with no checks or conversion, so a null this_ throws NullPointerException and a setter stores
 * the value it is given. Each get/set pair stands alone, and no call order is needed.
 */
package com.zallabex.libdcore;

public class fromto_data_accessor_v1
{

   /*
    * Gets/Sets for the instance members
    */
   static public Integer get_kn(fromto_data this_) { return this_.typeCode; }
   static public void    set_kn(fromto_data this_, Integer newval) { this_.typeCode = newval; }

   static public String get_key_name(fromto_data this_) { return this_.typeLabel; }
   static public void    set_key_name(fromto_data this_, String newval) { this_.typeLabel = newval; }

   static public Integer get_cal_num(fromto_data this_) { return this_.typeFlags; }
   static public void    set_cal_num(fromto_data this_, Integer newval) { this_.typeFlags = newval; }
   

   /**
    * The byte array passes by reference both ways: the getter returns the stored array itself and
    * the setter keeps the caller's array, so later writes into it by either side show up in this
    * object.
    */
   static public byte[] get_type_name(fromto_data this_) { return this_.typeNameBytes; }
   static public void    set_type_name(fromto_data this_, byte[] newval) { this_.typeNameBytes = newval; }

   /**
    * The accessors for countA through countD follow the order current from, current to, prior
    * from, prior to, and the String accessors below use the same order for stringA through
    * stringD.
    */
   static public Integer get_custom_current_from(fromto_data this_) { return this_.countA; }
   static public void    set_custom_current_from(fromto_data this_, Integer newval) { this_.countA = newval; }

   static public Integer get_custom_current_to(fromto_data this_) { return this_.countB; }
   static public void    set_custom_current_to(fromto_data this_, Integer newval) { this_.countB = newval; }

   static public Integer get_custom_prior_from(fromto_data this_) { return this_.countC; }
   static public void    set_custom_prior_from(fromto_data this_, Integer newval) { this_.countC = newval; }

   static public Integer get_custom_prior_to(fromto_data this_) { return this_.countD; }
   static public void    set_custom_prior_to(fromto_data this_, Integer newval) { this_.countD = newval; }


   static public String get_custom_current_from_string(fromto_data this_) { return this_.stringA; }
   static public void    set_custom_current_from_string(fromto_data this_, String newval) { this_.stringA = newval; }

   static public String get_custom_current_to_string(fromto_data this_) { return this_.stringB; }
   static public void    set_custom_current_to_string(fromto_data this_, String newval) { this_.stringB = newval; }

   static public String get_custom_prior_from_string(fromto_data this_) { return this_.stringC; }
   static public void    set_custom_prior_from_string(fromto_data this_, String newval) { this_.stringC = newval; }

   static public String get_custom_prior_to_string(fromto_data this_) { return this_.stringD; }
   static public void    set_custom_prior_to_string(fromto_data this_, String newval) { this_.stringD = newval; }

   /**
    * As with the byte array, the int and String arrays are shared by reference rather than copied.
    */
   static public int[] get_colids(fromto_data this_) { return this_.intArray; }
   static public void    set_colids(fromto_data this_, int[] newval) { this_.intArray = newval; }

   static public String[] get_colid_strings(fromto_data this_) { return this_.stringArray; }
   static public void    set_colid_strings(fromto_data this_, String[] newval) { this_.stringArray = newval; }

   static public Boolean get_coltype_bool(fromto_data this_) { return this_.flag; }
   static public void    set_coltype_bool(fromto_data this_, Boolean newval) { this_.flag = newval; }

   static public Integer get_cols_selected(fromto_data this_) { return this_.indexA; }
   static public void    set_cols_selected(fromto_data this_, Integer newval) { this_.indexA = newval; }

   static public Integer get_wizard_bool(fromto_data this_) { return this_.indexB; }
   static public void    set_wizard_bool(fromto_data this_, Integer newval) { this_.indexB = newval; }
}
