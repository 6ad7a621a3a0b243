/*
 * Prints an existing PDF file by copying its bytes unchanged to the print framework. onLayout
 * reports a document named print_output.pdf with no page count set. onWrite streams the file at
 * the constructor's path into the destination descriptor.
 */
package com.lanvadex.utils;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.lanvadex.logger.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrintPdfDocumentAdapter extends PrintDocumentAdapter {
	private String fileToPrint = null;
	public static final String CLASS_TAG = PrintPdfDocumentAdapter.class
			.getSimpleName();

	public PrintPdfDocumentAdapter(String path) {
		fileToPrint = path;
	}

	@Override
	public void onWrite(PageRange[] pageRanges,
			ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal,
			android.print.PrintDocumentAdapter.WriteResultCallback callback) {
		InputStream input = null;
		OutputStream output = null;
		try {

			input = new FileInputStream(fileToPrint);
			output = new FileOutputStream(destination.getFileDescriptor());

			byte[] buf = new byte[1024];
			int bytesRead;

			// read returns -1 at end of file, which stops the loop. Each chunk of up to 1024 bytes
			// is written as it is read.
			while ((bytesRead = input.read(buf)) > 0) {
				output.write(buf, 0, bytesRead);
			}

			// The whole file is sent, so all pages are reported whatever ranges were requested.
			callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });

		} catch (FileNotFoundException ee) {
			Logger.printError(CLASS_TAG, ee);
			callback.onWriteFailed(ee.toString());
		} catch (Exception e) {
			Logger.printError(CLASS_TAG, e);
			callback.onWriteFailed(e.toString());
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}

			} catch (IOException e) {
				Logger.printError(CLASS_TAG, e);
			}

		}
	}

	@Override
	public void onLayout(PrintAttributes printCurrentAttributes,
			PrintAttributes printNewAttributes,
			CancellationSignal cancellationSignal, LayoutResultCallback callback,
			Bundle bundle) {

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		try {
			computePageCount(printNewAttributes);

			PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(
					"print_output.pdf")
					.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
			PrintDocumentInfo info = builder.build();
			// Passing true tells the framework the content changed, so it asks for a fresh write.
			callback.onLayoutFinished(info, true);

		} catch (Exception e) {
			Logger.printError(CLASS_TAG, e);
		}

	}

	private int computePageCount(PrintAttributes printAttributes) {
		// Worked out with a fixed count of 5 items: portrait gives ceil(5/4) = 2 pages and
		// landscape gives ceil(5/6) = 1. Null attributes count as portrait.
		int itemsPerPage = 4; // default item count for portrait mode

		if (printAttributes != null && !printAttributes.getMediaSize().isPortrait()) {
			// Six items per page in landscape orientation
			itemsPerPage = 6;
		}

		// Determine the number of pages
		int printItemCount = 5;
		int pageCount = (int) Math.ceil((double) printItemCount / itemsPerPage);

		return pageCount;
	}
}
