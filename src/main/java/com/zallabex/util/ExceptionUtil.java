/*
 * Turns a throwable and its cause chain into report text and looks up DiveLine error numbers. Both
 * getAllDetails and getErrObjNumber walk the list from ExceptionUtils.getThrowableList, t first
 * and then each cause in order. printAll combines the stack trace with the collected details.
 */
package com.zallabex.util;

import com.zallabex.diveline.dlException;
import com.zallabex.om.errobj_exception;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Helpers for reporting exceptions: stack traces, extra details and error numbers.
 **/
public class ExceptionUtil {

	/**
	 * An exception that carries extra details beyond its message.
	 **/
	public interface HasDetails {
		String getDetails();
	}

	/**
	 * The full stack trace of t, causes included, as printStackTrace writes it.
	 **/
	public static String getStackTrace(final Throwable t) {
		return ExceptionUtils.getStackTrace(t);
	}

	/**
	 * The details of t and of each of its causes that has any, one per line; "" when there are none.
	 **/
	public static String getAllDetails(final Throwable t) {
		final StringBuilder sb = new StringBuilder();
		// The list holds t followed by each cause, and it ends where a cause would repeat.
		for (final Throwable x : ExceptionUtils.getThrowableList(t)) {
			if (x instanceof HasDetails) {
				final String details = ((HasDetails)x).getDetails();
				if (details != null && !details.isEmpty()) {
					// The newline goes only between entries, so a single detail has none.
					if (sb.length() > 0) {
						sb.append('\n');
					}
					sb.append(details);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * The stack trace of t followed by all its details.
	 **/
	public static String printAll(final Throwable t) {
		final String details = getAllDetails(t);
		// The stack trace ends with a line separator, so "Details:" begins on a new line.
		return details.isEmpty() ? getStackTrace(t) : getStackTrace(t) + "Details:\n" + details + "\n";
	}

	/**
	 * The DiveLine error number of t: the first one found along its cause chain, or 0 when none is.
	 **/
	public static int getErrObjNumber(final Throwable t) {
		for (final Throwable x : ExceptionUtils.getThrowableList(t)) {
			if (x instanceof errobj_exception) {
				// An errobj_exception's number is returned even when it is 0, which ends the
				// search.
				return ((errobj_exception)x).number();
			}
			// A dlException with number 0 is skipped and the walk goes on to its cause.
			if (x instanceof dlException && ((dlException)x)._errObjNumber() != 0) {
				return ((dlException)x)._errObjNumber();
			}
		}
		return 0;
	}
}
