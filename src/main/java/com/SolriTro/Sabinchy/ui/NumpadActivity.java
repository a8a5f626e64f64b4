/*
 * Turns taps on a calculator-style keypad into keystrokes sent through a bound
 * BluetoothHIDService, with haptic feedback on each sent key. onCreate inflates the layout, wires
 * the buttons in setupControls and then binds to the service. The serviceConnection callbacks
 * store or clear the service reference and refresh the status card. Each send path reads
 * bluetoothService and serviceBound through checkConnection before sending. After Mobile Ads
 * initialization, a banner and an interstitial are loaded, and the interstitial is shown on back
 * press.
 */
package com.SolriTro.Sabinchy.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.SolriTro.Sabinchy.Admob.Ads;
import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityNumpadBinding;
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

public class NumpadActivity extends AppCompatActivity {

    private ActivityNumpadBinding binding;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every use must
     * check it first.
     */
    private BluetoothHIDService bluetoothService;
    /**
     * Set from the result of bindService, then set again by the connection callbacks; onDestroy
     * reads it to decide whether to unbind.
     */
    private boolean serviceBound = false;
    private HapticFeedbackManager hapticManager;
    private SharedPreferences prefs;

    // Ads
    private AdView mAdView;
    /**
     * Holds a loaded ad ready to show; stays null until a load succeeds and is reset to null when
     * a load fails.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Hands super the context returned by LocaleHelper.setLocale rather than newBase, so later
        // resource lookups in this activity go through that context.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep the screen on while the numpad is shown
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = ActivityNumpadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The banner and interstitial loads wait for this callback, so neither request starts
        // before the SDK reports initialization complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadBannerAd();
                loadInterstitialAd();
            }
        });

        // Closes the screen directly, so this path never reaches onBackPressed and never shows the
        // interstitial.
        binding.toolbar.setNavigationOnClickListener(v -> {
            finish();
        });

        hapticManager = new HapticFeedbackManager(this);
        prefs = getSharedPreferences("BluetoothRemoteSettings", MODE_PRIVATE);

        // Buttons are wired before binding; taps made before the connection arrives are stopped by
        // checkConnection with a toast.
        setupControls();
        bindToService();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_numpad);
        }
    }

    private void setupControls() {
        // Numeric buttons
        binding.btn0.setOnClickListener(v -> sendKey('0'));
        binding.btn1.setOnClickListener(v -> sendKey('1'));
        binding.btn2.setOnClickListener(v -> sendKey('2'));
        binding.btn3.setOnClickListener(v -> sendKey('3'));
        binding.btn4.setOnClickListener(v -> sendKey('4'));
        binding.btn5.setOnClickListener(v -> sendKey('5'));
        binding.btn6.setOnClickListener(v -> sendKey('6'));
        binding.btn7.setOnClickListener(v -> sendKey('7'));
        binding.btn8.setOnClickListener(v -> sendKey('8'));
        binding.btn9.setOnClickListener(v -> sendKey('9'));

        // Math operators
        binding.btnAdd.setOnClickListener(v -> sendKey('+'));
        binding.btnSubtract.setOnClickListener(v -> sendKey('-'));
        binding.btnMultiply.setOnClickListener(v -> sendKey('*'));
        binding.btnDivide.setOnClickListener(v -> sendKey('/'));

        // Special buttons
        binding.btnDecimal.setOnClickListener(v -> sendKey('.'));
        binding.btnEquals.setOnClickListener(v -> sendEnter());
        binding.btnClear.setOnClickListener(v -> clearAll());
        binding.btnBackspace.setOnClickListener(v -> sendBackspace());

        // Parentheses
        binding.btnParenthesisOpen.setOnClickListener(v -> sendKey('('));
        binding.btnParenthesisClose.setOnClickListener(v -> sendKey(')'));

        // Back button
        binding.btnBack.setOnClickListener(v -> finish());

        // Long press for clear
        binding.btnBackspace.setOnLongClickListener(v -> {
            sendClear();
            return true;
        });
    }

    private void clearAll() {
        // Unlike the other send paths, this skips checkConnection, so it shows no toast and gives
        // no haptic feedback.
        if (bluetoothService == null) {
            return;
        }
        bluetoothService.sendKeyboardKey((byte) 0x29);
    }

    private void bindToService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the boolean only says the bind
        // request was accepted, since the service arrives later in onServiceConnected.
        serviceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void loadBannerAd() {
        // The banner is built inside a further initialize callback; the container must be the
        // LinearLayout with id adView in the inflated layout.
        MobileAds.initialize(this, initializationStatus -> {
            LinearLayout adContainer = findViewById(R.id.adView);
            mAdView = new AdView(NumpadActivity.this);
            AdSize adSize = getAdSize();
            mAdView.setAdSize(adSize);
            mAdView.setAdUnitId(Ads.banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            adContainer.addView(mAdView);
            mAdView.loadAd(adRequest);
        });
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to density-independent units for the adaptive
        // size, e.g. 1080 px at density 2.625 gives 411.43, which the cast truncates to 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Ads.fullAd, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    private void showInterstitialAd() {
        // Both branches start a fresh load: after a show it prepares the next ad, and when none
        // was ready it retries.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(NumpadActivity.this);
            loadInterstitialAd();
        } else {
            loadInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown first, then super.onBackPressed and finish close the activity.
        showInterstitialAd();
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateConnectionStatus();
    }

    @Override
    protected void onDestroy() {
        // Unbinds only while bound (from a bind that succeeded, even if the connection has not
        // arrived yet), and clears the flag so a second unbind cannot happen.
        if (serviceBound) {
            // onServiceDisconnected also clears serviceBound, so after a disconnect this unbind is
            // skipped.
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
        // Cleared only after super.onDestroy, so views stay reachable during teardown.
        binding = null;
    }

    private void sendKey(char key) {
        if (checkConnection()) {
            byte[] modifier = {0x02};
            // Only the LIGHT haptic runs, and only after the key has been handed to the service.
            bluetoothService.sendKeyPress(modifier, key);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        }
    }

    private void sendEnter() {
        if (checkConnection()) {
            bluetoothService.sendEnter();
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        }
    }

    private void sendBackspace() {
        if (checkConnection()) {
            bluetoothService.sendBackspace();
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        }
    }

    private void sendClear() {
        if (checkConnection()) {
            // Send multiple backspaces to clear
            for (int i = 0; i < 10; i++) {
                bluetoothService.sendBackspace();
            }
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        }
    }

    private boolean checkConnection() {
        // Checks in order: bind state, the reference and then the live link. A service that is
        // bound but has no remote device still fails and shows the toast.
        if (!serviceBound || bluetoothService == null || !bluetoothService.isConnected()) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void updateConnectionStatus() {
        // Posted to the UI thread so the card can be updated whether the call comes from onResume
        // or from a connection callback.
        runOnUiThread(() -> {
            if (bluetoothService != null && bluetoothService.isConnected()) {
                binding.connectionStatusCard.setCardBackgroundColor(getColor(android.R.color.holo_green_dark));
                binding.connectionStatusText.setText(R.string.status_connected);
                binding.connectionStatusIcon.setImageResource(R.drawable.ic_bluetooth_connected);
            } else {
                binding.connectionStatusCard.setCardBackgroundColor(getColor(android.R.color.holo_red_dark));
                binding.connectionStatusText.setText(R.string.status_disconnected);
                binding.connectionStatusIcon.setImageResource(R.drawable.ic_bluetooth_disconnected);
            }
        });
    }

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only when the service returns its LocalBinder, which means it runs in
            // this app's process.
            BluetoothHIDService.LocalBinder binder = (BluetoothHIDService.LocalBinder) service;
            bluetoothService = binder.getService();
            serviceBound = true;
            // Refreshes the card at once, because onResume may already have run before the
            // connection arrived and shown disconnected.
            updateConnectionStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
            serviceBound = false;
            updateConnectionStatus();
        }
    };
}
