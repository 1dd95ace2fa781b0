/*
 * Record of one undo step; next links steps into a chain.
 */
package com.zallabex.diveline;

import com.zallabex.col.col;
import com.zallabex.libcolset.action;
import com.zallabex.libcolset.special_pars;

public class dlWinUndo 

{
	int seq;
	special_pars params;
	col before;
	col after;
	action action;
	int count;
	dlWinUndo next;

}
