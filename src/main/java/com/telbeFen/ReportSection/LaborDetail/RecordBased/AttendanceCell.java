/*
 * Turns one attendance record into rows of PDF table cells for the record-based labor detail
 * report. The record supplies rows of CellDetail values through its getCellData. getData wraps
 * each row between a blank orange first cell and a blank last cell shaded with the pay type
 * background. Each cell in between copies its detail's font, color and either composite line or
 * plain text. appendMissingCells then pads shorter rows to the first row's column count.
 */
package com.telbeFen.ReportSection.LaborDetail.RecordBased;

import android.content.Context;

import com.telbeFen.Database.Attendance;
import com.telbeFen.R;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.PDF;

import java.util.ArrayList;
import java.util.List;

public class AttendanceCell
{
    private Context context;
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


    //returns 2D Cell array for present attendance object
    public List<List<Cell>> getData(PDF pdf, Font labelFont, Font valueFont, boolean showDepartment, List<Integer> columnIdList) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();

        // The page, fonts and column ids are passed through unchanged; how many rows and columns
        // come back is decided by the attendance record.
        List<List<CellDetail>> cellDetailList = attendance.getCellData(pdf,context,labelFont, valueFont, showDepartment,columnIdList);
        for (List<CellDetail> list : cellDetailList)
        {
            List<Cell> row = new ArrayList<Cell>();

            Cell cell0 = new Cell(labelFont, "");
            cell0.setPadding(2);
            cell0.setBgColor(0xffa500);
            row.add(cell0);//dummy cell and set its background color ORANGE

            for (CellDetail details : list)
            {
                Cell cellDetails = new Cell(details.getFont());
                cellDetails.setPadding(2);
                cellDetails.setBgColor(details.getColor());
                // A composite line takes priority over plain text, so a detail carrying both shows
                // only the composite line.
                if (details.getCompositeTextLine() != null)
                {
                    cellDetails.setCompositeTextLine(details.getCompositeTextLine());
                }
                else
                {
                    cellDetails.setText(details.getText());
                }
                row.add(cellDetails);
            }

            Cell cellEnd = new Cell(labelFont, "");
            cellEnd.setPadding(2);
            cellEnd.setBgColor(context.getResources().getColor(R.color.pay_type_cell_bg_color));
            row.add(cellEnd);//dummy cell to show pay type cell column

            tableData.add(row);
        }
        appendMissingCells(tableData, valueFont);
        return tableData;
    }

    //appends cell if total columns of a row less than total columns of first row
    private void appendMissingCells(List<List<Cell>> tableData, Font font)
    {
        // Assumes at least one row, since get(0) on an empty list throws. Rows are measured after
        // the two blank edge cells were added, so both count toward totalColumns. Rows longer than
        // the first are left as they are.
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
                // Example: a first row of 6 cells and a row of 4 gives 2 empty cells appended and
                // a colspan of 3 on the cell at index 3, which is that row's blank last cell.
                colspanCell.setColSpan(totalColumns - columnsInRow + 1);
            }
        }
    }

}
