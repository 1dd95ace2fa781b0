package com.zallabex.graphics.java;

/**
 * A small class used to pass parameters to the JavaCanvas
 * and the PrintJobCanvas.
 */

public class JavaCanvasParameters
{
    /**
     * Antialiasing defaults to on, so fresh parameters give smoothed drawing unless turned off.
     */
    private boolean antialiasing = true;
    
    /**
     * Sets the antialiasing flag on the JavaCanvas.
     */
    public void setAntialiasing(boolean antialiasing)
    {
        this.antialiasing = antialiasing;
    }

    /**
     * Returns whether antialiasing is on.
     */
    public boolean getAntialiasing()
    {
        return antialiasing;
    }
}
