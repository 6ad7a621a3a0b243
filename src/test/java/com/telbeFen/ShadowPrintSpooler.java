package com.telbeFen;

import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's print spooler, which Robolectric lacks: as its print dialog does, it lays out the job
 * that the app hands the print manager (on letter paper), has the adapter write the document and counts its pages.
 * The start command prints each job as sent to the system.
 */
@Implements(PrintManager.class)
public class ShadowPrintSpooler {
    /** Each job: its name, its adapter and its page count. */
    public static final List<Object[]> jobs = new ArrayList<>();

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
        File document = File.createTempFile("print", ".pdf");
        adapter.onStart();
        adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER).build(),
                new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                }, new Bundle());
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(document, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
            });
        }
        adapter.onFinish();
        try (ParcelFileDescriptor in = ParcelFileDescriptor.open(document, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pages = new PdfRenderer(in)) {
            jobs.add(new Object[]{name, adapter, pages.getPageCount()});
        }
        return null;
    }
}
