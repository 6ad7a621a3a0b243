/*
 * Represents one row linking a pay type to a pay type group, with a server key, a color, a sort
 * order and a last-sync time, and can save, update, delete and refresh itself through a greenDAO
 * DAO. PayTypeGroupMembershipDao hands it a DaoSession through __setDaoSession when it attaches
 * the entity. That session lets getPayType and getPayTypeGroup load related rows lazily and lets
 * the active methods reach the DAO. Each foreign key and its cached object are kept in step:
 * setting a related object rewrites its id, and changing an id forces a reload on the next get.
 * fromJson merges a server payload and resolves the pay type by server key.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;
import com.global.utility.Utility;

import de.greenrobot.dao.DaoException;

import org.json.JSONObject;

public class PayTypeGroupMembership extends BaseEntity {

    /**
     * Local primary key; null until the row is inserted, after which the DAO writes SQLite's row
     * id back here.
     */
    private Long id;

    /**
     * Key of this row on the server, mapped to the JSON property "Id" and kept apart from the
     * local id.
     */
    @JsonProperty("Id")
    private String serverKey;

    /** Not-null value. */
    private long payTypeId;

    /** Not-null value. */
    private long payTypeGroupId;

    @JsonProperty("Color")
    private String color;

    private Long lastSyncedOn;

    /**
     * Position of this membership inside its group; the DAO's per-group query sorts ascending on
     * it.
     */
    @JsonProperty("Order")
    private Integer order;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations
     */
    private transient PayTypeGroupMembershipDao myDao;

    /**
     * Cached pay type plus the payTypeId it was loaded for; getPayType compares the two, so a
     * changed payTypeId makes the cache stale without clearing it.
     */
    private PayType payType;
    private Long payType__resolvedKey;

    /**
     * Same caching scheme as the pay type, keyed on payTypeGroupId.
     */
    private PayTypeGroup payTypeGroup;
    private Long payTypeGroup__resolvedKey;

    public PayTypeGroupMembership() {
    }

    public PayTypeGroupMembership(Long id) {
        this.id = id;
    }

    /**
     * Full constructor that the DAO's readEntity calls with the values in column order.
     */
    public PayTypeGroupMembership(Long id, String serverKey, long payTypeId, long payTypeGroupId, String color, Long lastSyncedOn, Integer order) {
        this.id = id;
        this.serverKey = serverKey;
        this.payTypeId = payTypeId;
        this.payTypeGroupId = payTypeGroupId;
        this.color = color;
        this.lastSyncedOn = lastSyncedOn;
        this.order = order;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw DaoException until
        // the entity is attached again.
        myDao = daoSession != null ? daoSession.getPayTypeGroupMembershipDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    /** Not-null value. */
    public long getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(long payTypeId) {
        this.payTypeId = payTypeId;
    }

    /** Not-null value. */
    public long getPayTypeGroupId() {
        return payTypeGroupId;
    }

    public void setPayTypeGroupId(long payTypeGroupId) {
        this.payTypeGroupId = payTypeGroupId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-one relationship, resolved on first access. */
    public PayType getPayType() {
        long __key = this.payTypeId;
        // Reloads only when nothing has been resolved yet or the id has changed; e.g. if the cache
        // holds key 5 and payTypeId is now 7, the PayType with id 7 is loaded.
        if (payType__resolvedKey == null || !payType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeDao targetDao = daoSession.getPayTypeDao();
            // When no row has this id, load returns null; that null is cached for this key and
            // returned.
            PayType payTypeNew = targetDao.load(__key);
            // Only the assignment is locked, so two threads may both load, but the object and its
            // key are written together.
            synchronized (this) {
                payType = payTypeNew;
            	payType__resolvedKey = __key;
            }
        }
        return payType;
    }

    public void setPayType(PayType payType) {
        if (payType == null) {
            throw new DaoException("To-one property 'payTypeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payType = payType;
            // The object must already carry an id, because it is unboxed into the primitive
            // payTypeId; marking that id as resolved saves the next getPayType a query.
            payTypeId = payType.getId();
            payType__resolvedKey = payTypeId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PayTypeGroup getPayTypeGroup() {
        long __key = this.payTypeGroupId;
        if (payTypeGroup__resolvedKey == null || !payTypeGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PayTypeGroupDao targetDao = daoSession.getPayTypeGroupDao();
            PayTypeGroup payTypeGroupNew = targetDao.load(__key);
            synchronized (this) {
                payTypeGroup = payTypeGroupNew;
            	payTypeGroup__resolvedKey = __key;
            }
        }
        return payTypeGroup;
    }

    public void setPayTypeGroup(PayTypeGroup payTypeGroup) {
        if (payTypeGroup == null) {
            throw new DaoException("To-one property 'payTypeGroupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.payTypeGroup = payTypeGroup;
            // As in setPayType, the group's id becomes the foreign key and its cache entry is
            // marked resolved.
            payTypeGroupId = payTypeGroup.getId();
            payTypeGroup__resolvedKey = payTypeGroupId;
        }
    }

    /** Deletes this object from the database. */
    public void delete() {
        // An entity made with new and never loaded or inserted through the DAO has no myDao and
        // throws here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Saves this object to the database. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this object with the newest values from the database. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // A null or non-positive id means not yet stored, so insertOrReplace runs and the row id
        // it returns becomes the id; otherwise the existing row is updated by primary key. Like
        // update, this needs an attached session.
        if(id==null || id<=0)
            id = myDao.insertOrReplace(this);
        else
            myDao.update(this);
        return id;
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception ex=new Exception();
        long id=0;
        if(baseDAO!=null)
        {
            if(baseDAO instanceof PayTypeGroupMembershipDao)
            {
                id = ((PayTypeGroupMembershipDao)baseDAO).insertOrReplace(this);
            }
            else
            {
                LogUtility.printErrorMessage(ex.getMessage());
                throw new IllegalAccessException("Require PayTypeGroupMembershipDao");
            }
        }
        else
        {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require PayTypeGroupMembershipDao");
        }
        return id;
    }


    /**
     * A missing "Color", "Order" or "Id" keeps the current value, and "Order" falls back to 0 when
     * the current order is null. Any exception is logged and swallowed, so fields set before the
     * failure stay changed.
     */
    public void fromJson(JSONObject jsonObject) {
        try{

            this.color=jsonObject.optString("Color",this.color);
            this.order=jsonObject.optInt("Order",this.order==null?0:this.order);
            this.serverKey=jsonObject.optString("Id",this.serverKey);
            // The pay type is resolved from serverKey through DaoHelper; payTypeGroupId and the
            // cached group are left unchanged.
            if(!Utility.isEmpty(this.serverKey)) {
                PayType payType = DaoHelper.getInstance().getPayType(this.serverKey);
                this.payType = payType;
                // If the lookup returns null, the link is cleared and 0 is stored, as for an empty key.
                this.payTypeId = payType != null ? payType.getId() : 0;
            }
            else
            {
                // Without a server key the relation is cleared and payTypeId becomes 0, which
                // still satisfies the NOT NULL column.
                this.payType = null;
                this.payTypeId = 0;
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage("Agreement", e);
        }
    }

}
