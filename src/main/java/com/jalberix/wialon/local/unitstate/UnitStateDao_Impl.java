/*
 * Stores, reads, updates and deletes per-unit state rows in the SQLite table trips through a
 * RoomDatabase. On the way in, a UnitStateEntity is bound column by column into an insert
 * statement. On the way out, cursor rows are rebuilt into UnitStateEntity objects. Both directions
 * share one column order and the same conversions: Boolean ignition as 1, 0 or NULL; the
 * fuel-level map as a string via MapOfLongDoubleToStringConverter; every boxed number as SQL NULL
 * when absent. Each write runs between beginTransaction and endTransaction and commits only after
 * setTransactionSuccessful. All methods but updateUnitState and getRequiredConverters first assert
 * that no suspending transaction is active.
 */
package com.jalberix.wialon.local.unitstate;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalberix.wialon.local.database.converter.MapOfLongDoubleToStringConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class UnitStateDao_Impl extends UnitStateDao {
  /**
   * Database that supplies every statement, cursor and transaction below; all methods of this
   * class go through it.
   */
  private final RoomDatabase db;

  /**
   * Insert adapter with a REPLACE conflict clause, used only by the list form of insertUnitState.
   * A new row that breaks a unique or primary-key constraint replaces the existing row instead of
   * failing.
   */
  private final EntityInsertionAdapter<UnitStateEntity> __insertionAdapterOfUnitStateEntity;

  /**
   * Insert adapter with an ABORT conflict clause, used only by the single-entity insertUnitState.
   * A constraint conflict throws, so that call's transaction ends without being marked successful
   * and nothing is written.
   */
  private final EntityInsertionAdapter<UnitStateEntity> __insertionAdapterOfUnitStateEntity_1;

  /**
   * Reusable statement that deletes every row of trips; acquired and released by clearUnitState().
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUnitState;

  /**
   * Reusable statement that deletes the rows of one unit_id; acquired and released by
   * clearUnitState(long).
   */
  private final SharedSQLiteStatement __preparedStmtOfClearUnitState_1;

  /**
   * Reusable statement that rewrites only the ignition column of one unit's rows; acquired and
   * released by updateIgnition.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateIgnition;

  /**
   * Creates the two insert adapters and three shared statements over the same db; no SQL runs
   * here, each object only supplies its query text when it is used.
   */
  public UnitStateDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfUnitStateEntity = new EntityInsertionAdapter<UnitStateEntity>(db) {
      @Override
      public String createQuery() {
        // The nineteen placeholders take their values from bind by position, so this column list
        // and the bind indices 1 to 19 must change together.
        return "INSERT OR REPLACE INTO `trips` (`unit_id`,`from_t`,`from_x`,`from_y`,`to_t`,`to_x`,`to_y`,`state`,`ignition`,`max_speed`,`curr_speed`,`avg_speed`,`avg_speed_with_metrics`,`distance`,`distance_with_metrics`,`fuel_level_with_metrics`,`odometer`,`course`,`altitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UnitStateEntity value) {
        // unit_id is read from a primitive and always gets a value; every later column is nullable
        // and becomes SQL NULL when its getter returns null.
        stmt.bindLong(1, value.getUnitId());
        if (value.getFrom_t() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFrom_t());
        }
        if (value.getFrom_x() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getFrom_x());
        }
        if (value.getFrom_y() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getFrom_y());
        }
        if (value.getTo_t() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTo_t());
        }
        if (value.getTo_x() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getTo_x());
        }
        if (value.getTo_y() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTo_y());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getState());
        }
        // Encodes the nullable Boolean as an integer: true becomes 1, false becomes 0, null stays
        // NULL. The read methods decode it with the opposite rule.
        final Integer _tmp;
        if (value.getIgnition() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIgnition() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getMaxSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMaxSpeed());
        }
        if (value.getCurrSpeed() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCurrSpeed());
        }
        if (value.getAvgSpeed() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAvgSpeed());
        }
        if (value.getAvgSpeedWithMetrics() == null) {
          stmt.bindNull(13);
        } else {
          // Text columns are bound as strings unchanged; no parsing of their contents happens
          // here.
          stmt.bindString(13, value.getAvgSpeedWithMetrics());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDistance());
        }
        if (value.getDistanceWithMetrics() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDistanceWithMetrics());
        }
        // The fuel-level map is stored as one text column produced by the converter; if the
        // converter returns null, the column is stored as NULL.
        final String _tmp_1 = MapOfLongDoubleToStringConverter.convert(value.getFuelLevelWithMetrics());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        if (value.getOdometer() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOdometer());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCourse());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAltitude());
        }
      }
    };
    this.__insertionAdapterOfUnitStateEntity_1 = new EntityInsertionAdapter<UnitStateEntity>(db) {
      @Override
      public String createQuery() {
        // Same columns and bindings as the REPLACE adapter; only the conflict clause differs, so a
        // binding change must be made in both adapters.
        return "INSERT OR ABORT INTO `trips` (`unit_id`,`from_t`,`from_x`,`from_y`,`to_t`,`to_x`,`to_y`,`state`,`ignition`,`max_speed`,`curr_speed`,`avg_speed`,`avg_speed_with_metrics`,`distance`,`distance_with_metrics`,`fuel_level_with_metrics`,`odometer`,`course`,`altitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final UnitStateEntity value) {
        // Binding below mirrors the REPLACE adapter position for position, including the 1/0/NULL
        // ignition encoding and the converted fuel map.
        stmt.bindLong(1, value.getUnitId());
        if (value.getFrom_t() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFrom_t());
        }
        if (value.getFrom_x() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getFrom_x());
        }
        if (value.getFrom_y() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getFrom_y());
        }
        if (value.getTo_t() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTo_t());
        }
        if (value.getTo_x() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getTo_x());
        }
        if (value.getTo_y() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getTo_y());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getState());
        }
        final Integer _tmp;
        if (value.getIgnition() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIgnition() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.getMaxSpeed() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getMaxSpeed());
        }
        if (value.getCurrSpeed() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCurrSpeed());
        }
        if (value.getAvgSpeed() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getAvgSpeed());
        }
        if (value.getAvgSpeedWithMetrics() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvgSpeedWithMetrics());
        }
        if (value.getDistance() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDistance());
        }
        if (value.getDistanceWithMetrics() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDistanceWithMetrics());
        }
        final String _tmp_1 = MapOfLongDoubleToStringConverter.convert(value.getFuelLevelWithMetrics());
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_1);
        }
        if (value.getOdometer() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getOdometer());
        }
        if (value.getCourse() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getCourse());
        }
        if (value.getAltitude() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAltitude());
        }
      }
    };
    this.__preparedStmtOfClearUnitState = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes the rows of every unit at once.
        final String _query = "DELETE FROM trips";
        return _query;
      }
    };
    this.__preparedStmtOfClearUnitState_1 = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // The single placeholder receives the unit id bound in clearUnitState(long).
        final String _query = "DELETE FROM trips WHERE unit_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateIgnition = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Placeholder order matters: the first takes the ignition flag as 1 or 0, the second takes
        // the unit id.
        final String _query = "UPDATE trips SET ignition = ? WHERE unit_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertUnitState(final List<UnitStateEntity> unitState) {
    // Fails fast when called inside a suspending transaction, where this blocking call must not
    // run.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so one failing row rolls back every row in
      // the call; an empty list commits an empty transaction.
      this.__insertionAdapterOfUnitStateEntity.insert(unitState);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void insertUnitState(final UnitStateEntity unitState) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // If the ABORT insert throws, setTransactionSuccessful is skipped and endTransaction in
      // finally rolls the insert back before the exception propagates.
      this.__insertionAdapterOfUnitStateEntity_1.insert(unitState);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void updateUnitState(final long unitId, final UnitStateEntity unitState) {
    // The superclass body runs inside this transaction, so every write it makes commits together
    // or not at all; this method makes no suspending-transaction assertion.
    this.db.beginTransaction();
    try {
      super.updateUnitState(unitId, unitState);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void clearUnitState() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearUnitState.acquire();
    this.db.beginTransaction();
    try {
      // The number of deleted rows is discarded; clearing an empty table completes normally.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearUnitState.release(_stmt);
    }
  }

  @Override
  public void clearUnitState(final long id) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearUnitState_1.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction begins; an id with no rows deletes nothing and raises
    // no error.
    _stmt.bindLong(_argIndex, id);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfClearUnitState_1.release(_stmt);
    }
  }

  @Override
  public void updateIgnition(final long unitId, final boolean ignition) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateIgnition.acquire();
    int _argIndex = 1;
    // Same 1/0 encoding as the insert adapters, so getUnitState reads the value back as the same
    // Boolean.
    final int _tmp = ignition ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // When no row has this unit_id, the update changes nothing and does not create a row.
    _stmt.bindLong(_argIndex, unitId);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.__preparedStmtOfUpdateIgnition.release(_stmt);
    }
  }

  @Override
  public UnitStateEntity getUnitState(final long id) {
    final String _sql = "SELECT * FROM trips WHERE unit_id = ?";
    // Takes a pooled query with room for one argument; it is handed back by release in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    // The cursor is opened without a cancellation signal, so the query runs to completion once
    // started.
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter; a missing
      // column throws before any row is read.
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      final int _cursorIndexOfFromT = CursorUtil.getColumnIndexOrThrow(_cursor, "from_t");
      final int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
      final int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
      final int _cursorIndexOfToT = CursorUtil.getColumnIndexOrThrow(_cursor, "to_t");
      final int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
      final int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfCurrSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_speed");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfAvgSpeedWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed_with_metrics");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_with_metrics");
      final int _cursorIndexOfFuelLevelWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_level_with_metrics");
      final int _cursorIndexOfOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "odometer");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      final UnitStateEntity _result;
      // Only the first row is used: no match returns null, and any further matching rows are
      // ignored.
      if(_cursor.moveToFirst()) {
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final Long _tmpFrom_t;
        if (_cursor.isNull(_cursorIndexOfFromT)) {
          _tmpFrom_t = null;
        } else {
          _tmpFrom_t = _cursor.getLong(_cursorIndexOfFromT);
        }
        final Double _tmpFrom_x;
        if (_cursor.isNull(_cursorIndexOfFromX)) {
          _tmpFrom_x = null;
        } else {
          _tmpFrom_x = _cursor.getDouble(_cursorIndexOfFromX);
        }
        final Double _tmpFrom_y;
        if (_cursor.isNull(_cursorIndexOfFromY)) {
          _tmpFrom_y = null;
        } else {
          _tmpFrom_y = _cursor.getDouble(_cursorIndexOfFromY);
        }
        final Long _tmpTo_t;
        if (_cursor.isNull(_cursorIndexOfToT)) {
          _tmpTo_t = null;
        } else {
          _tmpTo_t = _cursor.getLong(_cursorIndexOfToT);
        }
        final Double _tmpTo_x;
        if (_cursor.isNull(_cursorIndexOfToX)) {
          _tmpTo_x = null;
        } else {
          _tmpTo_x = _cursor.getDouble(_cursorIndexOfToX);
        }
        final Double _tmpTo_y;
        if (_cursor.isNull(_cursorIndexOfToY)) {
          _tmpTo_y = null;
        } else {
          _tmpTo_y = _cursor.getDouble(_cursorIndexOfToY);
        }
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        final Boolean _tmpIgnition;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnition)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnition);
        }
        // Decodes ignition: 0 gives false, any other integer such as 1 or 2 gives true, and NULL
        // gives null.
        _tmpIgnition = _tmp == null ? null : _tmp != 0;
        final Integer _tmpMaxSpeed;
        if (_cursor.isNull(_cursorIndexOfMaxSpeed)) {
          _tmpMaxSpeed = null;
        } else {
          _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        }
        final Integer _tmpCurrSpeed;
        if (_cursor.isNull(_cursorIndexOfCurrSpeed)) {
          _tmpCurrSpeed = null;
        } else {
          _tmpCurrSpeed = _cursor.getInt(_cursorIndexOfCurrSpeed);
        }
        final Integer _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        }
        final String _tmpAvgSpeedWithMetrics;
        if (_cursor.isNull(_cursorIndexOfAvgSpeedWithMetrics)) {
          _tmpAvgSpeedWithMetrics = null;
        } else {
          _tmpAvgSpeedWithMetrics = _cursor.getString(_cursorIndexOfAvgSpeedWithMetrics);
        }
        final Integer _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        }
        final String _tmpDistanceWithMetrics;
        if (_cursor.isNull(_cursorIndexOfDistanceWithMetrics)) {
          _tmpDistanceWithMetrics = null;
        } else {
          _tmpDistanceWithMetrics = _cursor.getString(_cursorIndexOfDistanceWithMetrics);
        }
        final Map<Long, Double> _tmpFuelLevelWithMetrics;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFuelLevelWithMetrics)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFuelLevelWithMetrics);
        }
        // The converter is called even when the column is NULL, receiving null; the field gets
        // whatever the converter returns.
        _tmpFuelLevelWithMetrics = MapOfLongDoubleToStringConverter.convert(_tmp_1);
        final Integer _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getInt(_cursorIndexOfOdometer);
        }
        final Integer _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
        }
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        // Arguments follow the constructor's parameter order, which matches the column order used
        // by the insert adapters.
        _result = new UnitStateEntity(_tmpUnitId,_tmpFrom_t,_tmpFrom_x,_tmpFrom_y,_tmpTo_t,_tmpTo_x,_tmpTo_y,_tmpState,_tmpIgnition,_tmpMaxSpeed,_tmpCurrSpeed,_tmpAvgSpeed,_tmpAvgSpeedWithMetrics,_tmpDistance,_tmpDistanceWithMetrics,_tmpFuelLevelWithMetrics,_tmpOdometer,_tmpCourse,_tmpAltitude);
      } else {
        _result = null;
      }
      // The result is built before finally runs, so closing the cursor does not affect the
      // returned entity.
      return _result;
    } finally {
      // Cursor and query are freed on both normal return and exception; the query goes back to its
      // pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UnitStateEntity> getUnitStates() {
    final String _sql = "SELECT * FROM trips";
    // No placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      final int _cursorIndexOfFromT = CursorUtil.getColumnIndexOrThrow(_cursor, "from_t");
      final int _cursorIndexOfFromX = CursorUtil.getColumnIndexOrThrow(_cursor, "from_x");
      final int _cursorIndexOfFromY = CursorUtil.getColumnIndexOrThrow(_cursor, "from_y");
      final int _cursorIndexOfToT = CursorUtil.getColumnIndexOrThrow(_cursor, "to_t");
      final int _cursorIndexOfToX = CursorUtil.getColumnIndexOrThrow(_cursor, "to_x");
      final int _cursorIndexOfToY = CursorUtil.getColumnIndexOrThrow(_cursor, "to_y");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfIgnition = CursorUtil.getColumnIndexOrThrow(_cursor, "ignition");
      final int _cursorIndexOfMaxSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "max_speed");
      final int _cursorIndexOfCurrSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "curr_speed");
      final int _cursorIndexOfAvgSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed");
      final int _cursorIndexOfAvgSpeedWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "avg_speed_with_metrics");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "distance");
      final int _cursorIndexOfDistanceWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "distance_with_metrics");
      final int _cursorIndexOfFuelLevelWithMetrics = CursorUtil.getColumnIndexOrThrow(_cursor, "fuel_level_with_metrics");
      final int _cursorIndexOfOdometer = CursorUtil.getColumnIndexOrThrow(_cursor, "odometer");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfAltitude = CursorUtil.getColumnIndexOrThrow(_cursor, "altitude");
      // Capacity is preset to the row count. An empty table yields an empty list, never null.
      final List<UnitStateEntity> _result = new ArrayList<UnitStateEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once, in the
      // order the query returns them.
      while(_cursor.moveToNext()) {
        final UnitStateEntity _item;
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final Long _tmpFrom_t;
        if (_cursor.isNull(_cursorIndexOfFromT)) {
          _tmpFrom_t = null;
        } else {
          _tmpFrom_t = _cursor.getLong(_cursorIndexOfFromT);
        }
        final Double _tmpFrom_x;
        if (_cursor.isNull(_cursorIndexOfFromX)) {
          _tmpFrom_x = null;
        } else {
          _tmpFrom_x = _cursor.getDouble(_cursorIndexOfFromX);
        }
        final Double _tmpFrom_y;
        if (_cursor.isNull(_cursorIndexOfFromY)) {
          _tmpFrom_y = null;
        } else {
          _tmpFrom_y = _cursor.getDouble(_cursorIndexOfFromY);
        }
        final Long _tmpTo_t;
        if (_cursor.isNull(_cursorIndexOfToT)) {
          _tmpTo_t = null;
        } else {
          _tmpTo_t = _cursor.getLong(_cursorIndexOfToT);
        }
        final Double _tmpTo_x;
        if (_cursor.isNull(_cursorIndexOfToX)) {
          _tmpTo_x = null;
        } else {
          _tmpTo_x = _cursor.getDouble(_cursorIndexOfToX);
        }
        final Double _tmpTo_y;
        if (_cursor.isNull(_cursorIndexOfToY)) {
          _tmpTo_y = null;
        } else {
          _tmpTo_y = _cursor.getDouble(_cursorIndexOfToY);
        }
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        final Boolean _tmpIgnition;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIgnition)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIgnition);
        }
        // Same ignition decoding as getUnitState: 0 gives false, nonzero gives true, NULL gives
        // null.
        _tmpIgnition = _tmp == null ? null : _tmp != 0;
        final Integer _tmpMaxSpeed;
        if (_cursor.isNull(_cursorIndexOfMaxSpeed)) {
          _tmpMaxSpeed = null;
        } else {
          _tmpMaxSpeed = _cursor.getInt(_cursorIndexOfMaxSpeed);
        }
        final Integer _tmpCurrSpeed;
        if (_cursor.isNull(_cursorIndexOfCurrSpeed)) {
          _tmpCurrSpeed = null;
        } else {
          _tmpCurrSpeed = _cursor.getInt(_cursorIndexOfCurrSpeed);
        }
        final Integer _tmpAvgSpeed;
        if (_cursor.isNull(_cursorIndexOfAvgSpeed)) {
          _tmpAvgSpeed = null;
        } else {
          _tmpAvgSpeed = _cursor.getInt(_cursorIndexOfAvgSpeed);
        }
        final String _tmpAvgSpeedWithMetrics;
        if (_cursor.isNull(_cursorIndexOfAvgSpeedWithMetrics)) {
          _tmpAvgSpeedWithMetrics = null;
        } else {
          _tmpAvgSpeedWithMetrics = _cursor.getString(_cursorIndexOfAvgSpeedWithMetrics);
        }
        final Integer _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
        }
        final String _tmpDistanceWithMetrics;
        if (_cursor.isNull(_cursorIndexOfDistanceWithMetrics)) {
          _tmpDistanceWithMetrics = null;
        } else {
          _tmpDistanceWithMetrics = _cursor.getString(_cursorIndexOfDistanceWithMetrics);
        }
        final Map<Long, Double> _tmpFuelLevelWithMetrics;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfFuelLevelWithMetrics)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfFuelLevelWithMetrics);
        }
        _tmpFuelLevelWithMetrics = MapOfLongDoubleToStringConverter.convert(_tmp_1);
        final Integer _tmpOdometer;
        if (_cursor.isNull(_cursorIndexOfOdometer)) {
          _tmpOdometer = null;
        } else {
          _tmpOdometer = _cursor.getInt(_cursorIndexOfOdometer);
        }
        final Integer _tmpCourse;
        if (_cursor.isNull(_cursorIndexOfCourse)) {
          _tmpCourse = null;
        } else {
          _tmpCourse = _cursor.getInt(_cursorIndexOfCourse);
        }
        final Integer _tmpAltitude;
        if (_cursor.isNull(_cursorIndexOfAltitude)) {
          _tmpAltitude = null;
        } else {
          _tmpAltitude = _cursor.getInt(_cursorIndexOfAltitude);
        }
        _item = new UnitStateEntity(_tmpUnitId,_tmpFrom_t,_tmpFrom_x,_tmpFrom_y,_tmpTo_t,_tmpTo_x,_tmpTo_y,_tmpState,_tmpIgnition,_tmpMaxSpeed,_tmpCurrSpeed,_tmpAvgSpeed,_tmpAvgSpeedWithMetrics,_tmpDistance,_tmpDistanceWithMetrics,_tmpFuelLevelWithMetrics,_tmpOdometer,_tmpCourse,_tmpAltitude);
        // Every row produces a new entity; the list is never filtered or deduplicated by unit_id.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteUnitStates(final List<Long> listUnitsNotInSession) {
    this.db.assertNotSuspendingTransaction();
    // Builds an IN clause with one placeholder per list element. For example, [5, 7, 9] gives
    // "DELETE FROM trips WHERE unit_id IN (?,?,?)" with 5, 7 and 9 bound to positions 1 to 3. An
    // empty list gives "IN ()" with nothing bound.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM trips WHERE unit_id IN (");
    final int _inputSize = listUnitsNotInSession.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on every call, because the placeholder count depends on the list size, so no
    // shared statement can be reused.
    final SupportSQLiteStatement _stmt = this.db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : listUnitsNotInSession) {
      // A null element is bound as NULL; in SQL, unit_id IN (NULL) never evaluates to true, so
      // that element deletes no rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Placeholders are numbered from 1, so the index advances once per element to stay aligned
      // with the list order.
      _argIndex++;
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  /**
   * Returns an empty list because the fuel-map converter is called statically in the methods above
   * rather than supplied as a required converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
