/*
 * Round-trips a custom date variable through convert_to_v60 and convert_from_v60, and checks that
 * the type and both date numbers return unchanged.
 */
package com.zallabex.libdcore;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libutil.gen_date_obj;
import org.junit.jupiter.api.Test;

/** A date variable through its v60 form and back. */
class TSVarObject60Test {

    @Test
    void customDefaultDateAndSelectedDateBothSurvive() throws Exception {
        TSVarObject v = new TSVarObject();
        v.type = TSVarObject.TS_VAR_CUSTOM;
        // The strings are month, day and year; the two dates differ, so swapping default and
        // selected would fail the test.
        v.default_date = gen_date_obj.gen_date_date_str_to_datenum("1 15 2020");
        v.selected_date = gen_date_obj.gen_date_date_str_to_datenum("6 30 2021");

        TSVarObject back = TSVarObject60.convert_from_v60(TSVarObject60.convert_to_v60(v));

        assertEquals(TSVarObject.TS_VAR_CUSTOM, back.type);
        assertEquals(v.default_date, back.default_date);
        assertEquals(v.selected_date, back.selected_date);
    }
}
