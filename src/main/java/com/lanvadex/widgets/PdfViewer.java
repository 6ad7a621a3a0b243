package com.lanvadex.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvadex.logger.Logger;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import java.io.File;
import java.util.Locale;

public class PdfViewer extends LinearLayout implements View.OnClickListener {
    public static final String CLASS_TAG = "PdfViewer";
    /**
     * Page image view
     */
    private ImageViewEx mPageImage;
    /**
     * Pdf renderer object
     */
    private PdfRenderer mRenderer;
    /**
     * Tracks the currently opened page
     */
    private PdfRenderer.Page mCurrentPage;
    /**
     * Previous page button
     */
    private MaterialButton mPreviousButton;
    /**
     * Next page button
     */
    private MaterialButton mNextButton;
    /**
     * Page number text view
     */
    private MaterialTextView mPageNumberTextView;
    /**
     * Current page number keep in this field
     */
    private int currentPageNumber;
    /**
     * total page number keep in this field
     */
    private int totalPageNumber;

    // region Constructors
    public PdfViewer(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Both constructors inflate the layout and bind the buttons. This one is used when the
     * view is declared in XML.
     */
    public PdfViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    // endregion

    // region ... Init This Mehtods ...

    /**
     * inflate pdf viewer layout from xml resource and init views and button listener
     *
     * @param context context
     */
    private void initView(Context context) {
        // With this view as the root, the layout is attached to this LinearLayout, so v is this
        // view and the lookups search the inflated children.
        View v = inflate(context, R.layout.lib_widgets_pdf_viewer, this);
        // Retain view references.
        mPageImage = v.findViewById(R.id.pdf_page);
        mPreviousButton = v.findViewById(R.id.previous_page);
        mNextButton = v.findViewById(R.id.next_page);
        mPageNumberTextView = v.findViewById(R.id.page_number);

        // Bind events.
        mPreviousButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }
    // endregion

    // region ... Methods For Load Pdf ...

    /**
     * This method load this path as a pdf
     *
     * @param fileURI path to pdf file
     * @return true if the file could be opened as a portable document file otherwise return false
     */
    public boolean loadPdf(String fileURI) {
        // Counters are reset before opening. If the open fails, onPageChange's range check rejects
        // every page.
        totalPageNumber = 0;
        currentPageNumber = 0;
        if (openRenderer(fileURI)) {
            if (null != mRenderer) {
                // The count is read once per load. Navigation keeps currentPageNumber within
                // 0..totalPageNumber-1.
                totalPageNumber = mRenderer.getPageCount();
            }

            // Load current page
            if (onPageChange()) {
                // the first page is shown, so there is no previous page
                mPreviousButton.setVisibility(GONE);
                // hide next button if there is at most 1 page
                mNextButton.setVisibility(totalPageNumber <= 1 ? GONE : VISIBLE);
            }
            // True as soon as the file opens, even if the first page failed to render. Next
            // visibility is only updated when it rendered.
            return true;
        }
        return false;
    }
    // endregion

    // region ... On Page Navigation Mehtods ...

    /**
     * There are 3 navigation button states
     * <p>
     * 1. Just Next button
     * 2. Both Previous button and Next button
     * 3. Just Previous button
     */
    private void onNextClick() {
        // increase currently page number and change page
        // if renderer is not null and current page number not reached to last page
        if (mRenderer != null && currentPageNumber < totalPageNumber - 1) {
            // musts from 0 to (totalPageNumber - 1)
            currentPageNumber++;
            // load pdf and show in Image view
            // check button previous when on first page on first time click next
            if (currentPageNumber > 0) {
                // After the increment the page is always at least 1, so Previous is always shown
                // when moving forward.
                mPreviousButton.setVisibility(VISIBLE);
            }

            // when reach to end of doc hide next button
            if (currentPageNumber == totalPageNumber - 1) {
                mNextButton.setVisibility(GONE);
            }
            // The buttons are updated before rendering, so they still match currentPageNumber if
            // rendering fails.
            onPageChange();
        }
    }

    /**
     * There are 3 navigation button states
     * <p>
     * 1. Just Next button
     * 2. Both Previous button and Next button
     * 3. Just Previous button
     */
    private void onPreviousClick() {
        // decrease currently page number and change page
        if (mRenderer != null && currentPageNumber > 0) {
            // musts from 0 to (totalPageNumber - 1)
            currentPageNumber--;
            // load pdf and show in Image view

            if (currentPageNumber < totalPageNumber - 1) {
                // After stepping back from at most the last page this always holds, so Next always
                // reappears.
                mNextButton.setVisibility(VISIBLE);
            }

            // when reach to first page hide previous button
            if (currentPageNumber == 0) {
                mPreviousButton.setVisibility(GONE);
            }
            onPageChange();
        }
    }
    // endregion

    // region ... This Interface Methods ...

    /**
     * This method handle click on next or previous button
     *
     * @see View#setOnClickListener(OnClickListener)
     * @param v view that clicked by user
     */
    @Override
    public void onClick(View v) {
        // This view is the single listener for both buttons, so the click is dispatched by view
        // id.
        if (v.getId() == R.id.previous_page) {
            onPreviousClick();
        } else if (v.getId() == R.id.next_page) {
            onNextClick();
        }
    }
    // endregion

    // region ... Internal Mehtods ....

    /**
     * Opens the file read-only and creates the PDF renderer for it.
     */
    private boolean openRenderer(String fileURI) {
        File file = new File(fileURI);
        if (!file.exists()) {
            // A missing file returns false without touching mRenderer.
            return false;
        }
        try {
            // This is the PdfRenderer we use to render the PDF.
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer throws when the file cannot be read as a PDF. The catch below turns that
            // into a false result from loadPdf.
            PdfRenderer renderer;
            try {
                renderer = new PdfRenderer(fileDescriptor);
            } catch (Exception ex) {
                fileDescriptor.close();
                throw ex;
            }
            closeRenderer();
            mRenderer = renderer;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Closes the current page and the renderer, which also closes its file descriptor.
     */
    private void closeRenderer() {
        if (mCurrentPage != null) {
            try {
                mCurrentPage.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mCurrentPage = null;
        }
        if (mRenderer != null) {
            try {
                mRenderer.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mRenderer = null;
        }
    }

    /**
     * Show current page in Image view
     */
    private boolean onPageChange() {
        try {
            // Make sure to close the current page before opening another one.
            if (null != mRenderer && currentPageNumber >= 0 && currentPageNumber < totalPageNumber) {
                if (mCurrentPage != null) {
                    try {
                        mCurrentPage.close();
                    } catch (Exception ex) {
                        // A failed close is only printed, and the next page is still opened.
                        ex.printStackTrace();
                    }
                }
                // Open current page
                mCurrentPage = mRenderer.openPage(currentPageNumber);
                // Create Bitmap from page
                Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                // Page width and height are in points. An A4 page of 595x842 gives a 595x842
                // ARGB_8888 bitmap of 595*842*4 = 2,003,960 bytes. Null clip and transform render
                // the whole page at that size.
                mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Display the page
                mPageImage.setImageBitmap(bitmap);

                // Show current page and total page number
                mPageNumberTextView.setText(String.format(Locale.getDefault(), "%d/%d", currentPageNumber + 1, totalPageNumber));
                // Reached only after the page rendered and the one-based label was set, so index 0
                // of a 5-page file shows "1/5".
                return true;
            }
            // False when there is no renderer or the index is out of range, as with a zero-page
            // file.
            return false;
        }catch (Exception ex){
            Logger.printError(CLASS_TAG, ex);
            return false;
        }
    }
    // endregion
}
