/*
 * Holds the activated and selected divebook area and topic numbers as four independent values,
 * each -1 until its setter runs, with no validation.
 */
package com.zallabex.widget;

public class WidgetSetDbkActivationInfo 
{
	private int activatedArea = -1;
	private int selectedArea = -1;
	private int activatedTopic = -1;
	private int selectedTopic = -1;
	
	public int GetActivatedArea()
	{
		return activatedArea;
	}
	public void SetActivatedArea(int area)
	{
		this.activatedArea = area;
	}
	
	public int GetSelectedArea()
	{
		return selectedArea;
	}
	public void SetSelectedArea(int area)
	{
		this.selectedArea = area;
	}
	
	public int GetActivatedTopic()
	{
		return activatedTopic;
	}
	public void SetActivatedTopic(int topic)
	{
		this.activatedTopic = topic;
	}
	  
	public int GetSelectedTopic()
	{
		return selectedTopic;
	}
	public void SetSelectedTopic(int topic)
	{
		this.selectedTopic = topic;
	}
}
