/*
 * Writes a csclient to a binary stream and rebuilds one from it, field by field in one fixed order
 * that encode and decode share. Encode reads each field through csclient_accessor_v2 and writes a
 * short type tag, then the value via the inherited dispatchEncode when the tag is non-zero. Decode
 * checks the header and each tag against the one expected at that position, hands the payload to
 * dispatchDecode, and stores the result with the matching setter. Adding, removing or reordering a
 * field means changing both methods the same way, or every later field is read from the wrong
 * bytes.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.col.col;
import com.zallabex.libcolset.csclient;
import com.zallabex.libcolset.csclient_accessor_v2;
import com.zallabex.libcolset.wcdef;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.libutil.bcol;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Registered with the rpcdl layer through its superclass; all payload coding below the field level
 * is left to the inherited dispatchEncode and dispatchDecode.
 */
public class didp_colset_encoding_v2 extends rpcdl_datatype_encoding {

	
	/**
	 * Both arguments go unchanged to rpcdl_datatype_encoding, which owns them and provides the
	 * dispatch calls used below.
	 */
	public didp_colset_encoding_v2(rpcdl i, int data_v)
	{
		super(i, data_v);
	}
		
	/**
	 * Output per field is a two-byte tag and, only when the tag is non-zero, the bytes
	 * dispatchEncode writes for that tag. For example, a null v_dims writes just the short 0, so
	 * the next field's tag starts right after it.
	 */
	@Override
	public void encode( DataOutputStream out, Object value ) throws IOException, errobj_exception
	{
		// A value that is not a csclient fails here with a ClassCastException before any byte is
		// written.
		csclient om = (csclient)value;
		int tag;
		 Object obj;

				/* fixed type tag, then per field: type tag (0 when null) and its value */
		out.writeShort( 27 );
		// The tag chosen for each field is the same one decode demands at that position, and
		// decode's casts show the Java type behind it: 4098 Integer, 6146 int[], 4104 String, 8208
		// col, 4107 Boolean, 4105 bcol, 10255 wcdef[], 6152 String[].
		obj = csclient_accessor_v2.get_windowid( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_dive_num( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_type( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_dive_type( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_dive_key( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// The int[] fields v_dims, h_dims and colids may be null; decode accepts tag 0 for them
		// and sets null.
		obj = csclient_accessor_v2.get_v_dims( om );
		if( obj  == null ) tag = 0; else tag = 6146;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_h_dims( om );
		if( obj  == null ) tag = 0; else tag = 6146;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_colids( om );
		if( obj  == null ) tag = 0; else tag = 6146;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_grp_num( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_blank_window_type( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// blank_window_str is the only single String field; a null string is carried as tag 0 with
		// no payload.
		obj = csclient_accessor_v2.get_blank_window_str( om );
		if( obj  == null ) tag = 0; else tag = 4104;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_blank_window_cs_type( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_aux_key_idxs( om );
		if( obj  == null ) tag = 0; else tag = 6146;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// The col fields (vind_colp here, and hind_colp, td_kidx_colp and the two backup fields
		// later) all share tag 8208 and may each be null.
		obj = csclient_accessor_v2.get_vind_colp( om );
		if( obj  == null ) tag = 0; else tag = 8208;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// v_focussed and h_focussed are Boolean and go out under tag 4107; decode accepts only
		// that tag for them, never 0.
		obj = csclient_accessor_v2.get_v_focussed( om );
		if( obj  == null ) tag = 0; else tag = 4107;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_rows_sel( om );
		if( obj  == null ) tag = 0; else tag = 4105;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_hind_colp( om );
		if( obj  == null ) tag = 0; else tag = 8208;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_h_focussed( om );
		if( obj  == null ) tag = 0; else tag = 4107;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_cols_sel( om );
		if( obj  == null ) tag = 0; else tag = 4105;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_td_kidx_colp( om );
		if( obj  == null ) tag = 0; else tag = 8208;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_selected_cell_x( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_selected_cell_y( om );
		if( obj  == null ) tag = 0; else tag = 4098;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// sort_wcdefs and sort_dirs are written next to each other but as independent fields;
		// nothing here checks that their lengths agree.
		obj = csclient_accessor_v2.get_sort_wcdefs( om );
		if( obj  == null ) tag = 0; else tag = 10255;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_sort_dirs( om );
		if( obj  == null ) tag = 0; else tag = 6146;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_widgets( om );
		if( obj  == null ) tag = 0; else tag = 6152;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		obj = csclient_accessor_v2.get_backup_hind_colp( om );
		if( obj  == null ) tag = 0; else tag = 8208;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
		// backup_vind_colp is the last field, so when it is null the stream ends with its zero tag
		// and has no payload after it.
		obj = csclient_accessor_v2.get_backup_vind_colp( om );
		if( obj  == null ) tag = 0; else tag = 8208;
		out.writeShort( tag );
		if( tag != 0 )
		{
			dispatchEncode( out, tag, obj );
		}
	}
	/**
	 * Returns a new csclient or throws errobj_exception 100056 at the first header or tag that
	 * does not match its position; the stream is left partly read and no partial object is
	 * returned.
	 */
	@Override
	public Object decode( DataInputStream in ) throws IOException, errobj_exception
	{
		int data;
		int tag;
		// Starts from a default csclient and fills it through the setters in encode's write order.
		csclient om = new csclient();

		// Masking with 0xFFFF reads the header as unsigned, so the 27 written by writeShort comes
		// back as 27 and anything else aborts.
		data = in.readShort() & 0x000000000000FFFF; if( data   != 27 ) throw new errobj_exception(  100056  );
			// For Integer and Boolean fields only the exact tag passes, so a zero tag for windowid
			// or any such field throws instead of producing null.
			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		// The Integer cast depends on dispatchDecode returning an Integer for tag 4098; another
		// type would fail with ClassCastException.
		csclient_accessor_v2.set_windowid( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_dive_num( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_type( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_dive_type( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_dive_key( om, (Integer) dispatchDecode( in, tag ) );

			// Nullable fields pass two tags: the expected one, which makes dispatchDecode read a
			// payload, and 0, which reads nothing and leaves the field null.
			tag = in.readShort(); if( tag != 6146 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_v_dims = null; if( tag != 0 )  lv_v_dims = dispatchDecode( in, tag );
		csclient_accessor_v2.set_v_dims( om, (int[]) lv_v_dims );

			tag = in.readShort(); if( tag != 6146 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_h_dims = null; if( tag != 0 )  lv_h_dims = dispatchDecode( in, tag );
		csclient_accessor_v2.set_h_dims( om, (int[]) lv_h_dims );

			tag = in.readShort(); if( tag != 6146 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_colids = null; if( tag != 0 )  lv_colids = dispatchDecode( in, tag );
		csclient_accessor_v2.set_colids( om, (int[]) lv_colids );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_grp_num( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_blank_window_type( om, (Integer) dispatchDecode( in, tag ) );

			// A zero tag gives a null blank_window_str, mirroring encode's null case;
			// dispatchDecode is not called and no further bytes are consumed.
			tag = in.readShort(); if( tag != 4104 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_blank_window_str = null; if( tag != 0 )  lv_blank_window_str = dispatchDecode( in, tag );
		csclient_accessor_v2.set_blank_window_str( om, (String) lv_blank_window_str );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_blank_window_cs_type( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort(); if( tag != 6146 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_aux_key_idxs = null; if( tag != 0 )  lv_aux_key_idxs = dispatchDecode( in, tag );
		csclient_accessor_v2.set_aux_key_idxs( om, (int[]) lv_aux_key_idxs );

			// Each col field is decoded on its own from its own tag and payload; nothing links the
			// values to each other.
			tag = in.readShort(); if( tag != 8208 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_vind_colp = null; if( tag != 0 )  lv_vind_colp = dispatchDecode( in, tag );
		csclient_accessor_v2.set_vind_colp( om, (col) lv_vind_colp );

			// v_focussed has no null form here: tag 4107 is required and the payload is cast to
			// Boolean.
			tag = in.readShort();  if(  tag   != 4107 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_v_focussed( om, (Boolean) dispatchDecode( in, tag ) );

			tag = in.readShort(); if( tag != 4105 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_rows_sel = null; if( tag != 0 )  lv_rows_sel = dispatchDecode( in, tag );
		csclient_accessor_v2.set_rows_sel( om, (bcol) lv_rows_sel );

			tag = in.readShort(); if( tag != 8208 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_hind_colp = null; if( tag != 0 )  lv_hind_colp = dispatchDecode( in, tag );
		csclient_accessor_v2.set_hind_colp( om, (col) lv_hind_colp );

			tag = in.readShort();  if(  tag   != 4107 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_h_focussed( om, (Boolean) dispatchDecode( in, tag ) );

			tag = in.readShort(); if( tag != 4105 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_cols_sel = null; if( tag != 0 )  lv_cols_sel = dispatchDecode( in, tag );
		csclient_accessor_v2.set_cols_sel( om, (bcol) lv_cols_sel );

			tag = in.readShort(); if( tag != 8208 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_td_kidx_colp = null; if( tag != 0 )  lv_td_kidx_colp = dispatchDecode( in, tag );
		csclient_accessor_v2.set_td_kidx_colp( om, (col) lv_td_kidx_colp );

			// selected_cell_x and selected_cell_y are both required Integer fields, each needing
			// its own 4098 tag.
			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_selected_cell_x( om, (Integer) dispatchDecode( in, tag ) );

			tag = in.readShort();  if(  tag   != 4098 ) throw new errobj_exception(  100056  );;
		if( tag == 0 ) throw new errobj_exception(  100056  );;

		csclient_accessor_v2.set_selected_cell_y( om, (Integer) dispatchDecode( in, tag ) );

			// The sort_wcdefs payload is cast straight to wcdef[], so the object dispatchDecode
			// builds for tag 10255 must be exactly that array type.
			tag = in.readShort(); if( tag != 10255 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_sort_wcdefs = null; if( tag != 0 )  lv_sort_wcdefs = dispatchDecode( in, tag );
		csclient_accessor_v2.set_sort_wcdefs( om, (wcdef[]) lv_sort_wcdefs );

			tag = in.readShort(); if( tag != 6146 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_sort_dirs = null; if( tag != 0 )  lv_sort_dirs = dispatchDecode( in, tag );
		csclient_accessor_v2.set_sort_dirs( om, (int[]) lv_sort_dirs );

			// widgets comes back as String[] under tag 6152, or null for tag 0.
			tag = in.readShort(); if( tag != 6152 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_widgets = null; if( tag != 0 )  lv_widgets = dispatchDecode( in, tag );
		csclient_accessor_v2.set_widgets( om, (String[]) lv_widgets );

			tag = in.readShort(); if( tag != 8208 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_backup_hind_colp = null; if( tag != 0 )  lv_backup_hind_colp = dispatchDecode( in, tag );
		csclient_accessor_v2.set_backup_hind_colp( om, (col) lv_backup_hind_colp );

			// After backup_vind_colp the method stops reading, so any bytes after the last field
			// stay in the stream for the caller.
			tag = in.readShort(); if( tag != 8208 && tag != 0 ) throw new errobj_exception(  100056  );
		Object lv_backup_vind_colp = null; if( tag != 0 )  lv_backup_vind_colp = dispatchDecode( in, tag );
		csclient_accessor_v2.set_backup_vind_colp( om, (col) lv_backup_vind_colp );

		// Every setter has been called by this point, with null only for the fields whose tag was
		// 0.
		return om;
	}
	
	
}
