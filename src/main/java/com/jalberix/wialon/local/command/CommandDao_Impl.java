/*
 * Implements the command DAO over a Room database, keeping command rows in the commands table,
 * each tied to a unit through unit_id. Writes run inside a database transaction so a batch either
 * commits whole or is rolled back. Inserts go through an insertion adapter that upserts rows,
 * reads map each cursor row back to a CommandEntity, and deletes clear one unit or a list of
 * units. updateCommands wraps the base-class logic in a single transaction, so the steps it takes
 * succeed or fail together.
 */
package com.jalberix.wialon.local.command;

import android.database.Cursor;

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

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommandDao_Impl extends CommandDao {
  // Database handle shared by every method for compiling statements, running queries and opening
  // transactions.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CommandEntity> __insertionAdapterOfCommandEntity;

  private final SharedSQLiteStatement __preparedStmtOfClearCommands;

  public CommandDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommandEntity = new EntityInsertionAdapter<CommandEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL by nullif, so SQLite assigns a new rowid; any nonzero id is
        // stored as given and a clash replaces the existing row.
        return "INSERT OR REPLACE INTO `commands` (`name`,`command_type`,`params`,`access_level`,`connection_type`,`id`,`unit_id`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      // Bind positions follow the column order in createQuery. The four text fields bind NULL when
      // absent; access level, id and unit id are always bound as longs.
      @Override
      public void bind(SupportSQLiteStatement stmt, CommandEntity value) {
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
        stmt.bindLong(4, value.getAccessLevel());
        if (value.getConnectionType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getConnectionType());
        }
        // Because of nullif, an entity with id 0 gets a new rowid. An entity with id 5 overwrites
        // any existing row 5, replacing its unit and fields.
        stmt.bindLong(6, value.getId());
        stmt.bindLong(7, value.getUnitId());
      }
    };
    // One compiled statement is reused across calls. Each caller must acquire it and then release
    // it, or later calls cannot reuse it.
    this.__preparedStmtOfClearCommands = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM commands WHERE unit_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertCommands(final List<CommandEntity> commands) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities share one transaction. If any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list.
      __insertionAdapterOfCommandEntity.insert(commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCommands(final long unitId, final List<CommandEntity> commands) {
    // Any other DAO method the base implementation calls begins a transaction nested inside this
    // one, so its changes commit only when this outer transaction succeeds.
    __db.beginTransaction();
    try {
      super.updateCommands(unitId, commands);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearCommands(final long unitId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearCommands.acquire();
    int _argIndex = 1;
    // The unit id is bound before the transaction opens. The statement is released in the finally
    // block, so it returns for reuse even if the delete throws.
    _stmt.bindLong(_argIndex, unitId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearCommands.release(_stmt);
    }
  }

  @Override
  public List<CommandEntity> getCommands(final long unitId) {
    final String _sql = "SELECT * FROM commands WHERE unit_id = ?";
    // Takes a pooled query object sized for one argument; the finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, unitId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws instead of reading the wrong field.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCommandType = CursorUtil.getColumnIndexOrThrow(_cursor, "command_type");
      final int _cursorIndexOfParams = CursorUtil.getColumnIndexOrThrow(_cursor, "params");
      final int _cursorIndexOfAccessLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "access_level");
      final int _cursorIndexOfConnectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_type");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      // A unit with no rows yields an empty list, never null.
      final List<CommandEntity> _result = new ArrayList<CommandEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommandEntity _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpCommandType;
        if (_cursor.isNull(_cursorIndexOfCommandType)) {
          _tmpCommandType = null;
        } else {
          _tmpCommandType = _cursor.getString(_cursorIndexOfCommandType);
        }
        final String _tmpParams;
        if (_cursor.isNull(_cursorIndexOfParams)) {
          _tmpParams = null;
        } else {
          _tmpParams = _cursor.getString(_cursorIndexOfParams);
        }
        final long _tmpAccessLevel;
        _tmpAccessLevel = _cursor.getLong(_cursorIndexOfAccessLevel);
        final String _tmpConnectionType;
        if (_cursor.isNull(_cursorIndexOfConnectionType)) {
          _tmpConnectionType = null;
        } else {
          _tmpConnectionType = _cursor.getString(_cursorIndexOfConnectionType);
        }
        // The constructor takes only the five data fields; id and unit id are set afterwards from
        // their own columns.
        _item = new CommandEntity(_tmpName,_tmpCommandType,_tmpParams,_tmpAccessLevel,_tmpConnectionType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteCommands(final List<Long> unitIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM commands WHERE unit_id IN (");
    final int _inputSize = unitIds.size();
    // One placeholder is added per list element, so ids [3, 7] produce "IN (?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled on each call because the placeholder count changes with the list
    // size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : unitIds) {
      // A null element binds NULL, and unit_id IN (NULL) is never true, so null entries delete no
      // rows.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed; every column maps to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
