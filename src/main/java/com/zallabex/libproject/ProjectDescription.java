/*
 * Plain data holder with public name, project_root, description and errnum fields.
 */
package com.zallabex.libproject;

public class ProjectDescription
{
	public int errnum;
	public String name;
	public String project_root;
	public String description;
}
