/*
 * Hands out shared metrics objects for the fourteen standard PDF font names. Each object is
 * created once at class initialization, and the same instance goes to every caller, so any state
 * one object holds is shared by all users of that font.
 */
package com.zallabex.graphics.pdf.fonts;

public class FontChooser 
{
	/**
	 * Public font name constant; choose does not recognise this name and returns null for it.
	 */
	public static final String THAI_FONT = "EucrosiaUPC";

    //shared font data instances
    private static final Courier courier= new Courier();
    private static final TimesBoldItalic timesBoldItalic= new TimesBoldItalic();
    private static final TimesBold timesBold= new TimesBold();
    private static final TimesRoman timesRoman= new TimesRoman();
    private static final CourierOblique courierOblique= new CourierOblique();
    private static final Symbol symbol= new Symbol();
    private static final CourierBold courierBold= new CourierBold();
    private static final TimesItalic timesItalic= new TimesItalic();
    private static final Helvetica helvetica= new Helvetica();
    private static final CourierBoldOblique courierBoldOblique= new CourierBoldOblique();
    private static final ZapfDingbats zapfDingbats= new ZapfDingbats();
    private static final HelveticaBoldOblique helveticaBoldOblique= new HelveticaBoldOblique();
    private static final HelveticaOblique helveticaOblique= new HelveticaOblique();
    private static final HelveticaBold helveticaBold= new HelveticaBold();

    //select font
    public static PdfFontData choose(String fontName)
    {
    // Names must match exactly, including case and hyphens. 'Helvetica-Bold' returns the bold
    // instance, while 'helvetica-bold' falls through every branch. A null name throws
    // NullPointerException at the first equals call.
    PdfFontData fontData= null;

    // Each branch is a whole-string match, so branch order only changes how many comparisons run.
    // For example, 'Courier' cannot match 'Courier-Bold'.
    if(fontName.equals("Helvetica-Bold"))
    {
    //helvetica bold
        fontData= helveticaBold;
    }
    else if(fontName.equals("Courier"))
    {
    //courier
        fontData= courier;
    }
    else if(fontName.equals("Times-Roman"))
    {
    //times roman
        fontData= timesRoman;
    }
    else if(fontName.equals("Times-Bold"))
    {
    //times bold
        fontData= timesBold;
    }
    else if(fontName.equals("Times-BoldItalic"))
    {
    //times bold italic
        fontData= timesBoldItalic;
    }
    else if(fontName.equals("Symbol"))
    {
    //symbol
        fontData= symbol;
    }
    else if(fontName.equals("Courier-BoldOblique"))
    {
    //courier bold oblique
        fontData= courierBoldOblique;
    }
    else if(fontName.equals("Times-Italic"))
    {
    //times italic
        fontData= timesItalic;
    }
    else if(fontName.equals("Helvetica"))
    {
    //helvetica
        fontData= helvetica;
    }
    else if(fontName.equals("Helvetica-BoldOblique"))
    {
    //helvetica bold oblique
        fontData= helveticaBoldOblique;
    }
    else if(fontName.equals("ZapfDingbats"))
    {
    //ZapfDingbats
        fontData= zapfDingbats;
    }
    else if(fontName.equals("Helvetica-Oblique"))
    {
    //helvetica oblique
        fontData= helveticaOblique;
    }
    else if(fontName.equals("Courier-Bold"))
    {
    //courier bold
        fontData= courierBold;
    }
    else if(fontName.equals("Courier-Oblique"))
    {
    //courier oblique
        fontData= courierOblique;
    }

    // The result is null when no branch matched, so callers must check it before use.
    return fontData;
    }


}
