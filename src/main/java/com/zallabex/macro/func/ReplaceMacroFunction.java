/*
 * Macro function that takes exactly three arguments: text, target and replacement.
 */
package com.zallabex.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;

import java.util.List;

public class ReplaceMacroFunction extends MacroFunction 
{
    @SuppressWarnings("compatibility")
    public static final Name NAME = new Name( "REPLACE" );
    
    public String apply(final MacroEnvironment me, final Name var_name, final List<String> args)
        throws MacroEvaluateError
    {
        checkArgs( var_name, args, 3, 3 );
        // String.replace swaps every literal occurrence and does not treat the target as a regex:
        // text "a.b.c", target "." and replacement "-" give "a-b-c".
        return args.get( 0 ).replace( args.get( 1 ), args.get( 2 ) );
    }   
}
