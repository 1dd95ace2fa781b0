/*
 * A single check that reports an unmet requirement by throwing FormaException.
 */
package com.zallabex.forma2;

public interface AccessRequirement {

    void check() throws FormaException;
}
