/*
 * Rewrites a MacroSource by passing each component, top-down, through a projector function and
 * rebuilding the tree. A projector returns either a replacement component or null, which keeps the
 * component and descends into it. An invocation then has its name literal and each argument
 * projected in turn and is rebuilt. With reapply, a replacement is itself projected again.
 */
package com.zallabex.macro;

import com.zallabex.spectre.SpectreInternalError;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class MacroUtil
{
    public static MacroSource projectOptional (MacroSource source, Function<MacroComponent, MacroComponent> projector,
                                               boolean reapply)
    {
        // Preserve macro syntax
        List<MacroComponent> components = new ArrayList<>();
        for (MacroComponent component : source.getComponents())
            components.add(_projectOptionalComponent(component, projector, reapply));
        return new MacroSource(components);
    }

    public static MacroSource projectOptional (MacroSource source, Function<MacroComponent, MacroComponent> projector)
    {
        return projectOptional(source, projector, false);
    }

    public static MacroSource project (MacroSource source, Function<MacroComponent, MacroComponent> projector,
                                       boolean reapply)
    {
        MacroSource projected = MacroUtil.projectOptional(source, projector, reapply);
        return projected != null ? projected : source;
    }

    public static MacroSource project  (MacroSource source, Function<MacroComponent, MacroComponent> projector)
    {
        return project(source, projector, false);
    }

    public static MacroComponent _projectOptionalComponent (MacroComponent current,
                                                            Function<MacroComponent, MacroComponent> projector,
                                                            boolean reapply)
    {
        MacroComponent replacement = projector.apply(current);
        if (replacement == null)
        {
            if (current instanceof MacroLiteral)
                return current;

            if (current instanceof MacroInvocation)
            {
                MacroInvocation invocation = (MacroInvocation) current;
                List<MacroComponent> arguments = new ArrayList<>();
                // The name is projected as a literal so a projector can rename the macro; if the
                // projector returns a non-literal here, the MacroInvocation constructor throws.
                arguments.add(MacroUtil._projectOptionalComponent(new MacroLiteral(invocation.getFunctionName()), projector, reapply));
                arguments.addAll(invocation.getArguments().stream().map(a -> MacroUtil._projectOptionalComponent(a, projector, reapply)).toList());

                return new MacroInvocation(arguments);
            }

            throw new SpectreInternalError("macro component type");
        }

        // With reapply the projector must eventually return null for each replacement, or this
        // recursion never ends.
        if (reapply)
            return _projectOptionalComponent(replacement, projector, reapply);
        return replacement;
    }
}
