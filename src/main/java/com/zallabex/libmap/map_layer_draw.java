/*
 * Draws a region map into a transparent ARGB image. It colors each region from a legend or paints
 * a heatmap, then adds labels and a color legend. render_poly_image is the entry point. It builds
 * the shared map_legend, allocates the image (retrying at a smaller size if memory runs out),
 * wraps it in a canvas, and sets the label font. Then it captures labelMetrics and calls
 * render_poly_canvas, which fills polygons or delegates to render_heatmap_canvas and then calls
 * render_labels. Finally it switches to the legend font, captures legendMetrics and calls
 * render_legend. The other methods read legend and the metrics fields, so they rely on this call
 * order.
 */
package com.zallabex.libmap;

import com.zallabex.graphics.DiCanvas;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.java.JavaCanvas;
import com.zallabex.graphics.java.JavaCanvasParameters;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.Map;

/** Contains methods to render Country/Region map polygons.
 *  
 */
public class map_layer_draw
  {
	// Label font settings. 
	private DiFont      labelFont;    
	/**
	 * Taken from the canvas right after the label font is set; render_labels uses it for the line
	 * height and for text widths.
	 */
	private DiFontMetrics labelMetrics;

	// Legend font settings. 
	private DiFont      legendFont;    
	/**
	 * Taken after the legend font is set; render_legend uses it to measure titles and box labels.
	 */
	private DiFontMetrics legendMetrics;

	/**
	 * Rebuilt on every render_poly_image call. It supplies the colors indexed by each polygon's
	 * color_index and the box ranges, and render_heatmap_canvas may rescale it in auto mode.
	 */
	private map_legend legend;


	/**
	 * Only the two fonts are copied here; the metrics and the legend stay null until
	 * render_poly_image runs.
	 */
	public map_layer_draw(graph_map_config  p_map_config)
	  {
		labelFont   = p_map_config.label_font; 
		legendFont  = p_map_config.legend_font; 

		return ;
	  }


	/** Render all polygons to the image. Just calls lower-level canvas method. 
	 * @param poly --array of fPolyPoly's 
	 * @param fbound - will be displayed in the image. 
	 * @param ibound - image bounds (in pixels) 
	 * @param p_map_config - graph_map_config object. 
	 * @return - rendered image. 
	 */
	
	public BufferedImage render_poly_image(fPOLYPOLY poly[], fRECT_BOUND fbound, iRECT_BOUND ibound, graph_map_config  p_map_config, Map<String, Image> p_map_images)
      {
		BufferedImage  img         = null;
		Dimension      image_size  = new Dimension( ibound.width,  ibound.height); 

		// Built before any drawing because its constructor assigns each polygon's color_index,
		// which the fill loop below reads.
		legend = new map_legend( poly, p_map_config );

		// --Create Image -- 
		try {img = new BufferedImage(image_size.width, image_size.height, BufferedImage.TYPE_INT_ARGB);}
		catch (OutOfMemoryError oom)
		{
			
			// The fallback limits the image to about one million pixels. For 800x5000, the height
			// becomes min(5000, 1000000/800 = 1250), giving 800x1250; if both sides exceed 1000 it
			// drops to 1000x1000. A second failure is only printed.
			if (image_size.width  <= 1000 )
				image_size.height = Math.min(image_size.height, 1000000 / image_size.width);
			else	
				if (image_size.height  <= 1000 )
					image_size.width = Math.min(image_size.width, 1000000 / image_size.height);
				else
				{
					image_size.width = 1000;
					image_size.height = 1000;
				}
				
			try {img = new BufferedImage(image_size.width, image_size.height, BufferedImage.TYPE_INT_ARGB);}
			catch (OutOfMemoryError oom2)
			{
				oom2.printStackTrace();
			}
		}

		// --Render in canvas-- 
		Graphics2D g = (Graphics2D) img.getGraphics();
		try
		{
			// ---Background--- 
			g.setColor(new Color(255, 255, 255, 0));
			// Fully transparent white, so any pixel left unpainted stays see-through in the ARGB
			// output.
			g.fillRect(0, 0, image_size.width, image_size.height);
			g.setColor(Color.BLACK);

			// --- Render --- 
			JavaCanvasParameters jcp = new JavaCanvasParameters();
			jcp.setAntialiasing(true);
			try
			{
				// The canvas covers the possibly reduced image_size, while later drawing still
				// uses the ibound pixel coordinates.
				DiCanvas canvas = new JavaCanvas(g, 0, 0, image_size.width, image_size.height, jcp);

				canvas.setFont(labelFont);
				// Must be read after setFont, since render_labels measures text with these
				// metrics.
				labelMetrics = canvas.getFontMetrics();

				render_poly_canvas( canvas, poly,  fbound,  ibound,   p_map_config,  p_map_images);

				// The legend font is switched only after the polygons and labels are finished.
				canvas.setFont(legendFont);
				legendMetrics = canvas.getFontMetrics();

				render_legend( canvas, ibound,  p_map_config); 
			}
			catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace();}
		}  // end: try 

		finally
		{
			// Runs in finally, so the Graphics is released even if rendering throws.
			g.dispose();      
		} 

		return (img);
      }





	/**  Render a formatted image. 
	 *  
	 */

	public void render_poly_canvas(  DiCanvas canvas, fPOLYPOLY poly[], fRECT_BOUND fbound, iRECT_BOUND ibound, graph_map_config  p_map_config, Map<String, Image> p_map_images)
      {
		// A null array draws nothing at all, labels included.
		if (poly == null) return ;

		// --- Render --- 
		int         alpha = 192; 

		// Heatmap mode replaces all polygon fills and icons; labels are still drawn after it.
		if (p_map_config.use_heatmap == true ) render_heatmap_canvas(canvas, poly, fbound, ibound, p_map_config); 
		else
		{
			for (fPOLYPOLY p : poly)
			{ 
				if (p == null) continue;
				// A negative color_index skips the region completely, icon included, though its
				// label is still drawn.
				if (p.color_index < 0) continue ;

				p.xcd = 0 ;
				p.ycd = 0 ;

				// The xcd/ycd of the ring with the largest absolute area become the region's
				// anchor for its icon and its labels.
				double dp_area_max = 0; 

				for (fPOLY fp : p.fp)
				{  
					if (fp == null) continue;

					// Called before reading fp.xcd/ycd or drawing fp.xd/yd, which are used here as
					// pixel coordinates.
					fp.transform_to_pixels(fbound, ibound);

					if ( Math.abs(fp.area) > dp_area_max) 
					{
						p.xcd = fp.xcd; 
						p.ycd = fp.ycd; 
						dp_area_max = fp.area; 
					}

					// In icon mode each ring is still transformed so the anchor is set, but no
					// fill or outline is drawn.
					if (p_map_config.point_shape.equals("icon") ) continue ; 

					try
					{
						canvas.startErase(); 
						canvas.drawFilledPolygon(fp.xd, fp.yd); 
						canvas.stopErase(); 
						canvas.setColor( legend.colors[p.color_index] );
						canvas.drawFilledPolygon(fp.xd, fp.yd); 

						// Maps line_alpha from 0..1 to 0..255, for example 0.5 becomes 127; values
						// outside 0..1 fall back to 192.
						alpha = (int) (p_map_config.line_alpha * 255);
						if (p_map_config.line_alpha > 1.0 || p_map_config.line_alpha < 0.0 )
							alpha = 192; 

						canvas.setColor( new DiColor(0,0,0,alpha) );
						canvas.setLineWidth( p_map_config.line_thickness );

						canvas.drawPolygon(fp.xd, fp.yd);
					} 
					

					catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace();}

				}   // end: for fp : p.fp 

				// The icon is centered on the anchor by subtracting half its size: a 32x32 icon at
				// (100, 50) is drawn from (84, 34).
				if (    p.image_path != null
						&&  p_map_config.point_shape.equals("icon") 
						&& (p_map_images.containsKey(p.image_path) == true )
						)
				{
					Image timg = p_map_images.get(p.image_path); 
					if (timg != null )
					try { canvas.drawImage(p.xcd - timg.getWidth(null)/2.0, p.ycd - timg.getHeight(null)/2.0, timg); }
					catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace();}				
				}

				
			}    // end: for p : poly 
		}  // end: else: use_heatmap 


		// --- Render labels --- 
		render_labels(canvas, poly, fbound, ibound, p_map_config); 

		return ;
      }




	/**   Display heatmap data (using map-data only). 
	 */

	public void render_heatmap_canvas(   DiCanvas  canvas, 
			fPOLYPOLY         poly[],
			fRECT_BOUND       fbound, 
			iRECT_BOUND       ibound,
			graph_map_config  p_map_config)
	  {
		int ii, jj; 

		// Bin size is clamped to 3..1000 pixels.
		int bin_size = p_map_config.heatmap_bin_size;             
		if (bin_size < 3 ) bin_size = 3; 
		if (bin_size > 1000) bin_size = 1000; 
		double dsea_level = p_map_config.heatmap_sea_level;       


		// Convert to X-Y pixels 
		fPOLY fpoly    = new fPOLY(); 
		// Converts the heatmap radius from meters to a pixel distance for these bounds; fpoly is
		// used only for this conversion.
		double transform_dist  = fpoly.transform_meters_to_pixels(fbound, ibound, p_map_config.heatmap_radius);  

		DiColor pcolor  = null; 
		double r2;  // Distance 

		// Min and max both start at sea level, so the range found below always includes it.
		double vmax = dsea_level, v = dsea_level, vmin = dsea_level; 


		// ---Number of heatmap-bins --- 
		int mx = ibound.width/bin_size   + 2; 
		// Two extra bins per axis give a margin. For example, 800/10 + 2 = 82 columns. Grids over
		// 500000 bins return without drawing anything.
		int my = ibound.height/bin_size  + 2; 

		// limit here: 

		if ( (mx*my) > 1000 * 500)
			return ; 

		double [] xd    = new double[4]; 
		double [] yd    = new double[4]; 

		// --- Arrays for heatmap --- 
		double [][]  vals = new double[mx][my];


		// First, determine the min and max values 
		// Convert to pixels AND summary value. 
		for (fPOLYPOLY p : poly)
		{ 
			// First pass: find the range of summary values and transform every ring, so that
			// fp.xcd/ycd are in pixels for the distance test.
			if (p != null)
			{
				if (p.summary_value > vmax) vmax = p.summary_value;
				if (p.summary_value < vmin) vmin = p.summary_value;

				for (fPOLY fp : p.fp)
				{  
					if (fp == null) continue;
					fp.transform_to_pixels(fbound, ibound);
				}   
			}
		}


		// --Populate the vals array-- 
		int cx = 0;    
		int cy = 0;    

		// ii steps along x and jj along y, while cy counts x steps and cx counts y steps, so
		// vals[cy][cx] is indexed [x bin][y bin], matching new double[mx][my].
		for (ii = ibound.left; ii < ibound.width + ibound.left; ii += bin_size, cy++  )
		{
			cx = 0;

			for (jj = ibound.top; jj < ibound.height + ibound.top; jj += bin_size, cx++  )
			{
				v = dsea_level; 
				for (fPOLYPOLY p : poly)
				{ 
					if (p == null) continue;
					for (fPOLY fp : p.fp)
					{  
						if (fp == null) continue;

						// Each ring within the radius adds its region's value with a linear
						// falloff. For value 10, distance 25 and radius 100, it adds 10 * (1 -
						// 0.25) = 7.5. A region with several rings adds once per ring.
						r2 = Math.sqrt( (ii - fp.xcd)*(ii - fp.xcd)  + (jj - fp.ycd)*(jj - fp.ycd)  ); 
						if ( r2 > transform_dist)  continue; 

						v   += p.summary_value * ( 1.0 -  r2/transform_dist);
					}   // end: fp  
				}       // end: p; 

				// Logarithmic scale
				if (p_map_config.heatmap_use_log == true ) 
					v   = 10.0 * Math.log10(Math.abs(v) + 1 ); 

				vals[cy][cx] = v;
				// The min/max track the stored values after optional log scaling, where v becomes
				// 10*log10(|v|+1); for example, 99 becomes 20.
				if (v < vmin) vmin = v; 
				if (v > vmax) vmax = v; 
			}      // end: jj 
		}         // end: ii  


		// Scale values based on min and max of data. 
		// Else, use the "sea level" as a floor value. 
		double fill_min = 0, fill_max = 0;  


		// Fixed mode keeps the legend scale from the config. Auto mode rescales the legend to the
		// grid's range, which also changes the boxes render_legend draws later. Polygon color
		// indexes are not recomputed.
		if (p_map_config.fill_color_do_auto == false) 
		{
			// Use fixed values: 
			fill_min  = legend.scale_min;  
			fill_max  = legend.scale_max;
		}
		else 
		{
			fill_min = vmin;
			fill_max = vmax; 
			legend.reset_legend( poly, p_map_config, fill_min, fill_max); 

		}

		cx = 0;    
		cy = 0;


		// ---Populate grid with color values --- 
		for (ii = ibound.left; ii < ibound.width + ibound.left; ii += bin_size, cy++  )
		{
			cx = 0;

			for (jj = ibound.top; jj < ibound.height + ibound.top; jj += bin_size, cx++  )
			{
				// Bins at or below fill_min or at or below sea level stay unpainted, and so stay
				// transparent.
				if ( (vals[cy][cx] <= fill_min) || (vals[cy][cx] <= dsea_level) ) 
				{ continue; }


				// get_color_index returns 0 when no box matches, so values outside every box take
				// the first color.
				int color_index = legend.get_color_index(vals[cy][cx]);        
				pcolor = legend.colors[color_index]; 

				try
				{
					canvas.setColor( pcolor );
					// The square's corners run (ii,jj), (ii,jj+b), (ii+b,jj+b), (ii+b,jj).
					xd[0] = ii; xd[1] = ii;                  xd[2] = ii + bin_size;  xd[3] = ii + bin_size; 
					yd[0] = jj; yd[1] = jj + bin_size;  yd[2] = jj + bin_size;  yd[3] = jj;

					canvas.drawFilledPolygon(xd, yd); 
				}

				catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace(); }

			}    // end: jj 
		}       // end: ii  

		return  ;
	  }

	/**  Label all regions and display summary values (for current colum).
	 */

	public void render_labels(DiCanvas canvas, fPOLYPOLY poly[], fRECT_BOUND fbound, iRECT_BOUND ibound, graph_map_config p_map_config )
      {
		double dlabel_length; 
		// An 18-pixel line height is used only when no label metrics exist.
		double dline_height = 18, dspacer = 3; 
		int max_count = 0; 
		String slabel  = ""; 

		if (poly == null) return ; 

		// Number formatting
		NumberFormat label_format = p_map_config.label_format; 


		// -- Font Metrics -- 
		if (labelMetrics != null )
			dline_height = labelMetrics.getMaxHeight() + dspacer;  


		// Count number of labels: 
		for (fPOLYPOLY p : poly)
		{  
			// Counts the non-null regions; this count decides below whether any labels are drawn
			// at all.
			if (p != null) max_count          = max_count + 1 ; 
		}

		for (fPOLYPOLY p : poly)
		{  
			if (p == null) continue;
			// The check is all-or-none: with 50 regions and label_max_num 40, no region gets a
			// label.
			if (max_count >= p_map_config.label_max_num) continue; 

			// info_name is preferred over region_name. Names longer than 16 characters are cut, so
			// a 20-character name becomes its first 16 plus "...".
			slabel = p.info_name != null ? p.info_name:p.region_name;    
			if ( (slabel != null) && (slabel.length() > 16 ))   
				slabel = slabel.substring(0, 16) + "..."; 

			// Half a line plus the spacer. When summaries are shown, this shifts the region label
			// upward so the two boxes stack.
			double dmin_box_height = dline_height * .5 + dspacer; 

			if (slabel != null)  dlabel_length = labelMetrics.stringWidth(slabel)/2.0; 
			else dlabel_length = 1.0;

			double dtop_offset = dspacer; 
			if (p_map_config.label_display_summary == true ) 
				dtop_offset        = dmin_box_height;


			// The box runs from the spacer below the text baseline to one line above it. With xcd
			// 100, a text width of 40 and a spacer of 3, it spans x 77 to 123.
			fRECT_BOUND rbox = new fRECT_BOUND(  
					p.xcd - dlabel_length -  dspacer,   p.ycd + dspacer - dtop_offset  ,
					p.xcd + dlabel_length +  dspacer,   p.ycd - dline_height + dspacer - dtop_offset); 

			rbox.create_poly();  

			double dsummary_length = labelMetrics.stringWidth(
					label_format.format(p.summary_value))/2.0; 

			// The summary box is centered the same way, one box lower than the region label.
			fRECT_BOUND rbox_summary = new fRECT_BOUND( p.xcd - dsummary_length -  dspacer,   p.ycd + dline_height + 2 * dspacer - dmin_box_height  ,
					p.xcd + dsummary_length +  dspacer,   p.ycd + 2 * dspacer - dmin_box_height); 

			rbox_summary.create_poly();  

			try
			{
				if (p_map_config.label_display_region == true && slabel != null ) 
				{
					canvas.setColor( new DiColor(255, 255, 255, 255) );
					canvas.drawFilledPolygon(  rbox.x, rbox.y); 
					canvas.setColor( new DiColor(0,0,0, 255) );
					canvas.drawPolygon(  rbox.x, rbox.y); 

					// Starting half the text width left of the anchor centers the text on the
					// region.
					canvas.drawText(  p.xcd - dlabel_length, p.ycd - dtop_offset, slabel ); 
				}


				if (p_map_config.label_display_summary == true ) 
				{
					canvas.setColor( new DiColor(255, 255, 255, 255) );
					canvas.drawFilledPolygon(  rbox_summary.x, rbox_summary.y); 
					canvas.setColor( new DiColor(0,0,0, 255) );
					canvas.drawPolygon(  rbox_summary.x, rbox_summary.y); 
					canvas.drawText(  p.xcd - dsummary_length, p.ycd + dline_height  +  dspacer - dmin_box_height, label_format.format(p.summary_value) ); 
				}    // summary data 
			}

			catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace(); }

		}  // end: for f: p 

		return ; 
      }   // end: render_labels


	/** Display the legend. 
	 * @param canvas
	 * @param ibound
	 * @param p_map_config
	 */
	public void render_legend(  DiCanvas canvas, iRECT_BOUND ibound, graph_map_config p_map_config)
      {
		int ii, cc = 0;
		// Starts as the maximum legend height and is later reused as each label's y position.
		double dlabel_y = 300;    // Height of the Legend, in pixels 

		int    box_width = 16, box_height = 16;     // Default values, if nothing from legend font
		// The legend is placed inward from the right and top edges of ibound.
		int    pad_x = 32, pad_y = 80;      
		int    num_boxes = legend.num_boxes; 

		String label; 


		// Skip... if Legend is not correctly formatted
		if (legend.scale_min   > legend.scale_max) 
			return ; 

		// Number formatting
		NumberFormat label_format = p_map_config.label_format; 

		// The widest formatted bound, including the "-" or "+" suffix, sets how far left of the
		// boxes the labels start.
		double  dlabel_length = 0.0, dlabel_length_max = 0.0, dlabel_length_min = 0.0;     

		// Widest label of all legend boxes
		for (ii = 0; ii < legend.box_mins.length; ii++)
		{
			dlabel_length_min = legendMetrics.stringWidth( label_format.format(legend.box_mins[ii]) + "-") ;
			dlabel_length_max = legendMetrics.stringWidth( label_format.format(legend.box_maxs[ii]) + "+") ;

			if (dlabel_length_min > dlabel_length) dlabel_length = dlabel_length_min;  
			if (dlabel_length_max > dlabel_length) dlabel_length = dlabel_length_max;   
		}   // End: for..

		// Labels start 4 pixels left of the widest label's width, measured from the boxes.
		double  dlabel_x = ibound.right - pad_x - dlabel_length - 4 ;  
		double  dlabel_y1 = ibound.top + pad_y + legendMetrics.getMaxHeight() / 3.0; 

		// Boxes grow to one pixel taller than the legend font.
		if (legendMetrics.getMaxHeight() > box_height)
			box_height =  (int) legendMetrics.getMaxHeight() + 1; 


		// Trailing divisor: How many legend items are skipped
		int nn = 1; 

		// Ensure the legend scales to a specific size: 
		// Max of 16 numbers ranges. 

		if ( (num_boxes > 16) ||  (num_boxes * box_height > dlabel_y) )
		{
			// Make the legend smaller 
 
			nn        =   (int) (num_boxes / (dlabel_y/(box_height * 1.5)));
			// For 32 boxes 16 pixels tall: nn = (int)(32 / (300/24)) = 2, so every second box is
			// labeled, and box_height = (int)(300/32) = 9.
			box_height =   (int) (dlabel_y / (1.0 * num_boxes));
			
			if (box_height < 4) box_height = 4; 
		}

		try
		{
			// ------------ Draw text ----------------- 
			String legend_title = ""; 
			if (p_map_config.legend_label != null && p_map_config.legend_label.length() > 0 ) 
			{
				legend_title = p_map_config.legend_label;            
				// The title "auto", in any case, is replaced by the column label.
				if (p_map_config.legend_label.compareToIgnoreCase("auto") == 0 )
				{
					legend_title = p_map_config.col_label;  
				}   // end: replace legend title 
			}


			canvas.setColor( p_map_config.legend_font_color );
			canvas.drawText( ibound.right - pad_x - 4 - legendMetrics.stringWidth(legend_title) , dlabel_y1 ,   legend_title );
			// ---------- End of text --------------- 

			// ----------  Show legend boxes ----------
			for (cc = 0; cc < legend.colors.length ; cc++)
			{ 
				canvas.setColor( legend.colors[cc] );
				double dleft    = ibound.right - pad_x;
				// Boxes stack upward, with cc = 0 lowest. dwidth and dheight hold the absolute
				// right and bottom coordinates, not sizes.
				double dtop     = ibound.top + pad_y   + (legend.colors.length - cc) * box_height  ;
				double dwidth   = ibound.right - pad_x + box_width; 
				double dheight  = ibound.top + pad_y   + box_height + (legend.colors.length - cc) * box_height  ;

				// Erase area below
				canvas.startErase(); 
				canvas.drawFilledRectangle(dleft, dtop, dwidth, dheight ); 
				canvas.stopErase(); 

				// Draw Box: 
				canvas.drawFilledRectangle( dleft, dtop, dwidth, dheight ); 
				canvas.setColor( DiColor.BLACK);
				canvas.setLineWidth( 1 );
				canvas.drawRectangle(dleft, dtop, dwidth, dheight ); 

				// Color labels 
				canvas.setColor( p_map_config.legend_font_color );
				// Only every nn-th box is labeled with its lower bound; the bottom box gets a "-"
				// suffix.
				if (cc == 0 || cc % nn == 0 )
				{
					dlabel_y = dlabel_y1 + (legend.colors.length + 1 - cc) * box_height  ;
					label = label_format.format(legend.box_mins[cc]);  
					if (cc == 0) 
						label = label + "-";  
					
					canvas.drawText(   dlabel_x,  dlabel_y, label );
				}
			}  // end: cc  
			
			// When no labels are skipped, also label the top of the range 
			if (nn == 1 )
				canvas.drawText( dlabel_x,  dlabel_y1 + box_height, label_format.format( legend.box_maxs[num_boxes - 1]) + "+" );
		}  // end: try

		catch(com.zallabex.graphics.DiGraphicsException ex) {ex.printStackTrace(); }

		return ;       
      }    // end:  render_legend  



  }
