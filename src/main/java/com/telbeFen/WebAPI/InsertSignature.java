/*
 * Uploads a signature with its time summaries as JSON with POST, and records the key the server
 * returns. buildRequestBody turns the signature, its employee and agreement, its time summaries
 * and its date range into one JSON object. parseResponse stores the reply as the signature's
 * server key, clears its dirty flag and saves it. setSignature must be called first; without a
 * signature the body is empty.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.lanvadex.utils.DateHelper;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class InsertSignature extends WebRequest {

    private static final String CLASS_TAG = InsertSignature.class.getSimpleName();

    private Signature signature;

    public InsertSignature(WeakReference<Context> contextRef) {
        super(contextRef);
    }

    public void setSignature(Signature signature) {
        this.signature = signature;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_for_download_signature);
    }

    @Override
    protected void setHTTPHeaders() {
        // The body is JSON, so the content type header is replaced to match.
        this.replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder builder = new StringBuilder();

        if (signature == null) {
            return builder;
        }

        try {
            JSONObject json = new JSONObject();

            // Related records are checked by local id greater than zero, and it is the related
            // entity's server key that is sent; the agreement below works the same way.
            if (signature.getEmployeeId() > 0) {
                json.put("EmployeeId", signature.getEmployee().getServerKey());
            }

            // The current UTC value from DateHelper is wrapped in the /Date(n)/ form.
            json.put("CreatedOnUTC", String.format(Locale.getDefault(), "/Date(%d)/", DateHelper.getCurrentUtcDate()));

            if (signature.getAgreementId() > 0) {
                json.put("AgreementId", signature.getAgreement().getServerKey());
            }

            json.put("DidConfirmAgreement", signature.getOkAgreement());
            json.put("DidConfirmTime", signature.getOkTime());
            json.put("SignatureResourceUploadToken", signature.getResourceToken());


            JSONArray array = new JSONArray();
            List<TimeSummary> timeSummaries = signature.getTimeSummaryList();

            // Uses the list held on the signature and falls back to getTimeSummaries when that
            // list is null or empty; each summary becomes one array entry.
            if (timeSummaries == null || timeSummaries.isEmpty()) {
                timeSummaries = signature.getTimeSummaries();
            }

            for (TimeSummary timeSummary : timeSummaries) {

                JSONObject summary = new JSONObject();

                if (timeSummary.getCertifiedClassId() > 0) {
                    summary.put("CertifiedClassId", timeSummary.getCertifiedClass().getServerKey());
                }

                if (timeSummary.getPayTypeId() > 0) {
                    summary.put("PayTypeId", timeSummary.getPayType().getServerKey());
                }

                if (timeSummary.getLaborUnionClassId() > 0) {
                    summary.put("UnionClassId", timeSummary.getLaborUnionClass().getServerKey());
                }

                // Units are always sent, while the three class ids are added only when set.
                summary.put("Units", timeSummary.getUnits());

                array.put(summary);
            }

            json.put("TimeSummaries", array);


            // Both dates are optional and are sent as yyyy-MM-dd text.
            if (signature.getStartDate() != null) {
                json.put("FormattedStartDate", DateConversion.fromLongToString(signature.getStartDate(), "yyyy-MM-dd"));
            }

            if (signature.getEndDate() != null) {
                json.put("FormattedEndDate", DateConversion.fromLongToString(signature.getEndDate(), "yyyy-MM-dd"));
            }

            // The object is appended only at the end, so an exception anywhere above is logged and
            // leaves the body empty.
            builder.append(json);
        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
        }
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            if (!Utility.isEmpty(response)) {
                // The reply is treated as a quoted string, and removing every double quote leaves
                // the bare key, so "abc" becomes abc.
                String serverKey = response.replace("\"", "");
                signature.setServerKey(serverKey);
                // Clearing the dirty flag before saving marks the signature as synced with the
                // server.
                signature.setIsDirty(false);
                signature.save();
            }
        } catch (Exception exe) {
            LogUtility.printErrorMessage(CLASS_TAG, exe);
            // Unlike the success path, which returns null, a failure here returns the exception
            // text.
            return exe.toString();
        }
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "POST";
    }
}
