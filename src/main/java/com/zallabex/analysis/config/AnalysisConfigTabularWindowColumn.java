package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;

import java.util.List;
import java.util.Optional;

/**
 * A single column, as opposed to a group. Its expand is optional and may be empty.
 */
public interface AnalysisConfigTabularWindowColumn extends AnalysisConfigTabularWindowColumnItem {

    public Name getName();

    /** Available column expands */
    public List<Name> getAvailableColumnExpands();

    /** Selected expand */
    public Optional<Name> getSelectedColumnExpand();

    /** Change the expand for this column.
     */
    public void selectColumnExpand(Name name);

}
