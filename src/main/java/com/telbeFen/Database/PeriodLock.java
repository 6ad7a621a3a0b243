/*
 * Holds one period lock: a lock date as a long, an archived flag and a version flag. It is filled
 * from server JSON and stored through PeriodLockDao in a table with no primary key. fromJson turns
 * the nested "LockedFor" value into lockDate. save(IBaseDAO) replaces any stored row that has the
 * same lock date.
 */
package com.telbeFen.Database;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.global.synchronization.IBaseDAO;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.JsonHelperEntity.FormattedDate;

import org.json.JSONObject;

public class PeriodLock extends BaseEntity {

    private Long lockDate;
    @JsonProperty("IsArchived")
    private boolean isArchived;

    /**
     * Has no JSON mapping; it is set only through the constructor or its setter and is stored in
     * its own column.
     */
    private boolean isForNewVersion;

    /**
     * Deserialized form of the "LockedFor" object; fromJson does not fill it and takes lockDate
     * from that same object instead.
     */
    @JsonProperty("LockedFor")
    private FormattedDate formattedDate;



    public PeriodLock() {
    }

    public PeriodLock(Long lockDate, boolean isArchived, boolean isForNewVersion) {
        this.lockDate = lockDate;
        this.isArchived = isArchived;
        this.isForNewVersion = isForNewVersion;
    }

    public Long getLockDate() {
        return lockDate;
    }

    public void setLockDate(Long lockDate) {
        this.lockDate = lockDate;
    }

    public boolean isArchived() {
        return isArchived;
    }

    public void setArchived(boolean archived) {
        isArchived = archived;
    }

    public boolean isForNewVersion() {
        return isForNewVersion;
    }

    public void setForNewVersion(boolean forNewVersion) {
        isForNewVersion = forNewVersion;
    }

    public FormattedDate getFormattedDate() {
        return formattedDate;
    }

    public void setFormattedDate(FormattedDate formattedDate) {
        this.formattedDate = formattedDate;
    }

    @Override
    public long save(IBaseDAO baseDAO) throws Exception {
        Exception ex=new Exception();
        if(baseDAO!=null)
        {
            if(baseDAO instanceof PeriodLockDao)
            {
                PeriodLockDao periodLockDao=(PeriodLockDao)baseDAO;
                // unique() expects at most one stored row with this date and throws if more match.
                PeriodLock dbObject= periodLockDao.queryBuilder().where(PeriodLockDao.Properties.LockDate.in(lockDate)).unique();
                if(dbObject!=null)
                {
                    // The delete runs as SQL without detaching cached entities, and the new row is
                    // then inserted in place of the old one.
                    periodLockDao.queryBuilder().where(PeriodLockDao.Properties.LockDate.in(lockDate)).buildDelete().executeDeleteWithoutDetachingEntities();
                    periodLockDao.insert(this);
                }
                else
                    periodLockDao.insertOrReplace(this);
            }
            else
            {
                LogUtility.printErrorMessage(ex.getMessage());
                throw new IllegalAccessException("Require PeriodLockDao");
            }
        }
        else
        {
            LogUtility.printErrorMessage(ex.getMessage());
            throw new IllegalAccessException("Require PeriodLockDao");
        }
        return 0;
    }

    public void fromJson(JSONObject jsonObject) {
        try{

            // A missing "IsArchived" keeps the current flag; lockDate changes only when
            // "LockedFor" is an object, parsed from its "Value" using its "Format" pattern. Errors
            // are logged and swallowed.
            this.isArchived=jsonObject.optBoolean("IsArchived",this.isArchived);
            JSONObject object=jsonObject.optJSONObject("LockedFor");
            if(object!=null)
            {
                String dateFormat=object.optString("Format");
                this.lockDate = DateConversion.fromStringToLong(object.optString("Value"),dateFormat);
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage("Agreement", e);
        }
    }
}
