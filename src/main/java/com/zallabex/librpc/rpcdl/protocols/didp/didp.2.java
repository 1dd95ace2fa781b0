package com.zallabex.librpc.rpcdl.protocols.didp;

import com.zallabex.librpc.rpc_type_encoding_data;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_encoding_deltas_table;

public class didp extends rpcdl {
	// Builds a single deltas table (reference 0) mapping type codes to their encoding bytes.
	private rpcdl_encoding_deltas_table[] buildEncodingDeltas() {
		// The length 23 must equal the number of slots filled below (indices 0 through 22). Adding
		// a code without raising it throws ArrayIndexOutOfBoundsException, and filling fewer slots
		// leaves null entries.
		rpc_type_encoding_data[] idts_0_type_encoding_data = new rpc_type_encoding_data[23];
		idts_0_type_encoding_data[0] = new rpc_type_encoding_data(
			8192,
			new byte[] {2}
		);
		idts_0_type_encoding_data[1] = new rpc_type_encoding_data(
			8193,
			new byte[] {2}
		);
		idts_0_type_encoding_data[2] = new rpc_type_encoding_data(
			8195,
			new byte[] {3, 2}
		);
		idts_0_type_encoding_data[3] = new rpc_type_encoding_data(
			8197,
			new byte[] {5, 6, 7, 8, 9, 10}
		);
		// The entries are not in numeric code order: 8201 at index 4 comes before 8198 at index 5.
		idts_0_type_encoding_data[4] = new rpc_type_encoding_data(
			8201,
			new byte[] {2, 3, 4}
		);
		idts_0_type_encoding_data[5] = new rpc_type_encoding_data(
			8198,
			new byte[] {4, 3, 2}
		);
		idts_0_type_encoding_data[6] = new rpc_type_encoding_data(
			8200,
			new byte[] {4, 3, 2}
		);
		idts_0_type_encoding_data[7] = new rpc_type_encoding_data(
			8202,
			new byte[] {6, 5, 4, 3, 2}
		);
		idts_0_type_encoding_data[8] = new rpc_type_encoding_data(
			8206,
			new byte[] {2}
		);
		idts_0_type_encoding_data[9] = new rpc_type_encoding_data(
			8207,
			new byte[] {2}
		);
		idts_0_type_encoding_data[10] = new rpc_type_encoding_data(
			8210,
			new byte[] {3, 2}
		);
		idts_0_type_encoding_data[11] = new rpc_type_encoding_data(
			8213,
			new byte[] {2}
		);
		idts_0_type_encoding_data[12] = new rpc_type_encoding_data(
			8219,
			new byte[] {2, 3, 4, 5, 6}
		);
		idts_0_type_encoding_data[13] = new rpc_type_encoding_data(
			8221,
			new byte[] {2, 3}
		);
		idts_0_type_encoding_data[14] = new rpc_type_encoding_data(
			8223,
			new byte[] {5}
		);
		idts_0_type_encoding_data[15] = new rpc_type_encoding_data(
			8227,
			new byte[] {2}
		);
		idts_0_type_encoding_data[16] = new rpc_type_encoding_data(
			8243,
			new byte[] {2}
		);
		idts_0_type_encoding_data[17] = new rpc_type_encoding_data(
			8246,
			new byte[] {2, 3, 4}
		);
		idts_0_type_encoding_data[18] = new rpc_type_encoding_data(
			8247,
			new byte[] {2}
		);
		idts_0_type_encoding_data[19] = new rpc_type_encoding_data(
			8248,
			new byte[] {2}
		);
		idts_0_type_encoding_data[20] = new rpc_type_encoding_data(
			8250,
			new byte[] {2}
		);
		idts_0_type_encoding_data[21] = new rpc_type_encoding_data(
			8251,
			new byte[] {2}
		);
		idts_0_type_encoding_data[22] = new rpc_type_encoding_data(
			8287,
			new byte[] {2}
		);

		rpcdl_encoding_deltas_table[] idts = new rpcdl_encoding_deltas_table[1];
		idts[0] = new rpcdl_encoding_deltas_table();
		idts[0].reference = 0;
		// This stores a reference to the array rather than a copy, so later writes to it show
		// through the table.
		idts[0].entries = idts_0_type_encoding_data;

		// Each call builds new arrays and objects, so callers never share an instance.
		return idts;
	}
}
