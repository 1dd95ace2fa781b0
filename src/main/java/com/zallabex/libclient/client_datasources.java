/*
 * Turns data source operations into remote calls over the connection held in the environment:
 * listing sources and their tables, reading table rows, counting rows, taking a column maximum,
 * checking uniqueness, and editing, adding and deleting rows. Each method builds a named argument
 * list, makes one remote call, throws the returned error details when the status is nonzero, and
 * unwraps named results. Table reads all go through queryTableWithRetry, which tries message
 * versions 3, 2 and 1 in turn and builds an SQL where clause from column values. Row changes send
 * version 2 with UTF-8 strings and fall back to a version 1 call with plain strings when the error
 * involves DIERR_RPC_BAD_PROC. No state is kept between calls.
 */
package com.zallabex.libclient;

import com.zallabex.librpc.rpc;
import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.librpc.rpc_result;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errdefns;
import com.zallabex.om.errobj_exception;

import java.util.Map;

public class client_datasources {
    /**
     * Sends an empty argument list and returns the "sources" string array from the reply.
     */
    static public String[] list_sources(dienv ienv) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	String[] ret = null;	
	
	arglist = new rpc_arglist();
	
	remote_call = ienv.client_envp.getConnection();
	result = remote_call.remote_call(8485, 1, arglist);
	
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	ret = result.returns.unwrap_str_arr("sources");
	
	return ret;
    }
    
    /**
     * Sends the three strings as plain (non-UTF-8) arguments and returns the "tables" array from
     * the reply.
     */
    static public String[] describe_source(dienv ienv, String DSN, String qualifier, String connect_str) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	String[] ret = null;
	
	remote_call = ienv.client_envp.getConnection();
	arglist = new rpc_arglist();
	
	arglist.addArgument(rpc_arg.wrap_string("DSN", DSN));
	arglist.addArgument(rpc_arg.wrap_string("qualifier", qualifier));
	arglist.addArgument(rpc_arg.wrap_string("connect string", connect_str));
	
	result = remote_call.remote_call(8486, 1, arglist);
	if(result.status != 0) {
	    throw result.error.getDetails();
	}
	
	result_arglist = result.returns;
	ret = result_arglist.unwrap_str_arr("tables");
	
	return ret;
    }
    
    /**
     * Retrieve a table's rows and column names, optionally filtered by column values.
     */
    static public Map<String, Object> get_table (dienv ienv, String connect_string, String source_name, String table, Map<String, String[]> col_values, java.util.List<String> inexact_cols, boolean form_error) throws errobj_exception {
	// The null column array is passed on to the overload below, which sends it as the "columns"
	// argument in versions 2 and 3.
	String[] cols = null;
	
	return get_table(ienv, connect_string, source_name, table, cols, col_values, inexact_cols, form_error);
    }
    
    /**
     * Retrieve the given columns of a table, optionally filtered by column values.
     */
    static public Map<String, Object> get_table (dienv ienv, String connect_string, String source_name, String table, String[] cols, Map<String, String[]> col_values, java.util.List<String> inexact_cols, boolean form_error) throws errobj_exception {
	String query = null;


	// With a null query, the remote request is described only by table, columns and the generated
	// where clause.
	return queryTableWithRetry(ienv, connect_string, source_name, table, cols, col_values, inexact_cols, query, form_error);
    }
    
    static public Map<String, Object> get_table_with_query (dienv ienv, String connect_string, String source_name, String query) throws errobj_exception {
	// Only the query is set, so a non-null query makes version 1 ineligible and the request is
	// never sent without it.
	return queryTableWithRetry(ienv, connect_string, source_name, null, null, null, null, query, false); 
    }
    
    /**
     * Returns a two-entry map: "rows" as String[][] and "column names" as String[]. A version is
     * skipped only when its error involves DIERR_RPC_BAD_PROC; any other error is thrown at once.
     */
    private static Map<String, Object> queryTableWithRetry(dienv ienv, String connect_string, String source_name, String table, String[] cols, Map<String, String[]> col_values, java.util.List<String> inexact_cols, String query, boolean form_error) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	Map<String, Object> ret = null;
	
	remote_call = ienv.client_envp.getConnection();

	// Try down revisions of GET_TABLE. Stop if the remote client doesn't necessarily understand versions with more arguments.
        //  Never try zero arguments.
        //  If we were passed column names, if we are down to version 1, stop. Otherwise columns cannot be properly interpreted.
        //  If we were passed values, if we are down to version 1, stop.
        //  If we were passed a query, if we are down to version 1, stop.
	for(int vid = 3; vid > 0; vid -= 1) {
	    // A fresh list on each pass, because the argument types and count differ by version.
	    arglist = new rpc_arglist();
	    // Version 3 sends UTF-8 strings; versions 2 and 1 send plain strings.
	    if(vid >= 3) {
		arglist.addArgument(rpc_arg.wrap_utf8string("source name", source_name));
		arglist.addArgument(rpc_arg.wrap_utf8string("connect string", connect_string));
		arglist.addArgument(rpc_arg.wrap_utf8string("table", table));		
	    } else {
		arglist.addArgument(rpc_arg.wrap_string("source name", source_name));
		arglist.addArgument(rpc_arg.wrap_string("connect string", connect_string));
		arglist.addArgument(rpc_arg.wrap_string("table", table));		
	    }

	    // Versions 2 and 3 carry columns, query and where clause; version 1 carries only source
	    // name, connect string and table.
	    if(vid > 1) {
		if(vid >= 3) {
		    arglist.addArgument(rpc_arg.wrap_utf8string_array("columns", cols));
		    arglist.addArgument(rpc_arg.wrap_utf8string("query", query));
		} else {
		    arglist.addArgument(rpc_arg.wrap_str_arr("columns", cols));
		    arglist.addArgument(rpc_arg.wrap_string("query", query));
		}
		
		String where_clause=null;
		
		// form_error takes precedence: the column values are then ignored entirely.
		if(form_error == true) {
		    // Match no rows, so only the column names come back.
		    where_clause = "1=0";
		} else if(col_values != null && col_values.size() > 0) {
		    // One or more columns, to return only the rows with the values.
		    where_clause = "";
		    
		    // The local parameter is replaced, so the caller's list is never touched, and
		    // contains() below needs no null check.
		    if(inexact_cols == null) {
			// If we have no inexact columns, just make one.
			inexact_cols = new java.util.ArrayList();
		    }
		    
		    boolean clause_added = false; // Has a clause already been added?
		    // Columns are ANDed in the map's key order; each column's values are ORed inside
		    // parentheses. Example: {"name": ["O'Hara", ""]} with exact match yields ("name" =
		    // 'O''Hara' OR "name" = '' OR "name" IS NULL) followed by a space, and that trailing
		    // space separates it from the next "AND ".
		    for(String column:col_values.keySet()) {
			String[] values = col_values.get(column);
			// A column with an empty value array adds nothing; if every array is empty the clause
			// stays "" rather than null.
			if(values.length > 0) {
			    if(clause_added) {
				where_clause += "AND ";
			    }
			    
			    clause_added = true;
			      
			    where_clause += "(";
			    for(int i=0; i < values.length; i++) {
				// Doubling single quotes keeps the value inside one SQL string literal; the check
				// for an empty value below uses the original.
				String sql_value = values[i].replace("'","''");

				if(i > 0) {
				    // Always OR together multiple values.
				    where_clause += " OR ";
				}
				    where_clause += quote_identifier(column); // Column name as parsed
				// Inexact columns match by substring: "ab" becomes LIKE '%ab%'.
				if(!inexact_cols.contains(column)) {
				    // Exact match
				    where_clause += " = '" + sql_value + "'";
				} else {
					// Inexact matching
					// Wrap in wildcard characters
					where_clause += " LIKE '%" + sql_value + "%'";
				}
				// Empty values also match NULL
				if(values[i].isEmpty()) {
					// An empty value therefore matches both empty strings and NULL cells.
					where_clause += " OR " + quote_identifier(column) + " IS NULL";
				}
			    }
			    where_clause += ") ";
			}
		    }
		}
		
		// The clause is null here when form_error is false and no column values were given.
		if(vid >= 3) {
		    arglist.addArgument(rpc_arg.wrap_utf8string("where clause", where_clause));
		} else {
		    arglist.addArgument(rpc_arg.wrap_string("where clause", where_clause));
		}
	    } else if(col_values != null && col_values.size() > 0 || cols != null || query != null) {
		// Version 1 cannot carry values, columns or a query; stop trying.
		break;
	    }
	    
	    // Version 3 is always sent first, so result is set before any later break or the final
	    // throw; after a break at version 1, the thrown error is the one from version 2.
	    result = remote_call.remote_call(8473, vid, arglist);

	    if(result.status == 0) {
		String row_array[][];
		String column_names[];
		
		// Filled with exactly the two entries put below.
		ret = new java.util.HashMap(2);
		
		result_arglist = result.returns;
		
		// The result types must match the version that was sent: UTF-8 table and array for version
		// 3, plain ones otherwise.
		if(vid >= 3) {
		    row_array = result_arglist.unwrap_utf8stringtable("rows");
		    column_names = result_arglist.unwrap_utf8string_array("column names");
		} else {
		    row_array = result_arglist.unwrap_str_arr_array("rows");
		    column_names = result_arglist.unwrap_string_array("column names");
		}

		ret.put("rows", row_array);		
		ret.put("column names", column_names);
		return ret;
	    } else if(!result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)) {
		// Throw anything other than the "remote client doesn't understand this message version" error.
		throw result.error.getDetails();
	    }
	}
	
	// If all else fails, throw the last error
	throw result.error.getDetails();
    }
    
    /**
     * Builds SELECT COUNT(*) FROM with the quoted table name and parses the first cell of the
     * first row; a non-numeric cell gives 0.
     */
    static public long get_table_num_rows(dienv ienv, String connect_string, String source_name, String table) throws errobj_exception {
	Map table_attrs;
	
	String query="SELECT COUNT(*) FROM " + quote_identifier(table);
	table_attrs = get_table_with_query(ienv, connect_string, source_name, query);
	try {
	    String cnt_strval = ((String[][]) table_attrs.get("rows"))[0][0];
	    // Long.valueOf throws NumberFormatException on null as well as on non-numeric text, so a
	    // null cell also ends in 0.
	    long ret = Long.valueOf(cnt_strval);

	    return ret;
	} catch(java.lang.NumberFormatException nfe) {
	    // We returned a nonumeric value. Return 0.
	}
	
	return 0;
    }

    /**
     * Casts the column to integer inside MAX and parses the single cell the same way as the row
     * count, so a null or non-numeric cell returns 0.
     */
    static public long get_table_column_max(dienv ienv, String connect_string, String source_name, String table, String column_name) throws errobj_exception {
	Map table_attrs;
	
	String query="SELECT MAX(CAST(" + quote_identifier(column_name) + " as integer)) FROM " + quote_identifier(table);
	table_attrs = get_table_with_query(ienv, connect_string, source_name, query);
	try {
	    String cnt_strval = ((String[][]) table_attrs.get("rows"))[0][0];
	    long ret = Long.valueOf(cnt_strval);

	    return ret;
	} catch(java.lang.NumberFormatException nfe) {
	    // We returned a nonumeric value. Return 0.
	}
	
	return 0;
    }
    
    /**
     * Wraps the name in double quotes and doubles any embedded ones: a"b becomes "a""b". A null
     * name becomes the quoted text "null".
     */
    private static String quote_identifier(String name) {
	return "\"" + (name == null ? "null" : name.replace("\"", "\"\"")) + "\"";
    }
    
    /**
     * Counts the rows whose col_name exactly equals new_val, then decides by case. For an edit
     * that keeps the same value, one existing row (the row itself) is allowed; otherwise no row
     * may match.
     */
    static public boolean is_unique(dienv ienv, String connect_string, String source_name, String table, String col_name, String new_val, boolean is_new, String old_val) throws errobj_exception {
	Map<String, String[]> col_values = new java.util.HashMap();
	col_values.put(col_name, new String[]{new_val});
	// Passing null inexact columns forces an exact match; an empty new_val also counts NULL cells
	// as matches.
	int num_rows = ((String[][]) client_datasources.get_table(ienv, connect_string, source_name, table, col_values, null, false).get("rows")).length;
	
	if(is_new) {
	    // If we are new,
	    return (num_rows == 0); // this value must not already exist.
	} else if(old_val.equals(new_val)) {
	    // If we are not new and we are not changing the value,
	    return (num_rows <= 1); // the old value is the only one.
	} else {
	    // If we are not new but we are changing values,
	    return (num_rows == 0); // the new value must not already exist.
	}
    }
    
    /**
     * Sends version 2 with UTF-8 strings. An error involving DIERR_RPC_BAD_PROC triggers one
     * version 1 retry, whose own errors propagate; any other error is thrown.
     */
    static public void edit_row (dienv ienv, String connect_string, String source_name, String table, String[] key_cols, String[] key_values, String[] cols, String[] values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	// The key arrays and the column arrays are sent as separate parallel lists.
	int vid = 2;
	
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_utf8string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_utf8string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_utf8string("table", table));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("key names", key_cols));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("key values", key_values));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("column names", cols));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("column values", values));

	result = remote_call.remote_call(8481, vid, arglist);

	if(result.status != 0) {
	    if(result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)) {
		// if this is a no-such-version error, try the old version
		editRowLegacy(ienv, connect_string, source_name, table, key_cols, key_values, cols, values);
	    } else {
		throw result.error.getDetails();
	    }
	}
    }

    /**
     * The same arguments as edit_row, sent as plain strings under version 1, with no further
     * fallback.
     */
    private static void editRowLegacy(dienv ienv, String connect_string, String source_name, String table, String[] key_cols, String[] key_values, String[] cols, String[] values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();

	int vid = 1;

	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_string("table", table));
	arglist.addArgument(rpc_arg.wrap_string_array("key names", key_cols));
	arglist.addArgument(rpc_arg.wrap_string_array("key values", key_values));
	arglist.addArgument(rpc_arg.wrap_string_array("column names", cols));
	arglist.addArgument(rpc_arg.wrap_string_array("column values", values));

	result = remote_call.remote_call(8481, vid, arglist);

	if(result.status != 0) {
	    throw result.error.getDetails();
	}
    }
    
    /**
     * Follows the same version 2 then version 1 pattern as edit_row, with column names and values
     * only.
     */
    static public void add_row (dienv ienv, String connect_string, String source_name, String table, String[] cols, String[] values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	int vid = 2;
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_utf8string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_utf8string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_utf8string("table", table));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("column names", cols));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("column values", values));

	result = remote_call.remote_call(8482, vid, arglist);

	if(result.status != 0) {
	    // if this is a no-such-version error, try the old version
	    if(result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)) {
		addRowLegacy(ienv, connect_string, source_name, table, cols, values);
	    } else {
		throw result.error.getDetails();
	    }
	}
    }
    
    /**
     * Version 1 form of add_row with plain strings; errors are thrown directly.
     */
    private static void addRowLegacy(dienv ienv, String connect_string, String source_name, String table, String[] cols, String[] values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	int vid = 1;
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_string("table", table));
	arglist.addArgument(rpc_arg.wrap_string_array("column names", cols));
	arglist.addArgument(rpc_arg.wrap_string_array("column values", values));

	result = remote_call.remote_call(8482, vid, arglist);

	if(result.status != 0) {
	    throw result.error.getDetails();
	}
    }
    
    /**
     * Follows the same version 2 then version 1 pattern, identifying rows by the key names and key
     * values alone.
     */
    static public void delete_row (dienv ienv, String connect_string, String source_name, String table, String[] key_cols, String[] key_values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	int vid = 2;
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_utf8string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_utf8string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_utf8string("table", table));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("key names", key_cols));
	arglist.addArgument(rpc_arg.wrap_utf8string_array("key values", key_values));

	result = remote_call.remote_call(8483, vid, arglist);

	if(result.status != 0) {
	    // if this is a no-such-version error, try the old version
	    if(result.error.getDetails().involves_error(errdefns.DIERR_RPC_BAD_PROC)) {
		deleteRowLegacy(ienv, connect_string, source_name, table, key_cols, key_values);
	    } else {
		throw result.error.getDetails();
	    }
	}
    }
    
    /**
     * Version 1 form of delete_row with plain strings; errors are thrown directly.
     */
    private static void deleteRowLegacy(dienv ienv, String connect_string, String source_name, String table, String[] key_cols, String[] key_values) throws errobj_exception {
	rpc remote_call;
	rpc_arglist arglist = null, result_arglist = null;
	rpc_result result = null;
	
	remote_call = ienv.client_envp.getConnection();
	
	int vid = 1;
	arglist = new rpc_arglist();
	arglist.addArgument(rpc_arg.wrap_string("source name", source_name));
	arglist.addArgument(rpc_arg.wrap_string("connect string", connect_string));
	arglist.addArgument(rpc_arg.wrap_string("table", table));
	arglist.addArgument(rpc_arg.wrap_string_array("key names", key_cols));
	arglist.addArgument(rpc_arg.wrap_string_array("key values", key_values));

	result = remote_call.remote_call(8483, vid, arglist);

	if(result.status != 0) {
	    throw result.error.getDetails();
	}
    }


}
