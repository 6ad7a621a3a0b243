/*
 * Carries one total line of the time summary: the TimeSummary and PayType it refers to, the
 * counted amount, and the AppConstants.SUMMARY_TYPE it belongs to. It only stores values; both
 * references start as null and the count as zero.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.TimeSummary;

/**
 * This is used to show time total for Summarization
 */
public class PayTotalRow {
    private TimeSummary timeSummary = null;
    private PayType payType = null;
    private double count;
    private AppConstants.SUMMARY_TYPE summary_type;

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public TimeSummary getTimeSummary() {
        return timeSummary;
    }

    public void setTimeSummary(TimeSummary timeSummary) {
        this.timeSummary = timeSummary;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public AppConstants.SUMMARY_TYPE getSummary_type() {
        return summary_type;
    }

    public void setSummary_type(AppConstants.SUMMARY_TYPE summary_type) {
        this.summary_type = summary_type;
    }

}
