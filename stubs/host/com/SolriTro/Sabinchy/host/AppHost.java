// Stand-in for the Android system around the app when it runs under Robolectric: the user grants
// what MainActivity asks for, one computer is paired, the system runs BluetoothHIDService when the
// app starts and binds it, and callers wait for what the computer (ShadowBluetoothHidDevice) gets.
package com.SolriTro.Sabinchy.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

public final class AppHost {

    private static final long TIMEOUT_MS = 10_000;

    private AppHost() {
    }

    /** Pairs one computer with the phone, as the system's Bluetooth settings would. */
    public static BluetoothDevice pairComputer(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /**
     * Launches MainActivity through its lifecycle. The system binds and starts BluetoothHIDService
     * for it, and the user grants every permission it asks for.
     */
    public static ActivityController<MainActivity> launchMain() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<BluetoothHIDService> service =
                Robolectric.buildService(BluetoothHIDService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothHIDService.class), service.get().onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android: unbinding is silent

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(main.get()).getLastRequestedPermission();
        if (request != null) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            service.withIntent(started).startCommand(0, 1);
        }
        idle();
        return main;
    }

    /** Runs the main looper until the condition holds, while the service's executor works. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the host waited " + TIMEOUT_MS + " ms in vain");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
