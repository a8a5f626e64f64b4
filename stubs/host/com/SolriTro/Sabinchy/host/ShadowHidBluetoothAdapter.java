// Stand-in for the phone's Bluetooth stack handing out the HID device profile, which Robolectric's
// own BluetoothAdapter shadow never answers: getProfileProxy(HID_DEVICE) hands the app a
// BluetoothHidDevice whose far side is ShadowBluetoothHidDevice. Installed by robolectric.properties.
package com.SolriTro.Sabinchy.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(BluetoothAdapter.class)
public class ShadowHidBluetoothAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        if (profile == BluetoothProfile.HID_DEVICE) {
            setProfileProxy(profile, ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
                    ClassParameter.from(Context.class, context),
                    ClassParameter.from(BluetoothAdapter.class, BluetoothAdapter.getDefaultAdapter())));
        }
        return super.getProfileProxy(context, listener, profile);
    }
}
