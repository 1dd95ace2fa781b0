package com.zallabex.analysis.compile;

import com.zallabex.analysis.convert.TableConverterOptions;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

/**
 * Compiler settings layered on the table converter options. Every field starts as null or false,
 * so a caller sets only what it needs and the rest stays unset.
 */
public class AnalysisCompilerOptions extends TableConverterOptions {
    /**
     * If the table does not specify a skin, this argument can be used to specify a default to continue with.
     * This will only work if the defaultSkin can manage the objects in the table.
     */
    public AnalysisTableGrammar.AnalysisTableSkinFile defaultSkin = null;

    /**
     * defaultDivePortUrl specifies the divePortUrl field to use by default when executing dive queries.
     */
    public String defaultDivePortUrl = null;

    public String defaultDiveTabUrl = null;

    /**
     * Cleans the table in the CompileResult by removing tabs and windows that are not used by the skin and removing
     * label columns that aren't used by a dive (if static) item.
     */
    public boolean cleanTable = false;
}
