/*
 * Entity holding only a Long key, persisted through AuthorizationGroupDao. When the DAO attaches
 * an instance it calls __setDaoSession, and that gives the no-argument save() its DAO.
 * save(IBaseDAO) instead takes the DAO from the caller and checks its type first.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

/**
 * Authorization record of a group (Groups.authorizationGroupId); only its key is used.
 */
public class AuthorizationGroup extends BaseEntity {

    private Long id;

    /** Used for active entity operations. */
    private transient AuthorizationGroupDao myDao;

    public AuthorizationGroup() {
    }

    public AuthorizationGroup(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getAuthorizationGroupDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long save() throws Exception {
        // A null id, or one of 0 or below, takes the insert path. insertOrReplace returns the row
        // id, which becomes both the new id and the return value.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        // A null dao also fails this check, so it throws IllegalAccessException rather than a
        // NullPointerException.
        if (dao == null || !(dao instanceof AuthorizationGroupDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require AuthorizationGroupDao");
        }
        AuthorizationGroupDao authorizationGroupDao = (AuthorizationGroupDao) dao;
        if (id != null && id > 0) {
            authorizationGroupDao.update(this);
        } else {
            id = authorizationGroupDao.insertOrReplace(this);
        }
        return id;
    }

}
