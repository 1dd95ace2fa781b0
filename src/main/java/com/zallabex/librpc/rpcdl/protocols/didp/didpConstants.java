/*
 * Defines the numeric codes of the didp protocol as compile-time short constants: type codes for
 * structured values and their arrays, procedure codes, and small per-procedure _RET_ values. Type
 * codes count up from TYPE_BASE (8192), and each array code is its element code plus
 * ARRAY_TYPE_OFFSET (2048), so scalar types lie in 8192 to 8293 and arrays in 10240 to 10341.
 * Procedure codes reuse the same 8192-based numbering, from 8193 up to 8592, so a procedure code
 * can equal a type code; only the place where a number is read tells the two apart. The _RET_
 * constants are small values starting at 0 that belong to the procedure whose name they extend.
 * The class holds no state and no methods, and because each member is a static final constant,
 * Java copies the values into code that uses them, so a changed value reaches callers only once
 * they are recompiled.
 */
package com.zallabex.librpc.rpcdl.protocols.didp;

/**
 * Miscellaneous C-like types
 */
public class didpConstants {
    /**
     * Every type and procedure code below is this value plus an offset. The largest result in the
     * file is 8192 + 2048 + 101 = 10341, far below Short.MAX_VALUE (32767), so no sum here comes
     * near the limit of a short. Being private, it is visible only inside this class; outside code
     * sees only the derived public values.
     */
    private static final short TYPE_BASE              = (short)8192;
    /**
     * The gap between a scalar type code and its array code. Array codes start at 10240, above the
     * largest procedure code (8592, offset 400), so an array code never equals a scalar type code
     * or a procedure code. Shrinking this to 100, for example, would make TYPE_ARRAY_OF_MODEL
     * 8292, the same number as TYPE_ACCESS_TOKEN_INFO and PROC_DBK_NEW.
     */
    private static final short ARRAY_TYPE_OFFSET      = (short)2048;

/*
 ======================================================================
 Constants
 */

    // Each array type is its element type plus ARRAY_TYPE_OFFSET.
    public static final short TYPE_MODEL=TYPE_BASE;
    /**
     * Evaluates to 10240. Unlike its neighbours it has no (short) cast: Java accepts the int sum
     * because it is a constant expression whose value fits in a short. A sum above 32767 would
     * then fail to compile, whereas the cast forms used on the other lines would silently wrap it.
     */
    public static final short TYPE_ARRAY_OF_MODEL=TYPE_BASE + ARRAY_TYPE_OFFSET;
    /**
     * Evaluates to 8193. The (short) cast covers the whole parenthesised int sum; for every value
     * in this file it changes nothing because each result already lies inside the short range.
     * PROC_HANDSHAKE is defined as this constant, so renumbering it also moves that procedure
     * code.
     */
    public static final short TYPE_DBSET=(short)(TYPE_BASE + 1);
    /**
     * 8193 + 2048 = 10241. Each following pair keeps the same shape, so an element code maps to
     * its array code by adding 2048, and an array code maps back by subtracting it.
     */
    public static final short TYPE_ARRAY_OF_DBSET=(short)(TYPE_BASE + 1 + ARRAY_TYPE_OFFSET);


    /**
     * Evaluates to 8194. PROC_VERSION is defined from this constant, so the two numbers always
     * move together.
     */
    public static final short TYPE_FIELD_INFO=(short)(TYPE_BASE + 2);
    public static final short TYPE_ARRAY_OF_FIELD_INFO=(short)(TYPE_BASE + 2 + ARRAY_TYPE_OFFSET);

    /**
     * Evaluates to 8195, the value PROC_CS_OPEN_MODEL takes from it below.
     */
    public static final short TYPE_CS_PARAM=(short)(TYPE_BASE + 3);
    public static final short TYPE_ARRAY_OF_CS_PARAM=(short)(TYPE_BASE + 3 + ARRAY_TYPE_OFFSET);

    /**
     * Evaluates to 8196. PROC_CS_OPEN_VIEW is this value and PROC_CS_OPEN is this value plus one,
     * so both depend on it.
     */
    public static final short TYPE_VIEW=(short)(TYPE_BASE + 4);
    public static final short TYPE_ARRAY_OF_VIEW=(short)(TYPE_BASE + 4 + ARRAY_TYPE_OFFSET);

    /**
     * Evaluates to 8197. Thirty-eight procedure codes below are written as this constant plus 1 to
     * 38, so changing this offset would shift all of them along with it.
     */
    public static final short TYPE_VIEW_SUB=(short)(TYPE_BASE + 5);
    public static final short TYPE_ARRAY_OF_VIEW_SUB=(short)(TYPE_BASE + 5 + ARRAY_TYPE_OFFSET);

    /**
     * Offset 9 (8201) is declared before offsets 6, 7 and 8, which follow. Source order has no
     * effect on the values, so any lookup has to go by number, not by position in the file.
     */
    public static final short TYPE_COLUMN_DEFINITION=(short)(TYPE_BASE + 9);
    public static final short TYPE_ARRAY_OF_COLUMN_DEFINITION=(short)(TYPE_BASE + 9 + ARRAY_TYPE_OFFSET);

    /**
     * Returns to offset 6 (8198), filling the numbers passed over above; with offsets 7 and 8 next
     * and 10 onward after them, offsets 0 to 61 end up each used once.
     */
    public static final short TYPE_VIEWCOL=(short)(TYPE_BASE + 6);
    public static final short TYPE_ARRAY_OF_VIEWCOL=(short)(TYPE_BASE + 6 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TD_LIST=(short)(TYPE_BASE + 7);
    public static final short TYPE_ARRAY_OF_TD_LIST=(short)(TYPE_BASE + 7 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_CALC_DEFN=(short)(TYPE_BASE + 8);
    public static final short TYPE_ARRAY_OF_CALC_DEFN=(short)(TYPE_BASE + 8 + ARRAY_TYPE_OFFSET);

    /**
     * Continues at offset 10 (8202), one past TYPE_COLUMN_DEFINITION, so the out-of-order block of
     * 6 to 9 leaves no hole.
     */
    public static final short TYPE_COLSET=(short)(TYPE_BASE + 10);
    public static final short TYPE_ARRAY_OF_COLSET=(short)(TYPE_BASE + 10 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PALETTE=(short)(TYPE_BASE + 11);
    public static final short TYPE_ARRAY_OF_PALETTE=(short)(TYPE_BASE + 11 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PALETTE_CELL_INFO=(short)(TYPE_BASE + 12);
    public static final short TYPE_ARRAY_OF_PALETTE_CELL_INFO=(short)(TYPE_BASE + 12 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PALETTE_CELL_RESULT=(short)(TYPE_BASE + 13);
    public static final short TYPE_ARRAY_OF_PALETTE_CELL_RESULT=(short)(TYPE_BASE + 13 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_NUMBER_FORMAT=(short)(TYPE_BASE + 14);
    public static final short TYPE_ARRAY_OF_NUMBER_FORMAT=(short)(TYPE_BASE + 14 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_WCDEF=(short)(TYPE_BASE + 15);
    public static final short TYPE_ARRAY_OF_WCDEF=(short)(TYPE_BASE + 15 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_COLUMN=(short)(TYPE_BASE + 16);
    public static final short TYPE_ARRAY_OF_COLUMN=(short)(TYPE_BASE + 16 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TYPED_DATA=(short)(TYPE_BASE + 17);
    public static final short TYPE_ARRAY_OF_TYPED_DATA=(short)(TYPE_BASE + 17 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_WCOL=(short)(TYPE_BASE + 18);
    public static final short TYPE_ARRAY_OF_WCOL=(short)(TYPE_BASE + 18 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FILE_NAME_INFO=(short)(TYPE_BASE + 19);
    public static final short TYPE_ARRAY_OF_FILE_NAME_INFO=(short)(TYPE_BASE + 19 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_WCOL_NUM_DATA_PAIR=(short)(TYPE_BASE + 20);
    public static final short TYPE_ARRAY_OF_WCOL_NUM_DATA_PAIR=(short)(TYPE_BASE + 20 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_NAME_GRP=(short)(TYPE_BASE + 21);
    public static final short TYPE_ARRAY_OF_NAME_GRP=(short)(TYPE_BASE + 21 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_ATTRLIST=(short)(TYPE_BASE + 22);
    public static final short TYPE_ARRAY_OF_ATTRLIST=(short)(TYPE_BASE + 22 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_ATTRINFO=(short)(TYPE_BASE + 23);
    public static final short TYPE_ARRAY_OF_ATTRINFO=(short)(TYPE_BASE + 23 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_LIST=(short)(TYPE_BASE + 24);
    public static final short TYPE_ARRAY_OF_TS_LIST=(short)(TYPE_BASE + 24 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_LIST_SUB=(short)(TYPE_BASE + 25);
    public static final short TYPE_ARRAY_OF_TS_LIST_SUB=(short)(TYPE_BASE + 25 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_OBJ=(short)(TYPE_BASE + 26);
    public static final short TYPE_ARRAY_OF_TS_OBJ=(short)(TYPE_BASE + 26 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_VAR_OBJ=(short)(TYPE_BASE + 27);
    public static final short TYPE_ARRAY_OF_TS_VAR_OBJ=(short)(TYPE_BASE + 27 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_PER_OBJ=(short)(TYPE_BASE + 28);
    public static final short TYPE_ARRAY_OF_TS_PER_OBJ=(short)(TYPE_BASE + 28 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_FROMTO_OBJ=(short)(TYPE_BASE + 29);
    public static final short TYPE_ARRAY_OF_TS_FROMTO_OBJ=(short)(TYPE_BASE + 29 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TS_VCOL_OBJ=(short)(TYPE_BASE + 30);
    public static final short TYPE_ARRAY_OF_TS_VCOL_OBJ=(short)(TYPE_BASE + 30 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_VCAT_INFO=(short)(TYPE_BASE + 31);
    public static final short TYPE_ARRAY_OF_VCAT_INFO=(short)(TYPE_BASE + 31 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_COLGROUP=(short)(TYPE_BASE + 32);
    public static final short TYPE_ARRAY_OF_COLGROUP=(short)(TYPE_BASE + 32 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DETAIL_FIELD_MAP=(short)(TYPE_BASE + 33);
    public static final short TYPE_ARRAY_OF_DETAIL_FIELD_MAP=(short)(TYPE_BASE + 33 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DETAIL_INFO=(short)(TYPE_BASE + 34);
    public static final short TYPE_ARRAY_OF_DETAIL_INFO=(short)(TYPE_BASE + 34 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_VMERGE=(short)(TYPE_BASE + 35);
    public static final short TYPE_ARRAY_OF_VMERGE=(short)(TYPE_BASE + 35 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_MULTI_MODEL_REQUEST=(short)(TYPE_BASE + 36);
    public static final short TYPE_ARRAY_OF_MULTI_MODEL_REQUEST=(short)(TYPE_BASE + 36 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_LOOKUP=(short)(TYPE_BASE + 37);
    public static final short TYPE_ARRAY_OF_LOOKUP=(short)(TYPE_BASE + 37 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK=(short)(TYPE_BASE + 38);
    public static final short TYPE_ARRAY_OF_DIVEBOOK=(short)(TYPE_BASE + 38 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK_AREA=(short)(TYPE_BASE + 39);
    public static final short TYPE_ARRAY_OF_DIVEBOOK_AREA=(short)(TYPE_BASE + 39 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK_TOPIC=(short)(TYPE_BASE + 40);
    public static final short TYPE_ARRAY_OF_DIVEBOOK_TOPIC=(short)(TYPE_BASE + 40 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK_METADATA=(short)(TYPE_BASE + 41);
    public static final short TYPE_ARRAY_OF_DIVEBOOK_METADATA=(short)(TYPE_BASE + 41 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK_META_AREA=(short)(TYPE_BASE + 42);
    public static final short TYPE_ARRAY_OF_DIVEBOOK_META_AREA=(short)(TYPE_BASE + 42 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVEBOOK_META_TOPIC=(short)(TYPE_BASE + 43);
    public static final short TYPE_ARRAY_OF_DIVEBOOK_META_TOPIC=(short)(TYPE_BASE + 43 + ARRAY_TYPE_OFFSET);

    /**
     * Evaluates to 8236, the same number as PROC_CS_DELETE_COLUMN; type codes and procedure codes
     * share this range, so the number alone does not say which one it is.
     */
    public static final short TYPE_ALIAS=(short)(TYPE_BASE + 44);
    public static final short TYPE_ARRAY_OF_ALIAS=(short)(TYPE_BASE + 44 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVELINE_USER_INFO=(short)(TYPE_BASE + 45);
    public static final short TYPE_ARRAY_OF_DIVELINE_USER_INFO=(short)(TYPE_BASE + 45 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVELINE_GROUP_INFO=(short)(TYPE_BASE + 46);
    public static final short TYPE_ARRAY_OF_DIVELINE_GROUP_INFO=(short)(TYPE_BASE + 46 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_CALENDAR=(short)(TYPE_BASE + 47);
    public static final short TYPE_ARRAY_OF_CALENDAR=(short)(TYPE_BASE + 47 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_ROLLUP_REQUEST=(short)(TYPE_BASE + 48);
    public static final short TYPE_ARRAY_OF_ROLLUP_REQUEST=(short)(TYPE_BASE + 48 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FROMTO_DATA=(short)(TYPE_BASE + 49);
    public static final short TYPE_ARRAY_OF_FROMTO_DATA=(short)(TYPE_BASE + 49 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_COMPONENT_FILE_INFO=(short)(TYPE_BASE + 50);
    public static final short TYPE_ARRAY_OF_COMPONENT_FILE_INFO=(short)(TYPE_BASE + 50 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PROBE_PARAM=(short)(TYPE_BASE + 51);
    public static final short TYPE_ARRAY_OF_PROBE_PARAM=(short)(TYPE_BASE + 51 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PARAM_OVERRIDE=(short)(TYPE_BASE + 52);
    public static final short TYPE_ARRAY_OF_PARAM_OVERRIDE=(short)(TYPE_BASE + 52 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TSQVTYPE=(short)(TYPE_BASE + 53);
    public static final short TYPE_ARRAY_OF_TSQVTYPE=(short)(TYPE_BASE + 53 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_DIVELINE_USER_META_INFO=(short)(TYPE_BASE + 54);
    public static final short TYPE_ARRAY_OF_DIVELINE_USER_META_INFO=(short)(TYPE_BASE + 54 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_MDLWRAP=(short)(TYPE_BASE + 55);
    public static final short TYPE_ARRAY_OF_MDLWRAP=(short)(TYPE_BASE + 55 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FILTERPAR=(short)(TYPE_BASE + 56);
    public static final short TYPE_ARRAY_OF_FILTERPAR=(short)(TYPE_BASE + 56 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FILTERSET=(short)(TYPE_BASE + 57);
    public static final short TYPE_ARRAY_OF_FILTERSET=(short)(TYPE_BASE + 57 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FILTERPOP=(short)(TYPE_BASE + 58);
    public static final short TYPE_ARRAY_OF_FILTERPOP=(short)(TYPE_BASE + 58 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_COLSETPAR=(short)(TYPE_BASE + 59);
    public static final short TYPE_ARRAY_OF_COLSETPAR=(short)(TYPE_BASE + 59 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FLATCOL=(short)(TYPE_BASE + 60);
    public static final short TYPE_ARRAY_OF_FLATCOL=(short)(TYPE_BASE + 60 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FLATDATA=(short)(TYPE_BASE + 61);
    /**
     * Evaluates to 8253, with array code 10301; this closes the unbroken run of type offsets that
     * began at 0.
     */
    public static final short TYPE_ARRAY_OF_FLATDATA=(short)(TYPE_BASE + 61 + ARRAY_TYPE_OFFSET);

    // Type numbers TYPE_BASE + 62 through TYPE_BASE + 82 are unused.

    public static final short TYPE_USERDIM_PAIR=(short)(TYPE_BASE + 83);
    /**
     * Numbering restarts at offset 83, so TYPE_USERDIM_PAIR is 8275 and this array code is 10323.
     * A type given one of the free offsets 62 to 82 would not match another type code, but it
     * would match the procedure code with the same offset, for example 62 and
     * PROC_VIEW_DELETE_COLUMN.
     */
    public static final short TYPE_ARRAY_OF_USERDIM_PAIR=(short)(TYPE_BASE + 83 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_USERDIM=(short)(TYPE_BASE + 84);
    public static final short TYPE_ARRAY_OF_USERDIM=(short)(TYPE_BASE + 84 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_COLSET_FRESHNESS=(short)(TYPE_BASE + 85);
    public static final short TYPE_ARRAY_OF_COLSET_FRESHNESS=(short)(TYPE_BASE + 85 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_TSQVREQ=(short)(TYPE_BASE + 86);
    public static final short TYPE_ARRAY_OF_TSQVREQ=(short)(TYPE_BASE + 86 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FPOINT=(short)(TYPE_BASE + 87);
    public static final short TYPE_ARRAY_OF_FPOINT=(short)(TYPE_BASE + 87 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_GEOINDEX=(short)(TYPE_BASE + 88);
    public static final short TYPE_ARRAY_OF_GEOINDEX=(short)(TYPE_BASE + 88 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_GRAPH_MAPGEOCODE=(short)(TYPE_BASE + 89);
    public static final short TYPE_ARRAY_OF_GRAPH_MAPGEOCODE=(short)(TYPE_BASE + 89 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_FRECT=(short)(TYPE_BASE + 90);
    public static final short TYPE_ARRAY_OF_FRECT=(short)(TYPE_BASE + 90 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_GRAPH_MAP_DBOBJ=(short)(TYPE_BASE + 91);
    public static final short TYPE_ARRAY_OF_GRAPH_MAP_DBOBJ=(short)(TYPE_BASE + 91 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_GRAPH_MAP_LAYER=(short)(TYPE_BASE + 92);
    public static final short TYPE_ARRAY_OF_GRAPH_MAP_LAYER=(short)(TYPE_BASE + 92 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_GRAPH_MAP_DB=(short)(TYPE_BASE + 93);
    public static final short TYPE_ARRAY_OF_GRAPH_MAP_DB=(short)(TYPE_BASE + 93 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_MAP_ENV_INFO=(short)(TYPE_BASE + 94);
    public static final short TYPE_ARRAY_OF_MAP_ENV_INFO=(short)(TYPE_BASE + 94 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_LICENSE_INFO=(short)(TYPE_BASE + 95);
    public static final short TYPE_ARRAY_OF_LICENSE_INFO=(short)(TYPE_BASE + 95 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_SPECTRE_PROPERTY=(short)(TYPE_BASE + 96);
    public static final short TYPE_ARRAY_OF_SPECTRE_PROPERTY=(short)(TYPE_BASE + 96 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_SPECTRE_CALC_INFO=(short)(TYPE_BASE + 97);
    public static final short TYPE_ARRAY_OF_SPECTRE_CALC_INFO=(short)(TYPE_BASE + 97 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_LAST_LOGIN_INFO=(short)(TYPE_BASE + 98);
    public static final short TYPE_ARRAY_OF_LAST_LOGIN_INFO=(short)(TYPE_BASE + 98 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_AUTH_STATE=(short)(TYPE_BASE + 99);
    public static final short TYPE_ARRAY_OF_AUTH_STATE=(short)(TYPE_BASE + 99 + ARRAY_TYPE_OFFSET);

    /**
     * Evaluates to 8292. Adding 2048 gives 10340 for the array code on the next line.
     */
    public static final short TYPE_ACCESS_TOKEN_INFO=(short)(TYPE_BASE + 100);
    public static final short TYPE_ARRAY_OF_ACCESS_TOKEN_INFO=(short)(TYPE_BASE + 100 + ARRAY_TYPE_OFFSET);

    public static final short TYPE_PUBLISHED_TABLE_INFO=(short)(TYPE_BASE + 101);
    /**
     * Offset 101 is the highest type offset: TYPE_PUBLISHED_TABLE_INFO is 8293 and this array code
     * is 10341, the largest value in the file.
     */
    public static final short TYPE_ARRAY_OF_PUBLISHED_TABLE_INFO=(short)(TYPE_BASE + 101 + ARRAY_TYPE_OFFSET);

/* PROC CODES */
    public static final short PROC_HANDSHAKE=(short)TYPE_DBSET;
    /**
     * Procedure codes begin by reusing type constants: PROC_HANDSHAKE is TYPE_DBSET (8193) and
     * this one is TYPE_FIELD_INFO (8194). The (short) cast on a value that is already a short
     * changes nothing.
     */
    public static final short PROC_VERSION=(short)TYPE_FIELD_INFO;
    public static final short PROC_CS_OPEN_MODEL=(short)TYPE_CS_PARAM;
    /**
     * A _RET_ value, not a procedure code. Its 0 is local to PROC_CS_OPEN_MODEL, and several other
     * procedures also use 0 for their own _RET_ constants, so the value on its own does not
     * identify the procedure.
     */
    public static final short PROC_CS_OPEN_MODEL_RET_INTERIM=0;
    public static final short PROC_CS_OPEN_VIEW=(short)TYPE_VIEW;
    public static final short PROC_CS_OPEN_VIEW_RET_INTERIM=0;
    /**
     * The cast binds only to TYPE_VIEW, so this is the int sum 8196 + 1 = 8197, narrowed back
     * without a cast because it is a constant that fits in a short. The result equals
     * TYPE_VIEW_SUB, although it is not written that way.
     */
    public static final short PROC_CS_OPEN=(short)TYPE_VIEW + 1;
    /**
     * From here codes are written as TYPE_VIEW_SUB + k, which equals TYPE_BASE + 5 + k. This one
     * is 8198 (TYPE_BASE + 6), one past PROC_CS_OPEN, so the procedure sequence has no gap at the
     * switch.
     */
    public static final short PROC_DB_KEY_VALUE=(short)TYPE_VIEW_SUB + 1;
    public static final short PROC_DB_KEY_POPULATE=(short)TYPE_VIEW_SUB + 2;
    public static final short PROC_SET_SUBSET=(short)TYPE_VIEW_SUB + 3;
    public static final short PROC_SET_KCOLP=(short)TYPE_VIEW_SUB + 4;
    public static final short PROC_CS_SET_VDIMS=(short)TYPE_VIEW_SUB + 5;
    public static final short PROC_CS_SET_HDIMS=(short)TYPE_VIEW_SUB + 6;
    public static final short PROC_CS_UPDATE_LEVEL=(short)TYPE_VIEW_SUB + 7;
    public static final short PROC_CS_UPDATE_HIND_COL=(short)TYPE_VIEW_SUB + 8;
    public static final short PROC_CS_UPDATE_PALETTE=(short)TYPE_VIEW_SUB + 9;
    public static final short PROC_CSPAL_INVALIDATE=(short)TYPE_VIEW_SUB + 10;
    public static final short PROC_OM_SAVEAS_FILE=(short)TYPE_VIEW_SUB + 11;
    public static final short PROC_OM_PARSE_FILE=(short)TYPE_VIEW_SUB + 12;
    public static final short PROC_FILES_IS_DIRECTORY=(short)TYPE_VIEW_SUB + 13;
    public static final short PROC_FILES_LIST=(short)TYPE_VIEW_SUB + 14;
    public static final short PROC_FILES_LIST_WITH_INFO=(short)TYPE_VIEW_SUB + 15;
    public static final short PROC_CS_FOCUS_ROWS=(short)TYPE_VIEW_SUB + 16;
    public static final short PROC_CS_FOCUS_COLS=(short)TYPE_VIEW_SUB + 17;
    public static final short PROC_CS_UNFOCUS=(short)TYPE_VIEW_SUB + 18;
    public static final short PROC_CS_SET_GROUP=(short)TYPE_VIEW_SUB + 19;
    public static final short PROC_GRP_CREATE=(short)TYPE_VIEW_SUB + 20;
    public static final short PROC_GRP_FREE=(short)TYPE_VIEW_SUB + 21;
    public static final short PROC_GRP_MEMBERS=(short)TYPE_VIEW_SUB + 22;
    public static final short PROC_CS_SORT=(short)TYPE_VIEW_SUB + 23;
    public static final short PROC_MARKER_SAVE=(short)TYPE_VIEW_SUB + 24;
    public static final short PROC_VIEW_SAVE=(short)TYPE_VIEW_SUB + 25;
    public static final short PROC_DB_PARSE_VALUE=(short)TYPE_VIEW_SUB + 26;
    public static final short PROC_DB_COL_TYPE_DTYPE=(short)TYPE_VIEW_SUB + 27;
    public static final short PROC_VIEW_CHECK_CALC=(short)TYPE_VIEW_SUB + 28;
    public static final short PROC_VIEW_ADD_CALC=(short)TYPE_VIEW_SUB + 29;
    public static final short PROC_VIEW_ADD_TS_CALC=(short)TYPE_VIEW_SUB + 30;
    public static final short PROC_VIEW_ADD_TD_CALC=(short)TYPE_VIEW_SUB + 31;
    public static final short PROC_VIEW_SET_CALC=(short)TYPE_VIEW_SUB + 32;
    public static final short PROC_VIEW_DELETE_CALC=(short)TYPE_VIEW_SUB + 33;
    public static final short PROC_VIEW_ADD_CDEF=(short)TYPE_VIEW_SUB + 34;
    public static final short PROC_VIEW_SELECT_COLS=(short)TYPE_VIEW_SUB + 35;
    public static final short PROC_VIEW_SELECT_TD_COLS=(short)TYPE_VIEW_SUB + 36;
    public static final short PROC_VIEW_SET_AVAIL_COLIDS=(short)TYPE_VIEW_SUB + 37;
    /**
     * TYPE_VIEW_SUB + 38 is 8235, i.e. TYPE_BASE + 43. The next line moves to TYPE_BASE + 44
     * notation, so the sequence stays unbroken across the change.
     */
    public static final short PROC_CS_UPDATE_COLUMN=(short)TYPE_VIEW_SUB + 38;
    /**
     * Evaluates to 8236. From here to PROC_SET_LOCALE_INFO each offset 44 to 123 is used by
     * exactly one procedure code.
     */
    public static final short PROC_CS_DELETE_COLUMN=(short)(TYPE_BASE + 44);
    public static final short PROC_CS_MOVE_COLUMN=(short)(TYPE_BASE + 45);
    public static final short PROC_CSPAL_SET_CELL_INFO=(short)(TYPE_BASE + 46);
    public static final short PROC_CSPAL_CLEAR_CELL=(short)(TYPE_BASE + 47);
    public static final short PROC_CSPAL_ADD_ROW=(short)(TYPE_BASE + 48);
    public static final short PROC_CSPAL_ADD_COL=(short)(TYPE_BASE + 49);
    public static final short PROC_CSPAL_DELETE_ROW=(short)(TYPE_BASE + 50);
    public static final short PROC_CSPAL_DELETE_COL=(short)(TYPE_BASE + 51);
    public static final short PROC_VIEW_DELETE_GROUP=(short)(TYPE_BASE + 52);
    public static final short PROC_VIEW_ADD_GROUP=(short)(TYPE_BASE + 53);
    public static final short PROC_VIEW_SET_GROUP_DEFN_AND_KEY=(short)(TYPE_BASE + 54);
    public static final short PROC_VIEW_SET_GROUP_VALUES=(short)(TYPE_BASE + 55);
    public static final short PROC_VIEW_GET_NAMED_GROUPS=(short)(TYPE_BASE + 56);
    public static final short PROC_AUTH_PASSWORD_LOGIN=(short)(TYPE_BASE + 57);
    public static final short PROC_AUTH_SECURITY_LEVEL=(short)(TYPE_BASE + 58);
    public static final short PROC_USER_GET_HOMEDIR=(short)(TYPE_BASE + 59);
    public static final short PROC_AUTH_DLCGI_GET_URL=(short)(TYPE_BASE + 60);
    public static final short PROC_CS_OPEN_VIEW_OBJ=(short)(TYPE_BASE + 61);
    /**
     * Another 0 _RET_ value, this time for PROC_CS_OPEN_VIEW_OBJ (8253).
     */
    public static final short PROC_CS_OPEN_VIEW_OBJ_RET_INTERIM=0;
    public static final short PROC_VIEW_DELETE_COLUMN=(short)(TYPE_BASE + 62);
    public static final short PROC_VIEW_GET=(short)(TYPE_BASE + 63);
    public static final short PROC_VIEW_TS_COMMIT=(short)(TYPE_BASE + 64);
    public static final short PROC_VIEW_COMMIT_COLUMN=(short)(TYPE_BASE + 65);
    public static final short PROC_VIEW_ADD_SUBOBJ=(short)(TYPE_BASE + 66);
    public static final short PROC_VIEW_CALC_INFO_AVAIL=(short)(TYPE_BASE + 67);
    public static final short PROC_CSPAL_EXPAND_CELL_TEXT=(short)(TYPE_BASE + 68);
    public static final short PROC_VIEW_PROCESS_CALC_TEXT=(short)(TYPE_BASE + 69);
    public static final short PROC_VIEW_SET_INFO_DIMS=(short)(TYPE_BASE + 70);
    public static final short PROC_DB_INFO_VALUE=(short)(TYPE_BASE + 71);

    /**
     * Evaluates to 8264. The blank line before it does not mark a skipped number:
     * PROC_DB_INFO_VALUE above is 8263.
     */
    public static final short PROC_SET_KEY_INDEX=(short)(TYPE_BASE + 72);
    public static final short PROC_SET_VALUE=(short)(TYPE_BASE + 73);
    public static final short PROC_UPDATE_INFO=(short)(TYPE_BASE + 74);
    public static final short PROC_DB_GET_ATTR_VAL=(short)(TYPE_BASE + 75);
    public static final short PROC_DB_GET_FAST_ATTR_VALS=(short)(TYPE_BASE + 76);
    public static final short PROC_FILES_DELETE_FILE=(short)(TYPE_BASE + 77);
    public static final short PROC_FILES_MOVE_FILE=(short)(TYPE_BASE + 78);
    public static final short PROC_FILES_CREATE_DIRECTORY=(short)(TYPE_BASE + 79);
    public static final short PROC_FILES_GET_TIMESTAMP=(short)(TYPE_BASE + 80);
    public static final short PROC_FILES_DOWNLOAD=(short)(TYPE_BASE + 81);
    public static final short PROC_FILES_DOWNLOAD_RET_INTERIM=0;
    public static final short PROC_CSPAL_PROCESS_CELL_TEXT=(short)(TYPE_BASE + 82);
    public static final short PROC_CS_TD_FLIP_AXES=(short)(TYPE_BASE + 83);
    public static final short PROC_UPDATE_SET_PACKAGE_DEFINITIONS=(short)(TYPE_BASE + 84);
    public static final short PROC_UPDATE_GET_PACKAGE_DEFINITIONS=(short)(TYPE_BASE + 85);
    public static final short PROC_CFG_USER_ADMIN_CHECK=(short)(TYPE_BASE + 86);
    public static final short PROC_CFG_LOCK=(short)(TYPE_BASE + 87);
    public static final short PROC_CFG_UNLOCK=(short)(TYPE_BASE + 88);
    public static final short PROC_CFG_GET_CONFIG_OFILE=(short)(TYPE_BASE + 89);
    public static final short PROC_CFG_SET_CONFIG_OFILE=(short)(TYPE_BASE + 90);
    public static final short PROC_CFG_GET_ACL_OFILE=(short)(TYPE_BASE + 91);
    public static final short PROC_CFG_LOCK_INFO=(short)(TYPE_BASE + 92);
    public static final short PROC_CFG_DELETE_USERS=(short)(TYPE_BASE + 93);
    public static final short PROC_CFG_LIST_OBJECTS=(short)(TYPE_BASE + 94);
    public static final short PROC_CFG_DELETE_ACL=(short)(TYPE_BASE + 95);
    public static final short PROC_NEUTER_IS_TIERED=(short)(TYPE_BASE + 96);
    public static final short PROC_NEUTER_TIERED_INFO=(short)(TYPE_BASE + 97);
    public static final short PROC_CS_OPEN_MULTI_MODEL=(short)(TYPE_BASE + 98);
    public static final short PROC_DBK_OPEN=(short)(TYPE_BASE + 99);
    public static final short PROC_DBK_NEW=(short)(TYPE_BASE + 100);
    public static final short PROC_DBK_SET_HEADER=(short)(TYPE_BASE + 101);
    public static final short PROC_DBK_ADD_AREA=(short)(TYPE_BASE + 102);
    public static final short PROC_DBK_ADD_TOPIC=(short)(TYPE_BASE + 103);
    public static final short PROC_DBK_DELETE_AREA=(short)(TYPE_BASE + 104);
    public static final short PROC_DBK_CLOSE=(short)(TYPE_BASE + 105);
    public static final short PROC_DBK_SET_METADATA=(short)(TYPE_BASE + 106);
    public static final short PROC_DBK_GET_TOPIC_DATA=(short)(TYPE_BASE + 107);
    public static final short PROC_DBK_SAVE=(short)(TYPE_BASE + 108);
    public static final short PROC_VIEW_SET_CACHE_NAME=(short)(TYPE_BASE + 109);
    public static final short PROC_VIEW_SET_LOCAL_CACHE_NAME=(short)(TYPE_BASE + 110);
    public static final short PROC_VIEW_SET_CATEGORIES=(short)(TYPE_BASE + 111);
    public static final short PROC_DB_GET_MISMATCH_INFO=(short)(TYPE_BASE + 112);
    public static final short PROC_DB_CLEAR_LOOKUPS=(short)(TYPE_BASE + 113);
    public static final short PROC_DB_IS_INFO_LOOKUP=(short)(TYPE_BASE + 114);
    public static final short PROC_VIEW_SET_LOGICAL_NAME=(short)(TYPE_BASE + 115);
    public static final short PROC_CS_UPDATE_MODEL_OF_VIEW=(short)(TYPE_BASE + 116);
    public static final short PROC_RETRIEVE_CONTROLLER_INFO=(short)(TYPE_BASE + 117);
    public static final short PROC_UPDATE_CONTROLLER_INFO=(short)(TYPE_BASE + 118);
    public static final short PROC_KILL_PID=(short)(TYPE_BASE + 119);
    public static final short PROC_VIEW_PROCESS_LOOKUPS=(short)(TYPE_BASE + 120);
    public static final short PROC_VIEW_SET_LOOKUPS=(short)(TYPE_BASE + 121);
    public static final short PROC_PARAM_SET_ALL=(short)(TYPE_BASE + 122);
    public static final short PROC_SET_LOCALE_INFO=(short)(TYPE_BASE + 123);
    /**
     * Offsets 124 and 125 are not assigned, so 8316 and 8317 belong to no procedure here; this
     * code is 8318.
     */
    public static final short PROC_CS_FIND_ROWS=(short)(TYPE_BASE + 126);
    public static final short PROC_ADMIN_FORWARD=(short)(TYPE_BASE + 127);
    public static final short PROC_MARKER_OPEN=(short)(TYPE_BASE + 128);
    public static final short PROC_MARKER_DONE_OPENING=(short)(TYPE_BASE + 129);
    public static final short PROC_MARKER_GET_INFO=(short)(TYPE_BASE + 130);
    public static final short PROC_DBK_OPEN_TOPIC=(short)(TYPE_BASE + 131);
    public static final short PROC_DBK_DONE_OPENING_TOPIC=(short)(TYPE_BASE + 132);
    public static final short PROC_CFG_GET_USERS=(short)(TYPE_BASE + 133);
    public static final short PROC_CFG_GET_GROUPS=(short)(TYPE_BASE + 134);
    public static final short PROC_CFG_GET_GROUP_MEMBERS=(short)(TYPE_BASE + 135);
    public static final short PROC_CFG_GET_USER_GROUPS=(short)(TYPE_BASE + 136);
    public static final short PROC_PARAM_ADD=(short)(TYPE_BASE + 137);
    public static final short PROC_CSPAL_ADD_MACRO=(short)(TYPE_BASE + 138);
    public static final short PROC_CSPAL_CLEAR_MACROS=(short)(TYPE_BASE + 139);
    public static final short PROC_CS_CLOSE=(short)(TYPE_BASE + 140);
    public static final short PROC_CS_CLOSE_VIEW=(short)(TYPE_BASE + 141);
    public static final short PROC_CFG_GET_USERNAMES_FOR_PROXY=(short)(TYPE_BASE + 142);
    public static final short PROC_VIEW_TS_CLEANUP=(short)(TYPE_BASE + 143);
    public static final short PROC_AUTH_IMPERSONATE_USER=(short)(TYPE_BASE + 144);
    public static final short PROC_AUTH_GATEWAY_LOGIN=(short)(TYPE_BASE + 145);
    /**
     * Offset 146 is skipped after PROC_AUTH_GATEWAY_LOGIN (8337), so this code is 8339.
     */
    public static final short PROC_VIEW_PARSE_KVALUE=(short)(TYPE_BASE + 147);
    public static final short PROC_DB_NUM_KVALUES=(short)(TYPE_BASE + 148);
    public static final short PROC_USER_GET_DEFAULT_DIVEBOOK=(short)(TYPE_BASE + 149);
    public static final short PROC_SET_COUNTS=(short)(TYPE_BASE + 150);
    public static final short PROC_SET_FREE=(short)(TYPE_BASE + 151);
    public static final short PROC_VIEW_SET_CALENDAR=(short)(TYPE_BASE + 152);
    public static final short PROC_VIEW_REMOVE_CALENDAR=(short)(TYPE_BASE + 153);
    public static final short PROC_VIEW_SET_AND_PROCESS_ROLLUP_REQUESTS=(short)(TYPE_BASE + 154);
    public static final short PROC_AUTH_PASSWORD_CHANGE=(short)(TYPE_BASE + 155);
    public static final short PROC_VIEW_SET_COLGROUP=(short)(TYPE_BASE + 156);
    public static final short PROC_VIEW_DELETE_COLGROUP=(short)(TYPE_BASE + 157);
    public static final short PROC_VIEW_COLGROUP_TO_DETAILINFO=(short)(TYPE_BASE + 158);
    public static final short PROC_REQUEST_LOOKUP_FILE=(short)(TYPE_BASE + 159);
    public static final short PROC_COMMIT_LOOKUP_CHANGES=(short)(TYPE_BASE + 160);
    public static final short PROC_LIST_LOOKUP_FILES=(short)(TYPE_BASE + 161);
    public static final short PROC_RETRIEVE_ROWS=(short)(TYPE_BASE + 162);
    public static final short PROC_CLOSE_LOOKUP_FILE=(short)(TYPE_BASE + 163);
    public static final short PROC_DICFG_CMD=(short)(TYPE_BASE + 164);
    public static final short PROC_NEUTER_GET_ATTRIBUTE=(short)(TYPE_BASE + 165);
    public static final short PROC_AUTH_GATEWAY_GUEST_LOGIN=(short)(TYPE_BASE + 166);
    public static final short PROC_VIEW_SET_MAP_DB_FOLDER=(short)(TYPE_BASE + 167);
    public static final short PROC_CLIENT_TERM_NOTIFY=(short)(TYPE_BASE + 168);
    public static final short PROC_QUIT=(short)(TYPE_BASE + 169);
    public static final short PROC_VIEW_COMPONENT_FILES=(short)(TYPE_BASE + 170);
    public static final short PROC_CS_SETAUX=(short)(TYPE_BASE + 171);
    public static final short PROC_LOOKUP_BULK_UPDATE=(short)(TYPE_BASE + 172);
    public static final short PROC_FILES_GET_REFERENCING_DIRECTORY=(short)(TYPE_BASE + 173);
    public static final short PROC_FILES_SET_REFERENCING_DIRECTORY=(short)(TYPE_BASE + 174);
    public static final short PROC_LOOKUPFILE_DIMENSIONS=(short)(TYPE_BASE + 175);
    public static final short PROC_PARAM_SET_OVERRIDES=(short)(TYPE_BASE + 176);
    public static final short PROC_CLIENT_VIEW_TSQV_BUILD=(short)(TYPE_BASE + 177);
    public static final short PROC_CLIENT_VIEW_TSQV_GETVAL=(short)(TYPE_BASE + 178);
    public static final short PROC_CLIENT_VIEW_TSQV_CLEAR=(short)(TYPE_BASE + 179);
    public static final short PROC_CLIENT_KEEP_ALIVE=(short)(TYPE_BASE + 180);
    public static final short PROC_CFG_GET_USERS_META=(short)(TYPE_BASE + 181);
    public static final short PROC_CSPAL_FREE_CALC_CACHE=(short)(TYPE_BASE + 182);
    public static final short PROC_USER_GET_DEFAULT_APP_TEMPLATE=(short)(TYPE_BASE + 183);
    public static final short PROC_MESSAGE_PID=(short)(TYPE_BASE + 184);
    public static final short PROC_VERSION_INFO=(short)(TYPE_BASE + 185);
    public static final short PROC_UPDATE_DETAILS=(short)(TYPE_BASE + 186);
    public static final short PROC_MESSAGE=(short)(TYPE_BASE + 187);
    public static final short PROC_GET_CLIENT_ADDRESS=(short)(TYPE_BASE + 188);
    public static final short PROC_DIVELINE_PROXY_NOTIFY=(short)(TYPE_BASE + 189);
    public static final short PROC_UPDATE_GET_ACCESS_ALIAS_LIST=(short)(TYPE_BASE + 190);
    public static final short PROC_MDLWRAP_OPEN=(short)(TYPE_BASE + 191);
    public static final short PROC_MDLWRAP_CLOSE=(short)(TYPE_BASE + 192);
    public static final short PROC_CSREP_POPULATE_FILTERSET=(short)(TYPE_BASE + 193);
    public static final short PROC_CSREP_OPEN_COLSET=(short)(TYPE_BASE + 194);
    public static final short PROC_NUM_SQLSOURCES=(short)(TYPE_BASE + 195);
    public static final short PROC_SQLSOURCE_NAME=(short)(TYPE_BASE + 196);
    public static final short PROC_SQLSOURCE_TYPE=(short)(TYPE_BASE + 197);
    public static final short PROC_SQLSOURCEFILE_OPEN=(short)(TYPE_BASE + 198);
    public static final short PROC_VIEW_SET_COL_HEADER_HEIGHT=(short)(TYPE_BASE + 199);
    /**
     * Jumps from offset 199 to 250 (8442), leaving procedure offsets 200 to 249 unassigned.
     */
    public static final short PROC_CS_GET_COMPONENT_FILE_INFO=(short)(TYPE_BASE + 250);
    public static final short PROC_CS_TEST_COMPONENT_FILE_FRESHNESS=(short)(TYPE_BASE + 251);
    public static final short PROC_VIEW_SET_USERDIM=(short)(TYPE_BASE + 252);
    public static final short PROC_GET_CLUSTER_INFO=(short)(TYPE_BASE + 253);
    public static final short PROC_CFG_GET_ET_INFO=(short)(TYPE_BASE + 254);
    public static final short PROC_KILL_CLUSTER_PID=(short)(TYPE_BASE + 255);
    public static final short PROC_CSREP_GET_STYLES=(short)(TYPE_BASE + 256);
    public static final short PROC_VIEW_PARSE_KVALUES_BATCH=(short)(TYPE_BASE + 257);
    public static final short PROC_SQLSOURCEFILE_GET_OFILE=(short)(TYPE_BASE + 258);
    public static final short PROC_SQLSOURCEFILE_COMMIT=(short)(TYPE_BASE + 259);
    public static final short PROC_DB_COL_TYPE_AVAIL=(short)(TYPE_BASE + 260);
    public static final short PROC_AUTH_TIMEOUT_SECONDS=(short)(TYPE_BASE + 261);
    public static final short PROC_NEUTER_LICENSE_INFO=(short)(TYPE_BASE + 262);
    public static final short PROC_CSPAL_INVALIDATE_CELL=(short)(TYPE_BASE + 263);    /* proc #8455 */
    public static final short PROC_CFG_SET_USER_DOMAIN=(short)(TYPE_BASE + 264);
    public static final short PROC_MDLWRAP_SET_TSQV_CBS=(short)(TYPE_BASE + 265);
    /**
     * Offset 400 (8592) sits between 265 and 266 in source order but far above them in value. It
     * is the largest procedure code in the file and still below the first array type code, 10240.
     */
    public static final short PROC_PLANNER_RPC=(short)(TYPE_BASE + 400);
    /**
     * Numbering resumes at 266 (8458) after the entry above, and 267 and 268 follow directly.
     */
    public static final short PROC_REPORT_OPEN=(short)(TYPE_BASE + 266);
    public static final short PROC_REPORT_DONE_OPENING=(short)(TYPE_BASE + 267);
    public static final short PROC_CS_TEST_COMPONENT_FILE_FRESHNESS_MULTI=(short)(TYPE_BASE + 268); /* #8460 */
    /**
     * Offset 269 is skipped, so this code is 8462; its _RET_ value two lines down is again 0.
     */
    public static final short PROC_CS_OPEN_CONSOLIDATED_VIEW=(short)(TYPE_BASE + 270);
    public static final short PROC_CS_OPEN_CONSOLIDATED_VIEW_RET_INTERIM=0;
    public static final short PROC_DB_KEY_VALUES_BCOL=(short)(TYPE_BASE + 271);
    public static final short PROC_VIEW_SET_CONST_COLS_FLAG=(short)(TYPE_BASE + 272);
    public static final short PROC_VIEW_SET_NAMEGRP_LOOKUPS=(short)(TYPE_BASE + 273);
    public static final short PROC_CS_REOPEN_VIEW=(short)(TYPE_BASE + 274);
    public static final short PROC_CS_REOPEN_VIEW_RET_INTERIM=0;
    public static final short PROC_MAP_GET_GEOCODE=(short)(TYPE_BASE + 275);
    public static final short PROC_MAP_GET_ALL_DBS=(short)(TYPE_BASE + 276);
    public static final short PROC_GRP_HAS_MEMBERS=(short)(TYPE_BASE + 277);
    public static final short PROC_DEVELOPMENT_READ_FILE=(short)(TYPE_BASE + 278);
    public static final short PROC_DEVELOPMENT_WRITE_FILE=(short)(TYPE_BASE + 279);
    public static final short PROC_DEVELOPMENT_RUN_SCRIPT=(short)(TYPE_BASE + 280);
    /**
     * A _RET_ value of 0 for PROC_DEVELOPMENT_RUN_SCRIPT (8472). The suffix names progress instead
     * of an interim result, but the value is the same 0 as those.
     */
    public static final short PROC_DEVELOPMENT_RUN_SCRIPT_RET_PROGRESS=0;

/*
 * DataSources
 */
    public static final short PROC_DATASOURCES_GET_TABLE=(short)(TYPE_BASE + 281);
    /**
     * Evaluates to 8474, one past PROC_DATASOURCES_GET_TABLE at 8473.
     */
    public static final short PROC_DATASOURCES_REPLACE_TABLE=(short)(TYPE_BASE + 282);

    public static final short PROC_DB_PARSE_VALUE_NOCASE=(short)(TYPE_BASE + 283);

    public static final short PROC_VIEW_CREATE_GROUP_FROM_GROUP=(short)(TYPE_BASE + 284);

    public static final short PROC_AUTH_ONE_TIME_PASSWORD=(short)(TYPE_BASE + 285);

    /**
     * Offset 286 is skipped, so this code is 8479.
     */
    public static final short PROC_SPECTRE_DIVE_REQUEST=(short)(TYPE_BASE + 287);
    /**
     * FRESHNESS is 1 and TABLE on the next line is 0, so the two _RET_ values of
     * PROC_SPECTRE_DIVE_REQUEST are different from each other.
     */
    public static final short PROC_SPECTRE_DIVE_REQUEST_RET_FRESHNESS=1;
    public static final short PROC_SPECTRE_DIVE_REQUEST_RET_TABLE=0;

    public static final short PROC_SPECTRE_DIVE_CHECK_FRESHNESS=(short)(TYPE_BASE + 288);

    public static final short PROC_DATASOURCES_EDIT_ROW=(short)(TYPE_BASE + 289);
    public static final short PROC_DATASOURCES_ADD_ROW=(short)(TYPE_BASE + 290);
    public static final short PROC_DATASOURCES_DELETE_ROW=(short)(TYPE_BASE + 291);
    public static final short PROC_VIEW_DELETE_USERDIM=(short)(TYPE_BASE + 292);
    public static final short PROC_DATASOURCES_LIST_SOURCES=(short)(TYPE_BASE + 293);
    public static final short PROC_DATASOURCES_DESCRIBE_SOURCE=(short)(TYPE_BASE + 294);

    public static final short PROC_SPECTRE_SEED_DIVE_CACHE=(short)(TYPE_BASE + 295);

    public static final short PROC_CFG_GET_CURRENT_USER_INFO=(short)(TYPE_BASE + 296);

    public static final short PROC_AUTH_REQUEST_PASSWORD_RESET=(short)(TYPE_BASE + 297);

    public static final short PROC_OM_GET_TUNNEL_PARMS=(short)(TYPE_BASE + 298);

    /**
     * Offset 299 is skipped; this code is 8492, and its _RET_ value below is 0.
     */
    public static final short PROC_SPECTRE_QUICKVIEW_SET_REQUEST=(short)(TYPE_BASE + 300);
    public static final short PROC_SPECTRE_QUICKVIEW_SET_REQUEST_RET_QUICKVIEWRESULT=0;

    /**
     * Offsets 301 and 302 are skipped, so this code is 8495.
     */
    public static final short PROC_PROJECT_LIST_PROJECTS=(short)(TYPE_BASE + 303);

    /**
     * Evaluates to 8496, which is the number given in the note that follows.
     */
    public static final short PROC_FILES_GET_FULLBROWSE_INFO=(short)(TYPE_BASE + 304);
/* #8496 */

    public static final short PROC_DIVETAB_GET_DENIED_AREA_IDS=(short)(TYPE_BASE + 305);
    public static final short PROC_DIVETAB_GET_PROJECT_USERS=(short)(TYPE_BASE + 306);


    /**
     * Evaluates to 8499. Its three _RET_ values below are 0, 1 and 2, so each outcome name gets a
     * different value.
     */
    public static final short PROC_SPECTRE_DIVE_REQUEST_BATCH=(short)(TYPE_BASE + 307);
    public static final short PROC_SPECTRE_DIVE_REQUEST_BATCH_RET_DATA=0;
    public static final short PROC_SPECTRE_DIVE_REQUEST_BATCH_RET_FRESH=1;
    public static final short PROC_SPECTRE_DIVE_REQUEST_BATCH_RET_ERROR=2;

    public static final short PROC_SPECTRE_GET_CBASE_INFO=(short)(TYPE_BASE + 308);
    public static final short PROC_SPECTRE_ONE_SHOT_SEED=(short)(TYPE_BASE + 309);
    /**
     * A 0 _RET_ value for PROC_SPECTRE_ONE_SHOT_SEED, which is 8501.
     */
    public static final short PROC_SPECTRE_ONE_SHOT_SEED_RET_INTERIM=0;

    public static final short PROC_CS_GET_WINDOWTABLE=(short)(TYPE_BASE + 310);
    /**
     * A 0 _RET_ value for PROC_CS_GET_WINDOWTABLE, which is 8502.
     */
    public static final short PROC_CS_GET_WINDOWTABLE_RET_TABLE=0;

    public static final short PROC_CS_REFRESH=(short)(TYPE_BASE + 311);

    public static final short PROC_CS_GET_WINDOWTABLE_CELLS=(short)(TYPE_BASE + 312);

    public static final short PROC_NEUTER_GET_LICENSE=(short)(TYPE_BASE + 313);

    public static final short PROC_SPECTRE_CPLANINFO=(short)(TYPE_BASE + 314);

    public static final short PROC_SPECTRE_PERIOD_INFO=(short)(TYPE_BASE + 315);

    public static final short PROC_SPECTRE_LEGACY_DATE_TO_PERIOD_VALUE=(short)(TYPE_BASE + 316);

    public static final short PROC_SPECTRE_PERIOD_KVALUE_DATENUM=(short)(TYPE_BASE + 317);
    public static final short PROC_SPECTRE_DATENUM_TO_PERIOD_VALUE=(short)(TYPE_BASE + 318);

    public static final short PROC_SPECTRE_TS_RESOLVE_FROMTO=(short)(TYPE_BASE + 319);
    public static final short PROC_SPECTRE_TS_RESOLVE_ANCHOR=(short)(TYPE_BASE + 320);
    public static final short PROC_SET_COUNTS_SPECTRE=(short)(TYPE_BASE + 321);

    public static final short PROC_DB_KEY_POPULATE_SPECTRE=(short)(TYPE_BASE + 322);

    public static final short PROC_SPECTRE_NAMED_GROUP_VALUE_DISPLAY=(short)(TYPE_BASE + 323);

    public static final short PROC_CS_SPECTRE_OVERALL_TOTAL=(short)(TYPE_BASE + 324);

    public static final short PROC_PROJECT_UPDATE_INTERNAL_PATHS=(short)(TYPE_BASE + 325);

/* Async streaming test */
    public static final short PROC_TEST_STREAMING_ASYNC=(short)(TYPE_BASE + 326);
    /**
     * A 0 _RET_ value for PROC_TEST_STREAMING_ASYNC, which is TYPE_BASE + 326 = 8518.
     */
    public static final short PROC_TEST_STREAMING_ASYNC_RET_OUTPUT=0;

    public static final short PROC_SPECTRE_GET_INFO_VALUES_FOR_DIMENSION=(short)(TYPE_BASE + 327);
    public static final short PROC_SPECTRE_GET_INFO_VALUES_FOR_DIMENSION_RET_TABLE=0;

    public static final short PROC_SPECTRE_GET_CBASE=(short)(TYPE_BASE + 328);
    public static final short PROC_SPECTRE_GET_CBASE_RET_INTERIM=0;    

    public static final short PROC_GET_FILE_DIMENSION_VALUES=(short)(TYPE_BASE + 329);

    public static final short PROC_SPECTRE_GET_COLSET_INFO_VALUES=(short)(TYPE_BASE + 330);
    public static final short PROC_USER_TRACK_ACTIVITY=(short)(TYPE_BASE + 331);
    public static final short PROC_FILES_FIND_HOME_PROJECT_URL=(short)(TYPE_BASE + 332);
    public static final short PROC_AUTH_SETUP_OTP=(short)(TYPE_BASE + 333);
    public static final short PROC_DIDB_SET_DATA_FROM_JSON_STR=(short)(TYPE_BASE + 334);
    public static final short PROC_DIDB_GET_DATA_TO_JSON_STR=(short)(TYPE_BASE + 335);
    public static final short PROC_AUTH_TOKEN_LOGIN=(short)(TYPE_BASE + 336);
    public static final short PROC_AUTH_PREAUTHENTICATE=(short)(TYPE_BASE + 337);
    public static final short PROC_USER_GET_PROPERTIES=(short)(TYPE_BASE + 338);
    /**
     * Offset 349 (8541) is declared between 338 and 339. Offsets 339 to 348 follow below, so the
     * value is not repeated, but source order again does not follow numeric order.
     */
    public static final short PROC_USER_GET_CLIENT_ACCESSIBLE_PROPERTIES=(short)(TYPE_BASE + 349);
    public static final short PROC_USER_GET_ACCESS_TOKENS=(short)(TYPE_BASE + 339);
    public static final short PROC_USER_ADD_ACCESS_TOKEN=(short)(TYPE_BASE + 340);
    public static final short PROC_USER_REMOVE_ACCESS_TOKEN=(short)(TYPE_BASE + 341);
    public static final short PROC_CFG_GET_PUBLISHED_TABLE_INFOS=(short)(TYPE_BASE + 342);
    public static final short PROC_CFG_ADD_PUBLISHED_TABLE_INFO=(short)(TYPE_BASE + 343);
    public static final short PROC_CFG_SET_PUBLISHED_TABLE_INFO=(short)(TYPE_BASE + 344);
    public static final short PROC_CFG_REMOVE_PUBLISHED_TABLE_INFO=(short)(TYPE_BASE + 345);
    public static final short PROC_CS_GET_WINDOWTABLE_DIVE=(short)(TYPE_BASE + 346);
    public static final short PROC_CS_SAVE_WINDOWTABLE_DIVE=(short)(TYPE_BASE + 347);
    /**
     * Evaluates to 8540, the last declared constant. Procedure offsets 303 to 349 are all taken,
     * so the next free offset above them is 350 (8542), and 400 is already used by
     * PROC_PLANNER_RPC.
     */
    public static final short PROC_MARKER_TO_DIVE=(short)(TYPE_BASE + 348);
    

}
