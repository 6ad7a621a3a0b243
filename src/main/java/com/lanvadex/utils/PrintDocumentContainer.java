/*
 * Supplies the name, text and image that PrintDocumentAdapterEx prints.
 */
package com.lanvadex.utils;

import android.graphics.Bitmap;

public interface PrintDocumentContainer {
    String getDocumentName();

    String getText();

    Bitmap getImage();
}
