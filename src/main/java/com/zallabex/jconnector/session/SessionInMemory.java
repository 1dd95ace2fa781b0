/*
 * Keeps session state only in memory: the table lives in a field instead of table.at, and save
 * does nothing, so the JSON lasts only as long as this object.
 */
package com.zallabex.jconnector.session;

import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;

import org.json.JSONObject;

public class SessionInMemory extends Session {

    private AnalysisTableFile _tableFile;


    public SessionInMemory(JavaConnector conn, JSONObject json) throws DiError, IOException {
        super(conn, json);
    }


    @Override
    public void setTableFile(UserSession session, AnalysisTableFile tableFile, boolean forSavedReport) throws IOException {
        _tableFile = tableFile;
    }


    @Override
    public AnalysisTableFile getTableFile(UserSession session) throws IOException {
        return _tableFile;
    }


    @Override
    public void save(UserSession session) {
        // do nothing
    }

}
