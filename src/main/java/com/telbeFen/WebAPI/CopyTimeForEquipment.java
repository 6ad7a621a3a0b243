/*
 * Posts an XML request that copies one equipment item's time over a date range to a list of
 * destination equipment items in a group. The group and the source equipment go in the URL query.
 * buildRequestBody assembles the destinations, the daily-comment flag and the range as nested XML
 * strings. All setters should run before the request is built, and parseResponse does not inspect
 * the reply.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CopyTimeForEquipment extends WebRequest {

    private static final String CLASS_TAG = CopyTimeForEquipment.class
            .getSimpleName();
    /**
     * The setter stores the caller's list itself, so changes made to that list before the body is
     * built show up in it.
     */
    private List<String> destinationEquipmentServerKeyList;
    private String sourceEquipmentServerKey, selectedGroupServerKey;
    private boolean shouldReplicateComments;
    /**
     * 0 means unset: a bound of 0 or less is left out of the Source element.
     */
    private long startDate = 0, endDate = 0;

    public CopyTimeForEquipment(WeakReference<Context> context) {
        super(context);
    }

    /**
     * @param startDate
     *            the startDate to set
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    /**
     * @param endDate
     *            the endDate to set
     */
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * @param sourceEquipmentServerKey
     *            the sourceEquipmentServerKey to set
     */
    public void setSourceEquipmentServerKey(String sourceEquipmentServerKey) {
        this.sourceEquipmentServerKey = sourceEquipmentServerKey;
    }

    /**
     * @param destinationEquipmentServerKeyList
     *            the destinationEquipmentServerKeyList to set
     */
    public void setDestinationEquipmentServerKeyList(
            List<String> destinationEquipmentServerKeyList) {
        this.destinationEquipmentServerKeyList = destinationEquipmentServerKeyList;
    }

    /**
     * @param selectedGroupServerKey
     *            the selectedGroupServerKey to set
     */
    public void setSelectedGroupServerKey(String selectedGroupServerKey) {
        this.selectedGroupServerKey = selectedGroupServerKey;
    }

    /**
     * @param shouldReplicateComments
     *            the shouldReplicateComments to set
     */
    public void setShouldReplicateComments(boolean shouldReplicateComments) {
        this.shouldReplicateComments = shouldReplicateComments;
    }

    /**
     * Path for Copy time for Equipment
     */
    @Override
    public java.lang.String getBaseURL() {
        return getApplicationContext().getString(
                R.string.req_copy_equipment_time);
    }

    @Override
    public java.lang.String getHttpMethod() {
        return "POST";
    }

    @Override
    public Uri.Builder buildRequestURL() {

        final Uri.Builder builder = super.buildRequestURL();

        // The group and the source equipment travel as query parameters, not in the XML body.
        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_group),
                selectedGroupServerKey);

        builder.appendQueryParameter(
                getApplicationContext().getString(R.string.req_key_equipment),
                sourceEquipmentServerKey);
        return builder;

    }

    @Override
    public StringBuilder buildRequestBody() {
        final StringBuilder body = new StringBuilder();
        try {
            // Fragments are built as strings and nested at the end. If anything throws, the error
            // is logged and the body stays empty, because it is appended only in the last step.
            String guidList = "";
            String destinationXMl = "";
            String sourceSelectionXMl = "";
            String startDateXML = "";
            String endDateXML = "";

            // Example: keys A and B give two guid elements, A then B, in the serialization arrays
            // namespace. An empty list leaves DestinationEquipment holding only a space, and a
            // null list throws here.
            for (String destinationEquipmentServerKey : destinationEquipmentServerKeyList) {
                guidList += String
                        .format("<guid xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\">%s</guid>",
                                destinationEquipmentServerKey);
            }

            destinationXMl += String.format(
                    "<DestinationEquipment>%s </DestinationEquipment>",
                    guidList);
            // Formatting a boolean with %s writes the text true or false.
            destinationXMl += String
                    .format("<ShouldReplicateDailyComments>%s</ShouldReplicateDailyComments>",
                            shouldReplicateComments);

            if (endDate > 0) {
                endDateXML += String
                        .format("<End xmlns=\"http://schemas.hh2.com/\">%s</End>",
                                DateConversion.fromLongToString(endDate,
                                        "yyyy-MM-dd"));

            }

            // Example: with start 0 and end set, Source holds only End; with both set, it holds
            // End then Start; with both 0, Source is empty.
            if (startDate > 0) {
                startDateXML += String
                        .format("<Start xmlns=\"http://schemas.hh2.com/\">%s</Start>",
                                DateConversion.fromLongToString(startDate,
                                        "yyyy-MM-dd"));
                sourceSelectionXMl += String.format("<Source>%s</Source>",
                        endDateXML + startDateXML);
            } else {
                sourceSelectionXMl += String.format("<Source>%s</Source>",
                        endDateXML);
            }

            // Source follows the destinations and the comment flag inside the request element.
            destinationXMl += sourceSelectionXMl;

            body.append(String
                    .format("<ReplicateEquipmentRangeToGroupRequest xmlns=\"http://schemas.hh2.com/payroll/approval/equipment/\">%s</ReplicateEquipmentRangeToGroupRequest>",
                            destinationXMl));

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return body;
    }

    @Override
    public java.lang.String parseResponse(java.lang.String XML) {

        // The reply is not read; an empty string is returned for every response.
        String errorMessage = "";

        return errorMessage;
    }

}
