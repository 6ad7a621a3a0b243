/*
 * Supplies the Android print framework with a PDF that draws a container's bitmap and then its
 * text inside a margin on each page. onLayout picks the page count from the media height, builds a
 * PrintedPdfDocument for the new attributes and reports the count. onWrite then draws each
 * requested page, writes the document to the destination descriptor, and closes and clears it.
 * pdfDocument and newAttributes are shared between the two calls, so onLayout must run before
 * onWrite can rebuild a cleared document.
 */
package com.global.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class DbiPrintDocumentAdapter extends PrintDocumentAdapter {

    private DbiPrintDocumentContainer dbiPrintDocumentContainer = null;
    private Context context = null;

    private PrintedPdfDocument pdfDocument = null;
    /**
     * Starts at 1, so the first layout reports a change only when it picks two pages.
     */
    private int pageCount = 1;

    private PrintAttributes newAttributes = null;
    private int margin = 10;

    public DbiPrintDocumentAdapter(DbiPrintDocumentContainer dbiPrintDocumentContainer, Context context) {
        this.dbiPrintDocumentContainer = dbiPrintDocumentContainer;
        this.context = context;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal, LayoutResultCallback callback,
                         Bundle metadata) {
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                callback.onLayoutCancelled();
            }
        });

        int pageCnt = 1;
        // Heights are in thousandths of an inch, so media shorter than 10 inches gets two pages
        // and taller media gets one.
        if (newAttributes.getMediaSize().getHeightMils() < 10000) {
            pageCnt = 2;
        }

        this.newAttributes = newAttributes;
        this.pdfDocument = new PrintedPdfDocument(context, newAttributes);

        // Tells the framework whether the page count differs from the last layout, which decides
        // whether it asks for a fresh write.
        boolean changed = pageCnt != pageCount;

        this.pageCount = pageCnt;

        PrintDocumentInfo info = new PrintDocumentInfo.Builder
                (dbiPrintDocumentContainer.getDocumentName() + ".pdf")
                .setContentType
                        (PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(pageCount).build();

        callback.onLayoutFinished(info, changed);
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal, WriteResultCallback callback) {
        cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
            @Override
            public void onCancel() {
                pdfDocument.close();
                pdfDocument = null;
                callback.onWriteCancelled();
            }
        });

        for (int i = 0; i < pageCount; i++) {

            if (isPageInRange(i, pageRanges)) {

                // A previous write or a cancel leaves this null. It is rebuilt from the attributes
                // saved by onLayout.
                if (pdfDocument == null) {
                    pdfDocument = new PrintedPdfDocument(context, newAttributes);
                }

                PdfDocument.Page page = pdfDocument.startPage(i);

                // drawPdfPage puts the container's image and then its text on the page.
                drawPdfPage(i, page.getCanvas());

                pdfDocument.finishPage(page);
            }
        }

        try {

            pdfDocument.writeTo(new FileOutputStream(
                    destination.getFileDescriptor()));

        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // Runs on success and on failure alike, so the next write always starts with a new
            // document.
            if (pdfDocument != null) {
                pdfDocument.close();
                pdfDocument = null;
            }
        }

        // Reports the requested ranges back as the pages written.
        callback.onWriteFinished(pageRanges);
    }

    /**
     * Both ends of each range are inclusive. A range of 0 to 0 selects only page 0, and the
     * framework's all-pages range of 0 to Integer.MAX_VALUE matches every index.
     */
    private boolean isPageInRange(int pageIndex, PageRange[] pageRanges) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((pageIndex >= pageRanges[i].getStart()) &&
                    (pageIndex <= pageRanges[i].getEnd())) {
                return true;
            }
        }
        return false;
    }

    private void drawPdfPage(int index, Canvas pageCanvas) {
        // Insets the page by 10 points on each side. A 612 x 792 canvas gives the rectangle 10,10
        // to 602,782.
        Rect pdfRect = new Rect(margin, margin, pageCanvas.getWidth() - margin,
                pageCanvas.getHeight() - margin);
        drawBitmapOnCanvas(dbiPrintDocumentContainer.getImage(), pageCanvas, pdfRect);
        drawTextOnCanvas(dbiPrintDocumentContainer.getText(), pageCanvas, pdfRect);
    }

    private void drawBitmapOnCanvas(Bitmap bitmap, Canvas pageCanvas, Rect pdfRect) {
        if (bitmap == null || pageCanvas == null || pdfRect == null)
            return;

        // A null source rectangle takes the whole bitmap, stretched to fill pdfRect without
        // keeping its aspect ratio.
        pageCanvas.drawBitmap(bitmap, null, pdfRect, new Paint());
    }

    private void drawTextOnCanvas(String text, Canvas pageCanvas, Rect pdfRect) {
        if (text == null || pageCanvas == null || pdfRect == null)
            return;

        TextPaint paint = new TextPaint();
        paint.setColor(android.graphics.Color.BLACK);
        // Wraps the text at the rectangle's width with single line spacing. Its height is not
        // limited by the rectangle.
        StaticLayout mTextLayout = new StaticLayout(text, paint, pdfRect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
        // save/translate/restore draws the layout from the rectangle's top-left corner without
        // shifting later drawing on the canvas.
        pageCanvas.save();

        pageCanvas.translate(pdfRect.left, pdfRect.top);
        mTextLayout.draw(pageCanvas);
        pageCanvas.restore();
    }
}
