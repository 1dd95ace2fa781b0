/*
 * Defines, for each signed and unsigned integer width, two reserved codes for error and null plus
 * the valid range, and widens values between widths while carrying those codes across. For signed
 * widths the error and null codes are the two smallest values of the type, so the valid minimum
 * sits two above them. Unsigned widths are held in the next wider signed Java type and reserve
 * their two largest values instead. Each convert method checks the source null and error codes
 * first, maps them to the target width's codes, and passes every other value through unchanged.
 */
package com.zallabex.spectre.types;

public class IntegerValue {

    // Unsigned values are held in the next wider signed type.
    public static final byte INT8_ERROR = -128;     // 80
    public static final byte INT8_NULL = -127;      // 81
    /**
     * Two above the type's minimum, because -128 and -127 are taken by the error and null codes.
     */
    public static final byte INT8_MIN = -126;       // 82
    public static final byte INT8_MAX = 127;        // 7f

    /**
     * The unsigned 8-bit range 0..255 is held in a short so that 254 and 255 can be compared as
     * positive numbers.
     */
    public static final short UINT8_ERROR = 254;    // fe
    public static final short UINT8_NULL = 255;     // ff
    public static final short UINT8_MIN = 0;        // 00
    public static final short UINT8_MAX = 253;      // fd

    public static final short INT16_ERROR = Short.MIN_VALUE;     // 8000
    public static final short INT16_NULL = Short.MIN_VALUE + 1;  // 8001
    public static final short INT16_MIN = Short.MIN_VALUE + 2;   // 8002
    public static final short INT16_MAX = Short.MAX_VALUE;       // 7fff

    public static final int UINT16_ERROR = 65534; // fffe
    public static final int UINT16_NULL = 65535;  // ffff
    public static final int UINT16_MIN = 0;       // 0000
    public static final int UINT16_MAX = 65533;   // fffd

    public static final int INT32_ERROR = Integer.MIN_VALUE;     // 80000000
    public static final int INT32_NULL = Integer.MIN_VALUE + 1;  // 80000001
    public static final int INT32_MIN = Integer.MIN_VALUE + 2;   // 80000002
    public static final int INT32_MAX = Integer.MAX_VALUE;       // 7fffffff

    public static final long UINT32_ERROR = 4294967294L; // fffffffe
    public static final long UINT32_NULL = 4294967295L;  // ffffffff
    public static final long UINT32_MIN = 0;             // 00000000
    public static final long UINT32_MAX = 4294967293L;   // fffffffd

    public static final long INT64_ERROR = Long.MIN_VALUE;     // 8000000000000000
    public static final long INT64_NULL = Long.MIN_VALUE + 1;  // 8000000000000001
    public static final long INT64_MIN = Long.MIN_VALUE + 2;   // 8000000000000002
    public static final long INT64_MAX = Long.MAX_VALUE;       // 7fffffffffffffff

    /**
     * Example: -127 (INT8_NULL) returns Long.MIN_VALUE + 1, and -5 is widened to -5L.
     */
    public static long convertByteToLong(byte val) {
        if (val == INT8_NULL) return INT64_NULL;
        else if (val == INT8_ERROR) return INT64_ERROR;
        else return val;
    }

    public static long convertShortToLong(short val) {
        if (val == INT16_NULL) return INT64_NULL;
        else if (val == INT16_ERROR) return INT64_ERROR;
        else return val;
    }

    public static long convertIntToLong(int val) {
        if (val == INT32_NULL) return INT64_NULL;
        else if (val == INT32_ERROR) return INT64_ERROR;
        else return val;
    }

    /**
     * The input is expected in 0..255; 255 becomes INT64_NULL, 254 becomes INT64_ERROR, and 200
     * stays 200.
     */
    public static long convertUnsignedByteToLong(short val) {
        if (val == UINT8_NULL) return INT64_NULL;
        else if (val == UINT8_ERROR) return INT64_ERROR;
        else return val;
    }

    public static long convertUnsignedShortToLong(int val) {
        if (val == UINT16_NULL) return INT64_NULL;
        else if (val == UINT16_ERROR) return INT64_ERROR;
        else return val;
    }

    /**
     * Example: 4294967295 returns INT64_NULL, and 4294967293 (UINT32_MAX) is returned as is, since
     * it fits in a long.
     */
    public static long convertUnsignedIntToLong(long val) {
        if (val == UINT32_NULL) return INT64_NULL;
        else if (val == UINT32_ERROR) return INT64_ERROR;
        else return val;
    }

    /**
     * Same mapping as convertByteToLong but into the 32-bit codes, so -128 becomes
     * Integer.MIN_VALUE.
     */
    public static int convertByteToInt(byte val) {
        if (val == INT8_NULL) return INT32_NULL;
        else if (val == INT8_ERROR) return INT32_ERROR;
        else return val;
    }

    public static int convertShortToInt(short val) {
        if (val == INT16_NULL) return INT32_NULL;
        else if (val == INT16_ERROR) return INT32_ERROR;
        else return val;
    }

    public static int convertUnsignedByteToInt(short val) {
        if (val == UINT8_NULL) return INT32_NULL;
        else if (val == UINT8_ERROR) return INT32_ERROR;
        else return val;
    }

    /**
     * Example: 65534 returns INT32_ERROR, and 65533 fits and is returned as is.
     */
    public static int convertUnsignedShortToInt(int val) {
        if (val == UINT16_NULL) return INT32_NULL;
        else if (val == UINT16_ERROR) return INT32_ERROR;
        else return val;
    }

    /**
     * Unlike the other int conversions this one narrows, so a value that is not a sentinel and is
     * above 2147483647 throws. For example, 4294967293 throws, while 2147483647 is returned as is.
     */
    public static int convertUnsignedIntToInt(long val) {
        if (val == UINT32_NULL) return INT32_NULL;
        else if (val == UINT32_ERROR) return INT32_ERROR;
        else if (val > INT32_MAX) throw new IllegalArgumentException("Integer out of bounds");
        else return (int) val;
    }
}
