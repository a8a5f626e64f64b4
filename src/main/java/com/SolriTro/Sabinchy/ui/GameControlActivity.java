/*
 * Turns a fullscreen gamepad layout into key reports sent through a bound BluetoothHIDService.
 * onCreate reads button remappings and gyroscope settings from two preference files, wires the
 * buttons and both joysticks, then binds the service. sendKey and sendConsumerControl check the
 * bound flag, the service reference and the connection, and they show a toast and drop the input
 * if any check fails; releaseKey skips silently instead. After a long press, face buttons repeat
 * their key on a main-thread timer while held. The gyroscope listener is registered in onResume
 * only when enabled in settings and is removed in onPause.
 */
package com.SolriTro.Sabinchy.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityGameControlBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.ui.widgets.JoystickView;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;

/**
 * Game Controller Activity - Gamepad-style interface
 * Features: Dual joysticks, triggers, gyroscope, turbo mode
 */
public class GameControlActivity extends AppCompatActivity implements SensorEventListener {
    
    private ActivityGameControlBinding binding;
    private BluetoothHIDService bluetoothService;
    /**
     * Set from bindService's return value before the connection arrives, so it can be true while
     * bluetoothService is still null; the send methods check both.
     */
    private boolean serviceBound = false;
    
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private boolean gyroscopeEnabled = false;
    /**
     * Multiplies the calibrated Z rate before it is compared with the threshold.
     */
    private float gyroscopeSensitivity = 1.0f;
    /**
     * Z-axis rate recorded at calibration and subtracted from each reading.
     */
    private float gyroscopeCalibrationOffset = 0.0f;
    
    private HapticFeedbackManager hapticManager;
    private SharedPreferences buttonMappingPrefs;
    
    // Turbo mode
    private Handler turboHandler = new Handler(Looper.getMainLooper());
    /**
     * The repeating runnable checks this on each tick, so clearing it ends the repeats.
     */
    private boolean turboActive = false;
    /**
     * Key the turbo runnable resends; replaced on each new turbo start.
     */
    private byte turboKeyCode = 0;
    private Runnable turboRunnable;
    
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale helper's result, so this activity's resources
        // load in the chosen language.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        binding = ActivityGameControlBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        enableFullscreen();
        
        hapticManager = new HapticFeedbackManager(this);
        
        // Load button mappings
        buttonMappingPrefs = getSharedPreferences("GameControllerMappings", Context.MODE_PRIVATE);
        
        // Initialize sensor manager for gyroscope
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // Null when the device has no gyroscope; onResume then never registers the listener.
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        }
        
        // setupControls and setupJoysticks read buttonMappingPrefs, so it must be assigned first;
        // the service is bound last, and presses made before the connection arrives show a toast
        // instead of sending.
        setupToolbar();
        setupControls();
        setupJoysticks();
        setupGyroscope();
        
        bindBluetoothService();
    }
    
    // Enable fullscreen
    private void enableFullscreen() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        
        // API 30 and later use the insets controller; older versions fall back to window flags and
        // system UI visibility flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                // A swipe from an edge shows the bars briefly, and they then hide again.
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
            
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }
    }
    
    private void setupToolbar() {
        // The toolbar is hidden for a compact fullscreen layout.
        if (binding.toolbar != null) {
            binding.toolbar.setVisibility(View.GONE);
        }
    }
    
    private void updateConnectionStatus() {
        // Returns early when the binding has no status views.
        if (binding.connectionStatusText == null || binding.connectionStatusIcon == null) {
            return;
        }
        
        // Shown as connected only when bound, the service reference is set, and the service
        // reports a connection.
        if (serviceBound && bluetoothService != null && bluetoothService.isConnected()) {
            binding.connectionStatusText.setText(R.string.connected);
            binding.connectionStatusIcon.setImageResource(android.R.drawable.presence_online);
            binding.connectionStatusText.setTextColor(getResources().getColor(android.R.color.holo_green_dark, getTheme()));
        } else {
            binding.connectionStatusText.setText(R.string.disconnected);
            binding.connectionStatusIcon.setImageResource(android.R.drawable.presence_offline);
            binding.connectionStatusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark, getTheme()));
        }
    }
    
    private void setupControls() {
        // D-Pad (HID arrow keys)
        binding.btnDpadUp.setOnClickListener(v -> sendKey(getMappedKey("dpad_up", (byte) 82)));
        binding.btnDpadDown.setOnClickListener(v -> sendKey(getMappedKey("dpad_down", (byte) 81)));
        binding.btnDpadLeft.setOnClickListener(v -> sendKey(getMappedKey("dpad_left", (byte) 80)));
        binding.btnDpadRight.setOnClickListener(v -> sendKey(getMappedKey("dpad_right", (byte) 79)));
        
        // Face buttons with turbo support (HID A, B, X, Y)
        setupButtonWithTurbo(binding.btnA, getMappedKey("btn_a", (byte) 4));
        setupButtonWithTurbo(binding.btnB, getMappedKey("btn_b", (byte) 5));
        setupButtonWithTurbo(binding.btnX, getMappedKey("btn_x", (byte) 27));
        setupButtonWithTurbo(binding.btnY, getMappedKey("btn_y", (byte) 28));
        
        // Shoulder buttons (HID Q, E, W, S)
        binding.btnL1.setOnClickListener(v -> sendKey(getMappedKey("btn_l1", (byte) 20)));
        binding.btnR1.setOnClickListener(v -> sendKey(getMappedKey("btn_r1", (byte) 8)));
        binding.btnL2.setOnClickListener(v -> sendKey(getMappedKey("btn_l2", (byte) 26)));
        binding.btnR2.setOnClickListener(v -> sendKey(getMappedKey("btn_r2", (byte) 22)));
        
        // Special buttons (Enter, Escape, consumer Home)
        binding.btnStart.setOnClickListener(v -> sendKey((byte) 40));
        binding.btnSelect.setOnClickListener(v -> sendKey((byte) 41));
        binding.btnHome.setOnClickListener(v -> sendConsumerControl((short) 547));
    }
    
    private void setupJoysticks() {
        // Left joystick - WASD keys
        binding.leftJoystick.setJoystickListener(new JoystickView.JoystickListener() {
            // Key this stick currently holds down; 0 means none. Each stick keeps its own.
            private byte currentKey = 0;
            
            @Override
            public void onJoystickMoved(float x, float y, float angle, float distance) {
                // Dead zone: below 0.3 the stick counts as centered, and any held key is released.
                if (distance < 0.3f) {
                    if (currentKey != 0) {
                        releaseKey(currentKey);
                        currentKey = 0;
                    }
                    return;
                }
                
                // Determine direction
                byte newKey = 0;
                // The dominant axis picks the key, and a tie such as x=0.5, y=0.5 goes to the
                // vertical branch; for example, x=0.2, y=-0.9 gives joy_up, default 26.
                if (Math.abs(x) > Math.abs(y)) {
                    newKey = x > 0 ? getMappedKey("joy_right", (byte) 7) 
                                   : getMappedKey("joy_left", (byte) 4);
                } else {
                    newKey = y > 0 ? getMappedKey("joy_down", (byte) 22) 
                                   : getMappedKey("joy_up", (byte) 26);
                }
                
                // Sends only on a change of direction, so repeated move events in one direction do
                // not resend the key.
                if (newKey != currentKey) {
                    if (currentKey != 0) {
                        releaseKey(currentKey);
                    }
                    sendKey(newKey);
                    currentKey = newKey;
                }
            }
            
            @Override
            public void onJoystickReleased() {
                if (currentKey != 0) {
                    releaseKey(currentKey);
                    currentKey = 0;
                }
            }
        });
        
        // Right joystick - Secondary movement
        binding.rightJoystick.setJoystickListener(new JoystickView.JoystickListener() {
            private byte currentKey = 0;
            
            @Override
            public void onJoystickMoved(float x, float y, float angle, float distance) {
                if (distance < 0.3f) {
                    if (currentKey != 0) {
                        releaseKey(currentKey);
                        currentKey = 0;
                    }
                    return;
                }
                
                // Fixed arrow keys, not remappable
                byte newKey = 0;
                if (Math.abs(x) > Math.abs(y)) {
                    // Uses the same codes as the D-pad defaults (right 79, left 80, down 81, up
                    // 82) and never reads the mapping file.
                    newKey = x > 0 ? (byte) 79 : (byte) 80;
                } else {
                    newKey = y > 0 ? (byte) 81 : (byte) 82;
                }
                
                if (newKey != currentKey) {
                    if (currentKey != 0) {
                        releaseKey(currentKey);
                    }
                    sendKey(newKey);
                    currentKey = newKey;
                }
            }
            
            @Override
            public void onJoystickReleased() {
                if (currentKey != 0) {
                    releaseKey(currentKey);
                    currentKey = 0;
                }
            }
        });
    }
    
    private void setupGyroscope() {
        SharedPreferences prefs = getSharedPreferences("BluetoothRemoteSettings", MODE_PRIVATE);
        // Read once at creation; the enabled flag and sensitivity are not reloaded while the
        // activity lives.
        gyroscopeEnabled = prefs.getBoolean("gyroscope_enabled", false);
        gyroscopeSensitivity = prefs.getFloat("gyroscope_sensitivity", 1.0f);
        gyroscopeCalibrationOffset = prefs.getFloat("gyroscope_calibration_offset", 0.0f);
    }
    
    private void setupButtonWithTurbo(View button, byte keyCode) {
        // Regular press
        button.setOnClickListener(v -> sendKey(keyCode));
        
        // Long press activates turbo
        button.setOnLongClickListener(v -> {
            startTurboMode(keyCode);
            return true;
        });
        
        // Returns false so the view still receives the events and its click and long-click
        // detection keep working; only UP and CANCEL are acted on, to end turbo when the finger
        // lifts.
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP || 
                event.getAction() == MotionEvent.ACTION_CANCEL) {
                stopTurboMode();
            }
            return false;
        });
    }
    
    private void startTurboMode(byte keyCode) {
        // Only one turbo key runs at a time, so a new long press cancels the previous repeater.
        if (turboActive) {
            // Stop any existing turbo mode first
            stopTurboMode();
        }
        
        turboActive = true;
        turboKeyCode = keyCode;
        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
        
        turboRunnable = new Runnable() {
            @Override
            public void run() {
                if (turboActive) {
                    sendKey(turboKeyCode);
                    // Reposts itself every 100 ms while turboActive stays true; the first send
                    // happens at once through the post below.
                    turboHandler.postDelayed(this, 100); // 10 presses per second
                }
            }
        };
        
        turboHandler.post(turboRunnable);
    }
    
    private void stopTurboMode() {
        // Also runs when turbo never started, as on every touch release and in onDestroy; the null
        // check then skips the callback removal.
        turboActive = false;
        if (turboRunnable != null) {
            turboHandler.removeCallbacks(turboRunnable);
            turboRunnable = null;
        }
    }
    
    private byte getMappedKey(String buttonId, byte defaultKey) {
        // The byte default widens to int for the lookup and the stored int is narrowed back, so a
        // stored 200 would come out as -56.
        return (byte) buttonMappingPrefs.getInt(buttonId, defaultKey);
    }
    
    private void releaseKey(byte keyCode) {
        if (serviceBound && bluetoothService != null && bluetoothService.isConnected()) {
            // Sends code 0, which the note says releases all keys; without a connection it returns
            // without a toast.
            bluetoothService.sendKeyboardKey((byte) 0); // Release all keys
        }
    }
    
    private void sendKey(byte keyCode) {
        // Unlike releaseKey, a failure here is shown to the user with a toast and the key is
        // dropped.
        if (!serviceBound || bluetoothService == null) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!bluetoothService.isConnected()) {
            Toast.makeText(this, R.string.toast_no_device, Toast.LENGTH_SHORT).show();
            return;
        }
        
        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        bluetoothService.sendKeyboardKey(keyCode);
    }
    
    private void sendConsumerControl(short controlCode) {
        if (!serviceBound || bluetoothService == null) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (!bluetoothService.isConnected()) {
            Toast.makeText(this, R.string.toast_no_device, Toast.LENGTH_SHORT).show();
            return;
        }
        
        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        bluetoothService.sendConsumerControl(controlCode);
    }
    
    private void bindBluetoothService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // Stores whether the bind request was accepted, not whether the service is connected yet.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BluetoothHIDService.LocalBinder binder = (BluetoothHIDService.LocalBinder) service;
            bluetoothService = binder.getService();
            // Called on the main thread once binding completes; the status text is refreshed now
            // that isConnected can be asked.
            serviceBound = true;
            updateConnectionStatus();
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes later sends show a toast instead of using the old service
            // reference.
            serviceBound = false;
            bluetoothService = null;
            updateConnectionStatus();
        }
    };
    
    @Override
    protected void onResume() {
        super.onResume();
        
        try {
            // Refreshed on each resume, since otherwise the status only changes in the service
            // connection callbacks.
            updateConnectionStatus();
            
            if (gyroscopeEnabled && gyroscope != null && sensorManager != null) {
                // Registered on each resume and unregistered in onPause, so the sensor does not
                // run while the activity is in the background.
                sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
            }
        } catch (Exception e) {
            Log.e("GameControlActivity", "Error in onResume", e);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeater so it does not keep posting after the activity is gone.
        stopTurboMode();
        if (serviceBound) {
            // Unbinds only while the flag is true; if onServiceDisconnected cleared it earlier, no
            // unbind is attempted.
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events from any other sensor type are ignored.
        if (!gyroscopeEnabled || event.sensor.getType() != Sensor.TYPE_GYROSCOPE) {
            return;
        }
        
        // Check for calibration request
        SharedPreferences prefs = getSharedPreferences("BluetoothRemoteSettings", MODE_PRIVATE);
        // Read on every sensor event, so a calibration request saved in settings is picked up by
        // the next reading.
        boolean calibrateRequested = prefs.getBoolean("gyroscope_calibrate_requested", false);
        
        if (calibrateRequested) {
            // Set current reading as center/zero point
            gyroscopeCalibrationOffset = event.values[2]; // Use Z-axis (rotation around vertical axis)
            
            // Save calibration offset
            prefs.edit()
                .putFloat("gyroscope_calibration_offset", gyroscopeCalibrationOffset)
                .putBoolean("gyroscope_calibrate_requested", false)
                .apply();
            
            // The calibrating reading itself sends no key, and clearing the request flag makes
            // calibration happen once per request.
            Toast.makeText(this, R.string.toast_gyro_calibrated, Toast.LENGTH_SHORT).show();
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.SUCCESS);
            return;
        }
        
        // values[2] is the angular rate around Z in radians per second, not an angle, so the
        // offset removes a steady rate rather than an orientation.
        float z = event.values[2]; // Rotation around device's Z-axis (horizontal spin)
        
        // Apply calibration offset
        z = z - gyroscopeCalibrationOffset;
        
        // Apply sensitivity multiplier
        z = z * gyroscopeSensitivity;
        
        // Threshold for movement detection
        float threshold = 0.5f;
        
        // Use Z-axis (horizontal rotation) for left/right control
        if (Math.abs(z) > threshold) {
            // Positive Z = rotating counter-clockwise (left arrow)
            // Negative Z = rotating clockwise (right arrow)
            byte keyCode = z > 0 ? (byte) 80 : (byte) 79;
            // Sends a press for every sensor event past the threshold, with no release; for
            // example, raw 1.2 with offset 0.2 and sensitivity 1.0 gives 1.0, which is above 0.5,
            // so code 80 is sent.
            sendKey(keyCode);
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar is hidden, but the home item is still handled by finishing the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
