/*
 * Holds the options passed to a CanvasRenderer when it measures or renders a canvas. It is a plain
 * bag of flags, margins and footer text with a getter and setter for each. copy() gives callers
 * their own instance to change. equals compares only part of the state.
 */
package com.zallabex.display;

import com.zallabex.graphics.DiMargins;

public class CanvasParameters
implements Cloneable
{
public CanvasParameters copy(){
	// The clone is shallow, so the copy shares the same DiMargins object as the original. The
	// catch cannot fire, because the class implements Cloneable.
	try { return (CanvasParameters)clone(); } catch( CloneNotSupportedException ex ){ throw new RuntimeException( "bug - CanvasParameters.copy()" ); }
}

/**
 * Only five fields are compared: transparentBackground, reducedPadding, skipHeaders, skipPalette
 * and footerText. Margins, drawSelection, testing, skipButtons and both disable flags are ignored.
 * Footers must first match on being null; a non-null footer is then compared with String.equals,
 * so two null footers count as equal.
 */
public boolean equals( Object object ){
	// --------------------------------------
	// must be our class
	// --------------------------------------
	if( object == null ) return false;
	if( ! (object instanceof CanvasParameters) ) return false;
	CanvasParameters other = (CanvasParameters)object;

	// --------------------------------------
	// do the comparison
	// --------------------------------------
	return( this.transparentBackground == other.transparentBackground && 
		this.reducedPadding == other.reducedPadding &&
		this.skipHeaders == other.skipHeaders &&
		this.skipPalette == other.skipPalette &&
		(this.footerText == null ? true : false) == (other.footerText == null ? true : false) &&
		(footerText == null ? true : footerText.equals(other.footerText) ) );
}

public void setFooterText( String footerText ){
	this.footerText = footerText;
}
public void setTransparentBackground( boolean transparent ){
	this.transparentBackground = transparent;
}
public void setReducedPadding( boolean reduced ){
	this.reducedPadding = reduced;
}
public void setSkipHeaders( boolean skip ){
	this.skipHeaders = skip;
}
public void setSkipPalette( boolean skip ){
	this.skipPalette = skip;
}
public void setSkipButtons( boolean skip ){
	this.skipButtons = skip;
}
public void setDisableScrollMode( boolean disable ){
	this.disableScrollMode = disable;
}
public void setMargins( DiMargins creq_margins ){
	// Stores the caller's object as it is, and copies made by copy() share it too.
	this.margins = creq_margins;
}
public void setDisableZoomMode( boolean disable ){
	this.disableZoomMode = disable;
}
public void setTesting( boolean testing ){
	this.testing = testing;
}
public String getFooterText(){
	return footerText;
}
public boolean getTransparentBackground(){
	return transparentBackground;
}
public boolean getReducedPadding(){
	return reducedPadding;
}
public boolean getSkipHeaders(){
	return skipHeaders;
}
public boolean getSkipPalette(){
	return skipPalette;
}
public boolean getSkipButtons(){
	return skipButtons;
}
public boolean getDisableScrollMode(){
	return disableScrollMode;
}
public boolean getDisableZoomMode(){
	return disableZoomMode;
}
public boolean getTesting(){
	return testing;
}
public DiMargins getMargins(){
	return margins;
}
public boolean getDrawSelection(){
	return drawSelection;
}
public void setDrawSelection( boolean draw_selection ){
	drawSelection = draw_selection;
}

// ------------------------------------------------
// private stuff
// ------------------------------------------------
private boolean transparentBackground = DEFAULT_TRANSPARENT_BACKGROUND;
private boolean reducedPadding = DEFAULT_REDUCED_PADDING;
private boolean skipHeaders = DEFAULT_SKIP_HEADERS;
private boolean skipPalette = DEFAULT_SKIP_PALETTE;
private boolean skipButtons = DEFAULT_SKIP_BUTTONS;
private boolean disableScrollMode = DEFAULT_DISABLE_SCROLL_MODE;
private boolean disableZoomMode = DEFAULT_DISABLE_ZOOM_MODE;
private boolean testing = DEFAULT_TESTING;
/**
 * Null until setMargins is called, and getMargins returns it unchanged.
 */
private DiMargins margins = null;
private boolean drawSelection = DEFAULT_DRAW_SELECTION;
private String footerText = null;

// ------------------------------------------------
// defaults
// ------------------------------------------------
public static final boolean DEFAULT_TRANSPARENT_BACKGROUND = false;
public static final boolean DEFAULT_REDUCED_PADDING = false;
public static final boolean DEFAULT_SKIP_HEADERS = false;
public static final boolean DEFAULT_SKIP_PALETTE = false;
public static final boolean DEFAULT_SKIP_BUTTONS = false;
public static final boolean DEFAULT_DISABLE_SCROLL_MODE = false;
public static final boolean DEFAULT_DISABLE_ZOOM_MODE = false;
public static final boolean DEFAULT_TESTING = false;
/**
 * This is the only default that is true, so a new instance draws the selection and has every other
 * flag off. These static constants exist before any instance does, which is why the field
 * initializers above can read them.
 */
public static final boolean DEFAULT_DRAW_SELECTION = true;
}

/* eof */
