/*
 * Carries the pay type details shown in a summary: the pay type's id, abbreviation, color string,
 * time units and whether it counts toward totals. Its only logic is the color getter's fallback.
 */
package com.telbeFen.HelperEntities;

/**
 * This is used to show pay type details of Summarization
 */
public class PayTypeDetail {

    private String payTypeColor = null;
    private String payTypeAbbreviation;
    private long payTypeId;
    private float timeUnits;

    /**
     * A boxed Boolean, so it is null until setIncludeTotals is called, unlike the primitive
     * fields, which start at zero.
     */
    private Boolean includeTotals;

    public float getTimeUnits() {
        return timeUnits;
    }

    public void setTimeUnits(float timeUnits) {
        this.timeUnits = timeUnits;
    }

    public String getPayTypeColor() {
        // A null color falls back to a fixed default string, so this getter never returns null.
        if (this.payTypeColor == null) {
            return "#FFFFFF";
        } else {
            return payTypeColor;
        }
    }

    public void setPayTypeColor(String payTypeColor) {
        this.payTypeColor = payTypeColor;
    }

    public String getPayTypeAbbreviation() {
        return payTypeAbbreviation;
    }

    public void setPayTypeAbbreviation(String payTypeAbbreviation) {
        this.payTypeAbbreviation = payTypeAbbreviation;
    }

    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Boolean getIncludeTotals() {
        return includeTotals;
    }

    public void setIncludeTotals(Boolean includeTotals) {
        this.includeTotals = includeTotals;

    }

}
