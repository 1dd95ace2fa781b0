package com.zallabex.analysis.config;

import com.zallabex.spectre.Name;

import java.util.List;

/**
 * A window shown as a table. Row and column counts are never negative. Columns are added, removed,
 * moved and read by position, and names for adding or switching exclude columns already selected.
 */
public interface AnalysisConfigTabularWindow extends AnalysisConfigWindow {

    /** @return >=0 */
    public int getHeaderRowCount();

    /** @return >=0 */
    public int getFooterRowCount();

    /** @return >=0 */
    public int getHeaderColumnCount();

    /** Are any columns subdivided into column groups? */
    public boolean hasColumnGroups();

    /** Are any columns subdivided into column subscales/submeasures? */
    public boolean hasScales();

    /** Available column names */
    public List<Name> getAvailableColumns();

    /** Selected column names */
    public List<Name> getSelectedColumns();

    /** Available column names that are not already selected. */
    public List<Name> getColumnsForAdding();

    /** Available column names that are not already selected,
        except for the name at index. */
    public List<Name> getColumnsForSwitching(int index);

    /** Insert a new column; assumes name is selected from getColumnsForAdding(). */
    public void addColumnAt(int index, Name name);

    /** Remove the column at index. */
    public void removeColumnAt(int index);

    /** Remove all columns */
    public void removeAllColumns();

    /** Move a column from a given position to a given position. 
        Indices assume the columns list has not yet been moved. */
    public void moveColumn(int previous, int current);

    /** Retrieve details for a single column or group of columns */
    public AnalysisConfigTabularWindowColumnItem getColumnAt(int index);
}
