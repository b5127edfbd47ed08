/*
 * Implements UserMessagesDao on the userMessages table through Room: a batch insert, three write
 * statements keyed by user and message ids, and two reads that turn rows back into
 * UserMessagesEntity objects. The write statements are built once in the constructor and shared.
 * Each write call acquires one, binds its arguments in the order of the SQL placeholders, runs it
 * inside its own transaction and releases it afterwards. Reads bind the user id into a pooled
 * RoomSQLiteQuery and copy each row's columns into a new entity. The cursor is closed and the
 * query released in a finally block, even when mapping throws.
 */
package com.jalberix.wialon.local.usermessages;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserMessagesDao_Impl extends UserMessagesDao {
  // Database that every statement is compiled against and every transaction runs on.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserMessagesEntity> __insertionAdapterOfUserMessagesEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageRead;

  private final SharedSQLiteStatement __preparedStmtOfRemoveMessage;

  private final SharedSQLiteStatement __preparedStmtOfRemoveAllMessages;

  public UserMessagesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the eight placeholders of createQuery by position, so the column list in the SQL
    // and the bind calls below must stay in the same order.
    this.__insertionAdapterOfUserMessagesEntity = new EntityInsertionAdapter<UserMessagesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement. nullif turns an id of 0 into
        // NULL: an entity with id 0 binds NULL, while one with id 5 binds 5; for an integer
        // primary key, NULL lets SQLite assign the key.
        return "INSERT OR ABORT INTO `userMessages` (`userId`,`messageId`,`t`,`h`,`s`,`body`,`isRead`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMessagesEntity value) {
        // Nullable boxed fields are bound as SQL NULL; passing a null Long to bindLong would throw
        // on unboxing.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getUserId());
        }
        if (value.getMessageId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMessageId());
        }
        if (value.getT() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getT());
        }
        if (value.getH() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getH());
        }
        if (value.getS() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getS());
        }
        if (value.getBody() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBody());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0; the read methods treat
        // any non-zero value as true.
        _tmp = value.isRead() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // id is bound without a null check; the value 0 is handled by nullif in the SQL.
        stmt.bindLong(8, value.getId());
      }
    };
    // Each of the three shared statements is compiled once and reused through acquire and release;
    // its placeholders are bound by position in the method that uses it.
    this.__preparedStmtOfUpdateMessageRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userMessages SET isRead=? WHERE (messageId = ? AND userId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE (messageId = ? AND userId=?)";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllMessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userMessages WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertMessages(final List<UserMessagesEntity> userMessages) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // All rows go in one transaction. If any insert fails, setTransactionSuccessful is skipped and
    // endTransaction rolls back the whole batch, so a list is stored entirely or not at all.
    try {
      __insertionAdapterOfUserMessagesEntity.insert(userMessages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageRead(final long userId, final boolean isRead, final int messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageRead.acquire();
    // Placeholders are bound in SQL order (isRead, messageId, userId), not in this method's
    // parameter order; swapping them would update the wrong rows or none.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, userId);
    // Only rows matching both messageId and userId change; no match changes nothing and raises no
    // error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement for the next call even when the update
      // throws.
      __preparedStmtOfUpdateMessageRead.release(_stmt);
    }
  }

  @Override
  public void removeMessage(final long userId, final int messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveMessage.acquire();
    // messageId goes to the first placeholder and userId to the second, following the WHERE
    // clause.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveMessage.release(_stmt);
    }
  }

  @Override
  public void removeAllMessages(final long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllMessages.acquire();
    int _argIndex = 1;
    // Deletes every message of the user; a user with no rows leaves the table unchanged.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllMessages.release(_stmt);
    }
  }

  @Override
  public List<UserMessagesEntity> getUserMessages(final long userId) {
    // Ordered by column t, largest first; in SQLite, rows with NULL t sort last under DESC.
    final String _sql = "SELECT * FROM userMessages WHERE userId=? ORDER BY t DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once before the loop, so the mapping does not depend on the
      // column order of SELECT *; a missing column throws.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "h");
      final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized from the row count; no matching rows give an empty list, not null.
      final List<UserMessagesEntity> _result = new ArrayList<UserMessagesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserMessagesEntity _item;
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final Long _tmpT;
        if (_cursor.isNull(_cursorIndexOfT)) {
          _tmpT = null;
        } else {
          _tmpT = _cursor.getLong(_cursorIndexOfT);
        }
        final String _tmpH;
        if (_cursor.isNull(_cursorIndexOfH)) {
          _tmpH = null;
        } else {
          _tmpH = _cursor.getString(_cursorIndexOfH);
        }
        final String _tmpS;
        if (_cursor.isNull(_cursorIndexOfS)) {
          _tmpS = null;
        } else {
          _tmpS = _cursor.getString(_cursorIndexOfS);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        // The constructor takes every column except id, so id is set afterwards.
        _item = new UserMessagesEntity(_tmpUserId,_tmpMessageId,_tmpT,_tmpH,_tmpS,_tmpBody,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally leaves neither open when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserMessagesEntity getLasAddedMessage(final long userId) {
    // Picks the user's row with the largest id; LIMIT 1 returns at most one row.
    final String _sql = "SELECT * FROM userMessages WHERE userId=? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfT = CursorUtil.getColumnIndexOrThrow(_cursor, "t");
      final int _cursorIndexOfH = CursorUtil.getColumnIndexOrThrow(_cursor, "h");
      final int _cursorIndexOfS = CursorUtil.getColumnIndexOrThrow(_cursor, "s");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final UserMessagesEntity _result;
      // When the user has no rows the method returns null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        final Integer _tmpMessageId;
        if (_cursor.isNull(_cursorIndexOfMessageId)) {
          _tmpMessageId = null;
        } else {
          _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        }
        final Long _tmpT;
        if (_cursor.isNull(_cursorIndexOfT)) {
          _tmpT = null;
        } else {
          _tmpT = _cursor.getLong(_cursorIndexOfT);
        }
        final String _tmpH;
        if (_cursor.isNull(_cursorIndexOfH)) {
          _tmpH = null;
        } else {
          _tmpH = _cursor.getString(_cursorIndexOfH);
        }
        final String _tmpS;
        if (_cursor.isNull(_cursorIndexOfS)) {
          _tmpS = null;
        } else {
          _tmpS = _cursor.getString(_cursorIndexOfS);
        }
        final String _tmpBody;
        if (_cursor.isNull(_cursorIndexOfBody)) {
          _tmpBody = null;
        } else {
          _tmpBody = _cursor.getString(_cursorIndexOfBody);
        }
        final boolean _tmpIsRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp != 0;
        _result = new UserMessagesEntity(_tmpUserId,_tmpMessageId,_tmpT,_tmpH,_tmpS,_tmpBody,_tmpIsRead);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, since every column maps to a long, int, string or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
