/*
 * Hands an existing file to the Android print framework as one document, without rendering it. The
 * framework calls onLayout first, which answers with fixed document info, and then onWrite, which
 * streams the bytes of the file named at construction into the descriptor the framework supplies.
 * fileToPrint, set once in the constructor, is the only state the two calls share.
 */
package com.global.utility;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DbiPrintPdfDocumentAdapter extends PrintDocumentAdapter {

    public static final String CLASS_TAG = DbiPrintPdfDocumentAdapter.class.getSimpleName();
    private String fileToPrint = null;

    public DbiPrintPdfDocumentAdapter(String fileToPrint) {
        this.fileToPrint = fileToPrint;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        // A layout that is already cancelled is reported as such, and no document info is built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            try {
                computePageCount(newAttributes);
                // The info has a fixed output name and the document content type, but it sets no
                // page count.
                PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("print_output.pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                // Passing true reports that the layout changed since the previous one.
                callback.onLayoutFinished(pdi, true);
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private int computePageCount(android.print.PrintAttributes attributes) {
        int count = 5;
        int itemsPerPage = 4;

        // Four items fit a portrait page, and any size that is not portrait allows six.
        if (attributes != null) {
            PrintAttributes.MediaSize paperSize = attributes.getMediaSize();
            if (!paperSize.isPortrait())
                itemsPerPage = 6;
        }
        count = (int) Math.ceil(count / itemsPerPage);
        return count;
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(fileToPrint);
            output = new FileOutputStream(destination.getFileDescriptor());

            byte[] buf = new byte[1024];
            int bytesRead;

            // Copies in 1024-byte chunks until read returns -1 at end of file, so the bytes pass
            // through unchanged.
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            // Reports all pages as written, whatever ranges were asked for in pages.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

        } catch (FileNotFoundException ee) {
            // A missing or unopenable path ends up here, and its message goes back to the
            // framework as the failure reason.
            LogUtility.printErrorMessage(CLASS_TAG, ee);
            callback.onWriteFailed(ee.getMessage());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
            } catch (IOException e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }
}
