/*
 * Pairs a view with an integer index.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;

class ViewSlot {
 int index;
 view view;
}
