/*
 * Fills a col_defn through col_defn_accessor_v4, encodes it with
 * didp_column_definition_encoding_v4 into bytes and decodes it again. It then checks equality and
 * what the key and parent-key queries report on the decoded copy.
 */
package com.zallabex.libdcore;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.col.col;
import com.zallabex.librpc.rpcdl.protocols.didp.didp;
import com.zallabex.librpc.rpcdl.protocols.didp.types.auto.didp_column_definition_encoding_v4;
import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import org.junit.jupiter.api.Test;

/** A col_defn filled through its newest accessor and sent through the didp encoding. */
class DidpCoreTypesTest {

    /**
     * One didp instance per test instance, handed to the encoding it builds.
     */
    private final rpcdl proto = new didp();

    /**
     * Encodes into a byte array and decodes from a stream over exactly those bytes, so nothing but
     * the encoded form carries the value across.
     */
    private static Object roundTrip(rpcdl_datatype_encoding enc, Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        enc.encode(new DataOutputStream(bytes), o);
        return enc.decode(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    @Test
    void columnDefinitionWithTwoKeysComesBackEqual() throws Exception {
        // Total[Sales,Region="East",Year=2024;Country="US"] in the two-key form the parser builds
        col_defn cd = new col_defn();
        col_defn_accessor_v4.set_col_type(cd, col.MAKE_COL_TYPE(4, 3));
        // The single-key fields are -1 here, while the key arrays below carry the keys.
        col_defn_accessor_v4.set_td_knum(cd, -1);
        col_defn_accessor_v4.set_td_kidx(cd, -1);
        // Each array has three slots and a trailing 0. The test expects cdef_num_keys to report 2,
        // so that last slot is not counted as a key.
        col_defn_accessor_v4.set_td_knums(cd, new int[] {2, 5, 0});
        col_defn_accessor_v4.set_td_kidxs(cd, new int[] {7, 9, 0});
        col_defn_accessor_v4.set_parent_knums(cd, new int[] {1});
        col_defn_accessor_v4.set_parent_kidxs(cd, new int[] {4});
        col_defn_accessor_v4.set_external_view(cd, "Budget");

        col_defn back = (col_defn) roundTrip(new didp_column_definition_encoding_v4(proto, 4), cd);

        // Equality covers the whole definition, so every field set above must come back.
        assertEquals(cd, back);
        assertEquals(2, vutils.cdef_num_keys(back));
        // The pair 5 and 9 is the second key: td_knums[1] is 5 and td_kidxs[1] is 9.
        assertTrue(back.uses_kidx(5, 9));
        assertEquals(1, back.num_parent_keys());
        assertEquals("Budget", col_defn_accessor_v4.get_external_view(back));
    }
}
