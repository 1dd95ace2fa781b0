/*
 * Records shaped regions laid over a rendered display. Each MapItem pairs a rectangle or polygon
 * with text, a link, dive values, sort settings and a special command. newRectangle and newPolygon
 * shift coordinates by a current origin, which beginOriginOff and endOriginOff move and restore in
 * pairs. Dive values go through a shared string pool. setRowCol fills map-wide caches of focussed
 * column names and per-row values from a colset.
 */
package com.zallabex.display;

import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.om.errobj_exception;

import java.awt.Point;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public final class DisplayMap {
	/**
	 * Items are kept in creation order, and getItem indexes into this order.
	 */
	private Vector<MapItem> items;
	/**
	 * Maps each distinct string to a single instance, so repeated dive values share one object.
	 */
	private Hashtable<String,String> stringPool;
	private String modelName;
	private Map<String,String[]> diveHistory;
	/**
	 * Added to the coordinates of every shape created afterwards.
	 */
	private int originX = 0, originY = 0;
	private String[] diveKeys;
	/**
	 * Starts empty and is rebuilt by setRowCol when the number of focussed columns differs from
	 * its length.
	 */
	public String[] _columns;
	public Map<Integer,String[]> _rowData;

	/**
	 * Markers for a row or column with no real index. UNSET is the initial value, and setRowCol
	 * skips caching for both markers.
	 */
	public static final int OTHERS = -2, UNSET = -3;

	public abstract class ItemShape {
	 	public abstract String shapeString();

	 	public abstract int[][] getPoints();

		public abstract void translatePoints( int offset_x, int offset_y );
	}

	/**
	 * Index i is one part of the polygon, and xPoints[i] must be as long as yPoints[i]. The arrays
	 * are held as given, so newPolygon's origin shift also changes the caller's arrays.
	 */
	public final class PolygonalShape extends ItemShape {
		private double[][] xPoints, yPoints;
		PolygonalShape( double[][] xPoints, double[][] yPoints) 
		{ 
			this.xPoints = xPoints; 
			this.yPoints = yPoints;
		}

		public double[][] getXPoints() { return xPoints; }
		public double[][] getYPoints() { return yPoints; }
		public String toString() { return "POLY(" + xPoints[0].length + " points)"; }
		public String shapeString() { return "POLY"; }

		
		public void scalePoints(double x, double y) {
			for (int i = 0; i < xPoints.length; i++)
				for (int j = 0; j < xPoints[i].length; j++) {
					xPoints[i][j] = xPoints[i][j] * x;
					yPoints[i][j] = yPoints[i][j] * y;
				}
			
		}
		/**
		 * Adds the offsets in place to every vertex of every part.
		 */
		@Override
		public void translatePoints(int offset_x, int offset_y) {
			for (int i = 0; i < xPoints.length; i++)
				for (int j = 0; j < xPoints[i].length; j++) {
					xPoints[i][j] += offset_x;
					yPoints[i][j] += offset_y;
				}
		}
		/**
		 * Flattens each part into interleaved x,y pairs, truncated by the int cast. For example, x
		 * {1.7, 4.2} with y {2.9, 8.0} becomes {1, 2, 4, 8}.
		 */
		@Override
		public int[][] getPoints() {
			int[][] result = new int[xPoints.length][];
			for (int i = 0; i < xPoints.length; i++) {
				result[i] = new int[xPoints[i].length * 2];
				for (int j = 0; j < xPoints[i].length; j++) {
					result[i][j*2+0] = (int)xPoints[i][j];
					result[i][j*2+1] = (int)yPoints[i][j];
				}
			}
			return result;
		}
	}

	public final class RectangularShape extends ItemShape {
		private double x, y, width, height;
		RectangularShape( double x, double y, double width, double height ) 
		{ 
			this.x = x; 
			this.y = y;
			this.width = width;
			this.height = height;
		}	

		public DiRectangle getRectangle() {
			return new DiRectangle(x, y, width, height);
		}

		public double getX() { return x; }
		public double getY() { return y; }
		public double getWidth() { return width; }
		public double getHeight() { return height; }
		public String toString() { return "RECT(" + x + "," + y + " " + width + "x" + height + ")"; }
		public String shapeString() { return "RECT"; }

		/**
		 * Scales both position and size. For example, factors (2, 0.5) turn 10,20 30x40 into 20,10
		 * 60x20.
		 */
		public void scalePoints(double x, double y) {
			this.x = this.x * x;
			this.y = this.y * y;
			this.width = this.width * x;
			this.height = this.height * y;
		}
		@Override
		public void translatePoints(int offset_x, int offset_y) {
			this.x += offset_x;
			this.y += offset_y;
		}

		/**
		 * Returns one row holding inclusive corner coordinates. For example, 10,20 30x40 gives
		 * {10, 20, 39, 59}.
		 */
		@Override
		public int[][] getPoints() {
			return new int[][] {{(int)x, (int)y, (int)(x+width-1), (int)(y+height-1)}};
		}

	}
	
	/**
	 * An inner class, so intern, _columns and _rowData belong to the enclosing map and are shared
	 * by all its items.
	 */
	public final class MapItem {
		private ItemShape shape;
		private String link, specialCmd, text;
		private String[] diveValues;
		/**
		 * linkType starts at 0, which is LINKTYPE_NONE, until one of the link setters runs.
		 */
		private int linkType, diveDepth, row = UNSET, col = UNSET;
		private int specialTarget;
		private int sortColumn, sortDirection;

		public static final int LINKTYPE_NONE = 0;
		public static final int LINKTYPE_WEB = 1;
		public static final int LINKTYPE_DIVELINE_FILE = 2;
		public static final int LINKTYPE_WINDOW_REFERENCE = 3;
		
		MapItem(ItemShape shape) { 
			this.shape = shape; 
			// -1 means no sort column has been set.
			this.sortColumn = -1;
		}
		public String toString() { return "MAP-ITEM(" + this.text + "," + this.shape + ")"; }
		public ItemShape getShape() { return this.shape; }
		public void setText( String text ) { this.text = text; }
		/**
		 * values must be non-null. Each element is pooled, and the first value becomes the text
		 * only if no text was set before.
		 */
		public void setDiveValues( String[] values ) { 
			this.diveValues = new String[values.length]; 
			for (int i = 0; i < values.length; i++) 
				this.diveValues[i] = intern(values[i]); 
			
			if (values.length > 0 && this.text == null) this.text = values[0]; 			
		}
		/**
		 * Always records row and col. Caching happens only with a colset, a real row and at least
		 * one focussed column.
		 */
		public void setRowCol(colset colsetRef, int row, int col) {

			this.row = row;
			this.col = col;
			if(colsetRef == null || row == UNSET || row == OTHERS) return;
			int num_focussed_columns = colsetRef.num_focussed_columns();
			if (num_focussed_columns <= 0) return;
			  
			// If an errobj_exception is thrown, caching stops without a report; row and col are
			// already set, and arrays replaced midway may hold nulls.
			try {

				// cache the focussed column names and this row's values
				if (_columns.length != num_focussed_columns) {
					// Names are reloaded only when the column count changes. The first caching
					// call always reloads, because _columns starts at length 0.
					_columns = new String[num_focussed_columns];
					for (int i = 0; i < num_focussed_columns; i++)
						_columns[i] = colsetRef.col_name_indirected(colsetRef.get_envp(), i, 0);
				}
				
				// Each row's values are fetched once, and fetched again only if the cached array's
				// length differs from the column count.
				String[] rowData = _rowData.get(row);
				if (rowData == null || (rowData.length != num_focussed_columns)) {
					String[] currRowData = new String[num_focussed_columns];
					for(int i = 0; i < num_focussed_columns; i++) {
						currRowData[i] = colsetRef.column_string_indirected(colsetRef.get_envp(), i, row, null);
					}
					_rowData.put(row, currRowData);
				}
			}
			catch( errobj_exception ex )
			{ 
				/* ignore */
			}
		}
		public int getRow() { return row; }
		public int getCol() { return col; }
		public String[] getDiveValues() { return diveValues; }
		public void setDiveDepth( int dive_depth ) { this.diveDepth = dive_depth; }
		public int getDiveDepth() { return diveDepth; }
		
		/**
		 * Each link setter overwrites both link and linkType, so the last one called wins.
		 */
		public void setWindowReferenceLink( String ref_name ) { this.link = ref_name; this.linkType = LINKTYPE_WINDOW_REFERENCE; }
		public void setDivelineFileLink( String diveline_filename ) { this.link = diveline_filename; this.linkType = LINKTYPE_DIVELINE_FILE; }
		public void setWebLink( String url ) { this.link = url; this.linkType = LINKTYPE_WEB; }
		public void setSpecialCmd( String command, int target ) { this.specialCmd = command; this.specialTarget = target; }
		public void setSort( int column, int direction ) { this.sortColumn = column; this.sortDirection = direction; }
		
		public String getLink() { return link; }
		public int getLinkType() { return linkType; }
		
		public void scalePoints(double x, double y) {
		}
		
		public String getText() { return this.text; }

		public String get_special_cmd() { return this.specialCmd; }
		public int get_special_target() { return this.specialTarget; }
		public int get_sort_column() { return this.sortColumn; }
		public int get_sort_direction() { return this.sortDirection; }
	}
	
	/**
	 * All collections start empty. 100 is only the initial capacity of the item list and string
	 * pool.
	 */
	public DisplayMap() {
		items = new Vector<MapItem>(100);

		stringPool = new Hashtable<String, String>(100);

		diveHistory = new HashMap<String, String[]>();

		diveKeys = new String[0];
		_rowData = new HashMap<Integer, String[]>();
		_columns = new String[0];
	}
	
	/**
	 * Keeps the given map itself, so later changes to it show through getDiveHistory.
	 */
	public void setDiveHistory( Map<String,String[]> divehistoryMap ) { diveHistory = divehistoryMap; }
	public Map<String,String[]> getDiveHistory() { return diveHistory; }
	public void setModelName( String modelName ) { this.modelName = modelName; }
	public String getModelName() { return modelName; }
	public void setDiveKeys( String[] keys ) { diveKeys = keys; }
	public String[] getDiveKeys() { return diveKeys; }
	public String[] getColumns() { return _columns; }
	public Map<Integer,String[]> getAllRowData() { return _rowData; } 
	/**
	 * Only the position is shifted by the origin. For example, origin (5,5) and
	 * newRectangle(10,20,30,40) give RECT(15.0,25.0 30.0x40.0).
	 */
	public MapItem newRectangle(double x, double y, double width, double height) {
		RectangularShape shape = new RectangularShape(x + originX, y + originY, width, height);	
		MapItem mi = new MapItem(shape);
		items.addElement(mi);
		return mi;
	}

	/**
	 * points must hold an even count, alternating an x array and a y array for each part. null
	 * gives a polygon with no parts.
	 */
	public MapItem newPolygon( Vector<double[]> points)
	{
		//	Expect a 'Vector' of 2-rows. 1st row is x-coordinates. 2nd row is y-coordinates. 

		double[][] xPoints = new double[(points == null ? 0 : points.size()/2)][];
		double[][] yPoints = new double[(points == null ? 0 : points.size()/2)][];
		int index = 0;
		for (int i = 0; points != null && i < points.size(); i+=2)
		{
			xPoints[index] = (double[])points.elementAt(i);
			yPoints[index] = (double[])points.elementAt(i+1);
			for (int j = 0; j < xPoints[index].length; j++) {
				xPoints[index][j] += originX;
				yPoints[index][j] += originY;
			}
			index++;
		}

		PolygonalShape shape = new PolygonalShape(xPoints, yPoints);
		MapItem mi = new MapItem(shape);
		items.addElement(mi);
		return mi;
	}
	public int getItemCount() { return items.size(); }
	public MapItem getItem(int i) { return (MapItem)items.get(i); }

	/**
	 * Returns the pooled instance equal to value; the first string seen becomes the pooled one.
	 * null is returned unchanged.
	 */
	private String intern( String value) { 
		if (value == null) return null;
		String s = (String)stringPool.get(value); 
		if (s != null) return s;
		stringPool.put(value, value);
		return value;
	}

	public void scalePoints(double x, double y) {
		for (MapItem item : items)
			item.scalePoints(x, y);
	}
	
	/**
	 * Shifts the origin by offset and returns the previous origin for endOriginOff. For example,
	 * origin (0,0) and offset (10,5) give origin (10,5) and return (0,0), so nested pairs restore
	 * exactly.
	 */
	public Point beginOriginOff( Point offset ) { 
		Point o = new Point(originX, originY); 
		originX += offset.x;  
		originY += offset.y; 
		return o; 
	}
	/**
	 * Sets the origin to the given point outright instead of subtracting, so pass it the Point
	 * returned by beginOriginOff.
	 */
	public void endOriginOff( Point offset ) { originX = offset.x; originY = offset.y; }
}

/*eof*/
