/*
 * Concrete view type; adds no members to vclient.
 */
package com.zallabex.libdcore;

public class view extends vclient {
}
