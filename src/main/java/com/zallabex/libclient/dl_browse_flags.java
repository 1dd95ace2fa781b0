package com.zallabex.libclient;

/**
 * Flags that hint on how to consider a browsed directory.
 */
public class dl_browse_flags {
	/** No particular type of dir. */
	public static final int DL_BROWSE_NO_FLAG = 0;
	/** The directory is an updater directory */
	public static final int DL_BROWSE_UPDATER_FLAG = 1;
	/** The directory is a data directory */
	public static final int DL_BROWSE_DATA_FLAG = 2;
	/** The directory is a download directory */
	public static final int DL_BROWSE_DOWNLOAD_FLAG = 3;
	/** Access flag */
	public static final int DL_BROWSE_ACCESS_FLAG = 4;
	/** Production flag */
	public static final int DL_BROWSE_PRODUCTION_FLAG = 5;
}
