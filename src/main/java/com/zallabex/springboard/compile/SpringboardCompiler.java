/*
 * Compiles a tree of grammar instructions into a flat list of compiled lines, registering
 * condition queries in the shared query map and recording failures as errors instead of throwing
 * them. The constructor indexes source definitions by name. compileInstruction dispatches on the
 * instruction kind. A leaf becomes a line and is followed by its exception branches. A parent
 * compiles its before list, then its children once per child state, then its after list. A
 * conditional registers a breaks query and then compiles both branches. Each instruction applies
 * its changes to a copy of the incoming state. Subclasses can hook in through beforeInstruction,
 * afterInstruction and compileLine.
 */
package com.zallabex.springboard.compile;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.SpringboardGrammar;
import com.zallabex.springboard.compile.instruction.CompileInstruction;
import com.zallabex.springboard.compile.query.QueryBuilder;
import com.zallabex.springboard.compile.query.QueryIds;
import com.zallabex.springboard.compile.query.QueryIdsMap;
import com.zallabex.springboard.compile.query.QueryMap;
import com.zallabex.springboard.data.query.DiveQuery;
import com.zallabex.springboard.data.source.SourceManager;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpringboardCompiler {
    /**
     * Keyed by Name. When a source name is repeated, the first definition is kept and each repeat
     * is reported as an error.
     */
    private final Map<Name, SpringboardGrammar.SourceDefinition> _sourceDefinitions;
    private final SourceManager _sourceManager;
    private final CompiledQueries _compiledQueries;
    /**
     * Supplied by the caller, and addError appends to it, so errors reach whoever created the list
     * instead of being thrown.
     */
    private final List<DiError> _errors;

    protected SpringboardCompiler(
            SourceManager sourceManager,
            SpringboardGrammar.Definitions definitions,
            CompiledQueries compiledQueries,
            List<DiError> errors
    ) {
        _sourceManager = sourceManager;
        _compiledQueries = compiledQueries;
        _errors = errors;
        _sourceDefinitions = new HashMap<>();
        // If definitions or its source section is null, the map stays empty and
        // getSourceDefinition returns null for every name.
        if (definitions != null) {
            SpringboardGrammar.SourceDefinitions sourceDefinitions = definitions.getSourceDefinitions();
            if (sourceDefinitions != null) {
                for (SpringboardGrammar.SourceDefinition def : sourceDefinitions.getSources()) {
                    Name name = new Name(def.getSourceName());
                    // putIfAbsent returns the earlier definition when the name is taken. For
                    // example, two sources both named "a" leave one entry and one error.
                    if (_sourceDefinitions.putIfAbsent(name, def) != null) {
                        addError(new DiError("Source \"" + name + "\" defined more than once"));
                    }
                }
            }
        }
    }

    public SpringboardGrammar.SourceDefinition getSourceDefinition(Name name) {
        // Returns null when no source of that name was defined.
        return _sourceDefinitions.get(name);
    }

    public SourceManager getSourceManager() {
        return _sourceManager;
    }

    public QueryIdsMap getQueryIdsMap() {
        return _compiledQueries.queryIdsMap;
    }

    public QueryMap getQueryMap() {
        return _compiledQueries.queryMap;
    }

    public void addError(DiError err) {
        _errors.add(err);
    }

    protected List<CompiledLineInternal> compileInstructions(
            CompileState state,
            List<SpringboardGrammar.Instruction> instructions
    ) {
        // Builds a fresh list and delegates to the appending overload.
        ArrayList<CompiledLineInternal> lines = new ArrayList<>();
        compileInstructions(state, instructions, lines);
        return lines;
    }

    /**
     * Appends lines in instruction order. A failing instruction does not stop the rest, because
     * compileInstruction catches its own exceptions.
     */
    protected void compileInstructions(
            CompileState state,
            List<SpringboardGrammar.Instruction> instructions,
            List<CompiledLineInternal> lines
    ) {
        for (SpringboardGrammar.Instruction inst : instructions) {
            compileInstruction(state, inst, lines);
        }
    }

    /**
     * Receives the state after the instruction has been applied to it.
     */
    protected void beforeInstruction(
            String instructionId, SpringboardGrammar.Instruction inst, CompileState state
    ) {
        // No-op default implementation
    }

    /**
     * Runs only when the instruction compiled without an exception; otherwise the catch below
     * skips it.
     */
    protected void afterInstruction(
            String instructionId, SpringboardGrammar.Instruction inst, CompileState state
    ) {
        // No-op default implementation
    }

    /**
     * An override may return null to drop the line; the leaf's exception branches are still
     * compiled.
     */
    protected CompiledLineInternal compileLine(
            String instructionId,
            SpringboardGrammar.LeafInstruction inst,
            CompileState state
    ) {
        return new CompiledLineInternal(instructionId, inst, state);
    }

    protected void compileInstruction(
            CompileState untrustedState,
            SpringboardGrammar.Instruction inst,
            List<CompiledLineInternal> lines
    ) {
        String instructionId = inst.getInstructionId();

        try {
            // The instruction's changes go onto a copy, so the caller's state object is left for
            // the following siblings.
            CompileState state = untrustedState.copy();
            state.applyInstruction(inst);

            beforeInstruction(instructionId, inst, state);

            if (inst instanceof SpringboardGrammar.LeafInstruction leaf) {
                CompiledLineInternal line = compileLine(instructionId, leaf, state);
                if (line != null) {
                    lines.add(line);
                }
                // Exception branches are compiled after the leaf's own line, so their lines follow
                // it in the list.
                _compileInstructionExceptions(state, leaf, lines);
            } else if (inst instanceof SpringboardGrammar.ParentInstruction parent) {
                SpringboardGrammar.InstructionBefore before = parent.getBefore();
                if (before != null) {
                    // The before list uses untrustedState, the state before this instruction was
                    // applied, whereas the children and the after list use the updated state.
                    compileInstructions(untrustedState, before.getInstructions(), lines);
                }
                final boolean is_iterator = (parent instanceof SpringboardGrammar.IteratorInstruction);
                // The children are compiled once for each returned state, so an empty list
                // compiles no children at all.
                List<CompileState> iteratorStates = CompileInstruction.getInstructionChildStates(
                        this, state, instructionId, parent);
                for (CompileState iteratorState : iteratorStates) {
                    if (is_iterator) {
                        // Records the iterator on each child state so that exception handling in
                        // leaves below can walk their iterator ancestors.
                        iteratorState.addIteratorAncestor((SpringboardGrammar.IteratorInstruction) parent);
                    }
                    compileInstructions(iteratorState, parent.getChildren().getInstructions(), lines);
                }
                SpringboardGrammar.InstructionAfter after = parent.getAfter();
                if (after != null) {
                    compileInstructions(state, after.getInstructions(), lines);
                }
            } else if (inst instanceof SpringboardGrammar.ConditionalInstruction cond) {
                DiveQuery condQuery = QueryBuilder.makeOneRowCondQuery(this, state, cond.getCondition());
                // The ids are keyed by this conditional's id together with the current iterator
                // ids.
                QueryIds queryIds = getQueryIdsMap().getCondition(cond.getInstructionId(), state.getIteratorIds());
                queryIds.setQueryId("breaks", getQueryMap().addQuery(QueryBuilder.makeBreaksQuery(condQuery)));

                var thenInsts = cond.getThenInstructions().getInstructions();
                // Both branches are compiled from the same state and both add their lines to the
                // list.
                compileInstructions(state, thenInsts, lines);
                var elseInsts = cond.getElseInstructions().getInstructions();
                compileInstructions(state, elseInsts, lines);
            } else {
                // Any other instruction kind ends up here, and the catch below records it as an
                // error.
                throw new BugError("instruction type " + inst.getSdl().getName());
            }

            afterInstruction(instructionId, inst, state);

        } catch (Exception e) {
            // Lines already added before the failure stay in the list.
            addError(DiError.at(instructionId, e));
        }
    }

    /**
     * Compiles each exception branch of a leaf with its own state copy, adding breadcrumbs from
     * the iterator ancestors.
     */
    private void _compileInstructionExceptions(
            CompileState state,
            SpringboardGrammar.LeafInstruction inst,
            List<CompiledLineInternal> lines
    ) {
        SpringboardGrammar.InstructionExceptions exceptions = inst.getExceptions();
        if (exceptions == null) {
            return;
        }

        List<SpringboardGrammar.IteratorInstruction> iteratorAncestors = state.getIteratorAncestors();

        for (SpringboardGrammar.InstructionException exception : exceptions.getExceptions()) {
            // Called on the shared leaf state before each copy, so every branch starts from the
            // rolled-back labels.
            state.rollbackAutoLabels();

            CompileState exSt = state.copy();
            // The copy has its parent dive cleared before the branch is compiled.
            exSt.setParentDive(null);
            List atCols = exception.getAtValues(state.getParameterContext());
            // Loop through ancestors from deepest to shallowest, adding exception breadcrumbs
            // as we go.
            for (int ia = iteratorAncestors.size() - 1; ia >= 0 && !atCols.isEmpty(); --ia) {
                // The loop condition is checked again on each pass, so the walk ends as soon as
                // atCols is empty.
                CompileInstruction.applyInstructionExceptionBreadcrumbs(exSt, iteratorAncestors.get(ia), atCols);
            }

            compileInstructions(exSt, exception.getInstructions(), lines);
        }
    }
}
