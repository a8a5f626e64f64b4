// The start command (see README): runs the app in Robolectric as a user would. It does the host's
// part only: pairs one stand-in computer, launches MainActivity through AppHost, waits for the HID
// app to register, writes a picture of the screen to target/main-screen.png and prints the state.
package com.SolriTro.Sabinchy.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.SolriTro.Sabinchy.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.pairComputer("Stand-in computer", "00:11:22:33:44:55");
        try (ActivityController<MainActivity> main = AppHost.launchMain()) {
            AppHost.await(() -> ShadowBluetoothHidDevice.latest() != null
                    && ShadowBluetoothHidDevice.latest().isRegistered());
            ShadowBluetoothHidDevice computer = ShadowBluetoothHidDevice.latest();

            View root = main.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/main-screen.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("HID app registered: " + computer.isRegistered()
                    + " (" + computer.getSdpSettings().getName() + ")");
            System.out.println("Descriptor length: " + computer.getSdpSettings().getDescriptors().length + " bytes");
            System.out.println("Connection state: " + main.get().getSupportActionBar().getSubtitle());
            System.out.println("Screen: " + png.getAbsolutePath());
        }
    }
}
