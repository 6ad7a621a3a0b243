/*
 * Fetches one day of time-card codes for a set of employees in a group and stores them as local
 * time cards. The caller sets the group key, pay type group, period dates and employees.
 * buildRequestBody sends them as a JSON PUT, and parseResponse replaces each employee's cards in
 * the period with one card per returned code and employee. Each card's job, cost code, category,
 * account, department, certified class, shift and union fields are resolved to local ids from the
 * server key, code and name. After a successful parse it asks RemotePayrollHelper to download
 * incomplete job and cost code information.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadDailyTimeCard extends WebRequest {
    private static final String CLASS_TAG = DownloadDailyTimeCard.class.getSimpleName();

    /**
     * Employees the cards are requested for and saved against; addEmployee keeps duplicates out.
     */
    private List<Employee> employeeList;
    private long periodStartDate = 0, periodEndDate = 0;
    /**
     * Server key of the group. It is sent in the body and also used in parseResponse to find the
     * local group whose id goes on every card and into the delete filter.
     */
    private String groupServerKey;
    private String payTypeGroupServerKey;

    public DownloadDailyTimeCard(WeakReference<Context> applicationWeakContext) {
        super(applicationWeakContext);
        setRequestDisplayName("Download Daily Time Card");
        employeeList = new ArrayList<>();
    }

    //region Setter/Getter
    public void setGroup(String id) {
        groupServerKey = id;
    }

    public void setPayTypeGroupServerKey(String payTypeGroupServerKey) {
        this.payTypeGroupServerKey = payTypeGroupServerKey;
    }

    public void addEmployee(Employee employee) {
        // contains compares with equals, so an employee added twice is sent and saved only once.
        if(!employeeList.contains(employee)) {
            employeeList.add(employee);
        }
    }

    public long getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }
    //endregion

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_daily_time_card);
    }

    @Override
    public String getHttpMethod() {
        // The query travels as a JSON body, which is why the method is PUT and the Content-Type
        // header is replaced below.
        return "PUT";
    }

    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public StringBuilder buildRequestBody() {
        // With no employees the body is empty and no employee is named in the request.
        if(employeeList.isEmpty()) {
            return new StringBuilder();
        }

        StringBuilder requestBody = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Group", groupServerKey);
            // Skip, Take and Status are fixed here; no setter in this class changes them.
            jsonObject.put("Skip", 0);
            jsonObject.put("Take", 1000);
            jsonObject.put("Status", 0);

            JSONArray jsonArray = new JSONArray();
            for(Employee employee : employeeList) {
                jsonArray.put(employee.getServerKey());
            }

            jsonObject.put("Employee", jsonArray);
            // Only the period start is sent as the day, formatted yyyy-MM-dd. periodEndDate is
            // used only when deleting old cards and stamping new ones.
            jsonObject.put("Day", DateConversion.fromLongToString(periodStartDate, "yyyy-MM-dd"));
            jsonObject.put("PayTypeGroup", payTypeGroupServerKey);

            // The object is appended only after every put has succeeded, so a failure above leaves
            // the body empty rather than partial.
            requestBody.append(jsonObject);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return requestBody;
    }

    //region Response Data
    @Override
    public String parseResponse(String inputStream) {

        try {
            long dateNow = DateConversion.getCurrentDate();
            DaoHelper daoHelper = DaoHelper.getInstance();
            // If the lookup gives a null group, group.getId() throws inside the try, so the error
            // message is returned before any delete runs.
            Groups group = daoHelper.getGroup(groupServerKey);

            TimeCardDao timeCardDao = daoHelper.getDaoSession().getTimeCardDao();
            JSONObject jsonObject = new JSONObject(inputStream);
            JSONArray jsonArray = jsonObject.getJSONArray("Codes");

            // Existing cards for each employee inside the period are deleted first, so a repeated
            // download replaces them instead of adding copies. The response is parsed before
            // these deletes, so a body that fails to parse leaves the saved cards in place.
            for (Employee employee : employeeList) {
                timeCardDao.queryBuilder().where(TimeCardDao.Properties.GroupId.eq(group.getId()),
                        TimeCardDao.Properties.EmployeeId.eq(employee.getId()),
                        TimeCardDao.Properties.StartDate.ge(periodStartDate),
                        TimeCardDao.Properties.EndDate.le(periodEndDate))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            // Cards are first built in memory for every code and saved only after all are built. A
            // bad entry therefore stops the parse before any new card is saved, though the deletes
            // above have already run.
            List<TimeCard> timeCardList = new ArrayList<TimeCard>();

            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                TimeCard timeCard = new TimeCard();
                // Every card spans the whole period and belongs to the group; the employee is set
                // later, when the copies are saved.
                timeCard.setStartDate(periodStartDate);
                timeCard.setEndDate(periodEndDate);
                timeCard.setGroupId(group.getId());

                // Each dimension below follows the same rule. An Id that Utility.isEmpty treats as
                // empty, including the empty string optString gives for a missing key, leaves that
                // field unset. Otherwise the server key is stored and DaoHelper maps key, code and
                // name to a local row id.
                String key = jsonObject.optString("ProjectId");
                String code, value;
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("ProjectCode");
                    value = jsonObject.optString("ProjectName");

                    timeCard.setJobServerKey(key);
                    long primaryKeyId = daoHelper.getJobId(key, code, value);
                    timeCard.setJobId(primaryKeyId);
                }

                key = jsonObject.optString("ProjectCostCodeId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("ProjectCostCodeCode");
                    value = jsonObject.optString("ProjectCostCodeName");

                    timeCard.setStandardCostCodeServerKey(key);
                    long primaryKeyId = daoHelper.getStandardCostCodeId(key, code,  value);
                    timeCard.setStandardCostCodeId(primaryKeyId);
                }

                key = jsonObject.optString("ProjectCategoryId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("ProjectCategoryCode");
                    value = jsonObject.optString("ProjectCategoryName");

                    timeCard.setStandardCategoryServerKey(key);
                    long primaryKeyId = daoHelper.getStandardCategoryId(key, code, value);
                    timeCard.setStandardCategoryId(primaryKeyId);
                }

                key = jsonObject.optString("AccountId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("AccountCode");
                    value = jsonObject.optString("AccountName");

                    timeCard.setGeneralLedgerAccountServerKey(key);
                    long primaryKeyId = daoHelper.getGeneralLedgerAccountId(key, code, value);
                    timeCard.setGeneralLedgerAccountId(primaryKeyId);
                }

                key = jsonObject.optString("DepartmentId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("DepartmentCode");
                    value = jsonObject.optString("DepartmentName");

                    timeCard.setDepartmentServerKey(key);
                    long primaryKeyId = daoHelper.getDepartmentId(key, code, value);
                    timeCard.setDepartmentId(primaryKeyId);
                }

                key = jsonObject.optString("CertifiedClassId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("CertifiedClassCode");
                    value = jsonObject.optString("CertifiedClassName");

                    timeCard.setCertifiedClassServerKey(key);
                    long primaryKeyId = daoHelper.getCertifiedClassId(key, code, value);
                    timeCard.setCertifiedClassId(primaryKeyId);
                }

                key = jsonObject.optString("ShiftId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("ShiftCode");
                    value = jsonObject.optString("ShiftName");

                    timeCard.setShiftServerKey(key);
                    long primaryKeyId = daoHelper.getShiftId(key, code, value);
                    timeCard.setShiftId(primaryKeyId);
                }

                key = jsonObject.optString("UnionId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("UnionCode");
                    value = jsonObject.optString("UnionName");

                    timeCard.setLaborUnionServerKey(key);
                    long primaryKeyId = daoHelper.getLaborUnionId(key, code, value);
                    timeCard.setLaborUnionId(primaryKeyId);
                }

                key = jsonObject.optString("UnionLocalId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("UnionLocalCode");
                    value = jsonObject.optString("UnionLocalName");

                    timeCard.setLaborUnionLocalServerKey(key);
                    long primaryKeyId = daoHelper.getLaborUnionLocalId(key, code, value);
                    timeCard.setLaborUnionLocalId(primaryKeyId);
                }

                key = jsonObject.optString("UnionClassId");
                if(!Utility.isEmpty(key)) {
                    code = jsonObject.optString("UnionClassCode");
                    value = jsonObject.optString("UnionClassName");

                    timeCard.setLaborUnionClassServerKey(key);
                    long primaryKeyId = daoHelper.getLaborUnionClassId(key, code, value);
                    timeCard.setLaborUnionClassId(primaryKeyId);
                }

                timeCardList.add(timeCard);
            }

            TimeCard currentTimeCard;
            // Each code is stored once for every employee. For example, 2 codes and 3 employees
            // give 6 rows, and the copies of a code differ only in employee and id.
            for(int b = 0; b < timeCardList.size(); b++) {
                currentTimeCard = timeCardList.get(b);
                // The card was created with new, so it is attached to the DAO session here before
                // save() is called on it.
                currentTimeCard.__setDaoSession(daoHelper.getDaoSession());

                // Save one copy of the card per employee, clearing the id so each save inserts a new row
                for(Employee employee : employeeList) {
                    currentTimeCard.setEmloyeeId(employee.getId());
                    currentTimeCard.setLastSyncedOn(dateNow);
                    currentTimeCard.save();
                    currentTimeCard.setId(null);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return ex.getMessage();
        }

        // These follow-up downloads run only after a successful parse, because the catch returns
        // first.
        RemotePayrollHelper.getInstance().downloadInCompleteJobInformation();
        RemotePayrollHelper.getInstance().downloadInCompleteCostCodeInformation();
        return null;
    }
    //endregion
}
