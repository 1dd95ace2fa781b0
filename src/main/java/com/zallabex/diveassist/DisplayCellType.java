/*
 * Lists the kinds of value a DisplayCell can hold, and describe gives each kind a short lower-case
 * name used as its description.
 */
package com.zallabex.diveassist;

public enum DisplayCellType
{
    /**
     * Purely numeric
     */
    DCT_NUMBER,
    /**
     * string of arbitrary text
     */
    DCT_STRING,
    DCT_DATE,
    DCT_PERIOD,
    DCT_BOOLEAN,
    DCT_DATETIME,
    DCT_UNKNOWN,
    DCT_NULL;

    /**
     * Every constant has its own case, so the throwing default branch is not reached by any
     * current constant.
     */
    public String describe()
    {
        switch (this)
        {
            case DCT_STRING:
                return "string";
            case DCT_NUMBER:
                return "double";
            case DCT_DATE:
                return "expression";
            case DCT_PERIOD:
                return "period";
            case DCT_BOOLEAN:
                return "boolean";
            case DCT_DATETIME:
                return "datetime";
            case DCT_UNKNOWN:
                return "unknown";
            case DCT_NULL:
                return "null";

            default:
                throw new IllegalStateException("SDLValueType.describe " + this);
        }
    }
}
