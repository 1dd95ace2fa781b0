/*
 * Stores the client's current analysis table into the session. The "tableFile" string is parsed as
 * an SDL tag file into an AnalysisTableFile, and a parse failure ends in the error reply before
 * the session is touched. The current report gets usage info from that table. The session then
 * takes the report, the table and the skin and is saved, and its JSON is returned.
 */
package com.zallabex.jconnector.handlers;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.Map;

import org.json.JSONObject;

public class HandlerSaveSession
{
    public static void process(JavaConnector connector, UserSession userSession, Context context) throws Exception
    {
        try {
            JSONObject params = new JSONObject(context.body());
            String tableStr = params.getString("tableFile");
            AnalysisTableGrammar.AnalysisTableFile tableFile = GrammarUtils.parseSdlTagFile(tableStr, "<table>", "analysis table", AnalysisTableGrammar.AnalysisTableFile.class);

            Session session = Session.load(userSession, connector);
            Report report = session.getReport(userSession);
            
            // Write the table file
            report.setUsageInfo(userSession.getUsageSession(), tableFile);
            session.setReport(report);
            session.setTableFile(userSession, tableFile, false);
            // optString turns a missing skin into its default rather than leaving the stored skin
            // unchanged.
            session.setSkin(params.optString("skin"));
            session.save(userSession);
            
            context.json(Map.of("ok", Map.of("sessionInfo", session.toJson().toMap())));
        } catch (Throwable e) {
            connector.logInternalError(context, e);
            Object jsonResponse = Map.of("error", new BugError(e).toJson(false).toMap());
            context.json(jsonResponse);
        }
    }
}
