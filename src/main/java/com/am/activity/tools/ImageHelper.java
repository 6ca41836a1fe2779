/*
 * Scales an image by nearest neighbour: it copies all ARGB pixels into an array, picks one source
 * pixel for each target pixel by integer division, and builds a new image from the result.
 */
package com.am.activity.tools;

import javax.microedition.lcdui.Image;

/**
 * Image operations that MIDP lacks.
 */
public class ImageHelper {
    private ImageHelper() {
    }

    /**
     * The image scaled to the given size, pixel by pixel (nearest neighbour).
     */
    public static Image scaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Multiplying before dividing keeps the rows exact: scaling 4 rows down to 2 gives y 1
            // times 4 over 2, which is source row 2; y stays below height, so the row stays below
            // sourceHeight.
            int row = y * sourceHeight / height * sourceWidth;
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        // True keeps each pixel's alpha from the source.
        return Image.createRGBImage(scaled, width, height, true);
    }
}
