/*
 * Room's implementation of the sensors access object: it keeps the database it is given but runs
 * no statement on it, and it reports that no type converters are needed.
 */
package com.jalberix.wialon.local.sensor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SensorsDao_Impl extends SensorsDao {
  private final RoomDatabase __db;

  public SensorsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
