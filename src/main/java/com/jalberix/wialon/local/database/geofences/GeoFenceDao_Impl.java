/*
 * Stores geofences, geofence groups and geofence details in three SQLite tables through Room, and
 * maps each row to and from an entity object. Each read borrows a pooled RoomSQLiteQuery and binds
 * its arguments. It then finds every column index by name and walks the cursor to build entities,
 * setting the id after the constructor runs. Each write runs one prepared statement or insertion
 * adapter inside its own transaction, reusing objects built once in the constructor on the shared
 * RoomDatabase. The groups table keeps its member id list as a single string, converted both ways
 * by IdsListToStringConverter.
 */
package com.jalberix.wialon.local.database.geofences;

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
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GeoFenceDao_Impl extends GeoFenceDao {
  // Database handle shared by every statement and adapter below. Each public method first asserts
  // on it, then queries it or opens a transaction on it.
  private final RoomDatabase __db;

  // SharedSQLiteStatement compiles its query once and hands the cached statement back from acquire
  // while no one else holds it. Every acquire must therefore be paired with release, or the cache
  // stays locked and later calls compile fresh statements.
  private final SharedSQLiteStatement __preparedStmtOfClearGeoFences;

  private final SharedSQLiteStatement __preparedStmtOfRemoveGeoFence;

  // Deletes one group row, matched by both its group id and its resource id.
  private final SharedSQLiteStatement __preparedStmtOfRemoveGeoFencesGroup;

  private final SharedSQLiteStatement __preparedStmtOfClearGeoFencesGroup;

  private final SharedSQLiteStatement __preparedStmtOfClearGeoFencesDetails;

  // These adapters write with INSERT OR REPLACE, so a row that clashes on a unique or primary key
  // replaces the stored row instead of failing the insert.
  private final EntityInsertionAdapter<GeoFenceEntity> __insertionAdapterOfGeoFenceEntity;

  private final EntityInsertionAdapter<GeoFencesGroupEntity> __insertionAdapterOfGeoFencesGroupEntity;

  private final EntityInsertionAdapter<GeoFenceDetailsEntity> __insertionAdapterOfGeoFenceDetailsEntity;

  public GeoFenceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The delete has no WHERE clause, so it empties the geofences table and leaves the groups and
    // details tables untouched.
    this.__preparedStmtOfClearGeoFences = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from geofences";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveGeoFence = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A geofence is matched on the pair of geofence id and resource id. Argument 1 is
        // geofenceId and argument 2 is resourceId, the same order as removeGeoFence's parameters.
        final String _query = "delete from geofences where geofenceId = ? and resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveGeoFencesGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same pairing as the geofence delete: the group id is bound first and the resource id
        // second.
        final String _query = "delete from geofences_groups where geoFencesGroupId = ? and resourceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearGeoFencesGroup = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from geofences_groups";
        return _query;
      }
    };
    // Clears only the details table; geofence rows whose hasDetails is 1 keep that flag after this
    // runs.
    this.__preparedStmtOfClearGeoFencesDetails = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "delete from geofences_details";
        return _query;
      }
    };
    this.__insertionAdapterOfGeoFenceEntity = new EntityInsertionAdapter<GeoFenceEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so the database assigns a fresh key for an entity
        // never saved. For example, id 0 becomes NULL and gets a new key, while id 42 is written
        // as 42 and, with OR REPLACE, overwrites row 42.
        return "INSERT OR REPLACE INTO `geofences` (`resourceId`,`geofenceId`,`name`,`icon`,`description`,`type`,`minX`,`minY`,`maxX`,`maxY`,`centerX`,`centerY`,`hasDetails`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFenceEntity value) {
        stmt.bindLong(1, value.getResourceId());
        stmt.bindLong(2, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIcon() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIcon());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        if (value.getType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getType());
        }
        if (value.getMinX() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.getMinX());
        }
        if (value.getMinY() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getMinY());
        }
        if (value.getMaxX() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMaxX());
        }
        if (value.getMaxY() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getMaxY());
        }
        if (value.getCenterX() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.getCenterX());
        }
        if (value.getCenterY() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.getCenterY());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers treat any
        // nonzero value as true.
        final int _tmpHasDetails = value.getHasDetails() ? 1 : 0;
        stmt.bindLong(13, _tmpHasDetails);
        // The id goes last because it fills the nullif(?, 0) slot at the end of the VALUES list.
        stmt.bindLong(14, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFencesGroupEntity = new EntityInsertionAdapter<GeoFencesGroupEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Group rows hold their member geofence ids in one text column, geoFences. As with
        // geofences, an id of 0 becomes NULL and gets a new key.
        return "INSERT OR REPLACE INTO `geofences_groups` (`geoFencesGroupId`,`resourceId`,`name`,`description`,`geoFences`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFencesGroupEntity value) {
        stmt.bindLong(1, value.getGeoFencesGroupId());
        stmt.bindLong(2, value.getResourceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        // A null list stays null and is bound as SQL NULL, so the converter is never called with
        // null. Any non-null list, even an empty one, goes through the converter.
        final String _tmpGeofences;
        if (value.getGeoFences() == null) {
          _tmpGeofences = null;
        } else {
          _tmpGeofences = com.jalberix.wialon.local.database.converter.IdsListToStringConverter.convert(value.getGeoFences());
        }
        if (_tmpGeofences == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpGeofences);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__insertionAdapterOfGeoFenceDetailsEntity = new EntityInsertionAdapter<GeoFenceDetailsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The details table is keyed the same way, with an id of 0 mapped to NULL. It holds
        // optional map display data per geofence: color, area, zoom range and perimeter.
        return "INSERT OR REPLACE INTO `geofences_details` (`resourceId`,`geofenceId`,`name`,`color`,`area`,`minVisibleZoom`,`maxVisibleZoom`,`perimeter`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt, final GeoFenceDetailsEntity value) {
        stmt.bindLong(1, value.getResourceId());
        stmt.bindLong(2, value.getGeofenceId());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Color and both zoom bounds are Integers bound as longs. Area and perimeter are Doubles;
        // all five bind NULL when absent.
        if (value.getColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getColor());
        }
        if (value.getArea() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getArea());
        }
        if (value.getMinVisibleZoom() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMinVisibleZoom());
        }
        if (value.getMaxVisibleZoom() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMaxVisibleZoom());
        }
        if (value.getPerimeter() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getPerimeter());
        }
        // Position 9 is the nullif slot, so an unsaved details entity with id 0 gets a new key.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public List<GeoFenceEntity> getGeoFences() {
    // The query has no ORDER BY, so callers must not rely on the order of the returned list.
    final String _sql = "select * from geofences";
    // The query is taken from a pool with zero arguments and goes back through release in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if the caller is inside a suspending transaction, because this method runs a blocking
    // query on the calling thread.
    __db.assertNotSuspendingTransaction();
    // false asks for the plain cursor rather than a copy read fully into memory, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the loop. getColumnIndexOrThrow fails
      // at once if the table lacks a column the entity expects, so a schema change surfaces here
      // and not as a wrong read.
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "minX");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "minY");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "maxX");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "maxY");
      final int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      final int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The list is presized to the row count; an empty table returns an empty list, never null.
      final List<GeoFenceEntity> _result = new ArrayList<GeoFenceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpType;
        // Numeric nullable columns are checked with isNull first. Reading a NULL directly would
        // give 0, which could not be told apart from a stored 0.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpMinX;
        if (_cursor.isNull(_cursorIndexOfMinX)) {
          _tmpMinX = null;
        } else {
          _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        }
        final Double _tmpMinY;
        if (_cursor.isNull(_cursorIndexOfMinY)) {
          _tmpMinY = null;
        } else {
          _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        }
        final Double _tmpMaxX;
        if (_cursor.isNull(_cursorIndexOfMaxX)) {
          _tmpMaxX = null;
        } else {
          _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        }
        final Double _tmpMaxY;
        if (_cursor.isNull(_cursorIndexOfMaxY)) {
          _tmpMaxY = null;
        } else {
          _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        }
        final Double _tmpCenterX;
        if (_cursor.isNull(_cursorIndexOfCenterX)) {
          _tmpCenterX = null;
        } else {
          _tmpCenterX = _cursor.getDouble(_cursorIndexOfCenterX);
        }
        final Double _tmpCenterY;
        if (_cursor.isNull(_cursorIndexOfCenterY)) {
          _tmpCenterY = null;
        } else {
          _tmpCenterY = _cursor.getDouble(_cursorIndexOfCenterY);
        }
        final boolean _tmpHasDetails;
        // Any nonzero stored value reads as true; only 0 reads as false.
        _tmpHasDetails = _cursor.getInt(_cursorIndexOfHasDetails) != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // id is not a constructor argument, so the next line sets it. It must stay so that a later
        // INSERT OR REPLACE of this entity targets the same row.
        final GeoFenceEntity _item = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally runs even if a column lookup
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GeoFencesGroupEntity> getGeoFencesGroups() {
    final String _sql = "select * from geofences_groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGeoFencesGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "geoFencesGroupId");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // geoFences holds the member id list as text; it is decoded per row below.
      final int _cursorIndexOfGeoFences = CursorUtil.getColumnIndexOrThrow(_cursor, "geoFences");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<GeoFencesGroupEntity> _result = new ArrayList<GeoFencesGroupEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpGeoFencesGroupId;
        _tmpGeoFencesGroupId = _cursor.getLong(_cursorIndexOfGeoFencesGroupId);
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final List<Long> _tmpGeoFences;
        final String _tmpGeoFences_1;
        // A NULL column gives a null list, not an empty one, and the converter is only called on a
        // non-null string.
        if (_cursor.isNull(_cursorIndexOfGeoFences)) {
          _tmpGeoFences_1 = null;
        } else {
          _tmpGeoFences_1 = _cursor.getString(_cursorIndexOfGeoFences);
        }
        if (_tmpGeoFences_1 == null) {
          _tmpGeoFences = null;
        } else {
          _tmpGeoFences = com.jalberix.wialon.local.database.converter.IdsListToStringConverter.convert(_tmpGeoFences_1);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // As with geofences, the row id is applied after construction.
        final GeoFencesGroupEntity _item = new GeoFencesGroupEntity(_tmpGeoFencesGroupId,_tmpResourceId,_tmpName,_tmpDescription,_tmpGeoFences);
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
  public GeoFenceDetailsEntity getGeoFenceDetails(final long resId, final long zoneId) {
    // The argument order here is resource id first, then geofence id. getGeoFence takes the same
    // two values in the opposite order, so callers must match each signature.
    final String _sql = "select * from geofences_details where resourceId = ? and geofenceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, resId);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, zoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfMinVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "minVisibleZoom");
      final int _cursorIndexOfMaxVisibleZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVisibleZoom");
      final int _cursorIndexOfPerimeter = CursorUtil.getColumnIndexOrThrow(_cursor, "perimeter");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final GeoFenceDetailsEntity _result;
      // Only the first matching row is read; more than one match returns just that first row. With
      // no match the method returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        final Double _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getDouble(_cursorIndexOfArea);
        }
        final Integer _tmpMinVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMinVisibleZoom)) {
          _tmpMinVisibleZoom = null;
        } else {
          _tmpMinVisibleZoom = _cursor.getInt(_cursorIndexOfMinVisibleZoom);
        }
        final Integer _tmpMaxVisibleZoom;
        if (_cursor.isNull(_cursorIndexOfMaxVisibleZoom)) {
          _tmpMaxVisibleZoom = null;
        } else {
          _tmpMaxVisibleZoom = _cursor.getInt(_cursorIndexOfMaxVisibleZoom);
        }
        final Double _tmpPerimeter;
        if (_cursor.isNull(_cursorIndexOfPerimeter)) {
          _tmpPerimeter = null;
        } else {
          _tmpPerimeter = _cursor.getDouble(_cursorIndexOfPerimeter);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The details entity is built from the eight data columns, and then its id is set.
        _result = new GeoFenceDetailsEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpColor,_tmpArea,_tmpMinVisibleZoom,_tmpMaxVisibleZoom,_tmpPerimeter);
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

  @Override
  public GeoFenceEntity getGeoFence(final long id, final long resourceId) {
    // Unlike getGeoFenceDetails, the geofence id is bound first here and the resource id second.
    final String _sql = "select * from geofences where geofenceId = ? and resourceId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex1 = 1;
    _statement.bindLong(_argIndex1, id);
    int _argIndex2 = 2;
    _statement.bindLong(_argIndex2, resourceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resourceId");
      final int _cursorIndexOfGeofenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMinX = CursorUtil.getColumnIndexOrThrow(_cursor, "minX");
      final int _cursorIndexOfMinY = CursorUtil.getColumnIndexOrThrow(_cursor, "minY");
      final int _cursorIndexOfMaxX = CursorUtil.getColumnIndexOrThrow(_cursor, "maxX");
      final int _cursorIndexOfMaxY = CursorUtil.getColumnIndexOrThrow(_cursor, "maxY");
      final int _cursorIndexOfCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "centerX");
      final int _cursorIndexOfCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "centerY");
      final int _cursorIndexOfHasDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "hasDetails");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final GeoFenceEntity _result;
      // A missing geofence returns null, so callers must handle a null result rather than an
      // exception.
      if (_cursor.moveToFirst()) {
        final long _tmpResourceId;
        _tmpResourceId = _cursor.getLong(_cursorIndexOfResourceId);
        final long _tmpGeofenceId;
        _tmpGeofenceId = _cursor.getLong(_cursorIndexOfGeofenceId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpIcon;
        if (_cursor.isNull(_cursorIndexOfIcon)) {
          _tmpIcon = null;
        } else {
          _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final Double _tmpMinX;
        if (_cursor.isNull(_cursorIndexOfMinX)) {
          _tmpMinX = null;
        } else {
          _tmpMinX = _cursor.getDouble(_cursorIndexOfMinX);
        }
        final Double _tmpMinY;
        if (_cursor.isNull(_cursorIndexOfMinY)) {
          _tmpMinY = null;
        } else {
          _tmpMinY = _cursor.getDouble(_cursorIndexOfMinY);
        }
        final Double _tmpMaxX;
        if (_cursor.isNull(_cursorIndexOfMaxX)) {
          _tmpMaxX = null;
        } else {
          _tmpMaxX = _cursor.getDouble(_cursorIndexOfMaxX);
        }
        final Double _tmpMaxY;
        if (_cursor.isNull(_cursorIndexOfMaxY)) {
          _tmpMaxY = null;
        } else {
          _tmpMaxY = _cursor.getDouble(_cursorIndexOfMaxY);
        }
        final Double _tmpCenterX;
        if (_cursor.isNull(_cursorIndexOfCenterX)) {
          _tmpCenterX = null;
        } else {
          _tmpCenterX = _cursor.getDouble(_cursorIndexOfCenterX);
        }
        final Double _tmpCenterY;
        if (_cursor.isNull(_cursorIndexOfCenterY)) {
          _tmpCenterY = null;
        } else {
          _tmpCenterY = _cursor.getDouble(_cursorIndexOfCenterY);
        }
        // The flag follows the same nonzero-is-true rule as the list reader.
        final boolean _tmpHasDetails;
        _tmpHasDetails = _cursor.getInt(_cursorIndexOfHasDetails) != 0;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new GeoFenceEntity(_tmpResourceId,_tmpGeofenceId,_tmpName,_tmpIcon,_tmpDescription,_tmpType,_tmpMinX,_tmpMinY,_tmpMaxX,_tmpMaxY,_tmpCenterX,_tmpCenterY,_tmpHasDetails);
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

  @Override
  public void clearGeoFences() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins. The outer finally returns it to the
    // cache even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFences.acquire();
    try {
      __db.beginTransaction();
      try {
        // The deleted row count is discarded, so clearing an already empty table succeeds quietly.
        _stmt.executeUpdateDelete();
        // Marking success before endTransaction makes the delete commit. If an exception skips
        // this line, endTransaction rolls the delete back.
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGeoFences.release(_stmt);
    }
  }

  @Override
  public void removeGeoFence(final long id, final long resourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGeoFence.acquire();
    int _argIndex1 = 1;
    // Bindings are set on the cached statement before use, and the next acquire of the same
    // statement rebinds both positions.
    _stmt.bindLong(_argIndex1, id);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, resourceId);
    try {
      __db.beginTransaction();
      try {
        // Removing a geofence that does not exist deletes nothing and is not an error. Its details
        // row, if any, stays in place.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveGeoFence.release(_stmt);
    }
  }

  @Override
  public void removeGeoFencesGroup(final long id, final long resourceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveGeoFencesGroup.acquire();
    int _argIndex1 = 1;
    _stmt.bindLong(_argIndex1, id);
    int _argIndex2 = 2;
    _stmt.bindLong(_argIndex2, resourceId);
    try {
      __db.beginTransaction();
      try {
        // Only the group row is removed; the geofences whose ids it listed are left in their own
        // table.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfRemoveGeoFencesGroup.release(_stmt);
    }
  }

  @Override
  public void clearGeoFencesGroup() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFencesGroup.acquire();
    try {
      __db.beginTransaction();
      try {
        // Empties the groups table without touching geofence or details rows.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGeoFencesGroup.release(_stmt);
    }
  }

  @Override
  public void clearGeoFencesDetails() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearGeoFencesDetails.acquire();
    try {
      __db.beginTransaction();
      try {
        // After this, getGeoFenceDetails returns null for every geofence until details are set
        // again.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearGeoFencesDetails.release(_stmt);
    }
  }

  @Override
  public void insertGeoFences(final List<GeoFenceEntity> geoFences) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, none of the list is kept,
    // and an empty list commits with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGeoFenceEntity.insert(geoFences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGeoFence(final GeoFenceEntity geoFences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single entity gets its own short transaction. Replacement follows the same OR REPLACE
      // and id-0 rules as the list form.
      __insertionAdapterOfGeoFenceEntity.insert(geoFences);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGeoFencesGroups(final List<GeoFencesGroupEntity> geoFencesGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each group's id list goes through the converter inside the adapter's bind, all within this
      // one transaction.
      __insertionAdapterOfGeoFencesGroupEntity.insert(geoFencesGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setGeoFenceDetails(final GeoFenceDetailsEntity details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Saves or replaces one details row. Nothing here updates the matching geofence's hasDetails
      // flag; callers must set it themselves.
      __insertionAdapterOfGeoFenceDetailsEntity.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setGeoFenceDetails(final List<GeoFenceDetailsEntity> details) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list overload writes every details row atomically, like insertGeoFences.
      __insertionAdapterOfGeoFenceDetailsEntity.insert(details);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
