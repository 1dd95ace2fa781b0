/*
 * Gives a throwable's stack trace as one string by delegating to ExceptionUtil.
 */
package com.zallabex.jconnector.util;

import com.zallabex.util.ExceptionUtil;

public class ErrorUtil {
    /**
     * The full stack trace of t, causes included, as printStackTrace writes it.
     */
    public static String stackTraceToString(Throwable t) {
        return ExceptionUtil.getStackTrace(t);
    }
}
