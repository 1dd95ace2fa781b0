/*
 * Builds a dive request that shows every base column of a table or cplan as a detail view. The
 * Path overload wraps the path in a FlowInput inside a fresh InlineCplan and delegates with
 * NO_REFERENCE_PATH. The other overload attaches the cplan to a Dive, adds one DetailWindow with
 * AllCbaseColumns and wraps the result in a DiveRequest.
 */
package com.zallabex.jconnector.source.requests;

import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.spectre.grammars.DiveGrammar.AllCbaseColumns;
import com.zallabex.spectre.grammars.DiveGrammar.DetailWindow;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.FlowInput;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;

import java.nio.file.Path;

/** A specialized source-detail request; a DiveRequest that displays details
 * of the underlying table.
 */
public class SourceDetailDiveRequest {

    public static DiveRequest getSourceDetailDiveRequest(Path p) {
        InlineCplan cplan = new InlineCplan();
        cplan.inputsAppend(new FlowInput(p.toString()));
        return getSourceDetailDiveRequest(
            cplan, AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString()
        );
    }

    public static DiveRequest getSourceDetailDiveRequest(
        InlineCplan cplan, String referencePoint
    ) {
        Dive dive = new Dive();
        dive.setCplan(cplan);
        DetailWindow w = new DetailWindow();

        w.setAllCbaseColumns(
            new AllCbaseColumns()
        );

        dive.operationsAppend(w);

        // A null referencePoint falls back to NO_REFERENCE_PATH.
        DiveRequest diveRequest
            = new DiveRequest(referencePoint != null
                ? referencePoint
                : AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString()
            );
        diveRequest.setDive(dive);

        return diveRequest;
    }
}
