/*
 * Removes one time card coding combination for several employees, one DELETE request per employee,
 * with an XML body built for the employee at the head of employeeList. When a response arrives
 * without error, onResponseReceived drops that head and calls initWebRequest again, so the next
 * body is built for the next employee; once the list is empty it reports success to the delegate.
 * saveResponse deletes matching local time cards for the same head employee, so it relies on the
 * head still being the employee just sent. setTimeCard, setGroupServerKey and the employee list
 * must all be set before the first request.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Web request to delete time cards by Employee Id and Group Id, one employee at a time, this will
 * delete the time cards of each passed employee and group that share the coding of the time card.
 */
public class DeleteTimeCard extends WebRequest implements IWebServiceResponseHandler {

    private static final String CLASS_TAG = DeleteTimeCard.class.getSimpleName();
    /**
     * Placed verbatim into the GroupId element of every request in the chain.
     */
    private String groupServerKey;
    /**
     * Template whose coding supplies the XML elements sent and the column values that local rows
     * must match.
     */
    private TimeCard timeCard;
    /**
     * Works as a queue whose head is the employee currently being processed; setEmployeeList
     * replaces it with the caller's own list, which then shrinks as requests complete.
     */
    private List<Employee> employeeList = new ArrayList<>();

    public DeleteTimeCard(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
    }

    /**
     * Set the time card entity to be deleted.
     *
     * @param timeCard time card
     */
    public void setTimeCard(TimeCard timeCard) {
        this.timeCard = timeCard;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
    }

    public void addEmployee(Employee employee) {
        // Duplicates are detected with Employee.equals, so an employee already queued is not sent
        // twice.
        if (!employeeList.contains(employee)) {
            employeeList.add(employee);
        }
    }

    public void removeEmployee(Employee employee) {
        // Removes the first element equal to the given employee, which in onResponseReceived is
        // always the head.
        if (!employeeList.isEmpty()) {
            employeeList.remove(employee);
        }
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // With no live delegate the chain stops here, leaving the remaining employees unprocessed
        // and unreported.
        if (!isServiceDelegateLive()) {
            return;
        }

        // Session expiry is turned into an error message so that it goes through the failure
        // branch below.
        if (isSessionExpire()) {
            response.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
        String errorMsg = response.getErrorMsg();
        if (!Utility.isEmpty(errorMsg)) {
            // A failure ends the chain; the failed employee stays at the head and later employees
            // are never sent.
            delegate.onWebRequestFailure(this, null, errorMsg);
        } else {
            // remove the first employee from the list as we completed it
            if (!employeeList.isEmpty()) {
                // The head is the employee whose request just succeeded.
                removeEmployee(employeeList.get(0));
            }
            if (employeeList.isEmpty()) {
                delegate.onWebRequestSuccess(this, null);
            } else {
                // Example: with [A, B], the first success removes A and sends for B; the second
                // removes B, the list is empty and success is reported.
                initWebRequest();
            }
        }
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_delete_time_card);
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder builder = new StringBuilder();
        // With no employees there is nothing to address, so an empty body is returned.
        if (employeeList.isEmpty()) {
            return builder;
        }
        try {
            // build employee node
            String xmlEmployee = "";
            // Only the head employee is included; the others are sent in later requests of the
            // chain.
            xmlEmployee = xmlEmployee.concat(String.format("<EmployeeId>%s</EmployeeId>", employeeList.get(0).getServerKey()));
            xmlEmployee = xmlEmployee.concat(String.format("<GroupId>%s</GroupId>", groupServerKey));

            // build codes node
            String xmlCoding = "";
            // Only non-null relations become elements, always in this fixed order; a card with
            // only a job gives <JobId>J</JobId>.
            if (timeCard.getCertifiedClass() != null) {
                xmlCoding = xmlCoding.concat(String.format("<CertifiedClassId>%s</CertifiedClassId>", timeCard.getCertifiedClass().getServerKey()));
            }
            if (timeCard.getDepartment() != null) {
                xmlCoding = xmlCoding.concat(String.format("<DepartmentId>%s</DepartmentId>", timeCard.getDepartment().getServerKey()));
            }
            if (timeCard.getGeneralLedgerAccount() != null) {
                xmlCoding = xmlCoding.concat(String.format("<GeneralLedgerId>%s</GeneralLedgerId>", timeCard.getGeneralLedgerAccount().getServerKey()));
            }
            if (timeCard.getJob() != null) {
                xmlCoding = xmlCoding.concat(String.format("<JobId>%s</JobId>", timeCard.getJob().getServerKey()));
            }
            if (timeCard.getShift() != null) {
                xmlCoding = xmlCoding.concat(String.format("<ShiftId>%s</ShiftId>", timeCard.getShift().getServerKey()));
            }
            if (timeCard.getStandardCategory() != null) {
                xmlCoding = xmlCoding.concat(String.format("<StandardCategoryId>%s</StandardCategoryId>", timeCard.getStandardCategory().getServerKey()));
            }
            if (timeCard.getStandardCostCode() != null) {
                xmlCoding = xmlCoding.concat(String.format("<StandardJobCostCodeId>%s</StandardJobCostCodeId>", timeCard.getStandardCostCode().getServerKey()));
            }
            if (timeCard.getLaborUnionClass() != null) {
                xmlCoding = xmlCoding.concat(String.format("<UnionClassId>%s</UnionClassId>", timeCard.getLaborUnionClass().getServerKey()));
            }
            if (timeCard.getLaborUnion() != null) {
                xmlCoding = xmlCoding.concat(String.format("<UnionId>%s</UnionId>", timeCard.getLaborUnion().getServerKey()));
            }
            if (timeCard.getLaborUnionLocal() != null) {
                xmlCoding = xmlCoding.concat(String.format("<UnionLocalId>%s</UnionLocalId>", timeCard.getLaborUnionLocal().getServerKey()));
            }
            // All coding elements sit inside one CodingCombination, which sits inside Codes below.
            xmlCoding = String.format("<CodingCombination>%s</CodingCombination>", xmlCoding);


            xmlEmployee = xmlEmployee.concat(String.format("<Codes>%s</Codes>", xmlCoding));
            // Example body: <RemoveCodesRequest
            // ...><EmployeeId>E</EmployeeId><GroupId>G</GroupId><Codes><CodingCombination><JobId>J</JobId></CodingCombination></Codes></RemoveCodesRequest>;
            // any exception before the append, such as a null timeCard, leaves it empty.
            String xml = String.format("<RemoveCodesRequest xmlns=\"http://schemas.hh2.com/payroll/timecard/codes/\">%s</RemoveCodesRequest>", xmlEmployee);
            builder.append(xml);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return builder;
    }

    @Override
    public void saveResponse() {
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            TimeCardDao timeCardDao = daoHelper.getDaoSession().getTimeCardDao();
            // Selects the head employee's rows in the card's group whose ten coding id columns
            // each equal the template's value; a row that differs in any single coding field is
            // kept, and dates are not restricted, so all matching days go.
            List<TimeCard> originalTimeCardList = timeCardDao.queryBuilder()
                    .where(TimeCardDao.Properties.EmployeeId
                                    .in(employeeList.get(0).getId()),
                            TimeCardDao.Properties.GroupId
                                    .in(timeCard.getGroupId()),
                            TimeCardDao.Properties.JobId
                                    .in(timeCard.getJobId()),
                            TimeCardDao.Properties.StandardCostCodeId
                                    .in(timeCard.getStandardCostCodeId()),
                            TimeCardDao.Properties.StandardCategoryId
                                    .in(timeCard.getStandardCategoryId()),
                            TimeCardDao.Properties.ShiftId
                                    .in(timeCard.getShiftId()),
                            TimeCardDao.Properties.DepartmentId
                                    .in(timeCard.getDepartmentId()),
                            TimeCardDao.Properties.LaborUnionLocalId
                                    .in(timeCard.getLaborUnionLocalId()),
                            TimeCardDao.Properties.LaborUnionClassId
                                    .in(timeCard.getLaborUnionClassId()),
                            TimeCardDao.Properties.GeneralLedgerAccountId
                                    .in(timeCard.getGeneralLedgerAccountId()),
                            TimeCardDao.Properties.CertifiedClassId
                                    .in(timeCard.getCertifiedClassId()),
                            TimeCardDao.Properties.LaborUnionId
                                    .in(timeCard.getLaborUnionId()))
                    .list();

            if (originalTimeCardList != null) {
                for (TimeCard item : originalTimeCardList) {
                    // Rows are deleted one entity at a time through the DAO rather than with a
                    // bulk delete query.
                    timeCardDao.delete(item);
                }
            }
        } catch (Exception e) {
            // Errors are only logged, so local rows may remain after a successful server delete.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public IBaseDAO getDAO(Context context) throws Exception {
        return null;
    }

    @Override
    public String getHttpMethod() {
        // Sent as DELETE even though the data travels in the XML body.
        return "DELETE";
    }
}
