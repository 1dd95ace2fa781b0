/*
 * Writes a colset_freshness to a data stream and rebuilds one from it, using
 * colset_freshness_accessor_v1 for field access. The stream holds a count of 2, then
 * component_files and hash in that order. Each field is a two-byte type code followed, if the code
 * is non-zero, by a payload from the inherited dispatch methods. Both fields are optional: a null
 * is written as code 0 and decoded back to null.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types.auto;

import com.zallabex.libcolset.colset_freshness;
import com.zallabex.libcolset.colset_freshness_accessor_v1;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class didp_colset_freshness_encoding_v1 extends rpcdl_datatype_encoding
{
	public didp_colset_freshness_encoding_v1(rpcdl rpc_parser, int ntid)
		{
		super(rpc_parser, ntid);
		}
	
	@Override
	public void encode(DataOutputStream outstream, Object p) throws errobj_exception, IOException 
		{
		colset_freshness ds = (colset_freshness)p;
		
		// The count of fields that follow; decode requires exactly 2. With both fields null the
		// whole record is 6 bytes: 0x0002, 0x0000, 0x0000.
		outstream.writeShort(2);

		/* colset_freshness */
		
		String component_files[] = colset_freshness_accessor_v1.get_component_files(ds);
		short component_files_type = (short)(component_files == null ? 0x0000 : 0x1808);
		outstream.writeShort(component_files_type);
		if (component_files_type != ((short)0x0000))
			this.dispatchEncode(outstream, component_files_type, component_files);

		byte hash[] = colset_freshness_accessor_v1.get_hash(ds);
		// byte[] uses code 0x1800 here, and String[] above uses 0x1808.
		short hash_type = (short)(hash == null ? 0x0000 : 0x1800);
		outstream.writeShort(hash_type);
		if (hash_type != ((short)0x0000))
			this.dispatchEncode(outstream, hash_type, hash);

		return;
		}
	
	@Override
	public Object decode(DataInputStream instream) throws errobj_exception, IOException
		{
		colset_freshness ds = new colset_freshness();

		// A count other than 2, or a field code other than 0 or that field's expected value,
		// throws errobj_exception 100056.
		short component_type = instream.readShort();
		component_type = (short)(component_type & (short)0xFFFF);
		if (component_type !=  (short)2) /* if componenttype mismatch */
			throw new errobj_exception(100056);

		/* decode colset_freshness */

		short component_files_type = instream.readShort();
		// Both fields accept code 0, so any stream encode produces, including one with both fields
		// null, passes these checks.
		if (component_files_type != (short)0 &&
				component_files_type != ((short)0x1808))
			throw new errobj_exception(100056);
		if (component_files_type == (short)0)
			colset_freshness_accessor_v1.set_component_files(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, component_files_type);
			colset_freshness_accessor_v1.set_component_files(ds, (String[])o);
			}

		short hash_type = instream.readShort();
		if (hash_type != (short)0 &&
				hash_type != ((short)0x1800))
			throw new errobj_exception(100056);
		if (hash_type == (short)0)
			colset_freshness_accessor_v1.set_hash(ds, null);
		else
			{
			Object o = this.dispatchDecode(instream, hash_type);
			colset_freshness_accessor_v1.set_hash(ds, (byte[])o);
			}

		// Both setters have run, with null or the decoded value, before the object is returned.
		return(ds);
		}
	}
