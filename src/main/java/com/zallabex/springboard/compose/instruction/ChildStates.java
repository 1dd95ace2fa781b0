/*
 * Describes the children an instruction produces: a count, plus an indexed getter that builds each
 * child state on demand. The getter returns an Optional, so a child can be reported as absent. One
 * factory covers the case with no children, where the getter always throws. The other returns the
 * given state object itself at index 0 and throws for any other index.
 */
package com.zallabex.springboard.compose.instruction;

import com.zallabex.springboard.compose.ComposeState;
import com.zallabex.springboard.util.BugError;

import java.util.Optional;

public abstract class ChildStates {
    public final int count;

    public ChildStates(int count) {
        this.count = count;
    }

    public abstract Optional<ComposeState> get(int index);

    static public ChildStates emptyChildStates() {
        return new ChildStates(0) {
            @Override
            public Optional<ComposeState> get(int index) {
                throw new BugError("no child states");
            }
        };
    }

    static public ChildStates singleChildState(ComposeState state) {
        return new ChildStates(1) {
            @Override
            public Optional<ComposeState> get(int index) {
                if (index != 0)
                    throw new BugError("invalid child state index");

                return Optional.of(state);
            }
        };
    }
}
