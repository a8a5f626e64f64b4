/*
 * Drives the mouse controller, numpad and presentation screens by clicks and synthetic touches,
 * and checks each report the host's HID device shadow receives by its index in the received list.
 * Every test starts from connect() or launch() and then open(), so the screen binds to the same
 * service. Report indexes keep counting across a whole test, so each index depends on how many
 * reports every earlier step sent. Two clocks are in play: later() advances the main looper to run
 * posted delayed work, while Thread.sleep moves the wall clock that the double tap window reads.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.MouseControllerActivity;
import com.SolriTro.Sabinchy.ui.NumpadActivity;
import com.SolriTro.Sabinchy.ui.PresentationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Jobs 9 to 11: the mouse controller, the numpad and the presentation remote. */
public class KeyScreensTest extends HidTestBase {

    /**
     * Advances the paused main looper's clock by millis and runs whatever falls due, so a pending
     * tap or a repeat step fires without a real wait; the wall clock does not move.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each press goes out as a key report and its release. */
    private static void assertKeys(int from, int[][] keys) {
        // Reports from index from onward are read in pairs, so n presses need from + 2n reports;
        // ten digits starting at 0 need 20.
        List<byte[]> reports = awaitReports(from + 2 * keys.length);
        for (int i = 0; i < keys.length; i++) {
            // Each row is {usage, modifiers} for the press, and the report right after it must be
            // the all-zero release.
            assertKey(keys[i][0], keys[i][1], reports.get(from + 2 * i));
            assertKey(0, 0, reports.get(from + 2 * i + 1));
        }
    }

    @Test
    public void mouseControllerDragsTapsScrollsZoomsAndClicks() throws Exception {
        connect();
        MouseControllerActivity mouse = open(R.id.action_mouse_controller, MouseControllerActivity.class);
        View pad = mouse.findViewById(R.id.touchpadArea);

        // Moving 10 px right and 5 px up is expected as 20 and -10, so the controller doubles each
        // delta, and the whole drag goes out as one report.
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 110, 95);
        touch(pad, MotionEvent.ACTION_UP, 110, 95);
        // Running 400 ms of delayed work lets anything the lift scheduled fire before the report
        // count is read.
        later(400);
        assertMouse(0, 20, -10, 0, awaitReports(1).get(0));

        Thread.sleep(350); // the double tap window runs on the wall clock
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        later(400);
        // The drag was report 0, so this single tap's press is report 1 and its release is report
        // 2.
        assertMouse(1, 0, 0, 0, awaitReports(3).get(1));
        Thread.sleep(350);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);   // a double tap is a right click
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        later(400);
        // Reports 3 and 4 are the right click's press and release.
        assertMouse(2, 0, 0, 0, awaitReports(5).get(3));

        Thread.sleep(350);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);   // the first finger's tap waits ...
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100);                     // ... and the second finger drops it
        touch(pad, MotionEvent.ACTION_MOVE, 100, 60, 200, 60);   // both fingers 40 px up: scroll
        // No click came from the first finger, so the scroll is report 5; a 40 px upward move is
        // expected as wheel 4.
        assertMouse(0, 0, 0, 4, awaitReports(6).get(5));
        touch(pad, MotionEvent.ACTION_MOVE, 70, 60, 230, 60);    // spread 100 to 160 px: zoom in
        // Each zoom step is awaited as four reports and only the first is checked, so zoom in
        // fills 6 to 9 and zoom out fills 10 to 13.
        List<byte[]> zoom = awaitReports(10);
        assertKey(0x2E, 0x01, zoom.get(6));
        touch(pad, MotionEvent.ACTION_MOVE, 120, 60, 180, 60);   // pinch to 60 px: zoom out
        assertKey(0x2D, 0x01, awaitReports(14).get(10));
        // Lifting the second finger and then the first ends the gesture; the middle click landing
        // at index 14 shows the lift sent nothing.
        touch(pad, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                120, 60, 180, 60);
        touch(pad, MotionEvent.ACTION_UP, 120, 60);
        later(400);

        mouse.findViewById(R.id.btnMiddleClick).performClick();
        // The middle click's press and release are 14 and 15; scroll down is one wheel -3 report
        // at 16, with no release.
        assertMouse(4, 0, 0, 0, awaitReports(16).get(14));
        mouse.findViewById(R.id.btnScrollDown).performClick();
        assertMouse(0, 0, 0, -3, awaitReports(17).get(16));

        mouse.findViewById(R.id.btnLeftClick).performLongClick(); // a double click
        // A double click is two press and release pairs, 17 to 20, so the presses sit at 17 and
        // 19.
        List<byte[]> doubleClick = awaitReports(21);
        assertMouse(1, 0, 0, 0, doubleClick.get(17));
        assertMouse(1, 0, 0, 0, doubleClick.get(19));

        Thread.sleep(350);
        touch(pad, MotionEvent.ACTION_DOWN, 0, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 100);   // 200 after scaling: the most a report holds
        // The 200 is capped at 127, the largest signed byte, rather than wrapping round to a
        // negative value.
        assertMouse(0, 127, 0, 0, awaitReports(22).get(21));
    }

    @Test
    public void numpadSendsDigitsOperatorsAndEditingKeys() {
        connect();
        NumpadActivity numpad = open(R.id.action_numpad, NumpadActivity.class);
        int[] digits = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
                R.id.btn7, R.id.btn8, R.id.btn9};
        for (int id : digits) {
            numpad.findViewById(id).performClick();
        }
        // The ten digit clicks fill reports 0 to 19 in click order, btn0 first and then btn1 to
        // btn9.
        assertKeys(0, new int[][]{{39, 0}, {30, 0}, {31, 0}, {32, 0}, {33, 0}, {34, 0}, {35, 0}, {36, 0},
                {37, 0}, {38, 0}});

        int[] others = {R.id.btnAdd, R.id.btnSubtract, R.id.btnMultiply, R.id.btnDivide, R.id.btnDecimal,
                R.id.btnParenthesisOpen, R.id.btnParenthesisClose, R.id.btnEquals, R.id.btnClear,
                R.id.btnBackspace};
        for (int id : others) {
            numpad.findViewById(id).performClick();
        }
        // The operators and editing keys fill 20 to 39 in the same click order, some of them with
        // modifier byte 2 set alongside the usage.
        assertKeys(20, new int[][]{{46, 2}, {45, 0}, {37, 2}, {56, 0}, {55, 0}, {38, 2}, {39, 2}, {40, 0},
                {41, 0}, {42, 0}});

        // A long click on backspace is expected to send ten backspace presses in a row, reports 40
        // to 59.
        numpad.findViewById(R.id.btnBackspace).performLongClick();
        assertKeys(40, new int[][]{{42, 0}, {42, 0}, {42, 0}, {42, 0}, {42, 0}, {42, 0}, {42, 0},
                {42, 0}, {42, 0}, {42, 0}});
        AppHost.idle();
        // After idling the count must still be 60, so the repeat stops by itself after ten and
        // sends nothing more.
        assertEquals(60, computer().getReports().size());
    }

    @Test
    public void presentationSlidesToolsAndLaser() {
        connect();
        PresentationActivity show = open(R.id.action_presentation, PresentationActivity.class);
        int[] keys = {R.id.btnFirstSlide, R.id.btnPreviousSlide, R.id.btnNextSlide, R.id.btnLastSlide,
                R.id.btnPenTool, R.id.btnEraser, R.id.btnTimer, R.id.btnNotes, R.id.btnEndShow};
        for (int id : keys) {
            show.findViewById(id).performClick();
        }
        // The nine buttons give 18 reports, 0 to 17.
        assertKeys(0, new int[][]{{13, 2}, {19, 2}, {18, 2}, {16, 2}, {19, 0}, {8, 0}, {23, 0}, {17, 0},
                {39, 2}});

        View next = show.findViewById(R.id.btnNextSlide);
        // A long click starts continuous navigation and shows the indicator; its steps are paced
        // by the looper clock that later() advances.
        next.performLongClick();
        assertEquals(View.VISIBLE, show.findViewById(R.id.continuousNavIndicator).getVisibility());
        later(400);   // steps at 100 and 350 ms
        touch(next, MotionEvent.ACTION_UP, 1, 1);
        later(1000);
        // Lifting the finger ends the run, so the 1000 ms after it add no steps and only the two
        // steps' reports, 18 to 21, exist.
        assertKeys(18, new int[][]{{18, 2}, {18, 2}});
        assertEquals(View.GONE, show.findViewById(R.id.continuousNavIndicator).getVisibility());
        View previous = show.findViewById(R.id.btnPreviousSlide);
        // The previous button repeats in the same way, and a cancel ends it just as a lift does,
        // leaving one step at 22 and 23.
        previous.performLongClick();
        later(150);   // a step at 100 ms
        touch(previous, MotionEvent.ACTION_CANCEL, 1, 1);   // the system takes the gesture away
        later(1000);
        assertKeys(22, new int[][]{{19, 2}});

        Button laser = show.findViewById(R.id.btnLaserPointer);
        laser.performClick();
        assertEquals("Laser ON", laser.getText().toString());
        View pad = show.findViewById(R.id.laserTouchpad);
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 60, 45);
        // The laser pad triples deltas: 10 px right and 5 px up arrive as 30 and -15, in one
        // movement report at 24 with no release.
        assertMouse(0, 30, -15, 0, awaitReports(25).get(24));
        laser.performClick();
        assertEquals("Laser", laser.getText().toString());
        assertTrue(ShadowToast.showedToast("Laser pointer deactivated"));
        AppHost.idle();
        // The count staying at 25 shows that switching the laser off sent no report.
        assertEquals(25, computer().getReports().size());

        lastScreen.pause().stop().destroy();   // ads that failed to load are not retried for a closed screen
        ShadowLog.clear();
        // Moving the looper 31 seconds on gives any scheduled ad retry time to run; none may log
        // under the AdMob tag.
        later(31_000);
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
    }

    @Test
    public void screensRefuseToSendWhileDisconnected() {
        // Only launched: the service is bound, but no host is connected.
        launch();
        String notConnected = main.get().getString(R.string.toast_not_connected);
        open(R.id.action_numpad, NumpadActivity.class).findViewById(R.id.btn1).performClick();
        assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
        open(R.id.action_presentation, PresentationActivity.class).findViewById(R.id.btnNextSlide).performClick();
        assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
        open(R.id.action_mouse_controller, MouseControllerActivity.class).findViewById(R.id.btnLeftClick)
                .performClick();
        assertEquals(notConnected, ShadowToast.getTextOfLatestToast());
        open(R.id.action_game_controller, com.SolriTro.Sabinchy.ui.GameControlActivity.class)
                .findViewById(R.id.btnA).performClick();
        // The game controller refuses with its own no-device message, not the not-connected one
        // the other three screens show.
        assertEquals(main.get().getString(R.string.toast_no_device), ShadowToast.getTextOfLatestToast());
        AppHost.idle();
        // None of the four clicks reached the host.
        assertTrue(computer().getReports().isEmpty());
    }
}
