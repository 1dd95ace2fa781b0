/*
 * Defines the shared type codes that say what kind of value a field holds on the wire, plus the
 * procedure numbers common to every protocol. A scalar type is TYPE_BASE plus an ordinal, and its
 * array form adds ARRAY_OFFSET to that. For example, TYPE_INT32 is 0x1000 + 2 = 0x1002 (4098),
 * which is the value field encoders write before an int32 field. Its array form,
 * TYPE_ARRAY_OF_INT32, is 0x1802. Two types, TYPE_ERROR and TYPE_LIBRPC_TYPE_ENCODING_DATA, sit
 * below TYPE_BASE.
 */
package com.zallabex.librpc.rpcdl.protocols.rpccommon;

public class rpccommonConstants {

    /**
     * Base 0x1000 for the scalar type codes. Ordinals 0 through 16 are taken.
     */
    private static final short TYPE_BASE = 0x1000;

    /**
     * Added to a scalar code to get its array form, so codes from 0x1800 upward are arrays of base
     * types.
     */
    private static final short ARRAY_OFFSET = 0x0800;

    public static final short TYPE_BYTE = TYPE_BASE + 0;

    public static final short TYPE_ARRAY_OF_BYTE = TYPE_BASE  + ARRAY_OFFSET + 0;

    public static final short TYPE_INT16 = TYPE_BASE + 1;

    public static final short TYPE_ARRAY_OF_INT16 = TYPE_BASE  + ARRAY_OFFSET + 1;

    public static final short TYPE_INT32 = TYPE_BASE + 2;

    public static final short TYPE_ARRAY_OF_INT32 = TYPE_BASE  + ARRAY_OFFSET + 2;

    public static final short TYPE_INT64 = TYPE_BASE + 3;

    public static final short TYPE_ARRAY_OF_INT64 = TYPE_BASE  + ARRAY_OFFSET + 3;

    public static final short TYPE_FLOAT = TYPE_BASE + 4;

    public static final short TYPE_ARRAY_OF_FLOAT = TYPE_BASE  + ARRAY_OFFSET + 4;

    public static final short TYPE_DOUBLE = TYPE_BASE + 5;

    public static final short TYPE_ARRAY_OF_DOUBLE = TYPE_BASE  + ARRAY_OFFSET + 5;

    public static final short TYPE_OBJ = TYPE_BASE + 6;

    public static final short TYPE_ARRAY_OF_OBJ = TYPE_BASE  + ARRAY_OFFSET + 6;

    public static final short TYPE_OFILE = TYPE_BASE + 7;

    public static final short TYPE_ARRAY_OF_OFILE = TYPE_BASE  + ARRAY_OFFSET + 7;

    public static final short TYPE_STRING = TYPE_BASE + 8;

    public static final short TYPE_ARRAY_OF_STRING = TYPE_BASE  + ARRAY_OFFSET + 8;

    /**
     * Has no TYPE_BASE: the code is 0x0001, and its array form is 0x0801.
     */
    public static final short TYPE_ERROR = 0x0001;

    public static final short TYPE_ARRAY_OF_ERROR = ARRAY_OFFSET + 1;

    public static final short TYPE_BCOL = TYPE_BASE + 9;

    public static final short TYPE_ARRAY_OF_BCOL = TYPE_BASE  + ARRAY_OFFSET + 9;

    public static final short TYPE_STR_ARR = TYPE_BASE + 10;

    public static final short TYPE_ARRAY_OF_STR_ARR = TYPE_BASE  + ARRAY_OFFSET + 10;

    public static final short TYPE_BOOLEAN = TYPE_BASE + 11;

    public static final short TYPE_ARRAY_OF_BOOLEAN = TYPE_BASE  + ARRAY_OFFSET + 11;

    /**
     * Also has no TYPE_BASE: the code is 0x0004, and its array form is 0x0804.
     */
    public static final short TYPE_LIBRPC_TYPE_ENCODING_DATA = 0x0004;

    public static final short TYPE_ARRAY_OF_LIBRPC_TYPE_ENCODING_DATA = ARRAY_OFFSET + 4;

    public static final short TYPE_ERROBJ = TYPE_BASE + 12;

    public static final short TYPE_ARRAY_OF_ERROBJ = TYPE_BASE  + ARRAY_OFFSET + 12;

    public static final short TYPE_PASSWORD_STRING = TYPE_BASE + 13;

    public static final short TYPE_ARRAY_OF_PASSWORD_STRING = TYPE_BASE  + ARRAY_OFFSET + 13;

    public static final short TYPE_INT_ARR_ZERO = TYPE_BASE + 14;

    public static final short TYPE_ARRAY_OF_INT_ARR_ZERO = TYPE_BASE  + ARRAY_OFFSET + 14;

    public static final short TYPE_UTF8STRING = TYPE_BASE + 15;

    public static final short TYPE_ARRAY_OF_UTF8STRING = TYPE_BASE  + ARRAY_OFFSET + 15;

    public static final short TYPE_UTF8STRINGTABLE = TYPE_BASE + 16;

    public static final short TYPE_ARRAY_OF_UTF8STRINGTABLE = TYPE_BASE  + ARRAY_OFFSET + 16;

    /**
     * The common procedures are numbered 1 through 4. They sit far below the 0x5000-based
     * production procedures, so the two sets do not overlap.
     */
    public static final short PROC_ERROR_XFER = 1;

    public static final short PROC_ABORT = 2;

    public static final short PROC_PROGRESS_XFER = 3;

    public static final short PROC_HANDSHAKE = 4;

}
