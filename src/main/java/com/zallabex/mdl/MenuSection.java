/*
 * Plain field holder for a labelled group of menu entries.
 */
package com.zallabex.mdl;

class MenuSection {
	String label;
	int flags;
	int count;
	MenuItemDef[] items;
}
