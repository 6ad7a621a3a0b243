/*
 * Punch is a persisted record, stored through a greenDAO DaoSession, that holds scalar columns
 * plus five primitive foreign-key ids. Each to-one relation getter loads the target through the
 * session on first use and caches it with the key it was loaded for. It reloads only when that id
 * field later changes. The two to-many lists are queried by this punch's id and kept until reset.
 * Relation getters and delete, update and refresh throw DaoException unless __setDaoSession has
 * attached a session first. save upserts by server key.
 */
package com.telbeFen.Database;

import com.global.synchronization.IBaseDAO;
import com.global.utility.LogUtility;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Punch extends BaseEntity 
{
	/** Used to resolve relations */
	private transient DaoSession daoSession;
	
	/** Used for active entity operations. */
	private transient PunchDao myDao;

	/**
	 * Primary key; null until the row is inserted or save copies it from an existing row with the
	 * same server key.
	 */
	private Long id;
	/**
	 * save looks up existing rows by this value to decide between updating that row and inserting
	 * a new one.
	 */
	private String serverKey;
	
	/** Not-null value. */
	private long employeeId;
	/** Not-null value. */
	private long userId;
	/** Not-null value. */
	private long punchIntervalId;
	/** Not-null value. */
	private long commentId;
	/** Not-null value. */
	private long punchClockId;
	/**
	 * Boxed fields from here on may hold null, whereas the five primitive ids above default to 0
	 * when never set.
	 */
	private Integer punchMethod;
	
	private Long punchTime;
	
	private Long createdOn;
	private Boolean isArchived;
	private Boolean isMissedPunch;
	private Boolean isPunchOut;
	private Boolean isTimeCardPunch;
	private Long lastModifiedOn;
	private Float latitude;
	private Float longitude;
	private Long missedPunchAp;
	
	private Integer syncAttempts;
	private Long syncDate;
	private Long version;
	
	private Long photoApprovedOn;

	private Employee employee;
	/**
	 * Foreign-key value the cached employee was loaded for; null means not loaded yet, and any
	 * mismatch with employeeId forces a reload.
	 */
	private Long employee__resolvedKey;

	/**
	 * Resolved from userId, so this cache and the userId column move together.
	 */
	private User missedPunchApprovedBy;
	private Long missedPunchApprovedBy__resolvedKey;
	/**
	 * commentIn and commentOut both resolve from the single commentId field, so setting either one
	 * changes the key the other is checked against.
	 */
	private Comment commentIn;
	private Long commentIn__resolvedKey;
	private Comment commentOut;
	private Long commentOut__resolvedKey;
	private PunchClock punchClock;
	private Long punchClock__resolvedKey;
	/**
	 * inPunchInterval and outPunchInterval both resolve from punchIntervalId, each with its own
	 * cached object and resolved key.
	 */
	private PunchInterval inPunchInterval;
	private Long inPunchInterval__resolvedKey;
	private PunchInterval outPunchInterval;
	private Long outPunchInterval__resolvedKey;
	
	/**  To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	private List<PunchCoding> punchCodingList;
	/**  To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	private List<PunchLog> punchLogList;
	
	/**
	 * Leaves every id at its default (null or 0) and the entity detached until __setDaoSession is
	 * called.
	 */
	public Punch() {
	}

	public Punch(Long id) {
		this.id = id;
	}

	/**
	 * Sets scalar columns only, so relation caches stay empty and the entity stays detached. The
	 * argument order differs from the field order, with photoApprovedOn coming before punchMethod
	 * and punchTime, so callers must match it by position.
	 */
	public Punch(Long id, String serverKey, long employeeId, long userId, long punchIntervalId, long commentId, long punchClockId, Long createdOn, Boolean isArchived, Boolean isMissedPunch, Boolean isPunchOut, Boolean isTimeCardPunch, Long lastModifiedOn, Float latitude, Float longitude, Long missedPunchAp, Long photoApprovedOn, Integer punchMethod, Long punchTime, Integer syncAttempts, Long syncDate, Long version) {
		this.id = id;
		this.serverKey = serverKey;
		this.employeeId = employeeId;
		this.userId = userId;
		this.punchIntervalId = punchIntervalId;
		this.commentId = commentId;
		this.punchClockId = punchClockId;
		this.createdOn = createdOn;
		this.isArchived = isArchived;
		this.isMissedPunch = isMissedPunch;
		this.isPunchOut = isPunchOut;
		this.isTimeCardPunch = isTimeCardPunch;
		this.lastModifiedOn = lastModifiedOn;
		this.latitude = latitude;
		this.longitude = longitude;
		this.missedPunchAp = missedPunchAp;
		this.photoApprovedOn = photoApprovedOn;
		this.punchMethod = punchMethod;
		this.punchTime = punchTime;
		this.syncAttempts = syncAttempts;
		this.syncDate = syncDate;
		this.version = version;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null clears both the session and myDao, which makes every relation getter and
		// active operation throw afterwards.
		myDao = daoSession != null ? daoSession.getPunchDao() : null;
	}
	
	/* Entity Method Implementation */
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	/* Entity Method Implementation */
	@Override
	public String getServerKey() {
		return serverKey;
	}

	public void setServerKey(String serverKey) {
		this.serverKey = serverKey;
	}

	/** Not-null value. */
	public long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(long employeeId) {
		this.employeeId = employeeId;
	}

	/** Not-null value. */
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/** Not-null value. */
	public long getPunchIntervalId() {
		return punchIntervalId;
	}

	public void setPunchIntervalId(long punchIntervalId) {
		this.punchIntervalId = punchIntervalId;
	}

	/** Not-null value. */
	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

	/** Not-null value. */
	public long getPunchClockId() {
		return punchClockId;
	}

	public void setPunchClockId(long punchClockId) {
		this.punchClockId = punchClockId;
	}

	public Long getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Long createdOn) {
		this.createdOn = createdOn;
	}

	public Boolean getIsArchived() {
		return isArchived;
	}

	public void setIsArchived(Boolean isArchived) {
		this.isArchived = isArchived;
	}

	public Boolean getIsMissedPunch() {
		return isMissedPunch;
	}

	public void setIsMissedPunch(Boolean isMissedPunch) {
		this.isMissedPunch = isMissedPunch;
	}

	public Boolean getIsPunchOut() {
		return isPunchOut;
	}

	public void setIsPunchOut(Boolean isPunchOut) {
		this.isPunchOut = isPunchOut;
	}

	public Boolean getIsTimeCardPunch() {
		return isTimeCardPunch;
	}

	public void setIsTimeCardPunch(Boolean isTimeCardPunch) {
		this.isTimeCardPunch = isTimeCardPunch;
	}

	public Long getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Long lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public Long getMissedPunchAp() {
		return missedPunchAp;
	}

	public void setMissedPunchAp(Long missedPunchAp) {
		this.missedPunchAp = missedPunchAp;
	}

	public Long getPhotoApprovedOn() {
		return photoApprovedOn;
	}

	public void setPhotoApprovedOn(Long photoApprovedOn) {
		this.photoApprovedOn = photoApprovedOn;
	}

	public Integer getPunchMethod() {
		return punchMethod;
	}

	public void setPunchMethod(Integer punchMethod) {
		this.punchMethod = punchMethod;
	}

	public Long getPunchTime() {
		return punchTime;
	}

	public void setPunchTime(Long punchTime) {
		this.punchTime = punchTime;
	}

	public Integer getSyncAttempts() 
	{
		return syncAttempts;
	}

	public void setSyncAttempts(Integer syncAttempts) 
	{
		this.syncAttempts = syncAttempts;
	}

	/**
	 * Holds the sync date
	 */
	public Long getSyncDate()
	{
		return syncDate;
	}

	/**
	 * Sets the sync date
	 */
	public void setSyncDate(Long syncDate)
	{
		this.syncDate = syncDate;
	}
	
	public Long getVersion() {
		return version;
	}

	public void setVersion(Long version) {
		this.version = version;
	}
	
	/** To-one relationship, resolved on first access. */
	public Comment getCommentIn() {
		// The primitive id is boxed here so it can be compared with the cached key. For example,
		// if the cached key is 5 and setCommentId(7) was called, equals fails and the comment with
		// id 7 is loaded.
		Long __key = this.commentId;
		if (commentIn__resolvedKey == null || !commentIn__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The load runs outside the lock, and a missing row yields a null relation that is
			// still cached under this key.
			Comment commentInNew = daoSession.getCommentDao().load(__key);
			// The object and its key are assigned together under the lock, so another thread never
			// sees one updated without the other.
			synchronized (this) {
				commentIn = commentInNew;
				commentIn__resolvedKey = __key;
			}
		}
		return commentIn;
	}

	public void setCommentIn(Comment commentIn) {
		// Null is refused because commentId is a primitive long column that cannot represent an
		// absent relation.
		if (commentIn == null) {
			throw new DaoException("To-one property 'commentId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.commentIn = commentIn;
			commentId = commentIn.getId();
			// The key is recorded at once, so the next getCommentIn returns this object without a
			// database load.
			commentIn__resolvedKey = commentId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Comment getCommentOut() {
		// Reads the same commentId as getCommentIn but keeps a separate cache, so after
		// setCommentIn the next call here reloads by the new id.
		Long __key = this.commentId;
		if (commentOut__resolvedKey == null || !commentOut__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Comment commentOutNew = daoSession.getCommentDao().load(__key);
			synchronized (this) {
				commentOut = commentOutNew;
				commentOut__resolvedKey = __key;
			}
		}
		return commentOut;
	}

	public void setCommentOut(Comment commentOut) {
		if (commentOut == null) {
			throw new DaoException("To-one property 'commentId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.commentOut = commentOut;
			// This overwrites the shared commentId, so getCommentIn will then resolve to this same
			// comment id.
			commentId = commentOut.getId();
			commentOut__resolvedKey = commentId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Employee getEmployee() {
		// Same pattern as the comment getters: load through the session only when no key is cached
		// or employeeId differs from it.
		Long __key = this.employeeId;
		if (employee__resolvedKey == null || !employee__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			Employee employeeNew = daoSession.getEmployeeDao().load(__key);
			synchronized (this) {
				employee = employeeNew;
				employee__resolvedKey = __key;
			}
		}
		return employee;
	}

	public void setEmployee(Employee employee) {
		if (employee == null) {
			throw new DaoException("To-one property 'employeeId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.employee = employee;
			// The employee's id is copied into employeeId, so persisting the punch afterwards
			// stores the new reference.
			employeeId = employee.getId();
			employee__resolvedKey = employeeId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public PunchClock getPunchClock() {
		// Resolves by punchClockId, reloading whenever that id differs from the key cached with
		// the last load.
		Long __key = this.punchClockId;
		if (punchClock__resolvedKey == null || !punchClock__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PunchClock punchClockNew = daoSession.getPunchClockDao().load(__key);
			synchronized (this) {
				punchClock = punchClockNew;
				punchClock__resolvedKey = __key;
			}
		}
		return punchClock;
	}

	public void setPunchClock(PunchClock punchClock) {
		if (punchClock == null) {
			throw new DaoException("To-one property 'punchClockId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.punchClock = punchClock;
			// Keeps punchClockId and the cached key equal, so the following get skips the lookup.
			punchClockId = punchClock.getId();
			punchClock__resolvedKey = punchClockId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public PunchInterval getInPunchInterval() {
		// Resolves by punchIntervalId, which the out-interval getter also reads.
		Long __key = this.punchIntervalId;
		if (inPunchInterval__resolvedKey == null || !inPunchInterval__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PunchInterval inPunchIntervalNew = daoSession.getPunchIntervalDao().load(__key);
			synchronized (this) {
				inPunchInterval = inPunchIntervalNew;
				inPunchInterval__resolvedKey = __key;
			}
		}
		return inPunchInterval;
	}

	public void setInPunchInterval(PunchInterval inPunchInterval) {
		if (inPunchInterval == null) {
			throw new DaoException("To-one property 'punchIntervalId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.inPunchInterval = inPunchInterval;
			// Changing punchIntervalId here also marks the out-interval cache as stale if it was
			// loaded under a different id.
			punchIntervalId = inPunchInterval.getId();
			inPunchInterval__resolvedKey = punchIntervalId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public PunchInterval getOutPunchInterval() {
		// Same key as getInPunchInterval, so both getters load the PunchInterval whose id equals
		// punchIntervalId.
		Long __key = this.punchIntervalId;
		if (outPunchInterval__resolvedKey == null || !outPunchInterval__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PunchInterval outPunchIntervalNew = daoSession.getPunchIntervalDao().load(__key);
			synchronized (this) {
				outPunchInterval = outPunchIntervalNew;
				outPunchInterval__resolvedKey = __key;
			}
		}
		return outPunchInterval;
	}

	public void setOutPunchInterval(PunchInterval outPunchInterval) {
		if (outPunchInterval == null) {
			throw new DaoException("To-one property 'punchIntervalId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.outPunchInterval = outPunchInterval;
			punchIntervalId = outPunchInterval.getId();
			outPunchInterval__resolvedKey = punchIntervalId;
		}
	}

	/** To-one relationship, resolved on first access. */
	public User getMissedPunchApprovedBy() {
		// Resolves the approving user from userId, the only user reference this entity holds.
		Long __key = this.userId;
		if (missedPunchApprovedBy__resolvedKey == null || !missedPunchApprovedBy__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			User missedPunchApprovedByNew = daoSession.getUserDao().load(__key);
			synchronized (this) {
				missedPunchApprovedBy = missedPunchApprovedByNew;
				missedPunchApprovedBy__resolvedKey = __key;
			}
		}
		return missedPunchApprovedBy;
	}

	public void setMissedPunchApprovedBy(User missedPunchApprovedBy) {
		if (missedPunchApprovedBy == null) {
			throw new DaoException("To-one property 'userId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.missedPunchApprovedBy = missedPunchApprovedBy;
			// Overwrites userId, so this setter decides which user the punch row points to.
			userId = missedPunchApprovedBy.getId();
			missedPunchApprovedBy__resolvedKey = userId;
		}
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<PunchCoding> getPunchCodingList() {
		// The fast path reads without locking, and the query runs only while no list is cached.
		if (punchCodingList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The PunchCoding rows are queried by this punch's own id, so the punch must already
			// have an id for the query to find its rows.
			List<PunchCoding> punchCodingListNew = daoSession.getPunchCodingDao()._queryPunch_PunchCodingList(id);
			synchronized (this) {
				// Checked again under the lock so that when two threads race, the list stored
				// first is kept and the later result is dropped.
				if(punchCodingList == null) {
					punchCodingList = punchCodingListNew;
				}
			}
		}
		return punchCodingList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetPunchCodingList() {
		// The next getPunchCodingList call queries the database again instead of returning the
		// cached list.
		punchCodingList = null;
	}

	/** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
	public List<PunchLog> getPunchLogList() {
		// Same lazy pattern as getPunchCodingList, over PunchLog rows keyed by this punch's id.
		if (punchLogList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			List<PunchLog> punchLogListNew = daoSession.getPunchLogDao()._queryPunch_PunchLogList(id);
			synchronized (this) {
				if(punchLogList == null) {
					punchLogList = punchLogListNew;
				}
			}
		}
		return punchLogList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetPunchLogList() {
		// Clears the cache only; entities already handed out in the old list are unaffected.
		punchLogList = null;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// myDao is null when no session was attached or __setDaoSession(null) detached the entity.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes every column of this object to the row matching its id.
		myDao.update(this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Overwrites this object's fields with the stored row, discarding unsaved changes.
		myDao.refresh(this);
	}

	/**
	 * Upserts by server key: an existing row with the same key gets its id reused and is updated,
	 * otherwise the punch is inserted. Returns the row id used. Any argument that is not a
	 * PunchDao, null included, fails the instanceof test and ends in IllegalAccessException.
	 */
	@Override
	public long save(IBaseDAO pModelObject) throws Exception 
	{
		long result = 0;
		Exception x = new Exception();
		if (pModelObject != null && pModelObject instanceof PunchDao) 
		{
			PunchDao dao = (PunchDao) pModelObject;
			StringBuilder sql = new StringBuilder();
			sql.append("WHERE ");
			sql.append(PunchDao.Properties.ServerKey.columnName);
			sql.append(" = ?");
			// The WHERE fragment is appended to the DAO's own select, so the matches come back as
			// Punch entities bound by the server key.
			List<?> list = dao.queryRaw(sql.toString(), getServerKey());
			// Reuse the id of an existing row with the same server key, otherwise insert
			if (list != null && list.size() != 0) 
			{
				// Only the first match is used; copying its id onto this object makes the update
				// below overwrite that stored row with this object's fields.
				Punch model = (Punch) list.get(0);
				result = model.getId();
				this.setId(result);
				dao.update(this);
			} 
			else 
			{
				// insertOrReplace returns the new row id, which becomes the result when no row had
				// this server key.
				result = dao.insertOrReplace(this);
			}
		} 
		else 
		{
			// Logs before throwing, so the failure is recorded even if the caller swallows the
			// exception.
			LogUtility.printErrorMessage(x.getMessage());
			throw (new IllegalAccessException("Require PunchDao"));

		}
		return result;
	}

}
