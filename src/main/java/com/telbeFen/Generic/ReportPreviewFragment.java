/*
 * Shows a PDF report file one page at a time, in a dialog or full screen, and lets the user print
 * it, mail it or open it in another app. The file path comes from the arguments and is kept across
 * state restores. onCreateView opens a PdfRenderer on the file and draws the current page into an
 * image view. The renderer, its file descriptor and the one open page are held in fields. Page
 * buttons change the static page index and redraw, and closePdfRenderer releases all three when
 * the view is destroyed. Printing hands the path to a PDF print adapter, not to the container's
 * image or text getters.
 */
package com.telbeFen.Generic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.print.PrintHelper;

import com.global.utility.DateConversion;
import com.global.utility.DbiPrintDocumentContainer;
import com.global.utility.DbiPrintPdfDocumentAdapter;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ReportPreviewFragment extends DialogFragmentEx implements DbiPrintDocumentContainer {

    private AppCompatImageView pdfView;
    private ParcelFileDescriptor mFileDescriptor;
    private String filePath;
    /**
     * Static, so the index is shared by every instance and survives a view rebuild; onDestroy
     * resets it to 0 so a fresh preview starts at the first page. If it is past the page count of
     * a newly opened file, showPdfPage returns false and the arrows are hidden.
     */
    private static int currentPdfPage = 0;
    /**
     * Read in initView, so setFromReportSection must be called before the view is created; when
     * false the pdf_setting text is shown.
     */
    private boolean isFromReportSection;
    public static final String CLASS_TAG = "ReportPreviewFragment";

    private PdfRenderer mPdfRenderer;
    /**
     * The one page currently open; PdfRenderer allows only one open page at a time, so it must be
     * closed before the next openPage and before the renderer itself closes.
     */
    private PdfRenderer.Page mCurrentPage;

    public void setFromReportSection(boolean fromReportSection) {
        isFromReportSection = fromReportSection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Pdf Report Preview");
        if (savedInstanceState == null) {
            // The path is read from the arguments on first creation and from the saved state
            // when state is restored.
            filePath = getArguments().getString("SignatureReportFilePath");
        } else {
            filePath = savedInstanceState.getString("SignatureReportFilePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SignatureReportFilePath", filePath);
    }

    @Override
    public void onDestroyView() {
        closePdfRenderer();
        super.onDestroyView();
    }

    /**
     * Closes in page, renderer, descriptor order because a renderer cannot be closed while one of
     * its pages is open. The fields are nulled even if a close throws, so later navigation sees a
     * null renderer and does nothing.
     */
    private void closePdfRenderer() {
        try {
            if (mCurrentPage != null) {
                mCurrentPage.close();
            }
            if (mPdfRenderer != null) {
                mPdfRenderer.close();
            }
            if (mFileDescriptor != null) {
                mFileDescriptor.close();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        mCurrentPage = null;
        mPdfRenderer = null;
        mFileDescriptor = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_report_pdf_preview, container, false);
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {

        ((AppCompatButton) view.findViewById(R.id.print_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.mail_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.send_button)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.done)).setOnClickListener(this);

        if (!isFromReportSection) {
            ((AppCompatTextView) view.findViewById(R.id.pdf_setting)).setVisibility(View.VISIBLE);
        }

        showPdfFile(view);
    }

    private void showPdfFile(View view) {
        // With no path, no page is drawn, and the print, mail and open handlers also return early
        // on the same empty check.
        if (Utility.isEmpty(filePath)) {
            return;
        }

        ((LinearLayout) view.findViewById(R.id.pdf_view_layout)).setVisibility(View.VISIBLE);
        AppCompatButton previousPdfPage = view.findViewById(R.id.previous_pdf_page);
        previousPdfPage.setOnClickListener(this);
        AppCompatButton nextPdfPage = view.findViewById(R.id.next_pdf_page);
        nextPdfPage.setOnClickListener(this);
        pdfView = view.findViewById(R.id.pdf_viewer);
        if (openPdfRenderer(filePath)) {
            // Arrows are hidden when the stored page cannot be drawn or the file has a single
            // page; with 3 pages they stay and move the index between 0 and 2.
            if (!showPdfPage(currentPdfPage) || mPdfRenderer.getPageCount() == 1) {
                previousPdfPage.setVisibility(View.GONE);
                nextPdfPage.setVisibility(View.GONE);
            }
        } else {
            // The renderer could not be opened (old platform or unreadable file), so nothing is
            // drawn and the arrows are hidden.
            previousPdfPage.setVisibility(View.GONE);
            nextPdfPage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.send_button:
                onOpenWithClick();
                break;

            case R.id.mail_button:
                onMailIconClick();
                break;

            case R.id.print_button:
                onPrintClick();
                break;

            case R.id.previous_pdf_page:
                onPreviousPageClick();
                break;

            case R.id.next_pdf_page:
                onNextPageClick();
                break;

            case R.id.done:
            // pdf_setting, visible only outside the report section, closes the screen the same way
            // as done.
            case R.id.pdf_setting:
                onDoneClick();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentPdfPage = 0;
    }

    /* Getter for printing */
    @Override
    public String getDocumentName() {
        // The prefix plus a timestamp in the given pattern, so names differ from second to second.
        return "field_report" + DateConversion.getCurrentDate("yyyyMMdd_hhmmss");
    }

    @Override
    public Bitmap getImage() {
        // Returns null, like getText; onPrintClick prints the PDF file itself through the document
        // adapter.
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    private void onMailIconClick() {

        if (Utility.isEmpty(filePath)) {
            return;
        }
        try {
            File filePra = new File(filePath);

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.setType("application/pdf");

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "RemotePayroll Signature Report");
            // The file is attached as a stream extra through the helper's URI, and the chooser
            // offers any app that accepts application/pdf.
            emailIntent.putExtra(Intent.EXTRA_STREAM, Utility.getUriForFile(getApplicationContext(), filePra));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(Intent.createChooser(emailIntent, "Choose an email client"));
            } catch (ActivityNotFoundException ex) {
                // The inner catch covers the case where no app can handle the send; the outer one
                // logs any other failure, such as building the URI, and the screen stays open.
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onPrintClick() {
        // The message appears only when printing is unsupported; with printing available and an
        // empty path the click does nothing.
        if (PrintHelper.systemSupportsPrint()) {
            if (!Utility.isEmpty(filePath)) {
                DbiPrintPdfDocumentAdapter doc = new DbiPrintPdfDocumentAdapter(filePath);
                PrintManager jobManager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
                jobManager.print("Field Report", doc, null);
            }
        } else {
            Utility.showMessage(getApplicationContext(), "Currently printing not supported for this file format.");
        }
    }

    private void onOpenWithClick() {
        if (!Utility.isEmpty(filePath)) {
            Utility.launchOpenWithPicker(getApplicationContext(), filePath);
        }
    }

    private void onPreviousPageClick() {
        // Stops at page 0, so a click on the first page is ignored.
        if (currentPdfPage > 0) {
            currentPdfPage--;
            showPdfPage(currentPdfPage);
        }
    }

    private void onNextPageClick() {
        // Only advance while a later page exists
        if (mPdfRenderer != null && mPdfRenderer.getPageCount() - 1 > currentPdfPage) {
            // With 3 pages, count - 1 is 2, so the index goes 0, 1, 2 and further clicks are
            // ignored.
            currentPdfPage++;
            showPdfPage(currentPdfPage);
        }
    }

    private void onDoneClick() {
        // On tablets the screen is a dialog and is dismissed; otherwise the fragment back stack is
        // popped.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private boolean openPdfRenderer(String filePath) {
        // PdfRenderer exists only from API 21 on; older systems report failure so the caller hides
        // the page arrows.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        File file = new File(filePath);
        try {
            // Read-only descriptor owned by this fragment and closed in closePdfRenderer.
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean showPdfPage(int index) {
        try {
            // A missing renderer or an index outside 0 to count - 1 returns false without touching
            // the open page.
            if (mPdfRenderer != null && mPdfRenderer.getPageCount() > index && index >= 0) {
                try {
                    // Close the current page before opening another one.
                    if (null != mCurrentPage) {
                        mCurrentPage.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Use `openPage` to open a specific page in PDF.
                mCurrentPage = mPdfRenderer.openPage(index);
                // The bitmap is the page size in points at one pixel per point, so a 612 by 792
                // page gives 484,704 ARGB_8888 pixels, about 1.9 MB, created anew on every page
                // change.
                Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Display the page
                pdfView.setImageBitmap(bitmap);
                return true;
            }
        } catch (Exception ex) {
            // Any render failure is logged and reported as false, which hides the arrows when it
            // happens on the first draw.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return false;
    }
}
