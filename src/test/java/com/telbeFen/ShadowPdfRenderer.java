/*
 * Renders PDF documents under Robolectric with PDFBox. The renderer shadow loads a PDDocument from
 * the descriptor passed to PdfRenderer's constructor. openPage builds a real PdfRenderer.Page,
 * whose constructor ShadowPage replaces; it takes the renderer's shadow through Shadow.extract to
 * share the same document and fixes the page's index and media box there. render paints the page
 * scaled to the bitmap's width and copies the overlapping pixels.
 */
package com.telbeFen;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the device's PDF renderer (the platform's native PDF library, which Robolectric does not have):
 * opens the document with PDFBox, gives its page count and page sizes in points and paints a page into the
 * bitmap, as PdfRenderer does.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * Robolectric injects the real renderer; openPage passes it to Page so the page's shadow can
     * reach this one.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PDDocument document;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Out-of-range indexes get the same IllegalArgumentException as PdfRenderer.
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** A page of the stand-in renderer: its index and its size in points. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;
        private PDRectangle box;
        private PDDocument document;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Shares the renderer's loaded document rather than loading the file again.
            ShadowPdfRenderer shadow = org.robolectric.shadow.api.Shadow.extract(renderer);
            this.index = index;
            document = shadow.document;
            box = document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            // Sizes are the media box in points, rounded; for example, 612 x 792 for a letter
            // page.
            return Math.round(box.getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(box.getHeight());
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // Scale is bitmap width over page width; for example, 1224 px / 612 pt gives 2.0.
            // PDFBox renders at 72 dpi times that scale.
            BufferedImage page = new PDFRenderer(document).renderImage(index, (float) destination.getWidth() / getWidth());
            // Only the area shared by the image and the bitmap is copied, so neither one is read
            // or written past its edge.
            int width = Math.min(page.getWidth(), destination.getWidth());
            int height = Math.min(page.getHeight(), destination.getHeight());
            destination.setPixels(page.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
