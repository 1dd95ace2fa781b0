/*
 * Derives SkillFilters entries from the focus actions and selections of a table's parent dive
 * windows, and from the focus group of the current window. Each focus or selection is flattened
 * into terms, one dimension-to-value map per row. add() checks those terms and turns each
 * dimension into an eq, in or not_in filter. Any shape it cannot reproduce is recorded through
 * filters.refuse. SkillFilters keeps only the first refusal, and once refused it hands out no
 * filters or descriptions.
 */
package com.zallabex.analysis.skill;

import com.zallabex.analysis.config.AnalysisConfigDiveWindow;
import com.zallabex.analysis.config.AnalysisConfigUtil;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Function;

/** The filters a table inherits from its parent dive windows and their selections. */
final class SkillParentFilters {
    /**
     * Prefix for refusal messages about parent windows.
     */
    private static final String PARENT = "a parent window's";

    private SkillParentFilters() {
    }

    /** Adds the filters of every window before the next window index. */
    /* default */ static void addTo(SkillFilters filters, AnalysisClientTable table) {
        int windowCount = table.getWindowCount();
        // Without a next window index the loop stops before the last window; e.g. three windows
        // cover indexes 0 and 1.
        int end = table.getNextWindowIndex().orElse(windowCount - 1);
        for (int i = 0; i < end; ++i) {
            // A missing or non-dive window refuses; the loop still continues, but later refusals
            // are ignored by SkillFilters.
            if (table.getWindowAtIndex(OptionalInt.of(i)).orElse(null) instanceof AnalysisConfigDiveWindow dw) {
                addTo(filters, table, dw.window);
            } else {
                filters.refuse("a parent window isn't a dive window");
            }
        }
    }

    /** The focus actions that assembled a window's own rows: its whole group. */
    /* default */ static void addGroupsOf(SkillFilters filters, AnalysisClientTable table, AnalysisTableGrammar.DiveWindow dw) {
        // A window with no focus actions has no reproducible group, so zero is a refusal.
        if (addFocuses(filters, table, dw, "this window's") == 0) {
            filters.refuse("this window's group can't be found");
        }
    }

    /// The group a parent window was focused on, and its selected rows.
    private static void addTo(SkillFilters filters, AnalysisClientTable table, AnalysisTableGrammar.DiveWindow dw) {
        // Focuses are added before the selection, so a selection on a dimension already filtered
        // with eq is dropped by SkillFilters, while any other clash refuses.
        addFocuses(filters, table, dw, PARENT);
        AnalysisTableGrammar.DiveWindowSelection selection = dw.getSelection();
        if (selection != null) {
            addSelection(filters, table, dw, selection);
        }
    }

    /** Adds the focus actions of a dive window and returns how many there were. */
    private static int addFocuses(SkillFilters filters, AnalysisClientTable table, AnalysisTableGrammar.DiveWindow dw, String window) {
        // Counts only focus actions; null actions give zero.
        int n = 0;
        AnalysisTableGrammar.Actions actions = dw.getActions();
        if (actions != null) {
            for (AnalysisTableGrammar.Action action : actions.getActions()) {
                if (action instanceof AnalysisTableGrammar.FocusAction focus) {
                    addFocus(filters, table, focus, window);
                    n++;
                }
            }
        }
        return n;
    }

    private static void addFocus(SkillFilters filters, AnalysisClientTable table, AnalysisTableGrammar.FocusAction focus, String window) {
        // Only a focus on explicit rows can be reproduced.
        if (focus.getFocusRule() instanceof AnalysisTableGrammar.FocusRows fr) {
            List<Map<String, String>> terms = new ArrayList<>();
            for (AnalysisTableGrammar.FocusRow row : fr.getRows()) {
                LinkedHashMap<String, String> term = new LinkedHashMap<>();
                for (AnalysisTableGrammar.FocusDimension fd : row.getFocusDimensions()) {
                    term.put(fd.getDimensionName(), fd.getDimensionValue());
                }
                terms.add(term);
            }
            add(filters, label(table), terms, focus.getNotFlag() != null, window);
        } else {
            filters.refuse(window + " group is defined by a rule that can't be reproduced");
        }
    }

    private static void addSelection(SkillFilters filters, AnalysisClientTable table,
            AnalysisTableGrammar.DiveWindow dw, AnalysisTableGrammar.DiveWindowSelection selection) {
        List<Map<String, String>> terms = new ArrayList<>();
        // Plain selected rows and cross cells both become terms for one combined filter set.
        for (AnalysisTableGrammar.SelectionRow row : selection.getRow()) {
            terms.add(rowTerm(dw, row));
        }
        for (AnalysisTableGrammar.SelectionCrossCell cell : selection.getCrossCell()) {
            // The cross column's dimensions extend the row's
            Map<String, String> term = rowTerm(dw, cell.getRow());
            for (AnalysisTableGrammar.SelectionCrossColumnDimension col : cell.getCrossColumn().getDimensions()) {
                term.put(col.getDimensionName(), col.getDimensionValue());
            }
            terms.add(term);
        }
        add(filters, label(table), terms, false, PARENT);
    }

    private static Function<String, String> label(AnalysisClientTable table) {
        // Maps a dimension key to the table's display label for descriptions.
        return key -> table.getDimensionLabel(new Name(key));
    }

    /// Pairs a selected row's path values with the dimensions at that row.
    private static Map<String, String> rowTerm(AnalysisTableGrammar.DiveWindow dw, AnalysisTableGrammar.SelectionRow row) {
        // Path values pair with dimensions by position, stopping at the shorter list; null
        // dimensions give an empty term, which add() then refuses.
        List<String> path = row.getDimensionValues();
        List<Name> dims = AnalysisConfigUtil.getDimensionsAtRow(dw.getDimensions(), path);
        LinkedHashMap<String, String> term = new LinkedHashMap<>();
        for (int i = 0; dims != null && i < dims.size() && i < path.size(); i++) {
            term.put(dims.get(i).toString(), path.get(i));
        }
        return term;
    }

    /* default */ static void add(SkillFilters filters, Function<String, String> label,
                                  List<Map<String, String>> terms, boolean excluded) {
        add(filters, label, terms, excluded, PARENT);
    }

    /** A dimension filters by one value, several with "in", and several excluded with "not_in". */
    private static void add(SkillFilters filters, Function<String, String> label,
                            List<Map<String, String>> terms, boolean excluded, String window) {
        // Only the first term is checked for emptiness; a later empty term fails the key-set check
        // below instead.
        if (terms.isEmpty() || terms.get(0).isEmpty()) {
            filters.refuse(window + " selection is empty");
            return;
        }
        // Every term must cover exactly the same dimensions as the first.
        Set<String> keys = terms.get(0).keySet();
        for (Map<String, String> term : terms) {
            if (!term.keySet().equals(keys)) {
                filters.refuse(window + " selection has rows with different dimensions");
                return;
            }
        }
        // At most one dimension may vary across the rows.
        List<String> varying = new ArrayList<>();
        for (String key : keys) {
            if (terms.stream().map(term -> term.get(key)).distinct().count() > 1) {
                varying.add(key);
            }
        }
        if (varying.size() > 1) {
            filters.refuse(window + " selection has rows that differ on several dimensions");
            return;
        }
        // An exclusion can only cover a single dimension.
        if (excluded && keys.size() > 1) {
            filters.refuse(window + " excluded rows have several dimensions");
            return;
        }
        for (String key : keys) {
            // The LinkedHashSet drops repeated values while keeping first-seen order, so one
            // distinct value yields eq.
            List<String> values = new ArrayList<>(new LinkedHashSet<>(
                terms.stream().map(term -> term.get(key)).toList()));
            if (excluded) {
                filters.addExcluded(key, label.apply(key), values);
            } else {
                filters.addValues(key, label.apply(key), values);
            }
        }
    }
}
