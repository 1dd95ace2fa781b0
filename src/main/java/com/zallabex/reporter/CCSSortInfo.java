/*
 * Records the sort columns and directions of a colset in two parallel lists. An index i in both
 * lists refers to the same sort column.
 */
package com.zallabex.reporter;

import com.zallabex.libcolset.wcdef;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort columns and directions of a colset, kept in sort order so they can be put back on the
 * colset opened in its place.
 */
public class CCSSortInfo
{
	/**
	 * Entries are only appended, so each index keeps the order in which addSortCol was called.
	 */
	private final List<wcdef> sortCols = new ArrayList<wcdef>();
	private final List<Integer> sortDirs = new ArrayList<Integer>();

	public void addSortCol(wcdef col, int dir)
	{
		sortCols.add(col);
		sortDirs.add(dir);
	}

	public int getNumSortCols()
	{
		return sortCols.size();
	}

	public wcdef getSortCol(int i)
	{
		return sortCols.get(i);
	}

	public int getSortDir(int i)
	{
		return sortDirs.get(i);
	}
}
