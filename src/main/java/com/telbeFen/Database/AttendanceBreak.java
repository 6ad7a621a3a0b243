/*
 * Represents one break within an attendance record as a greenDAO entity, holding its times, geo
 * positions and start/end photos, each photo known both by a server token and a local file path.
 * Instances come from newInstance, which binds the shared DAO session, or from the DAO itself;
 * save, update, delete and refresh all go through the bound AttendanceBreakDao, so __setDaoSession
 * must run first. fromJson fills the fields from a server payload and marks photos as synced,
 * deriving the download state from whether the token's file already exists in the app files
 * directory. The pending-download and pending-upload checks and updateFilePath then steer photo
 * transfer using that same token-derived file naming.
 */
package com.telbeFen.Database;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.JsonHelperEntity.FormattedDate;

import de.greenrobot.dao.DaoException;

import java.io.File;

import org.json.JSONObject;

public class AttendanceBreak {

    /**
     * Row id; null or non-positive until save inserts the row.
     */
    private Long id;
    private String serverKey;
    private long attendanceId;
    private String name;
    private Boolean isTaken;
    /**
     * Break start as a time value; 0 and null both mean not recorded, since newInstance stores 0
     * and getStartTime maps null to 0.
     */
    private Long startTime;
    private Long endTime;
    /**
     * Stamped by the Ex position setters when a start position is first captured; read through
     * getStartTimeCapturedOnUtc, which falls back to startTime.
     */
    private Long startTimeCapturedOnUtc;
    private Long endTimeCapturedOnUtc;
    /**
     * Coordinates treat 0 as empty: the setters only overwrite a null or zero value, so the first
     * nonzero fix sticks until resetStart or resetEnd clears it.
     */
    private Double startTimeLatitude;
    private Double startTimeLongitude;
    private Double endTimeLatitude;
    private Double endTimeLongitude;
    /**
     * Server-side photo identifier; the local file name is derived from it by getFilePath and
     * getFilePathIfExist.
     */
    private String startTimePhotoToken;
    private String endTimePhotoToken;
    /**
     * Local photo file; when it is set without a synced token, isPhotoUploadPending reports an
     * upload.
     */
    private String startTimePhotoPath;
    private String endTimePhotoPath;
    private Boolean isStartTimePhotoSynced;
    private Boolean isEndTimePhotoSynced;
    private Boolean isArchived;
    private Long lastSyncedOn;
    /** Key for which the to-one attendance relationship was last resolved. */
    private Long attendance__resolvedKey;
    private Boolean isStartTimePhotoDownloaded;
    private Boolean isEndTimePhotoDownloaded;
    /**
     * Cached target of getAttendance, valid only while attendance__resolvedKey equals
     * attendanceId.
     */
    private Attendance attendance;

    /**
     * Set by __setDaoSession; getAttendance needs it to load the parent attendance.
     */
    @SuppressWarnings("unused")
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession; null while detached, in which case delete, update and refresh throw
     * DaoException.
     */
    @SuppressWarnings("unused")
    private transient AttendanceBreakDao myDao;


    public AttendanceBreak() {

    }

    public AttendanceBreak(Long id) {
        this.id = id;
    }

    /**
     * Assigns every field exactly as passed, with no defaults, so null times or flags stay null
     * here, unlike in newInstance.
     */
    public AttendanceBreak(Long id, String serverKey, long attendanceId, String name, Boolean isTaken, Long startTime, Long endTime, Long startTimeCapturedOnUtc, Long endTimeCapturedOnUtc, Double startTimeLatitude, Double startTimeLongitude, Double endTimeLatitude, Double endTimeLongitude, String startTimePhotoToken, String endTimePhotoToken, String startTimePhotoPath, String endTimePhotoPath, Boolean isStartTimePhotoSynced, Boolean isEndTimePhotoSynced, Boolean isArchived, Long lastSyncedOn, Boolean isStartTimePhotoDownloaded, Boolean isEndTimePhotoDownloaded) {
        this.id = id;
        this.serverKey = serverKey;
        this.attendanceId = attendanceId;
        this.name = name;
        this.isTaken = isTaken;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimeCapturedOnUtc = startTimeCapturedOnUtc;
        this.endTimeCapturedOnUtc = endTimeCapturedOnUtc;
        this.startTimeLatitude = startTimeLatitude;
        this.startTimeLongitude = startTimeLongitude;
        this.endTimeLatitude = endTimeLatitude;
        this.endTimeLongitude = endTimeLongitude;
        this.startTimePhotoToken = startTimePhotoToken;
        this.endTimePhotoToken = endTimePhotoToken;
        this.startTimePhotoPath = startTimePhotoPath;
        this.endTimePhotoPath = endTimePhotoPath;
        this.isStartTimePhotoSynced = isStartTimePhotoSynced;
        this.isEndTimePhotoSynced = isEndTimePhotoSynced;
        this.isArchived = isArchived;
        this.lastSyncedOn = lastSyncedOn;
        this.isStartTimePhotoDownloaded = isStartTimePhotoDownloaded;
        this.isEndTimePhotoDownloaded = isEndTimePhotoDownloaded;
    }


    /*******************************************************
     *  Factory Functions
     *******************************************************/
    public static AttendanceBreak newInstance(String name) {
        // Builds an unsaved break bound to the shared session; attendanceId stays at the long
        // default of 0, and both times start at 0, meaning not recorded.
        AttendanceBreak breakObject = new AttendanceBreak();
        breakObject.__setDaoSession(DaoHelper.getInstance().getDaoSession());
        breakObject.setName(name);
        breakObject.setTaken(false);
        breakObject.setStartTime(0L);
        breakObject.setEndTime(0L);
        return breakObject;
    }

    /**
     * Same setup as the one-argument factory, but it also links the parent attendance and persists
     * at once; a failed save is only logged, so the returned break may still have a null id.
     */
    public static AttendanceBreak newInstance(String name, long attendanceId) {
        AttendanceBreak breakObject = new AttendanceBreak();
        breakObject.__setDaoSession(DaoHelper.getInstance().getDaoSession());
        breakObject.setAttendanceId(attendanceId);
        breakObject.setName(name);
        breakObject.setTaken(false);
        breakObject.setStartTime(0L);
        breakObject.setEndTime(0L);
        try {
            breakObject.save();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("AttendanceBreak", ex);
        }
        return breakObject;
    }

    //  Compares the start and end times of both breaks.
    public boolean isEqual(AttendanceBreak other) {
        // A null other is never equal. Because the getters turn null times into 0, a stored null
        // and a stored 0 compare as equal.
        if (other == null)
            return false;

        if ((getStartTime() == null && other.getStartTime() != null) ||
                (getStartTime() != null && other.getStartTime() == null))
            return false;

        // The times are compared with equals rather than ==, since boxed Longs outside the small
        // cached range are distinct objects even when their values match.
        if (getStartTime() != null && other.getStartTime() != null)
            if (getStartTime().equals(other.getStartTime()) == false)
                return false;

        if ((getEndTime() == null && other.getEndTime() != null) ||
                (getEndTime() != null && other.getEndTime() == null))
            return false;

        if (getEndTime() != null && other.getEndTime() != null)
            if (getEndTime().equals(other.getEndTime()) == false)
                return false;

        return true;
    }

    /** Binds this entity to the given DAO session. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must run before save, update, delete, refresh or getAttendance; passing null detaches
        // the entity by clearing both references.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAttendanceBreakDao() : null;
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

    /**
     * attendanceId is a primitive long, so a break with no parent reads 0.
     */
    public long getAttendanceId() {
        return attendanceId;
    }

    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null is reported as false, so a flag that was never set reads as not taken.
     */
    public Boolean isTaken() {
        if (isTaken == null)
            return false;

        return isTaken;
    }

    public void setTaken(Boolean taken) {
        isTaken = taken;
    }


    /**
     * Returns 0 for null, so callers never need a null check but cannot tell an unset time from 0.
     */
    public Long getStartTime() {
        if (startTime == null)
            return 0L;

        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        if (endTime == null)
            return 0L;

        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * Falls back to the raw startTime field, not getStartTime, so this can return null when
     * neither value is set.
     */
    public Long getStartTimeCapturedOnUtc() {
        if (startTimeCapturedOnUtc == null)
            return startTime;

        return startTimeCapturedOnUtc;
    }

    public void setStartTimeCapturedOnUtc(Long startTimeCapturedOnUtc) {
        this.startTimeCapturedOnUtc = startTimeCapturedOnUtc;
    }

    /**
     * Same fallback as the start variant, using the raw endTime field, so null is possible.
     */
    public Long getEndTimeCapturedOnUtc() {
        if (endTimeCapturedOnUtc == null)
            return endTime;

        return endTimeCapturedOnUtc;
    }

    public void setEndTimeCapturedOnUtc(Long endTimeCapturedOnUtc) {
        this.endTimeCapturedOnUtc = endTimeCapturedOnUtc;
    }

    public Double getStartTimeLatitude() {
        if (startTimeLatitude == null)
            return 0.0;

        return startTimeLatitude;
    }

    public void setStartTimeLatitude(Double startTimeLatitude) {
        // Only fills an empty coordinate: with 12.5 stored, setStartTimeLatitude(3.0) leaves 12.5,
        // while a null or 0.0 is replaced. Comparing the Double with 0 unboxes it, and the null
        // check before it guards that.
        if (this.startTimeLatitude == null || this.startTimeLatitude == 0) {
            this.startTimeLatitude = startTimeLatitude;
        }
    }

    public Double getStartTimeLongitude() {
        if (startTimeLongitude == null)
            return 0.0;

        return startTimeLongitude;
    }

    public void setStartTimeLongitude(Double startTimeLongitude) {
        // Same write-once rule as the latitude setter.
        if (this.startTimeLongitude == null || this.startTimeLongitude == 0) {
            this.startTimeLongitude = startTimeLongitude;
        }
    }

    public Double getEndTimeLatitude() {
        if (endTimeLatitude == null)
            return 0.0;

        return endTimeLatitude;
    }

    public void setEndTimeLatitude(Double endTimeLatitude) {
        // The end position follows the same write-once rule; resetEnd returns it to null so a new
        // fix can be stored.
        if (this.endTimeLatitude == null || this.endTimeLatitude == 0) {
            this.endTimeLatitude = endTimeLatitude;
        }
    }

    public Double getEndTimeLongitude() {
        if (endTimeLongitude == null)
            return 0.0;

        return endTimeLongitude;
    }

    public void setEndTimeLongitude(Double endTimeLongitude) {
        if (this.endTimeLongitude == null || this.endTimeLongitude == 0) {
            this.endTimeLongitude = endTimeLongitude;
        }
    }

    public String getStartTimePhotoToken() {
        return startTimePhotoToken;
    }

    public void setStartTimePhotoToken(String startTimePhotoToken) {
        this.startTimePhotoToken = startTimePhotoToken;
    }

    public String getEndTimePhotoToken() {
        return endTimePhotoToken;
    }

    public void setEndTimePhotoToken(String endTimePhotoToken) {
        this.endTimePhotoToken = endTimePhotoToken;
    }

    public String getStartTimePhotoPath() {
        return startTimePhotoPath;
    }

    public void setStartTimePhotoPath(String startTimePhotoPath) {
        this.startTimePhotoPath = startTimePhotoPath;
    }

    public String getEndTimePhotoPath() {
        return endTimePhotoPath;
    }

    public void setEndTimePhotoPath(String endTimePhotoPath) {
        this.endTimePhotoPath = endTimePhotoPath;
    }

    public Boolean isStartTimePhotoSynced() {
        if (isStartTimePhotoSynced == null)
            return false;

        return isStartTimePhotoSynced;
    }

    public void setStartTimePhotoSynced(Boolean startTimePhotoSynced) {
        isStartTimePhotoSynced = startTimePhotoSynced;
    }

    public Boolean isEndTimePhotoSynced() {
        if (isEndTimePhotoSynced == null)
            return false;

        return isEndTimePhotoSynced;
    }

    public void setEndTimePhotoSynced(Boolean endTimePhotoSynced) {
        isEndTimePhotoSynced = endTimePhotoSynced;
    }

    /**
     * Unlike the other flag getters this returns the raw value, so null is possible.
     */
    public Boolean isArchived() {
        return isArchived;
    }

    public void setIsArchived(Boolean isArchived) {
        this.isArchived = isArchived;
    }

    public Long getLastSyncedOn() {
        return lastSyncedOn;
    }

    public void setLastSyncedOn(Long lastSyncedOn) {
        this.lastSyncedOn = lastSyncedOn;
    }

    public Boolean isStartTimePhotoDownloaded() {
        if (isStartTimePhotoDownloaded == null)
            return false;

        return isStartTimePhotoDownloaded;
    }

    public void setStartTimePhotoDownloaded(Boolean startTimePhotoDownloaded) {
        isStartTimePhotoDownloaded = startTimePhotoDownloaded;
    }

    public Boolean isEndTimePhotoDownloaded() {
        if (isEndTimePhotoDownloaded == null)
            return false;

        return isEndTimePhotoDownloaded;
    }

    public void setEndTimePhotoDownloaded(Boolean endTimePhotoDownloaded) {
        isEndTimePhotoDownloaded = endTimePhotoDownloaded;
    }

    /**
     * Besides the write-once coordinate rule, this stamps startTimeCapturedOnUtc with
     * DateConversion.getCurrentUtcDate(), but only when the coordinate was actually stored;
     * calling it on a filled value changes neither field.
     */
    public void setStartTimeLatitudeEx(Double startTimeLatitude) {
        if (this.startTimeLatitude == null || this.startTimeLatitude == 0) {
            this.startTimeLatitude = startTimeLatitude;
            this.startTimeCapturedOnUtc = DateConversion.getCurrentUtcDate();
        }
    }

    /**
     * Setting latitude and then longitude stamps the capture time twice, so the later call's time
     * wins.
     */
    public void setStartTimeLongitudeEx(Double startTimeLongitude) {
        if (this.startTimeLongitude == null || this.startTimeLongitude == 0) {
            this.startTimeLongitude = startTimeLongitude;
            this.startTimeCapturedOnUtc = DateConversion.getCurrentUtcDate();
        }
    }

    /**
     * End-side counterpart: stamps endTimeCapturedOnUtc only when the end coordinate was empty.
     */
    public void setEndTimeLatitudeEx(Double endTimeLatitude) {
        if (this.endTimeLatitude == null || this.endTimeLatitude == 0) {
            this.endTimeLatitude = endTimeLatitude;
            this.endTimeCapturedOnUtc = DateConversion.getCurrentUtcDate();
        }
    }

    public void setEndTimeLongitudeEx(Double endTimeLongitude) {
        if (this.endTimeLongitude == null || this.endTimeLongitude == 0) {
            this.endTimeLongitude = endTimeLongitude;
            this.endTimeCapturedOnUtc = DateConversion.getCurrentUtcDate();
        }
    }


    /** To-one relationship, resolved on first access. */
    public Attendance getAttendance() {
        // Resolves lazily: the attendance is loaded only when nothing is cached or attendanceId
        // has changed since the last load, e.g. a resolved key of 5 with attendanceId now 7
        // triggers a load of 7.
        long __key = this.attendanceId;
        if (attendance__resolvedKey == null || !attendance__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AttendanceDao targetDao = daoSession.getAttendanceDao();
            // The load runs outside the lock; only the paired write of the cached object and its
            // key is synchronized, so the two change together.
            Attendance attendanceNew = targetDao.load(__key);
            synchronized (this) {
                attendance = attendanceNew;
                attendance__resolvedKey = __key;
            }
        }
        return attendance;
    }

    public void setAttendance(Attendance attendance) {
        // attendanceId is a primitive long and cannot be unset, so a null parent is rejected
        // before anything changes.
        if (attendance == null) {
            throw new DaoException("To-one property 'attendanceId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.attendance = attendance;
            // Marking the new id as resolved lets the next getAttendance return this object
            // without a database load.
            attendanceId = attendance.getId();
            attendance__resolvedKey = attendanceId;
        }
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public long save() throws Exception {
        // A positive id means the row exists and is updated; a null or non-positive id is
        // inserted, and the row id returned by insertOrReplace becomes the id. It calls myDao
        // directly, so the session must be bound first.
        if (this.id != null && this.id > 0)
            myDao.update(this);
        else
            this.id = myDao.insertOrReplace(this);

        return this.id;
    }


    /*******************************************************
     *  Public Functions
     *******************************************************/
    public void resetStart() {
        // Clears every start-side field so the start can be captured again; nulling the
        // coordinates reopens the write-once setters, and both start photo flags drop to false.
        this.startTime = null;
        this.startTimeLatitude = null;
        this.startTimeLongitude= null;
        this.startTimeCapturedOnUtc = null;
        this.startTimePhotoToken = null;
        this.startTimePhotoPath = null;
        this.isStartTimePhotoDownloaded = this.isStartTimePhotoSynced = false;
    }

    /**
     * Mirrors resetStart for the end side; startTime and the start photo stay untouched.
     */
    public void resetEnd() {
        this.endTime = null;
        this.endTimeLatitude = null;
        this.endTimeLongitude= null;
        this.endTimeCapturedOnUtc = null;
        this.endTimePhotoToken = null;
        this.endTimePhotoPath = null;
        this.isEndTimePhotoDownloaded = this.isEndTimePhotoSynced = false;
    }

    //  isPaidBreak selects the "Shift..." keys; otherwise the plain start/end keys are read.
    public void fromJson(Context context, JSONObject jsonObject, boolean isPaidBreak) {
        try {
            // Label and Taken are read only for ordinary breaks. A missing Label keeps the current
            // name, while a missing Taken sets isTaken to false.
            if (isPaidBreak == false) {
                this.name = jsonObject.optString("Label", this.name);
                this.isTaken = jsonObject.optBoolean("Taken", false);
            }

            // optString with the current value as fallback keeps a local token when the key is
            // absent.
            this.startTimePhotoToken = jsonObject.optString(isPaidBreak ? "ShiftStartResourceToken" : "StartResourceToken", this.startTimePhotoToken);
            this.endTimePhotoToken = jsonObject.optString(isPaidBreak? "ShiftEndResourceToken" : "EndResourceToken", this.endTimePhotoToken);
            // Data from the server is treated as already uploaded, and downloads are assumed done
            // until the file checks below say otherwise.
            this.isStartTimePhotoSynced = true;
            this.isEndTimePhotoSynced = true;
            this.isStartTimePhotoDownloaded = true;
            this.isEndTimePhotoDownloaded = true;

            //  Set state for photo downloads..
            if (!Utility.isEmpty(this.startTimePhotoToken)) {
                // The path becomes null when no file exists for the token, which leaves
                // isStartTimePhotoDownloaded false so isPhotoDownloadPending reports it. With an
                // empty token the old path and a true flag are kept.
                this.startTimePhotoPath = getFilePathIfExist(context, this.startTimePhotoToken);
                this.isStartTimePhotoDownloaded = !Utility.isEmpty(this.startTimePhotoPath);
            }

            if (!Utility.isEmpty(this.endTimePhotoToken)) {
                this.endTimePhotoPath = getFilePathIfExist(context, this.endTimePhotoToken);
                this.isEndTimePhotoDownloaded = !Utility.isEmpty(this.endTimePhotoPath);
            }

            JSONObject startTimeJObj = jsonObject.optJSONObject(isPaidBreak ? "FormattedShiftStart" : "FormattedStart");
            if (startTimeJObj != null) {
                FormattedDate formattedDate = new FormattedDate();
                formattedDate.fromJson(startTimeJObj);
                // The start time is replaced only when the formatted object is present; otherwise
                // the current value is kept.
                this.startTime = formattedDate.getDate();
            }

            JSONObject endTimeJObj = jsonObject.optJSONObject(isPaidBreak ? "FormattedShiftEnd" : "FormattedEnd");
            if (endTimeJObj != null) {
                FormattedDate formattedDate = new FormattedDate();
                formattedDate.fromJson(endTimeJObj);
                this.endTime = formattedDate.getDate();
            }

            //  Set States for GeoPosition
            JSONObject startPositionJObj = jsonObject.optJSONObject(isPaidBreak ? "ShiftStartUserPosition" : "StartPosition");
            if (startPositionJObj != null) {
                // optDouble without a fallback yields NaN for a missing key, and assigning the
                // fields directly bypasses the write-once setters, so server positions overwrite
                // local ones whenever the position object is present.
                this.startTimeLatitude = startPositionJObj.optDouble("Latitude");
                this.startTimeLongitude = startPositionJObj.optDouble("Longitude");
            }

            JSONObject endPositionJObj = jsonObject.optJSONObject(isPaidBreak ? "ShiftEndUserPosition" : "EndPosition");
            if (endPositionJObj != null) {
                this.endTimeLatitude = endPositionJObj.optDouble("Latitude");
                this.endTimeLongitude = endPositionJObj.optDouble("Longitude");
            }

            // Set last, so it changes only when parsing gets through without an exception; an
            // exception is logged and leaves the fields assigned before it in place.
            this.lastSyncedOn = DateConversion.getCurrentDate();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("AttendanceBreak", ex);
        }
    }

    public boolean isPhotoDownloadPending() {
        // A download is pending when a token exists but its file is not marked downloaded; a null
        // flag counts as not downloaded.
        if (!Utility.isEmpty(this.startTimePhotoToken)
                && (this.isStartTimePhotoDownloaded == null || this.isStartTimePhotoDownloaded == false)) {
            return true;
        }

        if (!Utility.isEmpty(this.endTimePhotoToken)
                && (this.isEndTimePhotoDownloaded == null || this.isEndTimePhotoDownloaded == false)) {
            return true;
        }

        return false;
    }

    public boolean isPhotoUploadPending() {
        // An upload is pending when a local photo exists and either no token has been received yet
        // or the token is not marked synced.
        if (!Utility.isEmpty(this.startTimePhotoPath)
                && (Utility.isEmpty(this.startTimePhotoToken) || this.isStartTimePhotoSynced() == false)) {
            return true;
        }

        if (!Utility.isEmpty(this.endTimePhotoPath)
                && (Utility.isEmpty(this.endTimePhotoToken) || this.isEndTimePhotoSynced() == false)) {
            return true;
        }

        return false;
    }

    public void updateFilePath(Context context, boolean isStartPhoto) {

        // The target path is the token-derived name in the files directory; with no token there is
        // nothing to move.
        String correctFile = getFilePath(context, isStartPhoto ? this.startTimePhotoToken : this.endTimePhotoToken);
        if (correctFile == null)
            return;

        if (isStartPhoto) {
            // The case-insensitive comparison skips a move onto a path that differs only in letter
            // case. Copying must come before deleting: reversed, the source would be gone before
            // it could be copied.
            if (this.startTimePhotoPath.equalsIgnoreCase(correctFile) == false) {
                Utility.copyFile(this.startTimePhotoPath, correctFile);
                Utility.deleteFile(this.startTimePhotoPath);
                this.startTimePhotoPath = correctFile;
            }
        } else {
            if (this.endTimePhotoPath.equalsIgnoreCase(correctFile) == false) {
                Utility.copyFile(this.endTimePhotoPath, correctFile);
                Utility.deleteFile(this.endTimePhotoPath);
                this.endTimePhotoPath = correctFile;
            }
        }
    }


    /*******************************************************
     *  Private Functions
     *******************************************************/
    private String getFilePath(Context context, String fileToken) {
        // Returns the path where the token's photo should live, whether or not the file exists
        // yet. Hyphens become underscores and .png is appended, e.g. token ab-cd maps to ab_cd.png
        // in the app files directory.
        if (Utility.isEmpty(fileToken))
            return null;

        String fileName = fileToken.replace("-", "_").concat(".png");
        String fileDirectory = context.getFilesDir().toString();
        File file = null;
        File dirObj = new File(fileDirectory);
        // Creates the files directory if it is missing, so the returned path has an existing
        // parent for later writes.
        if (!dirObj.exists()) {
            dirObj.mkdir();
        }
        file = new File(dirObj, fileName);
        return file.getAbsolutePath();
    }

    /**
     * Same naming as getFilePath but returns null when no file is present, which fromJson uses to
     * decide whether a download is still needed.
     */
    private String getFilePathIfExist(Context context, String fileToken) {
        if (Utility.isEmpty(fileToken))
            return null;

        String fileName = fileToken.replace("-", "_").concat(".png");
        String fileDirectory = context.getFilesDir().toString();
        File file = null;
        File dirObj = new File(fileDirectory);
        if (!dirObj.exists()) {
            dirObj.mkdir();
        }
        file = new File(dirObj, fileName);
        if (file.exists())
            return file.getAbsolutePath();
        else
            return null;
    }
}
