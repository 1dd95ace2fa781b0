/*
 * Plain field holder describing one menu entry, with no methods.
 */
package com.zallabex.mdl;

class MenuItemDef {
	int id;
	String title;
	String hint;
	int order;
}
