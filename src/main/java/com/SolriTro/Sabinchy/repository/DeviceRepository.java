/*
 * Wraps a device DAO so the full and favorite device lists are fetched once at construction and
 * handed out as the same LiveData objects on every call. Single-device lookups and all writes are
 * queued on one background thread. Because that executor has a single thread, queued tasks run one
 * at a time in submission order, so an insert queued before an update is applied first. Lookup
 * results come back through DeviceCallback on that worker thread, not the main thread.
 */
package com.SolriTro.Sabinchy.repository;

import androidx.lifecycle.LiveData;

import com.SolriTro.Sabinchy.database.DeviceDao;
import com.SolriTro.Sabinchy.database.DeviceEntity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceRepository {
    
    private DeviceDao deviceDao;
    private LiveData<List<DeviceEntity>> allDevices;
    private LiveData<List<DeviceEntity>> favoriteDevices;
    private ExecutorService executorService;
    
    public DeviceRepository(DeviceDao deviceDao) {
        this.deviceDao = deviceDao;
        this.allDevices = deviceDao.getAllDevices();
        this.favoriteDevices = deviceDao.getFavoriteDevices();
        // A single worker keeps database work off the caller's thread and serializes it, so two
        // queued writes never run concurrently.
        this.executorService = Executors.newSingleThreadExecutor();
    }
    
    public LiveData<List<DeviceEntity>> getAllDevices() {
        return allDevices;
    }
    
    public LiveData<List<DeviceEntity>> getFavoriteDevices() {
        return favoriteDevices;
    }
    
    public interface DeviceCallback {
        void onDeviceLoaded(DeviceEntity device);
    }

    /**
     * The callback is invoked on the executor's thread, so a caller that touches views must switch
     * to the UI thread itself.
     */
    public void getDeviceByAddress(String address, DeviceCallback callback) {
        executorService.execute(() -> {
            DeviceEntity device = deviceDao.getDeviceByAddress(address);
            callback.onDeviceLoaded(device);
        });
    }

    public void insertDevice(DeviceEntity device) {
        executorService.execute(() -> deviceDao.insertDevice(device));
    }
    
    public void updateDevice(DeviceEntity device) {
        executorService.execute(() -> deviceDao.updateDevice(device));
    }
    
    public void deleteDevice(DeviceEntity device) {
        executorService.execute(() -> deviceDao.deleteDevice(device));
    }
    
    public void updateLastConnected(String address, long timestamp) {
        executorService.execute(() -> deviceDao.updateLastConnected(address, timestamp));
    }
    
    /**
     * The timestamp is taken on the caller's thread at call time, not when the queued task later
     * runs.
     */
    public void updateLastConnected(String address) {
        updateLastConnected(address, System.currentTimeMillis());
    }
    
    public void toggleFavorite(String address, boolean isFavorite) {
        executorService.execute(() -> deviceDao.toggleFavorite(address, isFavorite));
    }

    public void deleteDeviceByAddress(String address) {
        executorService.execute(() -> {
            deviceDao.deleteDeviceByAddress(address);
        });
    }
}
