package com.zallabex.libclient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * file_name_info: It holds all the info for a file or directory.
 */
public class file_name_info {

	public String str_name;	/* name of the file or directory. */
	public int n_is_dir;		/* whether it is a directory or not */
	public String str_ftype;	/* a string holding the type of the file; It is "d"
			 * for a directory. */
	public int n_size_kb;		/* size in KB */
	public int date_mod;		/* last modified date: seconds past the start of the UNIX epoch */

	/**
	 * Type character for a file.
	 */
	public static final char FILE_TYPE = 'f';
	/**
	 * Type character for a directory.
	 */
	public static final char DIR_TYPE = 'd';

	public file_name_info() {
	}

	public file_name_info(String str_name, boolean is_dir, int size,
			String type, String date_mod) {
		this.str_name = str_name;
		// Stored as 1 or 0. getIs_Dir treats any nonzero value as a directory.
		this.n_is_dir = is_dir ? 1 : 0;
		this.n_size_kb = size;
		this.str_ftype = type;
		// Null, empty or unparseable dates all leave date_mod at 0, which getDate_Mod reads as
		// unset. The default SimpleDateFormat pattern follows the default locale, so the string
		// must match that short format.
		if (date_mod != null && !date_mod.equals("")) {			
		    SimpleDateFormat formatter = new SimpleDateFormat(); 
		    try {
		    	// Milliseconds are truncated to whole seconds, so 1500 ms becomes 1.
		    	this.date_mod = (int) (formatter.parse(date_mod).getTime() / 1000l);
		    } catch(ParseException e) {
		    	this.date_mod = 0;
		    }
		} else {
			this.date_mod = 0;
		}
	}

	public String getName() {
		return this.str_name;
	}

	public boolean getIs_Dir() {
		return (this.n_is_dir != 0);
	}

	public int getSize() {
		return this.n_size_kb;
	}

	public String getType() {
		// Special case: directory
		if (str_ftype.equals("d")) {
			return str_ftype;
		}
		// General case: file type is indicated by the last 3 letters
		// of the file name.
		if (str_name.length() < 3) {
			return null;
		}
		String filetype = str_name.substring(str_name.length() - 3, str_name.length());
		if (filetype.equalsIgnoreCase("mrk")) {
			return "mrk";
		}
		if (filetype.equalsIgnoreCase("dvp")) {
			return "dvp";
		}
		if (filetype.equalsIgnoreCase("dbk")) {
			return "dbk";
		}
		if (filetype.equalsIgnoreCase("mdl")) {
			return "mdl";
		}
		// Unknown file type
		return null;
	}

	public long getDate_Mod_Long() {
		// The long literal widens before multiplying, so large second counts do not overflow int.
		return this.date_mod * 1000L;
	}

	/**
	 * Returns the formatted modification date, or null if it is not set.
	 */
	public String getDate_Mod() {
		if (this.date_mod == 0) {
			return null;
		} else {
			Date date = new Date(this.date_mod * 1000L);
			SimpleDateFormat formatter = new SimpleDateFormat();
			return formatter.format(date);		
		}
	}

}
