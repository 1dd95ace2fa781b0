/*
 * Describes a flat data source by type, file name and column names. It can be copied, and it can
 * write itself into an obj tree for storage.
 */
package com.zallabex.libcolset;

import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

public class flatdesc {
    public static final int FLATDATA_BASIC = 0;

    int     type;
    String         fileName;
    String[]     columns;

    /**
     * The column array is new but shares the same strings. An empty or null array becomes null,
     * and null entries stay null.
     */
    flatdesc copy() throws errobj_exception {
        flatdesc out=new flatdesc();
        out.type  = this.type;
        out.fileName = this.fileName;
        if(this.columns != null && this.columns.length > 0) {
            out.columns = new String[this.columns.length];
            for(int i = 0; i<this.columns.length; i++) {
                if(this.columns[i]!=null) {
                    out.columns[i] = this.columns[i];
                }
            }
        } else {
            out.columns=null;
        }
        return out;
    }

    /**
     * Every type value takes the BASIC branch. The Filename attribute is written only when set,
     * and Columns only when non-empty. Null names are stored as empty strings so each array slot
     * is filled. The result goes on parent under FlatData_Description.
     */
    void writeDescription(obj parent) {
        obj descObj=new obj(null, 0, null);
        switch(type) {
        case FLATDATA_BASIC:
        default:
            descObj.set_attr_value("Type", "BASIC");
            if(fileName != null) {
                        descObj.set_attr_value("Filename", fileName);
            }
            if(columns!=null && columns.length>0) {
                String   s;
                arr array=new arr(columns.length);
                for(int i=0; i<columns.length;i++) {
                    s=columns[i];
                    if(s==null){
                        s="";
                    }
                    array.set_element(i, s);
                }
                descObj.set_attr_value("Columns", array);
            }
            parent.set_attr_value("FlatData_Description", descObj);
            break;
        }
    }

}
