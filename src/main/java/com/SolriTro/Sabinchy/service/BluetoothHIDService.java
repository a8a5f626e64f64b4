/*
 * Runs an Android foreground service that registers the phone as a Bluetooth HID combo device and
 * turns characters, key codes, media usages and mouse input into HID reports for one connected
 * host. onCreate sets up the report builder, a single-thread executor and a main-thread Handler,
 * then requests the HID_DEVICE profile proxy. When the proxy arrives, the app registers with QoS
 * settings and retries with null QoS on IllegalArgumentException. Registration and connection
 * callbacks run on the executor, update the shared volatile connectedDevice and the notification,
 * and are forwarded to the bound ConnectionCallback on the main thread. Key and click helpers
 * queue a press report, a 50 ms hold and a release on that same executor, so queued sends reach
 * the host in submission order.
 */
package com.SolriTro.Sabinchy.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.hid.HIDReportBuilder;
import com.SolriTro.Sabinchy.ui.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound clients get this instance through LocalBinder. When started, onStartCommand keeps the
 * service in the foreground with a notification that also carries a close action.
 */
public class BluetoothHIDService extends Service {
    private static final String TAG = "BluetoothHIDService";
    private static final String NOTIFICATION_CHANNEL_ID = "bluetooth_hid_channel";
    private static final int NOTIFICATION_ID = 1001;

    // Connection states
    public static final int STATE_DISCONNECTED = 0;
    /**
     * These are the values passed to ConnectionCallback.onConnectionStateChanged, mapped from the
     * matching BluetoothHidDevice states in the HID callbacks; DISCONNECTING is only logged and
     * never forwarded.
     */
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * Returned from every onBind, so bound clients in this process can cast it and call
     * getService.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set when the profile proxy connects and cleared when it disconnects, on a thread other than
     * the callers of the send methods, hence volatile. While it is null, no report is sent and no
     * connect is attempted.
     */
    private volatile BluetoothHidDevice bluetoothHidDevice;
    /**
     * Non-null only between a CONNECTED and a DISCONNECTED callback; isConnected, disconnect and
     * sendReport all key off it.
     */
    private volatile BluetoothDevice connectedDevice;
    private HIDReportBuilder hidReportBuilder;
    /**
     * HID stack callbacks reach it through mainHandler, but connectToDevice calls it directly on
     * its caller's thread. A null value silently drops events.
     */
    private ConnectionCallback connectionCallback;
    /**
     * Moves HID callback results from the executor thread onto the main thread before they reach
     * connectionCallback.
     */
    private Handler mainHandler;
    
    // Unified executor for all HID operations  
    private ExecutorService executorService;

    public class LocalBinder extends Binder {
        public BluetoothHIDService getService() {
            return BluetoothHIDService.this;
        }
    }

    /**
     * onServiceReady fires once for each successful registration callback. onError receives
     * localized text built from string resources, not an exception.
     */
    public interface ConnectionCallback {
        void onConnectionStateChanged(int state, BluetoothDevice device);
        void onServiceReady();
        void onError(String error);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "Service created");
        
        // The builder and the executor must exist before initializeBluetooth, since the profile
        // listener calls registerHIDApp, which reads the descriptor and hands the executor to
        // registerApp.
        hidReportBuilder = new HIDReportBuilder();
        
        // Create single thread executor for all HID operations
        executorService = Executors.newSingleThreadExecutor();

        mainHandler = new Handler(Looper.getMainLooper());
        
        initializeBluetooth();
        // The channel is created here so that it exists before onStartCommand posts the foreground
        // notification on it.
        createNotificationChannel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * ACTION_DISMISS comes from the close action built in createNotification. Any other start,
     * including a null intent from a sticky restart, re-enters the foreground.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Check if this is a close app action
        if (intent != null && "ACTION_DISMISS".equals(intent.getAction())) {
            // Stop foreground service and close app
            stopForeground(true);
            stopSelf();
            
            // Kill the entire app process
            closeApp();
            return START_NOT_STICKY;
        }
        
        // Each normal start posts the ready-to-connect text, even when a device is already
        // connected.
        startForeground(NOTIFICATION_ID, createNotification(getString(R.string.service_ready_to_connect)));
        // Asks the system to recreate the service after it is killed, calling onStartCommand again
        // with a null intent.
        return START_STICKY;
    }
    
    /**
     * The activity intent is sent first. disconnect only asks the stack to disconnect, and the
     * process is killed right after without waiting for the DISCONNECTED callback.
     */
    private void closeApp() {
        // Close the activity
        Intent intent = new Intent(this, MainActivity.class);
        // The EXIT extra is set for MainActivity, and CLEAR_TOP with SINGLE_TOP delivers it to the
        // existing instance instead of a new one. A service may start an activity only as a task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("EXIT", true);
        startActivity(intent);
        
        // Disconnect Bluetooth first
        if (isConnected()) {
            disconnect();
        }
        
        // Force kill the process
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * getProfileProxy answers asynchronously through the listener, so bluetoothHidDevice stays
     * null until onServiceConnected runs; a connectToDevice call made earlier gets the
     * profile-not-ready error.
     */
    private void initializeBluetooth() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        // Without an adapter no proxy is requested, so bluetoothHidDevice stays null for the life
        // of the service and every send is dropped.
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Bluetooth adapter not available");
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_bt_not_supported));
            }
            return;
        }

        try {
            bluetoothAdapter.getProfileProxy(this, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (profile == BluetoothProfile.HID_DEVICE) {
                        // Registration starts as soon as the proxy exists, without any request
                        // from the UI.
                        bluetoothHidDevice = (BluetoothHidDevice) proxy;
                        Log.d(TAG, "HID Device profile connected");
                        registerHIDApp();
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (profile == BluetoothProfile.HID_DEVICE) {
                        // Clearing the proxy makes sendReport and connectToDevice refuse work
                        // until a new proxy arrives; connectedDevice is left as it was.
                        bluetoothHidDevice = null;
                        Log.d(TAG, "HID Device profile disconnected");
                    }
                }
            }, BluetoothProfile.HID_DEVICE);
        } catch (SecurityException e) {
            // As with a missing adapter, the proxy is never requested after this exception.
            Log.e(TAG, "Security exception during init: " + e.getMessage());
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_bt_permission_denied));
            }
        }
    }

    /**
     * Builds SDP settings from string resources and the builder's descriptor with the combo
     * subclass. The descriptor must declare every report ID that sendReport later emits, since
     * sendReport passes the first byte of each built report as the ID.
     */
    private void registerHIDApp() {
        if (bluetoothHidDevice != null) {
            // Use the descriptor from HIDReportBuilder
            byte[] descriptor = hidReportBuilder.getHIDDescriptor();
            
            // Create SDP settings
            BluetoothHidDeviceAppSdpSettings sdpSettings = new BluetoothHidDeviceAppSdpSettings(
                    getString(R.string.service_hid_app_name),
                    getString(R.string.service_hid_description),
                    getString(R.string.service_hid_provider),
                    BluetoothHidDevice.SUBCLASS1_COMBO,
                    descriptor);
            
            // Service types: SERVICE_NO_TRAFFIC(0), SERVICE_BEST_EFFORT(1), SERVICE_GUARANTEED(2)
            BluetoothHidDeviceAppQosSettings qosOut = new BluetoothHidDeviceAppQosSettings(
                    BluetoothHidDeviceAppQosSettings.SERVICE_BEST_EFFORT,
                    800, // Token rate in octets per second
                    9,   // Token bucket size in octets
                    0,   // Peak bandwidth in octets per second
                    11250, // Latency in microseconds
                    -1   // Delay variation (optional, -1 = unspecified)
            );
            
            // Both directions use identical values; registerApp takes qosIn before qosOut.
            BluetoothHidDeviceAppQosSettings qosIn = new BluetoothHidDeviceAppQosSettings(
                    BluetoothHidDeviceAppQosSettings.SERVICE_BEST_EFFORT,
                    800, // Token rate in octets per second
                    9,   // Token bucket size in octets
                    0,   // Peak bandwidth in octets per second
                    11250, // Latency in microseconds
                    -1   // Delay variation (optional, -1 = unspecified)
            );
            
            // Any IllegalArgumentException from registerApp leads to exactly one retry with null
            // QoS. Every other failure only reports an error through the callback.
            try {
                Log.d(TAG, "Registering HID application with proper QoS settings...");
                // All HID callbacks will be executed on the single-thread executor
                bluetoothHidDevice.registerApp(sdpSettings, qosIn, qosOut, executorService, new BluetoothHidDevice.Callback() {
                @Override
                public void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
                    Log.d(TAG, "App status changed - Registered: " + registered);
                    // Every status change is forwarded, so an unregistration after a success
                    // surfaces as a registration-failed error.
                    if (registered) {
                        Log.i(TAG, "HID application registered successfully");
                        if (connectionCallback != null) {
                            mainHandler.post(() -> connectionCallback.onServiceReady());
                        }
                    } else {
                        Log.e(TAG, "HID application registration failed");
                        if (connectionCallback != null) {
                            mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_hid_registration_failed)));
                        }
                    }
                }

                @Override
                public void onConnectionStateChanged(BluetoothDevice device, int state) {
                    // A null device is tolerated: the address logs as unknown and the name falls
                    // back to a generic resource string.
                    String deviceAddress = device != null ? device.getAddress() : "unknown";
                    Log.d(TAG, "Connection state changed for " + deviceAddress + ": " + getStateString(state) + " (" + state + ")");
                    
                    if (state == BluetoothHidDevice.STATE_CONNECTED) {
                        // Written on the executor thread; volatile makes it visible to sendReport
                        // and isConnected on other threads. It is set before the UI callback is
                        // posted, so isConnected is already true when the UI is notified.
                        connectedDevice = device;
                        Log.i(TAG, "Successfully connected to device: " + deviceAddress);
                        String deviceName = device != null ? device.getName() : getString(R.string.service_connected_device);
                        updateNotification(getString(R.string.service_connected_to, deviceName));
                        if (connectionCallback != null) {
                            mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_CONNECTED, device));
                        }
                    } else if (state == BluetoothHidDevice.STATE_CONNECTING) {
                        Log.d(TAG, "Connecting to device: " + deviceAddress);
                        if (connectionCallback != null) {
                            mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_CONNECTING, device));
                        }
                    } else if (state == BluetoothHidDevice.STATE_DISCONNECTED) {
                        Log.i(TAG, "Disconnected from device: " + deviceAddress);
                        // Cleared before the UI is told, so any report task queued behind this
                        // callback on the executor finds no device and is dropped.
                        connectedDevice = null;
                        updateNotification(getString(R.string.service_disconnected));
                        if (connectionCallback != null) {
                            mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_DISCONNECTED, device));
                        }
                    } else if (state == BluetoothHidDevice.STATE_DISCONNECTING) {
                        Log.d(TAG, "Disconnecting from device: " + deviceAddress);
                    }
                }
                
                // Used only for logging; the log line also prints the raw number, so an UNKNOWN
                // state can still be identified.
                private String getStateString(int state) {
                    switch (state) {
                        case BluetoothHidDevice.STATE_CONNECTED: return "CONNECTED";
                        case BluetoothHidDevice.STATE_CONNECTING: return "CONNECTING";
                        case BluetoothHidDevice.STATE_DISCONNECTED: return "DISCONNECTED";
                        case BluetoothHidDevice.STATE_DISCONNECTING: return "DISCONNECTING";
                        default: return "UNKNOWN";
                    }
                }
            });
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "QoS settings not supported by device, falling back to null QoS: " + e.getMessage());
                registerHIDAppWithoutQos();
            } catch (SecurityException e) {
                Log.e(TAG, "Security exception during registration: " + e.getMessage());
                if (connectionCallback != null) {
                    mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_bt_permission_denied)));
                }
            } catch (Exception e) {
                Log.e(TAG, "Unexpected error during HID registration: " + e.getMessage(), e);
                if (connectionCallback != null) {
                    mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_hid_registration_failed)));
                }
            }
        } else {
            Log.e(TAG, "Cannot register HID app: bluetoothHidDevice is null");
            if (connectionCallback != null) {
                mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_hid_profile_not_ready)));
            }
        }
    }

    /**
     * Fallback method to register HID app without QoS settings
     * Some Android devices don't support custom QoS settings
     */
    private void registerHIDAppWithoutQos() {
        Log.d(TAG, "Registering HID application with legacy null QoS settings...");
        
        byte[] descriptor = hidReportBuilder.getHIDDescriptor();
        
        BluetoothHidDeviceAppSdpSettings sdpSettings = new BluetoothHidDeviceAppSdpSettings(
                getString(R.string.service_hid_app_name),
                getString(R.string.service_hid_description),
                getString(R.string.service_hid_provider),
                BluetoothHidDevice.SUBCLASS1_COMBO,
                descriptor);
        
        try {
            // bluetoothHidDevice is read without a null check here. This method is reached only
            // from registerHIDApp's catch, after that method found it non-null.
            bluetoothHidDevice.registerApp(sdpSettings, null, null, executorService, new BluetoothHidDevice.Callback() {
            // Mirrors the callback in registerHIDApp apart from log text, so a change to state
            // handling has to be made in both.
            @Override
            public void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
                Log.d(TAG, "App status changed (fallback mode) - Registered: " + registered);
                if (registered) {
                    Log.i(TAG, "HID application registered successfully with legacy settings");
                    if (connectionCallback != null) {
                        mainHandler.post(() -> connectionCallback.onServiceReady());
                    }
                } else {
                    Log.e(TAG, "HID application registration failed even with legacy settings");
                    if (connectionCallback != null) {
                        mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_hid_registration_failed)));
                    }
                }
            }

            @Override
            public void onConnectionStateChanged(BluetoothDevice device, int state) {
                String deviceAddress = device != null ? device.getAddress() : "unknown";
                Log.d(TAG, "Connection state changed (fallback mode) for " + deviceAddress + ": " + getStateString(state));
                
                if (state == BluetoothHidDevice.STATE_CONNECTED) {
                    connectedDevice = device;
                    Log.i(TAG, "Successfully connected to device: " + deviceAddress);
                    String deviceName = device != null ? device.getName() : getString(R.string.service_connected_device);
                    updateNotification(getString(R.string.service_connected_to, deviceName));
                    if (connectionCallback != null) {
                        mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_CONNECTED, device));
                    }
                } else if (state == BluetoothHidDevice.STATE_CONNECTING) {
                    Log.d(TAG, "Connecting to device: " + deviceAddress);
                    if (connectionCallback != null) {
                        mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_CONNECTING, device));
                    }
                } else if (state == BluetoothHidDevice.STATE_DISCONNECTED) {
                    Log.i(TAG, "Disconnected from device: " + deviceAddress);
                    connectedDevice = null;
                    updateNotification(getString(R.string.service_disconnected));
                    if (connectionCallback != null) {
                        mainHandler.post(() -> connectionCallback.onConnectionStateChanged(STATE_DISCONNECTED, device));
                    }
                } else if (state == BluetoothHidDevice.STATE_DISCONNECTING) {
                    Log.d(TAG, "Disconnecting from device: " + deviceAddress);
                }
            }
            
            private String getStateString(int state) {
                switch (state) {
                    case BluetoothHidDevice.STATE_CONNECTED: return "CONNECTED";
                    case BluetoothHidDevice.STATE_CONNECTING: return "CONNECTING";
                    case BluetoothHidDevice.STATE_DISCONNECTED: return "DISCONNECTED";
                    case BluetoothHidDevice.STATE_DISCONNECTING: return "DISCONNECTING";
                    default: return "UNKNOWN";
                }
            }
        });
        } catch (SecurityException e) {
            Log.e(TAG, "Security exception during fallback registration: " + e.getMessage());
            if (connectionCallback != null) {
                mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_bt_permission_denied)));
            }
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error during fallback registration: " + e.getMessage(), e);
            if (connectionCallback != null) {
                mainHandler.post(() -> connectionCallback.onError(getString(R.string.service_hid_registration_failed)));
            }
        }
    }

    /**
     * The return value only says whether the stack accepted the request; the real outcome arrives
     * later through onConnectionStateChanged. Errors here reach connectionCallback on the calling
     * thread, not through mainHandler.
     */
    public boolean connectToDevice(BluetoothDevice device) {
        // Check if device is valid
        if (device == null) {
            Log.e(TAG, "Cannot connect: device is null");
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_no_device_selected));
            }
            return false;
        }
        
        // Check if HID device profile is available
        if (bluetoothHidDevice == null) {
            Log.e(TAG, "Cannot connect: HID Device profile not available");
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_hid_profile_not_ready));
            }
            return false;
        }
        
        try {
            Log.d(TAG, "Attempting to connect to device: " + device.getAddress());
            boolean connectResult = bluetoothHidDevice.connect(device);
            Log.d(TAG, "Connect call returned: " + connectResult);
            
            if (!connectResult) {
                Log.w(TAG, "Connection initiation failed - device may not support HID or is not in pairing mode");
                if (connectionCallback != null) {
                    connectionCallback.onError(getString(R.string.service_connection_failed));
                }
            }
            
            return connectResult;
        } catch (SecurityException e) {
            Log.e(TAG, "Connection failed: " + e.getMessage());
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_permission_denied_error));
            }
            return false;
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error during connection: " + e.getMessage(), e);
            if (connectionCallback != null) {
                connectionCallback.onError(getString(R.string.service_connection_error, e.getMessage()));
            }
            return false;
        }
    }

    /**
     * This only starts the disconnect. connectedDevice stays set until the DISCONNECTED callback
     * runs. Without the profile proxy there is nothing to ask.
     */
    public void disconnect() {
        if (connectedDevice != null && bluetoothHidDevice != null) {
            try {
                bluetoothHidDevice.disconnect(connectedDevice);
            } catch (SecurityException e) {
                Log.e(TAG, "Disconnect failed: " + e.getMessage());
            }
        }
    }

    // Send key press; the modifiers array is not used, shift is added for characters that need it
    public void sendKeyPress(byte[] modifiers, char key) {
        // Characters getKeyCode lacks, letters among them, take sendChar's usage and Shift.
        // Characters with no entry at all map to 0, and unlike sendChar this still sends a press
        // and release with usage 0.
        byte keyCode = getKeyCode(key);
        byte modifierByte = 0;
        // Digits and the symbols in getKeyCode keep its code with no modifier: '7' sends 36 and
        // '=' sends 40. Letters fall through, so 'A' becomes 4 with Shift (2).
        if (keyCode == 0) {
            keyCode = charToKeyCode(key);
            modifierByte = getModifierForChar(key);
        }
        
        // For Shift+characters, send the base key with shift
        if (key == '+' || key == '*' || key == '(' || key == ')') {
            // These characters need Shift modifier
            // Send the corresponding number/symbol key with shift modifier
            keyCode = getUnshiftedKeyCode(key);
            // Worked case: for '*', getKeyCode gives 37 with modifier 0. This branch then sets
            // 0x25 (also 37) and Shift, so the host receives Shift plus the 8 key.
            modifierByte = 0x02; // Left Shift
        }
        
        sendKeyboardKey(keyCode, modifierByte);
    }
    
    // Get the base key code for characters that need shift
    private byte getUnshiftedKeyCode(char c) {
        switch (c) {
            case '+': return (byte) 0x2E; // + is = with shift
            case '*': return (byte) 0x25; // * is 8 with shift
            case '(': return (byte) 0x26; // ( is 9 with shift
            case ')': return (byte) 0x27; // ) is 0 with shift
            default: return getKeyCode(c);
        }
    }
    
    // Overloaded method taking a raw key code
    public void sendKeyPress(int keyCode) {
        // The cast keeps only the low eight bits, so 0x128 sends 0x28, always with no modifier.
        sendKeyboardKey((byte) keyCode);
    }
    
    // Send media/consumer control key
    public void sendMediaKey(int mediaKeyCode) {
        // The cast keeps the low 16 bits of the usage; press and release go through
        // sendConsumerControl.
        sendConsumerControl((short) mediaKeyCode);
    }
    
    // Send text string
    public void sendText(String text) {
        // Null or empty text returns at once without queuing a task.
        if (text == null || text.isEmpty()) return;
        
        // The loop runs as one executor task, and each sendChar queues its press-release task
        // behind it on the same thread. All the 20 ms pauses therefore elapse first, and the keys
        // then go out in character order, each held for 50 ms.
        executorService.execute(() -> {
            for (char c : text.toCharArray()) {
                sendChar(c);
                try {
                    Thread.sleep(20); // Small delay between characters
                } catch (InterruptedException e) {
                    // An interrupt stops further characters from being queued, but key tasks
                    // already queued still run.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        });
    }
    
    // Overload for sendString
    public void sendString(String text) {
        sendText(text);
    }

    // Send shortcut key with modifiers
    public void sendShortcutKey(byte keyCode, byte modifiers) {
        // One report carries both the key and the modifier byte, so the host sees them pressed
        // together. The 50 ms hold and the single release match sendKeyboardKey.
        executorService.execute(() -> {
            // Send key press with modifiers
            byte[] report = hidReportBuilder.buildKeyboardReport(keyCode, modifiers);
            sendReport(report);
            
            // Small delay
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            
            // Release keys
            byte[] releaseReport = hidReportBuilder.buildKeyboardReleaseReport();
            sendReport(releaseReport);
        });
    }
    
    public void sendEnter() {
        // 40 is the code charToKeyCode gives '\n', and the 43 in sendTab matches '\t'. All four
        // helpers send with no modifier.
        sendKeyboardKey((byte) 40);
    }
    
    public void sendBackspace() {
        sendKeyboardKey((byte) 42);
    }
    
    public void sendTab() {
        sendKeyboardKey((byte) 43);
    }
    
    public void sendEscape() {
        sendKeyboardKey((byte) 41);
    }
    
    // Send number pad sequence
    public void sendNumpadSequence(String sequence) {
        // Each character goes through sendKeyPress, whose modifiers array is ignored, so a digit
        // sends its number-row code without Shift, and '*' follows that method's Shift branch.
        // Like sendText, the key tasks queue behind this loop.
        executorService.execute(() -> {
            for (char digit : sequence.toCharArray()) {
                // Numpad numbers start at 0x59 (KP 1)
                // We'll use the main number row instead since we have the key codes for that
                sendKeyPress(new byte[]{0x02}, digit);
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        });
    }

    private void sendChar(char c) {
        // The modifier comes from the original character, so 'A' becomes usage 4 with Shift (2),
        // and '!' becomes usage 30 (the '1' key) with Shift.
        byte keyCode = charToKeyCode(c);
        byte modifier = getModifierForChar(c);
        
        // Characters with no mapping, such as 'é' or '\r', are dropped without sending anything.
        if (keyCode != 0) {
            sendKeyboardKey(keyCode, modifier);
        }
    }

    // Maps a character to its HID keyboard usage ID, 0 if unsupported
    private byte charToKeyCode(char c) {
        // Convert to lowercase if it's uppercase
        if (Character.isUpperCase(c)) {
            // Any uppercase letter is lowered first. A non-ASCII one such as 'É' still misses
            // every case and returns 0.
            c = Character.toLowerCase(c);
        }
        
        // Letters run from 4 to 29 in alphabet order, so 'c' is 4 + 2 = 6. Digits 1 to 9 run from
        // 30 to 38, with 0 at 39.
        switch (c) {
            case 'a': return 4;
            case 'b': return 5;
            case 'c': return 6;
            case 'd': return 7;
            case 'e': return 8;
            case 'f': return 9;
            case 'g': return 10;
            case 'h': return 11;
            case 'i': return 12;
            case 'j': return 13;
            case 'k': return 14;
            case 'l': return 15;
            case 'm': return 16;
            case 'n': return 17;
            case 'o': return 18;
            case 'p': return 19;
            case 'q': return 20;
            case 'r': return 21;
            case 's': return 22;
            case 't': return 23;
            case 'u': return 24;
            case 'v': return 25;
            case 'w': return 26;
            case 'x': return 27;
            case 'y': return 28;
            case 'z': return 29;
            case '1': return 30;
            case '2': return 31;
            case '3': return 32;
            case '4': return 33;
            case '5': return 34;
            case '6': return 35;
            case '7': return 36;
            case '8': return 37;
            case '9': return 38;
            case '0': return 39;
            case ' ': return 44;
            case '\n': return 40;
            case '\t': return 43;
            case '-': return 45;
            case '=': return 46;
            case '[': return 47;
            case ']': return 48;
            case '\\': return 49;
            case ';': return 51;
            case '\'': return 52;
            case '`': return 53;
            case ',': return 54;
            case '.': return 55;
            case '/': return 56;
            // Shifted symbols use the key they share on a US layout; getModifierForChar adds Shift.
            case '!': return 30;
            case '@': return 31;
            case '#': return 32;
            case '$': return 33;
            case '%': return 34;
            case '^': return 35;
            case '&': return 36;
            case '*': return 37;
            case '(': return 38;
            case ')': return 39;
            case '_': return 45;
            case '+': return 46;
            case '{': return 47;
            case '}': return 48;
            case '|': return 49;
            case ':': return 51;
            case '"': return 52;
            case '~': return 53;
            case '<': return 54;
            case '>': return 55;
            case '?': return 56;
            default: return 0;
        }
    }

    /**
     * Returns 2, the Left Shift bit also used as 0x02 in sendKeyPress, for any character
     * Character.isUpperCase accepts and for the 21 shifted symbols below. Everything else gets 0.
     */
    private byte getModifierForChar(char c) {
        if (Character.isUpperCase(c)) {
            return 2;
        }
        
        // Characters that require shift
        switch (c) {
            case '!': case '@': case '#': case '$': case '%': 
            case '^': case '&': case '*': case '(': case ')':
            case '_': case '+': case '{': case '}': case '|':
            case ':': case '"': case '~': case '<': case '>':
            case '?':
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Each call queues one task: a press report, a 50 ms hold, then the builder's release report.
     * With a single thread, calls from any thread are sent in submission order and never overlap.
     * An interrupt shortens the hold, but the release is still sent.
     */
    public void sendKeyboardKey(byte keyCode, byte modifiers) {
        executorService.execute(() -> {
            // Send key press
            byte[] report = hidReportBuilder.buildKeyboardReport(keyCode, modifiers);
            sendReport(report);
            
            // Small delay
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            
            // Release keys
            byte[] releaseReport = hidReportBuilder.buildKeyboardReleaseReport();
            sendReport(releaseReport);
        });
    }

    public void sendKeyboardKey(byte keyCode) {
        sendKeyboardKey(keyCode, (byte) 0);
    }

    /**
     * Follows the same press, 50 ms hold and release sequence as sendKeyboardKey, using the
     * consumer report builders.
     */
    public void sendConsumerControl(short usageCode) {
        executorService.execute(() -> {
            // Send key press
            byte[] report = hidReportBuilder.buildConsumerReport(usageCode);
            sendReport(report);
            
            // Small delay
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            
            // Release key
            byte[] releaseReport = hidReportBuilder.buildConsumerReleaseReport();
            sendReport(releaseReport);
        });
    }

    public void sendMouseMove(byte x, byte y) {
        // Runs on the caller's thread, not the executor, and sends a single report with button
        // byte 0 and no follow-up release.
        byte[] report = hidReportBuilder.buildMouseReport((byte) 0, x, y, (byte) 0);
        sendReport(report);
    }

    public void sendMouseClick(byte button) {
        // The release report sets the button byte to 0 rather than clearing only the button that
        // was pressed.
        executorService.execute(() -> {
            // Press button
            byte[] report = hidReportBuilder.buildMouseReport(button, (byte) 0, (byte) 0, (byte) 0);
            sendReport(report);
            
            // Small delay
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            
            // Release button
            byte[] releaseReport = hidReportBuilder.buildMouseReport((byte) 0, (byte) 0, (byte) 0, (byte) 0);
            sendReport(releaseReport);
        });
    }

    public void sendMouseScroll(byte wheel) {
        // Like sendMouseMove, this sends one report straight from the calling thread.
        byte[] report = hidReportBuilder.buildMouseReport((byte) 0, (byte) 0, (byte) 0, wheel);
        sendReport(report);
    }

    private boolean sendReport(byte[] report) {
        // Both fields are written by the HID and profile callbacks on other threads, so each is
        // read once here. A report built while connected can still be dropped if a disconnect
        // arrives first.
        BluetoothDevice device = connectedDevice;
        BluetoothHidDevice hidDevice = bluetoothHidDevice;
        if (device != null && hidDevice != null) {
            try {
                // First byte is the report ID, the rest is the payload
                byte[] reportData = new byte[report.length - 1];
                System.arraycopy(report, 1, reportData, 0, report.length - 1);
                // The stack's boolean is returned, but none of the send methods in this class use
                // it.
                return hidDevice.sendReport(device, report[0], reportData);
            } catch (SecurityException e) {
                Log.e(TAG, "Failed to send report: " + e.getMessage());
                return false;
            }
        }
        // Reached whenever either field is null. The report is dropped, not kept for later.
        Log.w(TAG, "Cannot send report: Not connected");
        return false;
    }

    public void setConnectionCallback(ConnectionCallback callback) {
        // The posted lambdas read this field when they run on the main thread, not when they are
        // posted.
        this.connectionCallback = callback;
    }

    public boolean isConnected() {
        // True from the CONNECTED callback until the DISCONNECTED one, including while a
        // disconnect is in progress.
        return connectedDevice != null;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    private void createNotificationChannel() {
        // IMPORTANCE_LOW makes notifications on this channel appear without sound.
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                getString(R.string.service_channel_name),
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription(getString(R.string.service_channel_description));
        
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification createNotification(String text) {
        Intent intent = new Intent(this, MainActivity.class);
        // Both PendingIntents use request code 0, but one targets an activity and the other a
        // service, so neither replaces the other. FLAG_IMMUTABLE keeps the close intent's action
        // fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
        );
        
        // Close app intent
        Intent closeIntent = new Intent(this, BluetoothHIDService.class);
        closeIntent.setAction("ACTION_DISMISS");
        PendingIntent closePendingIntent = PendingIntent.getService(
                this, 0, closeIntent,
                PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(getString(R.string.service_notification_title))
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setOngoing(false)
                .addAction(R.drawable.ic_close, "Close App", closePendingIntent)
                .build();
    }

    /**
     * Reusing NOTIFICATION_ID replaces the foreground notification posted in onStartCommand
     * instead of adding a second one.
     */
    private void updateNotification(String text) {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, createNotification(text));
        }
    }

    /**
     * Teardown order: start the disconnect, unregister the app, close the proxy, then stop the
     * executor. shutdown lets already queued key tasks run, but the executor rejects new
     * submissions.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Gracefully disconnect
        disconnect();
        
        // Gracefully shutdown HID
        if (bluetoothHidDevice != null) {
            try {
                // Check permission first. Before Android 12 there is no such permission to hold,
                // and without it only unregistering is skipped: the proxy and the executor still go.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED) {
                    bluetoothHidDevice.unregisterApp();
                }
                bluetoothAdapter.closeProfileProxy(BluetoothProfile.HID_DEVICE, bluetoothHidDevice);
            } catch (Exception e) {
                Log.e(TAG, "Error during cleanup: " + e.getMessage());
            }
        }
        
        // Shutdown executor service
        if (executorService != null) {
            executorService.shutdown();
        }
    }
    
    /**
     * Covers only digits and calculator-style symbols, returning 0 for everything else, which
     * makes sendKeyPress fall back to charToKeyCode. The shifted entries here carry no modifier
     * themselves; sendKeyPress adds Shift for + * ( ).
     */
    private byte getKeyCode(char c) {
        switch (c) {
            case '0': return 39;
            case '1': return 30;
            case '2': return 31;
            case '3': return 32;
            case '4': return 33;
            case '5': return 34;
            case '6': return 35;
            case '7': return 36;
            case '8': return 37;
            case '9': return 38;
            case '+': return 46;  // + is shift+equal
            case '-': return 45;
            case '*': return 37;  // * is shift+8
            case '/': return 56;
            case '.': return 55;
            case ' ': return 44;
            case '=': return 40;  // = is sent as Enter
            case '(': return 38;  // ( is shift+9
            case ')': return 39;  // ) is shift+0
            default: return 0;
        }
    }
}
