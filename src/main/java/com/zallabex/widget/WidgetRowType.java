/*
 * Names the kinds of row a WidgetRowInfo can carry.
 */
package com.zallabex.widget;

public enum WidgetRowType
{
	AllValues,
	Key,
	Group,
	Blank,
	Temp
}
