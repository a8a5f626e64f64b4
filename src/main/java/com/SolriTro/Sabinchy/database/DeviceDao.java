/*
 * Room methods over the devices table, all matched by address: two observable lists, one blocking
 * lookup, and writes that insert, replace, update, delete or change one column.
 */
package com.SolriTro.Sabinchy.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

/**
 * Saved devices, favourites first and then the most recently connected. Every value goes in as a
 * query parameter.
 */
@Dao
public interface DeviceDao {

    /**
     * Favourites come first because Room stores true as 1; within each group the newest
     * last_connected comes first.
     */
    @Query("SELECT * FROM devices ORDER BY is_favorite DESC, last_connected DESC")
    LiveData<List<DeviceEntity>> getAllDevices();

    @Query("SELECT * FROM devices WHERE is_favorite = 1 ORDER BY last_connected DESC")
    LiveData<List<DeviceEntity>> getFavoriteDevices();

    /**
     * Returns null when no row matches. It is not LiveData, so it must run off the main thread.
     */
    @Query("SELECT * FROM devices WHERE address = :address LIMIT 1")
    DeviceEntity getDeviceByAddress(String address);

    /**
     * An existing address has its whole row overwritten, favourite flag and counts included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(DeviceEntity device);

    @Update
    void updateDevice(DeviceEntity device);

    @Delete
    void deleteDevice(DeviceEntity device);

    /**
     * An unknown address matches no rows and raises no error.
     */
    @Query("UPDATE devices SET last_connected = :timestamp WHERE address = :address")
    void updateLastConnected(String address, long timestamp);

    @Query("UPDATE devices SET is_favorite = :isFavorite WHERE address = :address")
    void toggleFavorite(String address, boolean isFavorite);

    @Query("DELETE FROM devices WHERE address = :address")
    void deleteDeviceByAddress(String address);
}
