/*
 * Lists how a widget's first selection is chosen and converts each choice to and from its saved
 * text. The two prompt kinds are spelled with a space.
 */
package com.zallabex.widget;

public enum WidgetLoadType {
	Saved,
	First,
	Last,
	PromptDialog,
	PromptValue;

	@Override
	public String toString()
	{
		if (this == Saved)
			return "Saved";
		if (this == First)
			return "First";
		if (this == Last)
			return "Last";
		if (this == PromptDialog)
			return "Prompt Dialog";
		if (this == PromptValue)
			return "Prompt Value";
		
		return null;
	}
	
	public static WidgetLoadType Parse(String Str)
	{
		return Parse(Str, Saved);
	}
	
	/**
	 * Matching ignores case but needs the space, so "prompt value" gives PromptValue while
	 * "PromptValue" falls through to Default, which is Saved for the one-argument form.
	 */
	public static WidgetLoadType Parse(String Str, WidgetLoadType Default)
	{
		if (Str.equalsIgnoreCase("Saved"))
			return Saved;
		else if (Str.equalsIgnoreCase("First"))
			return First;
		else if (Str.equalsIgnoreCase("Last"))
			return Last;
		else if (Str.equalsIgnoreCase("Prompt Dialog"))
			return PromptDialog;
		else if (Str.equalsIgnoreCase("Prompt Value"))
			return PromptValue;
		
		return Default;
	}

}
