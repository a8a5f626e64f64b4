/*
 * Turns on-screen buttons and a touch area into key presses and relative mouse moves sent through
 * a bound BluetoothHIDService, and also loads banner and interstitial ads. onCreate inflates the
 * layout, starts ad initialization, wires the listeners and then binds the service; the
 * ServiceConnection fills bluetoothService and serviceBound. Both send helpers go through
 * checkConnection, which shows a toast and drops the input when the service is missing or not
 * connected. A long press on previous or next starts a Handler loop that resends the key until the
 * touch ends, and the laser toggle makes the touchpad forward amplified, clamped finger deltas as
 * mouse moves. onPause stops the repeat and the laser, and onDestroy also drops queued retries and
 * unbinds.
 */
package com.SolriTro.Sabinchy.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.SolriTro.Sabinchy.Admob.Ads;
import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityPresentationBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PresentationActivity extends AppCompatActivity {

    /**
     * Holds the inflated views from onCreate until onDestroy sets it to null.
     */
    private ActivityPresentationBinding binding;
    /**
     * Filled by onServiceConnected from the LocalBinder and cleared by onServiceDisconnected; it
     * stays null until the asynchronous bind completes, so presses before then only show the
     * not-connected toast.
     */
    private BluetoothHIDService bluetoothService;
    /**
     * Set by a bind that succeeded and by the service callbacks, and cleared in onDestroy.
     * checkConnection needs it true plus a non-null, connected service.
     */
    private boolean serviceBound = false;
    private HapticFeedbackManager hapticManager;
    private SharedPreferences prefs;

    // Continuous navigation
    private Handler continuousHandler = new Handler();
    /**
     * The repeat task built by the latest startContinuousNavigation call, kept so
     * stopContinuousNavigation can remove it from continuousHandler; it stays null until the first
     * long press.
     */
    private Runnable continuousRunnable;
    /**
     * While true, plain clicks on previous and next are ignored, and the repeat task stops
     * rescheduling itself once it turns false.
     */
    private boolean isContinuousNavigationActive = false;

    // Laser pointer
    private boolean isLaserPointerActive = false;
    /**
     * Created in code by setupToolControls and hidden until the laser starts.
     */
    private ImageView laserDot;
    /**
     * Finger position of the previous touchpad event, in touchpad coordinates; each MOVE measures
     * its delta from it.
     */
    private float lastLaserX, lastLaserY;

    /**
     * Replaced by each loadBannerAd call and destroyed in onDestroy.
     */
    private AdView mAdView;
    /**
     * A loaded ad ready to show. It is null before the first load, after a failed load and once an
     * ad has shown, and that null is what makes showInterstitialAd start a load instead.
     */
    private InterstitialAd mInterstitialAd;
    /** Carries the ad load retries, so onDestroy can drop those still waiting. */
    private final Handler adRetryHandler = new Handler();

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper becomes the base, so resources and getString in
        // this activity resolve through it.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPresentationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Keep screen on for presentations
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hapticManager = new HapticFeedbackManager(this);
        prefs = getSharedPreferences("BluetoothRemoteSettings", Context.MODE_PRIVATE);

        // Initialize AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // Ad loading waits for the initialization callback, so neither ad is requested
                // before the SDK is ready.
                loadBannerAd();
                loadInterstitialAd();
            }
        });

        // Listeners attach to binding views, so this must follow inflation. The bind comes last
        // and finishes asynchronously: onResume paints the status first, and onServiceConnected
        // repaints it.
        setupControls();
        bindToService();

        // The toolbar's navigation icon closes the activity.
        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }

    /**
     * setupToolControls creates laserDot before the touchpad listener that moves it can receive
     * events.
     */
    private void setupControls() {
        setupNavigationControls();
        setupToolControls();
        setupQuickControls();
    }

    private void setupNavigationControls() {
        // Slide navigation
        binding.btnFirstSlide.setOnClickListener(v -> {
            // First and last slide send a key with an empty modifier array and skip the continuous
            // guard, so they work even during a repeat.
            sendKeyPress(new byte[0], 'J');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
        });

        binding.btnPreviousSlide.setOnClickListener(v -> {
            // Ignores the click while a repeat is running, so the release does not add an extra
            // step.
            if (!isContinuousNavigationActive) {
                sendKeyPress(new byte[0], 'P');
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            }
        });

        binding.btnNextSlide.setOnClickListener(v -> {
            if (!isContinuousNavigationActive) {
                sendKeyPress(new byte[0], 'O');
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            }
        });

        binding.btnLastSlide.setOnClickListener(v -> {
            sendKeyPress(new byte[0], 'M');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
        });

        // Continuous navigation
        binding.btnPreviousSlide.setOnLongClickListener(v -> {
            startContinuousNavigation(true);
            return true;
        });

        // Returning true consumes the long click, so the click listener does not also fire on
        // release.
        binding.btnNextSlide.setOnLongClickListener(v -> {
            startContinuousNavigation(false);
            return true;
        });

        // Stop continuous navigation on touch release
        binding.btnPreviousSlide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the button, so its normal click and
                // long-click detection still run. ACTION_UP or ACTION_CANCEL ends the repeat.
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && isContinuousNavigationActive) {
                    stopContinuousNavigation();
                }
                return false;
            }
        });

        // Same release handling as the previous-slide button, ending a repeat started by a long
        // press.
        binding.btnNextSlide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                        && isContinuousNavigationActive) {
                    stopContinuousNavigation();
                }
                return false;
            }
        });
    }

    private void setupToolControls() {
        // Create laser dot
        laserDot = new ImageView(this);
        laserDot.setImageResource(R.drawable.ic_laser_dot);
        // Layout params are in pixels, so the dot is 24 by 24 px. The 12 px offsets used elsewhere
        // are half of that, which centers the dot on the finger.
        RelativeLayout.LayoutParams laserParams = new RelativeLayout.LayoutParams(24, 24);
        laserDot.setLayoutParams(laserParams);
        laserDot.setVisibility(View.GONE);
        // Because the dot is a child of the touchpad, its setX and setY share the touchpad's
        // coordinate space with the touch event.
        binding.laserTouchpad.addView(laserDot);

        // Each tap toggles the laser and then tries to show an interstitial, whether the toggle
        // turned it on or off.
        binding.btnLaserPointer.setOnClickListener(v -> {
            toggleLaserPointer();
            showInterstitialAd();
        });

        binding.btnPenTool.setOnClickListener(v -> {
            // Pen tool shortcut
            sendKeyPress(new byte[]{1}, 'p');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
            showToast("Pen tool activated");
        });

        binding.btnEraser.setOnClickListener(v -> {
            // Simulate eraser (E key)
            sendKeyPress(new byte[0], 'e');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
            showToast("Eraser activated");
        });

        // Setup laser pointer touch area
        setupLaserTouchpad();
    }

    private void setupLaserTouchpad() {
        binding.laserTouchpad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When the laser is off, the event is not consumed and no mouse data is sent.
                if (!isLaserPointerActive) return false;

                float x = event.getX();
                float y = event.getY();

                // DOWN only sets the reference point, so the first MOVE sends just the travel
                // since the touch. UP and other actions send nothing but are still consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastLaserX = x;
                        lastLaserY = y;
                        updateLaserDotPosition(x, y);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Calculate delta for mouse movement
                        float deltaX = (x - lastLaserX) * 3; // Amplify movement
                        // Example: a move from (100,100) to (110,150) gives deltas 30 and 150. The
                        // clamp sends 30 and 127, and the byte cast truncates any fraction toward
                        // zero.
                        float deltaY = (y - lastLaserY) * 3;

                        // Send mouse movement, clamped to the byte range so large moves don't wrap around
                        sendMouseMovement((byte) Math.max(-127, Math.min(127, deltaX)),
                                (byte) Math.max(-127, Math.min(127, deltaY)));

                        // Update laser position
                        updateLaserDotPosition(x, y);

                        // Resetting the reference after each move keeps deltas incremental; any
                        // excess cut off by the clamp is lost, not carried to the next move.
                        lastLaserX = x;
                        lastLaserY = y;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Flips between the two states by reading isLaserPointerActive; stopping needs no connection,
     * but starting does.
     */
    private void toggleLaserPointer() {
        if (!isLaserPointerActive) {
            startLaserPointer();
        } else {
            stopLaserPointer();
        }
    }

    private void startLaserPointer() {
        // When not connected, the flag stays false and checkConnection has already shown its
        // toast.
        if (!checkConnection()) return;

        isLaserPointerActive = true;
        // Shows the pointer area, marks the button red and makes the dot visible at the touchpad
        // center.
        binding.laserPointerArea.setVisibility(View.VISIBLE);
        binding.btnLaserPointer.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
        binding.btnLaserPointer.setText("Laser ON");

        laserDot.setVisibility(View.VISIBLE);
        centerLaserDot();

        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        showToast("Laser pointer activated");
    }

    private void stopLaserPointer() {
        // Clearing the flag first makes the touchpad listener stop sending on the next event.
        isLaserPointerActive = false;
        binding.laserPointerArea.setVisibility(View.GONE);
        binding.btnLaserPointer.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        binding.btnLaserPointer.setText("Laser");

        laserDot.setVisibility(View.GONE);

        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        showToast("Laser pointer deactivated");
    }

    private void updateLaserDotPosition(float x, float y) {
        // Constrain to touchpad bounds
        float constrainedX = Math.max(12, Math.min(x - 12, binding.laserTouchpad.getWidth() - 24));
        float constrainedY = Math.max(12, Math.min(y - 12, binding.laserTouchpad.getHeight() - 24));

        laserDot.setX(constrainedX);
        laserDot.setY(constrainedY);
    }

    private void centerLaserDot() {
        // Example: a 300 by 200 touchpad puts the dot's corner at (138, 88), so the 24 px dot is
        // centered.
        runOnUiThread(() -> {
            // Get the actual center position of the touchpad view
            float centerX = binding.laserTouchpad.getWidth() / 2f - 12;
            float centerY = binding.laserTouchpad.getHeight() / 2f - 12;

            laserDot.setX(centerX);
            laserDot.setY(centerY);
        });
    }

    /**
     * Each quick control sends one key press, then gives haptic feedback and a toast naming the
     * action.
     */
    private void setupQuickControls() {
        binding.btnTimer.setOnClickListener(v -> {
            // Toggle timer
            sendKeyPress(new byte[]{1}, 't');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            showToast("Timer toggle");
        });

        binding.btnNotes.setOnClickListener(v -> {
            // Toggle speaker notes
            sendKeyPress(new byte[]{1}, 'n');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            showToast("Speaker notes");
        });

        binding.btnEndShow.setOnClickListener(v -> {
            // End slideshow
            sendKeyPress(new byte[0], ')');
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
            showToast("Ending presentation");
        });
    }

    /**
     * The first key goes 100 ms after the long press and then one every 250 ms. Holding for one
     * second sends keys at about 100, 350, 600 and 850 ms, four in all.
     */
    private void startContinuousNavigation(boolean isPrevious) {
        if (!checkConnection()) return;

        // Set before the first post so the click guard and the runnable's own check see the repeat
        // as running.
        isContinuousNavigationActive = true;
        showContinuousNavIndicator(true);
        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);

        continuousRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick checks the flag and the connection again; if either fails, the task
                // does not repost and the loop ends.
                if (isContinuousNavigationActive && checkConnection()) {
                    if (isPrevious) {
                        sendKeyPress(new byte[0], 'P');
                    } else {
                        sendKeyPress(new byte[0], 'O');
                    }
                    hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                    continuousHandler.postDelayed(this, 250); // Repeat every 250ms
                }
            }
        };

        continuousHandler.postDelayed(continuousRunnable, 100); // Start after 100ms
    }

    private void stopContinuousNavigation() {
        // Clearing the flag first makes a tick that is already running skip its repost, even if
        // removeCallbacks misses it.
        isContinuousNavigationActive = false;
        showContinuousNavIndicator(false);

        // Null until the first long press, and onPause and onDestroy call this method regardless.
        if (continuousRunnable != null) {
            continuousHandler.removeCallbacks(continuousRunnable);
        }

        // Feedback fires on every call, including calls from onPause and onDestroy when no repeat
        // was running.
        hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
    }

    private void showContinuousNavIndicator(boolean show) {
        // Routed through runOnUiThread, so callers on any thread can change the indicator's
        // visibility.
        runOnUiThread(() -> {
            if (show) {
                binding.continuousNavIndicator.setVisibility(View.VISIBLE);
            } else {
                binding.continuousNavIndicator.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the already clamped deltas on only when checkConnection succeeds, so a disconnected
     * touchpad shows a toast for each move event.
     */
    private void sendMouseMovement(byte deltaX, byte deltaY) {
        if (checkConnection()) {
            bluetoothService.sendMouseMove(deltaX, deltaY);
        }
    }

    /**
     * The modifier array and key go to the service unchanged; here the array is either empty or
     * holds one byte.
     */
    private void sendKeyPress(byte[] modifiers, char key) {
        if (checkConnection()) {
            bluetoothService.sendKeyPress(modifiers, key);
        }
    }

    private void bindToService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // A true result only means the bind was accepted; the service object arrives later in
        // onServiceConnected. BIND_AUTO_CREATE starts the service if it is not already running.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before onServiceConnected has run, bluetoothService is null and the card shows
        // disconnected until the callback repaints it.
        updateConnectionStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends any repeat, then clears every pending post on both handlers, including queued ad
        // retries, so none runs after destruction.
        stopContinuousNavigation();
        if (continuousHandler != null) {
            continuousHandler.removeCallbacksAndMessages(null);
        }
        adRetryHandler.removeCallbacksAndMessages(null);
        // Unbinds only when marked bound, since unbinding a connection that is not bound throws
        // IllegalArgumentException.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        binding = null;
        // Releases the banner view created by the latest loadBannerAd call.
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopContinuousNavigation(); // Stop when app goes to background
        // The check avoids the toast and haptic that stopLaserPointer would otherwise give when
        // the laser was already off.
        if (isLaserPointerActive) {
            stopLaserPointer(); // Stop laser when app goes to background
        }
    }

    private boolean checkConnection() {
        // The null check runs before isConnected through short-circuit evaluation. Every failed
        // check shows a toast, and that includes each repeat tick and each touch move.
        if (!serviceBound || bluetoothService == null || !bluetoothService.isConnected()) {
            showToast(getString(R.string.toast_not_connected));
            return false;
        }
        return true;
    }

    private void updateConnectionStatus() {
        runOnUiThread(() -> {
            // A null service, as before binding or after a disconnect, paints the disconnected
            // state.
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

    private void showToast(String message) {
        // Toasts are created on the main thread through runOnUiThread, so this is callable from
        // any thread.
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Each call clears the container and builds a fresh AdView. A load failure or an exception
     * schedules another call 30 s later on adRetryHandler, repeating until a load succeeds or
     * onDestroy clears the handler.
     */
    private void loadBannerAd() {
        runOnUiThread(() -> {
            try {
                Log.d("AdMob", "Loading banner ad...");

                LinearLayout bannerContainer = findViewById(R.id.adView);
                if (bannerContainer == null) {
                    Log.e("AdMob", "Banner container not found");
                    return;
                }

                // Clear any existing ads
                bannerContainer.removeAllViews();

                mAdView = new AdView(this);
                AdSize adSize = getAdSize();
                mAdView.setAdSize(adSize);
                mAdView.setAdUnitId(Ads.banner);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("AdMob", "Banner ad loaded successfully");
                        // The container is made visible only once an ad has actually loaded.
                        bannerContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e("AdMob", "Banner ad failed to load: " + loadAdError.getMessage());
                        Log.e("AdMob", "Error code: " + loadAdError.getCode());
                        Log.e("AdMob", "Domain: " + loadAdError.getDomain());
                        Log.e("AdMob", "Cause: " + loadAdError.getCause());

                        // Retry loading after 30 seconds
                        adRetryHandler.postDelayed(() -> loadBannerAd(), 30000);
                    }
                });

                bannerContainer.addView(mAdView);

                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                Log.d("AdMob", "Banner ad request sent");

            } catch (Exception e) {
                Log.e("AdMob", "Error in loadBannerAd: " + e.getMessage(), e);
                // Retry after delay
                adRetryHandler.postDelayed(() -> loadBannerAd(), 30000);
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. Example: 1080 px at
     * density 2.75 gives 392.7, truncated to 392 dp.
     */
    private AdSize getAdSize() {
        // Get the adaptive banner size based on the screen width
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Called from the initialization callback, after an ad is dismissed, from failure retries and
     * from showInterstitialAd. Success stores the ad and attaches a callback that reloads on
     * dismissal.
     */
    private void loadInterstitialAd() {
        try {
            Log.d("AdMob", "Loading interstitial ad...");

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, Ads.fullAd, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            Log.d("AdMob", "Interstitial ad loaded successfully");
                            // Each newly loaded ad gets its own full-screen callback.
                            mInterstitialAd = interstitialAd;

                            // Set fullscreen callback
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("AdMob", "Interstitial ad was dismissed");
                                    // Load the next ad
                                    loadInterstitialAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    Log.e("AdMob", "Interstitial ad failed to show: " + adError.getMessage());
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Clearing on show means a second press before dismissal
                                    // starts a new load instead of reusing the spent ad.
                                    Log.d("AdMob", "Interstitial ad showed successfully");
                                    // Clear the current ad reference
                                    mInterstitialAd = null;
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.e("AdMob", "Interstitial ad failed to load: " + loadAdError.getMessage());
                            Log.e("AdMob", "Error code: " + loadAdError.getCode());
                            Log.e("AdMob", "Domain: " + loadAdError.getDomain());
                            Log.e("AdMob", "Cause: " + loadAdError.getCause());

                            // Leaves the field null so showInterstitialAd takes its load path
                            // until the retry succeeds.
                            mInterstitialAd = null;

                            // Retry loading after 30 seconds
                            adRetryHandler.postDelayed(() -> loadInterstitialAd(), 30000);
                        }
                    });

            Log.d("AdMob", "Interstitial ad request sent");

        } catch (Exception e) {
            Log.e("AdMob", "Error in loadInterstitialAd: " + e.getMessage(), e);
            // Retry after delay
            adRetryHandler.postDelayed(() -> loadInterstitialAd(), 30000);
        }
    }

    /**
     * With no ad ready, this starts another load and shows a toast, so repeated presses during a
     * slow load each start a new request.
     */
    private void showInterstitialAd() {
        runOnUiThread(() -> {
            try {
                if (mInterstitialAd != null) {
                    Log.d("AdMob", "Showing interstitial ad");
                    // The callback attached in loadInterstitialAd then clears the field on show
                    // and loads the next ad on dismissal.
                    mInterstitialAd.show(PresentationActivity.this);
                } else {
                    Log.d("AdMob", "Interstitial ad not loaded yet, loading now...");
                    loadInterstitialAd();
                    showToast("Loading ad...");
                }
            } catch (Exception e) {
                Log.e("AdMob", "Error in showInterstitialAd: " + e.getMessage(), e);
                // Reload ad if showing failed
                loadInterstitialAd();
            }
        });
    }

    /**
     * Bridges the asynchronous bind: the first callback wires up the service and the second clears
     * it, and both repaint the status card.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on the service returning its LocalBinder, which requires the service
            // to run in this process.
            BluetoothHIDService.LocalBinder binder = (BluetoothHIDService.LocalBinder) service;
            bluetoothService = binder.getService();
            serviceBound = true;
            updateConnectionStatus();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing both fields makes checkConnection block every send until onServiceConnected
            // runs again.
            bluetoothService = null;
            serviceBound = false;
            updateConnectionStatus();
        }
    };
}
