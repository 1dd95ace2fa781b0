/*
 * Options passed to renderTableText; the class currently declares no fields.
 */
package com.zallabex.springboard.render.table;

public class RenderTextOptions {
}
