package com.zallabex.util;

import com.zallabex.diveline.dlException;
import com.zallabex.om.errobj_exception;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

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
		final StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw, true));
		return sw.toString();
	}

	/**
	 * The details of t and of each of its causes that has any, one per line; "" when there are none.
	 **/
	public static String getAllDetails(final Throwable t) {
		final StringBuilder sb = new StringBuilder();
		final Set<Throwable> seen = new HashSet<>();
		for (Throwable x = t; x != null && seen.add(x); x = x.getCause()) {
			if (x instanceof HasDetails) {
				final String details = ((HasDetails)x).getDetails();
				if (details != null && !details.isEmpty()) {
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
		return details.isEmpty() ? getStackTrace(t) : getStackTrace(t) + "Details:\n" + details + "\n";
	}

	/**
	 * The DiveLine error number of t: the first one found along its cause chain, or 0 when none is.
	 **/
	public static int getErrObjNumber(final Throwable t) {
		final Set<Throwable> seen = new HashSet<>();
		for (Throwable x = t; x != null && seen.add(x); x = x.getCause()) {
			if (x instanceof errobj_exception) {
				return ((errobj_exception)x).number();
			}
			if (x instanceof dlException && ((dlException)x)._errObjNumber() != 0) {
				return ((dlException)x)._errObjNumber();
			}
		}
		return 0;
	}
}
