/*
 * Produces the attendance row of the table-based labor detail report. getCellData turns each
 * requested column id into a composite line. Values "true" and "false" become an orange checked or
 * empty box glyph with "Taken" or "Not Taken"; any other value appears as raw text behind an empty
 * glyph. getData converts that single row into PDF cells of equal width across the content area
 * and shades them by row and column parity. The widths match the header built by
 * ReportRow.getColumnsNameRowAttendance.
 */
package com.telbeFen.ReportSection.LaborDetail.TableBased;

import android.content.Context;

import com.telbeFen.Database.Attendance;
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

public class AttendanceCell
{
    /**
     * Paired with a left padding of 12 inside getData; both paddings are subtracted twice when
     * computing the content width.
     */
    private final float PAGE_PADDING_RIGHT = 10f;
    private Context context = null;
    private Attendance attendance;


    public AttendanceCell(Context context, Attendance attendance)
    {
        this.context = context;
        this.attendance = attendance;
    }

    public Attendance getAttendance()
    {
        return attendance;
    }


    /**
     * The context parameter shadows the field; getData passes the field in. Returns one row with a
     * detail per column id, or an empty list when columnIdList is empty.
     */
    public List<List<CellDetail>> getCellData(PDF pdf, Context context, Font labelFont, List<Integer> columnIdList) throws Exception
    {
        List<List<CellDetail>> tableData = new ArrayList<List<CellDetail>>();
        List<CellDetail> detailList = new ArrayList<CellDetail>();

        // The icon font is embedded into the given PDF on every call, and the stream is closed in
        // finally even if Font construction fails.
        BufferedInputStream iconFontStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
        Font font_icon_awe_some;
        try {
            font_icon_awe_some = new Font(pdf, iconFontStream, true);
        } finally {
            iconFontStream.close();
        }

        font_icon_awe_some.setSize(10f);

        for (Integer currentColumnId : columnIdList)
        {
            CellDetail detail = new CellDetail();
            detail.setFont(labelFont);
            String valueForColumnId = attendance.getValueForKey(currentColumnId);
            TextLine textLine;
            TextLine textLineText;

            // Matching is exact and case-sensitive; a null value from getValueForKey would fail on
            // equals.
            if (valueForColumnId.equals("true"))//if taken
            {
                textLine = new TextLine(font_icon_awe_some, context.getString(R.string.check_box_text));
                textLine.setColor(0xffa500);
                textLineText = new TextLine(labelFont, " Taken");
            }
            else if (valueForColumnId.equals("false"))
            {
                textLine = new TextLine(font_icon_awe_some, context.getString(R.string.fa_square_o));
                textLine.setColor(0xffa500);
                textLineText = new TextLine(labelFont, " Not Taken");
            }
            else
            {
                // Other values get an empty icon line, so the cell shows only the raw text.
                textLine = new TextLine(font_icon_awe_some, "");
                textLineText = new TextLine(labelFont, valueForColumnId);
            }


            CompositeTextLine compLine = new CompositeTextLine(0f, 0f);
            compLine.setFontSize(7f);
            compLine.addComponent(textLine);
            compLine.addComponent(textLineText);

            detail.setCompositeTextLine(compLine);

            detailList.add(detail);
        }

        if (detailList.size() > 0)
        {
            tableData.add(detailList);
        }

        return tableData;
    }

    public List<List<Cell>> getData(PDF pdf, Font labelFont, int rowNumber, float pageWidth, List<Integer> columnIdList) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        final float PAGE_PADDING_LEFT = 12f;
        // Example: pageWidth 612 gives 612 - 22 - 22 = 568 points of content and a cellWidth of
        // 71.
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;
        float cellWidth = contentWidth / 8;

        List<List<CellDetail>> cellDetailList = getCellData(pdf, context, labelFont, columnIdList);

        for (List<CellDetail> list : cellDetailList)
        {
            int columnNumber = 0;
            List<Cell> row = new ArrayList<Cell>();

            for (CellDetail details : list)
            {
                columnNumber++;
                Cell cell = new Cell(details.getFont(), details.getText());
                if (details.getCompositeTextLine() != null)
                {
                    cell.setCompositeTextLine(details.getCompositeTextLine());
                    cell.setWidth(cellWidth);
                }
                else
                {
                    cell.setText(details.getText());
                    cell.setWidth(cellWidth);
                }

                // This width replaces the one set above: with 4 columns and 568 of content, each
                // cell is 142 wide.
                cell.setWidth(contentWidth / list.size());
                cell.setTextAlignment(Align.CENTER);
                cell.setPadding(2);


                // On even rows, even columns take the key color and odd ones the value color; on
                // odd rows, even columns take the value color and odd ones white. Column numbers
                // start at 1.
                if (rowNumber % 2 == 0)
                {
                    if (columnNumber % 2 == 0)
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
                    }
                    else
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
                    }
                }
                else
                {
                    if (columnNumber % 2 == 0)
                    {
                        cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
                    }
                    else
                    {
                        cell.setBgColor(0xffffff);
                    }
                }
                row.add(cell);
            }
            tableData.add(row);
        }
        return tableData;
    }

}
