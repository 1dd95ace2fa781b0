/*
 * Mutable, serializable pair of float coordinates with a parser that reads the first two
 * whitespace-separated numbers of a text field.
 */
package com.zallabex.libmap;

import java.io.Serializable;

public class fPOINT implements Serializable {
    private static final long serialVersionUID = 1L;
    public float x;
    public float y;

    public fPOINT() {
        x = (float) 0.0;
        y = (float) 0.0;
    }

    public fPOINT(float xin, float yin) {
        x = xin;
        y = yin;
    }

    /**
     * Splits the trimmed text on runs of whitespace, so "1.5  2.5 9" gives (1.5, 2.5) and the
     * third token is ignored. Fewer than two tokens, as with an empty or blank string, returns (0,
     * 0). A non-numeric token makes Float.parseFloat throw NumberFormatException.
     */
    public static fPOINT parse_coordinate_string(String coord_str) {
        fPOINT fp = new fPOINT(0, 0);
        fp.x = 0.0f;
        fp.y = 0.0f;

        String[] s = coord_str.trim().split("\\s+");
        if (s.length < 2) {
            return fp;
        }
        fp.x = Float.parseFloat(s[0]);
        fp.y = Float.parseFloat(s[1]);
        return fp;
    }
}
