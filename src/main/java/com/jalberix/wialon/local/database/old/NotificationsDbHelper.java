/*
 * Opens and manages the notifications SQLite database through one process-wide helper, created
 * lazily by getInstance from the application context. On that first creation, a shared-preferences
 * flag guards a one-time check that adds the notification_name column to a table lacking it. After
 * the flag is stored, later processes skip the check. Reads return every notification row, newest
 * first, as Notification objects. The nested observer and handler classes provide empty callbacks
 * that subclasses override as needed.
 */
package com.jalberix.wialon.local.database.old;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Database for the notifications */
public class NotificationsDbHelper extends SQLiteOpenHelper {

    public static final String COLUMN_CUSTOM_PARAMS = "custom_params";
    public static final String COLUMN_FLAGS = "flags";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NOTIFICATION_NAME = "notification_name";
    public static final String COLUMN_PARAMS = "params";
    public static final String COLUMN_SERVER_HASH = "server_hash";
    public static final String COLUMN_TEXT = "text";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_UNIT_ID = "unit_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String TABLE_NOTIFICATIONS = "notifications";
    /**
     * Projection used for reads. Values are later looked up by column name, so this order is not
     * relied on.
     */
    public static final String[] COLUMNS = new String[]{COLUMN_ID, COLUMN_TIME, COLUMN_USER_ID, COLUMN_UNIT_ID, COLUMN_FLAGS, COLUMN_PARAMS, COLUMN_CUSTOM_PARAMS, COLUMN_TEXT, COLUMN_SERVER_HASH, COLUMN_NOTIFICATION_NAME};
    public static final String SHARED_PREFERENCES_KEY = "shared_preferences_key";
    /**
     * When an installed file has a lower version, opening it calls onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "notifications.bin";
    /**
     * _id is assigned automatically, and flags and server_hash default to 0 when an insert omits
     * them.
     */
    private static final String DB_CREATE =
            "CREATE TABLE " + TABLE_NOTIFICATIONS + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_UNIT_ID + " INTEGER, " +
                    COLUMN_TIME + " INTEGER, " +
                    COLUMN_FLAGS + " INTEGER DEFAULT 0, " +
                    COLUMN_PARAMS + " TEXT, " +
                    COLUMN_CUSTOM_PARAMS + " TEXT, " +
                    COLUMN_SERVER_HASH + " INTEGER DEFAULT 0, " +
                    COLUMN_TEXT + " TEXT, " +
                    COLUMN_NOTIFICATION_NAME + " TEXT" +
                    ");";
    /**
     * Stored as true once the notification_name check has run, whatever its outcome.
     */
    private static final String SHARED_PREF_CHECKED_KEY = "shared_pref_checked_key";
    private static NotificationsDbHelper mInstance;
    private final List<NotificationsObserver> mObservers = new ArrayList<>();

    private NotificationsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Only the call that builds the instance can perform the column check; later calls return the
     * cached helper.
     */
    public static NotificationsDbHelper getInstance(Context context) {

        if (mInstance == null) {
            Context application = context.getApplicationContext();
            mInstance = new NotificationsDbHelper(application);
            SharedPreferences preferences = context.getSharedPreferences(SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
            if (!preferences.getBoolean(SHARED_PREF_CHECKED_KEY, false)) {
                // Opening the database runs onCreate for a new file, whose schema already includes
                // notification_name. The check then finds the column and nothing is altered.
                SQLiteDatabase database = mInstance.getReadableDatabase();
                if (!mInstance.isNotificationNameColumnExists(database))
                    database.execSQL("ALTER TABLE " + TABLE_NOTIFICATIONS + " ADD COLUMN " + COLUMN_NOTIFICATION_NAME + " TEXT");

                // The flag is written even when the column already existed; apply saves it
                // asynchronously.
                preferences.edit().putBoolean(SHARED_PREF_CHECKED_KEY, true).apply();
            }
        }

        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DB_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs. No schema change runs here, so the notification_name column depends on the
        // check in getInstance.
        Log.w(NotificationsDbHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

    }

    private Cursor getNotificationsCursor(SQLiteDatabase database) {
        // No selection or limit: every row, sorted by time descending.
        return database.query(TABLE_NOTIFICATIONS, COLUMNS, null, null, null, null, COLUMN_TIME + " DESC");
    }

    public Notification[] getAllNotifications() {
        SQLiteDatabase database = mInstance.getReadableDatabase();
        Cursor cursor = getNotificationsCursor(database);
        // Returns null, not an empty array, when the table has no rows.
        Notification[] notifications = cursorToNotifications(cursor);
        cursor.close();
        return notifications;
    }

    private Notification[] cursorToNotifications(Cursor cursor) {
        Notification[] notifications = null;

        if (cursor.moveToFirst()) {

            // The array length equals the row count, and cursor positions run from 0 to count
            // minus 1, so each row fills its own slot in sorted order.
            notifications = new Notification[cursor.getCount()];
            do {
                // Column indexes are resolved by name on every row. The argument order follows the
                // Notification constructor, not COLUMNS.
                Notification notification = new Notification(cursor.getInt(cursor.getColumnIndex(COLUMN_SERVER_HASH)), cursor.getLong(cursor.getColumnIndex(COLUMN_USER_ID)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_UNIT_ID)), cursor.getString(cursor.getColumnIndex(COLUMN_TEXT)), cursor.getString(cursor.getColumnIndex(COLUMN_PARAMS)),
                        cursor.getLong(cursor.getColumnIndex(COLUMN_ID)), cursor.getLong(cursor.getColumnIndex(COLUMN_FLAGS)), cursor.getString(cursor.getColumnIndex(COLUMN_CUSTOM_PARAMS)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NOTIFICATION_NAME)), cursor.getLong(cursor.getColumnIndex(COLUMN_TIME)));
                notifications[cursor.getPosition()] = notification;
            }
            while (cursor.moveToNext());
        }
        return notifications;
    }


    private boolean isNotificationNameColumnExists(SQLiteDatabase database) {
        Cursor cursor = null;

        try {
            // LIMIT 0 returns no rows but still exposes the column names, so an index of -1 means
            // the column is absent.
            String getColumnSql = "SELECT * FROM " + TABLE_NOTIFICATIONS + " LIMIT 0";
            cursor = database.rawQuery(getColumnSql, null);
            int columnIndex = cursor.getColumnIndex(COLUMN_NOTIFICATION_NAME);
            return columnIndex != -1;
        } catch (Exception ex) {
            Log.e(NotificationsDbHelper.class.getName(), "When checking whether a column exists in the table, an error occurred", ex);
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Both callbacks do nothing by default, so subclasses override only those they need; onNew
     * receives a row id.
     */
    public abstract static class NotificationsObserver {
        public void onNew(long id) {
        }

        public void onChange() {
        }
    }

    public abstract static class NotificationsHandler {

        public void onSuccess() {
        }
    }

    /**
     * Holds one notification row. Fields are public and mutable, and the numeric ones are boxed
     * except time and serverHash.
     */
    public static class Notification {
        public Long userId;
        public Long unitId;
        public String text;
        public String params;
        public Long id;
        public Long flags;
        public String customParams;
        public String notificationName;
        public long time;
        public int serverHash;

        /**
         * Parameters start with serverHash and end with time; callers must keep this order, since
         * several adjacent parameters share a type.
         */
        public Notification(int serverHash, Long userId, Long unitId, String text, String params, Long id, Long flags,
                           String customParams, String notificationName, long time) {
            this.serverHash = serverHash;
            this.userId = userId;
            this.unitId = unitId;
            this.text = text;
            this.params = params;
            this.id = id;
            this.flags = flags;
            this.customParams = customParams;
            this.notificationName = notificationName;
            this.time = time;
        }
    }
}
