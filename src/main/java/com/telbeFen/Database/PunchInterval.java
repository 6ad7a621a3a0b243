/*
 * Holds only the key of a PUNCH_INTERVAL row; PunchIntervalDao sets it through the constructor or
 * setId.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "PUNCH_INTERVAL".
 */
public class PunchInterval {

    private Long id;

    public PunchInterval() {
    }

    public PunchInterval(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
