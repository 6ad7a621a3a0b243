/*
 * Callback contract giving the print adapter the image, text and file-name base for a document.
 */
package com.global.utility;

import android.graphics.Bitmap;

public interface DbiPrintDocumentContainer {
    String getText();
    Bitmap getImage();
    String getDocumentName();
}
