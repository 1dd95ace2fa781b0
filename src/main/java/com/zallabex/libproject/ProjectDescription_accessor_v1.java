/*
 * Static get and set pairs that read and write the name, project_root and description fields
 * directly on the ProjectDescription passed in; errnum has no accessor here.
 */
package com.zallabex.libproject;

public class ProjectDescription_accessor_v1
{
	// class that mirrors ProjectDescription
	
	static public String get_name(ProjectDescription obj) { return obj.name; }
	/**
	 * A null obj makes any of these accessors throw NullPointerException; values are stored as
	 * given, without checks.
	 */
	static public void set_name(ProjectDescription obj, String val) { obj.name = val; }
	static public String get_project_root(ProjectDescription obj) { return obj.project_root; }
	static public void set_project_root(ProjectDescription obj, String val) { obj.project_root = val; }
	static public String get_description(ProjectDescription obj) { return obj.description; }
	static public void set_description(ProjectDescription obj, String val) { obj.description = val; }
}
