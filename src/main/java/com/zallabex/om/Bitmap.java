/*
 * Decodes a device-independent bitmap into a MemoryImageSource of opaque ARGB pixels. The stream
 * is read from the 40-byte info header onward, with no file header in front. getImageProducer
 * pulls little-endian header fields and then takes one of two paths: 24-bit data as blue-green-red
 * triples, or an 8-bit palette followed by one index byte per pixel. Any other depth returns null.
 * Both paths flip the bottom-up rows and skip per-row padding worked out from the image size
 * divided by the height, and checkedSize keeps every array length within int range.
 */
package com.zallabex.om;

import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

/**
 *  Contains static methods for reading device-independent bitmap (DIB) files.  Only
 *  24-bit (3 bytes per pixel) and 8-bit (palette) images are handled.
 *
 */
public final class Bitmap {
	private static final int HEADER_SIZE = 40;
    
    /** Create an image producer from a bitmap InputStream.
        @param in InputStream containing bitmap data in device-independent format.
     	@return An ImageProducer representing the image, or null if the bit depth is not
     		supported.  This can be passed to the Toolkit's createImage() method to
     		generate an image object.
     	@throws IOException  Thrown if the stream can't be read.
     */
    public static ImageProducer getImageProducer (InputStream in) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        int i;
        
        in.read(header, 0, HEADER_SIZE);
        // Little-endian field at offset 4; for example, bytes 0x20, 0x03, 0x00, 0x00 give a width
        // of 800.
        int width = (   ((header[7] & 0xFF) << 24)   |
                        ((header[6] & 0xFF) << 16)   |
                        ((header[5] & 0xFF) << 8)    |
                        ((header[4] & 0xFF)));
        int height = (  ((header[11] & 0xFF) << 24)   |
                        ((header[10] & 0xFF) << 16)   |
                        ((header[9] & 0xFF) << 8)    |
                        ((header[8] & 0xFF)));
        int bpp = (     ((header[15] & 0xFF) << 8)   |
                        ((header[14] & 0xFF))   );
        int imageLength = (
                        ((header[23] & 0xFF) << 24)   |
                        ((header[22] & 0xFF) << 16)   |
                        ((header[21] & 0xFF) << 8)    |
                        ((header[20] & 0xFF)));
        int colorsUsed = (
                        ((header[35] & 0xFF) << 24)   |
                        ((header[34] & 0xFF) << 16)   |
                        ((header[33] & 0xFF) << 8)    |
                        ((header[32] & 0xFF)));
        
        if (bpp == 24) {	// Bits-Per-Pixel = 24
	        
	        if (width <= 0 || height <= 0 || imageLength < 0) {
	        	throw new IOException("Invalid bitmap header");
	        }
	        // Stored bytes per row minus pixel bytes gives the padding per row. For width 5 with
	        // 16-byte rows, 16 - 15 = 1. Computing in long keeps width * 3 from overflowing.
	        long rowpadLong = (imageLength / height) - ((long) width * 3);
	        if (rowpadLong < 0) {
	        	throw new IOException("Invalid bitmap header");
	        }
	        int rowpad = (int) rowpadLong;
	        
	        int[] pixels = new int[checkedSize((long) height * width)];        
	        
	        byte[] rowArray = new byte[checkedSize(((long) width + rowpad) * 3 * height)];
	        in.readNBytes(rowArray, 0, rowArray.length);
	        
	        int rawPos = 0;
	        int rgb;
	        
	        for (int row = 0; row < height; row++) {
	            // The first stored row becomes the last image row; with height 4, file row 0 lands
	            // at rowBase 3 * width.
	            int rowBase = width * (height - row - 1);	// rows are stored bottom-up
	            
	            for (int col = 0; col < width; col++) {
	                // Each pixel is stored as blue, green, red, so the offsets run in reverse.
	                rgb = ((rowArray[rawPos + 2] & 0xFF) << 16) |   // red
	                        ((rowArray[rawPos + 1] & 0xFF) << 8)  |   // green
	                        (rowArray[rawPos] & 0xFF);                // blue
	                pixels[rowBase + col] = rgb | 0xFF000000;             // alpha
	                
	                rawPos += 3;
	            }
	            rawPos += rowpad;
	        }
	        
	        return new MemoryImageSource(width, height, pixels, 0, width);
	        
        } else if (bpp == 8) {			// Bits-Per-Pixel = 8
        	
        	if (width <= 0 || height <= 0 || imageLength < 0) {
        		throw new IOException("Invalid bitmap header");
        	}
        	
        	int numColors;
        	if (colorsUsed > 0) {
                numColors = colorsUsed;
            } else {
                // A colour count of zero means the full palette, 1 << 8 = 256 entries.
                numColors = 1 << bpp;
            }
            if (numColors > (1 << bpp)) {
            	throw new IOException("Invalid bitmap header");
            }
                        
            if (imageLength == 0) {
                // When the header gives no size, it is rebuilt from rows rounded up to 4 bytes.
                // For width 5: (40 + 31) & ~31 = 64 bits, which is 8 bytes per row, times the
                // height.
                imageLength = checkedSize(((((long) width * bpp + 31) & ~31L) >> 3) * height);
            }
         	
         	// Sized to 256 so that any index byte finds an entry; entries past numColors stay 0.
         	int[] clut = new int[1 << bpp];
         	
         	byte[] clutArray = new byte[numColors * 4];
	        in.read(clutArray, 0, clutArray.length);
	        int rawPos = 0;
	        
	        for (i = 0; i < numColors; i++) {
	            // Palette entries are 4 bytes each, in blue, green, red order, and the fourth byte
	            // is skipped.
	            clut[i] = 0xFF000000 | ((clutArray[rawPos + 2] & 0xFF) << 16) |   // red
	                    			((clutArray[rawPos + 1] & 0xFF) << 8)  |   // green
	                    			(clutArray[rawPos] & 0xFF);                // blue
	            rawPos += 4;
	        }
	        
	        // Here each pixel is one byte, so the padding is the row length minus the width.
	        int rowpad = (imageLength / height) - width;
	        if (rowpad < 0) {
	        	throw new IOException("Invalid bitmap header");
	        }
	        
	        int[] pixels = new int[checkedSize((long) width * height)];         
	        
	        byte[] rowArray = new byte[checkedSize(((long) width + rowpad) * height)];
	        i = 0;
	        in.readNBytes(rowArray, 0, rowArray.length);
	        for (int y = 0; y < height; y++) {
	        	int rowBase = width * (height - y - 1);
	        	for (int x = 0; x < width; x++) {
	                pixels[rowBase + x] = clut[rowArray[i] & 0xFF];
	                i++;
	            }
	            i += rowpad;
	        }
	        
	        return new MemoryImageSource(width, height, pixels, 0, width);
	        
        } else
        	return null;
    }
    
    /**
     * Rejects sizes that are negative or above Integer.MAX_VALUE by throwing IOException. This
     * stops a huge header value from wrapping when cast to int.
     */
    private static int checkedSize(long size) throws IOException {
    	if (size < 0 || size > Integer.MAX_VALUE) {
    		throw new IOException("Invalid bitmap dimensions");
    	}
    	return (int) size;
    }
}
