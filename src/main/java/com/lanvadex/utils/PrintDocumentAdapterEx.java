/*
 * Prints one image and one text block from a PrintDocumentContainer as a one- or two-page PDF.
 * onLayout picks the page count from the paper height, replaces the PrintedPdfDocument for the new
 * attributes and reports the document info. onWrite then draws each requested page into that
 * document and writes it to the framework's descriptor. The shared pdfDocument field is closed and
 * cleared after each write or cancel, so onWrite rebuilds it from newAttributes when needed.
 */
package com.lanvadex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileOutputStream;
import java.io.IOException;

public class PrintDocumentAdapterEx extends PrintDocumentAdapter {
    private Context context = null;
    private PrintDocumentContainer printDocumentContainer;
    private PrintedPdfDocument pdfDocument = null;
    private int pageCount = 1;
    private PrintAttributes newAttributes = null;
    /**
     * Inset in PDF points on each side. On a 612 x 792 point Letter page, the content rect runs
     * from 10,10 to 602,782.
     */
    private int margin = 10;

    public PrintDocumentAdapterEx(PrintDocumentContainer printDocumentContainer, Context context) {
        this.printDocumentContainer = printDocumentContainer;
        this.context = context;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, final CancellationSignal cancellationSignal, final LayoutResultCallback callback, Bundle extras) {

        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.onLayoutCancelled();
            }
        });

        boolean isPageCountChange;
        int newPageCount = 1;
        // Heights are in thousandths of an inch, so paper under 10 inches tall gets two pages:
        // Letter (11000) gives 1 page and A5 (8270) gives 2.
        if (newAttributes.getMediaSize().getHeightMils() < 10000) {
            newPageCount = 2;
        }

        this.newAttributes = newAttributes;
        // A new layout makes pages drawn for the old attributes invalid, so the old document is
        // closed first.
        if (pdfDocument != null) {
            pdfDocument.close();
        }
        pdfDocument = new PrintedPdfDocument(context, newAttributes);

        // Tells the framework whether a re-render is needed because the page count or the print
        // attributes differ from the last layout.
        isPageCountChange = newPageCount != pageCount || !newAttributes.equals(oldAttributes);
        pageCount = newPageCount;
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(printDocumentContainer.getDocumentName() + ".pdf")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pageCount).build();

        callback.onLayoutFinished(info, isPageCountChange);

    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, final CancellationSignal cancellationSignal, final WriteResultCallback callback) {

        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                pdfDocument.close();
                pdfDocument = null;
                callback.onWriteCancelled();
            }
        });

        for (int i = 0; i < pageCount; i++) {
            // The cancel listener has already reported cancellation, so the method just returns
            // without calling back.
            if (cancellationSignal.isCanceled()) {
                return;
            }
            if (isPageInRange(i, pageRanges)) {
                // Rebuilt when an earlier write or cancel cleared the field.
                if (pdfDocument == null) {
                    pdfDocument = new PrintedPdfDocument(context, newAttributes);
                }
                PdfDocument.Page page = pdfDocument.startPage(i);
                drawPdfPage(i, page.getCanvas());
                pdfDocument.finishPage(page);
            }
        }

        if (cancellationSignal.isCanceled()) {
            return;
        }
        try {
            pdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // Closing in finally means each write starts from a fresh document, even after a
            // failure.
            if (pdfDocument != null) {
                pdfDocument.close();
                pdfDocument = null;
            }
        }

        callback.onWriteFinished(pageRanges);

    }

    private boolean isPageInRange(int index, PageRange[] pageRanges) {
        for (PageRange range : pageRanges) {
            // Ranges are zero-based and inclusive at both ends, matching the loop's zero-based
            // page index.
            if ((index >= range.getStart()) && (index <= range.getEnd())) {
                return true;
            }
        }
        return false;
    }

    /**
     * pageNumber is not used in drawing, so every page shows the same image and text.
     */
    private void drawPdfPage(int pageNumber, Canvas canvas) {
        Rect contentBounds = new Rect(margin, margin, canvas.getWidth() - margin, canvas.getHeight() - margin);

        drawBitmapOnCanvas(printDocumentContainer.getImage(), canvas, contentBounds);
        drawTextOnCanvas(printDocumentContainer.getText(), canvas, contentBounds);
    }

    private void drawBitmapOnCanvas(Bitmap bitmap, Canvas canvas, Rect contentBounds) {
        if (bitmap != null && canvas != null && contentBounds != null) {
            // A null source rect takes the whole bitmap, scaled to fill the bounds without keeping
            // its aspect ratio.
            canvas.drawBitmap(bitmap, null, contentBounds, new Paint());
        }
    }

    private void drawTextOnCanvas(String text, Canvas canvas, Rect contentBounds) {
        if (text != null && canvas != null && contentBounds != null) {
            TextPaint paint = new TextPaint();
            paint.setColor(Color.BLACK);
            // Wraps the text to the bounds' width with a spacing multiplier of 1 plus 1 extra unit
            // per line. The text is drawn over the image.
            StaticLayout sl = new StaticLayout(text, paint, contentBounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
            // save and restore keep the translate from shifting anything drawn later on this
            // canvas.
            canvas.save();
            canvas.translate(contentBounds.left, contentBounds.top);
            sl.draw(canvas);
            canvas.restore();
        }
    }
}
