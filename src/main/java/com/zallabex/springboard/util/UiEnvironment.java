package com.zallabex.springboard.util;

/**
 * Interface allowing UI localization
 **/
public abstract class UiEnvironment {
	/**
	 * Get a string for the current language using argument substitution. Arguments are indicated with {X} where
	 * 0 &le; X &lt; args.length
	 **/
	abstract public String getLocalString(String key, String... args);
}
