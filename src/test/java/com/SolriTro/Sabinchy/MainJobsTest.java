/*
 * Covers the main screen's life cycle: registering the HID app with its SDP settings, connecting
 * and saving the device, disconnecting, and the notification's close action. Each test starts from
 * launch() or connect(). It then checks both what the service and the action bar show and what the
 * host's HID device shadow recorded.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.SolriTro.Sabinchy.database.AppDatabase;
import com.SolriTro.Sabinchy.database.DeviceEntity;
import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;
import java.util.concurrent.Executors;

/** Jobs 1 to 3: start, connect, disconnect and the notification's Close App action. */
public class MainJobsTest extends HidTestBase {

    @Test
    public void startRegistersTheHidApp() {
        launch();
        // Registration must carry subclass 0xC0 and exactly the descriptor that HIDReportBuilder
        // produces.
        assertEquals((byte) 0xC0, computer().getSdpSettings().getSubclass());
        assertArrayEquals(REPORTS.getHIDDescriptor(), computer().getSdpSettings().getDescriptors());
        assertNotNull(main.get().getBluetoothService());
    }

    @Test
    public void connectShowsTheStateAndSavesTheDevice() throws Exception {
        MainActivity activity = connect();
        assertEquals(hostDevice, computer().getConnectedDevice());
        assertEquals(activity.getString(R.string.status_connected),
                activity.getSupportActionBar().getSubtitle().toString());
        // The device is saved asynchronously, so the lookup is polled, each poll on a background
        // thread because Room refuses queries on the main thread.
        AppDatabase db = AppDatabase.getDatabase(activity);
        AppHost.await(() -> {
            try {
                return Executors.newSingleThreadExecutor()
                        .submit(() -> db.deviceDao().getDeviceByAddress(HOST_ADDRESS)).get() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void disconnectButtonLetsTheHostGo() {
        MainActivity activity = connect();
        activity.findViewById(R.id.btnDisconnect).performClick();
        AppHost.await(() -> activity.getString(R.string.status_disconnected)
                .contentEquals(activity.getSupportActionBar().getSubtitle()));
        // The host got exactly one disconnect request, for the connected device.
        assertEquals(Collections.singletonList(hostDevice), computer().getDisconnectRequests());
        assertFalse(service().isConnected());
    }

    @Test
    public void notificationCloseAppDisconnectsAndFinishes() {
        MainActivity activity = connect();
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        // The first action's PendingIntent is unwrapped and its intent handed straight to the
        // service, as a tap on the action would deliver it.
        Intent close = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        service().onStartCommand(close, 0, 2);

        assertEquals(Collections.singletonList(hostDevice), computer().getDisconnectRequests());
        // The close path starts MainActivity again; delivering that intent to the running activity
        // must make it finish and kill the process.
        main.newIntent(shadowOf(activity.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
