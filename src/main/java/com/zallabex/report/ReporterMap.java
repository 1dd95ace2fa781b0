/*
 * Builds a list of linked rectangles while a report is laid out, and caches the column names and
 * row values that the links refer to. newRectangle shifts each rectangle by the current origin
 * offset. beginOriginOff and endOriginOff must be called in pairs: begin adds an offset and
 * returns the previous one, and end restores it. Link.setRowData fills the shared column-name
 * array and the per-row value map of the owning map.
 */
package com.zallabex.report;

import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import java.awt.Point;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class ReporterMap {
	private Vector<Item> _items;

	/**
	 * The origin offset accumulates across nested beginOriginOff calls and is added to each new
	 * rectangle's position.
	 */
	private int _xOff = 0;

	public String _columns[];

	private int _yOff = 0;

	/**
	 * Row values keyed by row index; an entry is stored only after every focussed column of that
	 * row has been read.
	 */
	public Map<Integer, String[]> _rowData;

	public ReporterMap() {
		_items = new Vector<Item>(100);
		_rowData = new HashMap<Integer, String[]>();
		_columns = new String[0];
	}

	/**
	 * For example, with an offset of (10, 20), newRectangle(5, 5, w, h) stores the item at (15,
	 * 25).
	 */
	public Item newRectangle(double x, double y, double width, double height) {
		Item item = new Item(x + _xOff, y + _yOff, width, height);
		_items.addElement(item);
		return item;
	}

	public int getItemCount() {
		return _items.size();
	}

	public Item getItem(int i) {
		return _items.get(i);
	}

	/**
	 * Scales only the items that already exist; the origin offset and items added later are not
	 * scaled.
	 */
	public void scalePoints(double xFactor, double yFactor) {
		for (Enumeration<Item> e = _items.elements(); e.hasMoreElements();) {
			Item item = e.nextElement();
			item.scalePoints(xFactor, yFactor);
		}
	}

	/**
	 * For example, begin(10,0) followed by begin(5,0) gives an offset of 15; passing the second
	 * returned point to endOriginOff brings it back to 10.
	 */
	public Point beginOriginOff(Point newOff) {
		Point old = new Point(_xOff, _yOff);
		_xOff += newOff.x;
		_yOff += newOff.y;
		return old;
	}

	public void endOriginOff(Point oldOff) {
		_xOff = oldOff.x;
		_yOff = oldOff.y;
	}

	/**
	 * An inner class, so each item belongs to one map; each item gets its own empty Link.
	 */
	final public class Item {
		// synonymous with Rectangle
		private double _x;

		private double _y;

		private double _width;

		private double _height;

		private Link _link;

		public Item(double x, double y, double width, double height) {
			_x = x;
			_y = y;
			_width = width;
			_height = height;
			_link = new Link();
		}

		public String toString() {
			return "MAP-ITEM(RECT((" + _x + "," + _y + ") (" + _width + "x"
					+ _height + ")) " + _link + ")";
		}

		public double getX() {
			return _x;
		}

		public double getY() {
			return _y;
		}

		public double getWidth() {
			return _width;
		}

		public double getHeight() {
			return _height;
		}

		public Link getLink() {
			return _link;
		}

		public void scalePoints(double xFactor, double yFactor) {
			_x *= xFactor;
			_y *= yFactor;
			_width *= xFactor;
			_height *= yFactor;
		}
	}

	/**
	 * Until a setter runs, _linktype is 0, which is LINKTYPE_ROW.
	 */
	static final public class Link {
		/** References a row in a colset */
		public static final int LINKTYPE_ROW = 0;

		/** References a summary on a colset */
		public static final int LINKTYPE_SUMMARY = 1;

		/** References a dimension column */
		public static final int LINKTYPE_DIMENSION = 2;

		private int _linktype;

		// --- data ---------
		private int _row;

		public String _column;

		private String _text;

		// --- /data ---------

		public String rowValues[];

		public String toString() {
			return "LINK(" + _text + ")";
		}

		public void setText(String text) {
			_text = text;
		}

		/**
		 * Copies the values into a new array, so later changes to the caller's array do not show
		 * here. The first value becomes the text only if no text has been set yet.
		 */
		public void setRow(String[] values) {
			_linktype = LINKTYPE_ROW;
			rowValues = new String[values.length];
			for (int i = 0; i < values.length; i++) {
				rowValues[i] = values[i];
			}
			if (values.length > 0 && _text == null)
				_text = values[0];
		}

		/**
		 * Records the row even when set is null, but does not change the link type. The column
		 * names are read again only when the focussed-column count differs from the cached length.
		 * A row already cached with that length is skipped. On errobj_exception the fill stops
		 * quietly, and the row is not stored.
		 */
		public void setRowData(ReporterMap rptMap, colset set, int row) {
			_row = row;
			if (set == null)
				return;
			int numCols = set.num_focussed_columns();
			if (numCols > 0) {
				try {
					if (rptMap._columns.length != numCols) {
						rptMap._columns = new String[numCols];
						for (int i = 0; i < numCols; i++) {
							rptMap._columns[i] = set.col_name_indirected(set
									.get_envp(), i, 0);
						}
					}
					String[] vals = rptMap._rowData.get(row);
					if (vals != null && vals.length == numCols)
						return;
					vals = new String[numCols];
					for (int i = 0; i < numCols; i++) {
						vals[i] = set.column_string_indirected(set.get_envp(),
								i, row, null);
					}
					rptMap._rowData.put(row, vals);
				} catch (errobj_exception e) {
				}
			}
		}

		/**
		 * Overwrites any text set earlier with the column name; setDimension does the same.
		 */
		public void setSummary(String column) {
			_linktype = LINKTYPE_SUMMARY;
			_column = column;
			_text = column;
		}

		public void setDimension(String column) {
			_linktype = LINKTYPE_DIMENSION;
			_column = column;
			_text = column;
		}

		public String[] getRowValues() {
			return rowValues;
		}

		public int getRow() {
			return _row;
		}

		public String getColumn() {
			return _column;
		}

		public int getLinkType() {
			return _linktype;
		}

		public String getText() {
			return _text;
		}
	}

	public String[] getColumns() {
		return _columns;
	}

	public Map<Integer, String[]> getAllRowData() {
		return _rowData;
	}
}
