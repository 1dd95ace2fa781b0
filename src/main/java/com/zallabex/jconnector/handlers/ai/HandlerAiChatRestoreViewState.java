/*
 * Rebuilds a view in the session from a saved state: it parses the tableFile text, loads the
 * Session, picks the report and source, migrates the report's fields, sets the table file and
 * saves the session. The session's current report is reused when its id matches, or for "_unsaved"
 * when it is bound to the requested source. Otherwise a report is created or looked up and
 * createOpened is set. That flag triggers the refresh, usage and save steps on the source and
 * opens the report in the session.
 */
package com.zallabex.jconnector.handlers.ai;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.report.Report;
import com.zallabex.jconnector.session.Session;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.TableFileUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.BugError;

import io.javalin.http.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// restores a view state: resolves the report ("_unsaved" creates one for the given source),
// migrates its fields against the table file and sets the table file on the session.
//
// request body: { reportId: string, sourceId?: {...}, tableFile: string }
// response:     { ok: { sessionInfo: Session.toJson(), sourceInfo: Source.toJson(),
//                       tableFile: Sdl.toJson() } }
public class HandlerAiChatRestoreViewState {

    public static void process(JavaConnector conn, UserSession sess, Context ctx) throws Exception{
        try{
            JSONObject body=new JSONObject(ctx.body());
            String reportId=body.getString("reportId");
            // Parsing comes first, so if it throws, nothing has yet been created or saved and the
            // catch returns an error body.
            AnalysisTableGrammar.AnalysisTableFile tableFile=GrammarUtils.parseSdlTagFile(body.getString("tableFile"),"<restore>","analysis table",AnalysisTableGrammar.AnalysisTableFile.class);

            Session session=Session.load(sess,conn);
            Report report=session.getReport(sess);

            Report resolvedReport; Source resolvedSource;
            boolean createOpened=false;
            if("_unsaved".equals(reportId)){
                SourceId sourceId=SourceId.fromJson(body.getJSONObject("sourceId"));
                resolvedSource=sess.getSourceRoot().getSourceById(sess,sourceId);
                // For "_unsaved", reuse depends on a matching source rather than a report id; if
                // there is no current report, or it belongs to another source, a new report is
                // created.
                if(report!=null&&report.getSourceId().equals(sourceId)){
                    resolvedReport=report;
                }
                else{
                    // creates a fresh report bound to the source
                    resolvedReport=sess.getReportRoot().createReport(sourceId);
                    // The new report's source is refreshed, its usage and usage session are
                    // recorded, its removed mark is cleared, and only then is it saved so that all
                    // these changes are written.
                    resolvedSource.refresh(conn,sess);
                    resolvedSource.noteUsage();
                    resolvedSource.setUsageInfo(sess.getUsageSession());
                    resolvedSource.markSourceRemoved(false);
                    resolvedSource.save();
                    createOpened=true;
                }
            }
            else{
                // For a named report, the session's current one is reused when the ids match;
                // otherwise it is looked up, and a missing report raises SafeBugError, which the
                // catch turns into an error body.
                if(report!=null&&report.getId().equals(reportId)){
                    resolvedReport=report;
                }
                else{
                    resolvedReport=sess.getReportRoot().getReportById(reportId);
                    if(resolvedReport==null)
                        throw new SafeBugError("report not found");
                    createOpened=true;
                }
                // In this branch the source always comes from the resolved report, since the
                // request's sourceId is read only for "_unsaved".
                resolvedSource=sess.getSourceRoot().getSourceById(sess,resolvedReport.getSourceId());
                // Only a newly opened report and its source go through the refresh, usage and save
                // steps; a report that is already current is left as it is.
                if(createOpened){
                    resolvedSource.refresh(conn,sess);
                    resolvedSource.noteUsage();
                    resolvedSource.setUsageInfo(sess.getUsageSession());
                    resolvedSource.save();
                    resolvedReport.noteUsage();
                    resolvedReport.save();
                }
            }

            // migrates the report fields against the table file; saves only reports already saved
            if(TableFileUtil.migrateReportFields(resolvedSource,resolvedReport,tableFile)&&resolvedReport.wasSaved()) resolvedReport.save();

            // A newly opened report is opened in the session before the table file is set and the
            // session saved, so the saved session holds both.
            if(createOpened) session.open(resolvedReport);
            session.setTableFile(sess,tableFile,true);
            session.save(sess);

            // Each nested JSON value is converted with toMap so ctx.json receives plain maps.
            Map<String,Object> ok=new HashMap<>();
            ok.put("sessionInfo",session.toJson().toMap());
            ok.put("sourceInfo",resolvedSource.toJson().toMap());
            ok.put("tableFile",tableFile.getSdl().toJson().toMap());
            ctx.json(Map.of("ok",ok));
        }
        catch(Throwable err){
            conn.logInternalError(ctx, err);
            ctx.json(Map.of("error",new BugError(err).toJson(false).toMap()));
        }
    }

}
