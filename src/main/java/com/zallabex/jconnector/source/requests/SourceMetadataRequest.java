package com.zallabex.jconnector.source.requests;

import com.zallabex.jconnector.AuroraAnalysisTableUtil;
import com.zallabex.spectre.grammars.DiveGrammar.AllCbaseColumns;
import com.zallabex.spectre.grammars.DiveGrammar.DetailWindow;
import com.zallabex.spectre.grammars.DiveGrammar.Dive;
import com.zallabex.spectre.grammars.DiveGrammar.DiveRequest;
import com.zallabex.spectre.grammars.DiveGrammar.FlowInput;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.DiveGrammar.MetadataInput;
import com.zallabex.spectre.sdl.SDLValue;

import java.nio.file.Path;

/** Generic source metadata analysis request; feeds a cplan into a metadata
 * input of the given type, then displays the metadata.
 */
class SourceMetadataRequest {

    /** Produce a metadata request of the given type for the given table.
     */
    static DiveRequest getSourceMetadataRequest(Path p, String type) {
        InlineCplan cplan = new InlineCplan();

        FlowInput flowInput = new FlowInput(p.toString());
        // Only this Path overload sets "Column Order" to preserve. The cplan overload uses the
        // caller's cplan as given.
        flowInput.propertiesAppend("Column Order", new SDLValue("preserve"));
        cplan.inputsAppend(flowInput);
        return getSourceMetadataRequest(
            cplan, type, AuroraAnalysisTableUtil.NO_REFERENCE_PATH.toString()
        );
    }

    /** Given a cplan and reference point, returns a request that displays
     * the source metadata of the given type.
     */
    static DiveRequest getSourceMetadataRequest(
        InlineCplan cplan, String type, String referencePoint
    ) {
        Dive dive = new Dive();
        MetadataInput metadataInput = new MetadataInput();
        metadataInput.setType(type);
        metadataInput.cplansAppend(cplan);

        // The caller's cplan is nested inside the metadata input instead of becoming the dive's
        // cplan. type selects which metadata is listed, for example "calcs" or "cplan-properties".
        dive.getCplan().inputsAppend(metadataInput);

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
