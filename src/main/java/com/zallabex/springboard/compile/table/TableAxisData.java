/*
 * Line counter, auto label counter and header labels shared by an axis state and its copies.
 */
package com.zallabex.springboard.compile.table;

import com.zallabex.spectre.Name;

import java.util.HashMap;
import java.util.Map;

class TableAxisData {
	
	int lineCount = 0;
	int nextAutoLineLabelNum = 1;
	Map<Name, String> headerLabels = new HashMap<>();
	
}
