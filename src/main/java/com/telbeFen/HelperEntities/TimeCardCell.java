/*
 * Models one cell of a time card grid: its pay type, the employee and date it belongs to, its
 * column, its Time entry and units, and a failed flag. It also holds weak links to the owning
 * TimeCardRow and to the edit text that shows it. The setters for the row and the view wrap their
 * argument in a WeakReference, so the cell does not keep either alive, and the getters return null
 * once either has been collected. The background methods tint the view's GradientDrawable from a
 * hex color. setEditText and the pay-type background methods read payType, so it must be set
 * before they run.
 */
package com.telbeFen.HelperEntities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.global.utility.Utility;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;

import java.lang.ref.WeakReference;

public class TimeCardCell {

    protected WeakReference<TimeCardRow> timeCardRow;
    protected Time time;
    protected PayType payType;
    protected String employeeServerKey;
    protected long employeeId = 0;
    /**
     * Units for the cell; TimeCardRow.addTimeToCell sets this to the units of the cell's Time
     * after placing or merging an entry.
     */
    protected double timeUnit = 0.0;
    /**
     * Zero-based position of the employee or date this cell belongs to, assigned by
     * TimeCardRow.withDefaultEntry.
     */
    protected int columnIndex = 0;
    protected long currentDate = 0;
    protected boolean isFailed = false;
    protected WeakReference<AppCompatEditText> editText;

    public TimeCardRow getTimeCardRow() {
        if (timeCardRow != null) {
            return timeCardRow.get();
        }
        return null;
    }

    public void setTimeCardRow(TimeCardRow timeCardRow) {
        this.timeCardRow = new WeakReference<>(timeCardRow);
    }

    public AppCompatEditText getEditText() {
        if (editText != null) {
            return editText.get();
        }
        return null;
    }

    public void setEditText(AppCompatEditText editText) {
        // Dereferences both payType and the argument directly, so both must be non-null; the hint
        // shows the pay type's abbreviation.
        editText.setHint(payType.getAbbrevation());
        editText.setTextIsSelectable(true);
        editText.setLongClickable(false);
        // mutate() gives this view its own drawable state, so recoloring it does not change other
        // views sharing the same background; the cast requires the background to be a
        // GradientDrawable.
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(payType.getColor()));
        this.editText = new WeakReference<>(editText);
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public double getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(double timeUnit) {
        this.timeUnit = timeUnit;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    public void setBackground() {
        // The reference field is used without a null check, so setEditText must have run first; a
        // collected view makes this a no-op.
        AppCompatEditText editText = this.editText.get();
        if (editText == null) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(payType.getColor()));
    }

    /**
     * Shades the pay type color by factor i through Utility.shadeHexColor, and also makes the view
     * non-clickable and non-focusable, so the cell can no longer take input.
     */
    public void setBackground(float i) {
        AppCompatEditText editText = this.editText.get();
        if (editText == null) {
            return;
        }
        editText.setClickable(false);
        editText.setFocusable(false);
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(Utility.shadeHexColor(payType.getColor(), i)));
    }

    /**
     * Same as setBackground(float), but shades the given hex color instead of the pay type's, so
     * payType is not read here.
     */
    public void setBackground(String color, float i) {
        AppCompatEditText editText = this.editText.get();
        if (editText == null) {
            return;
        }
        editText.setClickable(false);
        editText.setFocusable(false);
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
        gradientDrawable.setColor(Color.parseColor(Utility.shadeHexColor(color, i)));
    }

    public void setBorderColor(int color) {
        if (editText == null) {
            return;
        }
        AppCompatEditText editText = this.editText.get();
        if (editText == null) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
        // Draws a 2-pixel stroke in the given color int around the existing fill.
        gradientDrawable.setStroke(2, color);
    }

    public void setGravity(boolean isDescriptionAvailable) {
        if (editText == null) {
            return;
        }
        AppCompatEditText editText = this.editText.get();
        if (editText == null) {
            return;
        }
        // Right-aligns only when a description exists and the field holds text; an empty field
        // keeps its hint centered.
        if (isDescriptionAvailable && !Utility.isEmpty(editText.getText().toString())) {
            editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    public boolean hasTimeDescription() {
        // False when no Time is set yet or when its description is empty.
        return time != null && !Utility.isEmpty(time.getDesc());
    }
}
