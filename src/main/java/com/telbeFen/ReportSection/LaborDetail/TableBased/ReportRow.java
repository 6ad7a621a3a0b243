/*
 * Builds the header rows of the table-based labor detail report. One method makes the fixed Date,
 * Payroll Group and Comment header with the same width split that CommentCell.getData uses. The
 * other two map each column id to its title through PDFConstants.TableBasedColumn and split the
 * content width evenly. Time columns alternate two orange shades and attendance columns two grays.
 * Every header cell draws its text in white.
 */
package com.telbeFen.ReportSection.LaborDetail.TableBased;

import android.content.Context;

import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.R;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Font;

import java.util.ArrayList;
import java.util.List;

public class ReportRow
{
    private final float PAGE_PADDING_RIGHT = 10f;

    public ReportRow()
    {

    }

    public List<Cell> getColumnsNameRowForComment(Context context, Font labelFont,float pageWidth)
    {
        List<Cell> row = new ArrayList<Cell>();

        final float PAGE_PADDING_LEFT = 12f;
        // Same formula as the cell classes, so header and data columns line up: pageWidth 612
        // gives 568, split into 71, about 81.1 and about 415.9.
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;
        float cellWidthDate = contentWidth / 8;
        float cellWidthGroup = contentWidth / 7;
        float cellWidthComment = contentWidth - cellWidthDate - cellWidthGroup;


        Cell cellDate = new Cell(labelFont);
        cellDate.setText("Date");
        cellDate.setWidth(cellWidthDate);
        cellDate.setTextAlignment(Align.CENTER);
        cellDate.setBgColor(0x808080);
        cellDate.setBrushColor(0xffffff);
        row.add(cellDate);

        Cell cellGroup = new Cell(labelFont);
        cellGroup.setText("Payroll Group");
        cellGroup.setWidth(cellWidthGroup);
        cellGroup.setTextAlignment(Align.CENTER);
        // The middle header uses a resource gray while its neighbors use 0x808080, giving
        // alternate shading.
        cellGroup.setBgColor(context.getResources().getColor(R.color.very_dark_gray_header));
        cellGroup.setBrushColor(0xffffff);
        row.add(cellGroup);

        Cell cellComment = new Cell(labelFont);
        cellComment.setText("Comment");
        cellComment.setWidth(cellWidthComment);
        cellComment.setBgColor(0x808080);
        cellComment.setBrushColor(0xffffff);
        row.add(cellComment);


        return row;
    }
    public List<Cell> getColumnsNameRow(Font labelFont, float pageWidth,List<Integer> columnIdList)
    {
        List<Cell> rowList = new ArrayList<Cell>();

        final float PAGE_PADDING_LEFT = 12f;
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;
        int columnNumber = 0;

        // An empty columnIdList yields an empty row; the width division only runs inside the loop,
        // so it never divides by zero.
        for (Integer columnId : columnIdList)
        {
            columnNumber++;
            Cell cell = new Cell(labelFont);
            // Only these time headers get an extra top padding of 6.
            cell.setTopPadding(6);
            cell.setText(PDFConstants.TableBasedColumn.columnFromInteger(columnId));
             cell.setWidth(contentWidth / columnIdList.size());
            cell.setBrushColor(0xffffff);
            cell.setTextAlignment(Align.CENTER);


            // With 8 or more columns, titles of 8 or more characters lose their whitespace and are
            // cut to 5 characters plus "..", so "Regular Hours" becomes "Regul..". Shorter titles
            // stay whole.
            if (columnIdList.size() >= 8)
            {
                String columnName = PDFConstants.TableBasedColumn.columnFromInteger(columnId);
                if (PDFConstants.TableBasedColumn.columnFromInteger(columnId).length() >= 8)
                {
                    String newColumnName = columnName.replaceAll("\\s", "").substring(0, 5).concat("..").trim();
                    cell.setText(newColumnName);
                }
                else
                {
                    cell.setText(columnName);
                }


            }

            // Column numbers start at 1, so odd columns get 0xffa500 and even ones 0xff8c00.
            if (columnNumber % 2 == 0)
            {
                cell.setBgColor(0xff8c00);
            }
            else
            {
                cell.setBgColor(0xffa500);
            }
            rowList.add(cell);
        }
        return rowList;
    }

    public List<Cell> getColumnsNameRowAttendance(Context context, Font labelFont, float pageWidth, List<Integer> columnIdList)
    {
        List<Cell> rowList = new ArrayList<Cell>();

        final float PAGE_PADDING_LEFT = 12f;
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;
        int columnNumber = 0;

        for (Integer columnIndex : columnIdList)
        {
            columnNumber++;
            Cell cell = new Cell(labelFont);
            // Attendance titles come from a separate mapping and are never shortened.
            cell.setText(PDFConstants.TableBasedColumn.columnFromIntegerForAttendance(columnIndex));
            cell.setWidth(contentWidth / columnIdList.size());
            cell.setBrushColor(0xffffff);
            cell.setTextAlignment(Align.CENTER);

            if (columnNumber % 2 == 0)
            {
                cell.setBgColor(context.getResources().getColor(R.color.very_dark_gray_header));
            }
            else
            {
                cell.setBgColor(0x808080);
            }
            rowList.add(cell);
        }
        return rowList;
    }

}
