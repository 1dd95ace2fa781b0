/*
 * Returns the 16-byte MD5 digest of a byte array, or null when the input is null or MD5 is
 * unavailable.
 */
package com.zallabex.libsec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class dihash {
    public static byte[] hash(byte[] in) {
        if (in == null) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return md.digest(in);
        } catch (NoSuchAlgorithmException e) {
            System.out.println("MD5 failure");
            return null;
        }
    }
}
