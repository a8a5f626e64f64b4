// Stand-in for the paired computer's side of the Bluetooth HID profile: a device these machines
// don't have. A Robolectric shadow of android.bluetooth.BluetoothHidDevice with only the members
// BluetoothHIDService calls. It keeps what the app registered and every report it sent, in order.
package com.SolriTro.Sabinchy.host;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@Implements(BluetoothHidDevice.class)
public class ShadowBluetoothHidDevice {

    private static ShadowBluetoothHidDevice latest;

    private BluetoothHidDeviceAppSdpSettings sdpSettings;
    private Executor executor;
    private BluetoothHidDevice.Callback callback;
    private volatile BluetoothDevice connectedDevice;
    private final List<byte[]> reports = new ArrayList<>();
    private final List<BluetoothDevice> disconnectRequests = new ArrayList<>();

    /** The computer's side of the last HID proxy the app was handed, or null before that. */
    public static ShadowBluetoothHidDevice latest() {
        return latest;
    }

    @Resetter
    public static void reset() {
        latest = null;
    }

    @Implementation
    protected void __constructor__(android.content.Context context, android.bluetooth.BluetoothAdapter adapter) {
        latest = this;
    }

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
                                  BluetoothHidDeviceAppQosSettings outQos, Executor executor,
                                  BluetoothHidDevice.Callback callback) {
        this.sdpSettings = sdp;
        this.executor = executor;
        this.callback = callback;
        executor.execute(() -> callback.onAppStatusChanged(null, true));
        return true;
    }

    @Implementation
    protected boolean unregisterApp() {
        sdpSettings = null;
        callback = null;
        return true;
    }

    /** The computer accepts at once: CONNECTING, then CONNECTED, on the app's executor. */
    @Implementation
    protected boolean connect(BluetoothDevice device) {
        if (callback == null) {
            return false;
        }
        BluetoothHidDevice.Callback target = callback;
        executor.execute(() -> {
            target.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTING);
            connectedDevice = device;
            target.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTED);
        });
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        synchronized (disconnectRequests) {
            disconnectRequests.add(device);
        }
        if (callback == null || !device.equals(connectedDevice)) {
            return false;
        }
        BluetoothHidDevice.Callback target = callback;
        executor.execute(() -> {
            connectedDevice = null;
            target.onConnectionStateChanged(device, BluetoothProfile.STATE_DISCONNECTED);
        });
        return true;
    }

    /** Kept only while that device is connected: byte 0 is the report ID, then the payload. */
    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        if (device == null || !device.equals(connectedDevice)) {
            return false;
        }
        byte[] report = new byte[data.length + 1];
        report[0] = (byte) id;
        System.arraycopy(data, 0, report, 1, data.length);
        synchronized (reports) {
            reports.add(report);
        }
        return true;
    }

    public boolean isRegistered() {
        return sdpSettings != null;
    }

    public BluetoothHidDeviceAppSdpSettings getSdpSettings() {
        return sdpSettings;
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    /** Every report received so far, in order. */
    public List<byte[]> getReports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The devices the app asked to let go, in order. */
    public List<BluetoothDevice> getDisconnectRequests() {
        synchronized (disconnectRequests) {
            return new ArrayList<>(disconnectRequests);
        }
    }
}
