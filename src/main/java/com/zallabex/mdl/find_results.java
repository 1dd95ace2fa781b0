/*
 * Holds a search outcome: whether something was found, the first match position, and error fields.
 */
package com.zallabex.mdl;

public class find_results
{
	public int    error;
	public String err_str;
	
	public int    position;
	public boolean found;
	public int    first_match;

	public find_results(boolean found, int pos)
	{
		this.found = found;
		this.first_match = pos;
	}
	
	public find_results()
	{
	}
}
