package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: every binding class inflates its own layout. */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private static final String[] BINDINGS = {"ActivityAirMouse", "ActivityCustom", "ActivityDeviceDiscovery",
            "ActivityGameControl", "ActivityHomepage", "ActivityMouseController", "ActivityNumpad",
            "ActivityPresentation", "DialogCreateShortcut", "DrawerHeader", "FragmentKeyboard",
            "FragmentRemoteControl", "ItemDevice", "ItemDeviceSwitcher", "ItemNativeAd", "ItemShortcut",
            "PropertiesPanel", "Sabin"};

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                R.style.Theme_BluetoothRemoteControl));
        for (String name : BINDINGS) {
            Object binding = Class.forName("com.SolriTro.Sabinchy.databinding." + name + "Binding")
                    .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            assertNotNull(name, ((View) binding.getClass().getMethod("getRoot").invoke(binding)));
        }
    }
}
