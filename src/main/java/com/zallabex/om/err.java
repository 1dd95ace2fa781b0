package com.zallabex.om;

import java.io.PrintWriter;

/**
 * Simple error reporting.
 */
public class err {
	public PrintWriter os;

/**
 * Create a new error reporting object.
 *
 * @param out The default message print stream.
 */

	public err(PrintWriter out) {
		this.os = out;
	}
/**
 * Reports an error.
 *
 * @param message The message to print
 */

	public void report(String message) {
		os.println(message);
		// Flush after each message so reports appear at once on a buffered writer.
		os.flush();
	}
}
