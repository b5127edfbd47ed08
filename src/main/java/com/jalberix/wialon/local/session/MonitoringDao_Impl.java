/*
 * Room's implementation of the monitoring access object, over a table of rows that each tie a unit
 * id to a hosting flag, an optional group id and an update flag. The reads treat rows with a null
 * groupId as unit-tab rows and the others as group-tab rows, and they split both by isHosting.
 * Writes go through one insertion adapter and three deletes that are compiled once and shared.
 * Every method is blocking, runs its own transaction or query on __db, and releases its statement
 * or cursor in a finally block.
 */
package com.jalberix.wialon.local.session;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class MonitoringDao_Impl extends MonitoringDao {
  // The database that every statement and query here runs on; the adapter and the shared
  // statements are bound to it in the constructor.
  private final RoomDatabase __db;

  // Reused for every insert; it binds one entity to the compiled INSERT for each element of the
  // list.
  private final EntityInsertionAdapter<MonitoringEntity> __insertionAdapterOfMonitoringEntity;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  private final SharedSQLiteStatement __preparedStmtOfClearUnitsTabIds;

  private final SharedSQLiteStatement __preparedStmtOfClearGroupsTabIds;

  public MonitoringDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMonitoringEntity = new EntityInsertionAdapter<MonitoringEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity that still has the default id is written
        // without one. OR ABORT makes a conflicting row fail the statement with an exception.
        return "INSERT OR ABORT INTO `monitoring` (`unitId`,`isHosting`,`groupId`,`is_unit_update`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final MonitoringEntity value) {
        // Booleans are stored as 1 and 0; the read methods turn them back with != 0.
        stmt.bindLong(1, value.getUnitId());
        final int _tmpIsHosting = value.isHosting() ? 1 : 0;
        stmt.bindLong(2, _tmpIsHosting);
        // A null groupId must stay NULL in the table: it is what every "groupId is null" filter
        // below selects as a unit-tab row.
        if (value.getGroupId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getGroupId());
        }
        final int _tmpIsUnitUpdate = value.isUnitUpdate() ? 1 : 0;
        stmt.bindLong(4, _tmpIsUnitUpdate);
        stmt.bindLong(5, value.getId());
      }
    };
    // Each shared statement is compiled once; acquire and release in the delete methods hand the
    // same compiled statement back for reuse.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM monitoring";
        return _query;
      }
    };
    // Removes only unit-tab rows that match both the hosting flag and the update flag. Group rows
    // and rows with the other flag values stay.
    this.__preparedStmtOfClearUnitsTabIds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM monitoring WHERE isHosting=? and groupId is null and is_unit_update=?";
        return _query;
      }
    };
    // Removes the group rows of one hosting flag, whatever their is_unit_update value.
    this.__preparedStmtOfClearGroupsTabIds = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM monitoring WHERE isHosting=? and groupId is not null";
        return _query;
      }
    };
  }

  // The whole list goes in one transaction. If any row aborts, the exception skips
  // setTransactionSuccessful, and endTransaction rolls back every row already inserted. The assert
  // is Room's check that this blocking call is not made inside a suspending transaction.
  @Override
  public void insert(final List<MonitoringEntity> ids) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMonitoringEntity.insert(ids);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row of both hosting flags. The outer finally returns the shared statement even
  // when the transaction throws.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Placeholder 1 takes isHosting and placeholder 2 takes isUpdate. For example, (true, false)
  // deletes hosting unit rows that are not update rows, and it leaves update rows and all group
  // rows in place.
  @Override
  public void clearUnitsTabIds(final boolean isHosting, final boolean isUpdate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnitsTabIds.acquire();
    int _argIndex1 = 1;
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _stmt.bindLong(_argIndex1, _tmp_isHosting);
    int _argIndex2 = 2;
    final int _tmp_isUpdate = isUpdate ? 1 : 0;
    _stmt.bindLong(_argIndex2, _tmp_isUpdate);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearUnitsTabIds.release(_stmt);
    }
  }

  // Binds only the hosting flag, then deletes inside its own transaction like the other clears.
  @Override
  public void clearGroupsTabIds(final boolean isHosting) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGroupsTabIds.acquire();
    int _argIndex1 = 1;
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _stmt.bindLong(_argIndex1, _tmp_isHosting);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGroupsTabIds.release(_stmt);
    }
  }

  // Returns the distinct unit ids of the unit-tab rows for one hosting flag. unitId > 0 drops zero
  // and negative ids, and an empty match gives an empty list, never null.
  @Override
  public List<Long> getUnitsTabIds(final boolean isHosting) {
    final String _sql = "SELECT distinct unitId from monitoring where groupId is null and unitId > 0 and isHosting=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex1, _tmp_isHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Ignores the hosting flag, so a unit that has rows under both flags appears once because of
  // distinct. Only rows with is_unit_update 0 count.
  @Override
  public List<Long> getUnitsTabIdsWithoutUpdates() {
    final String _sql = "SELECT distinct unitId from monitoring where groupId is null and unitId > 0 and is_unit_update=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns unit ids from group rows, so a unit that is in several groups appears once. A unitId
  // of 0 or less is skipped.
  @Override
  public List<Long> getGroupsTabIds(final boolean isHosting) {
    final String _sql = "SELECT distinct unitId from monitoring where unitId > 0 and groupId is not null and isHosting=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex1, _tmp_isHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the group ids themselves. There is no unitId filter here, so a group whose rows all
  // have unitId 0 is still listed.
  @Override
  public List<Long> getGroupsIds(final boolean isHosting) {
    final String _sql = "SELECT distinct groupId from monitoring where groupId is not null and isHosting=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex1 = 1;
    final int _tmp_isHosting = isHosting ? 1 : 0;
    _statement.bindLong(_argIndex1, _tmp_isHosting);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns whole non-hosting update rows in ascending id order. Column positions are looked up by
  // name once, before the loop, and the lookup throws if a column is missing.
  @Override
  public List<MonitoringEntity> getMobileUpdatedUnitsIds() {
    final String _sql = "SELECT * from monitoring where is_unit_update=1 and isHosting=0 order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfIsHosting = CursorUtil.getColumnIndexOrThrow(_cursor, "isHosting");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsUnitUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unit_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final boolean _tmpIsHosting;
        _tmpIsHosting = _cursor.getInt(_cursorIndexOfIsHosting) != 0;
        final Long _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        }
        final boolean _tmpIsUnitUpdate;
        _tmpIsUnitUpdate = _cursor.getInt(_cursorIndexOfIsUnitUpdate) != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The constructor takes the four data fields; the id is set afterwards, so every returned
        // entity carries its stored id.
        final MonitoringEntity _item = new MonitoringEntity(_tmpUnitId,_tmpIsHosting,_tmpGroupId,_tmpIsUnitUpdate);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The hosting counterpart of getMobileUpdatedUnitsIds, with the same mapping and the same id
  // order.
  @Override
  public List<MonitoringEntity> getHostingUpdatedUnitsIds() {
    final String _sql = "SELECT * from monitoring where is_unit_update=1 and isHosting=1 order by id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfIsHosting = CursorUtil.getColumnIndexOrThrow(_cursor, "isHosting");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsUnitUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unit_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final boolean _tmpIsHosting;
        _tmpIsHosting = _cursor.getInt(_cursorIndexOfIsHosting) != 0;
        final Long _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        }
        final boolean _tmpIsUnitUpdate;
        _tmpIsUnitUpdate = _cursor.getInt(_cursorIndexOfIsUnitUpdate) != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final MonitoringEntity _item = new MonitoringEntity(_tmpUnitId,_tmpIsHosting,_tmpGroupId,_tmpIsUnitUpdate);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of both flags with no ORDER BY, so the order is whatever SQLite yields.
  @Override
  public List<MonitoringEntity> get() {
    final String _sql = "SELECT * from monitoring";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfIsHosting = CursorUtil.getColumnIndexOrThrow(_cursor, "isHosting");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsUnitUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "is_unit_update");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<MonitoringEntity> _result = new ArrayList<MonitoringEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final boolean _tmpIsHosting;
        _tmpIsHosting = _cursor.getInt(_cursorIndexOfIsHosting) != 0;
        final Long _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getLong(_cursorIndexOfGroupId);
        }
        final boolean _tmpIsUnitUpdate;
        _tmpIsUnitUpdate = _cursor.getInt(_cursorIndexOfIsUnitUpdate) != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final MonitoringEntity _item = new MonitoringEntity(_tmpUnitId,_tmpIsHosting,_tmpGroupId,_tmpIsUnitUpdate);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The table uses only integers and a nullable Long, so Room needs no type converter here.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
