/*
 * Macro function that reads a date given in the fixed YYYY/MM/DD pattern and writes it back out in
 * a pattern the caller chooses, turning parse or format failures into MacroEvaluateError.
 */
package com.zallabex.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.types.DateFormatError;
import com.zallabex.spectre.types.DateParseError;
import com.zallabex.spectre.types.DateValue;

import java.util.List;

public class FormatDateMacroFunction extends MacroFunction 
{
    @SuppressWarnings("compatibility")
    public static final Name NAME = new Name( "FORMAT_DATE" );
    
    public String apply(final MacroEnvironment me, final Name var_name, final List<String> args)
        throws MacroEvaluateError
    {
        checkArgs( var_name, args, 2, 2 );
        try {
            // The input pattern is fixed, so the first argument must be slash-separated, and only
            // the second argument controls the output layout.
            final DateValue d = DateValue.fromString( "YYYY/MM/DD", args.get( 0 ) );
            return d.toString( args.get( 1 ) );
        } catch ( DateFormatError | DateParseError e ) {
            throw new MacroEvaluateError( e.getMessage() );
        }
    }   
}
