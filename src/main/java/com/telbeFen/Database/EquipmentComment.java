/*
 * Holds one comment on an equipment item for a given day within a group, stored by
 * EquipmentCommentDao, with lazily loaded links to its Equipment and Groups rows. fromJson fills
 * it from server JSON. It resolves the group and equipment server keys to local rows through
 * DaoHelper and primes the relation caches, so the getters return those rows without a query.
 * Persisting goes through save() on the attached DAO or through save(IBaseDAO), which upserts by
 * server key. delete and refresh also need the attached DAO.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * Daily comment on an equipment item within a group. commentDate is the start of the day.
 */
public class EquipmentComment extends BaseEntity {

    private Long id;
    private String serverKey;
    /**
     * Local id of the Equipment row; 0 when fromJson could not resolve one.
     */
    private long equipmentId;
    private long groupId;
    private String comment;
    private Long commentDate;
    private Boolean existsOnServer;
    private Boolean isDirty;
    private Long lastSyncedOn;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EquipmentCommentDao myDao;

    private Equipment equipment;
    /**
     * The equipmentId the cached equipment was loaded for; null means nothing has been loaded yet.
     */
    private Long equipment__resolvedKey;

    private Groups group;
    /**
     * The groupId the cached group was loaded for; null until the first load or until fromJson
     * sets it.
     */
    private Long group__resolvedKey;

    public EquipmentComment() {
    }

    public EquipmentComment(Long id, String serverKey, long equipmentId, long groupId, String comment, Long commentDate, Boolean existsOnServer, Boolean isDirty, Long lastSyncedOn) {
        this.id = id;
        this.serverKey = serverKey;
        this.equipmentId = equipmentId;
        this.groupId = groupId;
        this.comment = comment;
        this.commentDate = commentDate;
        this.existsOnServer = existsOnServer;
        this.isDirty = isDirty;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets both the session, used for relation lookups, and this entity's own DAO. A null
        // session makes getEquipment, getGroup, delete and refresh throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEquipmentCommentDao() : null;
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

    public long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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

    /** To-one relationship, resolved on first access. */
    public Equipment getEquipment() {
        // Reloads only when equipmentId differs from the key the cache was filled for, so after
        // setEquipmentId the next call fetches the new row.
        long __key = this.equipmentId;
        if (equipment__resolvedKey == null || !equipment__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EquipmentDao targetDao = daoSession.getEquipmentDao();
            // load returns null when no row has that id, and the null is cached like any other
            // result.
            Equipment equipmentNew = targetDao.load(__key);
            // The field and its key are set together under the lock, so another thread never sees
            // one updated without the other.
            synchronized (this) {
                equipment = equipmentNew;
            	equipment__resolvedKey = __key;
            }
        }
        return equipment;
    }

    /** To-one relationship, resolved on first access. */
    public Groups getGroup() {
        // Same caching scheme as getEquipment, keyed on groupId.
        long __key = this.groupId;
        if (group__resolvedKey == null || !group__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupsDao targetDao = daoSession.getGroupsDao();
            Groups groupNew = targetDao.load(__key);
            synchronized (this) {
                group = groupNew;
            	group__resolvedKey = __key;
            }
        }
        return group;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // An id above 0 updates the existing row. Otherwise insertOrReplace assigns a row id,
        // which is stored in id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Only an EquipmentCommentDao is accepted; null or any other DAO ends in
        // IllegalAccessException.
        if (dao == null || !(dao instanceof EquipmentCommentDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require EquipmentCommentDao");
        }
        EquipmentCommentDao equipmentCommentDao = (EquipmentCommentDao) dao;
        // If a row with the same SERVER_KEY exists, its id is reused so that update overwrites it
        // and no duplicate is created.
        List<EquipmentComment> list = equipmentCommentDao.queryRaw("WHERE " + EquipmentCommentDao.Properties.ServerKey.columnName + " = ?",
                serverKey);
        if (list != null && list.size() > 0) {
            id = list.get(0).getId();
            equipmentCommentDao.update(this);
            return id;
        }
        id = equipmentCommentDao.insertOrReplace(this);
        return id;
    }

    public void fromJson(JSONObject json) {
        try {
            // A missing Id keeps the current serverKey.
            serverKey = json.optString("Id", serverKey);
            // FormattedDay is parsed as a yyyy-MM-dd day string into a long.
            commentDate = DateConversion.fromStringToLong(json.optString("FormattedDay"), "yyyy-MM-dd");
            comment = Utility.decodeXmlCharacters(json.optString("Text"));
            // Data read from the server is marked as present there and as having no local changes.
            existsOnServer = true;
            isDirty = false;

            DaoHelper daoHelper = DaoHelper.getInstance();
            String groupServerKey = json.optString("GroupId");
            group = Utility.isEmpty(groupServerKey) ? null : daoHelper.getGroup(groupServerKey);
            // An empty or unknown GroupId leaves groupId at 0. Setting group__resolvedKey to the
            // same value makes getGroup return the cached null without querying. For example, a
            // GroupId that matches a local group with id 5 sets groupId to 5 and caches that group
            // under key 5.
            groupId = group == null ? 0L : group.getId();
            group__resolvedKey = groupId;

            String equipmentServerKey = json.optString("EquipmentId");
            equipment = Utility.isEmpty(equipmentServerKey) ? null : daoHelper.getEquipment(equipmentServerKey);
            // Same rule as for the group: an unresolved EquipmentId gives 0, and the cache key is
            // set so that getEquipment does not reload.
            equipmentId = equipment == null ? 0L : equipment.getId();
            equipment__resolvedKey = equipmentId;
        } catch (Exception ex) {
            // Errors are logged, and the fields already assigned keep their new values.
            LogUtility.printErrorMessage("EquipmentComment", ex);
        }
    }

}
