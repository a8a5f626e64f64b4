/*
 * Checks the service's fixed rules against the simulated computer. A small parser reads each
 * report ID's input size from the HID descriptor and compares it with the reports the builder
 * produces. Typed text is traced to key usages with their shift bit, and the failure paths of
 * connecting and stopping are checked for their toasts and for the released profile proxy. Reports
 * are read back from the shadow computer in the order they were sent.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the jobs rest on: the report layouts, characters to keys, and the error paths. */
public class ServiceRulesTest extends HidTestBase {

    /** Input bits per report ID, read from the descriptor's short items. */
    private static Map<Integer, Integer> inputBytesPerReport(byte[] descriptor) {
        // Keyed by report ID; an Input item seen before any Report ID item counts under ID 0.
        Map<Integer, Integer> bits = new HashMap<>();
        // Size and count persist across items, so each Input item uses the latest values set
        // before it.
        int size = 0;
        int count = 0;
        int reportId = 0;
        for (int i = 0; i < descriptor.length; ) {
            int prefix = descriptor[i] & 0xFF;
            // The low two bits give the data length, with code 3 meaning four bytes rather than
            // three.
            int length = (prefix & 3) == 3 ? 4 : prefix & 3;
            int value = 0;
            for (int b = 0; b < length; b++) {
                // Item data is little-endian, so the byte at offset b is shifted left by 8 times b
                // bits.
                value |= (descriptor[i + 1 + b] & 0xFF) << (8 * b);
            }
            // Masking with 0xFC drops the length bits and leaves the tag and type bits that name
            // the item.
            switch (prefix & 0xFC) {
                case 0x74: size = value; break;      // Report Size
                case 0x94: count = value; break;     // Report Count
                case 0x84: reportId = value; break;  // Report ID
                // Several Input items under one ID add up; for example, size 8 with count 6 adds
                // 48 bits.
                case 0x80: bits.merge(reportId, size * count, Integer::sum); break; // Input
                default: break;
            }
            // Steps past the prefix byte and its data to reach the next item.
            i += 1 + length;
        }
        // Turns bits into bytes by integer division, so a total that is not a multiple of 8 rounds
        // down.
        bits.replaceAll((id, total) -> total / 8);
        return bits;
    }

    @Test
    public void descriptorDescribesExactlyTheReportsTheBuilderMakes() {
        Map<Integer, Integer> described = inputBytesPerReport(REPORTS.getHIDDescriptor());
        byte[][] built = {REPORTS.buildKeyboardReport((byte) 4, (byte) 2), REPORTS.buildKeyboardReleaseReport(),
                REPORTS.buildMouseReport((byte) 1, (byte) -5, (byte) 5, (byte) 1),
                REPORTS.buildConsumerReport((short) 547), REPORTS.buildConsumerReleaseReport()};
        for (byte[] report : built) {
            // Byte 0 of each recorded report is its ID, and the payload after it must be as long
            // as the descriptor's input for that ID.
            assertEquals(described.get((int) report[0]).intValue(), report.length - 1);
        }
        // Only Input items are counted, so exactly three report IDs may carry input.
        assertEquals(3, described.size());
        // 547 is 0x0223, so the usage goes out low byte first: 0x23, then 0x02.
        assertEquals(0x23, REPORTS.buildConsumerReport((short) 547)[1]);
        assertEquals(0x02, REPORTS.buildConsumerReport((short) 547)[2]);
    }

    @Test
    public void serviceTextMapsCharactersToUsageAndShift() {
        connect();
        service().sendText("Hi 5.!");
        // Each of the six characters yields a press and then a release, so presses sit at the even
        // indices.
        List<byte[]> keys = awaitReports(12);
        // 'H' and '!' carry modifier 2, the shift bit; the lower-case and unshifted characters
        // carry 0.
        int[][] expected = {{11, 2}, {12, 0}, {44, 0}, {34, 0}, {55, 0}, {30, 2}};
        for (int i = 0; i < expected.length; i++) {
            assertKey(expected[i][0], expected[i][1], keys.get(2 * i));
        }
        AppHost.idle();
        // After the looper drains, no report beyond the twelve may arrive.
        assertEquals(12, computer().getReports().size());
    }

    @Test
    public void connectErrorsReachTheUserAsToasts() {
        MainActivity activity = connect();
        assertFalse(service().connectToDevice(null));
        assertEquals(activity.getString(R.string.service_no_device_selected), ShadowToast.getTextOfLatestToast());

        // Reads the service's private proxy field so the test can close the profile under it.
        BluetoothProfile proxy = ReflectionHelpers.getField(service(), "bluetoothHidDevice");
        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(BluetoothProfile.HID_DEVICE, proxy);
        assertFalse(service().connectToDevice(hostDevice));
        assertEquals(activity.getString(R.string.service_hid_profile_not_ready),
                ShadowToast.getTextOfLatestToast());
        service().disconnect();   // with the profile gone there is no one to ask
    }

    @Test
    public void stoppingWithoutThePermissionStillLetsTheProfileGo() {
        launch();
        // The permission is taken away before the service is destroyed, yet the HID profile proxy
        // must still be closed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        service().onDestroy();
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).hasActiveProfileProxy(BluetoothProfile.HID_DEVICE));
    }
}
