/*
 * Sorts by a summary column chosen by summary name, resolving the actual column id from the
 * builder when the dive is built.
 */
package com.zallabex.springboard.data.query;

import com.zallabex.spectre.Name;

import java.util.Objects;

final public class SummarySortColumn extends SortColumn {

    final public Name summaryName;

    public SummarySortColumn(Name summaryName_, boolean reverse_) {
        super(reverse_);
        summaryName = summaryName_;
    }

    @Override
    protected String _sortColumnId(DiveBuilder builder) {
        return builder.getSummaryId(summaryName);
    }

    @Override
    public String toString() {
        final String reverseStr = reverse ? " reversed" : "";
        return summaryName + reverseStr;
    }

    @Override
	public int hashCode() { return Objects.hash(summaryName, reverse); }

    /**
     * Two sort columns are equal when both the summary name and the direction match.
     */
    @Override
	public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj.getClass() != getClass()) {
            return false;
        }
		final SummarySortColumn rhs = (SummarySortColumn) obj;
		return Objects.equals(summaryName, rhs.summaryName)
            && Objects.equals(reverse, rhs.reverse);
    }
    
}
