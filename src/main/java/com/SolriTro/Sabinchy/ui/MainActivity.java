package com.SolriTro.Sabinchy.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.database.DeviceEntity;
import com.SolriTro.Sabinchy.databinding.SabinBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.LocaleHelper;
import com.SolriTro.Sabinchy.viewmodel.MainViewModel;
import com.google.android.material.appbar.MaterialToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: starts and binds BluetoothHIDService, connects to a paired computer, hosts the
 * touchpad and keyboard, and opens every other screen from its menu.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 1;

    private SabinBinding sabinBinding;
    private MainViewModel viewModel;
    private BluetoothHIDService bluetoothService;
    private boolean serviceBound = false;
    private List<DeviceEntity> savedDevices = new ArrayList<>();

    /**
     * The service calls these on the main thread. Its STATE_* values are mapped to the view model's
     * enum, and a new connection is saved.
     */
    private final BluetoothHIDService.ConnectionCallback connectionCallback =
            new BluetoothHIDService.ConnectionCallback() {
        @Override
        public void onConnectionStateChanged(int state, BluetoothDevice device) {
            if (state == BluetoothHIDService.STATE_CONNECTED) {
                viewModel.updateConnectionState(MainViewModel.ConnectionState.CONNECTED, device);
                if (device != null) {
                    viewModel.saveDevice(device);
                }
            } else if (state == BluetoothHIDService.STATE_CONNECTING) {
                viewModel.updateConnectionState(MainViewModel.ConnectionState.CONNECTING, device);
            } else {
                viewModel.updateConnectionState(MainViewModel.ConnectionState.DISCONNECTED);
            }
        }

        @Override
        public void onServiceReady() {
            Toast.makeText(MainActivity.this, R.string.hid_service_ready, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(String error) {
            Toast.makeText(MainActivity.this, error, Toast.LENGTH_LONG).show();
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothService = ((BluetoothHIDService.LocalBinder) service).getService();
            serviceBound = true;
            bluetoothService.setConnectionCallback(connectionCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
            serviceBound = false;
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        sabinBinding = SabinBinding.bind(findViewById(R.id.connectionStatus));
        sabinBinding.btnScan.setOnClickListener(v -> showPairedDevices());
        sabinBinding.btnDisconnect.setOnClickListener(v -> {
            if (bluetoothService != null) {
                bluetoothService.disconnect();
            }
        });
        viewModel.getConnectionState().observe(this, this::showConnectionState);
        viewModel.getAllDevices().observe(this, devices -> savedDevices = devices);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new KeyboardFragment())
                    .commit();
        }

        requestPermissionsThenStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The service's Close App action reaches the running instance here.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
        }
    }

    private void requestPermissionsThenStart() {
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (missing.isEmpty()) {
            startBluetoothService();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // Without BLUETOOTH_CONNECT the connected-device service can't run; notifications are
        // optional.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.BLUETOOTH_CONNECT.equals(permissions[i])
                    && grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.toast_bt_permission_denied, Toast.LENGTH_LONG).show();
                return;
            }
        }
        startBluetoothService();
    }

    /**
     * Started in the foreground so onStartCommand posts the notification, then bound for the
     * callbacks and sends.
     */
    private void startBluetoothService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        ContextCompat.startForegroundService(this, intent);
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public BluetoothHIDService getBluetoothService() {
        return bluetoothService;
    }

    private void showConnectionState(MainViewModel.ConnectionState state) {
        int color;
        int label;
        if (state == MainViewModel.ConnectionState.CONNECTED) {
            color = android.R.color.holo_green_dark;
            label = R.string.status_connected;
        } else if (state == MainViewModel.ConnectionState.CONNECTING) {
            color = android.R.color.holo_orange_dark;
            label = R.string.status_connecting;
        } else {
            color = android.R.color.holo_red_dark;
            label = R.string.status_disconnected;
        }
        sabinBinding.connectionStatusCard.setCardBackgroundColor(getColor(color));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(label);
        }
    }

    /**
     * Offers the phone's paired devices and connects to the one picked.
     */
    private void showPairedDevices() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            Toast.makeText(this, R.string.toast_bt_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        List<BluetoothDevice> devices;
        try {
            devices = new ArrayList<>(adapter.getBondedDevices());
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.toast_bt_permission_denied, Toast.LENGTH_SHORT).show();
            return;
        }
        if (devices.isEmpty()) {
            Toast.makeText(this, R.string.toast_no_devices_found, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            String name = devices.get(i).getName();
            names[i] = (name != null ? name : getString(R.string.unknown_device))
                    + "\n" + devices.get(i).getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_connect_device)
                .setItems(names, (dialog, which) -> connectTo(devices.get(which)))
                .show();
    }

    private void connectTo(BluetoothDevice device) {
        if (bluetoothService == null) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        bluetoothService.connectToDevice(device);
    }

    private void showDeviceSwitcher() {
        String currentAddress = bluetoothService != null && bluetoothService.getConnectedDevice() != null
                ? bluetoothService.getConnectedDevice().getAddress() : null;
        new DeviceSwitcherDialog(this, new ArrayList<>(savedDevices), currentAddress,
                new DeviceSwitcherDialog.DeviceSwitcherListener() {
                    @Override
                    public void onDeviceSelected(DeviceEntity device) {
                        if (bluetoothService != null && bluetoothService.isConnected()) {
                            bluetoothService.disconnect();
                        }
                        connectTo(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress()));
                    }

                    @Override
                    public void onToggleFavorite(DeviceEntity device) {
                        viewModel.toggleFavorite(device.getAddress(), device.isFavorite());
                    }

                    @Override
                    public void onDeleteDevice(DeviceEntity device) {
                        viewModel.deleteDevice(device);
                    }
                }).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_air_mouse) {
            startActivity(new Intent(this, AirMouseActivity.class));
        } else if (id == R.id.action_game_controller) {
            startActivity(new Intent(this, GameControlActivity.class));
        } else if (id == R.id.action_custom) {
            startActivity(new Intent(this, CustomActivity.class));
        } else if (id == R.id.action_mouse_controller) {
            startActivity(new Intent(this, MouseControllerActivity.class));
        } else if (id == R.id.action_numpad) {
            startActivity(new Intent(this, NumpadActivity.class));
        } else if (id == R.id.action_presentation) {
            startActivity(new Intent(this, PresentationActivity.class));
        } else if (id == R.id.action_device_switcher) {
            showDeviceSwitcher();
        } else if (id == R.id.action_settings) {
            new SettingsDialog(this).show();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            if (bluetoothService != null) {
                bluetoothService.setConnectionCallback(null);
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
}
