/*
 * Shows saved devices in a dialog list and reports the user's choices to a listener: picking a
 * device, toggling its favorite star, or deleting it. The constructor keeps the given list and
 * current address, and onCreate builds the view and hands both to an inner adapter. The adapter's
 * rows use the dialog's listener and haptic helper, and they can dismiss the dialog. The list is
 * held by reference, so a deletion here also removes the entry from the list the caller passed in,
 * unless null was passed and a new empty list was made. The current device is dimmed and cannot be
 * selected or deleted.
 */
package com.SolriTro.Sabinchy.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.database.DeviceEntity;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.google.android.material.appbar.MaterialToolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeviceSwitcherDialog extends Dialog {
    
    /**
     * Same list object the caller passed, or a new empty one for null; the adapter removes rows
     * from it in place.
     */
    private List<DeviceEntity> devices;
    /**
     * Address of the connected device; rows whose address equals it are treated as current.
     */
    private String currentDeviceAddress;
    /**
     * May be null; then row taps, star taps and delete taps change nothing and only the display
     * works.
     */
    private DeviceSwitcherListener listener;
    private HapticFeedbackManager hapticFeedback;
    
    /**
     * onDeviceSelected is followed by dismissal, onToggleFavorite receives the device with its
     * flag already flipped, and onDeleteDevice runs before the row leaves the list.
     */
    public interface DeviceSwitcherListener {
        void onDeviceSelected(DeviceEntity device);
        void onToggleFavorite(DeviceEntity device);
        void onDeleteDevice(DeviceEntity device);
    }
    
    public DeviceSwitcherDialog(@NonNull Context context, 
                               List<DeviceEntity> devices,
                               String currentDeviceAddress,
                               DeviceSwitcherListener listener) {
        super(context);
        this.devices = devices != null ? devices : new ArrayList<>();
        this.currentDeviceAddress = currentDeviceAddress;
        this.listener = listener;
        this.hapticFeedback = new HapticFeedbackManager(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since Android rejects window feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_device_switcher);
        
        // 90% of screen width, height wraps content
        if (getWindow() != null) {
            // For a display 1080 pixels wide this gives 972 pixels; the cast drops any fraction.
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        
        RecyclerView recyclerView = findViewById(R.id.devices_recycler_view);
        View emptyView = findViewById(R.id.empty_view);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        
        // Setup toolbar
        toolbar.setNavigationOnClickListener(v -> {
            hapticFeedback.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            dismiss();
        });
        
        // Check if empty
        if (devices.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // The adapter gets the same list reference, so its removals change devices too.
            DeviceAdapter adapter = new DeviceAdapter(devices, currentDeviceAddress);
            recyclerView.setAdapter(adapter);
        }
        
        // Close button
        findViewById(R.id.close_button).setOnClickListener(v -> {
            hapticFeedback.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
            dismiss();
        });
    }
    
    private class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
        
        private final List<DeviceEntity> deviceList;
        private final String currentAddress;
        
        DeviceAdapter(List<DeviceEntity> deviceList, String currentAddress) {
            this.deviceList = deviceList;
            this.currentAddress = currentAddress;
        }
        
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_switcher, parent, false);
            return new ViewHolder(view);
        }
        
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            DeviceEntity device = deviceList.get(position);
            holder.bind(device);
        }
        
        @Override
        public int getItemCount() {
            return deviceList.size();
        }
        
        class ViewHolder extends RecyclerView.ViewHolder {
            
            TextView deviceName;
            TextView deviceAddress;
            TextView lastConnected;
            ImageView favoriteIcon;
            ImageView currentIcon;
            View deleteButton;
            
            ViewHolder(@NonNull View itemView) {
                super(itemView);
                
                deviceName = itemView.findViewById(R.id.device_name);
                deviceAddress = itemView.findViewById(R.id.device_address);
                lastConnected = itemView.findViewById(R.id.last_connected);
                favoriteIcon = itemView.findViewById(R.id.favorite_icon);
                currentIcon = itemView.findViewById(R.id.current_icon);
                deleteButton = itemView.findViewById(R.id.delete_button);
            }
            
            /**
             * Runs on every bind, including binds of recycled holders, so each view property and
             * listener is reset here; otherwise a reused row would keep the previous device's
             * alpha, icons or handlers.
             */
            void bind(DeviceEntity device) {
                // Device name
                deviceName.setText(device.getName() != null ? 
                    device.getName() : itemView.getContext().getString(R.string.unknown_device));
                
                // Device address
                deviceAddress.setText(device.getAddress());
                
                // Last connected
                if (device.getLastConnected() > 0) {
                    // lastConnected is passed to Date as epoch milliseconds; only positive values
                    // are formatted, and a zero or negative value shows the never-connected text.
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, h:mm a", Locale.getDefault());
                    lastConnected.setText(itemView.getContext().getString(R.string.last_connected_prefix, 
                        sdf.format(new Date(device.getLastConnected()))));
                } else {
                    lastConnected.setText(R.string.never_connected);
                }
                
                // Favorite icon
                favoriteIcon.setImageResource(device.isFavorite() ? 
                    R.drawable.ic_star_filled : R.drawable.ic_star_outline);
                
                // Current device indicator
                boolean isCurrent = device.getAddress().equals(currentAddress);
                // The address comparison above is false for every row when currentAddress is null,
                // so then no row is marked current, dimmed or shielded from deletion.
                currentIcon.setVisibility(isCurrent ? View.VISIBLE : View.GONE);
                
                // Dim current device
                itemView.setAlpha(isCurrent ? 0.6f : 1.0f);
                
                // Click listeners
                itemView.setOnClickListener(v -> {
                    // Tapping the current device does nothing; for any other device the listener
                    // is told first and the dialog closes afterwards.
                    if (!isCurrent && listener != null) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
                        listener.onDeviceSelected(device);
                        dismiss();
                    }
                });
                
                favoriteIcon.setOnClickListener(v -> {
                    if (listener != null) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackManager.FeedbackType.LIGHT);
                        // Flips the flag on the entity itself before calling the listener, so the
                        // callback sees the new value and the rebind draws the star from it.
                        device.setFavorite(!device.isFavorite());
                        listener.onToggleFavorite(device);
                        notifyItemChanged(getAdapterPosition());
                    }
                });
                
                deleteButton.setOnClickListener(v -> {
                    // A row already on its way out has no position, and its device is already gone.
                    int position = getAdapterPosition();
                    // Rejects the current device here as well as by disabling the button below.
                    if (listener != null && !isCurrent && position != RecyclerView.NO_POSITION) {
                        hapticFeedback.performHapticFeedback(HapticFeedbackManager.FeedbackType.MEDIUM);
                        listener.onDeleteDevice(device);
                        // Removes by the live adapter position rather than the position at bind
                        // time, so the list and the RecyclerView stay in step after earlier
                        // deletions shift rows; for example, deleting row 1 and then the row first
                        // bound at 3 removes index 2.
                        deviceList.remove(position);
                        notifyItemRemoved(position);
                        
                        // If no devices left, close dialog
                        if (deviceList.isEmpty()) {
                            // Closes instead of showing the empty view, which is only chosen in
                            // onCreate.
                            dismiss();
                        }
                    }
                });
                
                // Disable delete for current device
                deleteButton.setEnabled(!isCurrent);
                // The current row's button is dimmed to 0.3; every other row is reset to full
                // opacity because holders are reused.
                deleteButton.setAlpha(isCurrent ? 0.3f : 1.0f);
            }
        }
    }
}
