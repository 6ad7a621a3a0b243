/*
 * Stores one comment linked to an employee, a group and a punch by local row ids, and keeps the
 * matching server keys for sync. __setDaoSession must run first: the lazy relation getters,
 * delete, update, refresh and save() all use the session or DAO it sets. fromJson copies a server
 * record into the fields and turns server keys into local ids through DaoHelper. save(IBaseDAO)
 * picks update or insert-or-replace from the sync flags, and getCellData turns the comment into
 * one report row.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CellDetail;
import com.pdfjet.Font;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Comment extends BaseEntity {

    /**
     * Local database key; null until the row is first inserted, which is how save() tells insert
     * from update.
     */
    private Long id;
    /**
     * The three foreign keys are primitive longs, so they can never be null; fromJson writes 0
     * when the server sends no key.
     */
    private long employeeId;
    private long groupId;
    private long punchId;
    private Long commentDate;
    private Boolean existsOnServer;
    private Boolean isDirty;
    private Long lastSyncedOn;
    private Integer syncAttempts;
    private Long entryDate;

    /** Entity session, used to resolve to-one relationships. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommentDao myDao;

    /**
     * Each relation is cached with the key it was loaded for, so the getter reloads only when the
     * foreign key has changed.
     */
    private Employee employee;
    private Long employee__resolvedKey;

    private Groups groups;
    private Long groups__resolvedKey;

    /**
     * The in-punch and out-punch relations both read punchId, so setting one changes the key the
     * other checks, and the other reloads on its next access.
     */
    private Punch inPunch;
    private Long inPunch__resolvedKey;

    private Punch outPunch;
    private Long outPunch__resolvedKey;

    /**
     * These annotations map the server's JSON field names onto the fields that hold server-side
     * keys and text.
     */
    @JsonProperty("Id")
    private String  serverKey;

    @JsonProperty("GroupId")
    private String  groupServerKey;

    @JsonProperty("EmployeeId")
    private  String  employeeServerKey;

    @JsonProperty("Day")
    private  String day;

    @JsonProperty("Text")
    private  String comment;

    public Comment() {
    }

    public Comment(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order used by the DAO when it builds rows; the relation caches
     * start empty.
     */
    public Comment(Long id, String serverKey, long employeeId, long groupId, long punchId, String comment, Long commentDate, Boolean existsOnServer, Boolean isDirty, Long lastSyncedOn, Integer syncAttempts, Long entryDate) {
        this.id = id;
        this.serverKey = serverKey;
        this.employeeId = employeeId;
        this.groupId = groupId;
        this.punchId = punchId;
        this.comment = comment;
        this.commentDate = commentDate;
        this.existsOnServer = existsOnServer;
        this.isDirty = isDirty;
        this.lastSyncedOn = lastSyncedOn;
        this.syncAttempts = syncAttempts;
        this.entryDate = entryDate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, detaching the entity so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getCommentDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public  long getEmployeeId() {
        return employeeId;
    }

    public  void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public  long getGroupId() {
        return groupId;
    }

    public  void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public  long getPunchId() {
        return punchId;
    }

    public  void setPunchId(long punchId) {
        this.punchId = punchId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Long commentDate) {
        this.commentDate = commentDate;
    }

    public Boolean getExistsOnServer() {
        return existsOnServer;
    }

    public void setExistsOnServer(Boolean existsOnServer) {
        this.existsOnServer = existsOnServer;
    }

    public Boolean getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(Boolean isDirty) {
        this.isDirty = isDirty;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getSyncAttempts() {
        return syncAttempts;
    }

    public void setSyncAttempts(Integer syncAttempts) {
        this.syncAttempts = syncAttempts;
    }

    public Long getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Long entryDate) {
        this.entryDate = entryDate;
    }

    public String getEmployeeServerKey() {
        return employeeServerKey;
    }

    public void setEmployeeServerKey(String employeeServerKey) {
        this.employeeServerKey = employeeServerKey;
    }

    public String getGroupServerKey() {
        return groupServerKey;
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /** To-one relationship, resolved on first access. */
    public Employee getEmployee() {
        long __key = this.employeeId;
        // The first call finds a null resolved key and loads. If employeeId later goes from 5 to
        // 7, the keys differ and the row is loaded again. A null result from load is cached too,
        // so it is returned until the id changes.
        if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmployeeDao targetDao = daoSession.getEmployeeDao();
            Employee employeeNew = targetDao.load(__key);
            // Only the two assignments are locked, so the cached object and its key are written
            // together; the load itself runs outside the lock.
            synchronized (this) {
                employee = employeeNew;
            	employee__resolvedKey = __key;
            }
        }
        return employee;
    }

    public void setEmployee(Employee employee) {
        // Null is rejected because the foreign key is a primitive long and could not record an
        // absent relation.
        if (employee == null) {
            throw new DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.employee = employee;
            // Copying the new object's id and marking it resolved keeps the next getEmployee call
            // from reloading what was just set.
            employeeId = employee.getId();
            employee__resolvedKey = employeeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroups() {
        long __key = this.groupId;
        if (groups__resolvedKey == null || !groups__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupsNew = targetDao.load(__key);
            synchronized (this) {
                groups = groupsNew;
            	groups__resolvedKey = __key;
            }
        }
        return groups;
    }

    public void setGroups(Groups groups) {
        if (groups == null) {
            throw new DaoException("To-one property 'groupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groups = groups;
            groupId = groups.getId();
            groups__resolvedKey = groupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Punch getInPunch() {
        long __key = this.punchId;
        if (inPunch__resolvedKey == null || !inPunch__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchDao targetDao = daoSession.getPunchDao();
            Punch punchNew = targetDao.load(__key);
            synchronized (this) {
                inPunch = punchNew;
            	inPunch__resolvedKey = __key;
            }
        }
        return inPunch;
    }

    public void setInPunch(Punch inPunch) {
        if (inPunch == null) {
            throw new DaoException("To-one property 'punchId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.inPunch = inPunch;
            punchId = inPunch.getId();
            inPunch__resolvedKey = punchId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Punch getOutPunch() {
        // Same key as getInPunch, so both relations resolve to the same Punch row.
        long __key = this.punchId;
        if (outPunch__resolvedKey == null || !outPunch__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PunchDao targetDao = daoSession.getPunchDao();
            Punch punchNew = targetDao.load(__key);
            synchronized (this) {
                outPunch = punchNew;
            	outPunch__resolvedKey = __key;
            }
        }
        return outPunch;
    }

    public void setOutPunch(Punch outPunch) {
        if (outPunch == null) {
            throw new DaoException("To-one property 'punchId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.outPunch = outPunch;
            punchId = outPunch.getId();
            outPunch__resolvedKey = punchId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Each of these operations needs the DAO set by __setDaoSession and throws instead of
        // running detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void fromJson(JSONObject jCommentAlterNate) {

        try {

            // The optString default keeps the current value when a key is absent, so a partial
            // record does not clear existing server keys.
            serverKey = jCommentAlterNate.optString("Id",serverKey);
            groupServerKey = jCommentAlterNate.optString("GroupId",groupServerKey);
            employeeServerKey = jCommentAlterNate.optString("EmployeeId",employeeServerKey);
            // "FormattedDay" is parsed with the yyyy-MM-dd pattern into entryDate, while "Day"
            // goes through the JSON date parser into commentDate.
            entryDate = DateConversion.fromStringToLong(jCommentAlterNate.optString("FormattedDay"), "yyyy-MM-dd");
            commentDate = DateConversion.parseJasonResponseDate(jCommentAlterNate.optString("Day"));
            // The text is stored after decoding XML character references.
            comment = Utility.decodeXmlCharacters(jCommentAlterNate.optString("Text"));

            DaoHelper dtDAO = DaoHelper.getInstance();

            // A non-empty group key is looked up among the local groups to find its row id; an
            // empty key leaves no group and a groupId of 0.
            if (!Utility.isEmpty(groupServerKey)) {
                groups = dtDAO.getGroup(groupServerKey);
                groupId = groups.getId();
            } else{
                groups = null;
                groupId = 0L;
            }

            // Employees follow the same rule: the server key gives the local id, and an empty key
            // gives null and 0.
            if (!Utility.isEmpty(employeeServerKey)) {
                employee = dtDAO.getEmployee(employeeServerKey);
                employeeId = employee.getId();
            } else{
                employee = null;
                employeeId = 0L;
            }

        } catch (Exception ex) {
            // Any exception is logged and rethrown, so a partly filled entity is not passed on to
            // be saved.
            LogUtility.printErrorMessage("Comment", ex);
            throw new IllegalStateException("Comment could not be read from JSON", ex);
        }
    }

    /**
     * Requires an attached session, because myDao is set only by __setDaoSession.
     */
    public long save() throws Exception {

        // A positive id means the row already exists, so it is updated. Otherwise the id returned
        // by insertOrReplace is stored; a first call might store 12, and the next call then takes
        // the update path.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return this.id;
    }

    @Override
    public long save(IBaseDAO base) throws Exception {
        // Stays -1 when the row is only updated, so callers get a new row id only from an
        // insert-or-replace.
        long retVal = -1;
        Exception ex = new Exception();

        if (base == null || !(base instanceof CommentDao)){
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require CommentDao");
        }

        CommentDao dao = (CommentDao)base;

        // Three cases: a server copy with a local id is updated; a server copy without an id is
        // inserted; a comment not yet on the server always goes through insertOrReplace, which
        // replaces the row with the same key if one exists.
        if (existsOnServer) {
            if (this.getId() != null) {
                dao.update(this);
            } else {
                retVal = dao.insertOrReplace(this);
            }
        } else {
            retVal = dao.insertOrReplace(this);
        }

        return retVal;
    }

    /**
     * Builds a single report row: a label cell in font1, the comment text in font2, then blank
     * cells, giving 4 cells, or 6 when isRemote is true.
     */
    public List<List<CellDetail>> getCellData(Font font1, Font font2, boolean isRemote) {

        List<List<CellDetail>> cellsRowDetail = new ArrayList<List<CellDetail>>(); //complete rows
        List<CellDetail> cellDetails = new ArrayList<CellDetail>(); //one row cells

        // Cell 1
        CellDetail cell1 = new CellDetail();
        cell1.setText("Daily Comments");
        cell1.setFont(font1);
        // Every cell gets the colour 0xffffff, which is white in RGB.
        cell1.setColor(0xffffff);
        cellDetails.add(cell1);

        CellDetail cell2 = new CellDetail();
        cell2.setText(this.getComment());
        cell2.setColor(0xffffff);
        cell2.setFont(font2);
        cellDetails.add(cell2);

        // The blank cells pad the row to the column count of the rest of the table.
        CellDetail cell3 = new CellDetail();
        cell3.setText("");
        cell3.setColor(0xffffff);
        cell3.setFont(font2);
        cellDetails.add(cell3);

        CellDetail cell4 = new CellDetail();
        cell4.setText("");
        cell4.setColor(0xffffff);
        cell4.setFont(font2);
        cellDetails.add(cell4);

        if (isRemote) {
            CellDetail cell5 = new CellDetail();
            cell5.setText("");
            cell5.setColor(0xffffff);
            cell5.setFont(font2);
            cellDetails.add(cell5);

            CellDetail cell6 = new CellDetail();
            cell6.setText("");
            cell6.setColor(0xffffff);
            cell6.setFont(font2);
            cellDetails.add(cell6);
        }

        // At least four cells are always added, so the result always holds exactly one row.
        if (cellDetails.size() > 0) {
            cellsRowDetail.add(cellDetails);
        }
        return cellsRowDetail;
    }
}
