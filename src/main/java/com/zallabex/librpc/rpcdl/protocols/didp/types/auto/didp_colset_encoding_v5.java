/*
 * Converts a csclient to a binary stream and rebuilds one from it, one field at a time, through
 * the csclient_accessor_v5 getters and setters. encode writes a short header of 29. Then, for each
 * of 29 fields, it writes a short type tag, followed by the payload from the inherited
 * dispatchEncode when the tag is nonzero. decode reads the same header and tags in the same fixed
 * order and checks each tag against the values allowed for that field. It then passes the payload
 * to dispatchDecode and casts the result before storing it. No field names travel on the wire, so
 * both methods must visit the fields in the same order with the same tags.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v5;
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
 * Ties the csclient wire layout to the rpcdl base encoding. encode accepts only csclient objects,
 * since any other type fails its first cast with ClassCastException, and decode always returns a
 * newly built csclient.
 */
public class didp_colset_encoding_v5 extends rpcdl_datatype_encoding {

/**
 * Passes the rpcdl and fingerprint unchanged to the base class; this class declares no fields of
 * its own.
 */
public didp_colset_encoding_v5(rpcdl rpcdl, int fingerprint)
{
super(rpcdl, fingerprint);
}

/**
 * Writes the header and then one record per field, each a tag plus an optional payload. A null
 * field costs only its two-byte zero tag. For example, a csclient whose blank_window_str is null
 * and whose windowid is set writes 0 for blank_window_str, and for windowid it writes 4098
 * followed by the bytes that dispatchEncode produces.
 */
@Override
public void encode(DataOutputStream os, Object dtobj) throws IOException, errobj_exception
{
csclient obj = (csclient) dtobj;

// decode compares this header against its own dtmap before reading any field. Changing it on one
// side only makes every decode fail with errobj_exception 100056.
int dtmap = 29;

// DataOutputStream.writeShort writes the low 16 bits big-endian, so the header and every tag take
// exactly two bytes.
os.writeShort(dtmap);

// Both variables are reused for every field, and each block assigns them before use, so nothing
// carries over from one field to the next.
int tpe;
Object fieldobj;

// process field: windowid

fieldobj = csclient_accessor_v5.get_windowid(obj);

// Tag 0 marks an absent field. 4098 is the tag whose decoded value decode casts to Integer. The
// Integer and Boolean fields must be non-null for the output to decode, because decode accepts no
// zero tag for them.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

// Only nonzero tags are followed by payload bytes. For optional fields, decode matches this by
// storing null without calling dispatchDecode when it reads 0.
if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: dive_num

fieldobj = csclient_accessor_v5.get_dive_num(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: type

fieldobj = csclient_accessor_v5.get_type(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: dive_type

fieldobj = csclient_accessor_v5.get_dive_type(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: dive_key

fieldobj = csclient_accessor_v5.get_dive_key(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: v_dims

fieldobj = csclient_accessor_v5.get_v_dims(obj);

// decode casts values with tag 6146 to int[]. v_dims, h_dims, colids, aux_key_idxs and sort_dirs
// all use this tag.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6146; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: h_dims

fieldobj = csclient_accessor_v5.get_h_dims(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6146; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: colids

fieldobj = csclient_accessor_v5.get_colids(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6146; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: grp_num

fieldobj = csclient_accessor_v5.get_grp_num(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: others_grp_num

fieldobj = csclient_accessor_v5.get_others_grp_num(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: blank_window_type

fieldobj = csclient_accessor_v5.get_blank_window_type(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: blank_window_str

fieldobj = csclient_accessor_v5.get_blank_window_str(obj);

// decode casts values with tag 4104 to String. This field is optional on both sides.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4104; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: blank_window_cs_type

fieldobj = csclient_accessor_v5.get_blank_window_cs_type(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: aux_key_idxs

fieldobj = csclient_accessor_v5.get_aux_key_idxs(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6146; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: vind_colp

fieldobj = csclient_accessor_v5.get_vind_colp(obj);

// decode casts values with tag 8208 to col. vind_colp, hind_colp, td_kidx_colp and both backup col
// fields use this tag, and decode treats all five as optional.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8208; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: v_focussed

fieldobj = csclient_accessor_v5.get_v_focussed(obj);

// decode casts values with tag 4107 to Boolean, and it accepts no other tag for v_focussed or
// h_focussed.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4107; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: rows_sel

fieldobj = csclient_accessor_v5.get_rows_sel(obj);

// decode casts values with tag 4105 to bcol. rows_sel and cols_sel use this tag.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4105; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: hind_colp

fieldobj = csclient_accessor_v5.get_hind_colp(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8208; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: h_focussed

fieldobj = csclient_accessor_v5.get_h_focussed(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4107; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: cols_sel

fieldobj = csclient_accessor_v5.get_cols_sel(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4105; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: td_kidx_colp

fieldobj = csclient_accessor_v5.get_td_kidx_colp(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8208; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: selected_cell_x

fieldobj = csclient_accessor_v5.get_selected_cell_x(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: selected_cell_y

fieldobj = csclient_accessor_v5.get_selected_cell_y(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 4098; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: sort_wcdefs

fieldobj = csclient_accessor_v5.get_sort_wcdefs(obj);

// decode casts values with tag 10255 to wcdef[].
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 10255; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: sort_dirs

fieldobj = csclient_accessor_v5.get_sort_dirs(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6146; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: widgets

fieldobj = csclient_accessor_v5.get_widgets(obj);

// decode casts values with tag 6152 to String[].
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 6152; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: backup_hind_colp

fieldobj = csclient_accessor_v5.get_backup_hind_colp(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8208; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: backup_vind_colp

fieldobj = csclient_accessor_v5.get_backup_vind_colp(obj);

if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8208; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

// process field: flatdatap

fieldobj = csclient_accessor_v5.get_flatdatap(obj);

// flatdatap is both written and read last. decode casts values with tag 8253 to flatdata, and any
// bytes after this record are left unread by decode.
if (fieldobj == null)
{ tpe = 0; }
else
{ tpe = 8253; }

os.writeShort(tpe);

if (tpe == 0)
{ }
else
{
dispatchEncode(os, tpe, fieldobj);
}

}

/**
 * Reads fields in the order encode writes them and stores each through csclient_accessor_v5. Any
 * unexpected tag stops the read with errobj_exception 100056. The partly filled csclient is then
 * discarded, and the stream is left somewhere inside the record.
 */
@Override
public Object decode(DataInputStream is) throws IOException, errobj_exception
{
// obj is typed as Object to match the return type, so every setter call casts it back to csclient.
Object obj = new csclient();
short sv;

// This must equal the header that encode writes; a mismatch rejects the stream before any field is
// read.
short dtmap = (short)29;

// readShort reads the two big-endian bytes that writeShort produced, as a signed short.
sv = (short)is.readShort();

sv = (short)(sv & 65535);

if (sv != dtmap)
{
throw new errobj_exception(100056);
}

Object fieldobj;

// windowid is a required field. The only accepted tag is 4098, so a stream whose encoder wrote 0
// for a null windowid stops here. The same check guards every Integer field that follows.
sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

// The tag is passed along so that dispatchDecode can choose how to read the payload. If it returns
// something other than an Integer, the cast throws ClassCastException rather than
// errobj_exception.
fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_windowid(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_dive_num(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_type(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_dive_type(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_dive_key(((csclient) obj), ((Integer) fieldobj));

// Optional fields accept either 0 or their one tag. For v_dims, reading 6146 decodes an int[].
// Reading 0 stores null and consumes no payload bytes. Reading any other value, such as 4098,
// throws.
sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6146)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
// Casting a null fieldobj to int[] does not throw, so an absent array reaches the setter as null.
csclient_accessor_v5.set_v_dims(((csclient) obj), ((int[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6146)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_h_dims(((csclient) obj), ((int[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6146)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_colids(((csclient) obj), ((int[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_grp_num(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_others_grp_num(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_blank_window_type(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)4104)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
// An absent blank_window_str reaches the setter as null, like the arrays.
csclient_accessor_v5.set_blank_window_str(((csclient) obj), ((String) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_blank_window_cs_type(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6146)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_aux_key_idxs(((csclient) obj), ((int[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8208)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_vind_colp(((csclient) obj), ((col) fieldobj));

sv = (short)is.readShort();

// v_focussed is required in the same way as the Integer fields: only 4107 is accepted, and a zero
// tag throws.
if (sv != (short)4107)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

// The decoded value is passed to the setter as a Boolean object.
csclient_accessor_v5.set_v_focussed(((csclient) obj), ((Boolean) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)4105)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
// rows_sel may be null here, since a zero tag is accepted for it.
csclient_accessor_v5.set_rows_sel(((csclient) obj), ((bcol) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8208)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_hind_colp(((csclient) obj), ((col) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4107)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_h_focussed(((csclient) obj), ((Boolean) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)4105)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_cols_sel(((csclient) obj), ((bcol) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8208)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_td_kidx_colp(((csclient) obj), ((col) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

// selected_cell_x and selected_cell_y are both required Integer fields read with tag 4098.
csclient_accessor_v5.set_selected_cell_x(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

if (sv != (short)4098)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ throw new errobj_exception(100056); }

fieldobj = dispatchDecode(is, sv);

csclient_accessor_v5.set_selected_cell_y(((csclient) obj), ((Integer) fieldobj));

sv = (short)is.readShort();

// sort_wcdefs is optional and accepts only 0 or 10255.
if (sv != (short)0 && sv != (short)10255)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
// The cast to wcdef[] must match the array type that dispatchDecode builds for tag 10255.
csclient_accessor_v5.set_sort_wcdefs(((csclient) obj), ((wcdef[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6146)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_sort_dirs(((csclient) obj), ((int[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)6152)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_widgets(((csclient) obj), ((String[]) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8208)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_backup_hind_colp(((csclient) obj), ((col) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8208)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
csclient_accessor_v5.set_backup_vind_colp(((csclient) obj), ((col) fieldobj));

sv = (short)is.readShort();

if (sv != (short)0 && sv != (short)8253)
{
throw new errobj_exception(100056);
}

if (sv == 0)
{ fieldobj = null; }
else
{ fieldobj = dispatchDecode(is, sv); }
// flatdatap is the last field, so after this setter the stream position is just past this record.
csclient_accessor_v5.set_flatdatap(((csclient) obj), ((flatdata) fieldobj));

// The result is always the csclient created at the start, with all 29 fields assigned.
return obj;
}

}
