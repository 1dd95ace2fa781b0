/*
 * Supplies localized UI strings from the "Springboard" resource bundle. Lookup keys get the prefix
 * "springboard." and numbered placeholders are filled from the given arguments. getStrings returns
 * the raw bundle entries under their full keys.
 */
package com.zallabex.jconnector;

import com.zallabex.springboard.util.UiEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class AuroraUiEnvironment extends UiEnvironment
{
	private final ResourceBundle _strings = ResourceBundle.getBundle("Springboard");
	
	@Override
	public String getLocalString(String key, String... args)
	{
		String string = "";
		
		try
		{
			string = formatString (_strings.getString("springboard." + key), args);
		}
		catch (MissingResourceException e)
		{
			// A missing key is only printed and yields an empty string instead of failing.
			e.printStackTrace();
		}

		return string;
	}
	
	public Map<String, String> getStrings()
	{
		HashMap<String, String> strings = new HashMap<>();
		for (String key : Collections.list(_strings.getKeys()))
			strings.put(key, _strings.getString(key));
		return strings;
	}
	
	private static String formatString (String string, String... args)
	{
		// For example "It''s {0}" with the argument "done" becomes "It's done".
		string = string.replace("''", "'"); // double ' means '

		for (int argnum = 0; argnum < args.length; argnum++)
			string = string.replace("{" + argnum + "}", args[argnum]);

		return string;
	}
}
