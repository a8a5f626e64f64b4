package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import com.SolriTro.Sabinchy.database.AppDatabase;
import com.SolriTro.Sabinchy.hid.HIDReportBuilder;
import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.host.ShadowBluetoothHidDevice;
import com.SolriTro.Sabinchy.service.BluetoothHIDService;
import com.SolriTro.Sabinchy.ui.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Launches the app as a user would, against the stand-in computer, and reads what it received. */
@RunWith(RobolectricTestRunner.class)
public abstract class HidTestBase {
    protected static final String HOST_ADDRESS = "00:11:22:33:44:55";
    protected static final HIDReportBuilder REPORTS = new HIDReportBuilder();

    protected ActivityController<MainActivity> main;
    /** The screen that open() started last. */
    protected ActivityController<? extends Activity> lastScreen;
    protected BluetoothDevice hostDevice;

    /**
     * Each test is a new process with its own application and data directory, so the per-process
     * singletons go: the database, and the lifecycle library's view model factory, which would
     * otherwise hand MainViewModel the first test's application and so that test's database file.
     */
    @After
    public void closeApp() {
        if (main != null) {
            main.close();
        }
        AppDatabase db = ReflectionHelpers.getStaticField(AppDatabase.class, "INSTANCE");
        if (db != null) {
            db.close();
            ReflectionHelpers.setStaticField(AppDatabase.class, "INSTANCE", null);
        }
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
    }

    /** MainActivity started, its service bound and the HID app registered. */
    protected MainActivity launch() {
        hostDevice = AppHost.pairComputer("Office PC", HOST_ADDRESS);
        main = AppHost.launchMain();
        AppHost.await(() -> computer() != null && computer().isRegistered() && service() != null);
        return main.get();
    }

    /** Launched and connected to the paired computer through btnScan, as a user connects. */
    protected MainActivity connect() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnScan).performClick();
        pickFirstItem();
        AppHost.await(() -> service().isConnected() && activity.getString(R.string.status_connected)
                .contentEquals(activity.getSupportActionBar().getSubtitle()));
        return activity;
    }

    protected static void pickFirstItem() {
        pickItem(0);
    }

    /** Picks an item of the list dialog on screen. */
    protected static void pickItem(int position) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppHost.idle();
    }

    protected BluetoothHIDService service() {
        return main.get().getBluetoothService();
    }

    protected static ShadowBluetoothHidDevice computer() {
        return ShadowBluetoothHidDevice.latest();
    }

    /** Waits until the computer holds at least count reports, and returns them all. */
    protected static List<byte[]> awaitReports(int count) {
        AppHost.await(() -> computer().getReports().size() >= count);
        return computer().getReports();
    }

    /** Opens a screen from MainActivity's menu; it binds to the same service. */
    protected <T extends Activity> T open(int menuItem, Class<T> screen) {
        shadowOf(main.get()).clickMenuItem(menuItem);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        lastScreen = controller;
        AppHost.idle();
        return controller.get();
    }

    protected static void assertKey(int usage, int modifiers, byte[] report) {
        assertArrayEquals(REPORTS.buildKeyboardReport((byte) usage, (byte) modifiers), report);
    }

    protected static void assertMouse(int buttons, int x, int y, int wheel, byte[] report) {
        assertArrayEquals(REPORTS.buildMouseReport((byte) buttons, (byte) x, (byte) y, (byte) wheel), report);
    }

    /** Sends one touch event with a pointer at each (x, y) pair, as a finger would. */
    protected static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
