/*
 * Converts a findparam to and from named attributes on an obj, runs a row search through the
 * client, and tests whether an extended find string refers to a given quickview id.
 * write_find_params_to_obj turns the type bitmask and numeric codes into attribute strings.
 * read_find_params_from_obj maps those strings back while ignoring case, so a written object read
 * back gives the same type bits and comparison codes. find replaces the colset's selected rows
 * with the client's result. find_contains_quickview checks only extended finds (type 2) and scans
 * their text for nested qvval( ... ) calls.
 */
package com.zallabex.libcolset;

import com.zallabex.col.col_base;
import com.zallabex.libclient.client_cs;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.obj;

/**
*	Provides find functionality for colset.
*	Includes quickview dereferencing code.
*/
public class csfind {





/**
 * Writes the find settings as attributes on returnobj and always returns 0. For find_type 0 only
 * Find_Column can be written. Types 1, 2 and 3 also get Find_String, Find_Mode and the flag
 * attributes, and any other type gets those without a Find_Type.
 */
public static int write_find_params_to_obj( obj returnobj, findparam findp )
{

//	str_column
	if( findp.str_column != null )
		returnobj.set_attr_value( "Find_Column", findp.str_column );

	// Returning here skips Find_Mode and every later attribute, so a type 0 object carries at most
	// Find_Column.
	if( findp.find_type == 0 )
		return 0;
	else if( findp.find_type == 1 )
	{
//	find_mtype
		String find_type_string = null;
		// The bits are tested in a fixed order and the first one set picks the type, so extra type
		// bits are dropped; for example find_mtype 0x13 (0x10, 0x2 and 0x1 set) yields
		// Find_Matches. The case bit 0x4 is not a type and is written after this chain.
		if( ( findp.find_mtype & 0x2 ) != 0 )
			find_type_string = "Find_Matches";
		else
			if( ( findp.find_mtype & 0x10 ) != 0 )
				find_type_string = "Find_Begins";
			else
				if( ( findp.find_mtype & 0x1 ) != 0 )
					find_type_string = "Find_Contains";
				else
					if( ( findp.find_mtype & 0x20 ) != 0 )
						find_type_string = "Find_NotEmpty";
					else
						if( ( findp.find_mtype & 0x400 ) != 0 )
						{
							find_type_string = "Find_First_Per";
							// Find_First_Per and Find_First share the Find_First_Items attribute
							// but write different fields; the reader routes the value back to
							// num_per_first or num_items_first by the type name.
							returnobj.set_attr_value( "Find_First_Items", findp.num_per_first );
						}
						else
							if( ( findp.find_mtype & 0x40 ) != 0 )
							{
								find_type_string = "Find_First";
								returnobj.set_attr_value( "Find_First_Items", findp.num_items_first );
							}
							else
								if( ( findp.find_mtype & 0x800 ) != 0 )
								{
									find_type_string = "Find_Last_Per";
									returnobj.set_attr_value( "Find_Last_Items", findp.num_per_last );
								}
								else
									if( ( findp.find_mtype & 0x80 ) != 0 )
									{
										find_type_string = "Find_Last";
										returnobj.set_attr_value( "Find_Last_Items", findp.num_items_last );
									}
									else
										if( ( findp.find_mtype & 0x200 ) != 0 )
										{
											// Find_Period adds no attribute of its own.
											find_type_string = "Find_Period";
										}
										else
										if( ( findp.find_mtype & 0x100 ) != 0 )
										{
											find_type_string = "Find_Range";
											if( ! col_base.ignorable(findp.find_num_top) )
												returnobj.set_attr_value( "Find_Num_Top", findp.find_num_top );
											// Code 0 and any value outside 1 to 4 are written as
											// GreaterEQ, and the reader maps GreaterEQ and any
											// unknown string back to 0.
											String find_compare_top_string = "GreaterEQ";
											switch( findp.num_compare_top )
											{
												case 1: find_compare_top_string = "Greater"; break;
												case 2: find_compare_top_string = "EQ"; break;
												case 3: find_compare_top_string = "Less"; break;
												case 4: find_compare_top_string = "LessEQ"; break;
											}
											returnobj.set_attr_value( "Find_Compare_Top", find_compare_top_string );
											// A num_and_or of 0 or any other unknown code becomes
											// One, and then no bottom bound is written.
											String find_and_or_string = "One";
											switch( findp.num_and_or )
											{
												case 1: find_and_or_string = "And"; break;
												case 2: find_and_or_string = "Or"; break;
											}
											returnobj.set_attr_value( "Find_And_Or", find_and_or_string );
											if( findp.num_and_or == 1  ||  findp.num_and_or == 2 )
											{
												if( ! col_base.ignorable(findp.find_num_bottom) )
													returnobj.set_attr_value( "Find_Num_Bottom", findp.find_num_bottom );
												String find_compare_bottom_string = "GreaterEQ";
												switch( findp.num_compare_bottom )
												{
													case 1: find_compare_bottom_string = "Greater"; break;
													case 2: find_compare_bottom_string = "EQ"; break;
													case 3: find_compare_bottom_string = "Less"; break;
													case 4: find_compare_bottom_string = "LessEQ"; break;
												}
												returnobj.set_attr_value( "Find_Compare_Bottom", find_compare_bottom_string );
											}
											// Each offset is written only together with its today
											// flag, so an offset whose flag is false is not
											// stored.
											if( findp.find_from_today )
											{
												returnobj.set_attr_value( "Find_From_Today", "TRUE" );
												returnobj.set_attr_value( "Find_From_Offset", findp.find_from_offset );
											}
											if( findp.find_to_today )
											{
												returnobj.set_attr_value( "Find_To_Today", "TRUE" );
												returnobj.set_attr_value( "Find_To_Offset", findp.find_to_offset );
											}
										}
		// find_type_string stays null when none of the listed type bits is set, and then no
		// Find_Type is written, which the reader treats as find_type 0.
		if( find_type_string != null )
			returnobj.set_attr_value( "Find_Type", find_type_string );
	}
	else
		if( findp.find_type == 2  ||  findp.find_type == 3 )
		{
			// Types 2 and 3 write the same value, which the reader maps to 2, so type 3 does not
			// survive a round trip.
			returnobj.set_attr_value( "Find_Type", "Find_Extended" );
		}
//	find_stringp
	if( findp.find_stringp != null )
		returnobj.set_attr_value( "Find_String", findp.find_stringp );
//	find_mode
	returnobj.set_attr_value( "Find_Mode", findp.n_mode );
//	find_mtype - case
	if( ( findp.find_mtype & 0x4 ) != 0 )
		returnobj.set_attr_value( "Find_Case", "True" );
//	find_next
	if( findp.find_next )
		returnobj.set_attr_value( "Find_One", "True" );
//	find_others
	if( findp.find_others )
		returnobj.set_attr_value( "Find_Others", "True" );
	return 0;
}


/**
 * Builds a new findparam from pobj. Attribute names must match exactly, while Find_Type, the
 * compare and and-or strings and the True flags are compared ignoring case. Numeric attributes are
 * cast straight to Integer or Double, so a value stored as another type throws ClassCastException.
 */
public static findparam read_find_params_from_obj( obj pobj )
{
	findparam findp = new findparam();
	Object value_object = pobj.get_attr_value( "Find_Column" );
	if( value_object != null )
		findp.str_column = (String)value_object;
	// Without Find_Type, nothing beyond Find_Column is read and find_type is set to 0.
	String find_type_string = (String)pobj.get_attr_value( "Find_Type" );
	if( find_type_string != null )
	{
		if( find_type_string.equalsIgnoreCase("Find_Extended") )
		{
			findp.find_type = 2;
			findp.n_mode = 6;
		}
		else
		{
			// Any Find_Type other than Find_Extended gives type 1; an unknown name leaves
			// find_mtype at the findparam default.
			findp.find_type = 1;
			if( find_type_string.equalsIgnoreCase("Find_Matches") )
			{
				findp.find_mtype = 2;
				findp.n_mode = 1;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Begins") )
			{
				findp.find_mtype = 16;
				findp.n_mode = 1;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Contains") )
			{
				findp.find_mtype = 1;
				findp.n_mode = 1;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_NotEmpty") )
				findp.find_mtype = 32;
			else
			if( find_type_string.equalsIgnoreCase("Find_First_Per") )
			{
				findp.find_mtype = 1024;
				// The count is copied only when the attribute exists and is non-null; otherwise
				// num_per_first keeps its default.
				if( pobj.attr_exists("Find_First_Items") )
				{
					value_object = pobj.get_attr_value( "Find_First_Items" );
					if( value_object != null )
						findp.num_per_first = (Integer)value_object;
				}
				findp.n_mode = 2;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_First") )
			{
				findp.find_mtype = 64;
				if( pobj.attr_exists("Find_First_Items") )
				{
					value_object = pobj.get_attr_value( "Find_First_Items" );
					if( value_object != null )
						findp.num_items_first = (Integer)value_object;
				}
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Last_Per") )
			{
				findp.find_mtype = 2048;
				if( pobj.attr_exists("Find_Last_Items") )
				{
					value_object = pobj.get_attr_value( "Find_Last_Items" );
					if( value_object != null )
						findp.num_per_last = (Integer)value_object;
				}
				findp.n_mode = 2;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Last") )
			{
				findp.find_mtype = 128;
				if( pobj.attr_exists("Find_Last_Items") )
				{
					value_object = pobj.get_attr_value( "Find_Last_Items" );
					if( value_object != null )
						findp.num_items_last = (Integer)value_object;
				}
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Period") )
			{
				findp.find_mtype = 512;
				findp.n_mode = 4;
			}
			else
			if( find_type_string.equalsIgnoreCase("Find_Range") )
			{
				findp.find_mtype = 256;
				findp.n_mode = 2;
				// A missing range attribute leaves its default. A compare string present but not
				// one of the four names becomes 0, the GreaterEQ code.
				if( pobj.attr_exists("Find_Num_Top") )
				{
					value_object = pobj.get_attr_value( "Find_Num_Top" );
					if( value_object != null )
						findp.find_num_top = (Double)value_object;
				}
				if( pobj.attr_exists("Find_Compare_Top") )
				{
					String find_compare_top_string = (String)pobj.get_attr_value( "Find_Compare_Top" );
					if( find_compare_top_string != null  &&  find_compare_top_string.equalsIgnoreCase("LessEQ") )
						findp.num_compare_top = 4;
					else
						if( find_compare_top_string != null  &&  find_compare_top_string.equalsIgnoreCase("Less") )
							findp.num_compare_top = 3;
						else
							if( find_compare_top_string != null  &&  find_compare_top_string.equalsIgnoreCase("EQ") )
								findp.num_compare_top = 2;
							else
								if( find_compare_top_string != null  &&  find_compare_top_string.equalsIgnoreCase("Greater") )
									findp.num_compare_top = 1;
								else
									findp.num_compare_top = 0;
				}
				if( pobj.attr_exists("Find_And_Or") )
				{
					String find_and_or_string = (String)pobj.get_attr_value( "Find_And_Or" );
					if( find_and_or_string != null  &&  find_and_or_string.equalsIgnoreCase("And") )
						findp.num_and_or = 1;
					else
						if( find_and_or_string != null  &&  find_and_or_string.equalsIgnoreCase("Or") )
							findp.num_and_or = 2;
						else
							findp.num_and_or = 0;
				}
				// The bottom bound is read only for And or Or, matching what the writer emits.
				if( findp.num_and_or == 1  ||  findp.num_and_or == 2 )
				{
					if( pobj.attr_exists("Find_Num_Bottom") )
					{
						value_object = pobj.get_attr_value( "Find_Num_Bottom" );
						if( value_object != null )
							findp.find_num_bottom = (Double)value_object;
					}
					if( pobj.attr_exists("Find_Compare_Bottom") )
					{
						String find_compare_bottom_string = (String)pobj.get_attr_value( "Find_Compare_Bottom" );
						if( find_compare_bottom_string != null  &&  find_compare_bottom_string.equalsIgnoreCase("LessEQ") )
							findp.num_compare_bottom = 4;
						else
							if( find_compare_bottom_string != null  &&  find_compare_bottom_string.equalsIgnoreCase("Less") )
								findp.num_compare_bottom = 3;
							else
								if( find_compare_bottom_string != null  &&  find_compare_bottom_string.equalsIgnoreCase("EQ") )
									findp.num_compare_bottom = 2;
								else
									if( find_compare_bottom_string != null  &&  find_compare_bottom_string.equalsIgnoreCase("Greater") )
										findp.num_compare_bottom = 1;
									else
										findp.num_compare_bottom = 0;
					}
				}
				// n_mode becomes 3 whenever Find_From_Today exists, even if it is not TRUE; the
				// offset is read only when it is TRUE.
				if( pobj.attr_exists("Find_From_Today") )
				{
					String find_from_today_string = (String)pobj.get_attr_value( "Find_From_Today" );
					if( find_from_today_string != null  &&  find_from_today_string.equalsIgnoreCase("TRUE") )
					{
						findp.find_from_today = true;
						if( pobj.attr_exists("Find_From_Offset") )
						{
							value_object = pobj.get_attr_value( "Find_From_Offset" );
							if( value_object != null )
								findp.find_from_offset = (Integer)value_object;
						}
					}
					findp.n_mode = 3;
				}
				if( pobj.attr_exists("Find_To_Today") )
				{
					String find_to_today_string = (String)pobj.get_attr_value( "Find_To_Today" );
					if( find_to_today_string != null  &&  find_to_today_string.equalsIgnoreCase("TRUE") )
					{
						findp.find_to_today = true;
						if( pobj.attr_exists("Find_To_Offset") )
						{
							value_object = pobj.get_attr_value( "Find_To_Offset" );
							if( value_object != null )
								findp.find_to_offset = (Integer)value_object;
						}
					}
					findp.n_mode = 3;
				}
			}
		}
		// Find_Case is read only inside this block. An empty Find_String leaves find_stringp at
		// its default.
		if( pobj.attr_exists("Find_String") )
		{
			find_type_string = (String)pobj.get_attr_value( "Find_String" );
			if( find_type_string != null  &&  find_type_string.length() > 0 )
				findp.find_stringp = find_type_string;
			if( pobj.attr_exists("Find_Case") )
			{
				find_type_string = (String)pobj.get_attr_value( "Find_Case" );
				// OR keeps the type bit already chosen; for example Find_Begins (16) with case
				// becomes 20.
				if( find_type_string != null  &&  find_type_string.equalsIgnoreCase("True") )
					findp.find_mtype |= 4;
			}
		}
		// Replaces the n_mode set by the type chain. A present non-null Find_Mode wins and a
		// missing one gives 1. Only a present attribute with a null value keeps the type's mode,
		// such as 6 for Find_Extended.
		if( pobj.attr_exists("Find_Mode") )
		{
			value_object = pobj.get_attr_value( "Find_Mode" );
			if( value_object != null )
				findp.n_mode = (Integer)value_object;
		}
		else
			findp.n_mode = 1;
		if( pobj.attr_exists("Find_One") )
		{
			find_type_string = (String)pobj.get_attr_value( "Find_One" );
			if( find_type_string != null  &&  find_type_string.equalsIgnoreCase("True") )
				findp.find_next = true;
		}
		if( pobj.attr_exists("Find_Others") )
		{
			find_type_string = (String)pobj.get_attr_value( "Find_Others" );
			if( find_type_string != null  &&  find_type_string.equalsIgnoreCase("True") )
				findp.find_others = true;
		}
		// Focus, Group and GroupOthers become true only for "True" ignoring case. A missing
		// attribute gives false, while a present attribute with a null string leaves the default.
		if( pobj.attr_exists("Focus") )
		{
			find_type_string = pobj.get_attr_string_value( "Focus" );
			if( find_type_string != null )
			{
				if( find_type_string.equalsIgnoreCase("True") )
					findp.find_focus = true;
				else
					findp.find_focus = false;
			}
		}
		else
			findp.find_focus = false;

		if( pobj.attr_exists("Group") )
		{
			find_type_string = pobj.get_attr_string_value( "Group" );
			if( find_type_string != null )
			{
				if( find_type_string.equalsIgnoreCase("True") )
					findp.find_group = true;
				else
					findp.find_group = false;
			}
		}
		else
			findp.find_group = false;

		if( pobj.attr_exists("GroupOthers") )
		{
			find_type_string = pobj.get_attr_string_value( "GroupOthers" );
			if( find_type_string != null )
			{
				if( find_type_string.equalsIgnoreCase("True") )
					findp.find_group_others = true;
				else
					findp.find_group_others = false;
			}
		}
		else
			findp.find_group_others = false;
	}
	else
		findp.find_type = 0;
	return findp;
}



/**
*	Finds rows and updates colset-selected rows
*/
public static void find( colset cset, obj sobj ) throws errobj_exception
{
	// The current selection goes to the client with the search object, and the client's result
	// replaces cset.selectedRows.
	cset.selectedRows = client_cs.find_rows( cset.get_envp(), cset.get_windowid(), cset.selectedRows, sobj );
	// rowsNotFound is true when the result is null or has no rows set, for example an empty bcol.
	cset.rowsNotFound = (cset.selectedRows == null) || (cset.selectedRows.num_set() <= 0);
}



/**
*	Returns true if strSearchIn references strSearchFor through a (possibly nested) qvval( ... ) expression.
*/
private static boolean containsQuickviewRef( String strSearchIn, String strSearchFor )
{
	// A null or empty string on either side means no reference.
	if( strSearchIn == null  ||  strSearchIn.length() == 0 )
		return false;
	if( strSearchFor == null  ||  strSearchFor.length() == 0 )
		return false;
	int indexSearchIn = 0;
	while( indexSearchIn != -1 && indexSearchIn < strSearchIn.length() )
	{
		// Each pass finds the next "qvval" and always moves indexSearchIn past it, so the loop
		// ends once no match remains.
		int fnd_index = strSearchIn.indexOf( "qvval", indexSearchIn );
		if( fnd_index == -1 )
			break;
		indexSearchIn = fnd_index + 5;
		while( indexSearchIn < strSearchIn.length()  &&  Character.isWhitespace(strSearchIn.charAt(indexSearchIn)) )
			indexSearchIn++;
		// A qvval not followed by '' (after optional whitespace) is skipped, and the scan
		// continues after the name.
		if( indexSearchIn >= strSearchIn.length()  ||  strSearchIn.charAt(indexSearchIn) != '(' )
			continue;
		indexSearchIn++;
		while( indexSearchIn < strSearchIn.length()  &&  Character.isWhitespace(strSearchIn.charAt(indexSearchIn)) )
			indexSearchIn++;
		// The argument runs up to its matching ')' with leading and trailing whitespace dropped. For
		// example, "qvval( abc )" yields "abc", which must equal strSearchFor exactly.
		int quote_index = -1;
		// depth counts nested '' so that the first ')' at depth 0 closes this call; in "qvval(f(x)
		// )" the ')' after x brings depth back to 0, and the last ')' ends the argument.
		for( int depth = 0, jj = indexSearchIn; jj < strSearchIn.length(); jj++ )
		{
			char ch = strSearchIn.charAt( jj );
			if( ch == '(' )
				depth++;
			else if( ch == ')' )
			{
				if( depth == 0 )
				{
					quote_index = jj;
					break;
				}
				depth--;
			}
		}
		// With no closing ')', the scan resumes just after the opening parenthesis and its
		// whitespace.
		if( quote_index == -1 )
			continue;
		String valueStr = strSearchIn.substring( indexSearchIn, quote_index );
		indexSearchIn = quote_index + 1;
		int ii = valueStr.length();
		while( ii > 0  &&  Character.isWhitespace(valueStr.charAt(ii-1)) )
			ii--;
		valueStr = valueStr.substring( 0, ii );
		// The argument is searched first so that nested calls match. For "qvval( qvval(abc) )"
		// with "abc", the outer argument "qvval(abc)" fails the equality test, but the recursive
		// call finds "abc".
		if( true == containsQuickviewRef(valueStr, strSearchFor) )
			return true;

		if( valueStr.equals(strSearchFor) )
			return true;
	}
	return false;
}


/**
 * Only find_type 2 text is searched; type 3 and all other types return false. Both strings are
 * lowercased, so "QVVAL( Sales )" matches the id "sales".
 */
public static boolean find_contains_quickview( findparam findp, String qviewId )
{
	if( findp.find_type == 2 )
	{
		if( findp.find_stringp == null  ||  findp.find_stringp.length() == 0 )
			return false;
		if( qviewId == null  ||  qviewId.length() == 0 )
			return false;
		return containsQuickviewRef( findp.find_stringp.toLowerCase(), qviewId.toLowerCase() );
	}
	return false;
}

} //csfind
