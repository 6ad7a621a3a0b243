/*
 * Mutable holder for original and scaled image sizes plus scaling values.
 */
package com.global.utility;

public class ImageDimension {
    public int originalWidth;
    public int originalHeight;
    public int scaledWidth;
    public int scaledHeight;
    public float scaleFactor;
    public int sampleSize;
}
