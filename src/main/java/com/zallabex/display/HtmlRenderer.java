/*
 * Contract for HTML output: html_render takes the parameters, html_draw writes the result to a
 * stream.
 */
package com.zallabex.display;

import com.zallabex.om.errobj_exception;

import java.io.OutputStream;

public interface HtmlRenderer {
	public void html_render(HtmlParameters params) throws errobj_exception;
	public void html_draw(OutputStream out) throws errobj_exception;
}
