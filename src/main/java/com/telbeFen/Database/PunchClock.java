/*
 * Holds one PUNCH_CLOCK row: a key plus nullable userId and verifiedById values. PunchClockDao
 * fills it through the three-argument constructor or the setters, in column order.
 */
package com.telbeFen.Database;

/**
 * Entity mapped to table "PUNCH_CLOCK".
 */
public class PunchClock {

    private Long id;
    private Long userId;
    private Long verifiedById;

    public PunchClock() {
    }

    public PunchClock(Long id) {
        this.id = id;
    }

    public PunchClock(Long id, Long userId, Long verifiedById) {
        this.id = id;
        this.userId = userId;
        this.verifiedById = verifiedById;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getVerifiedById() {
        return verifiedById;
    }

    public void setVerifiedById(Long verifiedById) {
        this.verifiedById = verifiedById;
    }
}
