package com.zallabex.graphics.java;

import com.zallabex.graphics.DiFontMetrics;

import java.awt.Font;
import java.awt.FontMetrics;

/**
 * Implementation of DiFontMetrics for the JavaCanvas.
 */

public class JavaFontMetrics extends DiFontMetrics
{
    protected Font f;
    protected FontMetrics fm;
    protected FontMetrics backupfm;
    
    /**
     * These five metrics are copied from fm once, in the constructor, so the getters never query
     * fm again; fm must be non-null.
     */
    protected int ascent;
    protected int descent;
    protected int maxascent;
    protected int maxdescent;
    protected int maxwidth;
    
    /**
     * Constructor - initializes from a font, its metrics and backup metrics.
     */
    public JavaFontMetrics(Font f, FontMetrics fm, FontMetrics backupfm)
    {
        this.f = f;
        this.fm = fm;
        this.backupfm = backupfm;
        // Vertical metrics and max advance come from fm only, even when widths are measured with
        // backupfm.
        this.ascent = fm.getAscent();
        this.descent = fm.getDescent();
        this.maxascent = fm.getMaxAscent();
        this.maxdescent = fm.getMaxDescent();
        this.maxwidth = fm.getMaxAdvance();
    }
    
    /**
     * Get the ascent, in pixels.
     */
    @Override
    public double getAscent()
    {
        return (double)ascent;
    }
    
    /**
     * Get the descent, in pixels.
     */
    @Override
    public double getDescent()
    {
        return (double)descent;
    }
    
    /**
     * Get the maximum ascent of any glyph in this font.
     *
     * @see #getAscent
     */
    @Override
    public double getMaxAscent()
    {
        return (double)maxascent;
    }

    /**
     * Get the maximum descent of any glyph in this font.
     *
     * @see #getDescent
     */
    @Override
    public double getMaxDescent()
    {
        return (double)maxdescent;
    }

    /**
     * Get the maximum width of any character in this font. In Java this is
     * the maximum character advance.
     */
    @Override
    public double getMaxAdvance()
    {
        return (double)maxwidth;
    }

    /**
     * Get the width of a char in this font.
     *
     * @see #stringAdvance
     */
    @Override
    public double charAdvance(char ch)
    {
        /* IF A FONT CANNOT DISPLAY THE CHARACTER,
         * USE THE BACKUP FONT.
         */

        boolean useBackUpFont = !f.canDisplay(ch);
        
        // A char the primary font cannot display is measured with backupfm, so the width matches
        // the glyph that will be drawn.
        if(useBackUpFont)
        {
            return (double)backupfm.charWidth(ch);
        }
        else
        {
            return (double)fm.charWidth(ch);
        }
    }

    /**
     * Get the width of a string in this font.
     *
     * @see #charAdvance
     */

    @Override
    public double stringAdvance(String str)
    {
        /* IF A FONT CANNOT DISPLAY THE STRING,
         * USE THE BACKUP FONT.
         */
        
        boolean useBackUpFont = (f.canDisplayUpTo(str) != -1);
        // canDisplayUpTo returns -1 only when every char is displayable, so a single missing char
        // measures the whole string with backupfm.
        if(useBackUpFont)
        {
            return (double)backupfm.stringWidth(str);
        }
        else
        {
            return (double)fm.stringWidth(str);    
        }   
    }
}
