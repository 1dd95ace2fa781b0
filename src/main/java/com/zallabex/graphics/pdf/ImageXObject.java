package com.zallabex.graphics.pdf;

import com.zallabex.graphics.adobe.AdobeBoolean;
import com.zallabex.graphics.adobe.AdobeDictionary;
import com.zallabex.graphics.adobe.AdobeIndirect;
import com.zallabex.graphics.adobe.AdobeInteger;
import com.zallabex.graphics.adobe.AdobeName;
import com.zallabex.graphics.adobe.AdobeStream;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Represents an image XObject in the PDF file.
 */

final class ImageXObject extends AdobeIndirect {

	private AdobeStream stream;
	private AdobeDictionary dictionary;
	private PdfPage helper;

	private PdfFile pdfFile;
	private String name;

	/*
	 * Creates an RGB image object embedded in the PDF file from ARGB pixel data.
	 * The alpha channel is blended against a white background.
	 */
	public ImageXObject(PdfFile pdfFile, int width, int height, int[] colormap, String name) throws PdfException {
		this.pdfFile = pdfFile;
		this.name = name;
		pdfFile.xref.addObject(this);

		stream = new AdobeStream();
		dictionary = stream.getDictionary();
		super.setObject(stream);

		dictionary.add("Type", new AdobeName("XObject"));
		dictionary.add("Subtype", new AdobeName("Image"));
		dictionary.add("Name", new AdobeName(name));

		stream.addFilter("ASCII85");

		dictionary.add("Interpolate", new AdobeBoolean(pdfFile.imageInterpolation));
		dictionary.add("Width", AdobeInteger.create(width));
		dictionary.add("Height", AdobeInteger.create(height));
		dictionary.add("BitsPerComponent", AdobeInteger.create(8));
		dictionary.add("ColorSpace", new AdobeName("DeviceRGB"));

		// Three bytes per pixel, rows in order of y. colormap must hold at least width * height
		// ARGB values in row-major order.
		byte[] data = new byte[3 * width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int a = (colormap[y * width + x] >> 24) & 0xff;
				int r = (colormap[y * width + x] >> 16) & 0xff;
				int g = (colormap[y * width + x] >> 8) & 0xff;
				int b = (colormap[y * width + x] >> 0) & 0xff;
				// r * alpha + background * (1 - alpha)

				r = (r * a + 255 * (255 - a)) / 255;
				g = (g * a + 255 * (255 - a)) / 255;
				b = (b * a + 255 * (255 - a)) / 255;

				data[3 * (y * width + x) + 0] = (byte) r;
				data[3 * (y * width + x) + 1] = (byte) g;
				data[3 * (y * width + x) + 2] = (byte) b;
			}
		}

		stream.append(data);
	}

	/**
	 * Returns the name of the image, used to identify it on the PDF page.
	 *
	 * @return String The image name.
	 */

	public final String getName() {
		return name;
	}

	/**
	 * Used to write the image XObject to the PDF file.
	 *
	 * @param out The DataOutput sink.
	 * @throws IOException If an error occurs during write.
	 */

	@Override
	public final void put(DataOutput out) throws IOException {
		super.put(out);
		// References are dropped after writing, so getName returns null afterwards.
		stream = null;
		dictionary = null;
		helper = null;
		pdfFile = null;
		name = null;
	}

}
