/*
 * Macro function that lowercases its argument once checkArgs has confirmed there is exactly one.
 */
package com.zallabex.macro.func;

import com.zallabex.macro.MacroEnvironment;
import com.zallabex.macro.MacroEvaluateError;
import com.zallabex.macro.MacroFunction;
import com.zallabex.spectre.Name;

import java.util.List;

public class LowerMacroFunction extends MacroFunction 
{
    @SuppressWarnings("compatibility")
    public static final Name NAME = new Name( "LOWER" );

    public String apply(final MacroEnvironment me, final Name var_name, final List<String> args)
        throws MacroEvaluateError
    {
        checkArgs( var_name, args, 1, 1 );
        // toLowerCase() with no locale follows the default locale, so results can vary with the
        // host's locale settings.
        return args.get( 0 ).toLowerCase();
    }
}
