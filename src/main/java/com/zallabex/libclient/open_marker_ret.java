/*
 * Bundles two results: an open ofile and the filename actually used.
 */
package com.zallabex.libclient;

import com.zallabex.om.ofile;

public class open_marker_ret {
    public ofile ofp;
    public String actualFilename;
}
