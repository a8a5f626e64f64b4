/*
 * Turns phone tilt into relative mouse motion sent through a bound Bluetooth HID service, with
 * on-screen buttons for clicks, scrolling and recentring. onCreate reads the sensitivity, looks up
 * sensors, wires the buttons and binds the service, and the ServiceConnection stores the service
 * and refreshes the status card. While the activity is resumed, accelerometer events pass through
 * onSensorChanged, where they are throttled, calibrated, smoothed, scaled, clamped to a signed
 * byte and sent, and the tilt indicator moves to match. Every send first passes checkConnection,
 * so nothing goes out before binding completes or while the link is down.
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
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.SolriTro.Sabinchy.Admob.Ads;
import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityAirMouseBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.MaterialToolbar;

public class AirMouseActivity extends AppCompatActivity implements SensorEventListener {
    
    private ActivityAirMouseBinding binding;
    private BluetoothHIDService bluetoothService;
    /**
     * Set from the bindService result and then by the connection callbacks, and read by onDestroy
     * to decide whether to unbind.
     */
    private boolean serviceBound = false;
    
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private SharedPreferences prefs;
    private HapticFeedbackManager hapticManager;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    
    private float airMouseSensitivity = 1.0f;
    private boolean isCalibrated = false;
    /**
     * Only the first two entries correct readings; the third is reset to zero on each calibration
     * and never read.
     */
    private float[] calibrationOffsets = new float[3];
    private long lastUpdateTime = 0;
    /**
     * State of an exponential moving average that persists across events and starts at 0, so the
     * first readings ramp up gradually.
     */
    private float smoothedX = 0;
    private float smoothedY = 0;
    
    /**
     * Keeps each movement inside the signed byte range so the later cast cannot wrap around.
     */
    private static final float MAX_MOVEMENT = 127.0f;
    /**
     * Throttles accelerometer events only. Gyroscope events never move the pointer, so they take
     * no update slot.
     */
    private static final int UPDATE_DELAY_MS = 16; // ~60 FPS
    /**
     * Weight kept from the previous smoothed value. With smoothed 0 and a reading of 10, the new
     * value is 0 * 0.7 + 10 * 0.3 = 3.
     */
    private static final float SMOOTHING_FACTOR = 0.7f;
    /**
     * Compared against the scaled values, after sensitivity and the factor of 5 are applied, not
     * against raw readings.
     */
    private static final float MOVEMENT_THRESHOLD = 0.05f;
    
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BluetoothHIDService.LocalBinder binder = (BluetoothHIDService.LocalBinder) service;
            bluetoothService = binder.getService();
            serviceBound = true;
            // The status card is refreshed only here and on disconnect, so it shows isConnected as
            // it was when the binding changed.
            updateConnectionStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
            serviceBound = false;
            updateConnectionStatus();
        }
    };
    
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        binding = ActivityAirMouseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        // Initialize haptic feedback manager
        hapticManager = new HapticFeedbackManager(this);
        
        // Sensitivity is read only here, so a change saved elsewhere takes effect when the
        // activity is next created.
        prefs = getSharedPreferences("BluetoothRemoteSettings", MODE_PRIVATE);
        loadSettings();
        
        // setupSensors may call finish, but onCreate still continues, so controls are wired and
        // the service is bound, and onDestroy later unbinds it.
        setupSensors();
        setupControls();
        bindToService();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Both ads are requested only after the ads SDK reports that initialization is
                // complete.
                loadBannerAd();
                loadInterstitialAd();
            }
        });

        // Setup toolbar with back button
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
    }
    
    private void loadSettings() {
        airMouseSensitivity = prefs.getFloat("air_mouse_sensitivity", 1.0f);
    }
    
    private void setupSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // If there is no SensorManager, both sensors stay null and onResume registers nothing.
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            
            if (accelerometer == null && gyroscope == null) {
                Toast.makeText(this, R.string.toast_no_sensors, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
    
    private void setupControls() {
        binding.btnLeftClick.setOnClickListener(v -> {
            // Each button is sent as a single-bit mask: 0x01, 0x02 or 0x04.
            sendMouseClick((byte) 0x01);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });
        
        binding.btnRightClick.setOnClickListener(v -> {
            sendMouseClick((byte) 0x02);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });
        
        binding.btnMiddleClick.setOnClickListener(v -> {
            sendMouseClick((byte) 0x04);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });
        
        binding.btnScrollUp.setOnClickListener(v -> {
            // The sign sets the scroll direction: +3 for the up button and -3 for the down button.
            sendScroll((byte) 3);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        });
        
        binding.btnScrollDown.setOnClickListener(v -> {
            sendScroll((byte) -3);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        });
        
        binding.btnCalibrate.setOnClickListener(v -> calibrateSensors());

        binding.btnBack.setOnClickListener(v -> finish());
    }
    
    private void bindToService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // True means only that the bind request was accepted; bluetoothService stays null until
        // onServiceConnected, which checkConnection guards against.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A registration failure shows a toast and leaves the pointer still, but the ad view is
        // resumed either way.
        try {
            if (sensorManager != null) {
                if (accelerometer != null) {
                    sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                }
                if (gyroscope != null) {
                    sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, R.string.toast_sensor_error, Toast.LENGTH_SHORT).show();
        }

        if (mAdView != null) {
            mAdView.resume();
        }
    }

    private void loadBannerAd() {
        LinearLayout adContainerView = findViewById(R.id.adView);
        if (adContainerView != null) {
            mAdView = new AdView(this);
            AdSize adSize = getAdSize();
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(Ads.banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainerView.addView(mAdView);
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Turns the screen width into density-independent units for the adaptive banner. For example,
     * 1080 px at density 2.75 gives 392 after truncation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The field holds the last loaded ad, or null after a failed load.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Ads.fullAd, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    private void showInterstitialAd() {
        // After an ad is shown, a new one is requested so the field is refilled for the next time.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            loadInterstitialAd();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Removes this listener from both sensors, so no movement is sent while paused.
            sensorManager.unregisterListener(this);
        }

        if (mAdView != null) {
            mAdView.pause();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only if binding was recorded, since unbinding a connection that was never bound
        // throws.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }

        if (mAdView != null) {
            mAdView.destroy();
        }

        binding = null;
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        // While disconnected, events return here before smoothing, so smoothedX and smoothedY stay
        // frozen at their last connected values.
        if (!checkConnection()) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only accelerometer events move the pointer, so only they take an update slot. Those
            // arriving less than 16 ms after the last accepted one are discarded.
            if (currentTime - lastUpdateTime < UPDATE_DELAY_MS) {
                return;
            }
            lastUpdateTime = currentTime;

            float x = event.values[0];
            float y = event.values[1];
            
            // Apply calibration
            if (isCalibrated) {
                // Readings are measured relative to the centre chosen by calibrateSensors.
                x -= calibrationOffsets[0];
                y -= calibrationOffsets[1];
            }
            
            // Smooth movement
            smoothedX = smoothedX * SMOOTHING_FACTOR + x * (1 - SMOOTHING_FACTOR);
            smoothedY = smoothedY * SMOOTHING_FACTOR + y * (1 - SMOOTHING_FACTOR);
            
            // Apply sensitivity
            x = smoothedX * airMouseSensitivity * 5.0f; // Scale factor
            y = smoothedY * airMouseSensitivity * 5.0f;
            
            // Invert X axis
            x = -x;
            
            // Apply threshold
            if (Math.abs(x) > MOVEMENT_THRESHOLD || Math.abs(y) > MOVEMENT_THRESHOLD) {
                // Map to mouse range
                byte mouseX = (byte) Math.max(-MAX_MOVEMENT, Math.min(MAX_MOVEMENT, x));
                byte mouseY = (byte) Math.max(-MAX_MOVEMENT, Math.min(MAX_MOVEMENT, y));
                
                sendMouseMove(mouseX, mouseY);
                
                // Update indicator
                updateVisualFeedback(x, y);
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not needed
    }
    
    /**
     * Moves the center to the current position. The smoothed values change only while connected,
     * and they are measured from the earlier center, so they are added to its offsets.
     */
    private void calibrateSensors() {
        // Without an accelerometer no readings exist to centre on, so the button does nothing.
        if (accelerometer != null) {
            // Simple calibration - using current position as center
            calibrationOffsets[0] += smoothedX;
            calibrationOffsets[1] += smoothedY;
            calibrationOffsets[2] = 0;
            
            // From now on, onSensorChanged subtracts the offsets from every reading.
            isCalibrated = true;
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.SUCCESS);
            Toast.makeText(this, R.string.toast_calibration_complete, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void updateVisualFeedback(float x, float y) {
        // Move the tilt indicator
        // Undoes the X inversion, doubles the value and clamps it to ±50. For example, x = -10
        // gives targetX = 20.
        float targetX = Math.max(-50, Math.min(50, -x * 2));
        float targetY = Math.max(-50, Math.min(50, y * 2));
        
        binding.tiltIndicator.setTranslationX(targetX);
        binding.tiltIndicator.setTranslationY(targetY);
    }
    
    /**
     * Checks the connection again, because a click or scroll can also reach the service through
     * this path.
     */
    private void sendMouseMove(byte x, byte y) {
        if (checkConnection()) {
            bluetoothService.sendMouseMove(x, y);
        }
    }
    
    private void sendMouseClick(byte button) {
        if (checkConnection()) {
            bluetoothService.sendMouseClick(button);
        }
    }
    
    private void sendScroll(byte amount) {
        if (checkConnection()) {
            bluetoothService.sendMouseScroll(amount);
        }
    }
    
    /**
     * Returns false while unbound, before onServiceConnected has run, or when the service reports
     * no active connection.
     */
    private boolean checkConnection() {
        if (!serviceBound || bluetoothService == null || !bluetoothService.isConnected()) {
            return false;
        }
        return true;
    }
    
    private void updateConnectionStatus() {
        // Posting to the UI thread lets this be called from any thread, since it changes views.
        runOnUiThread(() -> {
            if (bluetoothService != null && bluetoothService.isConnected()) {
                binding.connectionStatusCard.setCardBackgroundColor(
                    getColor(android.R.color.holo_green_dark));
                binding.connectionStatusText.setText(R.string.status_connected);
                binding.connectionStatusIcon.setImageResource(R.drawable.ic_bluetooth_connected);
            } else {
                binding.connectionStatusCard.setCardBackgroundColor(
                    getColor(android.R.color.holo_red_dark));
                binding.connectionStatusText.setText(R.string.status_disconnected);
                binding.connectionStatusIcon.setImageResource(R.drawable.ic_bluetooth_disconnected);
            }
        });
    }
}
