/*
 * Adapts a connector Source to the AI chat source interface: it builds the source's query plan
 * (cplan), gives the reference path for queries, finds the calendar to use, and lists the fields
 * available to the model. Metadata queries go through the DiveAssist given at construction, using
 * the cplan from resolveCplan and the path from referencePath. The cplan is rebuilt from the
 * source on every call, so changes to the source's settings apply from the next query on.
 */
package com.zallabex.jconnector.ai.source;

import com.zallabex.aichat.tools.source.AiFieldEntry;
import com.zallabex.aichat.tools.source.AiSource;
import com.zallabex.aichat.tools.source.MetadataFieldReader;
import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceContent;
import com.zallabex.jconnector.source.SourceContentSpectre;
import com.zallabex.jconnector.source.SourceResource;
import com.zallabex.jconnector.source.SourceResourceProjectUrl;
import com.zallabex.jconnector.source.SourceResourceShared;
import com.zallabex.jconnector.source.cplan.SourceCplan;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.sdl.SDLValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavoAiSource implements AiSource {

    private final Source _source;
    private final DiveAssist _diveAssist;

    public NavoAiSource(Source s, DiveAssist da) {
        _source = s;
        _diveAssist = da;
    }

    @Override
    public DiveGrammar.InlineCplan resolveCplan() throws Exception {
        DiveGrammar.InlineCplan cplan = _makeCplan();
        SourceContent content = _source.getContent();
        String aiDataAccessProviderUrl = content instanceof SourceContentSpectre
            ? ((SourceContentSpectre)content).getAiDataAccess()
            : null;
        // When the content names no AI data access provider, the access level from the source's AI
        // settings is attached to each data input instead, as the lowercased enum constant name.
        if (aiDataAccessProviderUrl == null || aiDataAccessProviderUrl.isEmpty()) {
            String dataAccess = _source.getAiSettings().getDataAccess().name().toLowerCase();
            for (var input : cplan.getInputs())
                if (input instanceof DiveGrammar.DataInput)
                    ((DiveGrammar.DataInput)input)
                        .propertiesAppend("AI Data Access", new SDLValue(dataAccess));
        }
        return cplan;
    }

    private DiveGrammar.InlineCplan _makeCplan() throws Exception {
        SourceResource res = _source.getResource();
        // A shared resource is read directly from its internal path through a single cbase input;
        // every other kind of resource gets its cplan from the source's content and table
        // settings.
        if (res instanceof SourceResourceShared) {
            var resShared = (SourceResourceShared)res;
            var cplan = new DiveGrammar.InlineCplan();
            var input = new DiveGrammar.CbaseInput();
            input.pathsAppend(resShared.getInternalPath().toString());
            cplan.inputsAppend(input);
            return cplan;
        } else {
            return SourceCplan.makeCplan(res, _source.getContentSettings(), _source.getTableSettings(),
                null, null);
        }
    }

    @Override
    public String referencePath() {
        SourceResource res = _source.getResource();
        if (res instanceof SourceResourceProjectUrl)
            return ((SourceResourceProjectUrl)res).getProjectUrl();
        // Any resource other than a project URL uses the shared no-reference placeholder path.
        return AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString();
    }

    @Override
    public String resolveCalendarName(String name) throws Exception {
        // An explicit name is returned as given, without checking that it exists in the metadata.
        if (name != null)
            return name;
        // Otherwise look up the default calendar in the source metadata
        DiveGrammar.Dive cplanDive = DiveAssistUtil.getMetadataDive(resolveCplan(), DiveAssistUtil.METADATA_TYPE_CALENDARS);
        try (DiveResult calRes = _diveAssist.openDiveResult(referencePath(), cplanDive))
        {
            Map<String, Integer> colIx = new HashMap<>();
            int colCount = calRes.getColumnCount();

            for (int i = 0; i < colCount; ++i)
                colIx.put(calRes.getColumnName(i), i);

            // If either metadata column is missing, the map lookup yields null, and unboxing it to
            // int throws NullPointerException.
            int nameColIx = colIx.get(DiveAssistUtil.CALENDAR_NAME_METADATA);
            int defaultColIx = colIx.get(DiveAssistUtil.CALENDAR_IS_DEFAULT_METADATA);
            int rowCnt = (int) calRes.getRowCount();
            List<List<DisplayCell>> dispCalRows = calRes.display(0L, rowCnt, 0, colCount);
            for (int r = 0; r < rowCnt; ++r) {
                // The code indexes the outer display list by column and the inner list by row, so
                // this reads the is-default column at row r.
                List<DisplayCell> def = dispCalRows.get(defaultColIx);
                // The first row marked as default wins: with rows (A,false), (B,true), (C,true)
                // the result is "B".
                if (def.get(r).asBoolean()) {
                    def = dispCalRows.get(nameColIx);
                    return def.get(r).toString();
                }
            }
            // No calendar is marked as default
            return "standard";
        }
    }

    @Override
    public String getDescription()
    {
        return null;
    }

    @Override
    public List<AiFieldEntry> collectFields() throws Exception {
        ArrayList<AiFieldEntry> fields = new ArrayList<>();
        // Dimensions are listed before measures; resolveCplan runs once per append, so the cplan
        // is built twice here.
        MetadataFieldReader.append(fields, _diveAssist, referencePath(), resolveCplan(), DiveAssistUtil.METADATA_TYPE_DIMENSIONS, "Dimensions");
        MetadataFieldReader.append(fields, _diveAssist, referencePath(), resolveCplan(), DiveAssistUtil.METADATA_TYPE_CALCS, "Measures");
        return fields;
    }
}
