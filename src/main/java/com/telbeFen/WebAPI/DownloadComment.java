/*
 * Downloads the comments of one group for a date range and mirrors them into the local database.
 * The group key, start date and end date must all be set before the request is built.
 * buildRequestURL sends all three as query parameters, and clearOldComments parses the dates with
 * the pattern "yyyy-MM-dd". parseResponse saves each returned comment with one shared sync time.
 * It then deletes the group's comments in that range whose sync time is older, so rows the server
 * no longer returns are removed.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadComment extends WebRequest {

    private final static String CLASS_TAG = DownloadComment.class.getSimpleName();

    /**
     * Expected in yyyy-MM-dd form, because clearOldComments parses both dates with that pattern.
     */
    private String startDate;
    private String endDate;
    private String groupServerKey;

    public DownloadComment(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Download Comments");
    }

    public String getGroupServerKey() {
        return groupServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_get_comments);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_start_date), startDate);
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_end_date), endDate);
        return builder;
    }

    @Override
    public String parseResponse(String response) {

        try {

            // Taken once, before the loop, so every comment saved in this run carries the same
            // stamp; clearOldComments relies on that to spare them with its strictly-less-than
            // test.
            long currentDate = DateConversion.getCurrentDate();

            DaoHelper daoHelper = DaoHelper.getInstance();

            JSONArray responseJson = new JSONArray(response);

            if (responseJson.length() > 0) {
                for (int i = 0; i < responseJson.length(); i++) {
                    JSONObject temp = responseJson.getJSONObject(i);
                    // Looked up through the DAO helper by the JSON's Id field, then filled from
                    // the same JSON object by fromJson.
                    Comment comment = daoHelper.getComment(temp.optString("Id"));
                    try {
                        comment.fromJson(temp);
                    } catch (IllegalStateException e) {
                        // A comment that can't be read is skipped, so the rest are still saved.
                        continue;
                    }
                    // A missing or zero local id marks an object with no local row yet;
                    // checkCommentInDatabase then looks for a stored row with the same group,
                    // employee and entry date and adopts its id, so save updates that row instead
                    // of inserting a second copy.
                    if(comment.getId() == null ||  comment.getId() == 0) {
                        checkCommentInDatabase(comment);
                    }
                    // Marked with this run's stamp and flagged clean and present on the server, so
                    // it is not treated as a local change.
                    comment.setLastSyncedOn(currentDate);
                    comment.setIsDirty(false);
                    comment.setExistsOnServer(true);
                    comment.save();
                }
            }

            // Reached only after every item was handled; if any step above throws, the method
            // returns early and nothing is deleted.
            clearOldComments(currentDate);

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            // A non-null return signals failure with the exception's message; null means success.
            return exception.getMessage();
        }
        return null;
    }

    /**
     * Deletes this group's comments dated from the start date through the end day whose
     * LastSyncedOn is earlier than the given stamp, that is, those not refreshed by the current
     * download. Any exception is logged and swallowed, so parseResponse still reports success.
     */
    private void clearOldComments(long lastSyncedOn) {
        try {

            DaoHelper daoHelper = DaoHelper.getInstance();

            Groups groups = daoHelper.getGroup(groupServerKey);

            long startDate = DateConversion.fromStringToLong(this.startDate, "yyyy-MM-dd");
            // One day in milliseconds is added so that comments dated on the end day fall inside
            // the range: an end date parsed to the start of its day becomes the start of the next
            // day.
            long endDate = DateConversion.fromStringToLong(this.endDate, "yyyy-MM-dd") + GlobalConstants.MILLI_SECONDS_IN_DAY;

            daoHelper.getDaoSession().getCommentDao().queryBuilder()
                    .where(
                            CommentDao.Properties.GroupId.eq(groups.getId()),
                            CommentDao.Properties.CommentDate.ge(startDate),
                            CommentDao.Properties.CommentDate.le(endDate),
                            CommentDao.Properties.LastSyncedOn.lt(lastSyncedOn)
                    ).
                    buildDelete().executeDeleteWithoutDetachingEntities();

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

    }


    /**
     * Copies the id of a stored comment with the same group, employee and entry date onto the
     * given comment, and returns that id, or 0 when none matches. If the query fails, for example
     * because unique() finds several rows, the exception is logged and the comment keeps no id, so
     * it is saved as a new row.
     */
    private long checkCommentInDatabase(Comment comment) {
        long id = 0;
        try {
            CommentDao commentDao = DaoHelper.getInstance().getDaoSession().getCommentDao();
            Comment commentFromDB = commentDao.queryBuilder()
                                                   .where(CommentDao.Properties.GroupId.eq(comment.getGroupId()),
                                                           CommentDao.Properties.EmployeeId.eq(comment.getEmployeeId()),
                                                           CommentDao.Properties.EntryDate.eq(comment.getEntryDate())
                                                   ).unique();

            if (commentFromDB != null) {
                id = commentFromDB.getId();
                comment.setId(id);
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
        return id;
    }


}
