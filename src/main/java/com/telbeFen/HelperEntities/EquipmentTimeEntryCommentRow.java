/*
 * Pairs a day's date with the equipment comment shown for it, and can look that comment up through
 * the DAO session by equipment, group and day.
 */
package com.telbeFen.HelperEntities;

import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;

/**
 * Holds the data required to show the equipment comment for a day
 */

public class EquipmentTimeEntryCommentRow {



    /**date of comment**/
    private long commentDate;
    private EquipmentComment equipmentComment;

    public long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(long commentDate) {
        this.commentDate = commentDate;
    }

    public EquipmentComment getEquipmentComment() {
        return equipmentComment;
    }

    public void setEquipmentComment(EquipmentComment equipmentComment) {
        this.equipmentComment = equipmentComment;
    }


    /**
     * Returns the one comment whose equipment id, group id and comment date all match, or null
     * when none does; since the date is compared for equality, pass the start-of-day time. Any
     * query failure, including more than one match for unique(), is logged and also yields null.
     * The method neither reads nor sets this row's fields.
     */
    public EquipmentComment getEquipmentCommentForDay(long dayBeginningTime, long equipmentId, long groupId)
    {
        EquipmentComment equipmentComment = null;

        try
        {
            equipmentComment = DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao().queryBuilder()
                    .where(EquipmentCommentDao.Properties.EquipmentId.eq(equipmentId), EquipmentCommentDao.Properties.GroupId.eq(groupId),
                            EquipmentCommentDao.Properties.CommentDate.eq(dayBeginningTime)).unique();
        }

        catch (Exception exp)
        {
            LogUtility.printErrorMessage("EquipmentTimeEntryCommentRow",exp);

        }


        return  equipmentComment;

    }
}
