/*
 * Sends a DELETE request whose JSON body carries a group's server key plus, for each supplied time
 * card, the server keys of whichever coding relations that card has set. saveResponse then removes
 * local time cards in bulk, picking them by the group's local id and the date range rather than by
 * the supplied list. initialize must be called before the body is built or saveResponse runs,
 * because both read group and the other fields without null checks. Failures in either step are
 * caught and logged, not passed on.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web request to delete the time cards of a group, this will delete all local time cards
 * of the passed group within the given date range.
 */
public class DeleteGroupTimeCards extends WebRequest implements IWebServiceResponseHandler {

    private static final String CLASS_TAG = DeleteGroupTimeCards.class.getSimpleName();
    /**
     * Used only to build the request body; the local deletion in saveResponse ignores this list
     * and works from group and the date range.
     */
    private List<TimeCard> timeCards;
    private Groups group;
    /**
     * Inclusive bounds compared against the TimeCard StartDate and EndDate columns, so they must
     * use the same units as those columns.
     */
    private long startDate, endDate;

    public DeleteGroupTimeCards(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
    }

    /**
     * Initialize the list of time cards to be deleted.
     *
     * @param timeCards time cards
     * @param group     Group
     * @param startDate start of the date range
     * @param endDate   end of the date range
     */
    public void initialize(List<TimeCard> timeCards, Groups group, long startDate, long endDate) {
        // Stores references only; a null group or list does not fail here but later, inside the
        // try blocks of buildRequestBody or saveResponse.
        this.timeCards = timeCards;
        this.group = group;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String getBaseURL() {
        // The endpoint path comes from a string resource, so changing it needs no code change
        // here.
        return getApplicationContext().getString(R.string.req_delete_group_time_card);
    }

    @Override
    public String getHttpMethod() {
        return "DELETE";
    }

    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody() {
        // The body is appended only after the whole JSON object is built, so any exception, such
        // as a null group or list, leaves it empty.
        StringBuilder jsonBody = new StringBuilder();
        try {
            JSONObject json = new JSONObject();
            json.put("GroupId", group.getServerKey());
            JSONArray timeCardArray = new JSONArray();
            JSONObject timeCard;
            // Each time card becomes one object in the "Codes" array, in list order; duplicates
            // are kept, so two cards with the same coding send two identical objects.
            for (TimeCard item : timeCards) {
                timeCard = new JSONObject();

                // Only non-null relations become keys, so a card with no coding contributes {}; a
                // card with just a job and a shift gives {"JobId":J,"ShiftId":S}.
                if (item.getCertifiedClass() != null) {
                    timeCard.put("CertifiedClassId", item.getCertifiedClass().getServerKey());
                }
                if (item.getDepartment() != null) {
                    timeCard.put("DepartmentId", item.getDepartment().getServerKey());
                }
                if (item.getGeneralLedgerAccount() != null) {
                    timeCard.put("GeneralLedgerId", item.getGeneralLedgerAccount().getServerKey());
                }
                if (item.getJob() != null) {
                    timeCard.put("JobId", item.getJob().getServerKey());
                }
                if (item.getShift() != null) {
                    timeCard.put("ShiftId", item.getShift().getServerKey());
                }
                if (item.getStandardCategory() != null) {
                    timeCard.put("StandardCategoryId", item.getStandardCategory().getServerKey());
                }
                if (item.getStandardCostCode() != null) {
                    timeCard.put("StandardJobCostCodeId", item.getStandardCostCode().getServerKey());
                }
                if (item.getLaborUnionClass() != null) {
                    timeCard.put("UnionClassId", item.getLaborUnionClass().getServerKey());
                }
                if (item.getLaborUnion() != null) {
                    timeCard.put("UnionId", item.getLaborUnion().getServerKey());
                }
                if (item.getLaborUnionLocal() != null) {
                    timeCard.put("UnionLocalId", item.getLaborUnionLocal().getServerKey());
                }
                timeCardArray.put(timeCard);
            }
            // Resulting shape, e.g. {"GroupId":"G","Codes":[{"JobId":"J"},{}]} for one coded and
            // one uncoded card.
            json.put("Codes", timeCardArray);
            jsonBody.append(json);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return jsonBody;
    }

    @Override
    public void saveResponse() {
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            TimeCardDao timeCardDao = daoHelper.getDaoSession().getTimeCardDao();
            // Matches the group's local id, not its server key, and needs the whole card inside
            // the range: with range 100–200, a card 150–180 is deleted but 150–250 is kept.
            // greenDAO's executeDeleteWithoutDetachingEntities runs a SQL delete without clearing
            // the session cache, so entities already loaded can still be held in memory.
            timeCardDao.queryBuilder()
                    .where(TimeCardDao.Properties.GroupId.eq(group.getId()),
                            TimeCardDao.Properties.StartDate.ge(startDate),
                            TimeCardDao.Properties.EndDate.le(endDate))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            // Errors are only logged; the caller gets no sign that local rows were left in place.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public IBaseDAO getDAO(Context context) throws Exception {
        return null;
    }
}
