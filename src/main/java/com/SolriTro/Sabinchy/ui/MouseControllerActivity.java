/*
 * Turns touches on a touchpad view and taps on on-screen buttons into mouse moves, clicks, scrolls
 * and zoom shortcuts, sent through a bound Bluetooth HID service. onCreate reads sensitivity from
 * shared preferences, wires the listeners, then binds the service; the ServiceConnection fills
 * bluetoothService and repaints the status card. The touchpad listener routes events by pointer
 * count: one finger gives taps, double taps and drags, two fingers give scrolling and pinch zoom.
 * Sends are gated by checkConnection, or by the same test inside the continuous-scroll thread.
 * onDestroy unbinds, drops any pending tap and nulls binding, which also ends that thread's loop.
 */
package com.SolriTro.Sabinchy.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityMouseControllerBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;

/**
 * Fields are used on the main thread, except binding, serviceBound and bluetoothService, which the
 * continuous-scroll thread also reads.
 */
public class MouseControllerActivity extends AppCompatActivity {

    private ActivityMouseControllerBinding binding;
    private BluetoothHIDService bluetoothService;
    /**
     * Set from the bindService result before onServiceConnected runs, so it can be true while
     * bluetoothService is still null; this is why the checks test both.
     */
    private boolean serviceBound = false;
    private HapticFeedbackManager hapticManager;
    private SharedPreferences prefs;

    // Mouse control variables
    private float mouseSensitivity = 1.0f;
    /**
     * Baseline for move deltas; it is moved only while dragging, so moves before the drag
     * threshold are measured from the down point and add up.
     */
    private float lastTouchX, lastTouchY;
    /**
     * Set once a scaled delta passes 5, and read by the delayed tap so a drag never also clicks.
     */
    private boolean isDragging = false;
    /**
     * Time of the previous ACTION_DOWN, not of a finished tap, so any two downs under 300 ms apart
     * count as a double tap.
     */
    private long lastTapTime = 0;
    /**
     * Milliseconds, used both as the double-tap window and as the delay before a single tap
     * clicks.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 300;

    // Touch tracking
    private boolean isDoubleTap = false;
    /**
     * Holds only the delayed left click, so clearing all its callbacks cancels exactly that tap.
     */
    private android.os.Handler tapHandler = new android.os.Handler();

    // Two-finger scroll and zoom
    private int activePointers = 0;

    // For pinch-to-zoom
    private float lastPinchDistance = -1;
    /**
     * Per-finger scroll baselines, for pointer indices 0 and 1.
     */
    private float lastTwoFingerY1, lastTwoFingerY2;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast needs the service to hand back its LocalBinder, as an in-process service
            // does.
            BluetoothHIDService.LocalBinder binder = (BluetoothHIDService.LocalBinder) service;
            bluetoothService = binder.getService();
            serviceBound = true;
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
        // Propagate localized context to ensure strings resolve for the correct locale
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMouseControllerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Keeps the display awake while the controller is shown, so the touchpad doesn't go dark
        // mid-use.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Setup back navigation
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        hapticManager = new HapticFeedbackManager(this);
        // Must be assigned before loadSettings reads it.
        prefs = getSharedPreferences("BluetoothRemoteSettings", MODE_PRIVATE);

        loadSettings();
        setupControls();
        // Bound last, because the connection callback repaints views and needs binding already
        // inflated.
        bindToService();

        // Set toolbar title
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_mouse_controller);
        }
    }

    private void loadSettings() {
        // Falls back to 1.0 when unset; moves then scale by 2.0 since handleSingleTouch doubles
        // it.
        mouseSensitivity = prefs.getFloat("mouse_sensitivity", 1.0f);
    }

    private void setupControls() {
        setupTouchpad();
        setupMouseButtons();
        setupScrollControls();
    }

    private void setupTouchpad() {
        // Returning true for every event keeps the view receiving the rest of each gesture after
        // ACTION_DOWN.
        binding.touchpadArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                int pointerCount = event.getPointerCount();

                // Events carrying two pointers, including ACTION_POINTER_DOWN and
                // ACTION_POINTER_UP, go to the two-finger handler; after one of two fingers lifts,
                // the remaining finger's events come back here with a count of 1.
                switch (pointerCount) {
                    case 1:
                        return handleSingleTouch(event);
                    case 2:
                        return handleTwoFingerTouch(event);
                    default:
                        // Ignore 3+ finger touches
                        return true;
                }
            }
        });
    }

    private boolean handleSingleTouch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                isDragging = false;

                // Check for double tap
                long currentTime = System.currentTimeMillis();
                // Example: downs at 1000 ms and 1200 ms differ by 200 < 300, so the second gives a
                // right click and cancels the first's pending left click.
                if (currentTime - lastTapTime < DOUBLE_TAP_TIMEOUT) {
                    // Double tap detected - right click
                    isDoubleTap = true;
                    tapHandler.removeCallbacksAndMessages(null); // Cancel single tap
                    performRightClick();
                    hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
                } else {
                    isDoubleTap = false;

                    // Delay single tap to check for double tap
                    tapHandler.postDelayed(() -> {
                        if (!isDragging && !isDoubleTap) {
                            performLeftClick();
                            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                        }
                    }, DOUBLE_TAP_TIMEOUT);
                }
                // Updated on double taps too, so downs at 0, 200 and 400 ms give two right clicks.
                lastTapTime = currentTime;
                break;

            case MotionEvent.ACTION_MOVE:
                // Measured from the last baseline, which stays at the down point until dragging
                // starts.
                float deltaX = x - lastTouchX;
                float deltaY = y - lastTouchY;

                // Apply sensitivity
                deltaX *= mouseSensitivity * 2.0f;
                deltaY *= mouseSensitivity * 2.0f;

                // Detect if this is a drag
                if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                    isDragging = true;
                    tapHandler.removeCallbacksAndMessages(null); // Cancel pending tap
                }

                if (isDragging) {
                    // Update mouse pointer position
                    updateMousePointerPosition(deltaX, deltaY);

                    // Send mouse movement, kept to the signed byte range a report holds
                    sendMouseMove((byte) Math.max(-127, Math.min(127, deltaX)),
                            (byte) Math.max(-127, Math.min(127, deltaY)));

                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                // The on-screen pointer snaps back to the centre whenever the finger lifts.
                resetMousePointer();
                break;
        }

        return true;
    }

    private boolean handleTwoFingerTouch(MotionEvent event) {
        int action = event.getActionMasked();

        // Get coordinates for both fingers
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger makes this a gesture, so the first finger's delayed tap is dropped.
                tapHandler.removeCallbacksAndMessages(null);
                if (event.getPointerCount() == 2) {
                    activePointers = 2;
                    lastTwoFingerY1 = y1;
                    lastTwoFingerY2 = y2;
                    lastPinchDistance = calculateDistance(x1, y1, x2, y2);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Two-finger mode starts only on ACTION_POINTER_DOWN, so moves before it or after
                // a lift do nothing here.
                if (activePointers == 2) {
                    // Calculate average Y movement for scrolling
                    float scrollDeltaY1 = y1 - lastTwoFingerY1;
                    float scrollDeltaY2 = y2 - lastTwoFingerY2;
                    float averageScrollDelta = (scrollDeltaY1 + scrollDeltaY2) / 2;

                    // Apply scrolling once the movement makes at least one step
                    if (Math.abs(averageScrollDelta) >= 10) {
                        // With a factor of 0.1, an averaged move of 40 px sends -4. The baseline
                        // moves only when a step is sent, so slow moves add up until they make one.
                        byte scrollAmount = (byte) (-averageScrollDelta * 0.1f); // Negative for natural scroll direction
                        // The cast truncates toward zero: an average of 15 px gives -1.5, sent as
                        // -1.
                        sendMouseScroll(scrollAmount);
                        lastTwoFingerY1 = y1;
                        lastTwoFingerY2 = y2;
                    }

                    // Check for pinch-to-zoom
                    handlePinchToZoom(x1, y1, x2, y2);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift ends two-finger mode and clears the pinch baseline so the next pinch
                // starts fresh.
                activePointers = 0;
                lastPinchDistance = -1;
                break;
        }

        return true;
    }

    private void handlePinchToZoom(float x1, float y1, float x2, float y2) {
        float currentDistance = calculateDistance(x1, y1, x2, y2);

        if (lastPinchDistance > 0) {
            // Example: from 200 px apart to 225 px gives 1.125 > 1.1, so zoom in and the baseline
            // becomes 225; ratios between 0.9 and 1.1 leave the baseline, so slow pinches add up.
            float distanceChange = currentDistance / lastPinchDistance;

            // Zoom in/out based on pinch gesture
            if (distanceChange > 1.1f) {
                // Zoom in (spread fingers)
                sendZoomIn();
                lastPinchDistance = currentDistance;
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            } else if (distanceChange < 0.9f) {
                // Zoom out (pinch fingers)
                sendZoomOut();
                lastPinchDistance = currentDistance;
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            }
        } else {
            // A cleared baseline of -1 is only set here, so the first move after a reset never
            // zooms.
            lastPinchDistance = currentDistance;
        }
    }

    private float calculateDistance(float x1, float y1, float x2, float y2) {
        // Straight-line distance between the two fingers in view pixels.
        return (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
    }

    private void performLeftClick() {
        // Send mouse left click
        sendMouseClick((byte) 0x01); // Left mouse button
    }

    private void performRightClick() {
        // Send mouse right click
        sendMouseClick((byte) 0x02); // Right mouse button
    }

    // Zoom functionality
    private void sendZoomIn() {
        if (!checkConnection()) return;

        android.util.Log.d("ZoomDebug", "Attempting zoom in");

        try {
            // Ctrl + = (sendKeyPress drops modifiers and sends '=' as Enter, so the chord goes
            // out as a shortcut: usage 0x2E with left Ctrl)
            bluetoothService.sendShortcutKey((byte) 0x2E, (byte) 0x01);
            // The sleep runs on the main thread, holding the UI for 50 ms between press and
            // release.
            Thread.sleep(50);
            // Empty modifiers with char 0 serve as the key release.
            bluetoothService.sendKeyPress(new byte[]{0x00}, (char)0);
            android.util.Log.d("ZoomDebug", "Zoom in sent: Ctrl + =");

        } catch (Exception e) {
            // The fallback runs only when the first attempt throws, including an interrupted
            // sleep.
            android.util.Log.e("ZoomDebug", "Zoom in failed: " + e.getMessage());

            // Fallback method
            try {
                bluetoothService.sendKeyPress(new byte[]{0x01}, 'W'); // Ctrl + Keypad Plus
                Thread.sleep(50);
                bluetoothService.sendKeyPress(new byte[]{0x00}, (char)0);
                android.util.Log.d("ZoomDebug", "Zoom in sent: Ctrl + Keypad Plus");
            } catch (Exception e2) {
                android.util.Log.e("ZoomDebug", "Fallback zoom in also failed: " + e2.getMessage());
            }
        }
    }

    private void sendZoomOut() {
        if (!checkConnection()) return;

        android.util.Log.d("ZoomDebug", "Attempting zoom out");

        try {
            // Ctrl + -
            bluetoothService.sendShortcutKey((byte) 0x2D, (byte) 0x01);
            Thread.sleep(50);
            bluetoothService.sendKeyPress(new byte[]{0x00}, (char)0);
            android.util.Log.d("ZoomDebug", "Zoom out sent: Ctrl + -");

        } catch (Exception e) {
            android.util.Log.e("ZoomDebug", "Zoom out failed: " + e.getMessage());

            // Fallback method
            try {
                bluetoothService.sendKeyPress(new byte[]{0x01}, 'V'); // Ctrl + Keypad Minus
                Thread.sleep(50);
                bluetoothService.sendKeyPress(new byte[]{0x00}, (char)0);
                android.util.Log.d("ZoomDebug", "Zoom out sent: Ctrl + Keypad Minus");
            } catch (Exception e2) {
                android.util.Log.e("ZoomDebug", "Fallback zoom out also failed: " + e2.getMessage());
            }
        }
    }

    private void setupMouseButtons() {
        // Left click
        binding.btnLeftClick.setOnClickListener(v -> {
            sendMouseClick((byte) 0x01);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });

        // Middle click
        binding.btnMiddleClick.setOnClickListener(v -> {
            sendMouseClick((byte) 0x04);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });

        // Right click
        binding.btnRightClick.setOnClickListener(v -> {
            sendMouseClick((byte) 0x02);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
        });

        // Long click on left button sends a double click
        binding.btnLeftClick.setOnLongClickListener(v -> {
            // sendDoubleClick sleeps 100 ms on the main thread between its two clicks.
            sendDoubleClick((byte) 0x01);
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
            return true;
        });
    }

    private void setupScrollControls() {
        binding.btnScrollUp.setOnClickListener(v -> {
            // Positive scrolls up and negative down, the same signs the two-finger scroll produces
            // for an upward and a downward finger move.
            sendMouseScroll((byte) 3); // Scroll up
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        });

        binding.btnScrollDown.setOnClickListener(v -> {
            sendMouseScroll((byte) -3); // Scroll down
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
        });

        // Long click for continuous scrolling
        binding.btnScrollUp.setOnLongClickListener(v -> {
            startContinuousScroll(true);
            return true;
        });

        binding.btnScrollDown.setOnLongClickListener(v -> {
            startContinuousScroll(false);
            return true;
        });
    }

    private void updateMousePointerPosition(float deltaX, float deltaY) {
        // Only the on-screen pointer moves here; the host gets its own delta through
        // sendMouseMove.
        float newX = binding.mousePointer.getX() + deltaX;
        float newY = binding.mousePointer.getY() + deltaY;

        // Keep pointer within touchpad bounds
        int maxX = binding.touchpadArea.getWidth() - binding.mousePointer.getWidth();
        int maxY = binding.touchpadArea.getHeight() - binding.mousePointer.getHeight();

        // Clamps to [0, max]; if the pointer is wider than the area, max is negative and the
        // result is 0.
        newX = Math.max(0, Math.min(newX, maxX));
        newY = Math.max(0, Math.min(newY, maxY));

        binding.mousePointer.setX(newX);
        binding.mousePointer.setY(newY);
    }

    private void resetMousePointer() {
        // Reset to center
        binding.mousePointer.setX((binding.touchpadArea.getWidth() - binding.mousePointer.getWidth()) / 2f);
        binding.mousePointer.setY((binding.touchpadArea.getHeight() - binding.mousePointer.getHeight()) / 2f);
    }

    /**
     * Both clicks go out only when the first check passes; the second is not checked again.
     */
    private void sendDoubleClick(byte button) {
        if (!checkConnection()) return;

        // Send two quick clicks
        bluetoothService.sendMouseClick(button);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        bluetoothService.sendMouseClick(button);
    }

    private void startContinuousScroll(boolean up) {
        // Start a thread for continuous scrolling
        new Thread(() -> {
            // The loop runs while either scroll button is pressed, sending ±3 every 100 ms, and
            // stops once both are released or the connection drops.
            // binding is read into a local once per pass too, because onDestroy on the main thread
            // nulls it; a closed screen ends the loop.
            ActivityMouseControllerBinding views;
            while ((views = binding) != null
                    && (views.btnScrollUp.isPressed() || views.btnScrollDown.isPressed())) {
                // Read once per pass, because onServiceDisconnected on the main thread can null
                // the field between the check and the send.
                BluetoothHIDService service = bluetoothService;
                if (!serviceBound || service == null || !service.isConnected()) {
                    // Toasts must be shown on the UI thread
                    runOnUiThread(this::checkConnection);
                    break;
                }

                // Calls the service directly, so a connected link shows no toast on each pass.
                service.sendMouseScroll((byte) (up ? 3 : -3));
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }).start();
    }

    private void sendMouseMove(byte deltaX, byte deltaY) {
        // Disconnected moves show a toast on every move event rather than sending.
        if (checkConnection()) {
            bluetoothService.sendMouseMove(deltaX, deltaY);
        }
    }

    private void sendMouseClick(byte clickType) {
        if (checkConnection()) {
            bluetoothService.sendMouseClick(clickType);
        }
    }

    private void sendMouseScroll(byte scrollAmount) {
        if (checkConnection()) {
            bluetoothService.sendMouseScroll(scrollAmount);
        }
    }

    private void bindToService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // Records whether the bind request was accepted; the service itself arrives later in
        // onServiceConnected.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints on each return to the screen, since the link can change while the activity is
        // paused.
        updateConnectionStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when bound, because unbindService throws for a connection that isn't bound.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        if (tapHandler != null) {
            tapHandler.removeCallbacksAndMessages(null);
        }
        // Nulled last; the scroll thread reads binding and stops once it is null.
        binding = null;
    }

    private boolean checkConnection() {
        // Shows the toast and returns false when unbound, when the service hasn't arrived or when
        // it reports no connection.
        if (!serviceBound || bluetoothService == null || !bluetoothService.isConnected()) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void updateConnectionStatus() {
        // runOnUiThread runs the block at once when called on the UI thread, so the main-thread
        // callers repaint in place.
        runOnUiThread(() -> {
            // Only the service's own isConnected decides the colour, text and icon.
            if (bluetoothService != null && bluetoothService.isConnected()) {
                binding.connectionStatusCard.setCardBackgroundColor(
                        getColor(android.R.color.holo_green_dark));
                binding.connectionStatusText.setText(R.string.status_connected);
                binding.connectionStatusIcon.setImageResource(
                        R.drawable.ic_bluetooth_connected);
            } else {
                binding.connectionStatusCard.setCardBackgroundColor(
                        getColor(android.R.color.holo_red_dark));
                binding.connectionStatusText.setText(R.string.status_disconnected);
                binding.connectionStatusIcon.setImageResource(
                        R.drawable.ic_bluetooth_disconnected);
            }
        });
    }
}
