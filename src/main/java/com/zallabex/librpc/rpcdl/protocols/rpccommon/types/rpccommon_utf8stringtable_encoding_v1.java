/*
 * Writes a String[][] as a four-byte row count, a four-byte column count taken from the first row,
 * then each cell row by row through dispatchEncode under code 0x100F. Decode reads the same layout
 * and always returns a rectangular array.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon.types;

import com.zallabex.librpc.rpcdl.rpcdl;
import com.zallabex.librpc.rpcdl.rpcdl_datatype_encoding;
import com.zallabex.om.errobj_exception;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import com.zallabex.om.errdefns;

public class rpccommon_utf8stringtable_encoding_v1
extends rpcdl_datatype_encoding
{
    private String        charset;

    public rpccommon_utf8stringtable_encoding_v1(
            rpcdl             rpcdl,
            int               version
    )
    {
        super(rpcdl, version);
        charset = "UTF-8";
    }

    public void encode(
            DataOutputStream  stream,
            Object            obj
    )
    throws IOException,
        errobj_exception
    {
        String[][]            value = (String[][]) obj;
        int                   rows;
        int                   cols;
        int                   i, j;
        String                str;
        // A null table, an empty table or a null first row all encode as 0 by 0 with no cells, and
        // decode then returns an empty String[][].
        if (value == null      ||
            value.length == 0  ||
            value[0] == null)
        {
            rows = 0;
            cols = 0;
        }
        else
        {
            rows = value.     length;
            // The first row's length is used as the column count for every row, so a longer later
            // row is written only up to that many cells.
            cols = value[0].  length;
        }
        stream. writeInt(rows);
        stream. writeInt(cols);
        for (i=0; i<rows; ++i) {
            for (j=0; j<cols; ++j) {
                // rows shorter than the first one are rejected
                try {
                    str = value[i][j];
                    dispatchEncode(stream, 0x100F, str);
                }
                catch (ArrayIndexOutOfBoundsException ex) {
                    // For example, with rows of lengths 3 and 2, writing row 1 column 2 throws
                    // here, and the cells already written stay in the stream.
                    throw new errobj_exception(errdefns.DIERR_BAD_ARG);
                }
            }
        }
    }

    public Object decode(
            DataInputStream   stream
    )
    throws IOException,
        errobj_exception
    {
        int                   rows = stream.readInt();
        int                   cols = stream.readInt();
        // Negative dimensions are rejected before any cell is read; for example 3 rows by 0
        // columns reads no cells and decodes as three empty rows.
        if (rows < 0 || cols < 0) {
            throw new IOException("invalid string table dimensions");
        }
        List<String[]>        table = new ArrayList<String[]>();
        int                   i, j;
        for (i=0; i<rows; ++i) {
            List<String>      row = new ArrayList<String>();
            for (j=0; j<cols; ++j) {
                row.add((String) dispatchDecode(stream, 0x100F));
            }
            // Rows and the table are built in growing lists, so the dimensions read from the
            // stream never set the size of an allocation up front; each row ends up with exactly
            // cols entries.
            table.add(row.toArray(new String[0]));
        }
        String[][]            value = table.toArray(new String[0][]);
        return value;
    }

}
