/*
 * Stores and queries notification messages in SQLite through Room. Every query and update filters
 * on both a user id and a server hash, so messages from different accounts or servers never mix.
 * Messages enter through the insertion adapter and are read back in one of two orders: newest
 * first, in pages or all at once, or oldest first when only unread ones are wanted. Reading and
 * removing only set flags. limitNotificationsRows is the only call that deletes, trimming one user
 * and server to its newest rows. All methods block the calling thread, and each write runs in its
 * own transaction, so a failure undoes only that call.
 */
package com.jalberix.wialon.local.notifications;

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

/**
 * Every read maps rows the same way. Column indexes are looked up by name once, then each row is
 * copied into a new entity. The id is set afterwards because the constructor takes every column
 * except messageId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationMessageDao_Impl extends NotificationMessageDao {
  // The database every statement runs against. It also owns the transactions that each write opens
  // and closes around its statement.
  private final RoomDatabase __db;

  // Holds the compiled INSERT and binds one entity per execution; both insertMessage and
  // insertMessages go through it.
  private final EntityInsertionAdapter<NotificationMessageEntity> __insertionAdapterOfNotificationMessageEntity;

  // Each shared statement below hands out its cached compiled statement when it is free, and a
  // fresh one when it is not. Callers must release it in a finally block, or it stays marked as in
  // use.
  private final SharedSQLiteStatement __preparedStmtOfLimitNotificationsRows;

  private final SharedSQLiteStatement __preparedStmtOfMarkSelectedMessagesAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllMessagesAsRead;

  private final SharedSQLiteStatement __preparedStmtOfMarkNotificationAsRemoved;

  private final SharedSQLiteStatement __preparedStmtOfMarkNotificationAsRemovedByName;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllNotificationAsRemoved;

  public NotificationMessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationMessageEntity = new EntityInsertionAdapter<NotificationMessageEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so the database assigns a new key for entities
        // that have not been saved. Any other id is inserted as given. With OR ABORT, a key that
        // already exists fails the statement instead of replacing the row.
        return "INSERT OR ABORT INTO `notificationMessages` (`userId`,`unitId`,`text`,`notificationName`,`time`,`formattedTime`,`latitude`,`longitude`,`serverHash`,`isRead`,`isRemoved`,`messageId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final NotificationMessageEntity value) {
        // Placeholders are bound by position in the column order of the INSERT, so reordering the
        // column list without reordering these binds would put values into the wrong columns.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getUnitId());
        // Nullable text columns bind NULL explicitly rather than passing null to bindString.
        if (value.getText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getText());
        }
        if (value.getNotificationName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotificationName());
        }
        // time and serverHash are primitives, so they are always bound as numbers and are never
        // NULL.
        stmt.bindLong(5, value.getTime());
        if (value.getFormattedTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFormattedTime());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getLongitude());
        }
        stmt.bindLong(9, value.getServerHash());
        // SQLite has no boolean type, so isRead is stored as 1 or 0 and read back as any nonzero
        // value meaning true.
        final int _tmpIsRead = value.isRead() ? 1 : 0;
        stmt.bindLong(10, _tmpIsRead);
        // isRemoved has three states: true is stored as 1, false as 0, and null stays NULL. The
        // read queries keep those three states apart.
        final Integer _tmpIsRemoved = value.isRemoved() == null ? null : (value.isRemoved() ? 1 : 0);
        if (_tmpIsRemoved == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmpIsRemoved);
        }
        // Binding the id last matches the messageId column, which the INSERT wraps in nullif, so
        // an id of 0 becomes a new key.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfLimitNotificationsRows = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The numbered placeholders ?1 and ?2 are each used twice, so one userId and serverHash
        // filter both the outer delete and the inner pick. The inner query keeps the newest ?3
        // rows by time, and every other row of that user and server is deleted. For example, with
        // 120 rows and rowsCount 100, the 20 oldest go. When several rows share the boundary time,
        // SQLite decides which of them stay.
        final String _query = "DELETE FROM notificationMessages where userId = ?1 and serverHash = ?2 and messageId not in (SELECT messageId FROM notificationMessages WHERE userId = ?1 and serverHash = ?2 ORDER BY time DESC LIMIT ?3)";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSelectedMessagesAsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A null notificationName never equals anything in SQL, so marking with a null name
        // updates no rows.
        final String _query = "UPDATE notificationMessages SET isRead = 1 where userId = ? and notificationName = ? and serverHash = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllMessagesAsRead = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE notificationMessages SET isRead = 1 where userId = ? and serverHash = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfMarkNotificationAsRemoved = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A single message is identified by its time and unitId within the user and server. Every
        // row that matches all four values is flagged, not only the first.
        final String _query = "UPDATE notificationMessages SET isRemoved = 1 where userId = ? and time = ?  and unitId = ? and serverHash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkNotificationAsRemovedByName = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE notificationMessages SET isRemoved = 1 where userId = ? and notificationName = ? and serverHash = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllNotificationAsRemoved = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE notificationMessages SET isRemoved = 1 where userId = ? and serverHash = ?";
        return _query;
      }
    };
  }

  // Returns the row id the database assigned or kept. If the insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
  @Override
  public long insertMessage(final NotificationMessageEntity messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnId(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All inserts share one transaction, so one failing message rolls back the whole list. The ids
  // come back in input order, and an empty list yields an empty result.
  @Override
  public List<Long> insertMessages(final List<NotificationMessageEntity> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfNotificationMessageEntity.insertAndReturnIdsList(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<NotificationMessageEntity> getMessages(final long userId, final int serverHash, final int offset, final int limit) {
    // In SQLite's LIMIT a, b form, the first value is the offset and the second is the count. For
    // example, offset 20 and limit 10 return the 21st to the 30th newest messages. Read and
    // removed messages are included.
    final String _sql = "SELECT * from notificationMessages WHERE userId = ? and serverHash = ? ORDER BY time DESC LIMIT ?, ?";
    // The query object is taken from a shared pool sized for four arguments, and is returned to
    // the pool by release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    int _argIndex3 = 3;
    _statement.bindLong(_argIndex3, offset);
    int _argIndex4 = 4;
    _statement.bindLong(_argIndex4, limit);
    // Blocking queries may not run inside a transaction started by a suspending call on this
    // database. Room checks that here before touching the cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails right away if the table lacks a column, instead of reading the
      // wrong index later in the loop.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      // The list is pre-sized to the cursor's row count, so adding rows in time order never grows
      // it.
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNotificationName;
        if (_cursor.isNull(_cursorIndexOfNotificationName)) {
          _tmpNotificationName = null;
        } else {
          _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
          _tmpFormattedTime = null;
        } else {
          _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        // isRead is read without a null check because it is always bound as 1 or 0 on insert.
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        final Boolean _tmpIsRemoved;
        // A NULL isRemoved is kept as null rather than being turned into false, so callers can
        // tell "never set" apart from "not removed".
        if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
          _tmpIsRemoved = null;
        } else {
          _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final NotificationMessageEntity _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
        // The id is set after construction because the constructor leaves it out; without this,
        // every entity would carry its default id instead of its row key.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so neither is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getMessages(final long userId, final String notificationName, final int serverHash, final int offset, final int limit) {
    // Same paging as the user-wide overload, narrowed to one notification name. A null name
    // matches no rows and yields an empty list.
    final String _sql = "SELECT * from notificationMessages WHERE userId = ? and notificationName = ? and serverHash = ? ORDER BY time DESC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    if (notificationName == null) {
      _statement.bindNull(_argIndex2);
    } else {
      _statement.bindString(_argIndex2, notificationName);
    }
    int _argIndex3 = 3;
    _statement.bindLong(_argIndex3, serverHash);
    int _argIndex4 = 4;
    // offset and limit are bound after the filters because their placeholders come last in the
    // SQL.
    _statement.bindLong(_argIndex4, offset);
    int _argIndex5 = 5;
    _statement.bindLong(_argIndex5, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNotificationName;
        if (_cursor.isNull(_cursorIndexOfNotificationName)) {
          _tmpNotificationName = null;
        } else {
          _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
          _tmpFormattedTime = null;
        } else {
          _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        final Boolean _tmpIsRemoved;
        if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
          _tmpIsRemoved = null;
        } else {
          _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final NotificationMessageEntity _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getAllMessages(final long userId, final int serverHash) {
    // Returns every message of the user and server, newest first, with no paging, and including
    // read and removed ones.
    final String _sql = "SELECT * from notificationMessages WHERE userId = ? and serverHash = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNotificationName;
        if (_cursor.isNull(_cursorIndexOfNotificationName)) {
          _tmpNotificationName = null;
        } else {
          _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
          _tmpFormattedTime = null;
        } else {
          _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        final Boolean _tmpIsRemoved;
        if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
          _tmpIsRemoved = null;
        } else {
          _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final NotificationMessageEntity _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Trims the user's messages on one server to the newest rowsCount rows; the query explains which
  // rows go. A rowsCount of 0 deletes them all. A negative rowsCount means no limit in SQLite, so
  // nothing is deleted.
  @Override
  public void limitNotificationsRows(final long userId, final int serverHash, final int rowsCount) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLimitNotificationsRows.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, serverHash);
    int _argIndex3 = 3;
    // The three values fill ?1, ?2 and ?3, and the first two are reused inside the subquery
    // without being bound a second time.
    _stmt.bindLong(_argIndex3, rowsCount);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is returned by executeUpdateDelete but is not passed on to the
        // caller.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The shared statement is released even if the transaction throws, so the next caller can
      // reuse the compiled DELETE.
      __preparedStmtOfLimitNotificationsRows.release(_stmt);
    }
  }

  @Override
  public List<NotificationMessageEntity> getUnreadMessages(final long userId, final int serverHash) {
    // Unread messages come oldest first, the reverse of the other reads. Removed messages are not
    // filtered out.
    final String _sql = "SELECT * from notificationMessages WHERE isRead = 0 and userId = ? and serverHash = ? ORDER BY time ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNotificationName;
        if (_cursor.isNull(_cursorIndexOfNotificationName)) {
          _tmpNotificationName = null;
        } else {
          _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
          _tmpFormattedTime = null;
        } else {
          _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        final Boolean _tmpIsRemoved;
        if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
          _tmpIsRemoved = null;
        } else {
          _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final NotificationMessageEntity _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageEntity> getUnreadMessages(final long userId, final int serverHash, final int limit) {
    // Returns at most limit unread messages, taking the oldest first. For example, with 8 unread
    // and a limit of 5, the 5 earliest by time come back. A negative limit means no limit in
    // SQLite.
    final String _sql = "SELECT * from notificationMessages WHERE isRead = 0 and userId = ? and serverHash = ? ORDER BY time ASC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    int _argIndex3 = 3;
    _statement.bindLong(_argIndex3, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitId");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfNotificationName = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationName");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFormattedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "formattedTime");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfServerHash = CursorUtil.getColumnIndexOrThrow(_cursor, "serverHash");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfIsRemoved = CursorUtil.getColumnIndexOrThrow(_cursor, "isRemoved");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final List<NotificationMessageEntity> _result = new ArrayList<NotificationMessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpUnitId;
        _tmpUnitId = _cursor.getLong(_cursorIndexOfUnitId);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpNotificationName;
        if (_cursor.isNull(_cursorIndexOfNotificationName)) {
          _tmpNotificationName = null;
        } else {
          _tmpNotificationName = _cursor.getString(_cursorIndexOfNotificationName);
        }
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpFormattedTime;
        if (_cursor.isNull(_cursorIndexOfFormattedTime)) {
          _tmpFormattedTime = null;
        } else {
          _tmpFormattedTime = _cursor.getString(_cursorIndexOfFormattedTime);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final int _tmpServerHash;
        _tmpServerHash = _cursor.getInt(_cursorIndexOfServerHash);
        final boolean _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead) != 0;
        final Boolean _tmpIsRemoved;
        if (_cursor.isNull(_cursorIndexOfIsRemoved)) {
          _tmpIsRemoved = null;
        } else {
          _tmpIsRemoved = _cursor.getInt(_cursorIndexOfIsRemoved) != 0;
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final NotificationMessageEntity _item = new NotificationMessageEntity(_tmpUserId,_tmpUnitId,_tmpText,_tmpNotificationName,_tmpTime,_tmpFormattedTime,_tmpLatitude,_tmpLongitude,_tmpServerHash,_tmpIsRead,_tmpIsRemoved);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUnreadMessageNames(final long userId, final int serverHash) {
    // Each name appears once, however many unread messages it has. A NULL name can appear as a
    // null entry, and no order is requested.
    final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE isRead = 0 and userId = ? and serverHash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // The query selects one column, so index 0 is read directly without a name lookup.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markSelectedMessagesAsRead(final long userId, final String notificationName, final int serverHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSelectedMessagesAsRead.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    if (notificationName == null) {
      _stmt.bindNull(_argIndex2);
    } else {
      _stmt.bindString(_argIndex2, notificationName);
    }
    int _argIndex3 = 3;
    _stmt.bindLong(_argIndex3, serverHash);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkSelectedMessagesAsRead.release(_stmt);
    }
  }

  @Override
  public void markAllMessagesAsRead(final long userId, final int serverHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllMessagesAsRead.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, serverHash);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAllMessagesAsRead.release(_stmt);
    }
  }

  @Override
  public void markNotificationAsRemoved(final long time, final long unitId, final long userId, final int serverHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNotificationAsRemoved.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, time);
    int _argIndex3 = 3;
    _stmt.bindLong(_argIndex3, unitId);
    int _argIndex4 = 4;
    _stmt.bindLong(_argIndex4, serverHash);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkNotificationAsRemoved.release(_stmt);
    }
  }

  @Override
  public void markNotificationAsRemovedByName(final String notificationName, final long userId, final int serverHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNotificationAsRemovedByName.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    if (notificationName == null) {
      _stmt.bindNull(_argIndex2);
    } else {
      _stmt.bindString(_argIndex2, notificationName);
    }
    int _argIndex3 = 3;
    _stmt.bindLong(_argIndex3, serverHash);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkNotificationAsRemovedByName.release(_stmt);
    }
  }

  @Override
  public void markAllNotificationAsRemoved(final long userId, final int serverHash) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllNotificationAsRemoved.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, serverHash);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkAllNotificationAsRemoved.release(_stmt);
    }
  }

  @Override
  public List<String> getNotificationsName(final long userId, final int serverHash) {
    // isRemoved = 0 matches only rows explicitly stored as not removed. A NULL isRemoved does not
    // equal 0 in SQL, so names whose messages all have NULL there are left out.
    final String _sql = "SELECT DISTINCT notificationName FROM notificationMessages WHERE isRemoved = 0 AND userId = ? AND serverHash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, userId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, serverHash);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Names come back in whatever order SQLite yields them. A NULL name becomes a null entry.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
