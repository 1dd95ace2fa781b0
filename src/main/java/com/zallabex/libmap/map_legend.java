package com.zallabex.libmap;

import com.zallabex.graphics.DiColor;

/** Class to hold legend colors and values.
 */
	public class map_legend
	  {
		private static int maxBoxes   = 64; 
		/**
		 * num_boxes is clamped to 2..64; at least 2 keeps the divisor num_boxes - 1 from being
		 * zero.
		 */
		public int num_boxes;							// Number of color intervals

		public double scale_min; 
		public double scale_max;

		public DiColor  []         colors;
		public double      [] box_mins;       // Low for color interval
		public double      [] box_maxs;       // High for... 

		
		/** Create a Legend from a set of polypoly's
		 * @param poly
		 * @param p_map_config
		 */
		public map_legend (fPOLYPOLY poly[], graph_map_config  p_map_config)
	      {
			int ii;
			boolean first = true; 

			num_boxes = p_map_config.legend_num_bins;
			if (p_map_config.legend_num_bins < 2 ) 
				num_boxes = 2; 
			if (p_map_config.legend_num_bins > maxBoxes ) 
				num_boxes = maxBoxes; 

			colors      = new DiColor [num_boxes];
			box_mins    = new double [num_boxes] ; 
			box_maxs    = new double [num_boxes] ; 


			double temp_min; 
			
			for(fPOLYPOLY p : poly )
			{ 
				if(p == null   ) continue; 
				// The scale is the min and max of the non-null summary values. With no non-null
				// polygons, both stay 0.
				temp_min = p.summary_value;  
				
				if (first ==  true)
				{
					scale_min = temp_min; 
					scale_max = temp_min; 
					first = false; 
				}
				if (temp_min < scale_min) scale_min = temp_min; 
				if (temp_min > scale_max) scale_max = temp_min; 
			}  

			if (p_map_config.fill_color_do_auto == false) 
			{
				// Use fixed values: 
				scale_min  = p_map_config.fill_color_min_value;  
				scale_max  = p_map_config.fill_color_max_value; 
			}			

			
			// Initialize Legend box-colors and values
			
			double tmp; 
			for (ii = 0; ii < num_boxes; ii++)
			{
				// Colors are sampled at evenly spaced points that include both ends, e.g. 5 boxes
				// over 0..100 give 0, 25, 50, 75, 100.
				tmp  = (ii * 1.0 / ((num_boxes - 1 ) * 1.0) ) * (scale_max - scale_min) + scale_min;         // color representing tmp (a value in the data)

				colors[ii]    = fPOLYPOLY.get_color_from_minmax(tmp, 
						scale_min, scale_max, 
						p_map_config.fill_alpha, 
						p_map_config.fill_color_low,  
						p_map_config.fill_color_medium, 
						p_map_config.fill_color_high, 
						p_map_config.do_saturate); 

				// The bounds split the range into num_boxes equal parts, e.g. 0-20, 20-40, ... for
				// 5 boxes over 0..100. Each interval is open below and closed above.
				box_mins [ii] = (scale_max - scale_min)/(num_boxes * 1.0) * ii + scale_min; 
				box_maxs [ii] = (scale_max - scale_min)/(num_boxes * 1.0) * (ii+1) + scale_min;
			}  // end: ii 

			// Assign a color index to each polygon.
			for(fPOLYPOLY p : poly )
			{    
				if(p == null   ) continue; 
				tmp      = p.summary_value; 				
				// Values at or below scale_min keep index 0; the check after the loop puts values
				// above the top bound into the last box.
				p.color_index    = 0;
				
				for (ii = 0; ii < num_boxes; ii++)
				{
					if ( (tmp > box_mins[ii]) && (tmp <= box_maxs[ii])  ) 
					{
						p.color_index      = ii; 
						break; 
					}
				}
				if ( (p.summary_value > box_maxs[num_boxes - 1]) )  
					p.color_index      = num_boxes - 1;       
				
			}    // end: for p: poly  			

			return;
	      }


		/**  Re-scale the legend (interpolate values). Does NOT update any p->color_index's
		 * @param poly
		 * @param p_map_config
		 * @param dfill_min
		 * @param dfill_max
		 */

		public   void reset_legend(fPOLYPOLY poly[], graph_map_config  p_map_config, double dfill_min, double dfill_max) 
		  {        
			int ii; 
			double tmp; 

			// Array sizes and num_boxes come from the constructor and are not changed here.
			scale_min  = dfill_min;
			scale_max  = dfill_max; 

			for (ii = 0; ii < num_boxes; ii++)
			{
				tmp  = (ii * 1.0 / ((num_boxes - 1 ) * 1.0) ) * (scale_max - scale_min) + scale_min;         // color representing tmp (a value in the data)

				colors[ii]    = fPOLYPOLY.get_color_from_minmax(tmp, 
						scale_min, scale_max, 
						p_map_config.fill_alpha, 
						p_map_config.fill_color_low,  
						p_map_config.fill_color_medium, 
						p_map_config.fill_color_high, 
						p_map_config.do_saturate); 

				box_mins [ii] = (scale_max - scale_min)/(num_boxes * 1.0) * ii + scale_min; 
				box_maxs [ii] = (scale_max - scale_min)/(num_boxes * 1.0) * (ii+1) + scale_min;             
			}  // end: ii 

			return;           
		  }


		/** Get the color-index for this particular value. 
		 * @param dvalue
		 * @return
		 */
		public int get_color_index(double dvalue)
        	{
			// Values outside every interval, including those above the top bound, get index 0
			// here.
			int index = 0 ; 
			
			for (int ii = 0; ii < num_boxes; ii++)
			{
				if ( (dvalue > box_mins[ii]) && (dvalue <= box_maxs[ii])  ) 
				{
					index      = ii; 
					break; 
				}
			}    
			
			return (index);
        	} 

		


}
