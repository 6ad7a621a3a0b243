/*
 * Entity holding nothing but a row key, stored and loaded by SyncOperationDao.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "SYNC_OPERATION".
 */
public class SyncOperation {

    private Long id;

    public SyncOperation() {
    }

    public SyncOperation(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
