/*
 * Prunes a table file's config against the table's source names, filtering dimension,
 * drop-dimension, quickview and drop-quickview entries in place. Each block that then equals a
 * freshly built default instance is set to null. The whole config is nulled the same way
 * afterwards, so the inner blocks are settled before the outer config is compared.
 */
package com.zallabex.analysis.clean;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.List;

class CleanConfig {
    static boolean clean(AnalysisServerTable table) {
        AnalysisTableGrammar.TableConfig c = table.getTableFile().getConfig();
        if (c != null) {
            AnalysisTableGrammar.DimensionConfigs dsc = c.getDimensionConfigs();
            if (dsc != null) {
                List<Name> sourceDimensions = table.getSourceDimensions();
                dsc.setDimensions(dsc.getDimensions().stream().filter(d -> {
                    boolean valid = true;
                    Name n = new Name(d.getColumnName());
                    // A dimension survives if it has a raw expression, even when its column is not
                    // a source dimension; only an entry without an expression must name a source
                    // dimension. For example, with sources [a] and entries a, b and
                    // c-with-expression, a and c are kept.
                    if (d.getRawExpression() == null && !sourceDimensions.contains(n)) {
                        valid = false;
                    }
                    return valid;
                }).toList());
                dsc.setDropDimensions(dsc.getDropDimensions().stream().filter(d -> {
                    boolean valid = true;
                    if (!sourceDimensions.contains(new Name(d.getDimensionName()))) {
                        valid = false;
                    }
                    return valid;
                }).toList());
                if (dsc.equals(new AnalysisTableGrammar.DimensionConfigs())) {
                    c.setDimensionConfigs(null);
                }
            }
            AnalysisTableGrammar.QuickviewConfigs qvc = c.getQuickviewConfigs();
            if (qvc != null) {
                List<Name> sourceQuickviews = table.getSourceQuickviews();
                qvc.setQuickviews(qvc.getQuickviews().stream().filter(d -> {
                    boolean valid = true;
                    if (!sourceQuickviews.contains(new Name(d.getQuickviewName()))) {
                        valid = false;
                    }
                    return valid;
                }).toList());
                qvc.setDropQuickviews(qvc.getDropQuickviews().stream().filter(d -> {
                    boolean valid = true;
                    if (!sourceQuickviews.contains(new Name(d.getQuickviewName()))) {
                        valid = false;
                    }
                    return valid;
                }).toList());
                if (qvc.equals(new AnalysisTableGrammar.QuickviewConfigs())) {
                    c.setQuickviewConfigs(null);
                }
            }
            // This runs last so that it compares the config after its inner blocks have been
            // cleared or nulled.
            if (c.equals(new AnalysisTableGrammar.TableConfig())) {
                table.getTableFile().setConfig(null);
            }
        }
        // The result is always true, so callers get no signal from it.
        return true;
    }
}
