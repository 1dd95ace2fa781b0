/*
 * Wraps client_cspal calls for a colset's calculated palette and moves palette settings between
 * cs_param, obj attributes and palette cells. Cell results are cached in
 * cset.palette.cell_results: invalidate clears them and notifies the client, and get_cell_result
 * rebuilds them on demand through updatePalette. make_param copies the defined cells and macros
 * into cs_param.palinfos, which writePaletteParams stores as an array attribute. The cell-name
 * helpers read a column letter followed by a row number.
 */
package com.zallabex.libcolset;

import com.zallabex.libclient.client_cspal;
import com.zallabex.om.arr;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

/** \ingroup colset
*	Provides function-like wrappers around client functions for calculated palette cells.
*/
public abstract class cspal {






public static void invalidate( colset cset ) throws errobj_exception
{
	// Nothing happens without a palette. The local results are cleared before the client call, so
	// they are gone even if that call throws, and the next read recalculates.
	if( cset.palette != null )
	{
		cset.palette.cell_results = null;
		client_cspal.invalidate( cset.env, cset.windowId );
	}
}



public static String expand_cell_text( colset cset, palinfo palp, String cell_text_linefeed ) throws errobj_exception
{ 
	// Same as expand_cell_text_from_item with a null value.
	return cspal.expand_cell_text_from_item(cset,palp,cell_text_linefeed,null);
}


public static String expand_cell_text_from_item( colset cset, palinfo palp, String cell_text_linefeed, String value ) throws errobj_exception
{ 
	return client_cspal.expand_cell_text(cset.env,cset.windowId,palp,cell_text_linefeed,value);
}

/**
 * Reads the sizes and, when the array is present, builds one palinfo per element in order; without
 * it, cspar.palinfos is left unchanged.
 */
static void readPaletteParams( obj pobj, cs_param cspar )
{
	cspar.num_cols = pobj.get_attr_int_value( "Num_Palette_cols" );
	cspar.num_rows = pobj.get_attr_int_value( "Num_Palette_Rows" );
	if( pobj.attr_exists("palinfos",-4) )
	{
		arr arrp = pobj.get_attr_array_value( "palinfos" );
		cspar.palinfos = new palinfo[arrp.get_num_elements()];
		for( int i=0; i<arrp.get_num_elements(); i++ )
		{
			Object value = arrp.get_element( i );
			cspar.palinfos[i] = palinfo.read( value );
		}
	}
}



/**
 * Writes the sizes, then one obj per palinfo. Returns 0, or the first nonzero error from
 * palinfo.write, in which case the array attribute is not set. With no palinfos, only the sizes
 * are written.
 */
static int writePaletteParams( cs_param cspar, obj pobj )
{
	pobj.set_attr_value( "Num_Palette_cols", cspar.num_cols );
	pobj.set_attr_value( "Num_Palette_rows", cspar.num_rows );
	int num_palinfos = 0;
	if( cspar.palinfos != null )
		num_palinfos = cspar.palinfos.length;
	if( num_palinfos == 0 )
		return 0;
	arr arrp = new arr( num_palinfos );
	for( int i=0; i<num_palinfos; i++ )
	{
		obj infop = new obj( null, 0, null );
		int err = cspar.palinfos[i].write( infop );
		if( err != 0 )
			return err;
		arrp.set_element( i, infop );
	}
	pobj.set_attr_value( "Palinfos", arrp );
	return 0;
}


// Recalculates the palette once if the cell has no results yet.
public static palresult get_cell_result( colset cset, int col, int row ) throws errobj_exception
{
	palette pp;
	boolean should_recalculate = false;
	// Runs at most twice. A first pass that finds no results calls updatePalette; the second pass
	// re-reads cset.palette and stops even if results are still missing, returning null.
	while( true )
	{
		pp = cset.palette;
		// Gives null when there is no palette or no cell info at col, row.
		if( pp == null  ||  pp.get_cell_info(col,row) == null )
			return null;
		if( pp.cell_results != null  ||  should_recalculate == true )
			break;
		cset.updatePalette();
		should_recalculate = true;
	}
	if( pp.cell_results != null )
		return pp.cell_results[col][row];
	return null;
}


public static String column_string( colset cset, int col, int row ) throws errobj_exception
{
	palresult presultp = cspal.get_cell_result( cset, col, row );
	if( presultp != null )
		return presultp.result;
	return "";
}


public static int make_param( colset cset, cs_param cspar )
{
	palette pp = cset.palette;
	if( pp == null )
		return 0;
	cspar.num_cols = pp.num_cols;
	cspar.num_rows = pp.num_rows;
	int num_macros = 0;
	if( pp.macro_infos != null )
		num_macros = pp.macro_infos.length;
	// Sized for every cell plus every macro, then trimmed; a 3×2 palette with 2 defined cells and
	// 1 macro allocates 7 slots and ends with 3.
	cspar.palinfos = new palinfo[pp.num_cols * pp.num_rows + num_macros];
	int num_palinfos = 0;
	if( pp.cell_infos != null )
	{
		// Cells are taken column by column, then macros. A cell needs a non-empty definition, and
		// a macro also needs a name.
		for( int col = 0; col < pp.num_cols; col++ )
			for( int row = 0; row < pp.num_rows; row++ )
			{
				palinfo palip = pp.cell_infos[col][row];
				if( palip == null  ||  palip.definition == null  ||  palip.definition.length() == 0 )
					continue;
				cspar.palinfos[num_palinfos++] = palip.copy();
			}
	}
	if( pp.macro_infos != null )
	{
		for( int i = 0; i < pp.macro_infos.length; i++ )
		{
			palinfo palip = pp.macro_infos[i];
			if( palip == null  ||  palip.name == null  ||  palip.definition == null  ||  palip.definition.length() == 0 )
				continue;
			cspar.palinfos[num_palinfos++] = palip.copy();
		}
	}
	palinfo[] infos = new palinfo[num_palinfos];
	for( int i = 0; i < num_palinfos; i++ )
		infos[i] = cspar.palinfos[i];
	cspar.palinfos = infos;
	return 0;
}


/**
 * The first character gives the column, ignoring case, so "c4" and "C4" both give 2. A '#' gives
 * 1, and anything else gives -1.
 */
public static int cell_name_to_cell_col51( String cellname )
{
	int col = -1;
	if( cellname == null  ||  cellname.equals("") )
		return col;
	if( cellname.charAt(0) >= 'a'  &&  cellname.charAt(0) <= 'z' )
		col = cellname.charAt(0) - 'a';
	else
		if( cellname.charAt(0) >= 'A'  &&  cellname.charAt(0) <= 'Z' )
			col = cellname.charAt(0) - 'A';
		else
			if( cellname.charAt(0) == '#' )
				col = 1;
	return col;
}


/**
 * Everything after the first character is the row: "C4" gives 4 and "A#" gives 0, while "C" or
 * "Cx" gives -1 because parsing fails.
 */
public static int cell_name_to_cell_row51( String cellname )
{
	int row = -1;
	if( cellname == null  ||  cellname.equals("") )
		return row;
	if( cellname.length() >= 2  &&  cellname.charAt(1) == '#' )
		row = 0;
	else
	{
		try
		{
			row = Integer.valueOf( cellname.substring(1) );
		}
		catch( NumberFormatException eobj )
		{
			row = -1;
		}
	}
	return row;
}

/**
 * Throws DIERR_BAD_ARG when there is no palette or cell array, the position is outside num_cols ×
 * num_rows, or the cell is empty, so it never returns null.
 */
public static palinfo get_cell_info( colset cset, int col, int row ) throws errobj_exception
{
	palette pp = cset.palette;
	if( pp == null  ||  pp.cell_infos == null )
		throw new errobj_exception( errdefns.DIERR_BAD_ARG );
	if( col < 0  ||  col >= pp.num_cols  ||  row < 0  ||  row >= pp.num_rows )
		throw new errobj_exception( errdefns.DIERR_BAD_ARG );
	if( pp.cell_infos[col] == null  ||  pp.cell_infos[col][row] == null )
		throw new errobj_exception( errdefns.DIERR_BAD_ARG );
	return pp.cell_infos[col][row];
}



public static void free_calc_cache( colset cset )
{
	// Client errors are swallowed, so callers cannot tell whether the cache was freed.
	try { client_cspal.free_calc_cache( cset.env, cset.windowId ); } catch( errobj_exception eobj ) {}
}


}//end cspal
