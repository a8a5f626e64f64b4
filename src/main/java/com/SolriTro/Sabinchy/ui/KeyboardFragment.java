/*
 * Turns touches on a touchpad view into mouse moves, clicks and scroll steps, and turns text typed
 * into a dialog into keyboard key reports, passing each to the Bluetooth HID service held by
 * MainActivity. Each send first goes through checkConnection, which shows a toast and skips the
 * send when the service is missing or not connected. onViewCreated reads the preferences and
 * builds the haptic manager before wiring the listeners that use them. The touch listener and the
 * gesture detector share hasMoved: the listener sets and clears it as fingers move, and the
 * single-tap callback reads it to tell a tap from a slide.
 */
package com.SolriTro.Sabinchy.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.FragmentKeyboardBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Keyboard and TouchPAD Fragment
 * Handles trackpad/mouse input and keyboard input
 */
public class KeyboardFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view listeners use it only while
     * the view exists.
     */
    private FragmentKeyboardBinding binding;
    private HapticFeedbackManager hapticManager;
    private GestureDetector gestureDetector;
    private SharedPreferences prefs;

    // For mouse movement
    private float lastTouchX = 0;
    /**
     * Holds the last single-finger Y, or during a two-finger scroll the midpoint Y of the two
     * fingers at the last scroll step.
     */
    private float lastTouchY = 0;
    /**
     * Multiplies each raw pixel delta before it is clamped to a byte; it is reloaded in
     * onViewCreated and again in every onResume.
     */
    private float mouseSensitivity = 1.0f;

    // For keyboard input
    private String lastText = "";

    // Movement threshold to differentiate between tap and slide
    private static final float MOVEMENT_THRESHOLD = 10f;
    /**
     * Set once one move step passes MOVEMENT_THRESHOLD or a second finger lands; cleared on down,
     * up and cancel.
     */
    private boolean hasMoved = false;
    /**
     * True only between a second finger landing and any finger lifting; while it is true,
     * single-finger movement is ignored.
     */
    private boolean isTwoFingerScroll = false;

    /**
     * Get the Bluetooth service from MainActivity
     */
    private BluetoothHIDService getBluetoothService() {
        // A detached fragment has a null activity, which fails instanceof, so callers get null
        // there too; checkConnection guards every use.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getBluetoothService();
        }
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned root itself.
        binding = FragmentKeyboardBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Load settings
        prefs = requireActivity().getSharedPreferences("BluetoothRemoteSettings", Context.MODE_PRIVATE);

        // The haptic manager must exist before the listeners below can fire, since every click and
        // tap path uses it.
        hapticManager = new HapticFeedbackManager(requireContext());

        // Load settings
        loadSettings();

        setupGestureDetector();
        setupTouchpad();
        setupMouseButtons();
        setupKeyboardButton();
    }

    private void loadSettings() {
        // A missing key gives 1.0, so deltas pass through unscaled.
        mouseSensitivity = prefs.getFloat("mouse_sensitivity", 1.0f);
    }

    @Override
    public void onResume() {
        // prefs is set in onViewCreated, which runs before the first onResume, so loadSettings
        // never sees it null here.
        super.onResume();
        // Reload settings in case they changed
        loadSettings();
    }

    private void setupGestureDetector() {
        // The detector only sees single-pointer events and second-finger downs from the touch
        // listener. Its callbacks return true to mark the events as consumed.
        gestureDetector = new GestureDetector(requireContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                // Only send click if finger didn't move (= tap, not slide)
                if (checkConnection() && !hasMoved) {
                    hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                    // Sends 1, the same value the left-click button sends.
                    getBluetoothService().sendMouseClick((byte) 1);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent e) {
                if (checkConnection()) {
                    hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
                    // A double tap sends 2, the value the right-click button sends, rather than
                    // two left clicks.
                    getBluetoothService().sendMouseClick((byte) 2);
                }
                return true;
            }
        });
    }

    private void setupTouchpad() {
        // The listener returns true for every event, so the touchpad keeps receiving the rest of
        // each gesture.
        binding.touchpad.setOnTouchListener((v, event) -> {
            // Check if it's a two-finger gesture
            int pointerCount = event.getPointerCount();

            // Let gesture detector handle first. A second finger's down reaches it too, so a tap
            // it is waiting to confirm is dropped when the touch becomes a scroll.
            if (pointerCount == 1 || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
                // Runs before the switch, so the detector sees each event before the shared flags
                // are updated for it.
                gestureDetector.onTouchEvent(event);
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Resetting the anchor makes the first move delta start from this touch point
                    // instead of the end of the last gesture.
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    hasMoved = false;
                    isTwoFingerScroll = false;
                    // Disable parent interception
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    // Second finger down - enable scroll mode
                    if (event.getPointerCount() == 2) {
                        // Only the change from one finger to two enters scroll mode; a third
                        // finger landing leaves the mode as it was.
                        isTwoFingerScroll = true;
                        hasMoved = true; // Mark as moved so it doesn't trigger a click
                        // The anchor becomes the midpoint, so the first scroll delta measures how
                        // far the midpoint travels, not the gap between the first finger and the
                        // midpoint.
                        lastTouchY = (event.getY(0) + event.getY(1)) / 2;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // With three or more fingers neither branch runs. If a finger lifts and two
                    // remain, scroll mode stays off until a new second-finger down, so that
                    // movement is ignored.
                    if (pointerCount == 2 && isTwoFingerScroll) {
                        // Two-finger scroll
                        float avgY = (event.getY(0) + event.getY(1)) / 2;
                        // Example: the midpoint moves 20 px down, so scrollDeltaY is 20, which
                        // passes the 15 px threshold and sends -3.
                        float scrollDeltaY = avgY - lastTouchY;

                        // Each step past 15 px sends one fixed report of size 3 whatever the
                        // distance. The anchor advances only when a step is taken, so a slow drag
                        // builds up until it crosses the threshold.
                        if (Math.abs(scrollDeltaY) > 15) { // Scroll threshold
                            if (checkConnection()) {
                                // Natural scrolling (inverted)
                                byte scrollAmount = (byte) (scrollDeltaY > 0 ? -3 : 3);
                                getBluetoothService().sendMouseScroll(scrollAmount);
                            }
                            // The anchor moves even when disconnected, so movement made then is
                            // not replayed as scroll later.
                            lastTouchY = avgY;
                        }
                    } else if (pointerCount == 1 && !isTwoFingerScroll) {
                        // Single finger - mouse movement
                        float deltaX = event.getX() - lastTouchX;
                        // Deltas are measured from the previous move event, not from the touch
                        // down.
                        float deltaY = event.getY() - lastTouchY;

                        // Check if movement exceeds threshold (finger is sliding)
                        float totalMovement = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        // The threshold applies to a single step, not the total path: a 6 by 8 px
                        // step is exactly 10 and does not count as a slide.
                        if (totalMovement > MOVEMENT_THRESHOLD) {
                            hasMoved = true;
                        }

                        // Scale movement based on sensitivity setting
                        byte moveX = (byte) Math.max(-127, Math.min(127, deltaX * mouseSensitivity));
                        // Values are clamped to -127..127 before the cast, because a larger value
                        // would wrap when narrowed to a byte. Example: delta 80 at sensitivity 2.0
                        // gives 160, which is sent as 127. The cast truncates toward zero, so a
                        // scaled step under 1 px becomes 0.
                        byte moveY = (byte) Math.max(-127, Math.min(127, deltaY * mouseSensitivity));

                        // Zero-length reports are skipped. The anchor still advances below, so the
                        // fractions that are dropped never add up.
                        if (checkConnection() && (Math.abs(moveX) > 0 || Math.abs(moveY) > 0)) {
                            getBluetoothService().sendMouseMove(moveX, moveY);
                        }

                        // Updated on every single-finger move, including those that sent nothing.
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A finished or cancelled gesture resets both flags and lets the parent
                    // intercept touches again.
                    isTwoFingerScroll = false;
                    hasMoved = false;
                    // Re-enable parent interception
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // One finger up, back to single finger mode
                    isTwoFingerScroll = false;
                    // During a pointer-up the count still includes the lifting finger, so here it
                    // is at least 2.
                    if (event.getPointerCount() >= 1) {
                        // Use the remaining finger for tracking
                        int remainingIndex = event.getActionIndex() == 0 ? 1 : 0;
                        if (remainingIndex < event.getPointerCount()) {
                            lastTouchX = event.getX(remainingIndex);
                            lastTouchY = event.getY(remainingIndex);
                        }
                    }
                    break;
            }
            return true;
        });
    }

    private void setupMouseButtons() {
        // Buttons send 1 for left, 2 for right and 4 for middle, one bit each.
        binding.btnLeftClick.setOnClickListener(v -> {
            if (checkConnection()) {
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                getBluetoothService().sendMouseClick((byte) 1);
            }
        });

        binding.btnRightClick.setOnClickListener(v -> {
            if (checkConnection()) {
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                getBluetoothService().sendMouseClick((byte) 2);
            }
        });

        binding.btnMiddleClick.setOnClickListener(v -> {
            if (checkConnection()) {
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                getBluetoothService().sendMouseClick((byte) 4);
            }
        });

        binding.btnScrollUp.setOnClickListener(v -> {
            if (checkConnection()) {
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                // Buttons scroll one step, positive for up, while the touchpad sends steps of 3
                // with the sign inverted to its drag direction.
                getBluetoothService().sendMouseScroll((byte) 1);
            }
        });

        binding.btnScrollDown.setOnClickListener(v -> {
            if (checkConnection()) {
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                getBluetoothService().sendMouseScroll((byte) -1);
            }
        });
    }

    private void setupKeyboardButton() {
        // The keyboard button opens the live-typing dialog; the help button only shows text.
        binding.btnKeyboard.setOnClickListener(v -> showKeyboardDialog());
        binding.btnHelpTouchpad.setOnClickListener(v -> showHelpDialog());
    }

    private void showHelpDialog() {
        // A null button listener means the button just closes the dialog.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.help_touchpad_title)
                .setMessage(R.string.help_touchpad_message)
                .setPositiveButton(R.string.btn_got_it, null)
                .show();
    }

    private void showKeyboardDialog() {
        // No dialog opens while disconnected; checkConnection has already shown the toast.
        if (!checkConnection())
            return;

        // Create a custom dialog with EditText
        View view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_keyboard_input, null);
        TextInputEditText editText = view.findViewById(R.id.keyboardInput);

        // Done has no listener and only closes the dialog; typed text has already been sent change
        // by change.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(view)
                .setPositiveButton(R.string.btn_done, null)
                .create();

        // Set up text change listener for real-time keyboard input
        editText.addTextChangedListener(new TextWatcher() {
            // Holds the span about to be overwritten, captured before the change because
            // onTextChanged only sees the new text.
            private String replaced = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Read from the old text: count characters from start are what the edit will
                // replace.
                replaced = s.subSequence(start, start + count).toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!checkConnection())
                    return;

                String newText = s.toString();
                // A keyboard that composes or corrects replaces the whole word on each key, so only
                // what differs from the replaced span goes out: one Backspace (HID 42) per replaced
                // character after the part they share, then the new characters after it.
                String added = newText.substring(start, start + count);
                // kept counts the leading characters that the old and new spans share. Example:
                // "teh" replaced by "the" keeps 1, so 2 Backspaces go out, then "he". Deleting one
                // character gives before 1 and count 0, so one Backspace and no characters.
                int kept = 0;
                while (kept < before && kept < count && replaced.charAt(kept) == added.charAt(kept)) {
                    kept++;
                }
                for (int i = kept; i < before; i++) {
                    sendKey((byte) 42);
                }
                for (char c : added.substring(kept).toCharArray()) {
                    sendCharacter(c);
                }
                lastText = newText;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Handle Enter key
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (checkConnection()) {
                // 40 is the same Enter usage that sendCharacter uses for a newline.
                sendKey((byte) 40);
                // Returning true consumes the action; when disconnected it returns false and the
                // field handles it as usual.
                return true;
            }
            return false;
        });

        // The dialog is shown first so the field is attached to a window before it takes focus and
        // asks for the soft keyboard.
        dialog.show();
        editText.requestFocus();

        // Show keyboard
        InputMethodManager imm = (InputMethodManager) requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Maps a character to a HID keyboard usage ID; modifier 2 is left shift.
     */
    private void sendCharacter(char c) {
        // A keyCode still 0 after the mapping means the character has no entry; such characters
        // are dropped without notice.
        byte keyCode = 0;
        byte modifier = 0;

        // Handle common characters
        if (c >= 'a' && c <= 'z') {
            // Usage IDs for letters start at 4, so 'c' maps to 6; uppercase uses the same key with
            // modifier 2.
            keyCode = (byte) ((c - 'a') + 4);
        } else if (c >= 'A' && c <= 'Z') {
            keyCode = (byte) ((c - 'A') + 4);
            modifier = 2;
        } else if (c >= '1' && c <= '9') {
            // Digits 1 to 9 map to 30..38 and 0 follows at 39; for example '5' gives 34.
            keyCode = (byte) ((c - '1') + 30);
        } else if (c == '0') {
            keyCode = 39;
        } else {
            // Special characters
            switch (c) {
                case ' ':
                    keyCode = 44;
                    break;
                case '\n':
                    keyCode = 40;
                    break;
                case '\t':
                    keyCode = 43;
                    break;
                case '!':
                    // Shifted symbols reuse the key of the character beneath them on a US layout:
                    // '!' is shift plus 30, the '1' key.
                    keyCode = 30;
                    modifier = 2;
                    break;
                case '@':
                    keyCode = 31;
                    modifier = 2;
                    break;
                case '#':
                    keyCode = 32;
                    modifier = 2;
                    break;
                case '$':
                    keyCode = 33;
                    modifier = 2;
                    break;
                case '%':
                    keyCode = 34;
                    modifier = 2;
                    break;
                case '^':
                    keyCode = 35;
                    modifier = 2;
                    break;
                case '&':
                    keyCode = 36;
                    modifier = 2;
                    break;
                case '*':
                    keyCode = 37;
                    modifier = 2;
                    break;
                case '(':
                    keyCode = 38;
                    modifier = 2;
                    break;
                case ')':
                    keyCode = 39;
                    modifier = 2;
                    break;
                // Each unshifted symbol here pairs with a shifted case that follows it, sharing
                // its keyCode.
                case '-':
                    keyCode = 45;
                    break;
                case '_':
                    keyCode = 45;
                    modifier = 2;
                    break;
                case '=':
                    keyCode = 46;
                    break;
                case '+':
                    keyCode = 46;
                    modifier = 2;
                    break;
                case '[':
                    keyCode = 47;
                    break;
                case ']':
                    keyCode = 48;
                    break;
                case '{':
                    keyCode = 47;
                    modifier = 2;
                    break;
                case '}':
                    keyCode = 48;
                    modifier = 2;
                    break;
                case '\\':
                    keyCode = 49;
                    break;
                case '|':
                    keyCode = 49;
                    modifier = 2;
                    break;
                case ';':
                    keyCode = 51;
                    break;
                case ':':
                    keyCode = 51;
                    modifier = 2;
                    break;
                case '\'':
                    keyCode = 52;
                    break;
                case '"':
                    keyCode = 52;
                    modifier = 2;
                    break;
                case '`':
                    keyCode = 53;
                    break;
                case '~':
                    keyCode = 53;
                    modifier = 2;
                    break;
                case ',':
                    keyCode = 54;
                    break;
                case '<':
                    keyCode = 54;
                    modifier = 2;
                    break;
                case '.':
                    keyCode = 55;
                    break;
                case '>':
                    keyCode = 55;
                    modifier = 2;
                    break;
                case '/':
                    keyCode = 56;
                    break;
                case '?':
                    keyCode = 56;
                    modifier = 2;
                    break;
            }
        }

        // Every mapped character sends one report with its modifier; sendKey checks the connection
        // again before each one.
        if (keyCode != 0) {
            sendKey(keyCode, modifier);
        }
    }

    private void sendKey(byte keyCode, byte modifier) {
        if (checkConnection()) {
            getBluetoothService().sendKeyboardKey(keyCode, modifier);
        }
    }

    private void sendKey(byte keyCode) {
        // Sends the key without a modifier, as used for Backspace and Enter.
        sendKey(keyCode, (byte) 0);
    }

    private boolean checkConnection() {
        BluetoothHIDService service = getBluetoothService();
        // A null service counts as disconnected, so the isConnected call is never made on null.
        boolean connected = service != null && service.isConnected();
        // A detached fragment has no context, so no toast appears then; it still returns false.
        if (!connected && getContext() != null) {
            Toast.makeText(getContext(), R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the view hierarchy while the fragment itself may remain.
        binding = null;
    }
}
