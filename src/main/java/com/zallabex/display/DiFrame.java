/*
 * Frame operations that display code can call without a concrete window class: bounds, size,
 * location, visibility, stacking, focus and cursor, all in AWT geometry and cursor types.
 */
package com.zallabex.display;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public interface DiFrame
{
public void setBounds( Rectangle newBounds );
public void setBounds( int x, int y, int width, int height );
public Rectangle getBounds();
public void setVisible( boolean b );
public boolean isVisible();
public Dimension getSize();
public void toFront();
public void requestFocus();
public void setCursor( Cursor cursor );
public Cursor getCursor();
public Point getLocation();
public void setLocation( Point p );
public void setLocation( int x, int y );
}

/* eof */
