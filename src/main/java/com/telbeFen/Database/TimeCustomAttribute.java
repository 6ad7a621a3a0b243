/*
 * Plain holder for one TIME_CUSTOM_ATTRIBUTE row, a nullable row id and a nullable timeId, which
 * TimeCustomAttributeDao fills from cursors and reads back when binding statements.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "TIME_CUSTOM_ATTRIBUTE".
 */
public class TimeCustomAttribute {

    private Long id;
    private Long timeId;

    public TimeCustomAttribute() {
    }

    public TimeCustomAttribute(Long id) {
        this.id = id;
    }

    public TimeCustomAttribute(Long id, Long timeId) {
        this.id = id;
        this.timeId = timeId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTimeId() {
        return timeId;
    }

    public void setTimeId(Long timeId) {
        this.timeId = timeId;
    }
}
