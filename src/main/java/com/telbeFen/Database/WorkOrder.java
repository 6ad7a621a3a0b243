/*
 * Holds only the nullable key of a WORK_ORDER row; it has no DAO link or save method.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "WORK_ORDER".
 */
public class WorkOrder {

    private Long id;

    public WorkOrder() {
    }

    public WorkOrder(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
