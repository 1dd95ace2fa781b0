/*
 * Holds per-environment state in public fields: subsystem handles, a print configuration, a lock
 * object for closing views, open and close counters, and a lazily created table of named string
 * variables. The constructor creates only the print configuration, the cs_env and the lock object,
 * and leaves the other handles null.
 */
package com.zallabex.libutil;

import com.zallabex.libclient.client_env;
import com.zallabex.libcolset.cs_env;
import com.zallabex.libcolset.flatdata_env_info;
import com.zallabex.widget.WidgetSet;

import java.util.concurrent.atomic.AtomicInteger;

public class dienv
{
	public Object       diver_envp;
	public cs_env       cs_envp;
	public Object       rd_envp;
	public Object       error_envp;
	public Object  db_envp;
	public Object view_envp;
	public WidgetSet wsetp;
	public client_env client_envp;
	public PrintCfg print_cfg;
	public String app_desc;
	public flatdata_env_info flatdata_envp;
	public Object view_close_mutex;
	/**
	 * Opens and closes are counted separately and only subtracted when read, so 5 opened and 3
	 * closed gives 2 active.
	 */
	public AtomicInteger viewsOpened = new AtomicInteger(0);
	public AtomicInteger viewsClosed = new AtomicInteger(0);
	public AtomicInteger colsetsOpened = new AtomicInteger(0);
	public AtomicInteger colsetsClosed = new AtomicInteger(0);
	public AtomicInteger setsOpened = new AtomicInteger(0);
	public AtomicInteger setsClosed = new AtomicInteger(0);

	/* Key/value pairs stored through set_env_variable */
	attrlist envVariables;

	public dienv()
	{
		print_cfg = new PrintCfg();
		cs_envp = new cs_env();
		view_close_mutex = new Object();
	}
    
    	/**
    	 * Each call replaces any earlier value stored for the name.
    	 */
    	public void set_env_variable(String var_name, String var_value)
	{
		if (envVariables == null)
			envVariables = new attrlist();
		envVariables.set_value(var_name, var_value);
    	}
    
    	public String get_env_variable_value(String var_name)
	{
		// Null both when no variable was ever set and when the name is unknown.
		if (envVariables == null)
			return(null);
		return(envVariables.find_value(var_name));
    	}

	public int getActiveViewCount()
	{
		int closed = viewsClosed.get();
		return viewsOpened.get() - closed;
	}

	public int getActiveColsetCount()
	{
		int closed = colsetsClosed.get();
		return colsetsOpened.get() - closed;
	}

	public int getActiveSetCount()
	{
		int closed = setsClosed.get();
		return setsOpened.get() - closed;
	}
}
