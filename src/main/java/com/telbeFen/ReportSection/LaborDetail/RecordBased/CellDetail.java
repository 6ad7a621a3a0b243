package com.telbeFen.ReportSection.LaborDetail.RecordBased;

import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;

/**
 * Content of one report table cell: its text (or a composite line of icon and text, which takes
 * the place of the text when set), font and background colour. The table-based report also keeps
 * the column id the cell was built for.
 */
public class CellDetail {

    private String text;
    private Font font;
    private int color;
    private CompositeTextLine compositeTextLine;
    private Integer currentColumnIndex;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public CompositeTextLine getCompositeTextLine() {
        return compositeTextLine;
    }

    public void setCompositeTextLine(CompositeTextLine compositeTextLine) {
        this.compositeTextLine = compositeTextLine;
    }

    public Integer getCurrentColumnIndex() {
        return currentColumnIndex;
    }

    public void setCurrentColumnIndex(Integer currentColumnIndex) {
        this.currentColumnIndex = currentColumnIndex;
    }
}
