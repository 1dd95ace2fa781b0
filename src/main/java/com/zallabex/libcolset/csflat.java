package com.zallabex.libcolset;

import com.zallabex.col.col;
import com.zallabex.col.mem_col;
import com.zallabex.libdcore.numformat;
import com.zallabex.libutil.bcol;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;
import com.zallabex.om.errdefns;

/**
* Provides colset functionality for flatdata grids.
*/
public class csflat {

/**
 * cspar gets its own copy() of the flatdata descriptor. Without flatData, flat_desc is cleared so
 * that writeFlatParams writes nothing.
 */
static void fillFlatSource( colset cset, cs_param cspar ) throws errobj_exception
{
	if( cset.flatData == null )
	{
		cspar.flat_desc = null;
		return;
	}
	cspar.flat_desc = cset.flatData.desc.copy();
}


static void writeFlatParams( cs_param cspar, obj pobj ) throws errobj_exception
{
	if( cspar.flat_desc == null )
		return;
	cspar.flat_desc.writeDescription( pobj );
}


/**
 * Needs cspar.flat_desc, otherwise error 1053 is thrown. The colset is registered with env before
 * update().
 */
public static colset open_flatdata( dienv env, cs_param cspar ) throws errobj_exception
{
	if( cspar.flat_desc == null )
		throw new errobj_exception( errdefns.DIERR_BAD_ARG );
	
	flatdata fd = flatclient.open( env, cspar.flat_desc );
	colset cs = new csclient();
	cs.env = env;
	cs.type = 7;
	cs.diveType = 5;
	cs.flatData = fd;
	colset_env.add_colset(env, cs);
	cs.update();
	// The row and column index columns cover every position, 0 to numRows-1 and 0 to
	// columns.length-1. Selection bit columns are sized to match them.
	cs.vIndCol = new mem_col( fd.numRows, (byte) 3 );
	cs.vIndCol.set_range( 0, fd.numRows - 1 );
	cs.selectedRows = new bcol( cs.vIndCol.num_rows() );	
	cs.hIndCol = new mem_col( fd.columns.length, (byte) 3 );
	cs.hIndCol.set_range( 0, fd.columns.length - 1 );
	cs.selectedCols = new bcol( fd.columns.length );	
	cs.select_cell( -1, -1 );

	return cs;
}

//
//colset interface methods for flatdata



public static String
col_label( colset_base csb, int colno )
{
	return csb.flatData.column_name(colno);
}


/**
 * Column ids are the column indexes themselves. Anything outside 0 to columns.length-1 gives -1.
 */
public static int
find_col( colset_base csb, int colid )
{
	if( colid >= 0  &&  colid < csb.flatData.columns.length )
		return colid;
	return -1;
}


public static int
find_key_col( colset_base csb, int keyid )
{
	throw new RuntimeException( "Unimplemented" );
}


public static int
num_rows( colset_base csb )
{
	return csb.flatData.numRows;
}


public static int
num_cols( colset_base csb )
{
	return csb.flatData.columns.length;
}


public static Object
column_data( colset_base csb, int colno, int rowno )
{
	return csb.flatData.row_data( colno, rowno );
}


public static int
column_flags( colset_base csb, int colno, int rowno )
{
	return 0;
}


public static String
column_string( colset_base csb, int colno, int rowno )
{
	return csb.flatData.row_string( colno, rowno );
}


public static int
column_dtype( colset_base csb, int colno )
{
	return csb.flatData.column_type( colno );
}


/**
 * Returns null for a column index out of range.
 */
public static col
column_col( colset_base csb, int colno )
{
	if( colno >= 0  &&  colno < csb.flatData.columns.length )
		return csb.flatData.columns[colno].rowData;
	return null;
}


public static String
column_subtotal_string( colset_base csb, int colno, int rowno, int level, numformat nform )
{
	return "";
}


public static String
column_total_string( colset cset, int colno ) throws errobj_exception
{
	return "";
}


/**
 * Compares the displayed strings, so two values with the same text count as not varying.
 */
public static boolean
dim_varies( colset_base csb, int colno, int rowno1, int rowno2 )
{
	if( csb.flatData.row_string(colno,rowno1).equals(csb.flatData.row_string(colno,rowno2)) )
		return false;
	return true;
}



}//csflat
