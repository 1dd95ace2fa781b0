/*
 * Encodes a palette as column and row counts, a version byte, optional per-cell info/result pairs
 * and finally the macro_infos array. Version 0 is sent when cell_infos is null and carries no
 * cells. Version 1 walks every cell column by column, putting a presence byte before each cell.
 * Decode mirrors this and leaves cell_infos and cell_results null for version 0.
 */
package com.zallabex.librpc.rpcdl.protocols.didp.types;

import com.zallabex.libcolset.palette;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.palresult;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import com.zallabex.om.errdefns;

public class didp_palette_encoding_v1 extends rpcdl_datatype_encoding {

	public didp_palette_encoding_v1(rpcdl conn, int native_version) {
		super(conn, native_version);
	}

	@Override
	public void encode(DataOutputStream out, Object data) throws IOException, errobj_exception {
		palette           pal;
		int               x;
		int               y;
		boolean           no_infos = false;
		int               palen_version;
		palresult         empty_result;
		//
		pal = (palette)data;
		this.dispatchEncode(out, 4098, pal.num_cols);
		this.dispatchEncode(out, 4098, pal.num_rows);
		if (pal.cell_infos == null) no_infos=true;
		if ( no_infos ) {
			// no palinfo and palresult arrays
			palen_version = 0;
			this.dispatchEncode(out, 4096, (byte)0);
		} else {
			// palinfo, palresult arrays transferred
			palen_version = 1;
			this.dispatchEncode(out, 4096, (byte)1);
		}
		switch (palen_version) {
		case 1:
			// Only cell_infos is null-checked here. With version 1, cell_results must have at
			// least the same shape, since it is indexed for every present info.
			for ( x=0; x < pal.num_cols; ++x ) {
				for ( y=0; y < pal.num_rows; ++y ) {
					if ( pal.cell_infos[x][y] != null ) {
						this.dispatchEncode(out,4096, (byte)1);
						this.dispatchEncode(out,8204, pal.cell_infos[x][y]);
						if ( pal.cell_results[x][y] != null ) {
							this.dispatchEncode(out, 8205, pal.cell_results[x][y]);
						} else {
							// missing result is sent as an error result
							empty_result = new palresult();
							// error_num 1110 is the only field set. Decode reads this result like
							// any other, so every present info is always followed by exactly one
							// result.
							empty_result.error_num = 1110;
							this.dispatchEncode(out, 8205, empty_result);
						}
					} else {
						this.dispatchEncode(out, 4096, (byte)0);
					}
				}
			}
			break;
		default:
			break;
		}
		//
		// then macro infos
		this.dispatchEncode(out, 10252, pal.macro_infos);
	}


	@Override
	public Object decode(DataInputStream in) throws IOException, errobj_exception {
		palette           pal;
		int               x;
		int               y;
		int               palen_version;
		//
		pal = new palette();
		//
		pal.num_cols = (Integer)this.dispatchDecode(in, 4098);
		pal.num_rows = (Integer)this.dispatchDecode(in, 4098);
		// Negative counts are rejected before any arrays are built, and zero counts give empty
		// arrays.
		if ( pal.num_cols < 0 || pal.num_rows < 0 ) {
			throw new errobj_exception(errdefns.DIERR_BAD_ARG);
		}
		// The byte is signed, so a value such as -1 fails the > 0 test and is handled like version
		// 0. Values of 2 and above allocate the arrays and then fail with DIERR_BAD_ARG.
		palen_version = ((Byte)this.dispatchDecode(in, 4096)).intValue();
		if ( palen_version > 0 ) {
			// then talking v1 palette format: pal->cell_infos and pal->cell_results.
			pal.cell_infos   = new palinfo[pal.num_cols][];
			pal.cell_results = new palresult[pal.num_cols][];
			for ( x=0; x < pal.num_cols; ++x ) {
				pal.cell_infos[x]   = new palinfo[pal.num_rows];
				pal.cell_results[x] = new palresult[pal.num_rows];
			}
			switch ( palen_version ) {
			case 1:
				for ( x=0; x < pal.num_cols; ++x ) {
					for ( y=0; y < pal.num_rows; ++y ) {
						if ( ((Byte)this.dispatchDecode(in, 4096)).byteValue() != 0 ) {
							pal.cell_infos[x][y]   = (palinfo)this.dispatchDecode(in, 8204);
							pal.cell_results[x][y] = (palresult)this.dispatchDecode(in, 8205);
						}
					}	    		
				}
				break;
			default:
				throw new errobj_exception(errdefns.DIERR_BAD_ARG);
			}
		}
		//
		// then macro infos
		pal.macro_infos = ((palinfo[])this.dispatchDecode(in, 10252));
		return pal;
	}
}
