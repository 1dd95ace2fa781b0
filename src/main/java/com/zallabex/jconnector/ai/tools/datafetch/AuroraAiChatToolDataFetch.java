package com.zallabex.jconnector.ai.tools.datafetch;

import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;

import org.json.JSONObject;

/**
 * Factory base for server-side AI tool data fetchers.
 *
 * Each subclass implements {@link #computeData}; {@link #create} builds a new instance
 * per call, passing construction-time config such as {@code hideDataValues}.
 * New tools are added by implementing this class and handling the name in {@link #create}.
 */
public abstract class AuroraAiChatToolDataFetch {

    /**
     * Compute the tool result for the given argument JSON against the compiled analysis.
     * Implementations are responsible for reading live state from the analysis
     * (quickviews, dive windows, etc.).
     *
     * @param analysis compiled analysis to read from
     * @param diveFile table file that selects the table context
     * @param argsJson tool argument payload from the AI chat request
     * @return tool result JSON to send back to the AI client
     * @throws Exception if the tool arguments are invalid or the data cannot be read
     */
    public abstract JSONObject computeData(
        final CompiledAnalysis analysis,
        final AnalysisTableGrammar.AnalysisTableFile diveFile,
        final JSONObject argsJson) throws Exception;

    /**
     * Create a fetch instance by tool name.
     *
     * @param name tool fetch name (e.g. "table-schema", "table-data")
     * @param params construction options for the fetch
     * @return tool fetch instance
     * @throws SafeDiError if the tool name is unknown
     */
    public static AuroraAiChatToolDataFetch create(
        final String name,
        final JSONObject params) throws SafeDiError {

        // A null name throws NullPointerException from the string switch before any case is tried.
        switch (name) {
            case TableDataFetch.NAME:
                // Each call returns a fresh instance, so no fetcher is shared between requests.
                return new TableDataFetch();
            case TableSchemaFetch.NAME:
                // Only this tool reads params, so a null params fails only here. hideDataValues
                // defaults to true when the key is absent, which hides data-derived values unless
                // the caller opts out.
                return new TableSchemaFetch(params.optBoolean("hideDataValues", true));
            case FindRowsFetch.NAME:
                return new FindRowsFetch();
            case FilterValuesFetch.NAME:
                return new FilterValuesFetch();
            case FilterStateFetch.NAME:
                return new FilterStateFetch();
            case SetFilterValuesFetch.NAME:
                return new SetFilterValuesFetch();
            default:
                // Unknown names always throw, so callers never get null from this factory.
                throw new com.zallabex.jconnector.util.SafeDiError("Unknown AI tool datafetch: " + name);
        }
    }
}
