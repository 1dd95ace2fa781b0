/*
 * Holds printer settings: printer name, margins, page size, orientation, split method, and header
 * and footer text. The defaults describe an 8.5 by 11 portrait page with half-inch margins and the
 * prompt split method. Setters for orientation, size, margins and split method reject bad values
 * with an errobj_exception carrying DIERR_BAD_ARG. getPageSize and getMargins turn the stored
 * numbers into graphics objects.
 */
package com.zallabex.libutil;

import com.zallabex.graphics.DiMargins;
import com.zallabex.graphics.DiPageSize;
import com.zallabex.om.errobj_exception;
import com.zallabex.om.errdefns;

public class PrintCfg
{
		private String printerName;
		private double marginLeft;  // inches
		private double marginTop;  // inches
		private double marginRight;  // inches
		private double marginBottom;  // inches
		private int splitMethod;
		private int orientation;
		private double pageWidth; // inches
		private double pageHeight; // inches
		private String pageHeader;
		private String pageFooter;

		public static final int PORTRAIT = 0;
		public static final int LANDSCAPE = 1;

		public static final int SPLITMETHOD_PROMPT   = 0;
		public static final int SPLITMETHOD_SEPARATE = 1;
		public static final int SPLITMETHOD_SPLITALL = 2;

		/**
		 * Field-by-field copy; src must be non-null, and the string fields refer to the same
		 * String objects.
		 */
		public PrintCfg( PrintCfg src )
		{
				printerName  = src.printerName;
				marginLeft   = src.marginLeft;
				marginTop    = src.marginTop;
				marginRight  = src.marginRight;
				marginBottom = src.marginBottom;
				splitMethod  = src.splitMethod;
				orientation  = src.orientation;
				pageWidth    = src.pageWidth;
				pageHeight   = src.pageHeight;
				pageHeader   = src.pageHeader;
				pageFooter   = src.pageFooter;
		}
		public PrintCfg()
		{
			marginLeft   = 0.5;
				marginTop    = 0.5;
				marginRight  = 0.5;
				marginBottom = 0.5;
			splitMethod  = SPLITMETHOD_PROMPT;
			pageHeader   = null;
			pageFooter   = null;
			printerName  = null;
			orientation  = PORTRAIT;
			pageWidth    = 8.5;
			pageHeight   = 11.;
		}
		/**
		 * Starts from the defaults, then runs each value through its checking setter, so a bad
		 * argument throws from the constructor.
		 */
		public PrintCfg( int inOrientation, double inWidth, double inHeight ) throws errobj_exception
		{
			this();
			this.setOrientation( inOrientation );
			this.setPageWidth( inWidth );
			this.setPageHeight( inHeight );
		}
		public int getOrientation() { return orientation; }
		public double getPageWidth() { return pageWidth; }
		public double getPageHeight() { return pageHeight; }
		public void setOrientation( int orient ) throws errobj_exception
		{
			// The literals 0 and 1 are the values of PORTRAIT and LANDSCAPE.
			if ( orient != 0 && orient != 1 )
				throw new errobj_exception( errdefns.DIERR_BAD_ARG );
			orientation = orient;
		}
		public void setPageWidth( double inPageWidth ) throws errobj_exception 
		{
				// Zero is rejected along with negatives, so a width set here is positive.
				if ( inPageWidth <= 0 )
					throw new errobj_exception( errdefns.DIERR_BAD_ARG );
				pageWidth = inPageWidth;
		}
		public void setPageHeight( double inPageHeight ) throws errobj_exception 
		{
				if ( inPageHeight <= 0 )
					throw new errobj_exception( errdefns.DIERR_BAD_ARG );
			pageHeight = inPageHeight;
		}
		public DiPageSize getPageSize()
		{
				DiPageSize retVal;
				// Falls back to DiPageSize.LETTER if either dimension is not positive.
				if ( pageWidth <= 0 || pageHeight <= 0 )
				{
						retVal = DiPageSize.LETTER;
				}
				else
				{
						retVal = new DiPageSize( pageWidth, pageHeight, 1./96 );
				}
				// Width and height are stored as given for portrait. Landscape is applied only
				// here, by rotating the size 90 degrees.
				return retVal.rotate( orientation == LANDSCAPE ? 90 : 0 );
		}
		public String getPrinterName()	{ return printerName; }
		public void setPrinterName( String printerName ) { this.printerName = printerName; }

		public String getPageHeader() { return pageHeader; }
		public void setPageHeader( String pageHeader ) { this.pageHeader = pageHeader; }

		public String getPageFooter() { return pageFooter; }
		public void setPageFooter( String pageFooter ) { this.pageFooter = pageFooter; }
		
		public void setMargins( double inLeft, double inTop, double inRight, double inBottom ) throws errobj_exception
		{
				// All four values are checked before any is stored, so one negative margin leaves
				// the old margins untouched; zero margins are allowed.
				if ( inLeft < 0 || inRight < 0 || inTop < 0 || inBottom < 0 )
					throw new errobj_exception( errdefns.DIERR_BAD_ARG );
				marginLeft = inLeft;
				marginTop = inTop;
				marginRight = inRight;
				marginBottom = inBottom;
		}
		/**
		 * Builds a new DiMargins on each call from the stored inch values.
		 */
		public DiMargins getMargins() { return new DiMargins( marginLeft, marginTop, marginRight, marginBottom ); }

		public int getSplitMethod() { return splitMethod; }
		public void setSplitMethod( int in_splitMethod ) throws errobj_exception
		{
			// Only the three SPLITMETHOD constants are accepted.
			if ( in_splitMethod != SPLITMETHOD_PROMPT && in_splitMethod != SPLITMETHOD_SEPARATE && in_splitMethod != SPLITMETHOD_SPLITALL )
				throw new errobj_exception( errdefns.DIERR_BAD_ARG );
			splitMethod = in_splitMethod;
		}
}
