/*
 * Simplifies and merges integer polygons held as parallel x and y arrays. trim_poly drops vertices
 * that sit too close to the last kept vertex and writes the result into a caller-supplied iPOLY.
 * When too few vertices survive, it falls back to a closed triangle. map_join_polys unions several
 * polygons through java.awt.geom.Area and flattens the outline back into one pair of int arrays.
 */
package com.zallabex.libmap;

import java.awt.Polygon;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;

public class iPOLY {
  public int[] x;
  public int[] y;

	 /**
	  * Reads x.length vertices, so x must hold at least one point and y must be at least as long
	  * as x. The result replaces poly.x and poly.y.
	  */
	 public static void trim_poly(int[] x,int[] y,iPOLY poly,double MIN_PIXEL_DIST)
	 {
	  int cur_x,cur_y;
	  int num_pnts;
	  int tmp_x[] = null;
	  int tmp_y[] = null;

	  double pnt_dist;

	  // The seed sits (int)(MIN_PIXEL_DIST+1) away on both axes, so for a non-negative distance
	  // the first vertex is always farther than the limit and is kept.
	  cur_x = x[0]+(int)(MIN_PIXEL_DIST+1.0);
   		  cur_y = y[0]+(int)(MIN_PIXEL_DIST+1.0);

   		  num_pnts = 0;

   		  tmp_x = new int[x.length];
   		  tmp_y = new int[x.length];

   		  // Each point is measured against the last kept point, not its raw neighbour. For
   		  // example, with a limit of 2 and points (0,0),(1,0),(3,0): (0,0) is kept, (1,0) is 1
   		  // away and dropped, and (3,0) is 3 away and kept.
   		  for(int i=0;i<x.length;i++)
   		  {
	   		  pnt_dist = Math.sqrt((x[i]-cur_x)*(x[i]-cur_x)+(y[i]-cur_y)*(y[i]-cur_y));
	   		  if(pnt_dist > MIN_PIXEL_DIST)
	   		  {
		   		  tmp_x[num_pnts] = x[i];
		   		  tmp_y[num_pnts] = y[i];
		   		  cur_x = tmp_x[num_pnts];
		   		  cur_y = tmp_y[num_pnts];

		   		  num_pnts++;
	   		  }
   		  }

   		  // Too few points left: keep the first three and close the polygon
   		  if((num_pnts <= 2) && (x.length >= 3))
   		  {
   			
   			  // The result is four slots: the first three input vertices, then the first repeated
   			  // to close the ring. These are raw input points, not kept ones.
   			  poly.x = new int[4];
   		      poly.y = new int[4];
   		      for(int t=0;t<poly.x.length-1;t++)
   		      {
   		    	  poly.x[t] = x[t];
   		    	  poly.y[t] = y[t];
   		      }
   		      poly.x[3] = poly.x[0];
   		      poly.y[3] = poly.y[0];
   		      return;
   		  }
   		  else
   		  {
	   		  // This branch also runs for inputs of fewer than three points, so the result may
	   		  // hold fewer than three vertices.
	   		  poly.x = new int[num_pnts];
	   		  poly.y = new int[num_pnts];
	   		  for(int i=0;i<num_pnts;i++)
	   		  {
	   			poly.x[i] = tmp_x[i];
	   			poly.y[i] = tmp_y[i];
	   		  }

	   		  tmp_x = null;
	   		  tmp_y = null;
   		  }
	 }
	 
	 /**
	  * Takes one row per polygon in each array. Row i of y_array must be at least as long as row i
	  * of x_array.
	  */
	 public static int[][] map_join_polys(int[][] x_array,int[][] y_array)
	 {
	     Polygon[] polys = new Polygon[x_array.length];
	     Area[] areas = new Area[x_array.length];
	     Area area = new Area();
	     PathIterator path;
	     double coords[] = new double[6];
	     int type;
	     
	     int num_pnts = 0;
	     int cnt = 0;
	     int[][] new_poly = null;
	 
	     // Adding each polygon's Area builds their union, so overlaps merge into shared outlines.
	     for(int i=0;i<polys.length;i++)
	     {
	         polys[i] = new Polygon(x_array[i], y_array[i], x_array[i].length);
	         areas[i] = new Area(polys[i]);
	         area.add(areas[i]);        
	     }
	 
	     path = area.getPathIterator(null);
	     cnt=0;

	     // The first pass only counts moveto and lineto vertices, to size the result. Other
	     // segment kinds, such as close, are not counted.
	     while (!path.isDone())
	     {
	         type = path.currentSegment(coords);
	         if (type == PathIterator.SEG_MOVETO)
	             num_pnts++;
	         if (type == PathIterator.SEG_LINETO)
	             num_pnts++;
	         path.next();
	     }
	   
	     // Row 0 holds x and row 1 holds y. The extra slot past the counted vertices is never
	     // written. Separate outlines are laid end to end with no marker between them.
	     new_poly = new int[2][num_pnts+1];
	     
	     num_pnts = 0;
	     path = area.getPathIterator(null);
	     
	     while (!path.isDone())
	     {
	         type = path.currentSegment(coords);
	         if ((type == PathIterator.SEG_MOVETO)&&(num_pnts < new_poly[0].length))
	         {
	        	 // The casts truncate the double coordinates toward zero.
	        	 new_poly[0][num_pnts] = (int)coords[0];
	        	 new_poly[1][num_pnts] = (int)coords[1];
	         }
	         if ((type == PathIterator.SEG_LINETO)&&(num_pnts < new_poly[0].length))
	         {
	        	 new_poly[0][num_pnts] = (int)coords[0];
	        	 new_poly[1][num_pnts] = (int)coords[1];
	         }
	         // Only moveto and lineto segments advance the index. The length check keeps
	         // writes in bounds, and unwritten slots stay 0.
	         if ((type == PathIterator.SEG_MOVETO)||(type == PathIterator.SEG_LINETO))
	             num_pnts++;
	         path.next();
	     }
		  
	     return new_poly;
	 }

}
