/*
 * Produces the comment row of the table-based labor detail report. getCellData collects up to
 * three text details: formatted date, payroll group name and comment text. getData lays them out
 * as PDF cells sized one eighth, one seventh and the rest of the content width. This split matches
 * the header from ReportRow.getColumnsNameRowForComment.
 */
package com.telbeFen.ReportSection.LaborDetail.TableBased;

import android.content.Context;

import com.global.utility.DateConversion;
import com.telbeFen.Database.Comment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CellDetail;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Font;

import java.util.ArrayList;
import java.util.List;

public class CommentCell
{
    /**
     * Combined with a left padding of 12 in getData, both paddings are subtracted twice from the
     * page width.
     */
    private final float PAGE_PADDING_RIGHT = 10f;
    private Context context;
    private Comment comment;


    public CommentCell(Context context, Comment comment)
    {
        this.context = context;
        this.comment = comment;
    }

    /**
     * The context parameter shadows the field; getData passes the field in. Returns one row, or an
     * empty list when date, group and comment are all null.
     */
    public List<List<CellDetail>> getCellData(Context context, Font font)throws Exception
    {
        List<List<CellDetail>> tableData = new ArrayList<List<CellDetail>>();

        List<CellDetail> detailList = new ArrayList<CellDetail>();

        // A null date or comment is skipped, so later fields move left and take the width, alignment
        // and shading of earlier columns in getData. A null group keeps an empty cell when a comment follows.
        if (comment.getCommentDate() != null)
        {
            CellDetail detail = new CellDetail();
            // The system date pattern has its dashes swapped for slashes, so a pattern such as
            // dd-MM-yyyy prints as dd/MM/yyyy.
            detail.setText(DateConversion.fromLongToString(comment.getCommentDate(),RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-","/")));
            detail.setColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            detail.setFont(font);
            detailList.add(detail);
        }

        if (comment.getGroups() != null)
        {
            CellDetail detail = new CellDetail();
            detail.setText(comment.getGroups().getName());
            detail.setColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            detail.setFont(font);
            detailList.add(detail);
        }
        else if (comment.getComment() != null)
        {
            CellDetail detail = new CellDetail();
            detail.setText("");
            detail.setColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            detail.setFont(font);
            detailList.add(detail);
        }

        if (comment.getComment() != null)
        {
            CellDetail detail = new CellDetail();
            detail.setText(comment.getComment());
            detail.setColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            detail.setFont(font);
            detailList.add(detail);
        }

        if (detailList.size() > 0)
        {
            tableData.add(detailList);
        }

        return tableData;

    }
    public List<List<Cell>> getData(Font labelFont, int rowNumber, float pageWidth) throws Exception
    {
        List<List<Cell>> tableData = new ArrayList<List<Cell>>();


        final float PAGE_PADDING_LEFT = 12f;
        // Example: pageWidth 612 gives 568 of content, a date width of 71, a group width of about
        // 81.1 and a comment width of about 415.9.
        float contentWidth = (pageWidth - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT) - PAGE_PADDING_RIGHT - PAGE_PADDING_LEFT;
        float cellWidthDate = contentWidth / 8;
        float cellWidthGroup = contentWidth / 7;
        float cellWidthComment = contentWidth - cellWidthDate - cellWidthGroup;



        List<List<CellDetail>> cellDetailList = getCellData(context,labelFont);

        for (List<CellDetail> list : cellDetailList)
        {
            List<Cell> row = new ArrayList<Cell>();
            int columnNumber = 0;

            for (CellDetail details : list)
            {
                columnNumber++;
                Cell cellDetails = new Cell(details.getFont(), details.getText());
                cellDetails.setPadding(2);

                if (columnNumber == 1)
                {
                    cellDetails.setWidth(cellWidthDate);
                    cellDetails.setTextAlignment(Align.CENTER);
                }
                else if (columnNumber == 2)//column number 2 is named as Group
                {
                    cellDetails.setWidth(cellWidthGroup);
                    cellDetails.setTextAlignment(Align.CENTER);

                    String groupName = details.getText();
                    // Names of 12 or more characters keep their first 9 plus "...", so "Weekend
                    // Crew Alpha" becomes "Weekend C...". Names of 10 or 11 characters are kept
                    // whole.
                    if(details.getText().length() >= 12)
                    {
                       String newGroupName = groupName.substring(0, 9).concat("...");
                        cellDetails.setText(newGroupName);
                    }
                    else
                    {
                        cellDetails.setText(groupName);
                    }
                }
                else if (columnNumber == 3)
                {
                    // The comment column is given no alignment, unlike the date and group columns.
                    cellDetails.setWidth(cellWidthComment);
                }


                // An even rowNumber gives even columns the key color and odd columns the value
                // color. An odd rowNumber gives even columns the value color and odd columns
                // white. This replaces the color each detail carries from getCellData.
                if (rowNumber % 2 == 0)
                {
                    if (columnNumber % 2 == 0)
                    {
                        cellDetails.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
                    }
                    else
                    {
                        cellDetails.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
                    }
                }
                else
                {
                    if (columnNumber % 2 == 0)
                    {
                        cellDetails.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
                    }
                    else
                    {
                        cellDetails.setBgColor(0xffffff);
                    }
                }

                row.add(cellDetails);
            }

            tableData.add(row);
        }
        return tableData;
    }

}
