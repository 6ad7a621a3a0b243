/*
 * Hosts a signature pad in a dialog-style fragment for approving time cards and hands the captured
 * image back to the host activity. onCreate reads the pay period bounds from the arguments.
 * onCreateView inflates the layout, and initView adds a new SignatureView to the paint area, wires
 * both buttons to this fragment and fills in the date labels. Save renders the whole signature
 * layout to a PNG in temporary storage, puts its absolute path in the result Intent under
 * SIGNATURE_FILE_PATH and finishes the activity. Cancel finishes the activity without setting a
 * result.
 */
package com.telbeFen.ApprovalSignature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.SignatureView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Contains One {@link SignatureView} which is used for Approving Time Cards.
 */
public class ASSignatureViewFragment extends DialogFragmentEx {
    
    /**
     * Log tag passed to LogUtility when saving the signature fails.
     */
    public static final String CLASS_TAG = "ASSignatureViewFragment";
    
    /** Signature File Path. */
    public static final String SIGNATURE_FILE_PATH = "SignatureFilePath";
    
    /**
     * Period start in epoch milliseconds, the form DateFormat.format takes; Bundle.getLong yields
     * 0 when the argument is absent.
     */
    private long periodStartDate;
    
    /**
     * Period end, with the same units and default as periodStartDate; it is only used for the date
     * range label.
     */
    private long periodEndDate;
    
    /** Used for Storing SignaturePath. */
    private String signaturePath;
    
    /**
     * Container from the layout that receives the SignatureView created in initView.
     */
    private RelativeLayout signatureLayout;
    
    private SignatureView signatureView;
    
    /**
     * Reads the period bounds from the "PeriodStartDate" and "PeriodEndDate" arguments on every
     * creation, as the arguments survive a recreation.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        final Bundle args = getArguments();
        
        periodStartDate = args.getLong("PeriodStartDate");
        
        periodEndDate = args.getLong("PeriodEndDate");
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, R.layout.fragment_signature_layout, container, false);
        initView(view);
        
        return view;
    }
    
    private void initView(final View view) {
        
        signatureLayout = (RelativeLayout) view.findViewById(R.id.paint_layout);
        
        // The pad is built in code with a null attribute set and the application context, then
        // added as a child of the paint layout.
        signatureView = new SignatureView(getApplicationContext(), null);
        
        signatureLayout.addView(signatureView);
        
        final AppCompatButton cancel = (AppCompatButton) view.findViewById(R.id.cancel);
        
        // Both buttons route to onClick below, which tells them apart by view id.
        cancel.setOnClickListener(this);
        
        final AppCompatButton save = (AppCompatButton) view.findViewById(R.id.save_signature);
        
        save.setOnClickListener(this);
        
        bindCurrentDateAndPeriodEndDate(view);
    }
    
    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.cancel) {
            onCancelClick();
        } else if (id == R.id.save_signature) {
            onSaveClick();
        }
    }
    
    private void bindCurrentDateAndPeriodEndDate(final View view) {
        final long currentDate = DateConversion.getCurrentDate();
        
        // Each part is formatted on its own and then joined as abbreviated month, day without a
        // leading zero, a comma, the four-digit year, a dash and hh:mm followed by AM or PM.
        final String currentDateText = (String) DateFormat.format("d", currentDate);
        final String currentMonthText = (String) DateFormat.format("MMM", currentDate);
        final String currentYearText = (String) DateFormat.format("yyyy", currentDate);
        final String currentTimeText = (String) DateFormat.format("hh:mm a", currentDate);
        
        final AppCompatTextView currentDateTextView = (AppCompatTextView) view.findViewById(R.id.current_date_text_view);
        
        // Appends to the label text from the layout instead of replacing it, so the layout's
        // caption stays as a prefix.
        currentDateTextView.setText(currentDateTextView.getText().toString() + currentMonthText + " " + currentDateText + ", " + currentYearText + " - " + currentTimeText);
        
        // Start and end use the same month, day and year pattern, with no time.
        final String startDateText = (String) DateFormat.format("MMM", periodStartDate)
                + (String) DateFormat.format(" d", periodStartDate) + ", " + (String) DateFormat.format("yyyy", periodStartDate);
        
        final String endDateText = (String) DateFormat.format("MMM", periodEndDate) + (String) DateFormat.format(" d", periodEndDate)
                + ", " + (String) DateFormat.format("yyyy", periodEndDate);
        
        final AppCompatTextView periodDateRangeTextView = (AppCompatTextView) view.findViewById(R.id.period_date_range_textView);
        
        periodDateRangeTextView.setText(periodDateRangeTextView.getText().toString() + " " + startDateText + " - " + endDateText);
    }
    
    private void onSaveClick() {
        // Captures the whole signature_layout, not just the SignatureView, so everything else
        // inside that layout is also in the image; the bitmap is sized from the view's current
        // width and height, so the view must already be laid out.
        final LinearLayout myView = (LinearLayout) getView().findViewById(R.id.signature_layout);
        
        // RGB_565 has no alpha channel, so transparent areas come out opaque in the saved PNG.
        final Bitmap viewForSaving = Bitmap.createBitmap(myView.getWidth(), myView.getHeight(), Bitmap.Config.RGB_565);
        
        if (viewForSaving != null) {
            final Canvas canvas = new Canvas(viewForSaving);
            
            try {
                // The name is the current time value plus .png, so saves at different moments get
                // different files; a clash with an existing file is resolved by deleting that file
                // first.
                final String fileName = DateConversion.getCurrentDate() + ".png";
                
                final File parentFile = getTemporaryStorageDirectory();
                final File mypath = new File(parentFile, fileName);
                
                if (mypath.exists()) {
                    mypath.delete();
                }
                
                final FileOutputStream fos = new FileOutputStream(mypath);
                try {
                    myView.draw(canvas);
                    
                    // PNG is lossless, so the quality value of 100 does not change the output.
                    viewForSaving.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when drawing or compression
                    // throws.
                    fos.close();
                }
                
                // This is set only after the file is fully written; if anything above throws, the
                // error is logged and signaturePath keeps its earlier value, which is null when no
                // save has succeeded.
                signaturePath = mypath.getAbsolutePath();
            } catch (final Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
        
        final Intent returnIntent = new Intent();
        
        // The result is returned even after a failed save, so the caller must handle a null path.
        returnIntent.putExtra(SIGNATURE_FILE_PATH, signaturePath);
        
        // Result code 1015 is what the calling activity receives together with the path.
        getActivity().setResult(1015, returnIntent);
        
        getActivity().finish();
    }
    
    private void onCancelClick() {
        // Finishes without calling setResult, so the caller gets the default canceled result
        // unless a result was set earlier.
        getActivity().finish();
    }
}
