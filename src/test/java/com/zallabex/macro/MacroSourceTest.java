package com.zallabex.macro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Macro text as the label composer rewrites it: compiled, rendered with toString and compiled again. */
class MacroSourceTest {

    @Test
    void renderedArgumentsCompileBackToTheirText() throws Exception {
        for (String text : new String[] { "C:\\data\\x", "a\\\"b", "say \"hi\"" }) {
            MacroInvocation f = new MacroInvocation(List.of(new MacroLiteral("f"), new MacroLiteral(text)));
            MacroSource compiled = MacroSource.compile(new MacroSource(List.of(f)).toString());
            MacroInvocation back = (MacroInvocation) compiled.getComponents().get(0);
            assertEquals(text, ((MacroLiteral) back.getArguments().get(0)).getString());
        }
    }
}
