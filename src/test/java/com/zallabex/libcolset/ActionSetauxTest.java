/*
 * Checks that when the server refuses the Set_Aux call with DIERR_RPC_BAD_PROC, the OTHERS action
 * is still applied on the client, leaving mvals holding the colset's othersGroupNumber.
 */
package com.zallabex.libcolset;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;
import org.junit.jupiter.api.Test;

/** The Set_Aux action on a client colset. */
class ActionSetauxTest {

    @Test
    void othersIsAppliedLocallyWhenTheServerLacksTheCall() throws Exception {
        csclient cs = new csclient() {
            @Override
            public void setaux_actual(int[] keys, int[] values, action_setaux act) throws errobj_exception {
                throw new errobj_exception(errdefns.DIERR_RPC_BAD_PROC); // 100045
            }
        };
        // The two group numbers differ, so the assertion shows that the others group (-3) was used
        // and not the group (-2).
        cs.groupNumber = -2;
        cs.othersGroupNumber = -3;

        new action_setaux(cs, new int[0], new int[] { action_setaux.ACTION_SET_AUX_OTHERS }).process(cs);

        assertArrayEquals(new int[] { -3 }, cs.mvals);
    }
}
