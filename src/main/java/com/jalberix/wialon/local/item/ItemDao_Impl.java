/*
 * Implements the ItemDao data-access methods on an Android Room database that holds units, their
 * latest positions, sensors, profile fields, commands and groups. The constructor builds one
 * reusable statement or entity adapter per kind of write. Each write method acquires its
 * statement, binds arguments, runs it inside a transaction and releases it in a finally block.
 * Read methods bind arguments to a pooled RoomSQLiteQuery, walk the Cursor row by row, turn NULL
 * columns into Java nulls and rebuild entities, decoding the property and unitIds text columns
 * with the converter classes. Multi-step operations are delegated to the ItemDao base class and
 * wrapped here in a single transaction, so all of their writes commit or roll back together.
 */
package com.jalberix.wialon.local.item;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import androidx.sqlite.db.SupportSQLiteQuery;
import com.jalberix.wialon.local.command.CommandEntity;
import com.jalberix.wialon.local.composite.FullUnitWithGroup;
import com.jalberix.wialon.local.composite.UnitWithPosition;
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter;
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter;
import com.jalberix.wialon.local.sensor.ProfileFieldEntity;
import com.jalberix.wialon.local.sensor.SensorEntity;
import com.jalberix.wialon.data.model.item.UnitPropertyData;
import java.util.Set;

/**
 * Concrete ItemDao bound to one RoomDatabase. All fields are created once in the constructor and
 * shared by every call, so an instance carries no per-call state apart from what the statement
 * holders pool between acquire and release.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ItemDao_Impl extends ItemDao {
  // Every statement, query and transaction goes through this database. Its
  // beginTransaction/endTransaction calls nest, so a method that opens a transaction while another
  // is open joins the outer one: nothing commits until the outermost transaction ends
  // successfully, and a nested failure rolls back everything.
  private final RoomDatabase __db;

  // Reusable statement used by clearStates; the SQL it holds empties the trips table.
  private final SharedSQLiteStatement __preparedStmtOfClearStates;

  // Empties the whole sensors table; used by the no-argument clearSensors.
  private final SharedSQLiteStatement __preparedStmtOfClearSensors;

  // The _1 suffix separates this statement from the one above: this one deletes only the sensors
  // of a single unitId and is used by clearSensors(long).
  private final SharedSQLiteStatement __preparedStmtOfClearSensors_1;

  // Empties the units table; used by clearUnits.
  private final SharedSQLiteStatement __preparedStmtOfClearUnits;

  // Empties the groups table; used by clearGroups.
  private final SharedSQLiteStatement __preparedStmtOfClearGroups;

  // Empties the profileFields table; used by clearProfileFields.
  private final SharedSQLiteStatement __preparedStmtOfClearProfileFields;

  // Writes every column of a UnitEntity over the stored row with the same id. If no row has that
  // id, the update matches nothing and the database is left as it was.
  private final EntityDeletionOrUpdateAdapter<UnitEntity> __updateAdapterAdapterOfUnitEntity;

  // Inserts units with OR REPLACE, so saving a unit whose id is already stored replaces the old
  // row instead of throwing.
  private final EntityInsertionAdapter<UnitEntity> __insertionAdapterOfUnitEntity;

  // Inserts positions with OR REPLACE, so a position that conflicts with a stored one overwrites
  // it.
  private final EntityInsertionAdapter<PositionEntity> __insertionAdapterOfPositionEntity;

  // Inserts commands with OR ABORT. A conflicting command throws, and because insertCommands then
  // skips setTransactionSuccessful, the whole batch is rolled back.
  private final EntityInsertionAdapter<CommandEntity> __insertionAdapterOfCommandEntity;

  // Inserts sensors with OR REPLACE; an id of 0 is turned into NULL by the SQL text.
  private final EntityInsertionAdapter<SensorEntity> __insertionAdapterOfSensorEntity;

  // Inserts profile fields with OR REPLACE; an id of 0 is turned into NULL by the SQL text.
  private final EntityInsertionAdapter<ProfileFieldEntity> __insertionAdapterOfProfileFieldEntity;

  // Inserts groups with OR IGNORE. A group that conflicts with a stored row is skipped silently,
  // and the stored row keeps its old name, icon and unit list.
  private final EntityInsertionAdapter<GroupEntity> __insertionAdapterOfGroupEntity;

  // Updates stored positions, matching each one by unitId; used by updatePositions.
  private final EntityDeletionOrUpdateAdapter<PositionEntity> __updateAdapterAdapterOfPositionEntity;

  // Replaces only the iconUrl column of one unit.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitIcon;

  // Replaces only the name column of one unit.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitName;

  // Replaces only the property text column of one unit, without going through the property
  // converter.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUnitProperty;

  // Deletes the position rows of one unitId; used by clearPosition.
  private final SharedSQLiteStatement __preparedStmtOfClearPosition;

  // Deletes every position row; used by clearPositions.
  private final SharedSQLiteStatement __preparedStmtOfClearPositions;

  // Deletes the commands of one unit_id; used by clearCommands(long).
  private final SharedSQLiteStatement __preparedStmtOfClearCommands;

  // Deletes every command row; used by the no-argument clearCommands.
  private final SharedSQLiteStatement __preparedStmtOfClearCommands_1;

  // Creates every statement holder and adapter up front. None of them compiles SQL here: each one
  // compiles its createQuery text the first time it is acquired and then reuses it.
  public ItemDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfClearStates = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM trips";
        return _query;
      }
    };
    this.__preparedStmtOfClearSensors = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM sensors";
        return _query;
      }
    };
    this.__preparedStmtOfClearSensors_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The single placeholder is the unit id, which clearSensors(long) binds before every run.
        final String _query = "DELETE FROM sensors WHERE unitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnits = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM units";
        return _query;
      }
    };
    this.__preparedStmtOfClearGroups = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM groups";
        return _query;
      }
    };
    this.__preparedStmtOfClearProfileFields = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM profileFields";
        return _query;
      }
    };
    this.__updateAdapterAdapterOfUnitEntity = new EntityDeletionOrUpdateAdapter<UnitEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list must stay in the same order as the slot numbers used by bind below, slots 1
        // to 15. OR ABORT makes a constraint violation undo this statement and throw back to
        // updateUnits(UnitEntity).
        return "UPDATE OR ABORT `units` SET `id` = ?,`uid` = ?,`name` = ?,`hardware` = ?,`firstPhoneNumber` = ?,`secondPhoneNumber` = ?,`iconUrl` = ?,`changeIconCounter` = ?,`userAccessLevel` = ?,`measureSystem` = ?,`property` = ?,`mileageCounter` = ?,`engineHoursCounter` = ?,`unitConnectionStatus` = ?,`gprsCounter` = ? WHERE `id` = ?";
      }

      // Binds each nullable wrapper field as NULL when it is null, otherwise as long or text. A
      // null counter is therefore stored as NULL, never as 0.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final UnitEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHardware());
        }
        if (value.getFirstPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstPhoneNumber());
        }
        if (value.getSecondPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondPhoneNumber());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getChangeIconCounter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChangeIconCounter());
        }
        if (value.getUserAccessLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserAccessLevel());
        }
        if (value.getMeasureSystem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMeasureSystem());
        }
        // property is stored as text. A null UnitPropertyData becomes a NULL column without
        // calling the converter; any other value is serialized by
        // UnitPropertyToStringConverter.convert, which the read methods reverse.
        final String _tmpProperty;
        if (value.getProperty() == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(value.getProperty());
        }
        if (_tmpProperty == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpProperty);
        }
        if (value.getMileageCounter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMileageCounter());
        }
        if (value.getEngineHoursCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEngineHoursCounter());
        }
        if (value.getUnitConnectionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUnitConnectionStatus());
        }
        if (value.getGprsCounter() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getGprsCounter());
        }
        // The id is bound twice. Slot 1 rewrites id with its own value and slot 16 selects the
        // row, so this update can never change a unit's key.
        stmt.bindLong(16, value.getId());
      }
    };
    this.__insertionAdapterOfUnitEntity = new EntityInsertionAdapter<UnitEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE deletes the conflicting row and inserts the new one. A column the entity leaves
        // null therefore ends up NULL, rather than keeping the old row's value.
        return "INSERT OR REPLACE INTO `units` (`id`,`uid`,`name`,`hardware`,`firstPhoneNumber`,`secondPhoneNumber`,`iconUrl`,`changeIconCounter`,`userAccessLevel`,`measureSystem`,`property`,`mileageCounter`,`engineHoursCounter`,`unitConnectionStatus`,`gprsCounter`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Uses the same slot mapping as the update adapter above, without the trailing WHERE id
      // slot.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final UnitEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUid());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getHardware() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getHardware());
        }
        if (value.getFirstPhoneNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstPhoneNumber());
        }
        if (value.getSecondPhoneNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondPhoneNumber());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIconUrl());
        }
        if (value.getChangeIconCounter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getChangeIconCounter());
        }
        if (value.getUserAccessLevel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserAccessLevel());
        }
        if (value.getMeasureSystem() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMeasureSystem());
        }
        // Same property handling as in the update adapter: the column is NULL for a null property,
        // otherwise the converter's text.
        final String _tmpProperty;
        if (value.getProperty() == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(value.getProperty());
        }
        if (_tmpProperty == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmpProperty);
        }
        if (value.getMileageCounter() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMileageCounter());
        }
        if (value.getEngineHoursCounter() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getEngineHoursCounter());
        }
        if (value.getUnitConnectionStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getUnitConnectionStatus());
        }
        if (value.getGprsCounter() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getGprsCounter());
        }
      }
    };
    this.__insertionAdapterOfPositionEntity = new EntityInsertionAdapter<PositionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every position column except flag comes from a Java primitive and is bound directly.
        // Only flag can be written as NULL.
        return "INSERT OR REPLACE INTO `positions` (`unitId`,`latitude`,`longitude`,`altitude`,`speed`,`course`,`satellitesCount`,`time`,`flag`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getCourse());
        stmt.bindLong(7, value.getSatellitesCount());
        stmt.bindLong(8, value.getTime());
        if (value.getFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFlag());
        }
      }
    };
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL. A CommandEntity whose id is still 0 is therefore
        // inserted with a NULL id instead of the value 0.
        return "INSERT OR ABORT INTO `commands` (`name`,`command_type`,`params`,`access_level`,`connection_type`,`id`,`unit_id`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final CommandEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getCommandType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCommandType());
        }
        if (value.getParams() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParams());
        }
        // access_level is bound from a primitive, so it is never NULL.
        stmt.bindLong(4, value.getAccessLevel());
        if (value.getConnectionType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectionType());
        }
        // Slot 6 feeds the nullif in the SQL. Slot 7 links the command to the unit_id column,
        // which clearCommands(long) deletes by.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getUnitId());
      }
    };
    this.__insertionAdapterOfSensorEntity = new EntityInsertionAdapter<SensorEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is last in the column list and goes through nullif(?, 0), as with commands.
        // Combined with OR REPLACE, a sensor with a real id overwrites its stored row.
        return "INSERT OR REPLACE INTO `sensors` (`unitId`,`sensorId`,`name`,`type`,`description`,`metrics`,`sensorFlags`,`parameter`,`configuration`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final SensorEntity value) {
        // unitId and sensorId are always bound as numbers. deleteSensors later picks rows by this
        // pair.
        stmt.bindLong(1, value.getUnitId());
        stmt.bindLong(2, value.getSensorId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getMetrics() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMetrics());
        }
        if (value.getSensorFlags() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSensorFlags());
        }
        if (value.getParameter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getParameter());
        }
        if (value.getConfiguration() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getConfiguration());
        }
        // Slot 10 is the row id. It pairs with the nullif at the end of the VALUES list, so an id
        // of 0 is stored as NULL.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__insertionAdapterOfProfileFieldEntity = new EntityInsertionAdapter<ProfileFieldEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same pattern as sensors: OR REPLACE plus nullif(?, 0) on the trailing id column.
        return "INSERT OR REPLACE INTO `profileFields` (`unitId`,`fieldId`,`name`,`value`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final ProfileFieldEntity value) {
        stmt.bindLong(1, value.getUnitId());
        // fieldId is bound next to unitId; deleteProfileFields selects rows by this pair.
        stmt.bindLong(2, value.getFieldId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        stmt.bindLong(5, value.getId());
      }
    };
    this.__insertionAdapterOfGroupEntity = new EntityInsertionAdapter<GroupEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE means a group that hits a constraint is dropped without error. To change a
        // stored group, its row has to be deleted first.
        return "INSERT OR IGNORE INTO `groups` (`id`,`name`,`iconUrl`,`unitIds`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final GroupEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        // The unitIds list is flattened into one text column by IdsListToStringConverter.
        // getGroups and getGroupedUnits decode it with the same class, and a null list is stored
        // as NULL.
        final String _tmpUnitids;
        if (value.getUnitIds() == null) {
          _tmpUnitids = null;
        } else {
          _tmpUnitids = com.jalberix.wialon.local.database.converter.IdsListToStringConverter.convert(value.getUnitIds());
        }
        if (_tmpUnitids == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpUnitids);
        }
      }
    };
    this.__updateAdapterAdapterOfPositionEntity = new EntityDeletionOrUpdateAdapter<PositionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rows are found by unitId, and slot 1 rewrites unitId with the same value, so this path
        // never moves a position to another unit. OR REPLACE resolves a constraint conflict by
        // deleting the clashing row.
        return "UPDATE OR REPLACE `positions` SET `unitId` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`speed` = ?,`course` = ?,`satellitesCount` = ?,`time` = ?,`flag` = ? WHERE `unitId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final PositionEntity value) {
        stmt.bindLong(1, value.getUnitId());
        stmt.bindDouble(2, value.getLatitude());
        stmt.bindDouble(3, value.getLongitude());
        stmt.bindDouble(4, value.getAltitude());
        stmt.bindLong(5, value.getSpeed());
        stmt.bindLong(6, value.getCourse());
        stmt.bindLong(7, value.getSatellitesCount());
        stmt.bindLong(8, value.getTime());
        if (value.getFlag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getFlag());
        }
        // Slot 10 is the WHERE unitId value. Binding the same getUnitId() here and in slot 1 is
        // what keeps the key fixed.
        stmt.bindLong(10, value.getUnitId());
      }
    };
    this.__preparedStmtOfUpdateUnitIcon = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // updateUnitIcon binds slot 1 to the icon URL and slot 2 to the unit id, in that order.
        final String _query = "UPDATE units SET iconUrl = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnitName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // updateUnitName binds slot 1 to the name and slot 2 to the unit id.
        final String _query = "UPDATE units SET name = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUnitProperty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The property text is written as given. Readers decode this column with
        // UnitPropertyToStringConverter.convert, so callers must pass text in the form that
        // converter reads.
        final String _query = "UPDATE units SET property = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPosition = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes by unitId rather than by a row id, so every position row of that unit goes.
        final String _query = "DELETE FROM positions WHERE unitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearPositions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM positions";
        return _query;
      }
    };
    this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The commands table names its unit column unit_id, unlike the unitId used by positions,
        // sensors and profile fields.
        final String _query = "DELETE FROM commands WHERE unit_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCommands_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM commands";
        return _query;
      }
    };
  }

  // Deletes every trips row. It acquires the shared statement, runs it in its own transaction and
  // always releases it, so the compiled statement can be reused by the next call even after a
  // failure.
  @Override
  public void clearStates() {
    // Room's guard that throws when this blocking method is called from a coroutine context
    // inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStates.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        // The transaction is marked successful only after the delete returns. If the delete
        // throws, endTransaction rolls it back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens in the outer finally, so it runs even if beginTransaction itself throws.
      __preparedStmtOfClearStates.release(_stmt);
    }
  }

  // Deletes all sensors of all units, following the same acquire, transact, release sequence as
  // clearStates.
  @Override
  public void clearSensors() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSensors.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSensors.release(_stmt);
    }
  }

  // Deletes only the sensors whose unitId matches. A unit id with no sensors deletes nothing and
  // does not fail.
  @Override
  public void clearSensors(final long unitId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearSensors_1.acquire();
    int _argIndex1 = 1;
    // The binding is done before the transaction begins. The statement is already held by this
    // call, so no other caller can rebind it in between.
    _stmt.bindLong(_argIndex1, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearSensors_1.release(_stmt);
    }
  }

  // This statement touches only the units table; positions, sensors, profile fields and commands
  // have their own clear methods.
  @Override
  public void clearUnits() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnits.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearUnits.release(_stmt);
    }
  }

  // Empties the groups table. Monitoring rows that point at a groupId are not touched by this
  // statement.
  @Override
  public void clearGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroups.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGroups.release(_stmt);
    }
  }

  // Empties profileFields for every unit at once; deleteProfileFields removes selected fields of
  // one unit.
  @Override
  public void clearProfileFields() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearProfileFields.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearProfileFields.release(_stmt);
    }
  }

  // Runs the base-class saveUnits inside one transaction. If it throws, setTransactionSuccessful
  // is skipped and endTransaction rolls back every write it made, including writes from DAO
  // methods it calls, which join this transaction.
  @Override
  public void saveUnits(final List<UnitWithPosition> composites) {
    __db.beginTransaction();
    try {
      super.saveUnits(composites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base-class removeUnits, which receives unit ids, in a transaction, so a partial
  // removal is never committed.
  @Override
  public void removeUnits(final List<Long> units) {
    __db.beginTransaction();
    try {
      super.removeUnits(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base-class removeGroups in a transaction. It takes both group ids and unit ids, so
  // whatever it does to each table commits together or not at all.
  @Override
  public void removeGroups(final List<Long> groups, final List<Long> units) {
    __db.beginTransaction();
    try {
      super.removeGroups(groups, units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One of three updateUnits overloads. This one takes unit-plus-position composites and hands
  // them to the base class inside a transaction; the UnitEntity and raw-query overloads are
  // implemented directly below.
  @Override
  public void updateUnits(final List<UnitWithPosition> composites) {
    __db.beginTransaction();
    try {
      super.updateUnits(composites);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base-class group update in a single transaction, so readers such as getGroupedUnits
  // see either all of the new groups or none.
  @Override
  public void updateGroups(final List<GroupEntity> groups) {
    __db.beginTransaction();
    try {
      super.updateGroups(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base-class updatePosition for one unit id and position inside a transaction. Any
  // clear-then-insert sequence it performs is therefore atomic.
  @Override
  public void updatePosition(final long unitId, final PositionEntity position) {
    __db.beginTransaction();
    try {
      super.updatePosition(unitId, position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // A read wrapped in a transaction. The base-class answer is captured, the transaction is marked
  // successful and ended in the finally block, and only then does the value reach the caller.
  @Override
  public boolean hasUnit(final long id) {
    __db.beginTransaction();
    try {
      final boolean _result = super.hasUnit(id);
      __db.setTransactionSuccessful();
      // Returning from inside try still runs the finally block, so endTransaction always executes
      // before the boolean is handed back.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces a unit's profile fields through the base class, inside one transaction.
  @Override
  public void updateProfileFields(final long unitId, final List<ProfileFieldEntity> profileFields) {
    __db.beginTransaction();
    try {
      super.updateProfileFields(unitId, profileFields);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same pattern for sensors: the base-class updateSensors for one unit runs atomically.
  @Override
  public void updateSensors(final long unitId, final List<SensorEntity> sensors) {
    __db.beginTransaction();
    try {
      super.updateSensors(unitId, sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies a batch of units to add and ids to remove through the base class. Both lists are
  // handled in one transaction, so no reader sees the adds without the removes.
  @Override
  public void updateSessionUnits(final List<UnitWithPosition> addUnits, final List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionUnits(addUnits, removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Group counterpart of updateSessionUnits: new groups and removed group ids are applied together
  // in one transaction.
  @Override
  public void updateSessionGroups(final List<GroupEntity> groups, final List<Long> removeIds) {
    __db.beginTransaction();
    try {
      super.updateSessionGroups(groups, removeIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The widest batch. Positions, sensors, profile fields, a raw unit query, the set of unit ids
  // whose commands are cleared, and new commands all go to the base class in one transaction, so a
  // failure in any step undoes all of them.
  @Override
  public void updatedItemFields(final List<PositionEntity> positions, final List<SensorEntity> sensors, final List<ProfileFieldEntity> profileFields, final SupportSQLiteQuery unitRawQueries, final Set<Long> clearCommandsUnitsIds, final List<CommandEntity> commands) {
    __db.beginTransaction();
    try {
      super.updatedItemFields(positions, sensors, profileFields, unitRawQueries, clearCommandsUnitsIds, commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every unit, each paired with its position when one exists. The result holds one
  // element per joined row, in the order SQLite returns them, because there is no ORDER BY.
  @Override
  public List<UnitWithPosition> getAllUnits() {
    // LEFT JOIN keeps units that have no positions row; for those, every positions column comes
    // back NULL.
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId";
    // The second argument is the number of placeholders, zero here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // With false for the copy flag, the live cursor is returned, which is why it is closed in the
    // finally block below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop. units and positions share no
      // column name in this query, so each name resolves to a single column.
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfUnitFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfUnitSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfUnitIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUnitUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfUnitMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfUnitProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfUnitMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfUnitEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfUnitGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final int _cursorIndexOfPositionUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPositionAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPositionSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfPositionCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfPositionSatellitesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount");
      final int _cursorIndexOfPositionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPositionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      // The list is presized to the row count so that adding rows never regrows it.
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        final long _tmpId;
        // id is read straight into a primitive with no NULL check, because UnitEntity takes it as
        // a long.
        _tmpId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUnitUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUnitUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfUnitName);
        }
        // Nullable numeric columns become boxed values, so a NULL hardware reaches UnitEntity as
        // null rather than 0.
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfUnitHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfUnitHardware);
        }
        final String _tmpFirstPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitFirstPhoneNumber)) {
          _tmpFirstPhoneNumber = null;
        } else {
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfUnitFirstPhoneNumber);
        }
        final String _tmpSecondPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitSecondPhoneNumber)) {
          _tmpSecondPhoneNumber = null;
        } else {
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfUnitSecondPhoneNumber);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfUnitIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfUnitIconUrl);
        }
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfUnitChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfUnitChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUnitUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUnitUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfUnitMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfUnitMeasureSystem);
        }
        // property is decoded in two steps: the text is read, or left null for a NULL column, and
        // then the converter turns non-null text back into UnitPropertyData.
        final UnitPropertyData _tmpProperty;
        final String _tmpProperty_1;
        if (_cursor.isNull(_cursorIndexOfUnitProperty)) {
          _tmpProperty_1 = null;
        } else {
          _tmpProperty_1 = _cursor.getString(_cursorIndexOfUnitProperty);
        }
        if (_tmpProperty_1 == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
        }
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfUnitMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfUnitMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfUnitEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfUnitEngineHoursCounter);
        }
        final Integer _tmpUnitConnectionStatus;
        if (_cursor.isNull(_cursorIndexOfUnitUnitConnectionStatus)) {
          _tmpUnitConnectionStatus = null;
        } else {
          _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitUnitConnectionStatus);
        }
        final Long _tmpGprsCounter;
        if (_cursor.isNull(_cursorIndexOfUnitGprsCounter)) {
          _tmpGprsCounter = null;
        } else {
          _tmpGprsCounter = _cursor.getLong(_cursorIndexOfUnitGprsCounter);
        }
        // Constructor arguments follow the column order of the units table, the same order the
        // insert and update adapters bind.
        final UnitEntity _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
        final PositionEntity _tmpPosition;
        // The position is built unless all nine position columns are NULL, which is exactly what
        // the LEFT JOIN yields when no positions row matches. For example, a unit with no position
        // gives nine NULLs and a null position, while a matched row has at least unitId set.
        if (!(_cursor.isNull(_cursorIndexOfPositionUnitId) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionAltitude) && _cursor.isNull(_cursorIndexOfPositionSpeed) && _cursor.isNull(_cursorIndexOfPositionCourse) && _cursor.isNull(_cursorIndexOfPositionSatellitesCount) && _cursor.isNull(_cursorIndexOfPositionTime) && _cursor.isNull(_cursorIndexOfPositionFlag))) {
          final long _tmpPosUnitId;
          _tmpPosUnitId = _cursor.getLong(_cursorIndexOfPositionUnitId);
          final double _tmpPosLatitude;
          _tmpPosLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfPositionAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfPositionSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfPositionCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfPositionSatellitesCount);
          final long _tmpPosTime;
          _tmpPosTime = _cursor.getLong(_cursorIndexOfPositionTime);
          // flag is the only nullable position field, so it alone keeps a Java null.
          final Long _tmpFlag;
          if (_cursor.isNull(_cursorIndexOfPositionFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _cursor.getLong(_cursorIndexOfPositionFlag);
          }
          _tmpPosition = new PositionEntity(_tmpPosUnitId,_tmpPosLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpPosTime,_tmpFlag);
        } else {
          _tmpPosition = null;
        }
        // The composite carries the unit and a possibly null position; callers must handle the
        // null.
        _item = new UnitWithPosition(_tmpUnit,_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Overwrites one stored unit through the update adapter inside a transaction. The changed-row
  // count that handle returns is discarded, so a missing id goes unnoticed.
  @Override
  public void updateUnits(final UnitEntity unit) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterAdapterOfUnitEntity.handle(unit);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the units listed directly in monitoring for the given hosting flag. Entries that
  // belong to a group, where groupId is not NULL, are left to getGroupedUnits.
  @Override
  public List<UnitWithPosition> getUnits(final boolean isHosting) {
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id IN (SELECT unitId FROM monitoring WHERE isHosting = ? AND groupId IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    // The boolean becomes 1 or 0 before binding. For example, true matches monitoring rows whose
    // isHosting is stored as 1.
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex1, _tmp_isHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookup and row mapping below follow getAllUnits exactly; only the WHERE clause
      // differs.
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfUnitFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfUnitSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfUnitIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUnitUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfUnitMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfUnitProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfUnitMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfUnitEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfUnitGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final int _cursorIndexOfPositionUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPositionAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPositionSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfPositionCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfPositionSatellitesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount");
      final int _cursorIndexOfPositionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPositionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUnitUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUnitUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfUnitName);
        }
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfUnitHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfUnitHardware);
        }
        final String _tmpFirstPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitFirstPhoneNumber)) {
          _tmpFirstPhoneNumber = null;
        } else {
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfUnitFirstPhoneNumber);
        }
        final String _tmpSecondPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitSecondPhoneNumber)) {
          _tmpSecondPhoneNumber = null;
        } else {
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfUnitSecondPhoneNumber);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfUnitIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfUnitIconUrl);
        }
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfUnitChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfUnitChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUnitUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUnitUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfUnitMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfUnitMeasureSystem);
        }
        final UnitPropertyData _tmpProperty;
        final String _tmpProperty_1;
        if (_cursor.isNull(_cursorIndexOfUnitProperty)) {
          _tmpProperty_1 = null;
        } else {
          _tmpProperty_1 = _cursor.getString(_cursorIndexOfUnitProperty);
        }
        if (_tmpProperty_1 == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
        }
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfUnitMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfUnitMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfUnitEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfUnitEngineHoursCounter);
        }
        final Integer _tmpUnitConnectionStatus;
        if (_cursor.isNull(_cursorIndexOfUnitUnitConnectionStatus)) {
          _tmpUnitConnectionStatus = null;
        } else {
          _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitUnitConnectionStatus);
        }
        final Long _tmpGprsCounter;
        if (_cursor.isNull(_cursorIndexOfUnitGprsCounter)) {
          _tmpGprsCounter = null;
        } else {
          _tmpGprsCounter = _cursor.getLong(_cursorIndexOfUnitGprsCounter);
        }
        final UnitEntity _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
        final PositionEntity _tmpPosition;
        // The same all-NULL rule as getAllUnits decides whether the unit gets a position.
        if (!(_cursor.isNull(_cursorIndexOfPositionUnitId) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionAltitude) && _cursor.isNull(_cursorIndexOfPositionSpeed) && _cursor.isNull(_cursorIndexOfPositionCourse) && _cursor.isNull(_cursorIndexOfPositionSatellitesCount) && _cursor.isNull(_cursorIndexOfPositionTime) && _cursor.isNull(_cursorIndexOfPositionFlag))) {
          final long _tmpPosUnitId;
          _tmpPosUnitId = _cursor.getLong(_cursorIndexOfPositionUnitId);
          final double _tmpPosLatitude;
          _tmpPosLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfPositionAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfPositionSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfPositionCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfPositionSatellitesCount);
          final long _tmpPosTime;
          _tmpPosTime = _cursor.getLong(_cursorIndexOfPositionTime);
          final Long _tmpFlag;
          if (_cursor.isNull(_cursorIndexOfPositionFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _cursor.getLong(_cursorIndexOfPositionFlag);
          }
          _tmpPosition = new PositionEntity(_tmpPosUnitId,_tmpPosLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpPosTime,_tmpFlag);
        } else {
          _tmpPosition = null;
        }
        _item = new UnitWithPosition(_tmpUnit,_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts the whole list in one transaction. If any row fails, rows inserted earlier in the same
  // call are rolled back too.
  @Override
  public void insertUnits(final List<UnitEntity> units) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUnitEntity.insert(units);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts many positions with OR REPLACE in one transaction. Unlike updatePositions, this also
  // creates rows that do not exist yet.
  @Override
  public void insertPositions(final List<PositionEntity> positions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-position form of insertPositions, with the same replace-on-conflict behavior.
  @Override
  public void insertPosition(final PositionEntity position) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPositionEntity.insert(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Batch insert under OR ABORT. A conflict throws out of insert, leaving the transaction
  // unmarked, so no command from this call is kept.
  @Override
  public void insertCommands(final List<CommandEntity> commands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCommandEntity.insert(commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts sensors in one transaction. Sensors with a non-zero id replace their stored rows, and
  // those with id 0 get a NULL id.
  @Override
  public void insertSensors(final List<SensorEntity> sensors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSensorEntity.insert(sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The parameter carries profile field entities despite its name. They are inserted with OR
  // REPLACE in one transaction.
  @Override
  public void insertProfileFields(final List<ProfileFieldEntity> sensors) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfileFieldEntity.insert(sensors);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Insert under OR IGNORE: groups that conflict with stored rows are skipped without error, and
  // the rest are inserted.
  @Override
  public void insertGroups(final List<GroupEntity> groups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupEntity.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each position's row, matched by its unitId, in one transaction. A position whose unit
  // has no stored row changes nothing.
  @Override
  public void updatePositions(final List<PositionEntity> position) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterAdapterOfPositionEntity.handleMultiple(position);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns all sensors of one unit, in no guaranteed order.
  @Override
  public List<SensorEntity> getSensors(final long unitId) {
    final String _sql = "SELECT * FROM sensors WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "metrics");
      final int _cursorIndexOfSensorFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorFlags");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final long _tmpSensorId;
        _tmpSensorId = _cursor.getLong(_cursorIndexOfSensorId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMetrics;
        if (_cursor.isNull(_cursorIndexOfMetrics)) {
          _tmpMetrics = null;
        } else {
          _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
        }
        final Integer _tmpSensorFlags;
        if (_cursor.isNull(_cursorIndexOfSensorFlags)) {
          _tmpSensorFlags = null;
        } else {
          _tmpSensorFlags = _cursor.getInt(_cursorIndexOfSensorFlags);
        }
        final String _tmpParameter;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpParameter = null;
        } else {
          _tmpParameter = _cursor.getString(_cursorIndexOfParameter);
        }
        final String _tmpConfiguration;
        if (_cursor.isNull(_cursorIndexOfConfiguration)) {
          _tmpConfiguration = null;
        } else {
          _tmpConfiguration = _cursor.getString(_cursorIndexOfConfiguration);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // SensorEntity takes no id in its constructor, so the row id is set afterwards. Without
        // setId, the entity would keep whatever id the constructor assigns.
        final SensorEntity _item = new SensorEntity(_tmpUnitId,_tmpSensorId,_tmpName,_tmpType,_tmpDescription,_tmpMetrics,_tmpSensorFlags,_tmpParameter,_tmpConfiguration);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns sensors of every unit whose type is one of the four literals in the IN list. A sensor
  // with any other type, or a NULL type, is left out.
  @Override
  public List<SensorEntity> getAllFuelSensors() {
    final String _sql = "SELECT * FROM sensors WHERE type IN ('calc_fuel', 'fuel_flow2', 'fuel_level', 'fuel_lls')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "metrics");
      final int _cursorIndexOfSensorFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "sensorFlags");
      final int _cursorIndexOfParameter = CursorUtil.getColumnIndexOrThrow(_cursor, "parameter");
      final int _cursorIndexOfConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "configuration");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<SensorEntity> _result = new ArrayList<SensorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final long _tmpSensorId;
        _tmpSensorId = _cursor.getLong(_cursorIndexOfSensorId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpMetrics;
        if (_cursor.isNull(_cursorIndexOfMetrics)) {
          _tmpMetrics = null;
        } else {
          _tmpMetrics = _cursor.getString(_cursorIndexOfMetrics);
        }
        final Integer _tmpSensorFlags;
        if (_cursor.isNull(_cursorIndexOfSensorFlags)) {
          _tmpSensorFlags = null;
        } else {
          _tmpSensorFlags = _cursor.getInt(_cursorIndexOfSensorFlags);
        }
        final String _tmpParameter;
        if (_cursor.isNull(_cursorIndexOfParameter)) {
          _tmpParameter = null;
        } else {
          _tmpParameter = _cursor.getString(_cursorIndexOfParameter);
        }
        final String _tmpConfiguration;
        if (_cursor.isNull(_cursorIndexOfConfiguration)) {
          _tmpConfiguration = null;
        } else {
          _tmpConfiguration = _cursor.getString(_cursorIndexOfConfiguration);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final SensorEntity _item = new SensorEntity(_tmpUnitId,_tmpSensorId,_tmpName,_tmpType,_tmpDescription,_tmpMetrics,_tmpSensorFlags,_tmpParameter,_tmpConfiguration);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the profile fields of one unit.
  @Override
  public List<ProfileFieldEntity> getProfileFields(final long unitId) {
    final String _sql = "SELECT * FROM profileFields WHERE unitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, unitId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<ProfileFieldEntity> _result = new ArrayList<ProfileFieldEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final long _tmpFieldId;
        _tmpFieldId = _cursor.getLong(_cursorIndexOfFieldId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // As with sensors, the id is applied after construction via setId.
        final ProfileFieldEntity _item = new ProfileFieldEntity(_tmpUnitId,_tmpFieldId,_tmpName,_tmpValue);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every stored group sorted by name.
  @Override
  public List<GroupEntity> getGroups() {
    final String _sql = "SELECT * FROM groups ORDER BY groups.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "unitIds");
      final List<GroupEntity> _result = new ArrayList<GroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final List<Long> _tmpUnitIds;
        final String _tmpUnitIds_1;
        if (_cursor.isNull(_cursorIndexOfUnitIds)) {
          _tmpUnitIds_1 = null;
        } else {
          _tmpUnitIds_1 = _cursor.getString(_cursorIndexOfUnitIds);
        }
        // A NULL unitIds column gives a null list rather than an empty one; the converter runs
        // only on non-null text.
        if (_tmpUnitIds_1 == null) {
          _tmpUnitIds = null;
        } else {
          _tmpUnitIds = com.jalberix.wialon.local.database.converter.IdsListToStringConverter.convert(_tmpUnitIds_1);
        }
        final GroupEntity _item = new GroupEntity(_tmpId,_tmpName,_tmpIconUrl,_tmpUnitIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes the units whose id is in the list. The SQL is rebuilt on each call, because the number
  // of placeholders equals the list size.
  @Override
  public void deleteUnits(final List<Long> unitIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM units WHERE id IN (");
    final int _inputSize = unitIds.size();
    // Appends one comma-separated placeholder per id. For example, three ids give "IN (?,?,?)".
    // Each id uses one host parameter, so the list size counts against SQLite's limit on
    // parameters per statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh here instead of coming from a shared holder, because its
    // text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : unitIds) {
      // A null element is bound as NULL. In SQL, id IN (NULL) matches no row, so such an entry
      // deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The ids are bound before the transaction opens; only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same placeholder-per-id pattern as deleteUnits, applied to positions by unitId.
  @Override
  public void deletePositions(final List<Long> unitIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM positions WHERE unitId IN (");
    final int _inputSize = unitIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : unitIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the listed sensors of one unit. The unitId takes slot 1 and the sensor ids follow from
  // slot 2. For example, unitId 7 with ids [3, 5] binds 1=7, 2=3, 3=5.
  @Override
  public void deleteSensors(final long unitId, final List<Long> sensorId) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sensors WHERE unitId = ? AND sensorId IN (");
    final int _inputSize = sensorId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unitId);
    // The index advances past the fixed unitId slot before the list is bound.
    _argIndex++;
    for (Long _item : sensorId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Profile-field counterpart of deleteSensors: slot 1 is the unitId, and the field ids fill the
  // remaining slots in list order.
  @Override
  public void deleteProfileFields(final long unitId, final List<Long> fieldIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM profileFields WHERE unitId = ? AND fieldId IN (");
    final int _inputSize = fieldIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, unitId);
    _argIndex++;
    for (Long _item : fieldIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes groups by id, using the same dynamic placeholder list as deleteUnits.
  @Override
  public void deleteGroups(final List<Long> groupIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM groups WHERE id IN (");
    final int _inputSize = groupIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : groupIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the unit with the given id, without its position, or null when no row has that id.
  @Override
  public UnitEntity getUnit(final long id) {
    final String _sql = "SELECT * FROM units WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final UnitEntity _result;
      // Only the first row is read. When nothing matches, moveToFirst returns false and the result
      // is null.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfHardware);
        }
        final String _tmpFirstPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfFirstPhoneNumber)) {
          _tmpFirstPhoneNumber = null;
        } else {
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfFirstPhoneNumber);
        }
        final String _tmpSecondPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfSecondPhoneNumber)) {
          _tmpSecondPhoneNumber = null;
        } else {
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfSecondPhoneNumber);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        }
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfMeasureSystem);
        }
        final UnitPropertyData _tmpProperty;
        final String _tmpProperty_1;
        if (_cursor.isNull(_cursorIndexOfProperty)) {
          _tmpProperty_1 = null;
        } else {
          _tmpProperty_1 = _cursor.getString(_cursorIndexOfProperty);
        }
        if (_tmpProperty_1 == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
        }
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfEngineHoursCounter);
        }
        final Integer _tmpUnitConnectionStatus;
        if (_cursor.isNull(_cursorIndexOfUnitConnectionStatus)) {
          _tmpUnitConnectionStatus = null;
        } else {
          _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitConnectionStatus);
        }
        final Long _tmpGprsCounter;
        if (_cursor.isNull(_cursorIndexOfGprsCounter)) {
          _tmpGprsCounter = null;
        } else {
          _tmpGprsCounter = _cursor.getLong(_cursorIndexOfGprsCounter);
        }
        _result = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Single-unit form of getAllUnits. It returns null when the unit is missing, and a composite
  // with a null position when the unit has no positions row.
  @Override
  public UnitWithPosition getUnitWithPosition(final long id) {
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfUnitFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfUnitSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfUnitIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUnitUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfUnitMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfUnitProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfUnitMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfUnitEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfUnitGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final int _cursorIndexOfPositionUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPositionAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPositionSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfPositionCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfPositionSatellitesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount");
      final int _cursorIndexOfPositionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPositionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final UnitWithPosition _result;
      // moveToFirst failing means the unit itself does not exist. This differs from the null
      // position case, where the unit row is present.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUnitUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUnitUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfUnitName);
        }
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfUnitHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfUnitHardware);
        }
        final String _tmpFirstPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitFirstPhoneNumber)) {
          _tmpFirstPhoneNumber = null;
        } else {
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfUnitFirstPhoneNumber);
        }
        final String _tmpSecondPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitSecondPhoneNumber)) {
          _tmpSecondPhoneNumber = null;
        } else {
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfUnitSecondPhoneNumber);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfUnitIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfUnitIconUrl);
        }
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfUnitChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfUnitChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUnitUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUnitUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfUnitMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfUnitMeasureSystem);
        }
        final UnitPropertyData _tmpProperty;
        final String _tmpProperty_1;
        if (_cursor.isNull(_cursorIndexOfUnitProperty)) {
          _tmpProperty_1 = null;
        } else {
          _tmpProperty_1 = _cursor.getString(_cursorIndexOfUnitProperty);
        }
        if (_tmpProperty_1 == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
        }
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfUnitMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfUnitMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfUnitEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfUnitEngineHoursCounter);
        }
        final Integer _tmpUnitConnectionStatus;
        if (_cursor.isNull(_cursorIndexOfUnitUnitConnectionStatus)) {
          _tmpUnitConnectionStatus = null;
        } else {
          _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitUnitConnectionStatus);
        }
        final Long _tmpGprsCounter;
        if (_cursor.isNull(_cursorIndexOfUnitGprsCounter)) {
          _tmpGprsCounter = null;
        } else {
          _tmpGprsCounter = _cursor.getLong(_cursorIndexOfUnitGprsCounter);
        }
        final UnitEntity _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
        final PositionEntity _tmpPosition;
        if (!(_cursor.isNull(_cursorIndexOfPositionUnitId) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionAltitude) && _cursor.isNull(_cursorIndexOfPositionSpeed) && _cursor.isNull(_cursorIndexOfPositionCourse) && _cursor.isNull(_cursorIndexOfPositionSatellitesCount) && _cursor.isNull(_cursorIndexOfPositionTime) && _cursor.isNull(_cursorIndexOfPositionFlag))) {
          final long _tmpPosUnitId;
          _tmpPosUnitId = _cursor.getLong(_cursorIndexOfPositionUnitId);
          final double _tmpPosLatitude;
          _tmpPosLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfPositionAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfPositionSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfPositionCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfPositionSatellitesCount);
          final long _tmpPosTime;
          _tmpPosTime = _cursor.getLong(_cursorIndexOfPositionTime);
          final Long _tmpFlag;
          if (_cursor.isNull(_cursorIndexOfPositionFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _cursor.getLong(_cursorIndexOfPositionFlag);
          }
          _tmpPosition = new PositionEntity(_tmpPosUnitId,_tmpPosLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpPosTime,_tmpFlag);
        } else {
          _tmpPosition = null;
        }
        _result = new UnitWithPosition(_tmpUnit,_tmpPosition);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getUnits, but only for monitoring rows whose is_unit_update is 0, sorted by unit name.
  @Override
  public List<UnitWithPosition> getUnitsWithoutUpdated(final boolean isHosting) {
    // ORDER BY units.name places units with a NULL name first, because SQLite sorts NULL lowest.
    final String _sql = "SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id IN (SELECT unitId FROM monitoring WHERE isHosting = ? AND groupId IS NULL AND is_unit_update = 0) ORDER BY units.name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    // The hosting flag is converted to 1 or 0 as in getUnits.
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex1, _tmp_isHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfUnitFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfUnitSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfUnitIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUnitUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfUnitMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfUnitProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfUnitMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfUnitEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfUnitGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final int _cursorIndexOfPositionUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPositionAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPositionSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfPositionCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfPositionSatellitesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount");
      final int _cursorIndexOfPositionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPositionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUnitUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUnitUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfUnitName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfUnitName);
        }
        final Long _tmpHardware;
        if (_cursor.isNull(_cursorIndexOfUnitHardware)) {
          _tmpHardware = null;
        } else {
          _tmpHardware = _cursor.getLong(_cursorIndexOfUnitHardware);
        }
        final String _tmpFirstPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitFirstPhoneNumber)) {
          _tmpFirstPhoneNumber = null;
        } else {
          _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfUnitFirstPhoneNumber);
        }
        final String _tmpSecondPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfUnitSecondPhoneNumber)) {
          _tmpSecondPhoneNumber = null;
        } else {
          _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfUnitSecondPhoneNumber);
        }
        final String _tmpIconUrl;
        if (_cursor.isNull(_cursorIndexOfUnitIconUrl)) {
          _tmpIconUrl = null;
        } else {
          _tmpIconUrl = _cursor.getString(_cursorIndexOfUnitIconUrl);
        }
        final Integer _tmpChangeIconCounter;
        if (_cursor.isNull(_cursorIndexOfUnitChangeIconCounter)) {
          _tmpChangeIconCounter = null;
        } else {
          _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfUnitChangeIconCounter);
        }
        final Long _tmpUserAccessLevel;
        if (_cursor.isNull(_cursorIndexOfUnitUserAccessLevel)) {
          _tmpUserAccessLevel = null;
        } else {
          _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUnitUserAccessLevel);
        }
        final Integer _tmpMeasureSystem;
        if (_cursor.isNull(_cursorIndexOfUnitMeasureSystem)) {
          _tmpMeasureSystem = null;
        } else {
          _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfUnitMeasureSystem);
        }
        final UnitPropertyData _tmpProperty;
        final String _tmpProperty_1;
        if (_cursor.isNull(_cursorIndexOfUnitProperty)) {
          _tmpProperty_1 = null;
        } else {
          _tmpProperty_1 = _cursor.getString(_cursorIndexOfUnitProperty);
        }
        if (_tmpProperty_1 == null) {
          _tmpProperty = null;
        } else {
          _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
        }
        final Long _tmpMileageCounter;
        if (_cursor.isNull(_cursorIndexOfUnitMileageCounter)) {
          _tmpMileageCounter = null;
        } else {
          _tmpMileageCounter = _cursor.getLong(_cursorIndexOfUnitMileageCounter);
        }
        final Long _tmpEngineHoursCounter;
        if (_cursor.isNull(_cursorIndexOfUnitEngineHoursCounter)) {
          _tmpEngineHoursCounter = null;
        } else {
          _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfUnitEngineHoursCounter);
        }
        final Integer _tmpUnitConnectionStatus;
        if (_cursor.isNull(_cursorIndexOfUnitUnitConnectionStatus)) {
          _tmpUnitConnectionStatus = null;
        } else {
          _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitUnitConnectionStatus);
        }
        final Long _tmpGprsCounter;
        if (_cursor.isNull(_cursorIndexOfUnitGprsCounter)) {
          _tmpGprsCounter = null;
        } else {
          _tmpGprsCounter = _cursor.getLong(_cursorIndexOfUnitGprsCounter);
        }
        final UnitEntity _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
        final PositionEntity _tmpPosition;
        if (!(_cursor.isNull(_cursorIndexOfPositionUnitId) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionAltitude) && _cursor.isNull(_cursorIndexOfPositionSpeed) && _cursor.isNull(_cursorIndexOfPositionCourse) && _cursor.isNull(_cursorIndexOfPositionSatellitesCount) && _cursor.isNull(_cursorIndexOfPositionTime) && _cursor.isNull(_cursorIndexOfPositionFlag))) {
          final long _tmpPosUnitId;
          _tmpPosUnitId = _cursor.getLong(_cursorIndexOfPositionUnitId);
          final double _tmpPosLatitude;
          _tmpPosLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
          final double _tmpAltitude;
          _tmpAltitude = _cursor.getDouble(_cursorIndexOfPositionAltitude);
          final int _tmpSpeed;
          _tmpSpeed = _cursor.getInt(_cursorIndexOfPositionSpeed);
          final int _tmpCourse;
          _tmpCourse = _cursor.getInt(_cursorIndexOfPositionCourse);
          final int _tmpSatellitesCount;
          _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfPositionSatellitesCount);
          final long _tmpPosTime;
          _tmpPosTime = _cursor.getLong(_cursorIndexOfPositionTime);
          final Long _tmpFlag;
          if (_cursor.isNull(_cursorIndexOfPositionFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _cursor.getLong(_cursorIndexOfPositionFlag);
          }
          _tmpPosition = new PositionEntity(_tmpPosUnitId,_tmpPosLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpPosTime,_tmpFlag);
        } else {
          _tmpPosition = null;
        }
        _item = new UnitWithPosition(_tmpUnit,_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets one unit's icon URL. A null URL stores NULL, and an unknown unit id changes no row
  // without error.
  @Override
  public void updateUnitIcon(final long unitId, final String iconUrl) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitIcon.acquire();
    int _argIndex1 = 1;
    if (iconUrl == null) {
      _stmt.bindNull(_argIndex1);
    } else {
      _stmt.bindString(_argIndex1, iconUrl);
    }
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUnitIcon.release(_stmt);
    }
  }

  // Sets one unit's name, with the same null and unknown-id behavior as updateUnitIcon. Note that
  // getMonitoringUnitsCount depends on this column.
  @Override
  public void updateUnitName(final long unitId, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitName.acquire();
    int _argIndex1 = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex1);
    } else {
      _stmt.bindString(_argIndex1, name);
    }
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUnitName.release(_stmt);
    }
  }

  // Writes the property column as raw text. The converter is not applied on this path, unlike in
  // the entity adapters.
  @Override
  public void updateUnitProperty(final long unitId, final String property) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUnitProperty.acquire();
    int _argIndex1 = 1;
    if (property == null) {
      _stmt.bindNull(_argIndex1);
    } else {
      _stmt.bindString(_argIndex1, property);
    }
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUnitProperty.release(_stmt);
    }
  }

  // Deletes one unit's position, so later joined reads return that unit with a null position.
  @Override
  public void clearPosition(final long unitId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPosition.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPosition.release(_stmt);
    }
  }

  // Deletes every position row. Every unit then reads back with a null position until new
  // positions are inserted.
  @Override
  public void clearPositions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearPositions.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearPositions.release(_stmt);
    }
  }

  // Deletes the commands whose unit_id matches the argument.
  @Override
  public void clearCommands(final long unitId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, unitId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearCommands.release(_stmt);
    }
  }

  // Empties the commands table for all units.
  @Override
  public void clearCommands() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands_1.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearCommands_1.release(_stmt);
    }
  }

  // Counts units whose name passes the filter below.
  @Override
  public long getMonitoringUnitsCount() {
    // A NULL name makes the comparison NULL rather than true, so such rows are not counted either.
    final String _sql = "SELECT count(id) FROM units WHERE name != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // count() always yields exactly one row, so the 0L fallback only matters if the cursor
      // unexpectedly comes back empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs each UPDATE of the raw query in turn, inside one transaction; the statements are split at
   * semicolons outside quoted text. Returns the number of rows changed.
   */
  @Override
  public Object updateUnits(final SupportSQLiteQuery rawQuery) {
    // Uses the same suspending-transaction guard as the other blocking methods.
    __db.assertNotSuspendingTransaction();
    // Running total of rows changed across all of the pieces.
    int _changed = 0;
    __db.beginTransaction();
    try {
      // Each piece from splitStatements runs in order inside the one transaction, so a failing
      // piece rolls back the pieces before it.
      for (String _sql : splitStatements(rawQuery.getSql())) {
        // Each piece is compiled on its own.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        // bindTo applies the raw query's full set of bindings to every piece, not a share per
        // piece.
        rawQuery.bindTo(_stmt);
        // executeUpdateDelete returns the rows this piece changed. For example, pieces changing 3
        // and 2 rows give a total of 5.
        _changed += _stmt.executeUpdateDelete();
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // The int total is autoboxed to an Integer to fit the Object return type. Input with no pieces
    // still commits an empty transaction and returns 0.
    return _changed;
  }

  // Splits SQL text at semicolons that are outside single quotes. Every quote flips the in-quote
  // state, so a doubled quote flips it twice and leaves it unchanged. For example, "UPDATE u SET
  // n='a;b';UPDATE u SET n='it''s'" splits into two statements, and the first keeps 'a;b' intact.
  private static List<String> splitStatements(final String sql) {
    final List<String> _statements = new ArrayList<String>();
    final StringBuilder _current = new StringBuilder();
    boolean _inQuotes = false;
    for (int i = 0; i < sql.length(); i++) {
      final char c = sql.charAt(i);
      if (c == '\'') {
        _inQuotes = !_inQuotes;
      }
      // A semicolon outside quotes ends the current piece and is itself dropped; every other
      // character, quotes included, is copied.
      if (c == ';' && !_inQuotes) {
        // Pieces are trimmed, and blank ones are skipped, so ";;" or a trailing semicolon adds no
        // empty statement.
        if (_current.toString().trim().length() > 0) _statements.add(_current.toString().trim());
        _current.setLength(0);
      } else {
        _current.append(c);
      }
    }
    // Text after the last semicolon is kept as a final piece. An empty or blank input yields an
    // empty list.
    if (_current.toString().trim().length() > 0) _statements.add(_current.toString().trim());
    return _statements;
  }

  // Returns the monitored groups for the hosting flag, each filled with its units. The group query
  // and the per-group unit queries run in one transaction, so they read one database state.
  @Override
  public List<FullUnitWithGroup> getGroupedUnits(final boolean isHosting) {
    // Selects only monitoring rows with a groupId, the complement of getUnits' groupId IS NULL
    // filter. Groups come back in no guaranteed order.
    final String _sql = "SELECT * FROM groups WHERE id IN (SELECT groupId FROM monitoring WHERE isHosting = ? AND groupId IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    // The transaction opens before the first query and stays open until every group has its units.
    __db.beginTransaction();
    try {
      final List<FullUnitWithGroup> _result;
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
        final int _cursorIndexOfUnitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "unitIds");
        _result = new ArrayList<FullUnitWithGroup>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpIconUrl;
          if (_cursor.isNull(_cursorIndexOfIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
          }
          final List<Long> _tmpUnitIds;
          final String _tmpUnitIds_1;
          if (_cursor.isNull(_cursorIndexOfUnitIds)) {
            _tmpUnitIds_1 = null;
          } else {
            _tmpUnitIds_1 = _cursor.getString(_cursorIndexOfUnitIds);
          }
          if (_tmpUnitIds_1 == null) {
            _tmpUnitIds = null;
          } else {
            _tmpUnitIds = com.jalberix.wialon.local.database.converter.IdsListToStringConverter.convert(_tmpUnitIds_1);
          }
          final GroupEntity _item = new GroupEntity(_tmpId,_tmpName,_tmpIconUrl,_tmpUnitIds);
          // Each group is wrapped first with no units attached; the units are filled in after the
          // cursor is closed.
          _result.add(new FullUnitWithGroup(_item));
        }
      } finally {
        _cursor.close();
        // The group cursor and query are released before the per-group queries start, so only one
        // cursor is open at a time.
        _statement.release();
      }
      // Runs one extra query per group, using the ids decoded from that group's unitIds column.
      for (FullUnitWithGroup _group : _result) {
        _group.setUnits(getUnitsByIds(_group.getGroup().getUnitIds()));
      }
      // Marked successful only after every group has its units. A failure in any unit query ends
      // the transaction without committing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The stored units (with positions) among the given ids.
   */
  private List<UnitWithPosition> getUnitsByIds(final List<Long> ids) {
    // Builds an IN list with one placeholder per id, as the delete methods do.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT units.*, positions.* FROM units LEFT JOIN positions ON units.id = positions.unitId WHERE units.id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query is sized to the number of ids, so each placeholder has a binding slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Long _id : ids) {
      // A null id binds NULL, which matches no unit.
      if (_id == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _id);
      }
      _argIndex++;
    }
    // Rows come back in SQLite's order, not in the order of ids. A duplicate id still yields its
    // unit once, and an id with no stored unit yields nothing.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUnitName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUnitHardware = CursorUtil.getColumnIndexOrThrow(_cursor, "hardware");
      final int _cursorIndexOfUnitFirstPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "firstPhoneNumber");
      final int _cursorIndexOfUnitSecondPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "secondPhoneNumber");
      final int _cursorIndexOfUnitIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfUnitChangeIconCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "changeIconCounter");
      final int _cursorIndexOfUnitUserAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userAccessLevel");
      final int _cursorIndexOfUnitMeasureSystem = CursorUtil.getColumnIndexOrThrow(_cursor, "measureSystem");
      final int _cursorIndexOfUnitProperty = CursorUtil.getColumnIndexOrThrow(_cursor, "property");
      final int _cursorIndexOfUnitMileageCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "mileageCounter");
      final int _cursorIndexOfUnitEngineHoursCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "engineHoursCounter");
      final int _cursorIndexOfUnitUnitConnectionStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "unitConnectionStatus");
      final int _cursorIndexOfUnitGprsCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "gprsCounter");
      final int _cursorIndexOfPositionUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfPositionLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfPositionLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfPositionAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final int _cursorIndexOfPositionSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
      final int _cursorIndexOfPositionCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfPositionSatellitesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "satellitesCount");
      final int _cursorIndexOfPositionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfPositionFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      // Row mapping is the same as in getAllUnits, including the rule that all-NULL position
      // columns give a null position.
      final List<UnitWithPosition> _result = new ArrayList<UnitWithPosition>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UnitWithPosition _item;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfUnitId);
          final String _tmpUid;
          if (_cursor.isNull(_cursorIndexOfUnitUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _cursor.getString(_cursorIndexOfUnitUid);
          }
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfUnitName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfUnitName);
          }
          final Long _tmpHardware;
          if (_cursor.isNull(_cursorIndexOfUnitHardware)) {
            _tmpHardware = null;
          } else {
            _tmpHardware = _cursor.getLong(_cursorIndexOfUnitHardware);
          }
          final String _tmpFirstPhoneNumber;
          if (_cursor.isNull(_cursorIndexOfUnitFirstPhoneNumber)) {
            _tmpFirstPhoneNumber = null;
          } else {
            _tmpFirstPhoneNumber = _cursor.getString(_cursorIndexOfUnitFirstPhoneNumber);
          }
          final String _tmpSecondPhoneNumber;
          if (_cursor.isNull(_cursorIndexOfUnitSecondPhoneNumber)) {
            _tmpSecondPhoneNumber = null;
          } else {
            _tmpSecondPhoneNumber = _cursor.getString(_cursorIndexOfUnitSecondPhoneNumber);
          }
          final String _tmpIconUrl;
          if (_cursor.isNull(_cursorIndexOfUnitIconUrl)) {
            _tmpIconUrl = null;
          } else {
            _tmpIconUrl = _cursor.getString(_cursorIndexOfUnitIconUrl);
          }
          final Integer _tmpChangeIconCounter;
          if (_cursor.isNull(_cursorIndexOfUnitChangeIconCounter)) {
            _tmpChangeIconCounter = null;
          } else {
            _tmpChangeIconCounter = _cursor.getInt(_cursorIndexOfUnitChangeIconCounter);
          }
          final Long _tmpUserAccessLevel;
          if (_cursor.isNull(_cursorIndexOfUnitUserAccessLevel)) {
            _tmpUserAccessLevel = null;
          } else {
            _tmpUserAccessLevel = _cursor.getLong(_cursorIndexOfUnitUserAccessLevel);
          }
          final Integer _tmpMeasureSystem;
          if (_cursor.isNull(_cursorIndexOfUnitMeasureSystem)) {
            _tmpMeasureSystem = null;
          } else {
            _tmpMeasureSystem = _cursor.getInt(_cursorIndexOfUnitMeasureSystem);
          }
          final UnitPropertyData _tmpProperty;
          final String _tmpProperty_1;
          if (_cursor.isNull(_cursorIndexOfUnitProperty)) {
            _tmpProperty_1 = null;
          } else {
            _tmpProperty_1 = _cursor.getString(_cursorIndexOfUnitProperty);
          }
          if (_tmpProperty_1 == null) {
            _tmpProperty = null;
          } else {
            _tmpProperty = com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter.convert(_tmpProperty_1);
          }
          final Long _tmpMileageCounter;
          if (_cursor.isNull(_cursorIndexOfUnitMileageCounter)) {
            _tmpMileageCounter = null;
          } else {
            _tmpMileageCounter = _cursor.getLong(_cursorIndexOfUnitMileageCounter);
          }
          final Long _tmpEngineHoursCounter;
          if (_cursor.isNull(_cursorIndexOfUnitEngineHoursCounter)) {
            _tmpEngineHoursCounter = null;
          } else {
            _tmpEngineHoursCounter = _cursor.getLong(_cursorIndexOfUnitEngineHoursCounter);
          }
          final Integer _tmpUnitConnectionStatus;
          if (_cursor.isNull(_cursorIndexOfUnitUnitConnectionStatus)) {
            _tmpUnitConnectionStatus = null;
          } else {
            _tmpUnitConnectionStatus = _cursor.getInt(_cursorIndexOfUnitUnitConnectionStatus);
          }
          final Long _tmpGprsCounter;
          if (_cursor.isNull(_cursorIndexOfUnitGprsCounter)) {
            _tmpGprsCounter = null;
          } else {
            _tmpGprsCounter = _cursor.getLong(_cursorIndexOfUnitGprsCounter);
          }
          final UnitEntity _tmpUnit = new UnitEntity(_tmpId,_tmpUid,_tmpName,_tmpHardware,_tmpFirstPhoneNumber,_tmpSecondPhoneNumber,_tmpIconUrl,_tmpChangeIconCounter,_tmpUserAccessLevel,_tmpMeasureSystem,_tmpProperty,_tmpMileageCounter,_tmpEngineHoursCounter,_tmpUnitConnectionStatus,_tmpGprsCounter);
          final PositionEntity _tmpPosition;
          // A unit that is in the group but has no positions row still appears, with a null
          // position.
          if (!(_cursor.isNull(_cursorIndexOfPositionUnitId) && _cursor.isNull(_cursorIndexOfPositionLatitude) && _cursor.isNull(_cursorIndexOfPositionLongitude) && _cursor.isNull(_cursorIndexOfPositionAltitude) && _cursor.isNull(_cursorIndexOfPositionSpeed) && _cursor.isNull(_cursorIndexOfPositionCourse) && _cursor.isNull(_cursorIndexOfPositionSatellitesCount) && _cursor.isNull(_cursorIndexOfPositionTime) && _cursor.isNull(_cursorIndexOfPositionFlag))) {
            final long _tmpPosUnitId;
            _tmpPosUnitId = _cursor.getLong(_cursorIndexOfPositionUnitId);
            final double _tmpPosLatitude;
            _tmpPosLatitude = _cursor.getDouble(_cursorIndexOfPositionLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfPositionLongitude);
            final double _tmpAltitude;
            _tmpAltitude = _cursor.getDouble(_cursorIndexOfPositionAltitude);
            final int _tmpSpeed;
            _tmpSpeed = _cursor.getInt(_cursorIndexOfPositionSpeed);
            final int _tmpCourse;
            _tmpCourse = _cursor.getInt(_cursorIndexOfPositionCourse);
            final int _tmpSatellitesCount;
            _tmpSatellitesCount = _cursor.getInt(_cursorIndexOfPositionSatellitesCount);
            final long _tmpPosTime;
            _tmpPosTime = _cursor.getLong(_cursorIndexOfPositionTime);
            final Long _tmpFlag;
            if (_cursor.isNull(_cursorIndexOfPositionFlag)) {
              _tmpFlag = null;
            } else {
              _tmpFlag = _cursor.getLong(_cursorIndexOfPositionFlag);
            }
            _tmpPosition = new PositionEntity(_tmpPosUnitId,_tmpPosLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpCourse,_tmpSatellitesCount,_tmpPosTime,_tmpFlag);
          } else {
            _tmpPosition = null;
          }
          _item = new UnitWithPosition(_tmpUnit,_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: the converter classes here are called as static methods, so Room needs
  // no converter instances for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
