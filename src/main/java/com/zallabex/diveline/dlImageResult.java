/*
 * Read-only holder for one rendered image together with its DisplayMap, page position, page count
 * and background colour, all set once by the constructor.
 */
package com.zallabex.diveline;

import com.zallabex.display.DisplayMap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class dlImageResult {

    private BufferedImage image;
    private DisplayMap map;
    private Point page;
    private Dimension numPages;
    private Color backgroundColor;

    public dlImageResult(BufferedImage image, DisplayMap map, Point page, Dimension numPages,
                         Color backgroundColor) {
        this.image = image;
        this.map = map;
        this.page = page;
        this.numPages = numPages;
        this.backgroundColor = backgroundColor;
    }

    public BufferedImage getImage() {
        return image;
    }

    public DisplayMap getMap() {
        return map;
    }

    public Point getPage() {
        return page;
    }

    public Dimension getNumPages() {
        return numPages;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Measured from the image itself, so it needs a non-null image and gives its pixel width and
     * height.
     */
    public Dimension actualSize() {
        return new Dimension(image.getWidth(), image.getHeight());
    }
}
