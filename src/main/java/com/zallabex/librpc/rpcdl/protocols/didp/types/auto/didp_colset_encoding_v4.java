/*
 * Writes a csclient to a DataOutputStream and rebuilds one from a DataInputStream, as one rpcdl
 * datatype encoding built from a handle and a code. encode writes a field count of 29, then the 29
 * fields in a fixed order, each as a short typecode followed, when that typecode is nonzero, by a
 * payload passed to the inherited dispatchEncode. decode reads the same sequence in the same
 * order, checks each typecode against the codes allowed for that field, and fills a new csclient
 * through the csclient_accessor_v4 setters. The two methods share only this wire layout, so
 * adding, removing or reordering a field means changing both methods and the count together.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v4;
import com.zallabex.libcolset.flatdata;
import com.zallabex.libcolset.wcdef;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Declares no fields of its own, so encode and decode keep no state between calls beyond what the
 * superclass holds.
 */
public class didp_colset_encoding_v4 extends rpcdl_datatype_encoding
{
  /**
   * Passes the rpcdl handle and the numeric code straight to the superclass; nothing else is set
   * up here.
   */
  public didp_colset_encoding_v4 (rpcdl rpcdl_handle, int code)
  {
    super (rpcdl_handle, code);
  }
  
  /**
   * Writes objp, which must be a csclient; any other object fails the cast with ClassCastException
   * before any byte is written. Each field goes out as a typecode then its payload, in exactly the
   * order decode reads them. A null field becomes typecode 0 with no payload, so a null v_dims
   * costs two zero bytes, while a non-null one writes 6146 and then whatever dispatchEncode emits
   * for it.
   */
  @Override
  public void encode (DataOutputStream dos, Object objp) throws IOException, errobj_exception
  {
    csclient csclientp;
  
    csclientp = (csclient) objp;
  
    // Field count, written as two big-endian bytes; decode rejects any value but 29, so this must
    // match the number of field blocks below.
    dos.writeShort (29);

    // Reused for every field; both branches of each null test assign it, so no field carries over
    // the previous field's typecode.
    var field_typecode = 0;
    Object field_valuep;
    
    /* windowid */  
    field_valuep = csclient_accessor_v4.get_windowid (csclientp);
    // A null value marks the field absent and gets typecode 0; any other value is tagged 4098, the
    // code decode casts to Integer.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    // A payload follows only a nonzero typecode; the reader depends on this to know whether
    // payload bytes come next.
    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* dive_num */  
    field_valuep = csclient_accessor_v4.get_dive_num (csclientp);
    // dive_num shares the 4098 tag with the other Integer fields; on the read side a 0 here would
    // be rejected.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* type */  
    field_valuep = csclient_accessor_v4.get_type (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* dive_type */  
    field_valuep = csclient_accessor_v4.get_dive_type (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* dive_key */  
    field_valuep = csclient_accessor_v4.get_dive_key (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* v_dims */  
    field_valuep = csclient_accessor_v4.get_v_dims (csclientp);
    // Integer arrays such as v_dims are tagged 6146; decode accepts 6146 or 0 for them, so a null
    // array comes back as null.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6146;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* h_dims */  
    field_valuep = csclient_accessor_v4.get_h_dims (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6146;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* colids */  
    field_valuep = csclient_accessor_v4.get_colids (csclientp);
    // colids uses the same 6146 int-array tag as v_dims and h_dims, so only position in the stream
    // tells these three apart.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6146;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* grp_num */  
    field_valuep = csclient_accessor_v4.get_grp_num (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* others_grp_num */  
    field_valuep = csclient_accessor_v4.get_others_grp_num (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* blank_window_type */  
    field_valuep = csclient_accessor_v4.get_blank_window_type (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* blank_window_str */  
    field_valuep = csclient_accessor_v4.get_blank_window_str (csclientp);
    // The String value is tagged 4104; decode also allows 0 here, so a missing string survives the
    // round trip as null.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4104;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* blank_window_cs_type */  
    field_valuep = csclient_accessor_v4.get_blank_window_cs_type (csclientp);
    // blank_window_cs_type sits between two optional fields but is itself tagged 4098, so decode
    // accepts only a present value.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* aux_key_idxs */  
    field_valuep = csclient_accessor_v4.get_aux_key_idxs (csclientp);
    // aux_key_idxs is another 6146 int array and may be null.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6146;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* vind_colp */  
    field_valuep = csclient_accessor_v4.get_vind_colp (csclientp);
    // Column references are tagged 8208; hind_colp, td_kidx_colp and both backup columns use the
    // same code and decode casts each to col.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8208;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* v_focussed */  
    field_valuep = csclient_accessor_v4.get_v_focussed (csclientp);
    // Focus flags are tagged 4107, which decode casts to Boolean; decode accepts no 0 for them, so
    // a null flag written here fails on read.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4107;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);

  
    /* rows_sel */  
    field_valuep = csclient_accessor_v4.get_rows_sel (csclientp);
    // Selections are tagged 4105 and read back as bcol; rows_sel and cols_sel share the code and
    // may both be null.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4105;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* hind_colp */  
    field_valuep = csclient_accessor_v4.get_hind_colp (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8208;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* h_focussed */  
    field_valuep = csclient_accessor_v4.get_h_focussed (csclientp);
    // h_focussed is tagged like v_focussed, 4107, with the same decode rule that allows no 0.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4107;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);

  
    /* cols_sel */  
    field_valuep = csclient_accessor_v4.get_cols_sel (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4105;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* td_kidx_colp */  
    field_valuep = csclient_accessor_v4.get_td_kidx_colp (csclientp);
    // td_kidx_colp is one more optional 8208 column reference.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8208;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* selected_cell_x */  
    field_valuep = csclient_accessor_v4.get_selected_cell_x (csclientp);
    // The selected cell coordinates are written as two separate 4098 Integer fields, x before y,
    // and decode reads them in that order.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* selected_cell_y */  
    field_valuep = csclient_accessor_v4.get_selected_cell_y (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 4098;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* sort_wcdefs */  
    field_valuep = csclient_accessor_v4.get_sort_wcdefs (csclientp);
    // The wcdef array is tagged 10255 and read back as wcdef[]; null is written as 0.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 10255;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* sort_dirs */  
    field_valuep = csclient_accessor_v4.get_sort_dirs (csclientp);
    // sort_dirs goes out as a separate 6146 int array straight after sort_wcdefs; the code writes
    // no length that ties the two together.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6146;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* widgets */  
    field_valuep = csclient_accessor_v4.get_widgets (csclientp);
    // widgets is tagged 6152 and comes back as String[].
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 6152;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* backup_hind_colp */  
    field_valuep = csclient_accessor_v4.get_backup_hind_colp (csclientp);
    // Both backup column references follow widgets, hind before vind, in the order decode expects.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8208;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* backup_vind_colp */  
    field_valuep = csclient_accessor_v4.get_backup_vind_colp (csclientp);
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8208;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
    /* flatdatap */  
    field_valuep = csclient_accessor_v4.get_flatdatap (csclientp);
    // Last field, tagged 8253 and cast to flatdata on read; nothing follows it, so the stream ends
    // right after this payload or its zero typecode.
    if (field_valuep == null) field_typecode = 0;
    else field_typecode = 8253;

    dos.writeShort (field_typecode);

    if (field_typecode != 0) dispatchEncode (dos, field_typecode, field_valuep);
  
  }

  /**
   * Creates a new csclient and fills it field by field as the stream is read. Any count or
   * typecode mismatch throws errobj_exception 100056 at once, and the partly filled object is
   * dropped. Bytes are consumed strictly in encode's order, so on success the stream is left just
   * after the flatdatap field.
   */
  @Override
  public Object decode (DataInputStream dis) throws IOException, errobj_exception
  {
    csclient csclientp;
  
    // Created before any reading so each setter can run as soon as its field is parsed; it is
    // returned only after every field has passed its check.
    csclientp = new csclient ();
  
    // readShort is signed; masking with 0xFFFF gives the unsigned count, so bytes 0xFF 0xFF read
    // as 65535 and not -1, and are then rejected below.
    var struct_count = dis.readShort () & 0xFFFF;
  
    // Any count other than 29 is a different layout and is refused before a single field is read.
    if (struct_count != 29)  throw new errobj_exception (100056);
  
    /* windowid */  
    int field_typecode;
    Object field_valuep;
    
    // Typecodes are read signed and unmasked; every code accepted below is under 32768, so the
    // sign never changes a comparison.
    field_typecode = dis.readShort ();
    
    // Integer fields accept exactly 4098; the 0 that encode writes for a null value is refused
    // here with 100056.
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    // Reached only with 4098, so the payload is always read for this field.
    field_valuep = dispatchDecode (dis, field_typecode);
    
    // The cast depends on dispatchDecode returning an Integer for 4098; any other type would raise
    // ClassCastException, not errobj_exception.
    Integer field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_windowid (csclientp, (Integer) field_value_int);
  
    /* dive_num */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    // Each setter runs right after its field is read, so a later failure leaves earlier fields set
    // on an object that is then discarded.
    csclient_accessor_v4.set_dive_num (csclientp, (Integer) field_value_int);
  
    /* type */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_type (csclientp, (Integer) field_value_int);
  
    /* dive_type */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_dive_type (csclientp, (Integer) field_value_int);
  
    /* dive_key */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_dive_key (csclientp, (Integer) field_value_int);
  
    /* v_dims */  
    field_typecode = dis.readShort ();
    
    // Int-array fields accept 6146 or 0; with 0 no payload bytes follow, so nothing more is read
    // for this field.
    if ((field_typecode != 6146) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    // Casting null to int[] is legal in Java, so an absent array reaches set_v_dims as null
    // without an exception.
    int [] field_value_aint = (int []) field_valuep;
  
    csclient_accessor_v4.set_v_dims (csclientp, (int []) field_value_aint);
  
    /* h_dims */  
    field_typecode = dis.readShort ();
    
    if ((field_typecode != 6146) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_aint = (int []) field_valuep;
  
    csclient_accessor_v4.set_h_dims (csclientp, (int []) field_value_aint);
  
    /* colids */  
    field_typecode = dis.readShort ();
    
    if ((field_typecode != 6146) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_aint = (int []) field_valuep;
  
    csclient_accessor_v4.set_colids (csclientp, (int []) field_value_aint);
  
    /* grp_num */  
    field_typecode = dis.readShort ();
    
    // grp_num and others_grp_num follow the strict Integer rule: exactly 4098, never 0.
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_grp_num (csclientp, (Integer) field_value_int);
  
    /* others_grp_num */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_others_grp_num (csclientp, (Integer) field_value_int);
  
    /* blank_window_type */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_blank_window_type (csclientp, (Integer) field_value_int);
  
    /* blank_window_str */  
    field_typecode = dis.readShort ();
    
    // The String field accepts 4104 or 0; with 0 the setter receives null.
    if ((field_typecode != 4104) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    String field_value_astring = (String) field_valuep;
  
    csclient_accessor_v4.set_blank_window_str (csclientp, (String) field_value_astring);
  
    /* blank_window_cs_type */  
    field_typecode = dis.readShort ();
    
    // Strict like the other Integer fields, even though it sits between two fields that may be
    // absent.
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_blank_window_cs_type (csclientp, (Integer) field_value_int);
  
    /* aux_key_idxs */  
    field_typecode = dis.readShort ();
    
    // aux_key_idxs follows the same optional int-array rule as v_dims.
    if ((field_typecode != 6146) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_aint = (int []) field_valuep;
  
    csclient_accessor_v4.set_aux_key_idxs (csclientp, (int []) field_value_aint);
  
    /* vind_colp */  
    field_typecode = dis.readShort ();
    
    // Column fields accept 8208 or 0; with 0 the reference stays null in the rebuilt object.
    if ((field_typecode != 8208) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    col field_value_col = (col) field_valuep;
  
    csclient_accessor_v4.set_vind_colp (csclientp, (col) field_value_col);
  
    /* v_focussed */  
    field_typecode = dis.readShort ();
    
    // Boolean flags accept only 4107, so the stream must carry a value for v_focussed.
    if (field_typecode != 4107) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    Boolean field_value_bool = (Boolean) field_valuep;
  
    csclient_accessor_v4.set_v_focussed (csclientp, (Boolean) field_value_bool);
  
    /* rows_sel */  
    field_typecode = dis.readShort ();
    
    // Selections accept 4105 or 0, and the result is cast to bcol.
    if ((field_typecode != 4105) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    bcol field_value_bcol = (bcol) field_valuep;
  
    csclient_accessor_v4.set_rows_sel (csclientp, (bcol) field_value_bcol);
  
    /* hind_colp */  
    field_typecode = dis.readShort ();
    
    // hind_colp uses the optional 8208 rule, the same as vind_colp.
    if ((field_typecode != 8208) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_col = (col) field_valuep;
  
    csclient_accessor_v4.set_hind_colp (csclientp, (col) field_value_col);
  
    /* h_focussed */  
    field_typecode = dis.readShort ();
    
    // h_focussed, like v_focussed, must be present with 4107.
    if (field_typecode != 4107) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_bool = (Boolean) field_valuep;
  
    csclient_accessor_v4.set_h_focussed (csclientp, (Boolean) field_value_bool);
  
    /* cols_sel */  
    field_typecode = dis.readShort ();
    
    // cols_sel mirrors rows_sel: 4105 or 0, cast to bcol.
    if ((field_typecode != 4105) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_bcol = (bcol) field_valuep;
  
    csclient_accessor_v4.set_cols_sel (csclientp, (bcol) field_value_bcol);
  
    /* td_kidx_colp */  
    field_typecode = dis.readShort ();
    
    // td_kidx_colp is an optional column, read with the 8208 rule.
    if ((field_typecode != 8208) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_col = (col) field_valuep;
  
    csclient_accessor_v4.set_td_kidx_colp (csclientp, (col) field_value_col);
  
    /* selected_cell_x */  
    field_typecode = dis.readShort ();
    
    // The selected cell coordinates must both be present; x is read before y, as encode wrote
    // them.
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_selected_cell_x (csclientp, (Integer) field_value_int);
  
    /* selected_cell_y */  
    field_typecode = dis.readShort ();
    
    if (field_typecode != 4098) throw new errobj_exception (100056);
  
    if (field_typecode == 0) throw new errobj_exception (100056);
  
  
    field_valuep = dispatchDecode (dis, field_typecode);
    
    field_value_int = (Integer) field_valuep;
  
    csclient_accessor_v4.set_selected_cell_y (csclientp, (Integer) field_value_int);
  
    /* sort_wcdefs */  
    field_typecode = dis.readShort ();
    
    // The wcdef array accepts 10255 or 0; a present payload is cast to wcdef[].
    if ((field_typecode != 10255) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    wcdef [] field_value_aarrwcdef = (wcdef []) field_valuep;
  
    csclient_accessor_v4.set_sort_wcdefs (csclientp, (wcdef []) field_value_aarrwcdef);
  
    /* sort_dirs */  
    field_typecode = dis.readShort ();
    
    // sort_dirs is read as its own optional int array; it is not checked against the length of
    // sort_wcdefs.
    if ((field_typecode != 6146) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_aint = (int []) field_valuep;
  
    csclient_accessor_v4.set_sort_dirs (csclientp, (int []) field_value_aint);
  
    /* widgets */  
    field_typecode = dis.readShort ();
    
    // widgets accepts 6152 or 0 and is cast to String[].
    if ((field_typecode != 6152) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    String [] field_value_aarrstring = (String []) field_valuep;
  
    csclient_accessor_v4.set_widgets (csclientp, (String []) field_value_aarrstring);
  
    /* backup_hind_colp */  
    field_typecode = dis.readShort ();
    
    // The two backup columns are read hind first, then vind, matching encode's order.
    if ((field_typecode != 8208) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_col = (col) field_valuep;
  
    csclient_accessor_v4.set_backup_hind_colp (csclientp, (col) field_value_col);
  
    /* backup_vind_colp */  
    field_typecode = dis.readShort ();
    
    if ((field_typecode != 8208) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    field_value_col = (col) field_valuep;
  
    csclient_accessor_v4.set_backup_vind_colp (csclientp, (col) field_value_col);
  
    /* flatdatap */  
    field_typecode = dis.readShort ();
    
    // Final field: 8253 or 0, cast to flatdata; no trailing marker is read after it.
    if ((field_typecode != 8253) && (field_typecode != 0)) throw new errobj_exception (100056);
  
  
    if (field_typecode == 0) field_valuep = null;
    else
    {
      field_valuep = dispatchDecode (dis, field_typecode);
    
    }
    
    flatdata field_value_flatdata = (flatdata) field_valuep;
  
    csclient_accessor_v4.set_flatdatap (csclientp, (flatdata) field_value_flatdata);
  
    // Optional array, string, selection, column and flatdata fields may be null here, while every
    // Integer and Boolean field was present in the stream.
    return (csclientp);
  }
  
}
