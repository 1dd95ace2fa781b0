/*
 * Per-environment flat data state, holding a source string that starts as null.
 */
package com.zallabex.libcolset;

public class flatdata_env_info {
    String source;

}
