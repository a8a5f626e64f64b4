/*
 * Checks the air mouse and the game controller: accelerometer tilt turned into pointer movement
 * with calibration and clamping, game buttons and joysticks turned into key reports, turbo repeat,
 * and gyroscope steering behind a threshold. Sensors are added to the sensor manager shadow before
 * the screen opens. Readings are then pushed to whatever listeners the screen registered. Report
 * indexes count across each test, and keys go out as a press followed by a release.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.AirMouseActivity;
import com.SolriTro.Sabinchy.ui.GameControlActivity;
import com.SolriTro.Sabinchy.ui.widgets.JoystickView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 6 and 7: the air mouse and the game controller, with the rules their input rests on. */
public class MotionScreensTest extends HidTestBase {

    /**
     * Registers a sensor of the given type; each test does this before connect() so the screen
     * finds the sensor when it starts listening.
     */
    static Sensor addSensor(int type) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    /** Sensor events closer than 16 ms are dropped by the air mouse, so each waits a little. */
    static void sense(Sensor sensor, float... values) throws InterruptedException {
        Thread.sleep(20);
        senseNow(sensor, values);
    }

    /**
     * Delivers one event straight to every registered listener with no pause, so it can land
     * inside the air mouse's 16 ms window.
     */
    static void senseNow(Sensor sensor, float... values) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void airMouseTiltMovesClicksScrollsAndCalibrates() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE);
        connect();
        AirMouseActivity air = open(R.id.action_air_mouse, AirMouseActivity.class);

        sense(accelerometer, 2f, 1f, 9.8f);
        // A tilt of 2 and 1 becomes a move of -3 and 1: the x direction is reversed while y keeps
        // its sign.
        assertMouse(0, -3, 1, 0, awaitReports(1).get(0));

        air.findViewById(R.id.btnCalibrate).performClick();
        assertEquals(air.getString(R.string.toast_calibration_complete), ShadowToast.getTextOfLatestToast());
        sense(accelerometer, 0.6f, 0.3f, 9.8f);
        // After calibration a completion toast shows, and the smaller reading 0.6, 0.3 is expected
        // as -2 and 1.
        assertMouse(0, -2, 1, 0, awaitReports(2).get(1));

        air.findViewById(R.id.btnLeftClick).performClick();
        // Buttons work alongside the sensor: the left click's press and release are 2 and 3, and
        // scroll down is one wheel -3 report at 4.
        assertMouse(1, 0, 0, 0, awaitReports(4).get(2));
        air.findViewById(R.id.btnScrollDown).performClick();
        assertMouse(0, 0, 0, -3, awaitReports(5).get(4));

        // a second calibration centres on the tilt held now: the first centre plus what is left
        air.findViewById(R.id.btnCalibrate).performClick();
        sense(accelerometer, 1.02f, 0.51f, 9.8f);
        assertMouse(0, -1, 0, 0, awaitReports(6).get(5));
        // a gyroscope event takes no turn from the accelerometer's next reading
        sense(gyroscope, 0f, 0f, 0f);
        // senseNow adds no pause, so this reading follows the gyroscope one at once; it would be
        // dropped if the gyroscope event had reset the 16 ms window.
        senseNow(accelerometer, 2.02f, 0.51f, 9.8f);
        assertMouse(0, -2, 0, 0, awaitReports(7).get(6));
    }

    @Test
    public void airMouseClampsLargeTiltsToTheByteRange() throws Exception {
        Sensor accelerometer = addSensor(Sensor.TYPE_ACCELEROMETER);
        connect();
        open(R.id.action_air_mouse, AirMouseActivity.class);
        sense(accelerometer, 100f, -100f, 0f);
        // Readings of 100 and -100 exceed a byte, so both deltas are clamped to -127, x after its
        // reversal and y with its own sign.
        assertMouse(0, -127, -127, 0, awaitReports(1).get(0));
    }

    @Test
    public void gameButtonsReachTheHost() {
        connect();
        GameControlActivity game = open(R.id.action_game_controller, GameControlActivity.class);
        int[] ids = {R.id.btnDpadUp, R.id.btnDpadDown, R.id.btnDpadLeft, R.id.btnDpadRight, R.id.btnA,
                R.id.btnB, R.id.btnX, R.id.btnY, R.id.btnL1, R.id.btnR1, R.id.btnL2, R.id.btnR2,
                R.id.btnStart, R.id.btnSelect};
        // Usages line up with ids by index, and each click is awaited before the next so a failure
        // points at one button.
        int[] usages = {82, 81, 80, 79, 4, 5, 27, 28, 20, 8, 26, 22, 40, 41};
        for (int i = 0; i < ids.length; i++) {
            game.findViewById(ids[i]).performClick();
            List<byte[]> reports = awaitReports(2 * i + 2);
            assertKey(usages[i], 0, reports.get(2 * i));
            assertKey(0, 0, reports.get(2 * i + 1));
        }
        game.findViewById(R.id.btnHome).performClick();
        List<byte[]> reports = awaitReports(2 * ids.length + 2);
        // Home goes out as a raw three-byte report starting with 3 rather than a keyboard report,
        // followed by an all-zero release of the same length.
        assertArrayEquals(new byte[]{3, 0x23, 0x02}, reports.get(2 * ids.length));
        assertArrayEquals(new byte[]{3, 0, 0}, reports.get(2 * ids.length + 1));
    }

    @Test
    public void joysticksKeepADeadZoneAndFollowTheDominantAxis() {
        connect();
        GameControlActivity game = open(R.id.action_game_controller, GameControlActivity.class);
        JoystickView left = game.findViewById(R.id.leftJoystick);
        left.layout(0, 0, 200, 200); // centre 100, 100; full deflection 48 px

        touch(left, MotionEvent.ACTION_DOWN, 110, 100);   // 0.2 of full: dead zone
        touch(left, MotionEvent.ACTION_MOVE, 148, 110);   // right dominates: D
        touch(left, MotionEvent.ACTION_MOVE, 130, 140);   // down dominates: S
        touch(left, MotionEvent.ACTION_UP, 130, 140);
        // Eight reports are awaited and only the even ones checked: the D press, its release when
        // the stick turns down, the S press, and its release at the lift.
        List<byte[]> reports = awaitReports(8);
        assertKey(7, 0, reports.get(0));
        assertKey(0, 0, reports.get(2));                  // the held key is let go
        assertKey(22, 0, reports.get(4));
        assertKey(0, 0, reports.get(6));

        JoystickView right = game.findViewById(R.id.rightJoystick);
        right.layout(0, 0, 200, 200);
        touch(right, MotionEvent.ACTION_DOWN, 100, 60);   // up: arrow up
        assertKey(82, 0, awaitReports(10).get(8));
        // An exact count of ten shows the right stick's touch sent only the arrow's press and
        // release.
        assertEquals(10, computer().getReports().size());
    }

    @Test
    public void turboRepeatsUntilTheFingerLifts() {
        connect();
        GameControlActivity game = open(R.id.action_game_controller, GameControlActivity.class);
        View a = game.findViewById(R.id.btnA);
        // A long click starts turbo on A; the lift comes after 250 ms of looper time, then 500 ms
        // more pass.
        a.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(a, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<byte[]> reports = awaitReports(6);
        AppHost.idle();
        // Exactly six reports, three presses of A with their releases, show the repeat stopped at
        // the lift.
        assertEquals(6, computer().getReports().size());
        for (int i = 0; i < 6; i += 2) {
            assertKey(4, 0, reports.get(i));
        }
    }

    @Test
    public void gyroscopeSteersPastItsThreshold() throws Exception {
        Sensor gyroscope = addSensor(Sensor.TYPE_GYROSCOPE);
        // The setting is written before connect() so the controller reads gyroscope steering as
        // enabled when it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("BluetoothRemoteSettings", Context.MODE_PRIVATE)
                .edit().putBoolean("gyroscope_enabled", true).commit();
        connect();
        open(R.id.action_game_controller, GameControlActivity.class);

        sense(gyroscope, 0f, 0f, 0.4f);   // under 0.5: nothing
        sense(gyroscope, 0f, 0f, 0.8f);   // counter-clockwise: left arrow
        sense(gyroscope, 0f, 0f, -0.8f);  // clockwise: right arrow
        List<byte[]> reports = awaitReports(4);
        assertKey(80, 0, reports.get(0));
        assertKey(79, 0, reports.get(2));
        // Only the two readings past 0.5 sent anything, a press and a release each.
        assertEquals(4, computer().getReports().size());
    }
}
