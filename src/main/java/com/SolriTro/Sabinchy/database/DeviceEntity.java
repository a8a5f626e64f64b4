/*
 * Maps one row of the devices table, and the address as primary key keeps one row per device. Room
 * fills it through the full constructor and reads it through the getters. Only the favourite flag
 * has a setter.
 */
package com.SolriTro.Sabinchy.database;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A paired computer the app has connected to, keyed by its Bluetooth address.
 */
@Entity(tableName = "devices")
public class DeviceEntity {

    /**
     * Must be non-null, since every DAO lookup, update and delete matches on it.
     */
    @PrimaryKey
    @NonNull
    private String address;

    private String name;

    /**
     * Stored exactly as given; nothing here reads meaning into the integer.
     */
    @ColumnInfo(name = "device_class")
    private int deviceClass;

    @ColumnInfo(name = "last_connected")
    private long lastConnected;

    @ColumnInfo(name = "connection_count")
    private int connectionCount;

    /**
     * The is_favorite column is what the DAO sorts and filters by.
     */
    @ColumnInfo(name = "is_favorite")
    private boolean favorite;

    public DeviceEntity(@NonNull String address, String name, int deviceClass, long lastConnected,
                        int connectionCount, boolean favorite) {
        this.address = address;
        this.name = name;
        this.deviceClass = deviceClass;
        this.lastConnected = lastConnected;
        this.connectionCount = connectionCount;
        this.favorite = favorite;
    }

    @NonNull
    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    public long getLastConnected() {
        return lastConnected;
    }

    public int getConnectionCount() {
        return connectionCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
