/*
 * Defines the Room database behind the bookmark table and hands out one shared instance, built on
 * the first call and returned on every later one.
 */
package com.jalvalix.ReadQuran.RoomDB;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(entities = {BookmarkEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract BookmarkDao bookmarkDao();

    public static AppDatabase getAppDatabase(Context context) {
        // The application context is used so the database does not hold on to an activity.
        if (INSTANCE == null) {
            // MainActivity.createBookmark and the bookmark list dialog query on the UI thread.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "bookmark-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
