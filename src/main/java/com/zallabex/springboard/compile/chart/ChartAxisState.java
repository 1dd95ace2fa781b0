/*
 * A compile state for one chart axis, split off a shared state so categories and variables compile
 * separately and are rejoined for each chart cell.
 */
package com.zallabex.springboard.compile.chart;

import com.zallabex.springboard.compile.CompileState;

public class ChartAxisState extends CompileState {
    protected ChartAxisState() {
        super();
    }

    private ChartAxisState(ChartAxisState o) {
        super(o);
    }

    public record SplitState(ChartAxisState category, ChartAxisState variable) {
    }

    /**
     * The category side gets no split-changes object and the variable side gets a fresh empty one.
     */
    public static SplitState split(CompileState orig) {
        return new SplitState(
                new ChartAxisState(orig, null),
                new ChartAxisState(orig, new ChartAxisState())
        );
    }

    protected ChartAxisState(CompileState orig, ChartAxisState splitChanges) {
        super(orig, splitChanges);
    }

    /**
     * Overridden so that copies made during instruction compilation stay ChartAxisState.
     */
    @Override
    public ChartAxisState copy() {
        return new ChartAxisState(this);
    }

    protected ChartAxisState getSplitChanges() {
        return (ChartAxisState) super.getSplitChanges();
    }

    public static CompileState join(ChartAxisState category, ChartAxisState variable) {
        return CompileState.join(category, variable);
    }
}
