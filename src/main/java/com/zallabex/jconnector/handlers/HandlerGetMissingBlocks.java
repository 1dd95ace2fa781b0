/*
 * Returns the data blocks the client lacks for the query results of the compiled analysis. The
 * body's missingBlockIndexesMap is keyed by query index, and each value is an object keyed by
 * block index. Each matching QueryResult adds the requested blocks, and the reply's newBlocksMap
 * has the same shape. A request that names a providerId is handed to the connector instead.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.spectre.DiTimer;
import com.zallabex.springboard.data.runner.QueryResult;
import com.zallabex.springboard.data.runner.QueryResults;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerGetMissingBlocks {

    public static void process(
            JavaConnector connector,
            UserSession session,
            Context context) throws Exception {

        try (DiTimer timer = new DiTimer()) {

            JSONObject job = new JSONObject(context.body());
            if (job.has("providerId")) {
                // After delegating, this handler writes no response of its own, and the timer is
                // not stopped or reported.
                connector.delegateDataProviderRequest(context, job, null);
                return;
            }

            JSONObject newBlocksMap = new JSONObject();
            QueryResults queryResults = connector.getRequiredCompiledAnalysis(context).queryResults;
            // If the analysis has no query results, an empty newBlocksMap is returned rather than
            // an error.
            if (queryResults != null) {
                JSONObject missingBlockIndexesMap = job.getJSONObject("missingBlockIndexesMap");
                for (String queryIndexObj : missingBlockIndexesMap.keySet()) {
                    // JSON keys are strings, so they are parsed here. A non-numeric key throws and
                    // fails the whole request. For example, {"2": {"0": 1, "5": 1}} asks for
                    // blocks 0 and 5 of query 2.
                    int queryIndex = Integer.parseInt(queryIndexObj);
                    QueryResult queryResult = queryResults.getResult(queryIndex);
                    if (queryResult != null) {
                        JSONObject indexesMap = missingBlockIndexesMap.getJSONObject(queryIndexObj);
                        JSONObject blocks = new JSONObject();
                        // Only the keys of the inner object are used, and their values are
                        // ignored.
                        for (String blockIndexObj : indexesMap.keySet()) {
                            int blockIndex = Integer.parseInt(blockIndexObj);
                            queryResult.addBlockToJson(blocks, blockIndex);
                        }
                        // A query index with no result, or one that yields no blocks, is left out
                        // of newBlocksMap entirely.
                        if (blocks.keySet().size() > 0) {
                            newBlocksMap.put(queryIndexObj, blocks);
                        }
                    }
                }
            }

            context.json(Map.of("ok", Map.of("newBlocksMap", newBlocksMap.toMap())));
            timer.stop("Got missing data blocks");
            JavaConnector.LOGGER.debug(timer.report());

        } catch (Throwable e) {
            connector.logInternalError(context, e);
            context.json(Map.of("error", new BugError(e).toJson(false).toMap()));
        }

    }

}
