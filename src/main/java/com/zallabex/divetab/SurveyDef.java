/*
 * Plain public-field holder for one survey's identifiers, dates, type, repeat, resource paths and
 * priority value with label.
 */
package com.zallabex.divetab;

public class SurveyDef
{
	public String id;
	public String instance;
	public String startDate;
	public String endDate;
	public String type;
	public String repeat;
	public String scriptPath;
	public String responsesPath;
	public String assignmentsPath;
	public String picturesPath;
	public long priorityValue;
	public String priorityLabel;
}
