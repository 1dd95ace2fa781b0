/*
 * Declares a named tabular column item that groups subcolumns, which are listed by name and
 * fetched one at a time.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;

import java.util.List;

public interface AnalysisConfigTabularWindowColumnGroup extends AnalysisConfigTabularWindowColumnItem {

    public Name getName();


    public List<Name> getSubcolumnNames();

    public AnalysisConfigTabularWindowColumn getSubcolumn(Name name);

}
