/*
 * Keeps a user-built list of keyboard shortcuts, each a set of modifier flags plus one main key,
 * and sends a tapped one through the bound BluetoothHIDService. The list is the shared state: Gson
 * stores it as JSON in private shared preferences, the create or edit dialog and the delete prompt
 * change it, and the adapter reads it directly. Each change follows the same order: change the
 * list, call saveShortcuts, then notify the adapter. Sending goes from a row tap through
 * checkConnection, a modifier bitmask and convertKeyToHIDCode to the service. The view binding is
 * set in onCreate and cleared in onDestroy.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.databinding.ActivityCustomBinding;
import com.SolriTro.Sabinchy.databinding.DialogCreateShortcutBinding;
import com.SolriTro.Sabinchy.databinding.ItemShortcutBinding;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomActivity extends AppCompatActivity {

    private ActivityCustomBinding binding;
    private SharedPreferences prefs;
    /**
     * One Gson instance does both loading and saving, so the list is written and read back in the
     * same JSON form.
     */
    private Gson gson = new Gson();
    /**
     * This handler is only used in onDestroy, where any pending callbacks are removed.
     */
    private Handler handler = new Handler();
    /**
     * loadShortcuts replaces this list, while the adapter and the dialogs refer to it through the
     * field, so they always see the current list.
     */
    private List<CustomShortcut> shortcutList = new ArrayList<>();
    private ShortcutAdapter adapter;
    private BluetoothHIDService bluetoothService;
    /**
     * This becomes true once bindService accepts the request, before onServiceConnected runs, so
     * it alone does not prove that bluetoothService is set.
     */
    private boolean serviceBound = false;
    private HapticFeedbackManager hapticManager;

    /**
     * Keeps bluetoothService and serviceBound in step. Both are set on connect (serviceBound already
     * by a bind that succeeded) and cleared on disconnect, then the status card is redrawn.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BluetoothHIDService.LocalBinder binder =
                    (BluetoothHIDService.LocalBinder) service;
            // The cast works only when the service hands back its LocalBinder, which is the case
            // for a local bind within the same process.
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
        // The base context is wrapped with the locale from LocaleHelper before any resources are
        // resolved, so this screen's strings follow that locale.
        super.attachBaseContext(LocaleHelper.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The screen stays on while this activity is in front, so it does not sleep between
        // shortcut taps.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        hapticManager = new HapticFeedbackManager(this);
        prefs = getSharedPreferences("CustomShortcuts", MODE_PRIVATE);

        // The adapter must exist first, because loadShortcuts ends with
        // adapter.notifyDataSetChanged().
        setupRecyclerView();
        loadShortcuts();
        setupControls();
        // Binding starts last, and the connection arrives later through serviceConnection.
        bindToService();

        binding.toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void setupRecyclerView() {
        adapter = new ShortcutAdapter();
        binding.recyclerViewShortcuts.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerViewShortcuts.setAdapter(adapter);
    }

    private void setupControls() {
        binding.btnAddShortcut.setOnClickListener(v -> showCreateShortcutDialog(null));
    }

    private void loadShortcuts() {
        // The "[]" default gives an empty list the first time the app runs, before anything has
        // been saved.
        String json = prefs.getString("custom_shortcuts", "[]");
        // An anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CustomShortcut objects instead of plain maps.
        Type listType = new TypeToken<ArrayList<CustomShortcut>>(){}.getType();
        shortcutList = gson.fromJson(json, listType);
        // Gson can return null, for example when the stored text is empty, so a fresh list is used
        // in that case.
        if (shortcutList == null) {
            shortcutList = new ArrayList<>();
        }
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    private void saveShortcuts() {
        String json = gson.toJson(shortcutList);
        // apply() writes in the background, and the in-memory list is what the screen shows. This
        // method does not notify the adapter, so every caller does that itself.
        prefs.edit().putString("custom_shortcuts", json).apply();
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (shortcutList.isEmpty()) {
            binding.emptyState.setVisibility(View.VISIBLE);
            binding.recyclerViewShortcuts.setVisibility(View.GONE);
        } else {
            binding.emptyState.setVisibility(View.GONE);
            binding.recyclerViewShortcuts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null argument creates a new shortcut. A non-null one opens the dialog pre-filled so that
     * same object can be edited in place.
     */
    private void showCreateShortcutDialog(CustomShortcut existingShortcut) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogCreateShortcutBinding dialogBinding =
                DialogCreateShortcutBinding.inflate(getLayoutInflater());
        builder.setView(dialogBinding.getRoot());
        AlertDialog dialog = builder.create();

        if (existingShortcut != null) {
            populateDialogFields(dialogBinding, existingShortcut);
        }

        setupDialogListeners(dialogBinding, dialog, existingShortcut);
        // The preview is drawn once before the dialog is shown, so it matches any pre-filled
        // fields before the user touches anything.
        updatePreview(dialogBinding);
        dialog.show();
    }

    private void populateDialogFields(DialogCreateShortcutBinding dialogBinding,
                                      CustomShortcut shortcut) {
        dialogBinding.etCategory.setText(shortcut.getCategory());
        dialogBinding.etTitle.setText(shortcut.getTitle());
        dialogBinding.etDescription.setText(shortcut.getDescription());
        dialogBinding.etMainKey.setText(shortcut.getMainKey());
        dialogBinding.cbCtrl.setChecked(shortcut.isCtrl());
        dialogBinding.cbShift.setChecked(shortcut.isShift());
        dialogBinding.cbAlt.setChecked(shortcut.isAlt());
        dialogBinding.cbWin.setChecked(shortcut.isWin());
    }

    private void setupDialogListeners(DialogCreateShortcutBinding dialogBinding,
                                      AlertDialog dialog, CustomShortcut existingShortcut) {
        // The checkboxes refresh the preview on click. Because the fields are pre-filled before
        // these listeners are attached, that pre-fill does not trigger them.
        View.OnClickListener previewUpdater = v -> updatePreview(dialogBinding);
        dialogBinding.cbCtrl.setOnClickListener(previewUpdater);
        dialogBinding.cbShift.setOnClickListener(previewUpdater);
        dialogBinding.cbAlt.setOnClickListener(previewUpdater);
        dialogBinding.cbWin.setOnClickListener(previewUpdater);
        dialogBinding.etMainKey.setOnClickListener(previewUpdater);
        // Typing in the main-key field refreshes the preview after each edit.
        dialogBinding.etMainKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePreview(dialogBinding);
            }
        });

        dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialogBinding.btnSave.setOnClickListener(v -> {
            String category = dialogBinding.etCategory.getText().toString().trim();
            String title = dialogBinding.etTitle.getText().toString().trim();
            String description = dialogBinding.etDescription.getText().toString().trim();
            String mainKey = dialogBinding.etMainKey.getText().toString().trim();

            // Category, title and main key are required, while the description may be empty. The
            // dialog stays open when a required field is missing.
            if (category.isEmpty() || title.isEmpty() || mainKey.isEmpty()) {
                Toast.makeText(this, "Please fill in all required fields",
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // When editing, the object already in shortcutList is changed directly, so only a new
            // shortcut has to be added below.
            CustomShortcut shortcut = existingShortcut != null ? existingShortcut :
                    new CustomShortcut();
            if (existingShortcut == null) {
                // The id is set once, from the current time in milliseconds, when the shortcut is
                // created. Editing keeps the existing id.
                shortcut.setId(System.currentTimeMillis());
            }
            shortcut.setCategory(category);
            shortcut.setTitle(title);
            shortcut.setDescription(description);
            shortcut.setMainKey(mainKey);
            shortcut.setCtrl(dialogBinding.cbCtrl.isChecked());
            shortcut.setShift(dialogBinding.cbShift.isChecked());
            shortcut.setAlt(dialogBinding.cbAlt.isChecked());
            shortcut.setWin(dialogBinding.cbWin.isChecked());

            if (existingShortcut == null) {
                shortcutList.add(shortcut);
            }

            saveShortcuts();
            adapter.notifyDataSetChanged();
            hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
            dialog.dismiss();
            Toast.makeText(this,
                    "Shortcut " + (existingShortcut != null ? "updated" : "saved"),
                    Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * With Ctrl and Shift checked and the key "c", the preview reads "Ctrl + Shift + c". With no
     * key it reads "Ctrl + Shift + Key". The key is shown as typed, unlike getShortcutDisplay,
     * which upper-cases it.
     */
    private void updatePreview(DialogCreateShortcutBinding dialogBinding) {
        StringBuilder preview = new StringBuilder();
        if (dialogBinding.cbCtrl.isChecked()) preview.append("Ctrl + ");
        if (dialogBinding.cbShift.isChecked()) preview.append("Shift + ");
        if (dialogBinding.cbAlt.isChecked()) preview.append("Alt + ");
        if (dialogBinding.cbWin.isChecked()) preview.append("Win + ");

        String mainKey = dialogBinding.etMainKey.getText().toString().trim();
        if (!mainKey.isEmpty()) {
            preview.append(mainKey);
        } else {
            preview.append("Key");
        }

        dialogBinding.tvPreview.setText(preview.toString());
    }

    private void sendShortcut(CustomShortcut shortcut) {
        // checkConnection shows its own toast when the check fails.
        if (!checkConnection()) return;

        try {
            // The bits follow the HID keyboard modifier byte: left Ctrl is 0x01, left Shift 0x02,
            // left Alt 0x04 and left GUI 0x08. For example, Ctrl+Alt gives 0x05.
            byte modifiers = 0;
            if (shortcut.isCtrl()) modifiers |= 0x01;
            if (shortcut.isShift()) modifiers |= 0x02;
            if (shortcut.isAlt()) modifiers |= 0x04;
            if (shortcut.isWin()) modifiers |= 0x08;

            // A result of 0 means the key name was not recognised.
            byte keyCode = convertKeyToHIDCode(shortcut.getMainKey());

            Log.d("CustomShortcut", "Sending shortcut: " + getShortcutDisplay(shortcut));
            Log.d("CustomShortcut", "Modifiers: 0x" + String.format("%02X", modifiers) +
                    ", KeyCode: 0x" + String.format("%02X", keyCode));

            // An unrecognised key sends nothing and only shows a toast.
            if (keyCode != 0) {
                bluetoothService.sendShortcutKey(keyCode, modifiers);
                hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                Toast.makeText(this, "Sent: " + getShortcutDisplay(shortcut),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Invalid key: " + shortcut.getMainKey(),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from the service call is logged and shown to the user, and the
            // activity keeps running.
            Log.e("CustomShortcut", "Error sending shortcut: " + e.getMessage(), e);
            Toast.makeText(this, "Error sending shortcut: " + e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps a key name to a HID keyboard usage ID, or returns 0 when nothing matches. The checks
     * run in order: function keys, letters, digits, then named and punctuation keys.
     */
    private byte convertKeyToHIDCode(String key) {
        if (key == null || key.isEmpty()) {
            Log.e("CustomShortcut", "Key is null or empty");
            return 0;
        }

        String originalKey = key;
        // Upper-casing lets "f5", "esc" and "pageup" match the checks below. Locale.ROOT keeps the
        // case mapping the same on every device locale.
        key = key.toUpperCase(Locale.ROOT).trim();
        Log.d("CustomShortcut", "Converting key: '" + originalKey + "' to: '" + key + "'");

        // Handle function keys
        if (key.startsWith("F")) {
            // "F5" gives 0x3A + 4 = 0x3E. "F13" and "FX" fall through to the later checks. A lone
            // "F" throws on the empty number, is logged, and then matches as a letter below.
            try {
                int fNum = Integer.parseInt(key.substring(1));
                if (fNum >= 1 && fNum <= 12) {
                    return (byte)(0x3A + fNum - 1);
                }
            } catch (NumberFormatException e) {
                Log.e("CustomShortcut", "Invalid F key format: " + key);
            }
        }

        // Handle single letters; only A to Z have a key of their own
        if (key.length() == 1 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z') {
            // The letters A to Z are consecutive usages starting at 0x04, so "C" gives 0x04 + 2 =
            // 0x06.
            return (byte)(0x04 + (key.charAt(0) - 'A'));
        }

        // Handle numbers
        if (key.matches("[0-9]")) {
            // In the HID order, 1 to 9 come first, at 0x1E to 0x26, and 0 follows them. So "0"
            // cannot use the formula and gets 0x27.
            if (key.equals("0")) {
                return 0x27; // Special case for 0
            }
            // For example, "5" gives 0x1D + 5 = 0x22.
            return (byte)(0x1D + Integer.parseInt(key));
        }

        // Handle special keys
        switch (key) {
            // The key is already upper-cased, so each case is written in upper case. Several keys
            // accept two names, such as SPACE and SPACEBAR.
            case "SPACEBAR":
            case "SPACE": return 0x2C;
            case "BACKSPACE": return 0x2A;
            case "TAB": return 0x2B;
            case "ENTER": return 0x28;
            case "ESCAPE":
            case "ESC": return 0x29;
            case "PRINTSCREEN": return 0x46;
            case "SCROLLLOCK": return 0x47;
            case "PAUSE": return 0x48;
            case "INSERT": return 0x49;
            case "HOME": return 0x4A;
            case "PAGEUP": return 0x4B;
            case "DELETE": return 0x4C;
            case "END": return 0x4D;
            case "PAGEDOWN": return 0x4E;
            case "DOWN":
            case "DOWNARROW": return 0x51;
            case "LEFT":
            case "LEFTARROW": return 0x50;
            case "RIGHT":
            case "RIGHTARROW": return 0x4F;
            case "UP":
            case "UPARROW": return 0x52;
            case "`": return 0x35;
            case "-": return 0x2D;
            case "=": return 0x2E;
            case "[": return 0x2F;
            case "]": return 0x30;
            case "\\": return 0x31;
            case ";": return 0x33;
            case "'": return 0x34;
            case ",": return 0x36;
            case ".": return 0x37;
            case "/": return 0x38;
            case "CAPSLOCK": return 0x39;
            // Any other text, including multi-character input such as "AB", ends here and returns
            // 0.
            default:
                Log.e("CustomShortcut", "Unknown key: " + key);
                return 0;
        }
    }

    /**
     * Builds the label shown on each row and in the toast after sending. For example, Ctrl and
     * Shift with key "c" gives "Ctrl+Shift+C".
     */
    private String getShortcutDisplay(CustomShortcut shortcut) {
        StringBuilder display = new StringBuilder();
        if (shortcut.isCtrl()) display.append("Ctrl+");
        if (shortcut.isShift()) display.append("Shift+");
        if (shortcut.isAlt()) display.append("Alt+");
        if (shortcut.isWin()) display.append("Win+");
        display.append(shortcut.getMainKey().toUpperCase());
        return display.toString();
    }

    private void bindToService() {
        Intent intent = new Intent(this, BluetoothHIDService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, so the bind can succeed before
        // any Bluetooth connection exists.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        // Unbinds only when bound. serviceBound is set by a bind that succeeded, so a screen closed
        // before the connection arrives still lets it go.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // The binding is cleared only after unbinding, so no later connection callback arrives for
        // this activity.
        binding = null;
    }

    private boolean checkConnection() {
        // All three checks are needed: the bind was accepted, the binder has arrived, and the
        // service reports a live connection.
        if (!serviceBound || bluetoothService == null || !bluetoothService.isConnected()) {
            Toast.makeText(this, R.string.toast_not_connected, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void updateConnectionStatus() {
        // The card is changed on the UI thread. runOnUiThread runs at once when it is already on
        // that thread and posts otherwise.
        runOnUiThread(() -> {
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

    /**
     * Asks for confirmation before deleting. "Cancel" has no listener, so it only closes the
     * dialog.
     */
    private void deleteShortcut(CustomShortcut shortcut) {
        new AlertDialog.Builder(this)
                .setTitle("Delete Shortcut")
                .setMessage("Are you sure you want to delete '" + shortcut.getTitle() + "'?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // List.remove(Object) removes the first element equal to the shortcut bound to
                    // that row.
                    shortcutList.remove(shortcut);
                    saveShortcuts();
                    adapter.notifyDataSetChanged();
                    hapticManager.performHapticFeedback(HapticFeedbackManager.FeedbackType.HEAVY);
                    Toast.makeText(this, R.string.shortcut_deleted, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /**
     * The adapter holds no data of its own. It reads shortcutList on every call, so it reflects
     * whichever list the field holds at that moment.
     */
    private class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemShortcutBinding itemBinding = ItemShortcutBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Each bind reads the element at the given position from the current list.
            holder.bind(shortcutList.get(position));
        }

        @Override
        public int getItemCount() {
            return shortcutList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private final ItemShortcutBinding binding;

            ViewHolder(ItemShortcutBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }

            /**
             * Row holders are reused, so every bind sets the text and the three click listeners
             * again for the shortcut now shown.
             */
            void bind(CustomShortcut shortcut) {
                binding.txtCategory.setText(shortcut.getCategory());
                binding.txtTitle.setText(shortcut.getTitle());
                binding.txtDescription.setText(shortcut.getDescription());
                binding.txtShortcutKey.setText(
                        CustomActivity.this.getShortcutDisplay(shortcut));
                // Tapping the row sends the shortcut, while the edit and delete buttons open their
                // own dialogs.
                binding.getRoot().setOnClickListener(v ->
                        CustomActivity.this.sendShortcut(shortcut));
                binding.btnEdit.setOnClickListener(v ->
                        CustomActivity.this.showCreateShortcutDialog(shortcut));
                binding.btnDelete.setOnClickListener(v ->
                        CustomActivity.this.deleteShortcut(shortcut));
            }
        }
    }
}
