/*
 * Renders a large grid in the browser while pulling cell text lazily from a DataCallback. create
 * builds the initial client object with geometry, selection and a first block of at most 75 rows
 * by 30 columns, and send then registers the event functions the client calls back with. fireEvent
 * handles those callbacks: selection and double-click events update the stored selection and
 * notify the Listener, scroll events record offsets, and fetch events answer through sendData.
 * getData, getColumnRange and getRowRange all write cells through addText, so they share one cell
 * format. Setters store state and, once _sent is set, push only the changed keys via table_update.
 */
package com.zallabex.webui.impl.html.components;

import com.zallabex.graphics.DiColor;
import com.zallabex.webui.WebUISkin;
import com.zallabex.webui.components.WebUITable;
import com.zallabex.webui.exception.WebUIWarning;
import com.zallabex.webui.impl.html.HtmlUI;
import com.zallabex.webui.impl.html.HtmlUIComponent;
import com.zallabex.webui.impl.html.client.HtmlUIClient;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.server.HtmlUIRequest;

import java.util.HashMap;
import java.util.Map;

public class HtmlUITable extends HtmlUIComponent implements WebUITable {

	/**
	 * Request parameter names shared by the handler registration in send and the reads in
	 * fireEvent; the client returns values under exactly these keys, so both sides must change
	 * together.
	 */
	protected static final String PARAM_ROWS = "r";
	protected static final String PARAM_COLUMNS = "c";
	protected static final String PARAM_X = "x";
	protected static final String PARAM_Y = "y";
	protected static final String PARAM_ROW_CLICKED = "rc";
	protected static final String PARAM_COL_CLICKED = "cc";
	protected static final String PARAM_ROW_LABEL_CLICKED = "rl";
	protected static final String PARAM_C_R1 = "r1";
	protected static final String PARAM_C_R2 = "r2";
	protected static final String PARAM_C_C1 = "c1";
	protected static final String PARAM_C_C2 = "c2";
	protected static final String PARAM_MISSING_COLUMNRANGE = "mc";
	protected static final String PARAM_MISSING_ROWRANGE = "mr";

	/**
	 * Supplies value, justification and colour for every serialised cell and is called without a
	 * null check, so it must be set before create or any fetch.
	 */
	protected DataCallback _dataCallback;
	protected Listener _listener;
	/**
	 * Logical table size; getData, getColumnRange and getRowRange clamp requested ranges to these
	 * bounds.
	 */
	protected int _rows;
	protected int _columns;
	/**
	 * Scroll offsets reported by onscroll events; setData resets both to zero.
	 */
	protected int _scrollLeft;
	protected int _scrollTop;
	/**
	 * Counts of leading header rows and columns; getColumnRange serves rows 0 to _fixedRows-1 and
	 * getRowRange serves columns 0 to _fixedColumns-1.
	 */
	protected int _fixedRows;
	protected int _fixedColumns;
	/**
	 * Kept non-null: the setters replace null input with empty arrays and fireEvent always assigns
	 * built arrays.
	 */
	protected int[] _selectedRows = new int[] {};
	protected int[] _selectedColumns = new int[] {};
	/**
	 * Label of the row last clicked on the client; while null it is left out of every update map.
	 */
	protected String _lastSelectedRowLabel;
	protected int[] _colWidths = new int[] {};
	protected boolean _headersSelectable = true;
	protected boolean _isDiveWindow = false;
	protected String _totalsRowText = "";
	protected String _rowWord;
	protected String _rowsWord;
	protected boolean _singleColumn = false;

    public HtmlUITable(HtmlUI ui) {
        super(ui);
    }

    @Override
    public void send(String parentId) {
        super.send(parentId);

        // Register callbacks and current settings
        Map handlers = new HashMap();
        handlers.put("colwidths", _colWidths);
        handlers.put("headersselectable", _headersSelectable);
        // Selection and double-click events send the same parameter list, so fireEvent parses both
        // with one code path; "async" is listed as a parameter name alongside the shared
        // constants.
        handlers.put("onselect", HtmlUIClientBase.htmlui_event_function("onselect", _id, new String[] {
            PARAM_ROWS, PARAM_COLUMNS, PARAM_ROW_CLICKED, PARAM_COL_CLICKED, PARAM_ROW_LABEL_CLICKED, "async"
        }));
        // Fetch requests carry the cell rectangle plus two flags saying whether header ranges are
        // also wanted; fireEvent turns them into a sendData call.
        handlers.put("onfetchdata", HtmlUIClientBase.htmlui_event_function("onfetchdata", _id, new String[] {
            PARAM_C_R1, PARAM_C_C1, PARAM_C_R2, PARAM_C_C2, PARAM_MISSING_COLUMNRANGE, PARAM_MISSING_ROWRANGE
        }));
        handlers.put("onscroll", HtmlUIClientBase.htmlui_event_function("onscroll", _id,
            new String[] { PARAM_X, PARAM_Y }));
        handlers.put("ondoubleclick", HtmlUIClientBase.htmlui_event_function("ondoubleclick", _id, new String[] {
            PARAM_ROWS, PARAM_COLUMNS, PARAM_ROW_CLICKED, PARAM_COL_CLICKED, PARAM_ROW_LABEL_CLICKED, "async"
        }));
        handlers.put("isdivewindow", _isDiveWindow);
        handlers.put("totalsrowtext", _totalsRowText);
        handlers.put("rowword", _rowWord);
        handlers.put("rowsword", _rowsWord);
        // singlecolumn is absent from create, so this update is where it first reaches the client.
        handlers.put("singlecolumn", _singleColumn);
        if (_lastSelectedRowLabel != null) {
            handlers.put("lastselectedrowlabel", _lastSelectedRowLabel);
        }
        _client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);

    }

    @Override
    protected HtmlUIClientBase.Javascript create() {
        // Initial state for the client constructor; celldata embeds the first block from
        // buildCellData, so _dataCallback must already be set.
        HashMap params = new HashMap();
        params.put("rows", _rows);
        params.put("columns", _columns);
        params.put("scrollleft", _scrollLeft);
        params.put("scrolltop", _scrollTop);
        params.put("fixedrows", _fixedRows);
        params.put("fixedcolumns", _fixedColumns);
        params.put("selectedrows", _selectedRows);
        params.put("selectedcolumns", _selectedColumns);
        params.put("colwidths", _colWidths);
        params.put("headersselectable", _headersSelectable);
        params.put("isdivewindow", _isDiveWindow);
        params.put("totalsrowtext", _totalsRowText);
        params.put("rowword", _rowWord);
        params.put("rowsword", _rowsWord);
        params.put("celldata", buildCellData());
        return HtmlUIClient.table_create(params);
    }

    /**
     * Shorter form that clears the column selection and passes empty column widths.
     */
    public void setData(int in_rows, int in_columns, int in_fixedRows, int in_fixedColumns,
		int[] in_selectedRows, DataCallback in_dataCallback) {
		setData(in_rows, in_columns, in_fixedRows, in_fixedColumns, in_selectedRows, new int[] {}, 
		        new int[] {}, in_dataCallback);
    }

    public void setData(int in_rows, int in_columns, int in_fixedRows, int in_fixedColumns,
		int[] in_selectedRows, int[] in_selectedColumns, int[] in_colWidths, DataCallback in_dataCallback) {
		_rows = in_rows;
		_columns = in_columns;
		_fixedRows = in_fixedRows;
		_fixedColumns = in_fixedColumns;
		_dataCallback = in_dataCallback;
		
		// A new data set always starts scrolled to the top-left corner.
		_scrollLeft = 0;
		_scrollTop = 0;
		// Nulls become empty arrays so getSelectedRows and getSelectedColumns never return null.
		if (in_selectedRows == null) {
            in_selectedRows = new int[] {};
        }
		if (in_selectedColumns == null) {
            in_selectedColumns = new int[] {};
        }
		_selectedRows = in_selectedRows;
		_selectedColumns = in_selectedColumns;
		_colWidths = in_colWidths;

		// Before the first send, create picks up the new state; after it, only geometry and
		// selection are pushed here, without cell values, which after creation reach the client
		// only through sendData on onfetchdata events.
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("rows", _rows);
			handlers.put("columns", _columns);
			handlers.put("scrollleft", _scrollLeft);
			handlers.put("scrolltop", _scrollTop);
			handlers.put("fixedrows", _fixedRows);
			handlers.put("fixedcolumns", _fixedColumns);
			handlers.put("selectedrows", _selectedRows);
			handlers.put("selectedcolumns", _selectedColumns);
			if (_lastSelectedRowLabel != null) {
			    handlers.put("lastselectedrowlabel", _lastSelectedRowLabel);
			}
			handlers.put("colwidths", _colWidths);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

    /**
     * Builds the first block shown by create: rows 0 to 74 and columns 0 to 29, cut to the table
     * size. For 200 rows and 10 columns, row2 = 74 and column2 = 9, so 750 cells plus header
     * ranges are serialised. With zero rows, row2 = -1, getData and getRowRange return null, and
     * that null is concatenated into the literal as the text null.
     */
    private HtmlUIClientBase.Javascript buildCellData() {
        int row1 = 0;
        int row2 = 0;

        // Rows 1-75
        int column1 = 0;
        int column2 = 0;
        row1 = 0;
        row2 = Math.min(74, _rows - 1);
        // Columns 1-30
        column1 = 0;
        column2 = Math.min(29, _columns - 1);
        // columnrange holds the fixed header rows over these columns, rowrange the fixed columns
        // over these rows.
        HtmlUIClientBase.Javascript cellColumnRanges = getColumnRange(column1, column2);	
        HtmlUIClientBase.Javascript rowRanges = getRowRange(row1, row2);

        // build data rectangles	
        HtmlUIClientBase.Javascript cellDataRanges = getData(row1, column1, row2, column2);

        // Same columnrange, rowrange and data parts that sendData passes to table_set_data as
        // separate arguments.
        return new HtmlUIClientBase.Javascript("{columnrange:" + cellColumnRanges + ", rowrange:" + rowRanges
            + ", data:{row1:" + row1 + ", column1: " + column1 + ", row2: " + row2 + ", column2:" + column2 + ", cells:" + cellDataRanges + "}}");
    }

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public int[] getSelectedRows() {
		return _selectedRows;
    }

    public int[] getSelectedColumns() {
        return _selectedColumns;
    }

    /**
     * Replaces both selections; unlike setData, it leaves scroll offsets and dimensions alone.
     */
    public void setSelection(int[] in_selectedRows, int[] in_selectedColumns) {
		if (in_selectedRows == null) {
            in_selectedRows = new int[] {};
        }
		if (in_selectedColumns == null) {
            in_selectedColumns = new int[] {};
        }
		_selectedRows = in_selectedRows;
		_selectedColumns = in_selectedColumns;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("selectedrows", _selectedRows);
			handlers.put("selectedcolumns", _selectedColumns);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

	/**
	 * Setting null clears the stored label but sends nothing, so the client keeps its last label.
	 */
	public void setLastSelectedRowLabel(String in_lastSelectedRowLabel) {
		_lastSelectedRowLabel = in_lastSelectedRowLabel;
		if (_sent && in_lastSelectedRowLabel != null) {
			Map handlers = new HashMap();
			handlers.put("lastselectedrowlabel", _lastSelectedRowLabel);
            _client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

	public void setColumnWidths(int[] in_colWidths) {
		_colWidths = in_colWidths;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("colwidths", _colWidths);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

	public void setHeadersSelectable(boolean in_headersSelectable) {
		_headersSelectable = in_headersSelectable;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("headersselectable", _headersSelectable);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }
	
	public void setIsDiveWindow(boolean in_isDiveWindow) {
		_isDiveWindow = in_isDiveWindow;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("isdivewindow", _isDiveWindow);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
    }

	public void setTotalsRowText(String in_totalsRowText) {
		_totalsRowText = in_totalsRowText;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("totalsrowtext", _totalsRowText);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
	}
	
	/**
	 * Only stored; the words reach the client at the next create or send, with no update pushed
	 * now.
	 */
	public void setRowWords(String in_word, String in_words) {
		_rowWord = in_word;
		_rowsWord = in_words;
	}

    public void setListener(Listener in_listener) {
        _listener = in_listener;
    }
    
	public void setSingleColumn(boolean in_singleColumn) {
		_singleColumn = in_singleColumn;
		if (_sent) {
			Map handlers = new HashMap();
			handlers.put("singlecolumn", _singleColumn);
			_client.table_update(HtmlUIClientBase.htmlui_get_element(_id), handlers);
		}
	}

	public String getLastSelectedRowLabel() {
		return _lastSelectedRowLabel;
	}
	
    /**
     * Asks the client to destroy the table element; none of the Java-side fields are cleared.
     */
    public void doClose() {
        _client.table_destroy(HtmlUIClientBase.htmlui_get_element(_id));
    }

    /**
     * Dispatches a client event by name; names other than the four handled here are ignored.
     */
    protected void fireEvent(String in_eventName, HtmlUIRequest in_request) {
        if (in_eventName.equals("ondoubleclick") || in_eventName.equals("onselect")) {
            String[] rows = in_request.getParameterValues(PARAM_ROWS);
            String[] columns = in_request.getParameterValues(PARAM_COLUMNS);
            int rowClicked = in_request.getIntParameter(PARAM_ROW_CLICKED);
            int columnClicked = in_request.getIntParameter(PARAM_COL_CLICKED);
            // The label is read before the selection is parsed and is stored even if parsing later
            // fails.
            _lastSelectedRowLabel = in_request.getStringParameter(PARAM_ROW_LABEL_CLICKED);
            // Four cases: rows and columns both sent set both; rows only clear the column
            // selection; columns only clear the row selection; neither clears both. For example
            // rows ["3","5"] with no columns gives _selectedRows {3, 5} and _selectedColumns {}.
            if (rows != null && columns != null && rows.length > 0 && columns.length > 0) {
                // i lives outside the try so the catch can name the entry that failed; on failure
                // the warning is logged and that selection keeps its previous value.
                int i = 0;
                try {
                    int[] selectedRows =  new int[rows.length];
                    for (i = 0; i < selectedRows.length; i++) {
                        selectedRows[i] = Integer.parseInt(rows[i]);
                    }
                    _selectedRows = selectedRows;
                } catch (NumberFormatException e) {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, rows[i], e));
                }
                try {
                    int[] selectedColumns = new int[columns.length];
                    for (i = 0; i < selectedColumns.length; i++) {
                        selectedColumns[i] = Integer.parseInt(columns[i]);
                    }
                    _selectedColumns = selectedColumns;
                } catch (NumberFormatException e) {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, columns[i], e));
                }
            } else if (rows != null && rows.length > 0) {
                int i = 0;
                try {
                    int[] selectedRows = new int[rows.length];
                    for (i = 0; i < selectedRows.length; i++) {
                        selectedRows[i] = Integer.parseInt(rows[i]);
                    }
                    _selectedRows = selectedRows;
                    _selectedColumns = new int[] {};
                } catch (NumberFormatException e) {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, rows[i], e));
                }
            } else if (columns != null && columns.length > 0) {
                int i = 0;
                try {
                    int[] selectedColumns = new int[columns.length];
                    for (i = 0; i < selectedColumns.length; i++) {
                        selectedColumns[i] = Integer.parseInt(columns[i]);
                    }
                    _selectedRows = new int[] {};
                    _selectedColumns = selectedColumns;
                } catch (NumberFormatException e) {
                    _ui.log(WebUIWarning.javascriptParseWarning(this, columns[i], e));
                }
            } else {
                _selectedRows = new int[] {};
                _selectedColumns = new int[] {};
            }
            // The listener runs after the selection fields are updated, so it can read them
            // through the getters; a double click passes the clicked cell from PARAM_ROW_CLICKED
            // and PARAM_COL_CLICKED.
            if (_listener != null) {
                if (in_eventName.equals("onselect")) {
                    _listener.onSelectionChanged();
                }
                else {
                    _listener.onDoubleClick(rowClicked, columnClicked);
                }
            }
        }
        else if (in_eventName.equals("onscroll")) {
            // Offsets are only stored; when p is null the previous values stay.
            int[] p = getIntParameters(in_request, new String[] {PARAM_X, PARAM_Y});
            if (p != null) {
                _scrollLeft = p[0];
                _scrollTop = p[1];
            }
        }
        else if (in_eventName.equals("onfetchdata")) {
            // The last two values are zero or non-zero flags for the header column range and the
            // header row range.
            int[] p = getIntParameters(in_request, new String[] {
                PARAM_C_R1, PARAM_C_C1, PARAM_C_R2, PARAM_C_C2, 
                PARAM_MISSING_COLUMNRANGE, PARAM_MISSING_ROWRANGE
            });
            if (p != null) {
                sendData(p[0], p[1], p[2], p[3], p[4] != 0, p[5] != 0);
            }
        }
    }

    /**
     * Answers a fetch: each header range is built only when its flag is set and passed as null
     * otherwise, while cell data is always built for the requested rectangle.
     */
    protected void sendData(int in_row1, int in_column1, int in_row2, int in_column2, boolean in_columnRange,
        boolean in_rowRange) {
		HtmlUIClientBase.Javascript cellColumnRanges = in_columnRange ? getColumnRange(in_column1, in_column2) : null;
		HtmlUIClientBase.Javascript rowRanges = in_rowRange ? getRowRange(in_row1, in_row2) : null;
		HtmlUIClientBase.Javascript cellDataRanges = getData(in_row1, in_column1, in_row2, in_column2);

		_client.table_set_data(HtmlUIClientBase.htmlui_get_element(_id), cellColumnRanges, rowRanges, in_row1,
            in_column1, in_row2, in_column2, cellDataRanges);
	}

    /**
     * Serialises the rectangle into one JavaScript array, each cell an object with v and j keys
     * plus optional lt, l and c. Ends are clamped to the table, so rows 90 to 120 of a 100-row
     * table become 90 to 99; a rectangle empty after clamping returns null.
     */
    protected HtmlUIClientBase.Javascript getData(int in_row1, int in_column1, int in_row2, int in_column2) {
		if (in_row1 < 0) {
            in_row1 = 0;
        }	
		if (in_column1 < 0) {
            in_column1 = 0;
        }
		if (in_row2 >= _rows) {
            in_row2 = _rows - 1;
        }
		if (in_column2 >= _columns) {
            in_column2 = _columns - 1;
        }
		if (in_row2 < in_row1 || in_column2 < in_column1) {
            return null;
        }

        StringBuffer s = new StringBuffer();

        s.append('[');
        for (int r = in_row1; r <= in_row2; r++) {
            // The row loop and the column loop both put a comma before every entry but their
            // first, so all cells land in one flat array in row order rather than nested per row.
            if (r != in_row1) {
                s.append(',');
            }
            for (int c = in_column1; c <= in_column2; c++) {
                if (c != in_column1) {
                    s.append(',');
                }
                s.append('{');
                String value = _dataCallback.getValue(r, c);
                addText(value, s);

				// addText always ends with a comma, so the j key can follow without one.
				String justify = _dataCallback.getJustify(r, c);
				s.append("j:");
				s.append(HtmlUIClientBase.strValue(justify));                
                
                DiColor color = _dataCallback.getColor(r, c);
				// The colour key is written only for non-null colours, converted to a SkinColor
				// from the RGB parts.
				if (color != null) {
					s.append(", ");
					s.append("c:");
					s.append(HtmlUIClientBase.strValue(new WebUISkin.SkinColor(
						color.getRed(),  color.getGreen(), color.getBlue())));
                }
                
                s.append('}');
            }
        }
        s.append(']');
		return new HtmlUIClientBase.Javascript(s.toString());
    }

    protected void addText(String value, StringBuffer s) {
        if (value == null)
        {
            s.append("v:");
            s.append(HtmlUIClientBase.strValue(null));                
            s.append(", ");
            return;
        }
        String lcvalue = value.toLowerCase();
        String linkType = "none";
        if (lcvalue.indexOf("http://") == 0 || lcvalue.indexOf("https://") == 0) {
            linkType = "http";
        }
        else if (lcvalue.indexOf("<a href") == 0) {
            linkType = "a href";
        }
        
        if (linkType == "a href") {	
            s.append("lt:'_new',");
            // start points just after href=; for <a href="x.html">Report</a> the opening quote is
            // skipped and end is the offset of the closing quote, so l is x.html.
            int start = value.indexOf("href=") + 5;
            int end;
             if (value.charAt(start) == '"') {
               start++;
               end = value.substring(start).indexOf('"');
             }
             else {
               int ix1 = value.substring(start).indexOf(' ');
               int ix2 = value.substring(start).indexOf('>');
               // An unquoted URL ends at the first space or '>', whichever is present and comes first
               end = ix1 < 0 ? ix2 : (ix2 < 0 ? ix1 : Math.min(ix1, ix2));
             }
            s.append("l:" + HtmlUIClientBase.strValue(value.substring(start, start+end)) + ",");
             // value2 is the text after the URL's end; everything up to the first > is dropped and
             // the rest is cut at </a>, giving Report in the example above.
             String value2 = value.substring(start + end + 1);
            int e2 = value2.indexOf(">");
            value2 = value2.substring(e2 + 1);
            int e3 = value2.indexOf("</a>");
            value2 = value2.substring(0, e3);
            s.append("v:");
            s.append(HtmlUIClientBase.strValue(value2));                
            s.append(", ");
        } else if (linkType == "http") {
            s.append("lt:'_new',");
            s.append("l:" + HtmlUIClientBase.strValue(value) + ",");
            s.append("v:");
            s.append(HtmlUIClientBase.strValue(value));
            s.append(", ");
        } else { // No link
            s.append("v:");
            s.append(HtmlUIClientBase.strValue(value));
            s.append(", ");
        }
    }

    /**
     * Builds the fixed header rows 0 to _fixedRows-1 for each column in the range, clamped to the
     * table width, as an object with column1, column2 and a columns array whose entries hold
     * fixedrow_cells. With no fixed rows, or an empty range after clamping, it returns null.
     */
    protected HtmlUIClientBase.Javascript getColumnRange(int in_column1, int in_column2) {
		int row1 = 0;
		int row2 = _fixedRows - 1;
		if (in_column1 < 0) {
            in_column1 = 0;
        }
		if (in_column2 >= _columns) {
            in_column2 = _columns - 1;
        }
		if (row2 < row1 || in_column2 < in_column1) {
            return null;
        }

        StringBuffer s = new StringBuffer();
        s.append('{');
        
        s.append("column1:" + in_column1 + ",");
        s.append("column2:" + in_column2 + ",");
        
        s.append("columns:");
        s.append('[');

		for (int c = in_column1; c <= in_column2; c++) {
			if (c != in_column1) {
                s.append(',');
            }
			s.append('{');
			s.append("fixedrow_cells:");
			s.append('[');
			for (int r = row1; r <= row2; r++) {
				if (r != row1) {
                    s.append(',');
                }
				s.append('{');

				String value = _dataCallback.getValue(r, c);
                addText(value, s);

				String justify = _dataCallback.getJustify(r, c);
				s.append("j:");
				s.append(HtmlUIClientBase.strValue(justify));                
                
                DiColor color = _dataCallback.getColor(r, c);
				if (color != null) {
					s.append(", ");
					s.append("c:");
					s.append(HtmlUIClientBase.strValue(new WebUISkin.SkinColor(
						color.getRed(), color.getGreen(), color.getBlue())));
                }
				s.append('}');
            }
			s.append(']');
			s.append('}');
        }

		s.append(']');
		s.append('}');
		return new HtmlUIClientBase.Javascript(s.toString());
    }

    /**
     * Mirror of getColumnRange for the left side: for each row in the clamped range it serialises
     * fixed columns 0 to _fixedColumns-1 as fixedcolumn_cells, returning null when there are no
     * fixed columns or the range is empty.
     */
    protected HtmlUIClientBase.Javascript getRowRange(int in_row1, int in_row2) {
		if (in_row1 < 0) {
            in_row1 = 0;
        }
		int column1 = 0;
		if (in_row2 >= _rows) {
            in_row2 = _rows - 1;
        }
		int column2 = _fixedColumns - 1;
		if (in_row2 < in_row1 || column2 < column1) {
            return null;
        }

        StringBuffer s = new StringBuffer();
        s.append('{');
        
        s.append("row1:" + in_row1 + ",");
        s.append("row2:" + in_row2 + ",");

        s.append("rows:");
        s.append('[');

		for (int r = in_row1; r <= in_row2; r++) {
			if (r != in_row1) {
                s.append(',');
            }
			s.append('{');
			s.append("fixedcolumn_cells:");
			s.append('[');
			for (int c = column1; c <= column2; c++) {
				if (c != column1) {
                    s.append(',');
                }
				s.append('{');

				String value = _dataCallback.getValue(r, c);
                addText(value, s);

				String justify = _dataCallback.getJustify(r, c);
				s.append("j:");
				s.append(HtmlUIClientBase.strValue(justify));

				DiColor color = _dataCallback.getColor(r, c);
				if (color != null) {
					s.append(", ");
					s.append("c:");
					s.append(HtmlUIClientBase.strValue(new WebUISkin.SkinColor(
						color.getRed(), color.getGreen(), color.getBlue())));
                }
                s.append('}');
            }
			s.append(']');
			s.append('}');
        }

		s.append(']');
		s.append('}');
		return new HtmlUIClientBase.Javascript(s.toString());
    }
}
