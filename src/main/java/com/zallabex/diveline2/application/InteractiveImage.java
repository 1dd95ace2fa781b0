package com.zallabex.diveline2.application;

import com.zallabex.display.DisplayMap;
import com.zallabex.display.DisplayMap.MapItem;
import com.zallabex.display.DisplayMap.RectangularShape;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * A rendered window image together with the regions that map areas of the image to items of a displayMap.
 * <p>Each InteractiveImage is related to a displayMap from the rendered trail. The regions
 * are accessed as a flat list by {@link #getRegions()}.
 */
public class InteractiveImage {
    private BufferedImage image;
    private DisplayMap displayMap;

    /**
     * toString dereferences both image and displayMap.
     */
    InteractiveImage(BufferedImage image, DisplayMap displayMap) {
        this.image = image;
        this.displayMap = displayMap;
    }

    /**
     * Returns a debug string describing this InteractiveImage.
     * @return an informal string representation.
     */
    @Override
    public String toString() {
        return "InteractiveImage[" + image.getWidth() + "x" + image.getHeight() + " " + displayMap.getItemCount() + " items" +
                ", dive-keys=[" + StringUtils.join(getDiveKeys(), ",") + "]" +
                "]";
    }

    /**
     * Obtains the image associated with this InteractiveImage.
     * @return the image data.
     */
    public BufferedImage getImage() {
        return image;
    }

    /**
     * Returns the core displayMap on which the InteractiveImage implementation is built.
     * @return the core display map.
     */
    public DisplayMap getCoreDisplayMap() {
        return displayMap;
    }

    /*
     * DiveLine...
     */

    /**
     * Returns the ordered list of dive keys for this InteractiveImage, taken from the core displayMap.
     * <p>The dive values of each region match the dive keys in order.
     * @return the ordered dive keys used to qualify the dive values.
     */
    public String[] getDiveKeys() {
        return displayMap.getDiveKeys();
    }

    /*
     * Regions...
     */

    /**
     * The number of regions associated with this image.
     * @return the displayMap itemCount for this InteractiveImage.
     */
    public int getRegionCount() {
        return displayMap.getItemCount();
    }

    /**
     * Returns the region at the specified index.
     * The returned region is derived from the core displayMap item at the specified index.
     * @param index the index of a region.
     * @return the region at the specified index.
     */
    public Region getRegion(int index) {
        // A new Region is built on every call, and Region does not override equals, so two calls
        // never yield equal objects.
        return new Region(displayMap.getItem(index));
    }

    /**
     * Returns all regions of this InteractiveImage as a flattened list.
     * <p>The returned list contains all regions and therefore has the same size as {@link #getRegionCount()}.
     * The returned list is regenerated every time the method is called.
     * @return the regions associated with the displayMap on which this InteractiveImage is built.
     */
    public List<Region> getRegions() {
        List<Region> result = new ArrayList<Region>();
        for (int i = 0; i < getRegionCount(); i++) {
            result.add(getRegion(i));
        }
        return result;
    }

    /**
     * Returns all regions (as returned by {@link #getRegions()}) which have an
     * equal set of DiveLine dive values.
     * <p>A <code>null</code> or empty param matches a region which has no associated dive values.
     * @param params a set of query values equal to the dive values.
     * @return a non-null list of all the matching regions, possibly empty.
     * @see Region#getDiveValues()
     */
    public List<Region> findRegionsByDiveValues(String... params) {
        // An empty query is turned into null so that it matches regions whose getDiveValues
        // returns null; Arrays.equals(null, empty array) is false.
        if (params != null && params.length == 0)
            params = null;
        List<Region> result = new ArrayList<Region>();
        for (Region region : getRegions()) {
            if (Arrays.equals(region.getDiveValues(), params))
                result.add(region);
        }
        return result;
    }

    public class Region {
        private MapItem item;

        Region(MapItem item) {
            this.item = item;
        }

        @Override
        public String toString() {
            Rectangle box = getBounds();
            String[] dvalues = getDiveValues();
            return "InteractiveImage.Region[" + StringEscapeUtils.escapeJava(getText()) +
                    " " + (isRectangle() ? "rectangle" : "polygons") +
                    ", bounds=(" + box.x + "," + box.y + " " + box.width + "x" + box.height + ")" +
                    (dvalues == null ? "" : ", dive-values=[" + StringUtils.join(dvalues, ",") + "]") +
                    (getUrl() == null ? "" : ", url=" + StringEscapeUtils.escapeJava(getUrl())) +
                    (getDiveLineFile() == null ? "" : ", diveline-file=" + StringEscapeUtils.escapeJava(getDiveLineFile())) +
                    (getWindowReference() == null ? "" : ", window-reference=" + StringEscapeUtils.escapeJava(getWindowReference())) +
                    "]";
        }

        public String getText() {
            return item.getText();
        }

        public String[] getDiveValues() {
            String[] result = item.getDiveValues();
            if (result != null) {
                // A depth of 0 or less leaves the values untouched.
                int fullDepth = item.getDiveDepth();
                if (fullDepth > 0 && result.length != fullDepth) {
                    // truncate the dive-values to the dive depth of the item.
                    result = ArrayUtils.subarray(result, 0, fullDepth);
                }
            }
            return result;
        }

        // link type 1: URL
        public String getUrl() {
            return (item.getLinkType() == 1 ? item.getLink() : null);
        }

        // link type 2: DiveLine file
        public String getDiveLineFile() {
            return (item.getLinkType() == 2 ? item.getLink() : null);
        }

        // link type 3: window reference
        public String getWindowReference() {
            return (item.getLinkType() == 3 ? item.getLink() : null);
        }

        public boolean isRectangle() {
            return (item.getShape() instanceof RectangularShape);
        }

        public int[][] getShapeData() {
            return item.getShape().getPoints();
        }

        /**
         * Returns the bounding box of the shape.
         * @return the smallest bounding box that encloses all points of the shape.
         */
        public Rectangle getBounds() {
            if (isRectangle()) {
                // A rectangle is one point array {x1, y1, x2, y2} with inclusive corners, so
                // (10,20)-(19,29) gives a 10x10 box.
                int[] r = getShapeData()[0];
                return new Rectangle(r[0], r[1], r[2] - r[0] + 1, r[3] - r[1] + 1);
            }

            // loop across all polygons...
            Rectangle result = new Rectangle(0, 0, -1, -1);
            for (int[] poly : getShapeData()) {
                // Polygon points are flat x,y pairs. Each point only extends the box, so points
                // (0,0) and (9,9) give a 9x9 box, unlike the inclusive rectangle form.
                for (int i = 0; i < poly.length; i += 2) {
                    result.add(poly[i], poly[i + 1]);
                }
            }
            return result;
        }
    }
}
