/*
 * Mutable row and column pair with package-level fields and no methods.
 */
package com.zallabex.libcolset;

public class cell_id {
 int row;
 int column;
}
