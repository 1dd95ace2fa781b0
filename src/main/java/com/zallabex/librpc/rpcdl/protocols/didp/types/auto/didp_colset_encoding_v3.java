/*
 * Converts a csclient to bytes on a DataOutputStream and rebuilds one from a DataInputStream, as a
 * datatype encoding bound to an rpcdl under a type id. The stream holds a 16-bit count of 28, then
 * 28 entries in a fixed order. Each entry is a 16-bit tag, followed by the value from the
 * inherited dispatchEncode when the tag is nonzero. All field access goes through the
 * csclient_accessor_v3 getters and setters. decode must read the entries in the same order encode
 * writes them, because no entry names its field. Any count or tag decode does not expect raises
 * errobj_exception with code 100056.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v3;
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
 * Declares no fields, so encode and decode work only from their arguments and the dispatch methods
 * they inherit.
 */
public class didp_colset_encoding_v3 extends rpcdl_datatype_encoding {
  /**
   * Hands the owning rpcdl and the type id to the superclass; this class keeps neither.
   */
  public didp_colset_encoding_v3(rpcdl rpcdlp, int typeid) {
    super(rpcdlp, typeid);
  }

  /* Encode an object onto the stream: each field is written as a type tag (0 for null) followed by its value */
  @Override
  public void encode(DataOutputStream out, final Object argv) throws IOException,errobj_exception {
    // If argv is not a csclient, the cast throws ClassCastException before anything is written to
    // out.
    csclient csclientp = (csclient) argv;
    // Entry count header: decode reads it as an unsigned short and rejects anything but 28, which
    // matches the 28 tagged entries written below.
    out.writeShort(28);
    {
    // Worked trace: a windowid of 7 writes tag 4098, then whatever dispatchEncode emits for 7; a
    // null windowid writes only the two bytes of tag 0.
    final Integer windowidp = csclient_accessor_v3.get_windowid(csclientp);
    // decode accepts only 4098 for this field, so a round trip needs the getter to return a
    // non-null Integer here.
    final int wrapflags = windowidp == null ? 0 : 4098;
    out.writeShort(wrapflags);
    // With tag 0 no value bytes follow, so the next field's tag comes straight after; the reader
    // depends on this to stay aligned.
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,windowidp);
    }
    {
    // Each block repeats one pattern: read through the accessor, pick the tag from null or
    // non-null, write the tag, then dispatch the value only when the tag is nonzero.
    final Integer dive_nump = csclient_accessor_v3.get_dive_num(csclientp);
    final int wrapflags = dive_nump == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,dive_nump);
    }
    {
    final Integer typep = csclient_accessor_v3.get_type(csclientp);
    final int wrapflags = typep == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,typep);
    }
    {
    final Integer dive_typep = csclient_accessor_v3.get_dive_type(csclientp);
    final int wrapflags = dive_typep == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,dive_typep);
    }
    {
    final Integer dive_keyp = csclient_accessor_v3.get_dive_key(csclientp);
    final int wrapflags = dive_keyp == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,dive_keyp);
    }
    {
    final int[] v_dimsp = csclient_accessor_v3.get_v_dims(csclientp);
    // Every int array entry uses tag 6146, and decode takes 0 for these, so a null array comes
    // back as null.
    final int wrapflags = v_dimsp == null ? 0 : 6146;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,v_dimsp);
    }
    {
    final int[] h_dimsp = csclient_accessor_v3.get_h_dims(csclientp);
    final int wrapflags = h_dimsp == null ? 0 : 6146;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,h_dimsp);
    }
    {
    final int[] colidsp = csclient_accessor_v3.get_colids(csclientp);
    final int wrapflags = colidsp == null ? 0 : 6146;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,colidsp);
    }
    {
    final Integer grp_nump = csclient_accessor_v3.get_grp_num(csclientp);
    final int wrapflags = grp_nump == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,grp_nump);
    }
    {
    final Integer blank_window_typep = csclient_accessor_v3.get_blank_window_type(csclientp);
    final int wrapflags = blank_window_typep == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,blank_window_typep);
    }
    {
    final String blank_window_strp = csclient_accessor_v3.get_blank_window_str(csclientp);
    // The String entry uses tag 4104 and, unlike the Integer entries, may be null on decode.
    final int wrapflags = blank_window_strp == null ? 0 : 4104;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,blank_window_strp);
    }
    {
    final Integer blank_window_cs_typep = csclient_accessor_v3.get_blank_window_cs_type(csclientp);
    final int wrapflags = blank_window_cs_typep == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,blank_window_cs_typep);
    }
    {
    final int[] aux_key_idxsp = csclient_accessor_v3.get_aux_key_idxs(csclientp);
    final int wrapflags = aux_key_idxsp == null ? 0 : 6146;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,aux_key_idxsp);
    }
    {
    final col vind_colpp = csclient_accessor_v3.get_vind_colp(csclientp);
    // The col entries (vind_colp, hind_colp, td_kidx_colp and both backups) share tag 8208, and
    // decode turns 0 back into null for each.
    final int wrapflags = vind_colpp == null ? 0 : 8208;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,vind_colpp);
    }
    {
    final Boolean v_focussedp = csclient_accessor_v3.get_v_focussed(csclientp);
    // As with Integer entries, decode takes only 4107 for a Boolean, so this getter must not
    // return null for the stream to be read back.
    final int wrapflags = v_focussedp == null ? 0 : 4107;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,v_focussedp);
    }
    {
    final bcol rows_selp = csclient_accessor_v3.get_rows_sel(csclientp);
    // The bcol selections for rows and columns use tag 4105 and may be null.
    final int wrapflags = rows_selp == null ? 0 : 4105;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,rows_selp);
    }
    {
    final col hind_colpp = csclient_accessor_v3.get_hind_colp(csclientp);
    final int wrapflags = hind_colpp == null ? 0 : 8208;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,hind_colpp);
    }
    {
    final Boolean h_focussedp = csclient_accessor_v3.get_h_focussed(csclientp);
    final int wrapflags = h_focussedp == null ? 0 : 4107;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,h_focussedp);
    }
    {
    final bcol cols_selp = csclient_accessor_v3.get_cols_sel(csclientp);
    final int wrapflags = cols_selp == null ? 0 : 4105;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,cols_selp);
    }
    {
    final col td_kidx_colpp = csclient_accessor_v3.get_td_kidx_colp(csclientp);
    final int wrapflags = td_kidx_colpp == null ? 0 : 8208;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,td_kidx_colpp);
    }
    {
    final Integer selected_cell_xp = csclient_accessor_v3.get_selected_cell_x(csclientp);
    final int wrapflags = selected_cell_xp == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,selected_cell_xp);
    }
    {
    final Integer selected_cell_yp = csclient_accessor_v3.get_selected_cell_y(csclientp);
    final int wrapflags = selected_cell_yp == null ? 0 : 4098;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,selected_cell_yp);
    }
    {
    final wcdef[] sort_wcdefsp = csclient_accessor_v3.get_sort_wcdefs(csclientp);
    // The whole wcdef array goes to dispatchEncode in one call under tag 10255; its elements get
    // no tags here.
    final int wrapflags = sort_wcdefsp == null ? 0 : 10255;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,sort_wcdefsp);
    }
    {
    final int[] sort_dirsp = csclient_accessor_v3.get_sort_dirs(csclientp);
    final int wrapflags = sort_dirsp == null ? 0 : 6146;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,sort_dirsp);
    }
    {
    final String[] widgetsp = csclient_accessor_v3.get_widgets(csclientp);
    // String arrays use 6152 rather than the int array tag 6146; decode checks the exact tag per
    // entry, so swapping them is rejected.
    final int wrapflags = widgetsp == null ? 0 : 6152;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,widgetsp);
    }
    {
    final col backup_hind_colpp = csclient_accessor_v3.get_backup_hind_colp(csclientp);
    final int wrapflags = backup_hind_colpp == null ? 0 : 8208;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,backup_hind_colpp);
    }
    {
    final col backup_vind_colpp = csclient_accessor_v3.get_backup_vind_colp(csclientp);
    final int wrapflags = backup_vind_colpp == null ? 0 : 8208;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,backup_vind_colpp);
    }
    {
    final flatdata flatdatapp = csclient_accessor_v3.get_flatdatap(csclientp);
    // Last of the 28 entries: encode writes nothing after it, so any later data from the caller
    // starts right after the flatdata bytes.
    final int wrapflags = flatdatapp == null ? 0 : 8253;
    out.writeShort(wrapflags);
    if (wrapflags == 0) { /* NULL */ } else
      dispatchEncode(out,wrapflags,flatdatapp);
    }
  }

  /* Decode an object off of the stream */
  @Override
  public Object decode(DataInputStream in) throws IOException,errobj_exception  {
    // Fields are set on this new object as they are read; if any check throws, the partly filled
    // object is dropped and never returned.
    csclient csclientp = new csclient();
    // The 0xffff mask reads the count as unsigned, so a header of 0x8000 compares as 32768 and not
    // as a negative number.
    final int mappings = in.readShort() & 0xffff;
    // A wrong count stops decoding before any field is read.
    if (mappings != 28) throw new errobj_exception(100056);

    /* windowid */ 
    final short _windowid = in.readShort();
    // Only 4098 passes, so tag 0 is rejected too and windowid is required on input. readShort is
    // signed, but 4098 is in the positive short range, so the test is exact.
    if (_windowid != 4098 ) 
      throw new errobj_exception(100056);
    if (_windowid == 0 )
      throw new errobj_exception(100056);
    else {
      // dispatchDecode gets the tag just read and returns the value, cast to Integer here; a value
      // of another type would throw ClassCastException.
      csclient_accessor_v3.set_windowid(csclientp,(Integer) dispatchDecode(in,_windowid));
    }
    /* dive_num */ 
    final short _dive_num = in.readShort();
    // dive_num, type, dive_type and dive_key follow the same required-Integer rule, each read in
    // the same order encode writes it.
    if (_dive_num != 4098 ) 
      throw new errobj_exception(100056);
    if (_dive_num == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_dive_num(csclientp,(Integer) dispatchDecode(in,_dive_num));
    }
    /* type */ 
    final short _type = in.readShort();
    if (_type != 4098 ) 
      throw new errobj_exception(100056);
    if (_type == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_type(csclientp,(Integer) dispatchDecode(in,_type));
    }
    /* dive_type */ 
    final short _dive_type = in.readShort();
    if (_dive_type != 4098 ) 
      throw new errobj_exception(100056);
    if (_dive_type == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_dive_type(csclientp,(Integer) dispatchDecode(in,_dive_type));
    }
    /* dive_key */ 
    final short _dive_key = in.readShort();
    if (_dive_key != 4098 ) 
      throw new errobj_exception(100056);
    if (_dive_key == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_dive_key(csclientp,(Integer) dispatchDecode(in,_dive_key));
    }
    /* v_dims */ 
    final short _v_dims = in.readShort();
    // Nullable entry: only 0 or 6146 pass, and any other tag throws before any value bytes are
    // read.
    if ( (_v_dims != 0) &&
       (_v_dims != 6146))
      throw new errobj_exception(100056);
    if (_v_dims == 0 ) {
      // Tag 0 carries no value bytes, so the field is set to null and the next readShort reads the
      // following entry's tag.
      csclient_accessor_v3.set_v_dims(csclientp,null);
    } else
      csclient_accessor_v3.set_v_dims(csclientp,(int[]) dispatchDecode(in,_v_dims));
    /* h_dims */ 
    final short _h_dims = in.readShort();
    if ( (_h_dims != 0) &&
       (_h_dims != 6146))
      throw new errobj_exception(100056);
    if (_h_dims == 0 ) {
      csclient_accessor_v3.set_h_dims(csclientp,null);
    } else
      csclient_accessor_v3.set_h_dims(csclientp,(int[]) dispatchDecode(in,_h_dims));
    /* colids */ 
    final short _colids = in.readShort();
    if ( (_colids != 0) &&
       (_colids != 6146))
      throw new errobj_exception(100056);
    if (_colids == 0 ) {
      csclient_accessor_v3.set_colids(csclientp,null);
    } else
      csclient_accessor_v3.set_colids(csclientp,(int[]) dispatchDecode(in,_colids));
    /* grp_num */ 
    final short _grp_num = in.readShort();
    // grp_num and blank_window_type come after the three int arrays and are again required
    // Integers.
    if (_grp_num != 4098 ) 
      throw new errobj_exception(100056);
    if (_grp_num == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_grp_num(csclientp,(Integer) dispatchDecode(in,_grp_num));
    }
    /* blank_window_type */ 
    final short _blank_window_type = in.readShort();
    if (_blank_window_type != 4098 ) 
      throw new errobj_exception(100056);
    if (_blank_window_type == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_blank_window_type(csclientp,(Integer) dispatchDecode(in,_blank_window_type));
    }
    /* blank_window_str */ 
    final short _blank_window_str = in.readShort();
    // blank_window_str is the only scalar that may be absent: 0 maps to null, 4104 is dispatched
    // as a String.
    if ( (_blank_window_str != 0) &&
       (_blank_window_str != 4104))
      throw new errobj_exception(100056);
    if (_blank_window_str == 0 ) {
      csclient_accessor_v3.set_blank_window_str(csclientp,null);
    } else
      csclient_accessor_v3.set_blank_window_str(csclientp,(String) dispatchDecode(in,_blank_window_str));
    /* blank_window_cs_type */ 
    final short _blank_window_cs_type = in.readShort();
    // blank_window_cs_type is required, although the String entry just before it may be null.
    if (_blank_window_cs_type != 4098 ) 
      throw new errobj_exception(100056);
    if (_blank_window_cs_type == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_blank_window_cs_type(csclientp,(Integer) dispatchDecode(in,_blank_window_cs_type));
    }
    /* aux_key_idxs */ 
    final short _aux_key_idxs = in.readShort();
    if ( (_aux_key_idxs != 0) &&
       (_aux_key_idxs != 6146))
      throw new errobj_exception(100056);
    if (_aux_key_idxs == 0 ) {
      csclient_accessor_v3.set_aux_key_idxs(csclientp,null);
    } else
      csclient_accessor_v3.set_aux_key_idxs(csclientp,(int[]) dispatchDecode(in,_aux_key_idxs));
    /* vind_colp */ 
    final short _vind_colp = in.readShort();
    // The first of five col entries; all accept 0 or 8208 and cast the decoded value to col.
    if ( (_vind_colp != 0) &&
       (_vind_colp != 8208))
      throw new errobj_exception(100056);
    if (_vind_colp == 0 ) {
      csclient_accessor_v3.set_vind_colp(csclientp,null);
    } else
      csclient_accessor_v3.set_vind_colp(csclientp,(col) dispatchDecode(in,_vind_colp));
    /* v_focussed */ 
    final short _v_focussed = in.readShort();
    // v_focussed must carry 4107; an absent Boolean is an error, not a null.
    if (_v_focussed != 4107 ) 
      throw new errobj_exception(100056);
    if (_v_focussed == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_v_focussed(csclientp,(Boolean) dispatchDecode(in,_v_focussed));
    }
    /* rows_sel */ 
    final short _rows_sel = in.readShort();
    // rows_sel may be null; a non-null value is cast to bcol.
    if ( (_rows_sel != 0) &&
       (_rows_sel != 4105))
      throw new errobj_exception(100056);
    if (_rows_sel == 0 ) {
      csclient_accessor_v3.set_rows_sel(csclientp,null);
    } else
      csclient_accessor_v3.set_rows_sel(csclientp,(bcol) dispatchDecode(in,_rows_sel));
    /* hind_colp */ 
    final short _hind_colp = in.readShort();
    if ( (_hind_colp != 0) &&
       (_hind_colp != 8208))
      throw new errobj_exception(100056);
    if (_hind_colp == 0 ) {
      csclient_accessor_v3.set_hind_colp(csclientp,null);
    } else
      csclient_accessor_v3.set_hind_colp(csclientp,(col) dispatchDecode(in,_hind_colp));
    /* h_focussed */ 
    final short _h_focussed = in.readShort();
    // h_focussed mirrors v_focussed and is required as well.
    if (_h_focussed != 4107 ) 
      throw new errobj_exception(100056);
    if (_h_focussed == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_h_focussed(csclientp,(Boolean) dispatchDecode(in,_h_focussed));
    }
    /* cols_sel */ 
    final short _cols_sel = in.readShort();
    // cols_sel mirrors rows_sel: tag 0 or 4105.
    if ( (_cols_sel != 0) &&
       (_cols_sel != 4105))
      throw new errobj_exception(100056);
    if (_cols_sel == 0 ) {
      csclient_accessor_v3.set_cols_sel(csclientp,null);
    } else
      csclient_accessor_v3.set_cols_sel(csclientp,(bcol) dispatchDecode(in,_cols_sel));
    /* td_kidx_colp */ 
    final short _td_kidx_colp = in.readShort();
    if ( (_td_kidx_colp != 0) &&
       (_td_kidx_colp != 8208))
      throw new errobj_exception(100056);
    if (_td_kidx_colp == 0 ) {
      csclient_accessor_v3.set_td_kidx_colp(csclientp,null);
    } else
      csclient_accessor_v3.set_td_kidx_colp(csclientp,(col) dispatchDecode(in,_td_kidx_colp));
    /* selected_cell_x */ 
    final short _selected_cell_x = in.readShort();
    // Both selected cell coordinates, x and then y, are required Integers.
    if (_selected_cell_x != 4098 ) 
      throw new errobj_exception(100056);
    if (_selected_cell_x == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_selected_cell_x(csclientp,(Integer) dispatchDecode(in,_selected_cell_x));
    }
    /* selected_cell_y */ 
    final short _selected_cell_y = in.readShort();
    if (_selected_cell_y != 4098 ) 
      throw new errobj_exception(100056);
    if (_selected_cell_y == 0 )
      throw new errobj_exception(100056);
    else {
      csclient_accessor_v3.set_selected_cell_y(csclientp,(Integer) dispatchDecode(in,_selected_cell_y));
    }
    /* sort_wcdefs */ 
    final short _sort_wcdefs = in.readShort();
    // sort_wcdefs and sort_dirs are decoded as two separate entries, each of which may be null by
    // itself.
    if ( (_sort_wcdefs != 0) &&
       (_sort_wcdefs != 10255))
      throw new errobj_exception(100056);
    if (_sort_wcdefs == 0 ) {
      csclient_accessor_v3.set_sort_wcdefs(csclientp,null);
    } else
      csclient_accessor_v3.set_sort_wcdefs(csclientp,(wcdef[]) dispatchDecode(in,_sort_wcdefs));
    /* sort_dirs */ 
    final short _sort_dirs = in.readShort();
    if ( (_sort_dirs != 0) &&
       (_sort_dirs != 6146))
      throw new errobj_exception(100056);
    if (_sort_dirs == 0 ) {
      csclient_accessor_v3.set_sort_dirs(csclientp,null);
    } else
      csclient_accessor_v3.set_sort_dirs(csclientp,(int[]) dispatchDecode(in,_sort_dirs));
    /* widgets */ 
    final short _widgets = in.readShort();
    // widgets accepts only 0 or 6152 and is cast to String[].
    if ( (_widgets != 0) &&
       (_widgets != 6152))
      throw new errobj_exception(100056);
    if (_widgets == 0 ) {
      csclient_accessor_v3.set_widgets(csclientp,null);
    } else
      csclient_accessor_v3.set_widgets(csclientp,(String[]) dispatchDecode(in,_widgets));
    /* backup_hind_colp */ 
    final short _backup_hind_colp = in.readShort();
    // The two backup col entries come in the order hind then vind, the same order encode writes
    // them.
    if ( (_backup_hind_colp != 0) &&
       (_backup_hind_colp != 8208))
      throw new errobj_exception(100056);
    if (_backup_hind_colp == 0 ) {
      csclient_accessor_v3.set_backup_hind_colp(csclientp,null);
    } else
      csclient_accessor_v3.set_backup_hind_colp(csclientp,(col) dispatchDecode(in,_backup_hind_colp));
    /* backup_vind_colp */ 
    final short _backup_vind_colp = in.readShort();
    if ( (_backup_vind_colp != 0) &&
       (_backup_vind_colp != 8208))
      throw new errobj_exception(100056);
    if (_backup_vind_colp == 0 ) {
      csclient_accessor_v3.set_backup_vind_colp(csclientp,null);
    } else
      csclient_accessor_v3.set_backup_vind_colp(csclientp,(col) dispatchDecode(in,_backup_vind_colp));
    /* flatdatap */ 
    final short _flatdatap = in.readShort();
    // flatdatap uses its own tag, 8253, and may be null.
    if ( (_flatdatap != 0) &&
       (_flatdatap != 8253))
      throw new errobj_exception(100056);
    if (_flatdatap == 0 ) {
      csclient_accessor_v3.set_flatdatap(csclientp,null);
    } else
      csclient_accessor_v3.set_flatdatap(csclientp,(flatdata) dispatchDecode(in,_flatdatap));
    // Returned only after all 28 entries are read, which leaves the stream just past the flatdatap
    // bytes.
    return(csclientp);
  }

}
