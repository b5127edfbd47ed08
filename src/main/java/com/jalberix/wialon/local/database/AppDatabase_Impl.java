/*
 * Implements AppDatabase for Room. It supplies the open helper that creates, validates and drops
 * the thirteen tables, and the invalidation tracker that reports writes to observers. It also
 * provides bulk clearing, the converter and auto-migration lists, and one lazily built instance of
 * each DAO. For a new file Room runs createAllTables and then onCreate. An upgrade runs
 * onPreMigrate, the migrations, onValidateSchema and onPostMigrate, and onOpen runs on every open.
 * The same table set must appear in createAllTables, dropAllTables, onValidateSchema, the tracker
 * and clearAllTables.
 */
package com.jalberix.wialon.local.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.jalberix.wialon.local.item.ItemDao;
import com.jalberix.wialon.local.item.ItemDao_Impl;
import com.jalberix.wialon.local.command.CommandDao;
import com.jalberix.wialon.local.command.CommandDao_Impl;
import com.jalberix.wialon.local.sensor.SensorsDao;
import com.jalberix.wialon.local.sensor.SensorsDao_Impl;
import com.jalberix.wialon.local.session.MonitoringDao;
import com.jalberix.wialon.local.session.MonitoringDao_Impl;
import com.jalberix.wialon.local.notifications.NotificationMessageDao;
import com.jalberix.wialon.local.notifications.NotificationMessageDao_Impl;
import com.jalberix.wialon.local.unitstate.UnitStateDao;
import com.jalberix.wialon.local.unitstate.UnitStateDao_Impl;
import com.jalberix.wialon.local.usermessages.UserMessagesDao;
import com.jalberix.wialon.local.usermessages.UserMessagesDao_Impl;
import com.jalberix.wialon.local.database.geofences.GeoFenceDao;
import com.jalberix.wialon.local.database.geofences.GeoFenceDao_Impl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hand-written in the form Room 2.6 generates: the version 32 schema of the entities listed on
 * [AppDatabase], which is what the migrations 26 to 32 lead to.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field starts null and is set once, on first request, by its accessor below. volatile
  // makes the instance written inside the synchronized block visible to threads that read it on
  // the unlocked fast path.
  private volatile ItemDao _itemDao;

  private volatile CommandDao _commandDao;

  private volatile SensorsDao _sensorDao;

  private volatile MonitoringDao _monitoringDao;

  private volatile NotificationMessageDao _notificationMessageDao;

  private volatile UnitStateDao _unitStateDao;

  private volatile UserMessagesDao _userMessagesDao;

  private volatile GeoFenceDao _geoFenceDao;

  // Room calls this once, when the database object is built. It wraps the delegate below in a
  // RoomOpenHelper and passes it to the configured helper factory. The file is not touched until
  // the helper first opens a connection.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 32 is the schema version. RoomOpenHelper compares it with the version stored in the file and
    // runs the create path for a new file, or the migration path when the stored version is lower.
    // Raising it without a matching Migration leads to dropAllTables plus createAllTables when the
    // builder allows destructive fallback. Otherwise the open fails with an exception.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(32) {
      // Runs for a new file inside the transaction SQLite opens for onCreate, and again after
      // dropAllTables on a destructive rebuild. IF NOT EXISTS turns each statement into a no-op
      // for a table already present, so an existing table of a different shape is kept, and only
      // onValidateSchema can catch it.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // id is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so a row takes the id given on
        // insert, and only one row exists per unit id. property is one TEXT column, so whatever
        // structure it carries must be stored as a single text value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `units` (`id` INTEGER NOT NULL, `uid` TEXT, `name` TEXT, `hardware` INTEGER, `firstPhoneNumber` TEXT, `secondPhoneNumber` TEXT, `iconUrl` TEXT, `changeIconCounter` INTEGER, `userAccessLevel` INTEGER, `measureSystem` INTEGER, `property` TEXT, `mileageCounter` INTEGER, `engineHoursCounter` INTEGER, `unitConnectionStatus` INTEGER, `gprsCounter` INTEGER, PRIMARY KEY(`id`))");
        // unitIds is NOT NULL TEXT, holding the group's member ids as one text value.
        // FullUnitWithGroup's units list is not read from this table but assigned separately.
        db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `iconUrl` TEXT, `unitIds` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // id is a local AUTOINCREMENT key, and the index created next enforces uniqueness on
        // (unitId, fieldId). A second row for, say, unit 7 and field 3 violates that index;
        // whether the insert then fails or replaces the row depends on the DAO's conflict
        // strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profileFields` (`unitId` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, `name` TEXT, `value` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Room compares index names, uniqueness, column order and sort order. This index must
        // therefore be named and built the same way in onValidateSchema, or profileFields fails
        // validation.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_profileFields_unitId_fieldId` ON `profileFields` (`unitId`, `fieldId`)");
        // unit_id is the primary key, so the table keeps one state row per unit, and a new state
        // for the same unit must replace the old row rather than add a second. Every other column
        // is nullable, so a row can exist without trip bounds or speeds.
        db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`unit_id` INTEGER NOT NULL, `from_t` INTEGER, `from_x` REAL, `from_y` REAL, `to_t` INTEGER, `to_x` REAL, `to_y` REAL, `state` INTEGER, `ignition` INTEGER, `max_speed` INTEGER, `curr_speed` INTEGER, `avg_speed` INTEGER, `avg_speed_with_metrics` TEXT, `distance` INTEGER, `distance_with_metrics` TEXT, `fuel_level_with_metrics` TEXT, `odometer` INTEGER, `course` INTEGER, `altitude` INTEGER, PRIMARY KEY(`unit_id`))");
        // One row per unit, keyed by unitId. Unlike trips, every column except flag is NOT NULL,
        // so a position can be stored only with all of its numbers present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`unitId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `speed` INTEGER NOT NULL, `course` INTEGER NOT NULL, `satellitesCount` INTEGER NOT NULL, `time` INTEGER NOT NULL, `flag` INTEGER, PRIMARY KEY(`unitId`))");
        // Unlike profileFields, this table has no unique index on (unitId, sensorId). The schema
        // alone does not stop the same sensor being stored twice under two local ids.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sensors` (`unitId` INTEGER NOT NULL, `sensorId` INTEGER NOT NULL, `name` TEXT, `type` TEXT, `description` TEXT, `metrics` TEXT, `sensorFlags` INTEGER, `parameter` TEXT, `configuration` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Rows are tied to a unit only through unit_id, with no index and no foreign key. Deleting
        // a unit row therefore leaves its commands in place unless they are deleted explicitly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `commands` (`name` TEXT NOT NULL, `command_type` TEXT NOT NULL, `params` TEXT NOT NULL, `access_level` INTEGER NOT NULL, `connection_type` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unit_id` INTEGER NOT NULL)");
        // Each row places one unitId in a list chosen by isHosting, and optionally under a
        // groupId. is_unit_update has DEFAULT 0, so an insert that leaves it out stores 0;
        // onValidateSchema expects that same default.
        db.execSQL("CREATE TABLE IF NOT EXISTS `monitoring` (`unitId` INTEGER NOT NULL, `isHosting` INTEGER NOT NULL, `groupId` INTEGER, `is_unit_update` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // messageId is the local AUTOINCREMENT key. NotificationRepository selects messages by
        // (time, unit id) pairs, yet nothing here makes that pair unique, so one pair can match
        // several rows. isRemoved is nullable, while isRead is not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notificationMessages` (`userId` INTEGER NOT NULL, `unitId` INTEGER NOT NULL, `text` TEXT NOT NULL, `notificationName` TEXT NOT NULL, `time` INTEGER NOT NULL, `formattedTime` TEXT, `latitude` REAL, `longitude` REAL, `serverHash` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `isRemoved` INTEGER, `messageId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Every column except isRead and the local id is nullable, in line with UserMessage, where
        // every field may be missing. t, h and s are the column names as they stand.
        db.execSQL("CREATE TABLE IF NOT EXISTS `userMessages` (`userId` INTEGER, `messageId` INTEGER, `t` INTEGER, `h` TEXT, `s` TEXT, `body` TEXT, `isRead` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // hasDetails is the only NOT NULL column apart from the ids and name. The bounding box
        // (minX to maxY) and the center are nullable, so a geofence can be stored without
        // geometry.
        db.execSQL("CREATE TABLE IF NOT EXISTS `geofences` (`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `icon` TEXT, `description` TEXT, `type` INTEGER, `minX` REAL, `minY` REAL, `maxX` REAL, `maxY` REAL, `centerX` REAL, `centerY` REAL, `hasDetails` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique per (resourceId, geofenceId): the same geofence id may appear under two
        // resources, but only once within one resource.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_resourceId_geofenceId` ON `geofences` (`resourceId`, `geofenceId`)");
        // geoFences holds a group's member geofences as one NOT NULL text value. The next index
        // makes (resourceId, geoFencesGroupId) unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS `geofences_groups` (`geoFencesGroupId` INTEGER NOT NULL, `resourceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `geoFences` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_groups_resourceId_geoFencesGroupId` ON `geofences_groups` (`resourceId`, `geoFencesGroupId`)");
        // Uses the same unique (resourceId, geofenceId) key as geofences, so each geofence has at
        // most one details row. The two tables are linked only by these values, not by a foreign
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `geofences_details` (`resourceId` INTEGER NOT NULL, `geofenceId` INTEGER NOT NULL, `name` TEXT NOT NULL, `color` INTEGER, `area` REAL, `minVisibleZoom` INTEGER, `maxVisibleZoom` INTEGER, `perimeter` REAL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_geofences_details_resourceId_geofenceId` ON `geofences_details` (`resourceId`, `geofenceId`)");
        // Room's bookkeeping table. dropAllTables does not remove it, so it survives a destructive
        // rebuild, and its row is rewritten by the insert that follows.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE keeps exactly one row. On every later open,
        // RoomOpenHelper compares the stored hash with the two hash arguments passed after this
        // delegate, and a mismatch stops the open with an integrity error. The three copies must
        // change together.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f6c0e2a9b3d7c815e2f0a6b9c4d1e37')");
      }

      // Room calls this only on a destructive rebuild and then calls createAllTables. The order of
      // the drops does not matter, because no table has a foreign key. Every row is lost, which is
      // why each registered callback's onDestructiveMigration runs afterwards.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `units`");
        db.execSQL("DROP TABLE IF EXISTS `groups`");
        db.execSQL("DROP TABLE IF EXISTS `profileFields`");
        db.execSQL("DROP TABLE IF EXISTS `trips`");
        db.execSQL("DROP TABLE IF EXISTS `positions`");
        db.execSQL("DROP TABLE IF EXISTS `sensors`");
        db.execSQL("DROP TABLE IF EXISTS `commands`");
        db.execSQL("DROP TABLE IF EXISTS `monitoring`");
        db.execSQL("DROP TABLE IF EXISTS `notificationMessages`");
        db.execSQL("DROP TABLE IF EXISTS `userMessages`");
        db.execSQL("DROP TABLE IF EXISTS `geofences`");
        db.execSQL("DROP TABLE IF EXISTS `geofences_groups`");
        db.execSQL("DROP TABLE IF EXISTS `geofences_details`");
        // mCallbacks is null when the builder was given no callback, hence the check. The field is
        // read into a local once, so the loop walks a single snapshot.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables for a new file only, so builder callbacks see the fresh, empty
      // tables and can insert rows into them.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, after the identity check and after any create or migration has
      // finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open connection on RoomDatabase first, so that the tracker set up next and
        // the callbacks that follow see the database as open.
        mDatabase = db;
        // Sets up the tracker's bookkeeping on this connection, so that from now on writes to the
        // tracked tables can be reported to observers.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before the migrations. It removes the sync triggers Room attaches to FTS tables, so a
      // migration can alter tables freely. None of the tables declared here is an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty: once the migrations have run and onValidateSchema has passed, nothing more is
      // needed. No FTS triggers have to be rebuilt, because no table here uses FTS.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Room calls this after migrations, and in the other cases where the stored identity alone
      // cannot vouch for the schema. Tables are checked in turn and the method returns at the
      // first mismatch, so the message names one table even when several differ. A false result
      // stops the open with an exception carrying that message.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity equals the table's column count (15 for units). It is only a sizing hint,
        // but every column of the CREATE statement needs its own entry here.
        final HashMap<String, TableInfo.Column> _columnsUnits = new HashMap<String, TableInfo.Column>(15);
        // The Column arguments are name, declared type, NOT NULL, primary-key position and
        // default. For id that means NOT NULL at position 1, the first and only key column.
        // Position 0, as for uid, marks a column outside the key. Room compares types by SQLite
        // affinity.
        _columnsUnits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("hardware", new TableInfo.Column("hardware", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("firstPhoneNumber", new TableInfo.Column("firstPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("secondPhoneNumber", new TableInfo.Column("secondPhoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("changeIconCounter", new TableInfo.Column("changeIconCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("userAccessLevel", new TableInfo.Column("userAccessLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("measureSystem", new TableInfo.Column("measureSystem", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("property", new TableInfo.Column("property", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("mileageCounter", new TableInfo.Column("mileageCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("engineHoursCounter", new TableInfo.Column("engineHoursCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("unitConnectionStatus", new TableInfo.Column("unitConnectionStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUnits.put("gprsCounter", new TableInfo.Column("gprsCounter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The units table has no foreign keys and no indices. Empty sets are still passed, so the
        // comparison with what TableInfo.read finds is exact.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnits = new TableInfo("units", _columnsUnits, _foreignKeysUnits, _indicesUnits);
        final TableInfo _existingUnits = TableInfo.read(db, "units");
        if (!_infoUnits.equals(_existingUnits)) {
          // The message pairs the table with its entity class and prints the expected and found
          // shapes. This is the main clue when a migration leaves a column with the wrong type,
          // nullability or default.
          return new RoomOpenHelper.ValidationResult(false, "units(com.jalberix.wialon.local.item.UnitEntity).\n"
                  + " Expected:\n" + _infoUnits + "\n"
                  + " Found:\n" + _existingUnits);
        }
        // In groups, id alone is the key, and name and unitIds are NOT NULL, as in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(4);
        _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("unitIds", new TableInfo.Column("unitIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(db, "groups");
        if (!_infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "groups(com.jalberix.wialon.local.item.GroupEntity).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsProfileFields = new HashMap<String, TableInfo.Column>(5);
        _columnsProfileFields.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFields.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFields.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFields.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProfileFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfileFields = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfileFields = new HashSet<TableInfo.Index>(1);
        // The expected index is unique, on unitId then fieldId, both ascending. Its name and flags
        // must equal those of the CREATE INDEX, or profileFields fails even when every column is
        // right.
        _indicesProfileFields.add(new TableInfo.Index("index_profileFields_unitId_fieldId", true, Arrays.asList("unitId", "fieldId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoProfileFields = new TableInfo("profileFields", _columnsProfileFields, _foreignKeysProfileFields, _indicesProfileFields);
        final TableInfo _existingProfileFields = TableInfo.read(db, "profileFields");
        if (!_infoProfileFields.equals(_existingProfileFields)) {
          return new RoomOpenHelper.ValidationResult(false, "profileFields(com.jalberix.wialon.local.sensor.ProfileFieldEntity).\n"
                  + " Expected:\n" + _infoProfileFields + "\n"
                  + " Found:\n" + _existingProfileFields);
        }
        // trips has 19 columns, and only unit_id is NOT NULL, as the key. Every other column
        // checked here expects a nullable field in the entity.
        final HashMap<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(19);
        _columnsTrips.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("from_t", new TableInfo.Column("from_t", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("from_x", new TableInfo.Column("from_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("from_y", new TableInfo.Column("from_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("to_t", new TableInfo.Column("to_t", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("to_x", new TableInfo.Column("to_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("to_y", new TableInfo.Column("to_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("state", new TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("ignition", new TableInfo.Column("ignition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("max_speed", new TableInfo.Column("max_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("curr_speed", new TableInfo.Column("curr_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("avg_speed", new TableInfo.Column("avg_speed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("avg_speed_with_metrics", new TableInfo.Column("avg_speed_with_metrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("distance", new TableInfo.Column("distance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("distance_with_metrics", new TableInfo.Column("distance_with_metrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("fuel_level_with_metrics", new TableInfo.Column("fuel_level_with_metrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("odometer", new TableInfo.Column("odometer", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("course", new TableInfo.Column("course", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("altitude", new TableInfo.Column("altitude", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        final TableInfo _existingTrips = TableInfo.read(db, "trips");
        if (!_infoTrips.equals(_existingTrips)) {
          return new RoomOpenHelper.ValidationResult(false, "trips(com.jalberix.wialon.local.unitstate.UnitStateEntity).\n"
                  + " Expected:\n" + _infoTrips + "\n"
                  + " Found:\n" + _existingTrips);
        }
        // In positions every column except flag is NOT NULL. altitude is REAL here, while trips
        // stores altitude as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPositions = new HashMap<String, TableInfo.Column>(9);
        _columnsPositions.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("altitude", new TableInfo.Column("altitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("course", new TableInfo.Column("course", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("satellitesCount", new TableInfo.Column("satellitesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("flag", new TableInfo.Column("flag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPositions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPositions = new TableInfo("positions", _columnsPositions, _foreignKeysPositions, _indicesPositions);
        final TableInfo _existingPositions = TableInfo.read(db, "positions");
        if (!_infoPositions.equals(_existingPositions)) {
          return new RoomOpenHelper.ValidationResult(false, "positions(com.jalberix.wialon.local.item.PositionEntity).\n"
                  + " Expected:\n" + _infoPositions + "\n"
                  + " Found:\n" + _existingPositions);
        }
        // No index is expected on sensors. A migration that adds one without also listing it here
        // therefore fails validation.
        final HashMap<String, TableInfo.Column> _columnsSensors = new HashMap<String, TableInfo.Column>(10);
        _columnsSensors.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("sensorId", new TableInfo.Column("sensorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("metrics", new TableInfo.Column("metrics", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("sensorFlags", new TableInfo.Column("sensorFlags", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("parameter", new TableInfo.Column("parameter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("configuration", new TableInfo.Column("configuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSensors.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSensors = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSensors = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSensors = new TableInfo("sensors", _columnsSensors, _foreignKeysSensors, _indicesSensors);
        final TableInfo _existingSensors = TableInfo.read(db, "sensors");
        if (!_infoSensors.equals(_existingSensors)) {
          return new RoomOpenHelper.ValidationResult(false, "sensors(com.jalberix.wialon.local.sensor.SensorEntity).\n"
                  + " Expected:\n" + _infoSensors + "\n"
                  + " Found:\n" + _existingSensors);
        }
        // In commands both unit_id and id are NOT NULL integers, but only id is a key column.
        final HashMap<String, TableInfo.Column> _columnsCommands = new HashMap<String, TableInfo.Column>(7);
        _columnsCommands.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("command_type", new TableInfo.Column("command_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("params", new TableInfo.Column("params", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("access_level", new TableInfo.Column("access_level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("connection_type", new TableInfo.Column("connection_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCommands.put("unit_id", new TableInfo.Column("unit_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommands = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCommands = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCommands = new TableInfo("commands", _columnsCommands, _foreignKeysCommands, _indicesCommands);
        final TableInfo _existingCommands = TableInfo.read(db, "commands");
        if (!_infoCommands.equals(_existingCommands)) {
          return new RoomOpenHelper.ValidationResult(false, "commands(com.jalberix.wialon.local.command.CommandEntity).\n"
                  + " Expected:\n" + _infoCommands + "\n"
                  + " Found:\n" + _existingCommands);
        }
        final HashMap<String, TableInfo.Column> _columnsMonitoring = new HashMap<String, TableInfo.Column>(5);
        _columnsMonitoring.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("isHosting", new TableInfo.Column("isHosting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("groupId", new TableInfo.Column("groupId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 keeps is_unit_update out of the key. The default "0" must match DEFAULT 0 in
        // the CREATE statement, and a migration that adds the column without that default fails
        // this check.
        _columnsMonitoring.put("is_unit_update", new TableInfo.Column("is_unit_update", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsMonitoring.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMonitoring = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMonitoring = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMonitoring = new TableInfo("monitoring", _columnsMonitoring, _foreignKeysMonitoring, _indicesMonitoring);
        final TableInfo _existingMonitoring = TableInfo.read(db, "monitoring");
        if (!_infoMonitoring.equals(_existingMonitoring)) {
          return new RoomOpenHelper.ValidationResult(false, "monitoring(com.jalberix.wialon.local.session.MonitoringEntity).\n"
                  + " Expected:\n" + _infoMonitoring + "\n"
                  + " Found:\n" + _existingMonitoring);
        }
        // notificationMessages has 12 columns. serverHash and isRead are NOT NULL while isRemoved
        // is not, so a row may carry no removal mark at all.
        final HashMap<String, TableInfo.Column> _columnsNotificationMessages = new HashMap<String, TableInfo.Column>(12);
        _columnsNotificationMessages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("unitId", new TableInfo.Column("unitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("notificationName", new TableInfo.Column("notificationName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("formattedTime", new TableInfo.Column("formattedTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("serverHash", new TableInfo.Column("serverHash", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationMessages.put("isRemoved", new TableInfo.Column("isRemoved", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // messageId is the key at position 1. The CREATE statement declares it AUTOINCREMENT, but
        // TableInfo does not record that keyword, so only the type, NOT NULL and key position are
        // compared.
        _columnsNotificationMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationMessages = new TableInfo("notificationMessages", _columnsNotificationMessages, _foreignKeysNotificationMessages, _indicesNotificationMessages);
        final TableInfo _existingNotificationMessages = TableInfo.read(db, "notificationMessages");
        if (!_infoNotificationMessages.equals(_existingNotificationMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "notificationMessages(com.jalberix.wialon.local.notifications.NotificationMessageEntity).\n"
                  + " Expected:\n" + _infoNotificationMessages + "\n"
                  + " Found:\n" + _existingNotificationMessages);
        }
        // In userMessages only isRead and id are NOT NULL, the same split as in the CREATE
        // statement.
        final HashMap<String, TableInfo.Column> _columnsUserMessages = new HashMap<String, TableInfo.Column>(8);
        _columnsUserMessages.put("userId", new TableInfo.Column("userId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("messageId", new TableInfo.Column("messageId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("t", new TableInfo.Column("t", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("h", new TableInfo.Column("h", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("s", new TableInfo.Column("s", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserMessages.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserMessages = new TableInfo("userMessages", _columnsUserMessages, _foreignKeysUserMessages, _indicesUserMessages);
        final TableInfo _existingUserMessages = TableInfo.read(db, "userMessages");
        if (!_infoUserMessages.equals(_existingUserMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "userMessages(com.jalberix.wialon.local.usermessages.UserMessagesEntity).\n"
                  + " Expected:\n" + _infoUserMessages + "\n"
                  + " Found:\n" + _existingUserMessages);
        }
        final HashMap<String, TableInfo.Column> _columnsGeofences = new HashMap<String, TableInfo.Column>(14);
        _columnsGeofences.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("geofenceId", new TableInfo.Column("geofenceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("minX", new TableInfo.Column("minX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("minY", new TableInfo.Column("minY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("maxX", new TableInfo.Column("maxX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("maxY", new TableInfo.Column("maxY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("centerX", new TableInfo.Column("centerX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("centerY", new TableInfo.Column("centerY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("hasDetails", new TableInfo.Column("hasDetails", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofences.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofences = new HashSet<TableInfo.Index>(1);
        // A unique index over resourceId then geofenceId. It must match the CREATE UNIQUE INDEX
        // for geofences exactly, name included.
        _indicesGeofences.add(new TableInfo.Index("index_geofences_resourceId_geofenceId", true, Arrays.asList("resourceId", "geofenceId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGeofences = new TableInfo("geofences", _columnsGeofences, _foreignKeysGeofences, _indicesGeofences);
        final TableInfo _existingGeofences = TableInfo.read(db, "geofences");
        if (!_infoGeofences.equals(_existingGeofences)) {
          return new RoomOpenHelper.ValidationResult(false, "geofences(com.jalberix.wialon.local.database.geofences.GeoFenceEntity).\n"
                  + " Expected:\n" + _infoGeofences + "\n"
                  + " Found:\n" + _existingGeofences);
        }
        final HashMap<String, TableInfo.Column> _columnsGeofencesGroups = new HashMap<String, TableInfo.Column>(6);
        _columnsGeofencesGroups.put("geoFencesGroupId", new TableInfo.Column("geoFencesGroupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesGroups.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesGroups.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // geoFences is NOT NULL, as in the CREATE statement, so a group with no members still
        // needs a text value, not null.
        _columnsGeofencesGroups.put("geoFences", new TableInfo.Column("geoFences", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesGroups.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofencesGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofencesGroups = new HashSet<TableInfo.Index>(1);
        _indicesGeofencesGroups.add(new TableInfo.Index("index_geofences_groups_resourceId_geoFencesGroupId", true, Arrays.asList("resourceId", "geoFencesGroupId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGeofencesGroups = new TableInfo("geofences_groups", _columnsGeofencesGroups, _foreignKeysGeofencesGroups, _indicesGeofencesGroups);
        final TableInfo _existingGeofencesGroups = TableInfo.read(db, "geofences_groups");
        if (!_infoGeofencesGroups.equals(_existingGeofencesGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "geofences_groups(com.jalberix.wialon.local.database.geofences.GeoFencesGroupEntity).\n"
                  + " Expected:\n" + _infoGeofencesGroups + "\n"
                  + " Found:\n" + _existingGeofencesGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsGeofencesDetails = new HashMap<String, TableInfo.Column>(9);
        _columnsGeofencesDetails.put("resourceId", new TableInfo.Column("resourceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("geofenceId", new TableInfo.Column("geofenceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("area", new TableInfo.Column("area", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("minVisibleZoom", new TableInfo.Column("minVisibleZoom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("maxVisibleZoom", new TableInfo.Column("maxVisibleZoom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("perimeter", new TableInfo.Column("perimeter", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGeofencesDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeofencesDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeofencesDetails = new HashSet<TableInfo.Index>(1);
        // The third unique index. Together with the two before it, every geofence table allows one
        // row per (resource, id) pair.
        _indicesGeofencesDetails.add(new TableInfo.Index("index_geofences_details_resourceId_geofenceId", true, Arrays.asList("resourceId", "geofenceId"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoGeofencesDetails = new TableInfo("geofences_details", _columnsGeofencesDetails, _foreignKeysGeofencesDetails, _indicesGeofencesDetails);
        final TableInfo _existingGeofencesDetails = TableInfo.read(db, "geofences_details");
        if (!_infoGeofencesDetails.equals(_existingGeofencesDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "geofences_details(com.jalberix.wialon.local.database.geofences.GeoFenceDetailsEntity).\n"
                  + " Expected:\n" + _infoGeofencesDetails + "\n"
                  + " Found:\n" + _existingGeofencesDetails);
        }
        // Reached only when all thirteen tables matched. A true result with no message lets Room
        // finish the open or the migration.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4f6c0e2a9b3d7c815e2f0a6b9c4d1e37", "4f6c0e2a9b3d7c815e2f0a6b9c4d1e37");
    // The helper gets the file name from the builder. A null name gives an in-memory database,
    // which is lost when it is closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory comes from the builder (the framework SQLite helper by default), so the open
    // callback above runs through whichever helper it creates.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Lists every table that Room watches for changes. There are no shadow (FTS) tables or views, so
  // both maps are empty. Observable queries over a table missing from this list are not refreshed
  // when that table changes, so a new table belongs here as well as in createAllTables.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "units","groups","profileFields","trips","positions","sensors","commands","monitoring","notificationMessages","userMessages","geofences","geofences_groups","geofences_details");
  }

  // Deletes every row but keeps the tables, the schema version and the identity row, so the
  // database opens normally afterwards.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All thirteen deletes share one transaction. If any of them throws,
      // setTransactionSuccessful is skipped and endTransaction rolls every delete back, so no
      // table is left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `units`");
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `profileFields`");
      _db.execSQL("DELETE FROM `trips`");
      _db.execSQL("DELETE FROM `positions`");
      _db.execSQL("DELETE FROM `sensors`");
      _db.execSQL("DELETE FROM `commands`");
      _db.execSQL("DELETE FROM `monitoring`");
      _db.execSQL("DELETE FROM `notificationMessages`");
      _db.execSQL("DELETE FROM `userMessages`");
      _db.execSQL("DELETE FROM `geofences`");
      _db.execSQL("DELETE FROM `geofences_groups`");
      _db.execSQL("DELETE FROM `geofences_details`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failure. The transaction must end before the checkpoint and the VACUUM
      // below, and SQLite refuses VACUUM inside a transaction.
      super.endTransaction();
      // In write-ahead logging mode the deletes first sit in the log. A full checkpoint copies
      // them into the main file, so the VACUUM that follows works on the cleared data. The cursor
      // is closed at once, because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller wrapped clearAllTables in its own transaction, the connection is still
      // inside it here. VACUUM is then skipped and the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO to the converter classes that must be supplied from outside. Room checks the
  // converters added on the builder against these lists when the database is built. What each list
  // holds is decided by the DAO implementations.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ItemDao.class, ItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommandDao.class, CommandDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SensorsDao.class, SensorsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MonitoringDao.class, MonitoringDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationMessageDao.class, NotificationMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnitStateDao.class, UnitStateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserMessagesDao.class, UserMessagesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeoFenceDao.class, GeoFenceDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty: no automatic migrations are declared, so every version step must come from a Migration
  // passed to the builder.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto-migrations exist to build, so this empty list adds nothing to the builder's
  // migrations.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unlocked read serves every call after the first, and only
  // the first callers contend for the lock. The lock is the database object itself, which every
  // DAO accessor below also uses.
  @Override
  public ItemDao itemDao() {
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        // The second null check inside the lock matters because two threads can both miss on the
        // fast path. Without it, each thread would build its own ItemDao_Impl.
        if(_itemDao == null) {
          _itemDao = new ItemDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets the instance that this thread or an earlier
        // one stored.
        return _itemDao;
      }
    }
  }

  // Follows the same lazy pattern, so each database object has one CommandDao_Impl.
  @Override
  public CommandDao commandDao() {
    if (_commandDao != null) {
      return _commandDao;
    } else {
      synchronized(this) {
        if(_commandDao == null) {
          _commandDao = new CommandDao_Impl(this);
        }
        return _commandDao;
      }
    }
  }

  // The accessor and field are named sensorDao and _sensorDao, but they return a SensorsDao, built
  // once by the same double-checked pattern.
  @Override
  public SensorsDao sensorDao() {
    if (_sensorDao != null) {
      return _sensorDao;
    } else {
      synchronized(this) {
        if(_sensorDao == null) {
          _sensorDao = new SensorsDao_Impl(this);
        }
        return _sensorDao;
      }
    }
  }

  // One MonitoringDao_Impl per database object, created on first use under the shared lock.
  @Override
  public MonitoringDao monitoringDao() {
    if (_monitoringDao != null) {
      return _monitoringDao;
    } else {
      synchronized(this) {
        if(_monitoringDao == null) {
          _monitoringDao = new MonitoringDao_Impl(this);
        }
        return _monitoringDao;
      }
    }
  }

  // Follows the same pattern; the NotificationMessageDao_Impl is created only when first
  // requested.
  @Override
  public NotificationMessageDao notificationMessageDao() {
    if (_notificationMessageDao != null) {
      return _notificationMessageDao;
    } else {
      synchronized(this) {
        if(_notificationMessageDao == null) {
          _notificationMessageDao = new NotificationMessageDao_Impl(this);
        }
        return _notificationMessageDao;
      }
    }
  }

  // Follows the same pattern for UnitStateDao, with one instance per database object.
  @Override
  public UnitStateDao unitStateDao() {
    if (_unitStateDao != null) {
      return _unitStateDao;
    } else {
      synchronized(this) {
        if(_unitStateDao == null) {
          _unitStateDao = new UnitStateDao_Impl(this);
        }
        return _unitStateDao;
      }
    }
  }

  // Follows the same pattern for UserMessagesDao, created on first use.
  @Override
  public UserMessagesDao userMessagesDao() {
    if (_userMessagesDao != null) {
      return _userMessagesDao;
    } else {
      synchronized(this) {
        if(_userMessagesDao == null) {
          _userMessagesDao = new UserMessagesDao_Impl(this);
        }
        return _userMessagesDao;
      }
    }
  }

  // Follows the same pattern for GeoFenceDao, the last of the eight DAO accessors sharing the
  // database-wide lock.
  @Override
  public GeoFenceDao geoFenceDao() {
    if (_geoFenceDao != null) {
      return _geoFenceDao;
    } else {
      synchronized(this) {
        if(_geoFenceDao == null) {
          _geoFenceDao = new GeoFenceDao_Impl(this);
        }
        return _geoFenceDao;
      }
    }
  }

}
