package com.zallabex.libdcore;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.libclient.model;
import org.junit.jupiter.api.Test;

/** A view's detail fields, named by their index in the summary and info lists. */
class ViewDetailTest {

    private static DetailFieldMap map(int detail_num, int parent_num) {
        DetailFieldMap m = new DetailFieldMap();
        m.detail_num = detail_num;
        m.parent_num = parent_num;
        return m;
    }

    @Test
    void summariesAndInfosAreNamedByTheirListIndex() {
        view v = new view();
        v.dbp = new model() {{ // detail key 1, summaries 2 and 3, info 4
            dtl_fld_name = new String[] { null, "Region", "Units", "Cost", "City" };
            dtl_dim_first = dtl_dim_last = 1;
            dtl_sum_first = 2;
            dtl_sum_last = 3;
            dtl_info_first = dtl_info_last = 4;
        }};
        assertEquals("Cost", v.summary_name(1));
        assertEquals("City", v.info_name(0));

        DetailInfo info = new DetailInfo(); // the detail shows Cost as its only summary
        info.keys = new DetailFieldMap[] { map(1, 1) };
        info.summaries = new DetailFieldMap[] { map(2, 3) };
        info.infos = new DetailFieldMap[] { map(3, 4) };
        v.detail_info = info;
        assertEquals("Cost", v.summary_name(0));
        assertEquals("City", v.info_name(0));
    }
}
