/*
 * Holds one column's wcdef, its data and flags col objects, its totals and its display state in
 * package-private fields.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col;

public class wcol
{
	wcdef		wcdef;
	col	col;
	col				flagsCol;
	double					total;
	double					subtotal;
	double		others;
	int				totalFlags;

	boolean				flagged;
	String				label;

	/**
	 * Each mask is a distinct single bit, so several can be OR-ed into one int.
	 */
	public static final int		BLUE				= 0x1;
	public static final int		GREEN			= 0x2;
	public static final int		RED				= 0x4;
	public static final int		NULL			= 0x10;
	public static final int		NOT_DOWNLOADED	= 0x20;
	public static final int		NOT_CALCULATED	= 0x40;



	/**
	 * creates an empty column
	 */

	public wcol()
	{
	}

	public wcol(wcdef def, col c, col flagscol,
				double t, double st)
	{
		this.wcdef	=	def;
		this.col		=	c;
		this.flagsCol	=	flagscol;
		this.total	=	t;
		this.subtotal	=	st;
		this.totalFlags	= 0;
		// Only this constructor sets others to NaN; the no-argument constructor leaves it at 0.0.
		others =	Double.NaN;
	}
}
