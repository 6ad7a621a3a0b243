package com.telbeFen.ReportSection.LaborDetail.RecordBased;

import android.content.Context;

import com.telbeFen.Database.Comment;
import com.telbeFen.R;
import com.pdfjet.Cell;
import com.pdfjet.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the PDF table rows for one Comment. It uses the same orange lead cell and pay type end
 * cell as the other record-based rows.
 */
public class CommentCell
{
    private Context context;
    private Comment comment;

    public CommentCell(Context context, Comment comment)
    {
        this.comment = comment;
        this.context = context;
    }


    //returns 2D Cell array for present comment object
    public List<List<Cell>> getData(Font labelFont, Font valueFont, boolean showDepartment) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        // If this returns no rows, tableData stays empty and appendMissingCells throws
        // IndexOutOfBoundsException on get(0).
        List<List<CellDetail>> cellDetailList = comment.getCellData(labelFont, valueFont, showDepartment);

        for (List<CellDetail> list : cellDetailList)
        {
            List<Cell> row = new ArrayList<Cell>();

            Cell cell0 = new Cell(labelFont, "");
            cell0.setPadding(2);
            cell0.setBgColor(0xffa500);
            row.add(cell0);//dummy cell and set its background color ORANGE

            for (CellDetail details : list)
            {
                // Comment cells always hold plain text. No composite line is checked here.
                Cell cellDetails = new Cell(details.getFont(), details.getText());
                cellDetails.setPadding(2);
                cellDetails.setBgColor(details.getColor());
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
        // The first row's size is the target. A shorter row gets empty cells appended, and its
        // last original cell (the end cell) gets a colspan that covers them. For example, 4 cells
        // against 6 gives colspan 3.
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
