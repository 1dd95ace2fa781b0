/*
 * Plain holder that pairs a logged view with its type code; it has no behavior.
 */
package com.zallabex.libcolset;

import com.zallabex.libdcore.view;

/**
 * One view logged in cs_env, with the type it was logged under.
 */
class ViewEntry {
 int type;
 view view;
}
