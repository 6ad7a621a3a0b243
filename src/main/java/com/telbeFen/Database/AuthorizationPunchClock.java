/*
 * Entity with only a Long key, persisted through AuthorizationPunchClockDao. The no-argument
 * save() relies on the DAO set by __setDaoSession when the DAO attaches the instance.
 * save(IBaseDAO) uses a DAO passed in and rejects any other type with IllegalAccessException.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

/**
 * Authorization record of a punch clock; only its key is used.
 */
public class AuthorizationPunchClock extends BaseEntity {

    private Long id;

    /** Used for active entity operations. */
    private transient AuthorizationPunchClockDao myDao;

    public AuthorizationPunchClock() {
    }

    public AuthorizationPunchClock(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getAuthorizationPunchClockDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long save() throws Exception {
        // Only a positive id is updated in place. A null, 0 or negative id goes through
        // insertOrReplace, and the returned row id replaces the field and is returned.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // A null dao fails the same check, so it also throws instead of reaching the cast.
        if (dao == null || !(dao instanceof AuthorizationPunchClockDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require AuthorizationPunchClockDao");
        }
        AuthorizationPunchClockDao authorizationPunchClockDao = (AuthorizationPunchClockDao) dao;
        if (id != null && id > 0) {
            authorizationPunchClockDao.update(this);
        } else {
            id = authorizationPunchClockDao.insertOrReplace(this);
        }
        return id;
    }

}
