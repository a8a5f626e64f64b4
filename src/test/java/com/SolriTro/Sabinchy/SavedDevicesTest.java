/*
 * Tests the saved-device switcher opened from MainActivity's menu, and the DeviceDao queries
 * behind it. Rows are written and read through one single-thread executor. LiveData results are
 * awaited by observing until a predicate holds. The switcher's RecyclerView is measured and laid
 * out by hand so its rows exist. The tests cover starring, switching to and deleting a saved
 * device, the protection of the connected device, saving a device whose details cannot be read,
 * and the DAO's ordering.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.SolriTro.Sabinchy.database.AppDatabase;
import com.SolriTro.Sabinchy.database.DeviceDao;
import com.SolriTro.Sabinchy.database.DeviceEntity;
import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.viewmodel.MainViewModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

/** Job 4 (the device switcher) and the DAO queries it rests on. */
public class SavedDevicesTest extends HidTestBase {
    private static final String LAPTOP = "66:77:88:99:AA:BB";
    /**
     * One background thread is shared by every DAO call in a test, so writes run in the order they
     * were submitted.
     */
    private final ExecutorService io = Executors.newSingleThreadExecutor();

    private DeviceDao dao() {
        // Uses the application rather than an activity, so it also works in the DAO test, which
        // never launches.
        return AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).deviceDao();
    }

    /** Runs a DAO call off the main thread, as Room requires, and returns its result. */
    private <T> T onIo(java.util.concurrent.Callable<T> call) {
        try {
            return io.submit(call).get();
        } catch (Exception e) {
            // Any failure of the call, including an exception it threw, fails the test with the
            // cause attached.
            throw new AssertionError(e);
        }
    }

    private static <T> T awaitValue(LiveData<T> live, java.util.function.Predicate<T> done) {
        AtomicReference<T> seen = new AtomicReference<>();
        // observeForever keeps the latest value without a lifecycle owner; the wait ends once a
        // non-null value passes done, and that value is returned.
        live.observeForever(seen::set);
        AppHost.await(() -> seen.get() != null && done.test(seen.get()));
        return seen.get();
    }

    /** Connected to the office PC, with the laptop saved earlier; the switcher open. */
    private RecyclerView openSwitcherWithTwoDevices() {
        connect();
        onIo(() -> {
            // The laptop is saved with last-connected time 1000 and no star, so the office PC,
            // saved at connect, is listed before it.
            dao().insertDevice(new DeviceEntity(LAPTOP, "Laptop", 0, 1000L, 1, false));
            return null;
        });
        // Waiting for both devices in the view model's list keeps the switcher from opening on a
        // partial list.
        awaitValue(savedDevices(), list -> list.size() == 2);
        return openSwitcher();
    }

    /** The list MainActivity hands to the switcher: the one its view model delivers. */
    private LiveData<List<DeviceEntity>> savedDevices() {
        return new ViewModelProvider(main.get()).get(MainViewModel.class).getAllDevices();
    }

    private RecyclerView openSwitcher() {
        shadowOf(main.get()).clickMenuItem(R.id.action_device_switcher);
        AppHost.idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.devices_recycler_view);
        // The dialog's list is measured 800 wide and up to 1200 high and then laid out, which
        // creates the view holders that row() reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pickStarAndDeleteSavedDevices() {
        RecyclerView list = openSwitcherWithTwoDevices();
        // the current device comes first (most recent), the laptop second
        row(list, 1).findViewById(R.id.favorite_icon).performClick();
        // Starring is checked in the database, polled until the laptop's flag is set.
        AppHost.await(() -> onIo(() -> dao().getDeviceByAddress(LAPTOP)).isFavorite());

        // Picking the laptop must disconnect the office PC first and then connect to the laptop.
        row(list, 1).performClick();
        AppHost.await(() -> service().isConnected()
                && LAPTOP.equals(service().getConnectedDevice().getAddress()));
        assertEquals(hostDevice, computer().getDisconnectRequests().get(0));
        // the reconnection is saved with a new time; wait until the switcher's list shows it
        awaitValue(savedDevices(), devices -> devices.stream()
                .anyMatch(d -> LAPTOP.equals(d.getAddress()) && d.getLastConnected() > 1000L));

        RecyclerView again = openSwitcher();
        // The laptop now heads the list, because a favourite comes before a more recent device, so
        // the office PC is row 1.
        assertEquals(LAPTOP, ((android.widget.TextView) row(again, 0).findViewById(R.id.device_address))
                .getText().toString());
        View delete = row(again, 1).findViewById(R.id.delete_button);
        delete.performClick();
        delete.performClick();   // a second tap while the row is on its way out
        // The poll ends once the office PC's row is gone from the database.
        AppHost.await(() -> onIo(() -> dao().getDeviceByAddress(HOST_ADDRESS)) == null);
    }

    @Test
    public void theCurrentDeviceCanNeitherBePickedNorDeleted() {
        RecyclerView list = openSwitcherWithTwoDevices();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View current = row(list, 0);
        assertEquals(View.VISIBLE, current.findViewById(R.id.current_icon).getVisibility());

        // Clicking the current device and its delete button must both do nothing.
        current.performClick();
        current.findViewById(R.id.delete_button).performClick();
        AppHost.idle();

        // The switcher stays open, still lists two devices, the host got no disconnect request,
        // and the device is still saved.
        assertTrue(dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(computer().getDisconnectRequests().isEmpty());
        assertEquals(HOST_ADDRESS, onIo(() -> dao().getDeviceByAddress(HOST_ADDRESS)).getAddress());
    }

    @Test
    public void aNewDeviceIsSavedWhenItsDetailsMayNotBeRead() {
        launch();
        BluetoothDevice laptop = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(LAPTOP);
        // Reading the laptop's details throws SecurityException and the connect permission is
        // denied, so saveDevice has to fall back.
        shadowOf(laptop).setShouldThrowSecurityExceptions(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        new ViewModelProvider(main.get()).get(MainViewModel.class).saveDevice(laptop);
        AppHost.await(() -> onIo(() -> dao().getDeviceByAddress(LAPTOP)) != null);
        DeviceEntity saved = onIo(() -> dao().getDeviceByAddress(LAPTOP));
        // The stored name is the app's unknown-device string and the class is 0.
        assertEquals(main.get().getString(R.string.unknown_device), saved.getName());
        assertEquals(0, saved.getDeviceClass());
    }

    @Test
    public void daoOrdersFavouritesThenRecentAndDeletes() {
        onIo(() -> {
            // A is saved at 100, B at 300 and C at 200; then A is starred and C is moved to 400.
            dao().insertDevice(new DeviceEntity("A", "Old", 0, 100L, 1, false));
            dao().insertDevice(new DeviceEntity("B", "New", 0, 300L, 1, false));
            dao().insertDevice(new DeviceEntity("C", "Mid", 0, 200L, 1, false));
            dao().toggleFavorite("A", true);
            dao().updateLastConnected("C", 400L);
            return null;
        });
        List<DeviceEntity> all = awaitValue(dao().getAllDevices(), l -> l.size() == 3);
        // Expected order: the favourite A first, then C at 400, then B at 300, so favourites come
        // before the most recent.
        assertEquals("A", all.get(0).getAddress());
        assertEquals("C", all.get(1).getAddress());
        assertEquals(400L, all.get(1).getLastConnected());
        assertEquals("B", all.get(2).getAddress());
        List<DeviceEntity> favourites = awaitValue(dao().getFavoriteDevices(), l -> !l.isEmpty());
        assertEquals(1, favourites.size());

        onIo(() -> {
            dao().deleteDeviceByAddress("A");
            // B is deleted through the entity just read back, A by its address.
            dao().deleteDevice(dao().getDeviceByAddress("B"));
            return null;
        });
        assertNull(onIo(() -> dao().getDeviceByAddress("A")));
        assertNull(onIo(() -> dao().getDeviceByAddress("B")));
        // Only C is left, still without a star.
        assertFalse(onIo(() -> dao().getDeviceByAddress("C")).isFavorite());
    }
}
