/*
 * Holds the state of one row in a list of pay types grouped into sections. Flags mark whether the
 * row is a section header or the first entry of its section, and the row may carry a group, a pay
 * type and a clicked flag. Every field starts false or null and changes only through setters that
 * do no checking.
 */
package com.telbeFen.HelperEntities;

import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;

public class PayTypeDetailsRow {
    private boolean isSectionHeaderEntry = false;
    private boolean isSectionFirstEntry = false;
    private PayTypeGroup payTypeGroup = null;
    private PayType payType = null;
    private boolean isClicked = false;

    public boolean isSectionHeaderEntry() {
        return isSectionHeaderEntry;
    }

    public void setSectionHeaderEntry(boolean sectionHeaderEntry) {
        isSectionHeaderEntry = sectionHeaderEntry;
    }

    public boolean isSectionFirstEntry() {
        return isSectionFirstEntry;
    }

    public void setSectionFirstEntry(boolean sectionFirstEntry) {
        isSectionFirstEntry = sectionFirstEntry;
    }

    public PayTypeGroup getPayTypeGroup() {
        return payTypeGroup;
    }

    public void setPayTypeGroup(PayTypeGroup payTypeGroup) {
        this.payTypeGroup = payTypeGroup;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    /**
     * Named getIsClicked, not isClicked, so callers must use this spelling to read the flag.
     */
    public boolean getIsClicked() {
        return isClicked;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

}
