/*
 * Gives the UI the device lists from the database-backed repository and the in-memory Bluetooth
 * connection state. Both lists are fetched once in the constructor and shared as LiveData. The
 * connection state starts as DISCONNECTED and changes through updateConnectionState, which also
 * updates the repository's last-connected record when a device connects. saveDevice either inserts
 * a new record or refreshes an existing one, matched by address.
 */
package com.SolriTro.Sabinchy.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.database.AppDatabase;
import com.SolriTro.Sabinchy.database.DeviceEntity;
import com.SolriTro.Sabinchy.repository.DeviceRepository;

import java.util.List;

/**
 * ViewModel principal da aplicação
 * Gerencia dados e estado da UI de forma reativa
 */
public class MainViewModel extends AndroidViewModel {
    
    private DeviceRepository repository;
    private LiveData<List<DeviceEntity>> allDevices;
    private LiveData<List<DeviceEntity>> favoriteDevices;
    /**
     * Kept mutable in private; the getters hand these out typed as read-only LiveData.
     */
    private MutableLiveData<ConnectionState> connectionState;
    private MutableLiveData<BluetoothDevice> connectedDevice;
    
    public enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }
    
    public MainViewModel(Application application) {
        super(application);

        AppDatabase database = AppDatabase.getDatabase(application);
        repository = new DeviceRepository(database.deviceDao());

        // Every call to the getters returns these same instances, so all observers share one
        // source.
        allDevices = repository.getAllDevices();
        favoriteDevices = repository.getFavoriteDevices();

        connectionState = new MutableLiveData<>();
        connectionState.setValue(ConnectionState.DISCONNECTED);

        connectedDevice = new MutableLiveData<>();
    }
    
    public LiveData<List<DeviceEntity>> getAllDevices() {
        return allDevices;
    }
    
    public LiveData<List<DeviceEntity>> getFavoriteDevices() {
        return favoriteDevices;
    }
    
    public LiveData<ConnectionState> getConnectionState() {
        return connectionState;
    }
    
    public LiveData<BluetoothDevice> getConnectedDevice() {
        return connectedDevice;
    }
    
    public void updateConnectionState(ConnectionState state, BluetoothDevice device) {
        // LiveData.setValue must run on the main thread, so callers from background threads have
        // to post to it first.
        connectionState.setValue(state);
        // A null device clears the connected device, which is what the one-argument overload
        // always does.
        connectedDevice.setValue(device);
        
        // Only CONNECTED with a non-null device touches the repository; CONNECTING and
        // DISCONNECTED only change the LiveData.
        if (state == ConnectionState.CONNECTED && device != null) {
            repository.updateLastConnected(device.getAddress());
        }
    }
    
    public void updateConnectionState(ConnectionState state) {
        updateConnectionState(state, null);
    }
    
    public void saveDevice(BluetoothDevice device) {
        // The lookup is by address and the result arrives through the callback, with null meaning
        // no stored record.
        repository.getDeviceByAddress(device.getAddress(), existingDevice -> {
            if (existingDevice == null) {
                String name = getApplication().getString(R.string.unknown_device);
                try {
                    // Falls back to the unknown_device string when the name is null or the
                    // platform refuses to read it.
                    if (device.getName() != null) {
                        name = device.getName();
                    }
                } catch (SecurityException e) {
                    // Sem permissão: mantém o nome padrão
                }

                int deviceClass = 0;
                try {
                    if (device.getBluetoothClass() != null) {
                        deviceClass = device.getBluetoothClass().getDeviceClass();
                    }
                } catch (SecurityException e) {
                    // The class needs the same permission as the name; without it 0 is kept
                }

                DeviceEntity entity = new DeviceEntity(
                    device.getAddress(),
                    name,
                    deviceClass,
                    System.currentTimeMillis(),
                    1,
                    false
                );
                // Inserting only when no record exists keeps repeated saves of the same address
                // from creating duplicates.
                repository.insertDevice(entity);
            } else {
                // An existing record keeps its stored name and class; only its last-connected data
                // is refreshed.
                repository.updateLastConnected(device.getAddress());
            }
        });
    }
    
    public void toggleFavorite(String address, boolean isFavorite) {
        repository.toggleFavorite(address, isFavorite);
    }
    
    public void deleteDevice(DeviceEntity device) {
        repository.deleteDevice(device);
    }
}
