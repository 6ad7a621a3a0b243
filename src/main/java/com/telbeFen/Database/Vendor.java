package com.telbeFen.Database;

/**
 * Entity mapped to table "VENDOR".
 */
public class Vendor {

    private Long id;
    private String serverKey;
    private String code;
    private String name;

    /** Used for active entity operations. */
    private transient VendorDao myDao;

    public Vendor() {
    }

    public Vendor(Long id) {
        this.id = id;
    }

    public Vendor(Long id, String serverKey, String code, String name) {
        this.id = id;
        this.serverKey = serverKey;
        this.code = code;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getVendorDao() : null;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
