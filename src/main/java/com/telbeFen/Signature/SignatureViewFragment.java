/*
 * Hosts a freehand signature surface in a dialog fragment, shows the current date and time and a
 * pay period range, and on save writes a snapshot of the signature area to a PNG. The file's
 * absolute path goes back to the host activity as a result, and then the activity is finished. The
 * period bounds come from the arguments or the saved state in onCreate and are formatted into
 * labels once onCreateView has built the views. Both buttons share onClick, which dispatches by
 * view id. Cancel finishes the activity without setting a result.
 */
package com.telbeFen.Signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.SignatureView;

import java.io.File;
import java.io.FileOutputStream;

public class SignatureViewFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "SignatureViewFragment";

    /**
     * Key of the result Intent extra that holds the saved PNG's absolute path.
     */
    public static final String SIGNATURE_FILE_PATH = "SignatureFilePath";

    /**
     * Period bounds are kept as longs and formatted only for display by
     * DateConversion.fromLongToString.
     */
    private long periodStartDate;
    private long periodEndDate;

    private RelativeLayout signatureLayout;
    private SignatureView signatureView;

    /**
     * Assigned only after a PNG has been fully written and closed, so it stays null until the
     * first successful save and keeps an earlier path if a later save fails.
     */
    private String signaturePath;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation needs an arguments Bundle with PeriodStartDate and PeriodEndDate longs;
        // a recreation reads the same keys that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            periodStartDate = arguments.getLong("PeriodStartDate");
            periodEndDate = arguments.getLong("PeriodEndDate");
        } else {
            periodStartDate = savedInstanceState.getLong("PeriodStartDate");
            periodEndDate = savedInstanceState.getLong("PeriodEndDate");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate, or a recreated fragment would show zero for the
        // period bounds.
        outState.putLong("PeriodStartDate", periodStartDate);
        outState.putLong("PeriodEndDate", periodEndDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_signature_layout, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        signatureLayout = (RelativeLayout) view.findViewById(R.id.paint_layout);

        // The drawing surface is built in code with the application context and added to
        // paint_layout, not inflated from the layout file.
        signatureView = new SignatureView(getApplicationContext(), null);
        signatureLayout.addView(signatureView);

        AppCompatButton cancelButton = (AppCompatButton) view.findViewById(R.id.cancel);
        // Both buttons use this fragment as listener, so every click lands in onClick and is
        // routed by view id.
        cancelButton.setOnClickListener(this);

        AppCompatButton saveButton = (AppCompatButton) view.findViewById(R.id.save_signature);
        saveButton.setOnClickListener(this);

        bindCurrentDateAndPeriodEndDate(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                onCancelClick();
                break;
            case R.id.save_signature:
                onSaveClick();
                break;
        }
    }

    private void bindCurrentDateAndPeriodEndDate(View view) {
        // Any exception while formatting or finding the labels is logged, and the labels keep
        // their inflated text.
        try {
            long currentDate = DateConversion.getCurrentDate();
            AppCompatTextView currentDateTextView = (AppCompatTextView) view.findViewById(R.id.current_date_text_view);
            // Appends to the label's existing text, using the system date format extended with a "
            // - hh:mm a" time suffix.
            currentDateTextView.setText(String.format("%s%s", currentDateTextView.getText().toString(), DateConversion.fromLongToString(currentDate, RemotePayrollHelper.getInstance().getSystemDateFormat(true, " - hh:mm a"))));

            String periodStartDateStr = DateConversion.fromLongToString(periodStartDate, RemotePayrollHelper.getInstance().getSystemDateFormat(true));
            String periodEndDateStr = DateConversion.fromLongToString(periodEndDate, RemotePayrollHelper.getInstance().getSystemDateFormat(true));
            AppCompatTextView periodDateRangeTextView = (AppCompatTextView) view.findViewById(R.id.period_date_range_textView);
            // The result reads as the existing label, a space, then the start and end dates joined
            // by " - ".
            periodDateRangeTextView.setText(String.format("%s %s - %s", periodDateRangeTextView.getText().toString(), periodStartDateStr, periodEndDateStr));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onSaveClick() {
        LinearLayout layoutSignature = (LinearLayout) getView().findViewById(R.id.signature_layout);
        // The snapshot covers all of signature_layout at its laid-out size, not only the
        // SignatureView; RGB_565 has no alpha channel, so the PNG is opaque.
        Bitmap bitmap = Bitmap.createBitmap(layoutSignature.getWidth(), layoutSignature.getHeight(), Bitmap.Config.RGB_565);
        if (bitmap != null) {

            Canvas c = new Canvas(bitmap);

            try {
                // The name is the long from DateConversion.getCurrentDate() plus ".png", and an
                // existing file with that name is deleted first, so the new snapshot replaces it.
                String fileName = DateConversion.getCurrentDate() + ".png";
                File directory = getTemporaryStorageDirectory();

                File file = new File(directory, fileName);
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream mFileOutStream = new FileOutputStream(file);
                try {
                    // Drawing the layout onto the canvas fills the bitmap. The finally closes the
                    // stream even if drawing or compressing throws; that exception then reaches
                    // the outer catch, so signaturePath keeps its previous value.
                    layoutSignature.draw(c);

                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, mFileOutStream);
                    mFileOutStream.flush();
                } finally {
                    mFileOutStream.close();
                }

                signaturePath = file.getAbsolutePath();
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }

        // The result is always set, even after a failed save, when the extra holds null or an
        // earlier path; callers must match result code 1015.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SIGNATURE_FILE_PATH, signaturePath);
        getActivity().setResult(1015, returnIntent);
        getActivity().finish();
    }

    private void onCancelClick() {
        // With no setResult call, the activity returns its default canceled result.
        getActivity().finish();
    }
}
