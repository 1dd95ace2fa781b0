/*
 * Holds a table source together with its optional table config, quickviews and windows in public
 * final fields that are set once at construction.
 */
package com.zallabex.analysis.compile;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import java.util.Optional;

public class TableSourceInfo {
    public final AnalysisTableGrammar.TableSource source;
    public final Optional<AnalysisTableGrammar.TableConfig> tableConfig;
    public final Optional<AnalysisTableGrammar.TableQuickviews> tableQuickviews;
    public final Optional<AnalysisTableGrammar.TableWindows> tableWindows;

    /**
     * Package-private, so only code in this package can build instances; each argument is stored
     * as given, with no null check on the source or the Optionals.
     */
    TableSourceInfo(
            AnalysisTableGrammar.TableSource source,
            Optional<AnalysisTableGrammar.TableConfig> tableConfig,
            Optional<AnalysisTableGrammar.TableQuickviews> tableQuickviews,
            Optional<AnalysisTableGrammar.TableWindows> tableWindows) {
        this.source = source;
        this.tableConfig = tableConfig;
        this.tableQuickviews = tableQuickviews;
        this.tableWindows = tableWindows;
    }
}
