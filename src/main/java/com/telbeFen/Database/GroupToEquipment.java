/*
 * Link row tying a group id to an equipment id, with a sync time. Both save methods write through
 * insertOrReplace. save() uses the DAO set by __setDaoSession, while save(IBaseDAO) takes one from
 * the caller and rejects any other DAO type.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.List;

/**
 * Link between a payroll group and one of its equipment items.
 */
public class GroupToEquipment extends BaseEntity {

    private Long groupId;
    private Long equipmentId;
    private Long lastSyncedOn;

    /** Used for active entity operations. */
    private transient GroupToEquipmentDao myDao;

    public GroupToEquipment() {
    }

    public GroupToEquipment(Long groupId, Long equipmentId, Long lastSyncedOn) {
        this.groupId = groupId;
        this.equipmentId = equipmentId;
        this.lastSyncedOn = lastSyncedOn;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, so a later save() cannot reach the database.
        myDao = daoSession != null ? daoSession.getGroupToEquipmentDao() : null;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(Long equipmentId) {
        this.equipmentId = equipmentId;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    /**
     * Requires an attached DAO; the inserted rowid is discarded.
     */
    public void save() throws Exception {
        myDao.insertOrReplace(this);
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // A null or foreign DAO is logged and refused with IllegalAccessException before anything
        // is written.
        if (dao == null || !(dao instanceof GroupToEquipmentDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require GroupToEquipmentDao");
        }
        GroupToEquipmentDao groupToEquipmentDao = (GroupToEquipmentDao) dao;
        // Returns the rowid greenDAO reports for the insert; the entity itself keeps no key.
        return groupToEquipmentDao.insertOrReplace(this);
    }

}
