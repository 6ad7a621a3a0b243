/*
 * A list row that pairs a PayStubRange with its display label, plus an isSelected flag that starts
 * false.
 */
package com.lanvadex.paystub;

import com.lanvadex.widgets.RecyclerAdapter;

public class DateRange implements RecyclerAdapter.ListItem {

    public DateRange(PayStubRange paystubRange, String name) {
        this.paystubRange = paystubRange;
        this.name = name;
    }

    public String name;
    public PayStubRange paystubRange;
    public boolean isSelected;
}
