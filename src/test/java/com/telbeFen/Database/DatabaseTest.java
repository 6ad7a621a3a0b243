/*
 * Robolectric tests of the app's greenDAO database layer, each run on a fresh application taken
 * after AppHost.reset. Most tests open a DaoSession through DaoMaster.getDAOSession and check one
 * rule of the stored data: table creation for every DAO, lookup of settings by server key, the
 * rows that make up a pay period, how period locks and signatures are saved again, and how a pay
 * type reads a null from JSON. One test instead builds the database under its old name and
 * launches the app to check the upgrade. The reflection helpers work as a pair: fill writes
 * "text-" plus the field name into String fields and fixed numbers into the other plain fields,
 * and containsText later looks for that same value in a reloaded row.
 */
package com.telbeFen.Database;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.dao.AbstractDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so state that AppHost.reset clears does not carry from one test
        // into the next.
        AppHost.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** The app's own open helper creates every table, and every DAO of the session writes a row and reads it back. */
    @Test
    public void everyDaoWritesAndReadsBackARowOnAFreshDatabase() throws Exception {
        DaoSession session = DaoMaster.getDAOSession(app);
        List<String> failures = new ArrayList<>();
        int daos = 0;
        // Every DAO is tried in turn; a failure is recorded with the table name rather than
        // thrown, so a single run reports all broken tables together.
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            daos++;
            try {
                // The entity class is the first type argument of the DAO's generic superclass
                // (AbstractDao<Entity, Key>); if that superclass is not parameterized, the cast
                // throws and the catch records it as a failure.
                Class<?> entityClass = (Class<?>) ((java.lang.reflect.ParameterizedType) dao.getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
                // Needs a no-argument constructor on the entity; without one the exception is
                // recorded for that table.
                Object entity = entityClass.newInstance();
                String text = fill(entity);
                @SuppressWarnings("unchecked") AbstractDao<Object, ?> typed = (AbstractDao<Object, ?>) dao;
                // The count is taken before the insert so the check still holds when seed data
                // already fills the table: 4 rows before means 5 are expected.
                long before = typed.count();
                typed.insert(entity);
                // Empties the session's identity scope so loadAll reads rows back from SQLite
                // instead of handing back the cached inserted object, which would hide a column
                // that was never stored.
                session.clear();
                List<Object> rows = typed.loadAll();
                // Assumes loadAll returns the new row last; the text check runs only when fill
                // found a String field to write.
                if (rows.size() != before + 1) failures.add(dao.getTablename() + ": " + rows.size() + " rows");
                else if (text != null && !containsText(rows.get(rows.size() - 1))) failures.add(dao.getTablename() + ": text lost");
            } catch (Exception | Error e) {
                failures.add(dao.getTablename() + ": " + e);
            }
        }
        // The lower bound keeps the test from passing with no failures when few or no DAOs are
        // registered.
        assertTrue("DAOs registered: " + daos, daos > 80);
        // Comparing against an empty list prints every recorded failure in the assertion message.
        assertEquals(new ArrayList<String>(), failures);
    }

    /** The one-time upgrade that Splash starts moves the old database to the account's file, keeping its rows. */
    @Test
    public void upgradeKeepsTheRowsOfTheOldDatabase() throws Exception {
        // Creates the database under the fixed pre-upgrade name, giving the state that the upgrade
        // starts from.
        SQLiteDatabase old = new DaoMaster.DevOpenHelper(app, DaoMaster.DB_NAME, null).getWritableDatabase();
        Employee employee = new Employee();
        fill(employee);
        employee.setLastName("Lovelace");
        // The returned row id is used later to find the same employee in the moved file.
        long id = new DaoMaster(old).newSession().getEmployeeDao().insert(employee);
        // Closed before the app starts so the app can move the file.
        old.close();
        // These preferences describe a signed-in user; the identifier and user name reappear in
        // the moved file's name, RemotePayroll_demo_manager.sqlite.
        AppPref pref = AppPref.getInstance();
        pref.setStatus("IsUserAuthenticated", true);
        pref.setValue("LoginIdentifier", "demo");
        pref.setValue("LoginUserName", "manager");

        AppDriver driver = AppDriver.launch().waitSeconds(4);
        // Polls the completion flag once a second for up to 60 seconds after the first 4, then
        // waits one more second for the screens that follow.
        for (int i = 0; i < 60 && !pref.getStatus("IsVersion77UpgradeCompleted"); i++) driver.waitSeconds(1);
        driver.waitSeconds(1);

        // Either screen is accepted as the place the app may land once the upgrade completes.
        assertTrue(driver.top() instanceof com.telbeFen.LogIn.LogInActivity || driver.top() instanceof com.telbeFen.HomeScreen.HomeActivity);
        // The upgrade records exactly one identifier and user pair, stored at index 0.
        assertEquals("demo", pref.getValue("SyncIdentifier_0"));
        assertEquals(1, pref.getIntValue("TotalIdentifierUserPairs"));
        File moved = app.getDatabasePath("RemotePayroll_demo_manager.sqlite");
        // Opened read-only through plain SQLite, bypassing the app's helpers, so it reads the file
        // as it lies on disk.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(moved.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT LAST_NAME FROM EMPLOYEE WHERE _id = ?", new String[]{String.valueOf(id)})) {
            assertTrue(c.moveToFirst());
            assertEquals("Lovelace", c.getString(0));
        } finally {
            db.close();
        }
    }

    /** Settings are found by their server key; an unknown key is created once, with no value. */
    @Test
    public void settingsAreFoundByTheirServerKey() throws Exception {
        DaoSession session = DaoMaster.getDAOSession(app);
        // getSetting works through the DaoHelper singleton, so the session must be set on it
        // first.
        DaoHelper.getInstance().setDaoSession(session);
        Setting union = DaoHelper.getInstance().getSetting("af38ec8c-a1ae-465a-ac57-a76200d4ab2f");
        assertEquals("Show Default Union Class", union.getTitle());
        assertEquals("1", union.getEffectiveValue());

        // Count taken before two lookups of the same unknown key; exactly one more row afterwards,
        // and the same id both times, show the second lookup finds the row the first one created.
        long settings = session.getSettingDao().count();
        Setting unknown = DaoHelper.getInstance().getSetting("no-such-setting");
        assertEquals(unknown.getId(), DaoHelper.getInstance().getSetting("no-such-setting").getId());
        assertEquals(settings + 1, session.getSettingDao().count());
        assertEquals(null, unknown.getEffectiveValue());
    }

    /** The time of a pay period: the group employee's unarchived entries inside the period, in date order. */
    @Test
    public void timeOfAPayPeriodIsTheEmployeesUnarchivedEntriesInsideIt() throws Exception {
        DaoSession session = DaoMaster.getDAOSession(app);
        DaoHelper.getInstance().setDaoSession(session);
        // A day in milliseconds; the period runs from day 10 to day 16.
        long day = 86_400_000L, start = 10 * day, end = 16 * day;
        // Arguments are group, employee, date and archived. Only the first two rows match: the
        // others are archived, after the end, in group 2 or for employee 6. They are inserted out
        // of date order, so the expected first, then third order shows the result is sorted by
        // date.
        long third = insertTime(session, 1, 5, start + 3 * day, false);
        long first = insertTime(session, 1, 5, start, false);
        insertTime(session, 1, 5, start + 2 * day, true);
        insertTime(session, 1, 5, end + day, false);
        insertTime(session, 2, 5, start + day, false);
        insertTime(session, 1, 6, start + day, false);

        List<Time> times = com.telbeFen.Helper.RemotePayrollHelper.getTimeEntriesForGroupEmployee(1, 5, start, end);

        assertEquals(2, times.size());
        assertEquals(first, (long) times.get(0).getId());
        assertEquals(third, (long) times.get(1).getId());
    }

    private static long insertTime(DaoSession session, long group, long employee, long date, boolean archived) throws Exception {
        Time time = new Time();
        fill(time);
        // The key is cleared after fill so insert assigns a fresh one and returns it.
        time.setId(null);
        time.setGroupId(group);
        time.setEmployeeId(employee);
        time.setEntryDate(date);
        time.setIsArchived(archived);
        return session.getTimeDao().insert(time);
    }

    /** Gives each plain field a value; returns the text put in the first String field. */
    private static String fill(Object entity) throws IllegalAccessException {
        String text = null;
        // Walks up the class chain to reach inherited fields, stopping before Object.
        for (Class<?> type = entity.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field f : type.getDeclaredFields()) {
                // Static fields hold no row data; transient ones are skipped as well.
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                if (t == String.class) {
                    // Each String field gets its own value, for example a field lastName gets
                    // "text-lastName", but only the first one set is returned.
                    if (text == null) text = "text-" + f.getName();
                    f.set(entity, "text-" + f.getName());
                } else if (t == Long.class || t == long.class) {
                    // A field named id is left alone so the DAO's insert assigns the key; every
                    // other Long gets 3.
                    if (!f.getName().equals("id")) f.set(entity, 3L);
                } else if (t == Integer.class || t == int.class) f.set(entity, 2);
                else if (t == Boolean.class || t == boolean.class) f.set(entity, true);
                else if (t == Double.class || t == double.class) f.set(entity, 1.5d);
                else if (t == Float.class || t == float.class) f.set(entity, 1.5f);
                else if (t == Date.class) f.set(entity, new Date(86_400_000L));
            }
        }
        return text;
    }

    /** Whether a text column came back: a String field still holds the value that fill gave it. */
    private static boolean containsText(Object entity) throws IllegalAccessException {
        for (Class<?> type = entity.getClass(); type != Object.class; type = type.getSuperclass())
            for (Field f : type.getDeclaredFields()) {
                // Any String field still holding its fill value is enough; unlike fill, transient
                // fields are not skipped here.
                if (Modifier.isStatic(f.getModifiers()) || f.getType() != String.class) continue;
                f.setAccessible(true);
                if (("text-" + f.getName()).equals(f.get(entity))) return true;
            }
        return false;
    }

    /** A lock for a date already stored replaces its row: the lock date keeps one row, with the new state. */
    @Test
    public void savingALockForAStoredDateUpdatesItsRow() throws Exception {
        DaoSession session = DaoMaster.getDAOSession(app);
        PeriodLockDao dao = session.getPeriodLockDao();
        // Day 20 in milliseconds, the shared lock date.
        long date = 20 * 86_400_000L;
        // The two locks differ only in their second constructor argument, and the assertion
        // expects one row whose isArchived is true.
        new PeriodLock(date, false, true).save(dao);
        new PeriodLock(date, true, true).save(dao);

        List<PeriodLock> rows = dao.queryBuilder().where(PeriodLockDao.Properties.LockDate.eq(date)).list();
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).isArchived());
    }

    /** A server refresh of a signature keeps what only the device knows: its group and upload date. */
    @Test
    public void serverRefreshOfASignatureKeepsItsGroupAndUploadDate() throws Exception {
        DaoSession session = DaoMaster.getDAOSession(app);
        Signature local = new Signature();
        local.setServerKey("sig-1");
        // Group and upload date are set only on the local copy; the later server object leaves
        // both unset.
        local.setGroupId(7);
        local.setBinaryUploadDate(5L);
        long id = session.getSignatureDao().insert(local);
        // Clearing the session makes the later save and load work on fresh objects, not on the
        // cached local entity.
        session.clear();

        Signature fromServer = new Signature();
        fromServer.setServerKey("sig-1");
        // The server object carries only the key, so save must find the stored row by server key
        // and keep its other values.
        fromServer.save(session.getSignatureDao());
        session.clear();

        // Loading by the first insert's id also shows the refresh changed that row instead of
        // adding another.
        Signature stored = session.getSignatureDao().load(id);
        assertEquals(7, stored.getGroupId());
        assertEquals(Long.valueOf(5L), stored.getBinaryUploadDate());
    }

    /** A pay type whose description the server sends as null has no description, not the word "null". */
    @Test
    public void payTypeWithANullDescriptionHasNone() throws Exception {
        PayType payType = new PayType();
        // The description is a JSON null, not a missing key.
        payType.fromJson(new org.json.JSONObject("{\"Id\":\"p-1\",\"Name\":\"Regular\",\"Description\":null}"));
        assertEquals("Regular", payType.getName());
        assertEquals(null, payType.getDesc());
    }
}
