/*
 * Builds the PDF table rows for one time record in the record-based labor detail report and places
 * a pay type badge in one of them. Rows come from the record's getCellData and are framed by a
 * blank orange first cell and a blank pay-type-shaded last cell. A middle row is then picked, and
 * the cell at a fixed index in it receives the badge. The badge is a composite line of a colored
 * circle glyph from an embedded icon font, plus the rounded units and pay type abbreviation. Short
 * rows are padded last.
 */
package com.telbeFen.ReportSection.LaborDetail.RecordBased;

import android.content.Context;
import android.graphics.Color;

import com.global.utility.Utility;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TimeCell
{
    private Context context;
    private Time time;

    public TimeCell(Context context, Time time)
    {
        this.context = context;
        this.time = time;
    }


    //returns 2D Cell array for present time object
    public List<List<Cell>> getData(PDF pdf, Font labelFont, Font valueFont, boolean showDepartment) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();
        List<List<CellDetail>> cellDetailList = time.getCellData(context, labelFont, valueFont, showDepartment);

        for (List<CellDetail> list : cellDetailList)
        {
            List<Cell> row = new ArrayList<Cell>();

            Cell cell0 = new Cell(labelFont, "");
            cell0.setPadding(2);
            cell0.setBgColor(0xffa500);
            row.add(cell0);//dummy cell and set its background color ORANGE

            for (CellDetail details : list)
            {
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

        //add pay type view to pay cell
        int totalRows = tableData.size();
        // The index depends on whether department columns are shown: 6 or 4 detail positions,
        // shifted by one for the leading orange cell, giving 7 or 5. The chosen row must hold at
        // least that index plus one cells.
        int cellIndex = showDepartment ? 6 : 4;
        int str = 1;
        cellIndex = cellIndex + str;// add increment because payTypeCell is last cell of tableData and we already added 1 cell at 0 position so add 1 to index
        int rowIndex = 0;

        // Picks a middle row: 1 row gives index 0, 4 rows give 2, 5 rows give 3. With 0 rows the
        // later tableData.get call throws.
        if (totalRows < 2)
        {
            rowIndex = 0;
        }
        else if (totalRows % 2 == 0)
        {
            rowIndex = totalRows / 2;
        }
        else
        {
            rowIndex = (totalRows + 1) / 2;
        }

        // The icon font is read from assets and embedded into this PDF on every call; the stream
        // is closed in finally even when Font construction throws.
        InputStream fontStream = new BufferedInputStream(context.getAssets().open("font_awesome_web_font.ttf.stream"));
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

        String zeroWidthBlackCircleUnicode = context.getString(R.string.filled_circle);

        TextLine textLine = new TextLine(fontUnicode, zeroWidthBlackCircleUnicode + "  ");
        // Color.parseColor needs a parseable color string such as "#RRGGBB" and throws
        // IllegalArgumentException otherwise.
        textLine.setColor(Color.parseColor(time.getPayType().getColor()));

        // White text on the pay type cell's background; units are rounded by Utility.roundOff
        // before being joined with the abbreviation.
        TextLine textLineText = new TextLine(labelFont, Utility.roundOff(time.getUnits().floatValue()) + "  " + time.getPayType().getAbbrevation());
        textLineText.setColor(0xffffff);

        CompositeTextLine compLine = new CompositeTextLine(0f, 0f);
        compLine.setFontSize(7f);
        compLine.addComponent(textLine);
        compLine.addComponent(textLineText);

        Cell cellPayType = tableData.get(rowIndex).get(cellIndex);
        cellPayType.setTextAlignment(Align.CENTER);
        cellPayType.setVerTextAlignment(Align.CENTER);
        cellPayType.setCompositeTextLine(compLine);

        // Padding runs after the badge is placed; if the badge row is shorter than the first, its
        // last original cell is widened by colspan.
        appendMissingCells(tableData, valueFont);
        return tableData;
    }

    //appends cell if total columns of a row less than total columns of first row
    private void appendMissingCells(List<List<Cell>> tableData, Font font)
    {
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
