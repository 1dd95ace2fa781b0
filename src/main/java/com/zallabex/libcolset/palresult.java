/*
 * Plain holder for one palette result: value, text, error number and type.
 */
package com.zallabex.libcolset;

public class palresult {
	public	double	dval;
	public	String	result;
	public	int		error_num;
	public	int		dtype;
}
