package com.zallabex.spectre.sdl;

import static org.junit.jupiter.api.Assertions.*;

import com.zallabex.spectre.SpectreError;
import org.junit.jupiter.api.Test;

class SDLParserTest {

    @Test
    void binaryFileIsNotAnSdlFile() {
        InvalidSdlFileError e = assertThrows(InvalidSdlFileError.class,
                () -> SDLParser.parseSDLFile("\u0001PK", "data.bin", null));
        assertEquals("data.bin:1:2: Invalid SDL file: data.bin:1:2: Invalid character '\u0001'", e.getMessage());
    }

    @Test
    void errorLaterInTheFileNamesItsLine() {
        SpectreError e = assertThrows(SpectreError.class,
                () -> SDLParser.parseSDLFile("a {\n  b \"x\n}\n", "t.sdl", null));
        assertFalse(e instanceof InvalidSdlFileError);
        assertEquals("t.sdl:2:5: Unterminated string", e.getMessage());
    }
}
