/*
 * Tests libclient's set_value path against a Loopback server that answers procedure 8265 with the
 * double 2.5. It refuses with DIERR_BAD_ARG any col type other than the sum type built from
 * COLUMN_SUM and 3. client_set.value hands back the data type and the value through one-element
 * arrays. A model whose top set is attached to that env asks the same server whether a summary
 * type is available, so the answer follows from which col types the handler accepts.
 */
package com.zallabex.libclient;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.col.col;
import com.zallabex.col.ttypes;
import com.zallabex.col.typed_data;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_handler;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** set_value through libclient, answered by a server end of the didp protocol over a loopback socket pair. */
class ClientSetTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own socket pair, which is
     * closed after the test.
     */
    private final Loopback loopback = new Loopback();

    @AfterEach
    void close() throws Exception {
        loopback.close();
    }

    /** A client env whose server end answers set_value (8265) with the value of col type 4|3<<4 only. */
    private dienv connect() throws Exception {
        rpc_handler setValue = (owner, number, version, p) -> {
            if (p.unwrap_int32("col type") != col.MAKE_COL_TYPE(col.COLUMN_SUM, 3))
                throw new errobj_exception(errdefns.DIERR_BAD_ARG);
            rpc_arglist r = new rpc_arglist();
            r.addArgument(rpc_arg.wrap_typed_data("value", new typed_data(ttypes.TYPE_DOUBLE, 2.5)));
            return r;
        };
        return loopback.answer(8265, 1, setValue).connect();
    }

    @Test
    void valueReturnsTheServersValue() throws Exception {
        dienv env = connect();
        // One-element arrays that client_set.value fills as out-parameters.
        int[] dtype = new int[1];
        Object[] data = new Object[1];

        client_set.value(env, 7, col.MAKE_COL_TYPE(col.COLUMN_SUM, 3), dtype, data);

        assertEquals(ttypes.TYPE_DOUBLE, dtype[0]);
        assertEquals(2.5, data[0]);
    }

    @Test
    void sumTypeIsAvailableWhenAnySummaryFieldHasIt() throws Exception {
        dienv env = connect();
        model m = new model();
        m.set_env(env);
        m.top_set = new dbset();
        m.top_set.uid = 7;
        m.top_set.attach(env, m);
        m.dim_last = 1; // summary fields 2 and 3
        m.sum_last = 3;

        assertTrue(m.sum_type_available(col.COLUMN_SUM));
        // The handler throws for every col type but the sum one, so COLUMN_MIN comes out as
        // unavailable.
        assertFalse(m.sum_type_available(col.COLUMN_MIN));
    }
}
