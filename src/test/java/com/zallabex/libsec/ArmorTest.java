package com.zallabex.libsec;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class ArmorTest {

    @Test
    void armorRoundTripUsesSafeAlphabet() {
        byte[] in = "diveline-armor\u00ff\u0001".getBytes(StandardCharsets.ISO_8859_1);
        String armored = armor.do_ascii_armor(in, in.length);
        assertTrue(armored.matches("[A-Z2-7]+"), armored);
        byte[] back = armor.remove_ascii_armor(armored);
        for (int i = 0; i < in.length; i++) {
            assertEquals(in[i], back[i], "byte " + i);
        }
    }

    @Test
    void licenceStringDecodesAsTheCheckFeedsIt() {
        // the licence check lower-cases the typed string; trailing blanks are dropped
        byte[] in = new byte[25];
        for (int i = 0; i < in.length; i++) in[i] = (byte) (i * 37 - 100);
        String typed = armor.do_ascii_armor(in, in.length).toLowerCase() + "  ";
        assertArrayEquals(in, armor.remove_ascii_armor(typed));
    }
}
