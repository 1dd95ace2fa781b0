/*
 * Converts analysis-table link definitions into springboard links, in input order and one output
 * per input at most. Each input link is cloned, and URLs and pass parameters are changed on the
 * clone. Web links get macro-replaced URLs, and document links pass through. DivePort and DiveTab
 * page links get a default URL when they have none and are skipped when no default exists. Their
 * pass parameters are filled from the quickview session or from quickview-derived source
 * parameters.
 */
package com.zallabex.analysis.convert;

import com.zallabex.analysis.config.server.AnalysisServerTable;
import com.zallabex.diveassist.Quickview;
import com.zallabex.diveassist.QuickviewSession;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.SpringboardGrammar.DataAttributes;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiPageLinkBase;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveportDocumentLink;
import com.zallabex.spectre.grammars.SpringboardGrammar.DiveportPageLink;
import com.zallabex.spectre.grammars.SpringboardGrammar.DivetabPageLink;
import com.zallabex.spectre.grammars.SpringboardGrammar.Link;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinkConditional;
import com.zallabex.spectre.grammars.SpringboardGrammar.LinkType;
import com.zallabex.spectre.grammars.SpringboardGrammar.ParameterValue;
import com.zallabex.spectre.grammars.SpringboardGrammar.PassParameter;
import com.zallabex.spectre.grammars.SpringboardGrammar.WebPageLink;
import com.zallabex.springboard.util.BugError;
import com.zallabex.springboard.util.DiError;

import java.util.ArrayList;
import java.util.List;

public class ConvertLinks {

    /**
     * Any link type other than web, DI page or document raises `BugError`; a pass parameter left
     * without values raises `DiError` and aborts the whole conversion.
     */
    static List<Link> convert(AnalysisServerTable table, QuickviewSession qvSession, List<AnalysisTableGrammar.Link> problemLinks) throws DiError {
        List<Link> out = new ArrayList<>();
        for (AnalysisTableGrammar.Link problemLink : problemLinks) {
            AnalysisTableGrammar.Link problemLinkClone = problemLink.clone();
            LinkType anyLinkType = problemLinkClone.getLinkType();
            Link link = new Link(problemLinkClone.getOrigin(), table.replaceMacros(problemLinkClone.getRawName()));

            AnalysisTableGrammar.LinkConditional problemLinkConditional = problemLinkClone.getConditional();
            // The condition's data settings go through `ConvertDiveColumn._applyData`, so the same
            // exclusive rule for measure and expression applies to link conditions.
            if (problemLinkConditional != null) {
                LinkConditional springboardCond = new LinkConditional();
                AnalysisTableGrammar.DiveDataSettings data = problemLinkConditional.getData();
                if (data != null) {
                    DataAttributes springboardData = new DataAttributes();
                    ConvertDiveColumn._applyData(table, data, springboardData);
                    springboardCond.setData(springboardData);
                }
                link.setConditional(springboardCond);
            }

            if (anyLinkType instanceof WebPageLink wp) {
                link.setLinkType(new WebPageLink(anyLinkType.getOrigin(), table.replaceMacros(wp.getRawUrl())));
                out.add(link);
            }
            else if (anyLinkType instanceof DiPageLinkBase diPageLink) {
                link.setLinkType(anyLinkType);
                List<PassParameter> passParams = diPageLink.getPassParameters();
                String defaultUrl = null;

                // The default URL comes from the table and depends on the page link subtype; only
                // DivePort and DiveTab subtypes are accepted here.
                if (anyLinkType instanceof DiveportPageLink) {
                    defaultUrl = table.defaultDivePortUrl;
                }
                else if (anyLinkType instanceof DivetabPageLink) {
                    defaultUrl = table.defaultDiveTabUrl;
                }
                else {
                    throw new BugError("unrecognized di page link type \"" + anyLinkType.getSdl().getName() + "\"");
                }

                // An explicit URL on the link always wins over the default.
                if (diPageLink.getUrl() == null) {
                    if (defaultUrl != null) {
                        diPageLink.setUrl(defaultUrl);
                    }
                    else {
                        continue;   // do not create the link, which has no url specified and no default given
                    }
                }
                List<Name> paramNames = passParams.stream().map(pp -> new Name(pp.getName())).toList();

                // Each selected quickview not already named among the pass parameters is added
                // with no values, so the loop below fills it. Example: pass parameters [region]
                // and selected quickviews [region, year] add `year`.
                for (Name qvName : table.getSelectedQuickviews()) {
                    if (!paramNames.contains(qvName)) {
                        passParams.add(new PassParameter(qvName.toString()));
                    }
                }
                for (PassParameter pp : passParams) {
                    // Only parameters with neither explicit values nor the all-values flag are
                    // filled. A session quickview with all values selected sets all-values;
                    // otherwise its selected entries' display strings become the values. Without a
                    // session quickview, `paramsFromQuickviews` is tried next, and if neither has
                    // the name, a `DiError` is raised.
                    if (!pp.getAllValues() && pp.getParameterValues().size() == 0) {
                        Name name = new Name(pp.getName());
                        Quickview quickview = qvSession.findQuickview(name.toString());
                        if (quickview != null) {
                            if (quickview.isAllValuesSelected()) {
                                pp.setAllValues(true);
                            }
                            else {
                                List<ParameterValue> pvs = new ArrayList<>();
                                for (long displayIndex : quickview.getSelectedValues()) {
                                    pvs.add(new ParameterValue(quickview.display(displayIndex, 1).get(0).asString()));
                                }
                                pp.setParameterValues(pvs);
                            }
                        }
                        else if (table.serverSourceInfo.paramsFromQuickviews.containsKey(name)) {
                            pp.setParameterValues(table.serverSourceInfo.paramsFromQuickviews.get(name).stream().map(p -> new ParameterValue(p)).toList());
                        }
                        else {
                            throw new DiError(
                                    pp.getOrigin() + ": No values provided for parameter " + '"' + name + '"' + " and no corresponding QuickView selected");
                        }
                    }
                }

                // Writes the extended list back so the link carries the added and filled pass
                // parameters.
                diPageLink.setPassParameters(passParams);

                out.add(link);
            }
            else if (anyLinkType instanceof DiveportDocumentLink dpDocumentLink) {
                link.setLinkType(dpDocumentLink);
                out.add(link);
            }
            else {
                throw new BugError("unrecognized cell link type \"" + anyLinkType.getSdl().getName() + "\"");
            }
        }
        return out;
    }

}
