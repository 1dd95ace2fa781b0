/*
 * Holds a rectangle by its four edges and writes it as a PDF array in the order left, bottom,
 * right, top, whatever the constructor's argument order.
 */
package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeArray;
import com.zallabex.graphics.adobe.AdobeDouble;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfRectangle extends AdobeArray {
  private double bottom;
  private double left;
  private double top;
  private double right;

  public PdfRectangle(double b, double l, double t, double r) {
    bottom = b;
    top = t;
    left = l;
    right = r;
  }

  public final double getBottom() {
    return bottom;
  }

  public final double getLeft() {
    return left;
  }

  public final double getTop() {
    return top;
  }

  public final double getRight() {
    return right;
  }

  public final double getHeight() {
    return top - bottom;
  }

  public final double getWidth() {
    return right - left;
  }

  @Override
  public final void put(DataOutput out) throws IOException {
    // Clearing first rebuilds the array from the current edges on each put, so repeated writes
    // don't pile up entries.
    clear();
    append(AdobeDouble.create(left));
    append(AdobeDouble.create(bottom));
    append(AdobeDouble.create(right));
    append(AdobeDouble.create(top));
    super.put(out);
  }
}
