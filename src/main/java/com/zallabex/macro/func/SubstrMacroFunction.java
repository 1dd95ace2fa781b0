package com.zallabex.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;

import java.util.List;

public class SubstrMacroFunction extends MacroFunction 
{
    @SuppressWarnings("compatibility")
    public static final Name NAME = new Name( "SUBSTR" );
    
    public String apply(final MacroEnvironment me, final Name var_name, final List<String> args)
        throws MacroEvaluateError
    {
        // Takes two or three arguments: the string, a 1-based start and an optional length.
        checkArgs( var_name, args, 2, 3 );
        
        final String s = args.get( 0 );
        int m = parseInteger( var_name, args, 1 );
        --m; // lang uses 1-based offsets, java 0-based
        // An empty third argument counts as no length, so the rest of the string is returned.
        final boolean has_len = args.size() == 3 && !args.get( 2 ).isEmpty();
        int len = 0;
        // The length is parsed before the bounds checks, so a bad length is reported even when the
        // start is out of range.
        if ( has_len ) len = parseInteger( var_name, args, 2 );
        
        // a start outside the string yields an empty result
        if ( m < 0 ) return "";
        if ( m >= s.length() ) return "";

        if ( has_len ) {
            if ( len < 0 ) return ""; // negative length yields an empty result
            // For example, SUBSTR("hello", 2, 3) gives m=1 and e=4, which yields "ell".
            int e = m + len;
            if ( e > s.length() ) e = s.length(); // clamp the end to the string length
            return s.substring( m, e );
        } else return s.substring( m );
    }
}
