/*
 * Holds one Room database for the process, stored in the file device_database with a single table
 * of DeviceEntity rows reached through deviceDao(). getDatabase builds it on first use under
 * double-checked locking.
 */
package com.SolriTro.Sabinchy.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database, one instance per process.
 */
@Database(entities = {DeviceEntity.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Volatile, so a thread that reads a non-null value also sees the fully built database.
    private static volatile AppDatabase INSTANCE;

    public abstract DeviceDao deviceDao();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (AppDatabase.class) {
                if (INSTANCE == null) {
                    // Built from the application context, so the shared instance keeps no activity
                    // alive.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                            AppDatabase.class, "device_database").build();
                }
            }
        }
        return INSTANCE;
    }
}
