/*
 * Entity holding only a key, stored through AuthorizationEmployeeDao. save() writes through the
 * DAO taken from an attached session, while save(IBaseDAO) accepts only an
 * AuthorizationEmployeeDao and rejects anything else with IllegalAccessException.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

/**
 * Authorization record of an employee (Employee.authorizationEmployeeId); only its key is used.
 */
public class AuthorizationEmployee extends BaseEntity {

    private Long id;

    /** Used for active entity operations. */
    private transient AuthorizationEmployeeDao myDao;

    public AuthorizationEmployee() {
    }

    public AuthorizationEmployee(Long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getAuthorizationEmployeeDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long save() throws Exception {
        // A positive id updates the existing row; otherwise insertOrReplace stores the entity and
        // its returned row id becomes the id.
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }

    @Override
    public long save(IBaseDAO dao) throws Exception {
        if (dao == null || !(dao instanceof AuthorizationEmployeeDao)) {
            LogUtility.printErrorMessage(new Exception().getMessage());
            throw new IllegalAccessException("Require AuthorizationEmployeeDao");
        }
        AuthorizationEmployeeDao authorizationEmployeeDao = (AuthorizationEmployeeDao) dao;
        // Same rule as save(), but through the DAO passed in, so no attached session is needed.
        if (id != null && id > 0) {
            authorizationEmployeeDao.update(this);
        } else {
            id = authorizationEmployeeDao.insertOrReplace(this);
        }
        return id;
    }

}
