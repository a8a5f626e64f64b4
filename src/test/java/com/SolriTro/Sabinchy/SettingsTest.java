/*
 * Drives the settings dialog and then the screens that read its values. The dialog is opened from
 * the main menu, its sliders and switches are set, and it is dismissed. The effect is then
 * measured in the reports the shadow computer receives, or in the values a freshly built reader
 * loads. Touchpad and air mouse sensitivity, the gyroscope switch, sensitivity and calibration,
 * haptics and the language choice are each checked this way.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.AirMouseActivity;
import com.SolriTro.Sabinchy.ui.GameControlActivity;
import com.SolriTro.Sabinchy.ui.MainActivity;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 12: the settings screen writes the values the other screens read. */
public class SettingsTest extends HidTestBase {

    private Dialog openSettings() {
        // Clicks the settings menu item, then drains the main looper so the dialog is showing
        // before the latest dialog is fetched.
        org.robolectric.Shadows.shadowOf(main.get()).clickMenuItem(R.id.action_settings);
        AppHost.idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sensitivitiesChangeHowFarThePointerMoves() throws Exception {
        Sensor accelerometer = MotionScreensTest.addSensor(Sensor.TYPE_ACCELEROMETER);
        MainActivity activity = connect();
        Dialog settings = openSettings();
        ((Slider) settings.findViewById(R.id.sliderSensitivity)).setValue(2.0f);
        ((Slider) settings.findViewById(R.id.sliderAirMouseSensitivity)).setValue(2.0f);
        // The label reflects the slider with one decimal and an x suffix.
        assertEquals("2.0x", ((TextView) settings.findViewById(R.id.txtSensitivityValue)).getText().toString());
        settings.dismiss();

        main.pause().resume();   // the touchpad reloads its settings on resume
        View pad = activity.findViewById(R.id.touchpad);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 110, 105);
        // At sensitivity 2.0 the 10 by 5 finger movement doubles to 20 and 10.
        assertMouse(0, 20, 10, 0, awaitReports(1).get(0));

        open(R.id.action_air_mouse, AirMouseActivity.class);
        MotionScreensTest.sense(accelerometer, 2f, 1f, 9.8f);
        // The touchpad's report is the first of the two, so the air mouse's own report is read at
        // index 1.
        assertMouse(0, -6, 3, 0, awaitReports(2).get(1));
    }

    @Test
    public void gyroscopeSwitchSensitivityAndCalibration() throws Exception {
        Sensor gyroscope = MotionScreensTest.addSensor(Sensor.TYPE_GYROSCOPE);
        connect();
        Dialog settings = openSettings();
        ((SwitchMaterial) settings.findViewById(R.id.switchGyroscopeEnabled)).setChecked(true);
        ((Slider) settings.findViewById(R.id.sliderGyroSensitivity)).setValue(0.5f);
        // Asks for calibration; the game screen applies it on its next gyroscope reading.
        settings.findViewById(R.id.btnCalibrateGyro).performClick();
        settings.dismiss();

        GameControlActivity game = open(R.id.action_game_controller, GameControlActivity.class);
        MotionScreensTest.sense(gyroscope, 0f, 0f, 1.0f);   // the new zero
        // The calibrating reading shows a toast instead of moving anything.
        assertEquals(game.getString(R.string.toast_gyro_calibrated), ShadowToast.getTextOfLatestToast());
        MotionScreensTest.sense(gyroscope, 0f, 0f, 2.8f);   // (2.8 - 1.0) x 0.5 = 0.9: left
        MotionScreensTest.sense(gyroscope, 0f, 0f, 1.8f);   // 0.4: under the threshold
        // The 0.9 reading gives a press and a release of key 80 with no modifier.
        List<byte[]> reports = awaitReports(2);
        assertKey(80, 0, reports.get(0));
        AppHost.idle();
        // Exactly two reports arrive, so the 0.4 reading adds nothing.
        assertEquals(2, computer().getReports().size());
        // The default given here is true, so the assertion holds only if the request flag was
        // written back as false after calibration.
        assertFalse(game.getSharedPreferences("BluetoothRemoteSettings", Context.MODE_PRIVATE)
                .getBoolean("gyroscope_calibrate_requested", true));
    }

    @Test
    public void hapticsAndLanguage() {
        launch();
        Dialog settings = openSettings();
        ((SwitchMaterial) settings.findViewById(R.id.switchHapticEnabled)).setChecked(false);
        ((Slider) settings.findViewById(R.id.sliderIntensity)).setValue(40f);
        // A reader built only now still sees the new values, so the switch and slider have already
        // saved them without a save step.
        HapticFeedbackManager haptics = new HapticFeedbackManager(main.get());
        assertFalse(haptics.isEnabled());
        assertEquals(40, haptics.getIntensity());
        // The intensity label shows the slider value as a whole percentage.
        assertEquals("40%", ((TextView) settings.findViewById(R.id.txtIntensityValue)).getText().toString());

        settings.findViewById(R.id.btnLanguageSelect).performClick();
        pickItem(1);   // Español
        MainActivity spanish = main.get();
        // The activity is fetched again from the controller, and its scan button label now reads
        // in Spanish.
        assertEquals("Conectar", ((TextView) spanish.findViewById(R.id.btnScan)).getText().toString());

        // Settings is opened afresh from the menu before the second language is picked.
        openSettings().findViewById(R.id.btnLanguageSelect).performClick();
        pickItem(3);   // Arabic lays out right to left
        // Picking a right-to-left language flips the layout direction of the whole window.
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.get().getWindow().getDecorView().getLayoutDirection());
    }
}
