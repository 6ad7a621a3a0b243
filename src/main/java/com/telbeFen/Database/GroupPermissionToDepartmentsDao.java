/*
 * Stores GroupPermissionToDepartments entities in a table of three nullable INTEGER columns
 * through greenDAO's AbstractDao and reads them back. With no primary key, the key type is Void,
 * so getKey, readKey and updateKeyAfterInsert all return null. bindValues and both readEntity
 * methods follow the ordinals in Properties. attachEntity passes the DAO's session to each entity
 * so its relation getters and persistence calls work. Two cached queries list rows for a given
 * group permission id or department id, and the class also acts as the IBaseDAO that the entity's
 * save(IBaseDAO) checks for.
 */
package com.telbeFen.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.global.synchronization.IBaseDAO;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "GROUP_PERMISSION_TO_DEPARTMENTS".
 */
public class GroupPermissionToDepartmentsDao extends AbstractDao<GroupPermissionToDepartments, Void> implements IBaseDAO {

    public static final String TABLENAME = "GROUP_PERMISSION_TO_DEPARTMENTS";

    /**
     * Properties of entity GroupPermissionToDepartments.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset used by readEntity and one less than the bind
         * index used by bindValues; columnName feeds the raw query in the entity's save(IBaseDAO).
         */
        public final static Property GroupPermissionId = new Property(0, Long.class, "groupPermissionId", false, "GROUP_PERMISSION_ID");
        public final static Property DepartmentId = new Property(1, Long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property LastSyncedOn = new Property(2, Long.class, "lastSyncedOn", false, "LAST_SYNCED_ON");
    }

    /**
     * Stays null with the config-only constructor, and attached entities then receive a null
     * session.
     */
    private DaoSession daoSession;


    /**
     * Lazily built on first use under this DAO's lock and reused for every later call.
     */
    private Query<GroupPermissionToDepartments> group_GroupPermissionToDepartmentListQuery;
    private Query<GroupPermissionToDepartments> department_GroupPermissionToDepartmentListQuery;

    public GroupPermissionToDepartmentsDao(DaoConfig config) {
        super(config);
    }

    public GroupPermissionToDepartmentsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left as it is rather than
        // raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No constraints are declared, so nothing stops two rows with the same id pair.
        db.execSQL("CREATE TABLE " + constraint + "'GROUP_PERMISSION_TO_DEPARTMENTS' (" + //
                "'GROUP_PERMISSION_ID' INTEGER," + // 0: groupPermissionId
                "'DEPARTMENT_ID' INTEGER," + // 1: departmentId
                "'LAST_SYNCED_ON' INTEGER);"); // 2: lastSyncedOn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_PERMISSION_TO_DEPARTMENTS'";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, GroupPermissionToDepartments entity) {
        // Clearing first matters because the compiled statement is reused; any field skipped below
        // as null then binds as NULL, not as the previous entity's value.
        stmt.clearBindings();

        Long groupPermissionId = entity.getGroupPermissionId();
        if (groupPermissionId != null) {
            // SQLite bind indexes are 1-based, so ordinal 0 binds at 1.
            stmt.bindLong(1, groupPermissionId);
        }

        Long departmentId = entity.getDepartmentId();
        if (departmentId != null) {
            stmt.bindLong(2, departmentId);
        }

        Long lastSyncedOn = entity.getLastSyncedOn();
        if (lastSyncedOn != null) {
            stmt.bindLong(3, lastSyncedOn);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(GroupPermissionToDepartments entity) {
        // The table has no key column, so there is nothing to return.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void attachEntity(GroupPermissionToDepartments entity) {
        super.attachEntity(entity);
        // Gives each entity greenDAO attaches the session it needs for getGroup, getDepartment,
        // delete, update, refresh and save.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GroupPermissionToDepartments readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before getLong so that a NULL column becomes null, not
        // a number.
        GroupPermissionToDepartments entity = new GroupPermissionToDepartments( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupPermissionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // departmentId
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // lastSyncedOn
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GroupPermissionToDepartments entity, int offset) {
        // Refills an existing instance with the same null handling as the constructor path.
        entity.setGroupPermissionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDepartmentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLastSyncedOn(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Void updateKeyAfterInsert(GroupPermissionToDepartments entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Internal query listing the entries linked to the given group permission id.
     */
    public List<GroupPermissionToDepartments> _queryGroup_GroupPermissionToDepartmentList(long groupId) {
        synchronized (this) {
            if (group_GroupPermissionToDepartmentListQuery == null) {
                QueryBuilder<GroupPermissionToDepartments> queryBuilder = queryBuilder();
                // The null in eq is only a placeholder; setParameter supplies the id on each call.
                queryBuilder.where(Properties.GroupPermissionId.eq(null));
                group_GroupPermissionToDepartmentListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query copy for the calling thread, so the parameter set on
        // the next line cannot leak into another thread's call.
        Query<GroupPermissionToDepartments> query = group_GroupPermissionToDepartmentListQuery.forCurrentThread();
        query.setParameter(0, groupId);
        // An id with no matching rows yields an empty list.
        return query.list();
    }

    /**
     * Internal query listing the entries linked to the given department id.
     */
    public List<GroupPermissionToDepartments> _queryDepartment_GroupPermissionToDepartmentList(long departmentId) {
        synchronized (this) {
            if (department_GroupPermissionToDepartmentListQuery == null) {
                QueryBuilder<GroupPermissionToDepartments> queryBuilder = queryBuilder();
                // Same lazy build as the group query, filtered on DEPARTMENT_ID.
                queryBuilder.where(Properties.DepartmentId.eq(null));
                department_GroupPermissionToDepartmentListQuery = queryBuilder.build();
            }
        }
        Query<GroupPermissionToDepartments> query = department_GroupPermissionToDepartmentListQuery.forCurrentThread();
        query.setParameter(0, departmentId);
        return query.list();
    }

}
