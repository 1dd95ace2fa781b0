/*
 * Holds a named set of visual settings for the web UI as a map from property name to a parsed
 * value, and supplies the nested value types that parse and compare those settings. Settings
 * arrive either by copying another skin or by reading a Java properties stream. On that path each
 * value is first resolved through any chain of references to other keys, then parsed by the type
 * its key's suffix selects: Color, Font, Border, Image, Radius or Width, with other keys kept as
 * trimmed strings. Typed getters and setters read and replace entries in the same map, and both
 * load paths finish by calling an overridable change hook. SkinBorder builds on SkinColor, and
 * SkinBorderInstance applies a SkinBorder to chosen sides of a box.
 */
package com.zallabex.webui;

import com.zallabex.graphics.DiColor;
import com.zallabex.webui.exception.WebUIError;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Instances start empty; entries appear only through the load methods and the setters, and a later
 * load overwrites earlier values key by key.
 */
public class WebUISkin
{
  /**
   * Each key constant's value equals its own name, and the ending of that name decides which
   * parser load applies, so a new key must end in the suffix that matches its type.
   */
  public static final String titleBarBackgroundColor      = "titleBarBackgroundColor";
  public static final String titleBarBackgroundImage      = "titleBarBackgroundImage";
  public static final String titleBarTitleForegroundColor = "titleBarTitleForegroundColor";
  public static final String titleBarTitleFont            = "titleBarTitleFont";
  public static final String titleBarButtonForegroundColor = "titleBarButtonForegroundColor";
  public static final String titleBarButtonFont            = "titleBarButtonFont";
  public static final String titleBarLogoImage            = "titleBarLogoImage";
  public static final String logonDialogSplashImage       = "logonDialogSplashImage";
  public static final String aboutDialogSplashImage       = "aboutDialogSplashImage";

  public static final String tabBarScrollRightImage = "tabBarScrollRightImage";
  public static final String tabBarScrollLeftImage  = "tabBarScrollLeftImage";
  public static final String tabBarCloseTitleBarImage = "tabBarCloseTitleBarImage";
  public static final String tabBarOpenTitleBarImage  = "tabBarOpenTitleBarImage";
  public static final String tabBarUnselectedTabBackgroundColor = "tabBarUnselectedTabBackgroundColor";
  public static final String tabBarUnselectedTabForegroundColor = "tabBarUnselectedTabForegroundColor";
  public static final String tabBarSelectedTabForegroundColor   = "tabBarSelectedTabForegroundColor";
  public static final String tabBarTabFont                      = "tabBarTabFont";

  public static final String toolBarClipboardCancelImage = "toolBarClipboardCancelImage";
  public static final String toolBarClipboardForegroundColor = "toolBarClipboardForegroundColor";
  public static final String toolBarClipboardFont = "toolBarClipboardFont";
  public static final String toolBarBackgroundColor = "toolBarBackgroundColor";
  public static final String toolBarBorder = "toolBarBorder";
  public static final String toolBarButtonForegroundColor = "toolBarButtonForegroundColor";
  public static final String toolBarButtonFont = "toolBarButtonFont";

  public static final String locationBarBackgroundColor       = "locationBarBackgroundColor";
  public static final String locationBarForegroundColor       = "locationBarForegroundColor";
  public static final String locationBarHoverForegroundColor  = "locationBarHoverForegroundColor";
  public static final String locationBarBorder                = "locationBarBorder";
  public static final String locationBarSideBarImage          = "locationBarSideBarImage";
  public static final String locationBarArrowImage            = "locationBarArrowImage";
  public static final String locationBarPageLockedImage       = "locationBarPageLockedImage";
  public static final String locationBarPageUnlockedImage     = "locationBarPageUnlockedImage";
  public static final String locationBarPageErrorsImage       = "locationBarPageErrorsImage";

  public static final String mainBackgroundColor = "mainBackgroundColor";
  public static final String mainBackgroundImage = "mainBackgroundImage";

  public static final String windowBackgroundColor      = "windowBackgroundColor";
  public static final String windowBackgroundImage      = "windowBackgroundImage";
  public static final String windowTitleBackgroundColor = "windowTitleBackgroundColor";
  public static final String windowTitleForegroundColor = "windowTitleForegroundColor";
  public static final String windowTitleFont = "windowTitleFont";
  public static final String windowBorder    = "windowBorder";
  public static final String windowForegroundColor = "windowForegroundColor";

  public static final String consoleBackgroundColor      = "consoleBackgroundColor";
  public static final String consoleBackgroundImage      = "consoleBackgroundImage";
  public static final String consoleTitleBackgroundColor = "consoleTitleBackgroundColor";
  public static final String consoleTitleForegroundColor = "consoleTitleForegroundColor";
  public static final String consoleTitleFont = "consoleTitleFont";
  public static final String consoleBorder    = "consoleBorder";
  public static final String consoleForegroundColor = "consoleForegroundColor";

  public static final String consoleTabFont                      = "consoleTabFont";
  public static final String consoleUnselectedTabBackgroundColor = "consoleUnselectedTabBackgroundColor";
  public static final String consoleUnselectedTabForegroundColor = "consoleUnselectedTabForegroundColor";
  public static final String consoleTabBorder                    = "consoleTabBorder";
  public static final String consoleSmallBlankImage              = "consoleSmallBlankImage";

  public static final String sideBarAddPageImage              = "sideBarAddPageImage";
  public static final String sideBarBackgroundColor           = "sideBarBackgroundColor";
  public static final String sideBarBackgroundImage           = "sideBarBackgroundImage";
  public static final String sideBarTitleBackgroundColor      = "sideBarTitleBackgroundColor";
  public static final String sideBarTitleForegroundColor      = "sideBarTitleForegroundColor";
  public static final String sideBarTitleFont                 = "sideBarTitleFont";
  public static final String sideBarBorder                    = "sideBarBorder";
  public static final String sideBarParentPageBackgroundColor = "sideBarParentPageBackgroundColor";
  public static final String sideBarCurrentPageGroupBackgroundColor = "sideBarCurrentPageGroupBackgroundColor";
  public static final String sideBarCurrentPageBackgroundColor = "sideBarCurrentPageBackgroundColor";
  public static final String sideBarChildPageBulletImage       = "sideBarChildPageBulletImage";
  public static final String sideBarPinImage                   = "sideBarPinImage";
  public static final String sideBarPageForegroundColor       = "sideBarPageForegroundColor";
  public static final String sideBarPageFont                  = "sideBarPageFont";

  public static final String dialogCloseImage            = "dialogCloseImage";
  public static final String dialogBackgroundColor       = "dialogBackgroundColor";
  public static final String dialogBackgroundImage       = "dialogBackgroundImage";
  public static final String dialogTitleBackgroundColor  = "dialogTitleBackgroundColor";
  public static final String dialogTitleForegroundColor  = "dialogTitleForegroundColor";
  public static final String dialogTitleFont             = "dialogTitleFont";
  public static final String dialogBorder                = "dialogBorder";
  public static final String dialogForegroundColor       = "dialogForegroundColor";

  public static final String splitterColor   = "splitterColor";
  public static final String scrollbarBackgroundColor = "scrollbarBackgroundColor";
  public static final String scrollbarThumbColor      = "scrollbarThumbColor";
  public static final String scrollbarThumbHoverColor = "scrollbarThumbHoverColor";
  public static final String scrollbarUpImage         = "scrollbarUpImage";
  public static final String scrollbarLeftImage       = "scrollbarLeftImage";
  public static final String scrollbarRightImage      = "scrollbarRightImage";
  public static final String scrollbarDownImage       = "scrollbarDownImage";

  public static final String portletMaximizeImage = "portletMaximizeImage";
  public static final String portletMinimizeImage = "portletMinimizeImage";
  public static final String portletRestoreImage = "portletRestoreImage";

  /**
   * Names ending in BorderColor are parsed as colors, not borders, because load tests the Color
   * suffix before the Border suffix.
   */
  public static final String portletUnlockedBorderColor = "portletUnlockedBorderColor";
  public static final String portletHighlightBorderColor = "portletHighlightBorderColor";

  public static final String portletBackgroundColor      = "portletBackgroundColor";
  public static final String portletBackgroundImage      = "portletBackgroundImage";
  public static final String portletBackgroundBorder     = "portletBackgroundBorder";
  public static final String portletForegroundColor      = "portletForegroundColor";
  public static final String portletUnlockedResizeImage = "portletUnlockedResizeImage";
  public static final String portletHighlightHoverColor = "portletHighlightHoverColor";

  public static final String portletMeasuresOddRowColor      = "portletMeasuresOddRowColor";
  public static final String portletMeasuresEvenRowColor     = "portletMeasuresEvenRowColor";
  public static final String portletMeasuresCellFont         = "portletMeasuresCellFont";
  public static final String portletMeasuresCellColor        = "portletMeasuresCellColor";
  public static final String portletMeasuresHeaderFont       = "portletMeasuresHeaderFont";
  public static final String portletMeasuresHeaderColor      = "portletMeasuresHeaderColor";
  public static final String portletMeasuresTotalFont        = "portletMeasuresTotalFont";
  public static final String portletMeasuresTotalColor       = "portletMeasuresTotalColor";

  public static final String portletQuickviewLabelFont       = "portletQuickviewLabelFont";
  public static final String portletQuickviewLabelColor      = "portletQuickviewLabelColor";
  public static final String portletQuickviewValueFont       = "portletQuickviewValueFont";
  public static final String portletQuickviewValueColor      = "portletQuickviewValueColor";

  public static final String portletMarkerQuickviewLabelFont  = "portletMarkerQuickviewLabelFont";
  public static final String portletMarkerQuickviewLabelColor = "portletMarkerQuickviewLabelColor";
  public static final String portletMarkerQuickviewValueFont  = "portletMarkerQuickviewValueFont";
  public static final String portletMarkerQuickviewValueColor = "portletMarkerQuickviewValueColor";

  public static final String portletBorderBackgroundColor      = "portletBorderBackgroundColor";
  public static final String portletBorderBackgroundImage      = "portletBorderBackgroundImage";
  public static final String portletBorderTitleBackgroundColor = "portletBorderTitleBackgroundColor";
  public static final String portletBorderTitleForegroundColor = "portletBorderTitleForegroundColor";
  public static final String portletBorderTitleFont            = "portletBorderTitleFont";
  public static final String portletBorderBorder               = "portletBorderBorder";
  public static final String portletBorderForegroundColor      = "portletBorderForegroundColor";

  public static final String tabularCellBorder                = "tabularCellBorder";
  public static final String tabularCellThickBorder           = "tabularCellThickBorder";
  public static final String tabularCellForegroundColor       = "tabularCellForegroundColor";
  public static final String tabularCellFont                  = "tabularCellFont";
  public static final String tabularCellBackgroundColor       = "tabularCellBackgroundColor";
  public static final String tabularCellBackgroundImage       = "tabularCellBackgroundImage";
  public static final String tabularHeaderCellFont            = "tabularHeaderCellFont";
  

  public static final String tabularDimensionCellForegroundColor = "tabularDimensionCellForegroundColor";
  public static final String tabularDimensionCellBackgroundColor = "tabularDimensionCellBackgroundColor";
  public static final String tabularDimensionCellBackgroundImage = "tabularDimensionCellBackgroundImage";
  public static final String tabularSelectedCellForegroundColor  = "tabularSelectedCellForegroundColor";
  public static final String tabularSelectedCellBackgroundColor  = "tabularSelectedCellBackgroundColor";

  public static final String contextMenuButtonImage = "contextMenuButtonImage";

  public static final String menuBorder          = "menuBorder";
  public static final String menuBackgroundColor = "menuBackgroundColor";
  public static final String menuForegroundColor = "menuForegroundColor";
  public static final String menuHoverBackgroundColor = "menuHoverBackgroundColor";
  public static final String menuHoverForegroundColor = "menuHoverForegroundColor";

  /**
   * Sixteen palette entries, each parsed as a SkinColor on load because every name ends in Color.
   */
  public static final String graphPalette1Color   = "graphPalette1Color";
  public static final String graphPalette2Color   = "graphPalette2Color";
  public static final String graphPalette3Color   = "graphPalette3Color";
  public static final String graphPalette4Color   = "graphPalette4Color";
  public static final String graphPalette5Color   = "graphPalette5Color";
  public static final String graphPalette6Color   = "graphPalette6Color";
  public static final String graphPalette7Color   = "graphPalette7Color";
  public static final String graphPalette8Color   = "graphPalette8Color";
  public static final String graphPalette9Color   = "graphPalette9Color";
  public static final String graphPalette10Color   = "graphPalette10Color";
  public static final String graphPalette11Color   = "graphPalette11Color";
  public static final String graphPalette12Color   = "graphPalette12Color";
  public static final String graphPalette13Color   = "graphPalette13Color";
  public static final String graphPalette14Color   = "graphPalette14Color";
  public static final String graphPalette15Color   = "graphPalette15Color";
  public static final String graphPalette16Color   = "graphPalette16Color";
  
  
  /**
   * Plain identifier for callers; neither load method touches it, so copying another skin keeps
   * this skin's id.
   */
  protected String _id;
  /**
   * Values are SkinColor, SkinFont, SkinBorder, SkinImage, SkinPixels or String, depending on how
   * each entry was stored; the typed getters cast without checking.
   */
  protected Map<String,Object> _properties = new HashMap<String,Object>();

  /**
   * Empties the map without calling onChanged and leaves the id unchanged.
   */
  public void clear()
  {
    _properties.clear();
  }

  public String getId()
  {
    return _id;
  }

  public void setId( String id )
  {
    _id = id;
  }

  /**
   * Merges the other skin's entries over this one: keys present in both take the other skin's
   * value, and keys only here are kept. putAll copies references, so both skins then share the
   * same value objects.
   */
  public void load( WebUISkin skin )
  {
    _properties.putAll( skin._properties );

    onChanged();
  }

  /**
   * Reads key=value pairs with Properties.load, resolves each value and stores it parsed by its
   * key's suffix. A parse failure throws WebUIError out of the loop, leaving entries parsed before
   * it in the map and onChanged uncalled.
   */
  public void load( InputStream in ) throws IOException, WebUIError
  {
    Properties p = new Properties();

    p.load( in );

    final Enumeration e = p.propertyNames();

    while ( e.hasMoreElements() )
    {
      final String name = (String)e.nextElement();

      Object o = p.get( name );

      if ( o == null )
        continue;

      if ( o instanceof String )
      {
        // Trimmed because Properties keeps trailing spaces in a value, which would otherwise break
        // the exact-match patterns and reference lookups.
        String s = ((String)o).trim();

        // Created fresh for each key, so the cycle check covers only the chain that starts from
        // this key's value.
        Set<String> visited = new HashSet<String>();

        // follow values that name other properties
        while ( (o = p.get( s )) != null && o instanceof String )
        {
          // A repeated name means the chain loops. Trace a=b and b=a for key a: s starts as b, b
          // is recorded and s becomes a, then a is recorded and s becomes b, and meeting b again
          // raises the exception. The key itself is not seeded, so a loop back to it is caught one
          // step later.
          if ( visited.contains( s ) )
            throw WebUIError.skinCircularReferenceException( s );

          visited.add( s );

          // The chain stops at the first value that is not itself a key; with a=b and
          // b=rgb(1,2,3), key a ends with s equal to rgb(1,2,3). Any value that happens to equal a
          // key name is followed as a reference.
          s = ((String)o).trim();
        }

        // Suffix tests run in this order and the first match wins: portletUnlockedBorderColor
        // becomes a SkinColor, toolBarBorder a SkinBorder, and a key with none of these endings
        // keeps the resolved string. The test is case-sensitive.
        if ( name.endsWith( "Color" ) )
          _properties.put( name, SkinColor.parseColor( name, s ) );
        else
        if ( name.endsWith( "Font" ) )
          _properties.put( name, SkinFont.parseFont( name, s ) );
        else
        if ( name.endsWith( "Border" ) )
          _properties.put( name, SkinBorder.parseBorder( name, s ) );
        else
        if ( name.endsWith( "Image" ) )
          _properties.put( name, SkinImage.parseImage( name, s ) );
        else
        if ( name.endsWith( "Radius" ) || name.endsWith("Width") )
          _properties.put( name, SkinPixels.parsePixels( name, s ) );
        else
          _properties.put( name, s );
      }
    }

    onChanged();
  }

  /**
   * Read-only view over the live key set: later loads and setters show through it, and attempts to
   * change it throw UnsupportedOperationException.
   */
  public Set<String> getPropertyNames()
  {
    return Collections.unmodifiableSet( _properties.keySet() );
  }

  /**
   * Read-only live view of the whole map; the values are the stored objects themselves.
   */
  public Map<String,Object> getMap()
  {
    return Collections.unmodifiableMap( _properties );
  }

  /**
   * Returns null for an absent key and throws ClassCastException when the key holds another type,
   * for example a string kept under a name without the Color suffix.
   */
  public SkinColor getColor( String name )
  {
    return (SkinColor)_properties.get( name );
  }

  /**
   * Same lookup and cast rules as getColor, for SkinFont values.
   */
  public SkinFont getFont( String name )
  {
    return (SkinFont)_properties.get( name );
  }

  /**
   * Same lookup and cast rules as getColor, for SkinBorder values.
   */
  public SkinBorder getBorder( String name )
  {
    return (SkinBorder)_properties.get( name );
  }

  /**
   * Same lookup and cast rules as getColor, for SkinImage values.
   */
  public SkinImage getImage( String name )
  {
    return (SkinImage)_properties.get( name );
  }

  /**
   * Replaces or adds the entry directly; unlike the load methods, the setters do not call
   * onChanged, and a null value is stored as given.
   */
  public void setColor( String name, SkinColor color )
  {
    _properties.put( name, color );
  }

  public void setFont( String name, SkinFont font )
  {
    _properties.put( name, font );
  }

  public void setBorder( String name, SkinBorder border )
  {
    _properties.put( name, border );
  }

  public void setImage( String name, SkinImage image )
  {
    _properties.put( name, image );
  }

  /**
   * Empty hook run at the end of each load that completes; a subclass overrides it to react to the
   * new values.
   */
  protected void onChanged()
  {
  }

  /**
   * Wraps an image reference string exactly as written in the skin.
   */
  public static class SkinImage
  {
    /**
     * CSS keywords that stand for an image value without a URL.
     */
    public static final Set<String> NON_URL_CSS_IMAGE_VALUES = new HashSet<String>( Arrays.asList("none","initial","inherit") ); 
    
    /**
     * Captures the whole value; since dot does not match line terminators, only single-line values
     * pass.
     */
    private static Pattern imageNamePattern = Pattern . compile( "(.*)" );
    private String imageName;

    /**
     * Rejecting null here lets equals and hashCode use imageName without checks.
     */
    public SkinImage( String imageName )
    {
      if ( imageName == null )
        throw new IllegalArgumentException( "null image name" );

      this . imageName = imageName;
    }

    public String getImage()
    {
      return imageName;
    }

    /**
     * True only for an exact, case-sensitive match, so None or INHERIT return false.
     */
    public boolean isNonUrlCssValue() {
      return NON_URL_CSS_IMAGE_VALUES.contains(imageName);
    }
    
    /**
     * Any single-line value is kept unchanged; a value containing a line break fails the match and
     * raises skinParseException with the key name and text.
     */
    public static SkinImage parseImage( String name, String value ) throws WebUIError
    {
      Matcher matcher = imageNamePattern . matcher( value );

      if ( matcher . matches() )
      {
        String imageName = matcher . group( 1 );

        return new SkinImage( imageName );
      }
      else
        throw WebUIError . skinParseException( name, value );
    }

    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinImage) )
        return false;

      SkinImage image = (SkinImage)o;

      return image . imageName . equals( imageName );
    }

    public int hashCode()
    {
      return imageName . hashCode();
    }
  }

  /**
   * RGB color with alpha and a CSS important flag; channels must be 0 to 255 and alpha 0.0 to 1.0,
   * enforced in the main constructor.
   */
  public static class SkinColor
  {
    /**
     * Digits only, with optional spaces and any letter case, so RGB( 10 , 20 , 30 ) matches while
     * percentages or hex forms do not.
     */
    private static Pattern rgbPattern = Pattern . compile( "rgb\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)", Pattern . CASE_INSENSITIVE );
    /**
     * The alpha group needs a leading digit: 0.5 and 1 match, .5 does not.
     */
    private static Pattern rgbaPattern = Pattern . compile( "rgba\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+\\.?\\d*)\\s*\\)", Pattern . CASE_INSENSITIVE );

    private int red;
    private int green;
    private int blue;
    private double alpha;
    /**
     * Set when the source text carried !important.
     */
    private boolean important;

    /**
     * Main constructor that the other three reach: the alpha form passes important false, and the
     * three-channel form passes alpha 1.0.
     */
    public SkinColor( int r, int g, int b, double alpha, boolean important )
    {
      if ( r < 0 || r > 255 )
        throw new IllegalArgumentException( "invalid color value " + r );

      if ( g < 0 || g > 255 )
        throw new IllegalArgumentException( "invalid color value " + g );

      if ( b < 0 || b > 255 )
        throw new IllegalArgumentException( "invalid color value " + b );

      if ( alpha < 0.0 || alpha > 1.0 )
      	  throw new IllegalArgumentException( "invalid alpha value " + alpha );

      red   = r;
      green = g;
      blue  = b;

      this.alpha = alpha;
      this.important = important;
    }
    
    public SkinColor( int r, int g, int b, double alpha )
    {
    	this( r, g, b, alpha, false );
    }

    /**
     * Goes through the three-channel form, so alpha is 1.0, then overwrites the false important
     * flag set there.
     */
    public SkinColor( int r, int g, int b, boolean important )
    {
    	this( r, g, b );
    	this . important = important;
    }
    
    public SkinColor( int r, int g, int b )
    {
    	this( r, g, b, 1.0 );
    }

    public int getR()
    {
      return red;
    }

    public int getG()
    {
      return green;
    }

    public int getB()
    {
      return blue;
    }

    public double getA() {
        return alpha;
    }

    public boolean getImportant() {
    	  return important;
    }    
    
    /**
     * Carries only the three channels; alpha and the important flag are dropped.
     */
    public DiColor getDiColor() {
    	return new DiColor(red,green,blue);
    }

    /**
     * Removes every !important marker and trims before matching. Trace rgb(10, 20, 30) !important:
     * imp becomes true, value becomes rgb(10, 20, 30), the rgb pattern matches and the result is
     * opaque with important set. A channel over 255 parses as an int and then fails in the
     * constructor with IllegalArgumentException rather than WebUIError.
     */
    public static SkinColor parseColor( String name, String value ) throws WebUIError
    {
      boolean imp = false;
    	
      if ( value != null && value.contains("!important") ) {
	  imp = true;
	  value = value.replaceAll("!important","").trim();
      }
      
      Matcher rgbMatcher = rgbPattern . matcher( value );
      Matcher rgbaMatcher = rgbaPattern . matcher( value );

      // rgb is tried first; it cannot match an rgba string because the pattern needs a parenthesis
      // right after rgb.
      if ( rgbMatcher . matches() )
      {
        try
        {
          // A digit run too long for int makes parseInt throw NumberFormatException, which is
          // rethrown as skinParseException.
          int r = Integer.parseInt( rgbMatcher . group( 1 ) );
          int g = Integer.parseInt( rgbMatcher . group( 2 ) );
          int b = Integer.parseInt( rgbMatcher . group( 3 ) );

          return new SkinColor( r, g, b, imp );
        }
        catch ( NumberFormatException e )
        {
          throw WebUIError . skinParseException( name, value, e );
        }
      }
      else
      if ( value.equalsIgnoreCase("transparent") ) {
  	          // transparent, in any letter case, becomes black with alpha 0.0.
  	          return new SkinColor(0,0,0,0.0, imp);
      }
      else
      if ( rgbaMatcher . matches() )
      {
        try
        {
          int r = Integer.parseInt( rgbaMatcher . group( 1 ) );
          int g = Integer.parseInt( rgbaMatcher . group( 2 ) );
          int b = Integer.parseInt( rgbaMatcher . group( 3 ) );
          // An alpha above 1.0, such as 1.5, parses here but is rejected by the constructor's
          // range check.
          double a = Double.parseDouble( rgbaMatcher . group( 4 ) );

          return new SkinColor( r, g, b, a, imp );
        }
        catch ( NumberFormatException e )
        {
          throw WebUIError . skinParseException( name, value, e );
        }
      }
      else
      {
        throw WebUIError . skinParseException( name, value );
      }
    }

    /**
     * Compares red, green and blue only, so colors that differ just in alpha or the important flag
     * are equal.
     */
    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinColor) )
        return false;

      SkinColor color = (SkinColor)o;

      return ( color . red   == red   &&
               color . green == green &&
               color . blue  == blue );
    }
    
    /**
     * Packs the channels into one int, matching what equals compares; rgb(1,2,3) gives 65536 + 512
     * + 3 = 66051, and each channel triple gets its own hash.
     */
    public int hashCode() 
    {
    	int hash = 0;
    	
    	hash += (red << 16);
    	hash += (green << 8);
    	hash += blue;
    	
    	return hash;
    }
  }

  /**
   * Font with an ordered list of face names, a bit set of style flags and a size string such as
   * 12px.
   */
  public static class SkinFont
  {
    /**
     * Splits a trailing number with an optional pt or px unit from the rest; the empty third
     * alternative lets a bare number match, which parseFont then gives px.
     */
    private static Pattern sizePattern = Pattern . compile( "(.*?)\\s+(\\d+(?:.\\d+)?\\s*(?:pt|px|))", Pattern.CASE_INSENSITIVE );
    /**
     * Matches one trailing style word at a time; parseFont loops to strip several.
     */
    private static Pattern stylePattern = Pattern . compile( "(.*?)\\s+(plain|bold|italic|smallcaps)", Pattern.CASE_INSENSITIVE );

    /**
     * Flags are OR-ed together, so bold plus italic gives 0x03.
     */
    public static final int STYLE_BOLD = 0x01;
    public static final int STYLE_ITALIC = 0x02;
    public static final int STYLE_SMALLCAPS = 0x04;

    private String[] faces;
    private int style;
    private String size;

    /**
     * Stores the array itself, not a copy, and leaves style unchecked; faces must be non-empty and
     * size non-null.
     */
    public SkinFont( String[] faces, int style, String size )
    {
      if ( faces == null )
        throw new IllegalArgumentException( "null font face array" );

      if ( faces . length == 0 )
        throw new IllegalArgumentException( "no font face specified" );

      if ( size == null )
        throw new IllegalArgumentException( "invalid font size " + size );

      this . faces = faces;
      this . style = style;
      this . size = size;
    }

    public String[] getFaces()
    {
      return faces;
    }

    public int getStyle()
    {
      return style;
    }

    public String getSize()
    {
      return size;
    }

    /**
     * Parses from the right: size, then style words, then the comma-separated faces. Trace Arial,
     * sans-serif italic bold 12: the size match leaves Arial, sans-serif italic bold with size 12,
     * which gains px; the style loop strips bold then italic for style 0x03; the split yields
     * Arial and sans-serif. Without a trailing size the 11px default stays.
     */
    public static SkinFont parseFont( String name, String value ) throws WebUIError
    {
      String size = "11px";

      Matcher matcher = sizePattern . matcher( value );

      if ( matcher . matches() )
      {
        try
        {
          value = matcher . group( 1 );

          String s;
          if ( (s = matcher . group( 2 )) != null )
          {
            // Lowercased so 12PT is stored as 12pt; a number with no unit gets px appended.
            size = s . toLowerCase();
            if ( size.indexOf("pt") < 0 && size.indexOf("px") < 0 )
              size += "px";
          }
        }
        catch ( NumberFormatException e )
        {
          throw WebUIError . skinParseException( name, value, e );
        }
      }

      int style = 0;

      // plain is matched and removed but sets no flag; the loop ends once the text no longer ends
      // in a space-separated style word.
      while ( (matcher = stylePattern . matcher( value )) != null && matcher . matches() )
      {
        value = matcher . group( 1 );

        final String style_name = matcher . group( 2 );

        if ( style_name . equalsIgnoreCase( "bold" ) ) style |= SkinFont.STYLE_BOLD;
        if ( style_name . equalsIgnoreCase( "italic" ) ) style |= SkinFont.STYLE_ITALIC;
        if ( style_name . equalsIgnoreCase( "smallcaps" ) ) style |= SkinFont.STYLE_SMALLCAPS;
      }

      // Commas with any surrounding spaces separate faces, kept in written order.
      String[] faces = value . split( "\\s*,\\s*" );

      return new SkinFont( faces, style, size );
    }

    /**
     * Style, size and the faces in order must all match.
     */
    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinFont) )
        return false;

      SkinFont font = (SkinFont)o;

      if ( font . style != style || !font . size . equals( size ) || font . faces . length != faces . length )
        return false;

      for ( int i = 0 ; i < faces . length ; i++ )
        if ( !faces[i] . equals( font . faces[i] ) )
          return false;

      return true;
    }

    /**
     * Summing face hashes ignores order, which still keeps equal fonts hashing alike because
     * equals is the stricter test.
     */
    public int hashCode()
    {
      int hash = 0;

      for ( int i = 0 ; i < faces.length ; ++i )
        hash += faces[i].hashCode();

      return hash + style + size.hashCode();
    }
  }

  /**
   * Border given as pixel width, a style word and an rgb color, in the shorthand order width,
   * style, color.
   */
  public static class SkinBorder
  {
    /**
     * All three parts are optional but must appear in that order; the color part accepts only the
     * plain rgb(...) form, not rgba or transparent.
     */
    private static Pattern borderPattern = Pattern . compile( "(\\d+)?\\s*([a-z]+)?\\s*(rgb\\s*\\(\\s*\\d+\\s*,\\s*\\d+\\s*,\\s*\\d+\\s*\\))?", Pattern . CASE_INSENSITIVE );

    private int width;
    private String style;
    private SkinColor color;

    /**
     * Width must be non-negative and color non-null; the style word is stored as given.
     */
    public SkinBorder( int width, String style, SkinColor color )
    {
      if ( width < 0 )
        throw new IllegalArgumentException( "invalid width " + width );

      if ( color == null )
        throw new IllegalArgumentException( "null color" );

      this . width = width;
      this . style = style;
      this . color = color;
    }

    public int getWidth()
    {
      return width;
    }

    public String getStyle()
    {
      return style;
    }

    public SkinColor getColor()
    {
      return color;
    }

    /**
     * Wraps this border with per-side flags; several instances can share one border.
     */
    public SkinBorderInstance getInstance( boolean top, boolean left, boolean bottom, boolean right )
    {
      return new SkinBorderInstance( top, left, bottom, right, this );
    }

    /**
     * Missing parts take defaults of width 1, style solid and opaque black. Trace 2 dashed
     * rgb(255, 0, 0): width 2, style dashed, color red, while dotted alone gives a 1-pixel dotted
     * black border. The color text goes through SkinColor.parseColor, so its errors surface as
     * that method raises them.
     */
    public static SkinBorder parseBorder( String name, String value ) throws WebUIError
    {
      Matcher m = borderPattern . matcher( value );

      if ( m . matches() )
      {
        try
        {
          String width_text = m . group( 1 );
          String style_text = m . group( 2 );
          String color_text = m . group( 3 );

          int width = 1;
          SkinColor color = new SkinColor( 0, 0, 0 );
          String style = "solid";

          if ( width_text != null )
            width = Integer . parseInt( width_text );

          if ( color_text != null )
            color = SkinColor . parseColor( name, color_text );

          if ( style_text != null )
            style = style_text;

          return new SkinBorder( width, style, color );
        }
        catch ( NumberFormatException e )
        {
          throw WebUIError . skinParseException( name, value, e );
        }
      }

      throw WebUIError . skinParseException( name, value );
    }

    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinBorder) )
        return false;

      SkinBorder border = (SkinBorder)o;

      // Equal when width, style text and color channels match; hashCode uses width and color, a
      // subset of these, so equal borders hash alike.
      return ( border . width == width &&
               border . style . equals( style ) &&
               border . color . equals( color ) );
    }

    public int hashCode()
    {
      return width + color.hashCode();
    }
  }

  /**
   * Applies one SkinBorder to a chosen set of box sides; sides not selected report width 0.
   */
  public static class SkinBorderInstance
  {
    private boolean top;
    private boolean left;
    private boolean bottom;
    private boolean right;
    private SkinBorder border;

    public SkinBorderInstance( boolean top, boolean left, boolean bottom, boolean right, SkinBorder border )
    {
      if ( border == null )
        throw new IllegalArgumentException( "null border" );

      this . top = top;
      this . left = left;
      this . bottom = bottom;
      this . right = right;
      this . border = border;
    }

    /**
     * With a 2-pixel border and only top and bottom set, top and bottom give 2 while left and
     * right give 0.
     */
    public int getTopWidth()
    {
      return top ? border . getWidth() : 0;
    }

    public int getLeftWidth()
    {
      return left ? border . getWidth() : 0;
    }

    public int getBottomWidth()
    {
      return bottom ? border . getWidth() : 0;
    }

    public int getRightWidth()
    {
      return right ? border . getWidth() : 0;
    }

    public SkinColor getColor()
    {
      return border . getColor();
    }

    public String getStyle()
    {
      return border . getStyle();
    }

    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinBorderInstance) )
        return false;

      SkinBorderInstance instance = (SkinBorderInstance)o;

      return instance.top    == top &&
             instance.right  == right &&
             instance.bottom == bottom &&
             instance.left   == left && instance.border.equals(border);
    }

    /**
     * Each side adds a different power of two (top 1, right 2, bottom 4, left 8), so different
     * side sets over the same border get different hashes.
     */
    public int hashCode()
    {
      return border.hashCode() + (top?1:0) + (left?8:0) + (bottom?4:0) + (right?2:0);
    }
  }

  /**
   * Non-negative whole pixel count, used by load for keys ending in Radius or Width.
   */
  public static class SkinPixels
  {
    private int width;

    public SkinPixels( int width )
    {
      if ( width < 0 )
        throw new IllegalArgumentException( "invalid width " + width );

      this . width = width;
    }

    public int getWidth()
    {
      return width;
    }

    /**
     * Expects a bare integer: 4 parses, while 4px throws NumberFormatException and becomes
     * skinParseException. Null yields the default 1, and a negative number such as -3 fails in the
     * constructor with IllegalArgumentException.
     */
    public static SkinPixels parsePixels( String name, String value ) throws WebUIError
    {
      try
      {
        int width = 1;

        if ( value != null )
          width = Integer . parseInt( value );

        return new SkinPixels( width );
      }
      catch ( NumberFormatException e )
      {
        throw WebUIError . skinParseException( name, value, e );
      }
    }

    public boolean equals( Object o )
    {
      if ( !(o instanceof SkinPixels) )
        return false;

      SkinPixels pixels = (SkinPixels)o;

      return ( pixels . width == width );
    }

    public int hashCode()
    {
      return width;
    }
  }
}
