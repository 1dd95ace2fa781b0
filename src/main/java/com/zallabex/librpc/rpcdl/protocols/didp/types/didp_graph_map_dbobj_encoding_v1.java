/*
 * Converts a graph_map_dbobj to and from the wire. The layout is two 4098 ints (flags,
 * frame_index), a 6152 string array, an 8279 centroid point and an 8282 boundary rectangle, with
 * point lines following on decode. Encode writes the leading fields and then always throws
 * DIERR_RPC_ENCODE_FAILURE, so only decode yields an object.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.libmap.fPOINT;
import com.zallabex.libmap.fRECT;
import com.zallabex.libmap.graph_map_dbobj;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class didp_graph_map_dbobj_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_graph_map_dbobj_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		graph_map_dbobj          mapobj;
		//
		mapobj = (graph_map_dbobj)data;
		this.dispatchEncode(out, 4098, mapobj.flags);
		this.dispatchEncode(out, 4098, mapobj.frame_index);
		this.dispatchEncode(out, 6152, mapobj.reference_string);		
		this.dispatchEncode(out, 8279, mapobj.centroid);
		this.dispatchEncode(out, 8282, mapobj.boundary_rect);
		// point lines are not encoded
		throw new errobj_exception(errdefns.DIERR_RPC_ENCODE_FAILURE);
	}

	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		graph_map_dbobj          mapobj;
		int                      x;
		int                      p;
		int[]                    num_points;
		fPOINT                   pt;
		//
		mapobj = new graph_map_dbobj();
		// Fields are read in the same order that encode writes them.
		mapobj.flags           = (Integer)this.dispatchDecode(in, 4098);
		mapobj.frame_index     = (Integer)this.dispatchDecode(in, 4098);
		mapobj.reference_string= (String[])this.dispatchDecode(in, 6152);
		mapobj.centroid        = (fPOINT)this.dispatchDecode(in, 8279);
		mapobj.boundary_rect   = (fRECT)this.dispatchDecode(in, 8282);
		// number of points per line, then the points of each line
		num_points             = (int[])this.dispatchDecode(in, 6146);
		// ptsx and ptsy are parallel: line x has num_points[x] entries in both, and each entry is
		// filled from one 8279 point.
		mapobj.ptsx            = new float[num_points.length][];
		mapobj.ptsy            = new float[num_points.length][];
		for ( x=0; x < num_points.length; ++x ) {
			if ( num_points[x] < 0 ) {
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			}
			mapobj.ptsx[x] = new float[num_points[x]];
			mapobj.ptsy[x] = new float[num_points[x]];
			for ( p=0; p < num_points[x]; ++p ) {
				pt = (fPOINT)this.dispatchDecode(in, 8279);
				mapobj.ptsx[x][p] = pt.x;
				mapobj.ptsy[x][p] = pt.y;
			}
		}
		return mapobj;
	}
}
