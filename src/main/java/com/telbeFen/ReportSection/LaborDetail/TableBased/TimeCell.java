/*
 * Produces the time row of the table-based labor detail report. getCellData reads one text value
 * per requested column id from the time record and tags each detail with its column id. getData
 * turns that single row into equal-width, centered PDF cells, shortens long texts when 8 or more
 * columns are shown, and stripes the cells by row and column parity. It also replaces the text of
 * the column with id 25 by a pay type badge: a colored circle glyph plus rounded units and
 * abbreviation.
 */
package com.telbeFen.ReportSection.LaborDetail.TableBased;

import android.content.Context;
import android.graphics.Color;

import com.global.utility.Utility;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CellDetail;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.List;

public class TimeCell
{
    private final float PAGE_PADDING_RIGHT = 10f;
    private Context context;
    private Time time;


    public TimeCell(Context context, Time time)
    {
        this.context = context;
        this.time = time;
    }

    public Time getTime()
    {
        return time;
    }

    /**
     * Replaces the record read by later getCellData and getData calls.
     */
    public void setTime(Time time)
    {
        this.time = time;
    }

    /**
     * Always returns exactly one row, even when columnIdList is empty. The column id is stored on
     * each detail so getData can find the pay type column by id rather than by position.
     */
    public List<List<CellDetail>> getCellData(Font labelFont,List<Integer> columnIdList)
    {
        List<List<CellDetail>> tableData = new ArrayList<List<CellDetail>>();
        List<CellDetail> detailList = new ArrayList<CellDetail>();

        for (Integer currentColumnId : columnIdList)
        {
            CellDetail detail = new CellDetail();
            String cellText = time.getValueForColumnId(currentColumnId);
            detail.setText(cellText);
            detail.setFont(labelFont);
            detail.setCurrentColumnIndex(currentColumnId);

            detailList.add(detail);
        }
        tableData.add(detailList);
        return tableData;
    }

    public List<List<Cell>> getData(PDF pdf, Font labelFont, int rowNumber, float pageWidth, List<Integer> columnIdList) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        final float PAGE_PADDING_LEFT = 12f;
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;

        List<List<CellDetail>> cellDetailList = getCellData(labelFont, columnIdList);

        for (List<CellDetail> list : cellDetailList)
        {
            List<Cell> row = new ArrayList<Cell>();
            int columnNumber = 0;
            for (CellDetail detail : list)
            {
                columnNumber++;
                Cell cell = new Cell(detail.getFont(), detail.getText());
                // Example: 568 of content and 10 columns give cells 56.8 wide.
                float cellWidth = contentWidth / list.size();
                cell.setPadding(2);
                cell.setWidth(cellWidth);
                cell.setTextAlignment(Align.CENTER);

                String cellText = detail.getText();
                // With 8 or more columns, texts of 10 or more characters lose their whitespace and
                // keep 5 characters plus "..", so "Night Shift Supervisor" becomes "Night..".
                // Below 8 columns the text is never shortened.
                if (columnIdList.size() >= 8)
                {
                    if (detail.getText().length() >= 10)
                    {
                        String text = cellText.replaceAll("\\s", "").substring(0, 5).concat("..");
                        cell.setText(text);
                    }
                    else
                    {
                        cell.setText(cellText);
                    }
                }


                // An even rowNumber gives even columns the divider color and odd ones the time key
                // color. An odd rowNumber gives even columns the key color and odd ones white.
                if (rowNumber % 2 == 0)
                {
                    if (columnNumber % 2 == 0)
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.date_list_divider_color));
                    }
                    else
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
                    }
                }
                else
                {
                    if (columnNumber % 2 == 0)
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
                    }
                    else
                    {
                        cell.setBgColor(0xffffff);
                    }
                }
                //check if currently set cellText belongs to Encoded Pay type (column id 25)
                if (detail.getCurrentColumnIndex() == 25)
                {
                    // The icon font is embedded again for each pay type cell, and the stream is
                    // closed in finally even if Font construction throws.
                    BufferedInputStream fontStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
                    Font fontUnicode;
                    try
                    {
                        fontUnicode = new Font(pdf, fontStream, true);
                    }
                    finally
                    {
                        fontStream.close();
                    }
                    fontUnicode.setSize(10f);
                    String zeroWidthBlackCircleCode = context.getString(R.string.filled_circle);

                    /***************************** Add filled black circle for time ***********************************/
                    TextLine textLine = new TextLine(fontUnicode, zeroWidthBlackCircleCode + "  ");
                    // Color.parseColor throws IllegalArgumentException when the pay type color is
                    // not a parseable color string.
                    textLine.setColor(Color.parseColor(time.getPayType().getColor()));

                    TextLine textLineText = new TextLine(labelFont, Utility.roundOff(time.getUnits().floatValue()) + "  " + time.getPayType().getAbbrevation());
                    // Unlike the record-based report, the units text here is black.
                    textLineText.setColor(0);

                    CompositeTextLine compLine = new CompositeTextLine(0f, 0f);
                    compLine.setFontSize(7f);
                    compLine.addComponent(textLine);
                    compLine.addComponent(textLineText);

                    cell.setCompositeTextLine(compLine);
                    // The badge is left aligned when 8 or more columns are shown and centered
                    // otherwise, overriding the earlier center alignment.
                    if (columnIdList.size() >= 8)
                    {
                        cell.setTextAlignment(Align.LEFT);
                    }
                    else
                    {
                        cell.setTextAlignment(Align.CENTER);
                    }

                    // The cell's foreground color is set to the pay type color as well.
                    cell.setFgColor(Color.parseColor(time.getPayType().getColor()));
                }

                row.add(cell);
            }
            tableData.add(row);
        }
        appendMissingCells(tableData, labelFont);
        return tableData;
    }

    //appends cell if total columns of a row less than total columns of first row
    private void appendMissingCells(List<List<Cell>> tableData, Font font)
    {
        // With the single row getCellData returns, no row is shorter than the first, so nothing is
        // padded. With several rows, a row of 5 against a first row of 7 would get 2 empty cells
        // and a colspan of 3 on its fifth cell.
        int totalColumns = tableData.get(0).size();
        for (int i = 0; i < tableData.size(); i++)
        {
            List<Cell> row = tableData.get(i);
            int columnsInRow = row.size();
            if (columnsInRow < totalColumns)
            {
                for (int j = 0; j < totalColumns - columnsInRow; j++)
                {
                    Cell cell = new Cell(font);
                    row.add(cell);
                }
                //last original cell of the row spans over the appended cells
                Cell colspanCell = row.get(columnsInRow - 1);
                colspanCell.setColSpan(totalColumns - columnsInRow + 1);
            }
        }
    }
}
