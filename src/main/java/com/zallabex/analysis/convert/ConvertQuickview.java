/*
 * Turns the table's quickview tags into quickviewer quickview sets of three kinds: dimension, list
 * and external. Each builder keeps only the tags whose configured type matches its kind and
 * converts each kept tag with _quickview, in tag order. _quickview first applies the quickview
 * config: label, single selection, values and default selection. The tag's own selection then
 * replaces that default. Dimension sets also carry a cloned analysis cplan with dimension columns
 * appended. External sets are grouped per table source, and each group gets a cplan built from
 * that source.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.compile.SourceManager;
import com.zallabex.analysis.config.AnalysisConfigQuickview;
import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.macro.MacroSource;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.Origin;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.CommonGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.QuickviewerGrammar;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

class ConvertQuickview {

    /**
     * Works in three passes over the DIMENSION tags: it converts them to quickviews, then appends
     * a Dimension column to a cplan clone for each distinct resolved dimension name. The set
     * receives the quickview list and that cplan. A DiError from the quickview conversion or the
     * name lookup propagates.
     */
    static QuickviewerGrammar.QuickviewSet dimensionQuickviewSet(AnalysisServerTable config, DiveGrammar.InlineCplan analysisCplan) throws DiError {
        List<AnalysisTableGrammar.Quickview> dqs = new ArrayList<>();
        for (AnalysisTableGrammar.Quickview q : config.getQuickviewTags()) {
            if (config.getQuickviewType(new Name(q.getQuickviewName())) == AnalysisConfigQuickview.Type.DIMENSION) {
                dqs.add(q);
            }
        }

        QuickviewerGrammar.QuickviewSet dqGroup = new QuickviewerGrammar.QuickviewSet();

        List<QuickviewerGrammar.Quickview> qvs = new ArrayList<>();
        for (AnalysisTableGrammar.Quickview q : dqs) {
            QuickviewerGrammar.Quickview qv = _quickview(config, q);
            qvs.add(qv);
        }
        dqGroup.setQuickviews(qvs);

        // Dimension columns are appended to the object returned by clone(), not to analysisCplan
        // itself.
        DiveGrammar.InlineCplan diveCplanCopy = analysisCplan.clone();

        // Set.add returns false for a name already seen. If two quickviews "a" and "b" both
        // resolve to dimension "region", only the first appends a Dimension.
        Set<Name> usedDims = new HashSet<>();
        for (AnalysisTableGrammar.Quickview dq : dqs) {
            // The name comes from the quickview config's dimension when one is set, or else from
            // the quickview name (see quickviewDimensionName).
            Name dn = new Name(quickviewDimensionName(config, dq.getOrigin(), dq.getQuickviewName()));
            if (usedDims.add(dn)) {
                try {
                    // The lookup uses the table file's origin, not the quickview's. An empty
                    // Optional or a thrown DiError both leave the cplan without this dimension.
                    var maybeDc = config.getDimensionConfigOrThrow(config.getTableFile().getOrigin(), dn);
                    if (maybeDc.isPresent()) {
                        AnalysisTableGrammar.DimensionConfig dc = maybeDc.get();
                        // Skip creating implicit dimension
                        if (dc.getFormat() == null && dc.getExpression(null) == null) continue;

                        // The column is named after the resolved dimension, and format and
                        // expression are copied as the config returns them.
                        DiveGrammar.Dimension dim = new DiveGrammar.Dimension(dn.toString());
                        dim.setFormat(dc.getFormat());
                        dim.setExpression(dc.getExpression(null));
                        diveCplanCopy.columnOperationsAppend(dim);
                    }
                } catch (DiError ignored) {
                    // No implicit sources if dimension not available in dive
                }
            }
        }
        dqGroup.setCplan(diveCplanCopy);

        return dqGroup;
    }

    /**
     * Returns the dimension name only when a config exists, it is a DimensionQuickviewConfig, and
     * its dimension is non-null. For example, quickview "qv1" configured with dimension "region"
     * gives "region", while a list config or a missing config gives "qv1".
     */
    static String quickviewDimensionName(AnalysisServerTable tableConfig, Origin origin, String quickviewName) throws DiError {
        var maybeQc = tableConfig.getQuickviewConfigOrThrow(origin, new Name(quickviewName));
        if (maybeQc.isPresent() && (maybeQc.get() instanceof AnalysisTableGrammar.DimensionQuickviewConfig qc)) {
            if (qc.getDimension() != null) {
                return qc.getDimension();
            }
        }
        return quickviewName;
    }

    /**
     * Keeps the LIST tags in order and converts each one. Unlike the dimension set, no cplan is
     * set on the result.
     */
    static QuickviewerGrammar.QuickviewSet listQuickviewSet(AnalysisServerTable config) throws DiError {
        List<AnalysisTableGrammar.Quickview> lqs = new ArrayList<>();
        for (AnalysisTableGrammar.Quickview q : config.getQuickviewTags()) {
            if (config.getQuickviewType(new Name(q.getQuickviewName())) == AnalysisConfigQuickview.Type.LIST) {
                lqs.add(q);
            }
        }

        QuickviewerGrammar.QuickviewSet lqSet = new QuickviewerGrammar.QuickviewSet();

        List<QuickviewerGrammar.Quickview> qvs = new ArrayList<>();
        for (AnalysisTableGrammar.Quickview q : lqs) {
            QuickviewerGrammar.Quickview qvq = _quickview(config, q);
            qvs.add(qvq);
        }
        lqSet.setQuickviews(qvs);
        return lqSet;
    }

    /**
     * Returns one QuickviewSet per distinct external source, in order of first appearance. With no
     * quickview tags at all it returns an empty list early.
     */
    static List<QuickviewerGrammar.QuickviewSet> externalQuickviewSets(AnalysisServerTable config, SourceManager sm) throws DiError {
        var qvqvs = config.getQuickviewTags();
        if (qvqvs.isEmpty()) {
            return new ArrayList<>();
        }

        // Grouping relies on TableSource equality as a map key. Only the first tag seen for a
        // source builds that group's cplan; later tags with an equal source only append their
        // quickview.
        Map<AnalysisTableGrammar.TableSource, QuickviewerGrammar.QuickviewSet> groupBy = new LinkedHashMap<>();
        for (AnalysisTableGrammar.Quickview qq : qvqvs) {
            String qvn = qq.getQuickviewName();
            if (config.getQuickviewType(new Name(qvn)) == AnalysisConfigQuickview.Type.EXTERNAL) {
                // For a tag of EXTERNAL type, the config must be present and must be an
                // ExternalQuickviewConfig. Otherwise Optional.get or the cast throws.
                AnalysisTableGrammar.ExternalQuickviewConfig eqv = (AnalysisTableGrammar.ExternalQuickviewConfig)config.getQuickviewConfigOrThrow(qq.getOrigin(), new Name(qvn)).get();
                if (groupBy.containsKey(eqv.getSource())) {
                    QuickviewerGrammar.Quickview qvd = _quickview(config, qq);
                    groupBy.get(eqv.getSource()).quickviewsAppend(qvd);
                } else {
                    QuickviewerGrammar.QuickviewSet newGroup = new QuickviewerGrammar.QuickviewSet();

                    List<QuickviewerGrammar.Quickview> qvs = new ArrayList<>();
                    DiveGrammar.InlineCplan newCplan = new DiveGrammar.InlineCplan();

                    String path = eqv.getSource().getPath();
                    // A path ending in ".at" is rejected, and one ending in ".cplan" is referenced
                    // directly by path. Any other source, including one with a null path, is
                    // resolved through the source manager. That call gets a clone with its
                    // parameter provisions emptied, so the provisions are set only by the loop
                    // below.
                    if (path != null && path.endsWith(".at")) {
                        throw new BugError("Analysis Table is not allowed as external QV source");
                    } else if (path != null && path.endsWith(".cplan")) {
                        newCplan.setPath(path);
                    } else {
                        AnalysisTableGrammar.TableSource parameterlessSource = eqv.getSource().clone();
                        parameterlessSource.setParameterProvisions(new ArrayList<>());

                        newCplan = sm.getSourceCplan(parameterlessSource, new LinkedHashMap<>());
                    }

                    // Each provision keeps its name. allValues maps to ParameterValuesAllValues
                    // and a non-empty value list maps to simple values. Otherwise the provision
                    // carries no values at all.
                    List<CommonGrammar.ParameterProvision> eqvParams = new ArrayList<>();
                    for (AnalysisTableGrammar.ParameterProvision pp : eqv.getSource().getParameterProvisions()) {
                        CommonGrammar.ParameterProvision dpp = new CommonGrammar.ParameterProvision(pp.getName());
                        if (pp.getAllValues() == true) {
                            dpp.setValues(new CommonGrammar.ParameterValuesAllValues());
                        } else if (!pp.getParameterValues().isEmpty()) {
                            CommonGrammar.ParameterValuesSimple ppvs = new CommonGrammar.ParameterValuesSimple();
                            ppvs.setValues(pp.getParameterValues().stream().map(AnalysisTableGrammar.ParameterValue::getValue).toList());
                            dpp.setValues(ppvs);
                        }
                        eqvParams.add(dpp);
                    }
                    // Provisions are attached only when the source declared at least one.
                    if (!eqvParams.isEmpty()) newCplan.setParameterProvisions(eqvParams);
                    newGroup.setCplan(newCplan);

                    QuickviewerGrammar.Quickview qvd = _quickview(config, qq);
                    qvs.add(qvd);
                    newGroup.setQuickviews(qvs);
                    groupBy.put(eqv.getSource(), newGroup);
                }
            }
        }
        // LinkedHashMap keeps the order of first appearance per source.
        return groupBy.values().stream().toList();
    }

    /**
     * Only a LIST type produces a ListQuickview; every other type yields a DimensionQuickview. The
     * config lookup may throw DiError, and a missing config leaves only the tag selection applied.
     */
    private static QuickviewerGrammar.Quickview _quickview(AnalysisServerTable config, AnalysisTableGrammar.Quickview q) throws DiError {
        QuickviewerGrammar.Quickview qvqv;
        String qvn = q.getQuickviewName();
        boolean isList = config.getQuickviewType(new Name(qvn)) == AnalysisConfigQuickview.Type.LIST;
        if (isList) {
            qvqv = new QuickviewerGrammar.ListQuickview(qvn);
        } else {
            qvqv = new QuickviewerGrammar.DimensionQuickview(qvn);
        }

        config.getQuickviewConfigOrThrow(q.getOrigin(), new Name(qvn)).ifPresent(qc -> {
            // A raw label that contains a macro is not copied, so the quickview keeps no label
            // from config.
            if (qc.getRawLabel() != null && !MacroSource.hasMacro(qc.getRawLabel())) qvqv.setLabel(qc.getRawLabel());
            if (qc.getSingleSelection() != null) qvqv.setSingleSelection(qc.getSingleSelection());

            // List quickviews always get allValues false and an explicit value list. Without a
            // configured default selection they default to the first value.
            if (isList) {
                AnalysisTableGrammar.ListQuickviewConfig lqc = (AnalysisTableGrammar.ListQuickviewConfig)qc;
                qvqv.setAllValues(false);
                QuickviewerGrammar.ListValues lv = new QuickviewerGrammar.ListValues();
                lv.setValues(lqc.getValues().getValues().stream().map(value -> value.getValue()).toList());
                ((QuickviewerGrammar.ListQuickview)qvqv).setValues(lv);
                if (lqc.getDefaultSelection() != null) {
                    AnalysisTableGrammar.ListQuickviewDefaultSelection dv = lqc.getDefaultSelection();
                    QuickviewerGrammar.DefaultValues dvs = new QuickviewerGrammar.DefaultValues();
                    dvs.setValues(dv.getValues().stream().map(value -> value.getValue()).toList());
                    qvqv.setDefaultSelections(List.of(dvs));
                } else {
                    qvqv.setDefaultSelections(List.of(new QuickviewerGrammar.DefaultFirstValue()));
                }
            } else {
                // Dimension, allValues and default selection are copied only when set. The untyped
                // default selection is checked before the typed one.
                AnalysisTableGrammar.DimensionQuickviewConfig dqc = (AnalysisTableGrammar.DimensionQuickviewConfig)qc;
                if (dqc.getDimension() != null) {
                    ((QuickviewerGrammar.DimensionQuickview)qvqv).setDimension(dqc.getDimension());
                }
                if (dqc.getAllValues() != null) qvqv.setAllValues(dqc.getAllValues());
                if (dqc.getDefaultSelection() != null) {
                    AnalysisTableGrammar.DimensionQuickviewDefaultSelection ddv = dqc.getDefaultSelection();
                    // Exactly one of a value list, first-value or last-value must be given. For
                    // example, first-value and last-value both true with no values reaches the
                    // BugError.
                    if (!ddv.getValue().isEmpty() && !ddv.getFirstValue() && !ddv.getLastValue()) {
                        QuickviewerGrammar.DefaultValues dvs = new QuickviewerGrammar.DefaultValues();
                        dvs.setValues(ddv.getValue());
                        qvqv.setDefaultSelections(List.of(dvs));
                    } else if (ddv.getValue().isEmpty() && ddv.getFirstValue() && !ddv.getLastValue()) {
                        qvqv.setDefaultSelections(List.of(new QuickviewerGrammar.DefaultFirstValue()));
                    } else if (ddv.getValue().isEmpty() && !ddv.getFirstValue() && ddv.getLastValue()) {
                        qvqv.setDefaultSelections(List.of(new QuickviewerGrammar.DefaultLastValue()));
                    } else {
                        throw new BugError("Default-selection must be one of: value tags, typed tags, first-value, or last-value for dimension quickviews");
                    }
                } else if (dqc.getDefaultSelectionTyped() != null) {
                    AnalysisTableGrammar.DimensionQuickviewDefaultSelectionTyped ddv = dqc.getDefaultSelectionTyped();
                    QuickviewerGrammar.DefaultValues dvs = new QuickviewerGrammar.DefaultValues();
                    QuickviewerGrammar.ValuesCommandTyped vct = new QuickviewerGrammar.ValuesCommandTyped(ddv.getType());
                    vct.setValues(typedAnalysisTableValuesToQuickviewValues(ddv.getValue()));
                    dvs.setTypedValues(vct);
                    qvqv.setDefaultSelections(List.of(dvs));
                }
            }
        });

        // The tag's selection replaces any default selection set from config above. A tag with
        // none of these four selection kinds keeps the config default.
        AnalysisTableGrammar.QuickviewSelectionBase qvsb = q.getSelection();
        if (qvsb instanceof AnalysisTableGrammar.QuickviewSelection qvs) {
            QuickviewerGrammar.DefaultValues dvs = new QuickviewerGrammar.DefaultValues();
            dvs.setValues(qvs.getValues().stream().map(value -> value.getValue()).toList());
            qvqv.setDefaultSelections(List.of(dvs));
        } else if (qvsb instanceof AnalysisTableGrammar.QuickviewSelectionTyped qvst) {
            QuickviewerGrammar.DefaultValues dvs = new QuickviewerGrammar.DefaultValues();
            QuickviewerGrammar.ValuesCommandTyped vct = new QuickviewerGrammar.ValuesCommandTyped(qvst.getType());
            vct.setValues(typedAnalysisTableValuesToQuickviewValues(qvst.getValues()));
            dvs.setTypedValues(vct);

            qvqv.setDefaultSelections(List.of(dvs));
        } else if (qvsb instanceof AnalysisTableGrammar.QuickviewRangeSelection qrs) {
            QuickviewerGrammar.DefaultRange dr = new QuickviewerGrammar.DefaultRange();
            // A range default is stored as the two-element list [start, end].
            dr.setValues(List.of(qrs.getStart(), qrs.getEnd()));
            qvqv.setDefaultSelections(List.of(dr));
        } else if (qvsb instanceof AnalysisTableGrammar.QuickviewRangeSelectionTyped qrs) {
            QuickviewerGrammar.DefaultRange dr = new QuickviewerGrammar.DefaultRange();
            QuickviewerGrammar.ValuesCommandTyped vct = new QuickviewerGrammar.ValuesCommandTyped(qrs.getType());
            vct.setValues(typedAnalysisTableValuesToQuickviewValues(List.of(qrs.getStart(), qrs.getEnd())));
            dr.setTypedValues(vct);
            qvqv.setDefaultSelections(List.of(dr));
        }

        return qvqv;
    }

    /**
     * Flattens each typed value's strings into one SDLValue list, keeping order. For example,
     * [["a","b"],["c"]] gives a, b, c.
     */
    private static List<SDLValue> typedAnalysisTableValuesToQuickviewValues(List<? extends AnalysisTableGrammar.ValueTyped> values) {
        return values.stream().flatMap(qt -> {
            List<SDLValue> vv = new ArrayList<>();
            for (String qvvv : qt.getValue()) {
                vv.add(new SDLValue(qvvv));
            }
            return vv.stream();
        }).toList();
    }
}
