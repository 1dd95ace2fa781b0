/*
 * Holds an integer pixel rectangle with its edges, size and centre precomputed, and converts map
 * coordinates into that pixel space. The values are fixed at construction, so changing one field
 * does not update the others.
 */
package com.zallabex.libmap;

import com.zallabex.graphics.DiRectangle;

public class iRECT_BOUND {
public int 	left;
public int 	right;
public int 	top;
public int 	bottom;

public int width;
public int height;

public int center_x;
public int center_y;

public iRECT_BOUND(DiRectangle rect)
{
	 left = (int)rect.x;
	 // The far edges truncate the summed double, and width truncates on its own. For example,
	 // x=0.5 and width=1.6 give left 0, right 2 and width 1.
	 right = (int)(rect.x+rect.width);
	 top = (int)rect.y;
	 bottom = (int)(rect.y+rect.height);
	 
     width = (int)rect.width;
     height = (int)rect.height;
     
     center_x = (int)(rect.x+rect.width/2.0);
     center_y = (int)(rect.y+rect.height/2.0);
}

public iRECT_BOUND(iRECT_BOUND rect)
{
	 left = rect.left;
	 right = rect.right;
	 top = rect.top;
	 bottom = rect.bottom;
	 
     width = rect.width;
     height = rect.height;
     
     center_x = rect.center_x;
     center_y = rect.center_y;
}

public iRECT_BOUND(int wdth,int hght)
{
	
	 left = 0;
	 right = wdth;
	 top = 0;
	 bottom = hght;
	 
     width = wdth;
     height = hght;
     
     // An odd size truncates, so a width of 5 gives a centre of 2.
     center_x = (int)(wdth/2.0);
     center_y = (int)(hght/2.0);
}

/**
 * Scales by whichever axis limits the fit, so the whole map extent fits the pixel rectangle. For
 * example, a 100 by 50 map on 200 by 200 pixels has aspect 2 > 1, so the scale is 2, and a point
 * 10 right of the map centre lands 20 pixels right of the pixel centre. The y offset is negated,
 * so larger map y gives smaller pixel y.
 */
public static void float_to_pixel(double x,double y,iPOINT point,fRECT_BOUND fRect_b,iRECT_BOUND iRect_b)
{
	double map_aspect;
	double pix_aspect;
	
	double TMP_MAP_SCALE = 1.0;
    
	double dx,dy;
	double scale;

	map_aspect = (double)fRect_b.width/fRect_b.height;
	pix_aspect = (double)iRect_b.width/iRect_b.height;

	dx = x-fRect_b.center_x;
	dy = y-fRect_b.center_y;
	
	// Map is wider then screen
	if(map_aspect > pix_aspect)
		scale = (double)iRect_b.width/fRect_b.width;
	else
		scale = (double)iRect_b.height/fRect_b.height;
	
	point.x = (int)(scale*TMP_MAP_SCALE*(dx)+iRect_b.center_x);
	point.y = (int)(-scale*TMP_MAP_SCALE*(dy)+iRect_b.center_y);

}

}
