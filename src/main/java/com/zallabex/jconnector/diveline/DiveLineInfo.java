/*
 * Plain holder of three public, mutable strings that the constructor sets together.
 */
package com.zallabex.jconnector.diveline;

public class DiveLineInfo {
	public String id;
	public String name;
	public String diveline;

	public DiveLineInfo(String id, String name, String diveline) {
		this.id = id;
		this.name = name;
		this.diveline = diveline;
	}
}
