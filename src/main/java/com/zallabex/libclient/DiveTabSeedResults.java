/*
 * Keeps per-interval seed counts and error text in four arrays, each sized to the interval count
 * given at construction.
 */
package com.zallabex.libclient;

/**
 * Maintains statistics of user automatic seed operations
 *
 */
public class DiveTabSeedResults {
	public int numUsers[];
	public int numCacheHits[];
	public int numErrors[];
	public String errorText[];
	public DiveTabSeedResults(int numIntervals) {
		numUsers = new int[numIntervals];
		numCacheHits = new int[numIntervals];
		numErrors = new int[numIntervals];
		errorText = new String[numIntervals];
	}
}
