/*
 * Holds one column of an export format, tied to the format row through exportFormatId, and saves
 * it by local id through the session DAO or a DAO the caller supplies. The static helper reads a
 * setting through the DaoHelper singleton and loads the export format that the setting's value
 * names. It then returns the orders values of that format's columns, sorted ascending, as the
 * column sequence.
 */
package com.telbeFen.Database;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * One column (field type) of an export format; orders holds the field type id.
 */
public class ExportFormatColumn extends BaseEntity {

    private Long id;
    /**
     * Local id of the owning ExportFormat row. The column query in
     * getColumnOrderListForExportFormat matches on this field.
     */
    private Long exportFormatId;
    private Boolean isActive;
    private Boolean isArchived;
    private Long lastSyncedOn;
    private String name;
    /**
     * Sort key for a format's columns, and also the value that getColumnOrderListForExportFormat
     * returns for each column.
     */
    private Integer orders;
    private Long version;

    /** Used for active entity operations. */
    private transient ExportFormatColumnDao myDao;

    public ExportFormatColumn() {
    }

    public ExportFormatColumn(Long id, Long exportFormatId, Boolean isActive, Boolean isArchived, Long lastSyncedOn, String name, Integer orders, Long version) {
        this.id = id;
        this.exportFormatId = exportFormatId;
        this.isActive = isActive;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.name = name;
        this.orders = orders;
        this.version = version;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session leaves myDao null, so save() can only run after a non-null session has
        // been set.
        myDao = daoSession != null ? daoSession.getExportFormatColumnDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExportFormatId() {
        return exportFormatId;
    }

    public void setExportFormatId(Long exportFormatId) {
        this.exportFormatId = exportFormatId;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrders() {
        return orders;
    }

    public void setOrders(Integer orders) {
        this.orders = orders;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    /**
     * Field type ids of the columns of the export format named by the "Export Integration Format"
     * setting, in column order. Empty when the setting or the format is missing.
     */
    public static List<Integer> getColumnOrderListForExportFormat(Context context) {
        List<Integer> columnOrderList = new ArrayList<>();
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Looks up the setting by a fixed key. It is the setting's effective value, not the
            // setting itself, that identifies the format below.
            Setting setting = daoHelper.getSetting("7908635d-f396-4f53-91bb-a43001132b52");
            ExportFormat exportFormat = setting == null ? null : daoHelper.getExportFormat(setting.getEffectiveValue());
            if (exportFormat != null) {
                // Filters on the format's local id and sorts by ORDERS. For example, rows with
                // orders 3, 1 and 2 yield [1, 2, 3]. A column whose orders is null adds a null
                // entry.
                List<ExportFormatColumn> columnList = daoHelper.getDaoSession().getExportFormatColumnDao().queryBuilder()
                        .where(ExportFormatColumnDao.Properties.ExportFormatId.eq(exportFormat.getId()))
                        .orderAsc(ExportFormatColumnDao.Properties.Orders)
                        .list();
                for (ExportFormatColumn column : columnList) {
                    columnOrderList.add(column.getOrders());
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and the list built so far is returned, so callers get a list,
            // empty when the failure came before the loop, rather than an exception.
            LogUtility.printErrorMessage("ExportFormatColumn", ex);
        }
        return columnOrderList;
    }

    /**
     * Chooses by local id: a positive id updates that row, and otherwise the row goes through
     * insertOrReplace and its new id is kept and returned.
     */
    public long save() throws Exception {
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // Null or a DAO of any other type is turned away before the cast.
        if (dao == null || !(dao instanceof ExportFormatColumnDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require ExportFormatColumnDao");
        }
        ExportFormatColumnDao exportFormatColumnDao = (ExportFormatColumnDao) dao;
        // Unlike ExportFormat.save(IBaseDAO), nothing is looked up by server key here. An object
        // without a positive local id goes through insertOrReplace.
        if (id != null && id > 0) {
            exportFormatColumnDao.update(this);
        } else {
            id = exportFormatColumnDao.insertOrReplace(this);
        }
        return id;
    }

}
