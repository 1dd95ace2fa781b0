/*
 * Static helpers for slash-separated path strings, plus factories for the program's exceptions.
 * Every path method first runs its input through normalizePath, so backslashes and doubled slashes
 * are tolerated and a trailing slash is dropped before any splitting or joining. The error
 * factories either wrap a throwable with a prefixed message or build an errobj_exception from a
 * message number, an optional cause and string parameters.
 */
package com.zallabex.diveline2;

import com.zallabex.om.errobj_exception;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class DiveLineUtil {

    public static final String FILE_SEPARATOR = "/";
    public static final String FILE_ROOT = FILE_SEPARATOR;

    /**
     * Null or empty input yields "". Otherwise backslashes become slashes, runs of slashes
     * collapse to one, and the one remaining trailing slash is stripped unless the whole path is
     * the root, so "x//y/" becomes "x/y" and \x becomes "/x".
     */
    public static String normalizePath(String path) {
        if (StringUtils.isEmpty(path))
            return "";
        path = path.replaceAll(Pattern.quote("\\"), FILE_SEPARATOR);
        path = path.replaceAll(Pattern.quote(FILE_SEPARATOR) + "+", FILE_SEPARATOR);
        if (path.equals(FILE_ROOT))
            return FILE_ROOT;
        if (path.endsWith(FILE_SEPARATOR))
            path = path.substring(0, path.length() - FILE_SEPARATOR.length());
        return path;
    }

    public static boolean isFileAbsolute(String path) {
        if (StringUtils.isEmpty(path))
            return false;
        path = normalizePath(path);
        return path.startsWith(FILE_SEPARATOR);
    }

    public static String getFileName(String path) {
        if (StringUtils.isEmpty(path))
            return "";
        path = normalizePath(path);
        if (path.equals(FILE_ROOT))
            return FILE_ROOT;
        // After normalizing there is no trailing slash, so searching for the last separator before
        // the final character finds where the name starts: "/a/b" gives index 2 and the name "b".
        int i = path.lastIndexOf(FILE_SEPARATOR, path.length() - 1 - FILE_SEPARATOR.length());
        if (i < 0)
            return path;
        return path.substring(i + 1);
    }

    public static String getFileParent(String path) {
        if (StringUtils.isEmpty(path))
            return null;
        path = normalizePath(path);
        if (path.equals(FILE_ROOT))
            return null;
        // Empty input, the root, or a bare name with no separator all give null. A separator at
        // index 0 means the parent is the root, so "/a" gives "/" while "a/b" gives "a".
        int i = path.lastIndexOf(FILE_SEPARATOR);
        if (i == 0)
            return FILE_ROOT;
        if (i < 0)
            return null;
        return path.substring(0, i);
    }

    /**
     * Empty arguments are returned unnormalized, and an absolute child replaces the parent. A root
     * parent is not doubled: ("/x/", "y") gives "/x/y" and ("/", "y") gives "/y".
     */
    public static String combinePaths(String parent, String path) {
        if (StringUtils.isEmpty(parent)) {
            if (StringUtils.isEmpty(path))
                return "";
            return path;
        }
        if (StringUtils.isEmpty(path))
            return parent;
        parent = normalizePath(parent);
        path = normalizePath(path);
        if (isFileAbsolute(path))
            return path;
        if (parent.equals(FILE_ROOT))
            return FILE_ROOT + path;
        return parent + FILE_SEPARATOR + path;
    }

    public static RuntimeException newUnhandledException(Throwable original) {
        return new RuntimeException("unhandled exception: " + original.getMessage(), original);
    }

    public static errobj_exception newError(int errobjNumber, String... parameters) {
        return new errobj_exception(1, errobjNumber, parameters);
    }

    public static errobj_exception newError(int errobjNumber, Throwable cause, String... parameters) {
        return new errobj_exception(cause, 1, errobjNumber, parameters);
    }

}
