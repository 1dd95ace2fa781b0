/*
 * Macro function that percent-encodes its one argument as UTF-8, turning an unsupported charset
 * into a MacroEvaluateError.
 */
package com.zallabex.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EncodeUriMacroFunction extends MacroFunction 
{
    @SuppressWarnings("compatibility")
    public static final Name NAME = new Name( "ENCODE_URI" );
    
    public String apply(final MacroEnvironment me, final Name var_name, final List<String> args)
        throws MacroEvaluateError
    {
        checkArgs( var_name, args, 1, 1 );
        try {
            // URLEncoder writes a space as '+', so each '+' is rewritten to %20, while a literal
            // '+' in the input is already %2B: "a b+c" gives "a%20b%2Bc".
            return java.net.URLEncoder.encode( args.get( 0 ), "UTF-8" ).replaceAll( "\\+", "%20" );
        } catch ( UnsupportedEncodingException e ) {
            throw new MacroEvaluateError( e.getMessage() );
        }
    }
}
