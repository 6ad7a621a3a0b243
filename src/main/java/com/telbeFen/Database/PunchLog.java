/*
 * A plain holder for one PUNCH_LOG row that pairs a punch id with a user id; PunchLogDao fills it
 * from cursor rows and reads it back when binding statements.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "PUNCH_LOG".
 */
public class PunchLog {

    private Long id;
    private Long punchId;
    private Long userId;

    public PunchLog() {
    }

    public PunchLog(Long id) {
        this.id = id;
    }

    /**
     * The argument order is id, punchId, userId, which is the column order that readEntity passes
     * in.
     */
    public PunchLog(Long id, Long punchId, Long userId) {
        this.id = id;
        this.punchId = punchId;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPunchId() {
        return punchId;
    }

    public void setPunchId(Long punchId) {
        this.punchId = punchId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
