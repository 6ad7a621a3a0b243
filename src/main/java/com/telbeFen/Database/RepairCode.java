/*
 * An entity for a REPAIR_CODE row that holds only its id, read and written by RepairCodeDao.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "REPAIR_CODE".
 */
public class RepairCode {

    private Long id;

    public RepairCode() {
    }

    public RepairCode(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
