package com.telbeFen.Database;

/**
 * Entity mapped to table "VENDOR_TYPE".
 */
public class VendorType {

    private Long id;
    private String serverKey;

    /** Used for active entity operations. */
    private transient VendorTypeDao myDao;

    public VendorType() {
    }

    public VendorType(Long id) {
        this.id = id;
    }

    public VendorType(Long id, String serverKey) {
        this.id = id;
        this.serverKey = serverKey;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getVendorTypeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    /** Inserts a new row, or updates the row of a stored entity. */
    public long save() throws Exception {
        if (id != null && id > 0) {
            myDao.update(this);
        } else {
            id = myDao.insertOrReplace(this);
        }
        return id;
    }
}
