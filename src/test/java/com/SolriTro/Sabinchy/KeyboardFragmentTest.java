/*
 * Exercises the touchpad, its buttons and the typing dialog that MainActivity shows, checking in
 * order the reports the host receives, and that a toast appears and nothing is sent while no host
 * is connected. Touches go through touch() from the base class. A single tap counts only after
 * waitOutDoubleTap() moves the looper past the double tap timeout.
 */
package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.MainActivity;
import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Job 5: the touchpad and keyboard that MainActivity hosts. */
public class KeyboardFragmentTest extends HidTestBase {

    /**
     * Runs the main looper 50 ms past the system double tap timeout, so a tap with no second tap
     * is settled as a single click.
     */
    private static void waitOutDoubleTap() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50));
    }

    @Test
    public void touchpadMovesTapsAndScrolls() {
        MainActivity activity = connect();
        View pad = activity.findViewById(R.id.touchpad);

        touch(pad, MotionEvent.ACTION_DOWN, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 120, 90);
        touch(pad, MotionEvent.ACTION_UP, 120, 90);
        // On this touchpad a drag of 20 px right and 10 px up arrives unscaled, as one report at
        // index 0.
        assertMouse(0, 20, -10, 0, awaitReports(1).get(0));

        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        waitOutDoubleTap();
        assertMouse(1, 0, 0, 0, awaitReports(3).get(1));
        // The tap's press is report 1 and its all-zero release is report 2.
        assertMouse(0, 0, 0, 0, awaitReports(3).get(2));

        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        // The second tap comes 100 ms later, inside the double tap timeout, so the pair becomes
        // one right click at report 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(pad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(pad, MotionEvent.ACTION_UP, 50, 50);
        waitOutDoubleTap();
        assertMouse(2, 0, 0, 0, awaitReports(5).get(3));

        touch(pad, MotionEvent.ACTION_DOWN, 40, 100);
        touch(pad, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 90, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 40, 130, 90, 130);
        // Two fingers moving 30 px down are expected as wheel -3 at report 5.
        assertMouse(0, 0, 0, -3, awaitReports(6).get(5));
        // An exact count of six shows the second finger's touch sent no click of its own.
        assertEquals(6, computer().getReports().size());
    }

    @Test
    public void buttonsClickAndScroll() {
        MainActivity activity = connect();
        activity.findViewById(R.id.btnLeftClick).performClick();
        activity.findViewById(R.id.btnRightClick).performClick();
        activity.findViewById(R.id.btnMiddleClick).performClick();
        // Each button sends a press and a release, so the presses are at 0, 2 and 4.
        List<byte[]> clicks = awaitReports(6);
        assertMouse(1, 0, 0, 0, clicks.get(0));
        assertMouse(2, 0, 0, 0, clicks.get(2));
        assertMouse(4, 0, 0, 0, clicks.get(4));

        activity.findViewById(R.id.btnScrollUp).performClick();
        activity.findViewById(R.id.btnScrollDown).performClick();
        // The scroll buttons send one report each, wheel +1 or -1, with no release.
        assertMouse(0, 0, 0, 1, awaitReports(8).get(6));
        assertMouse(0, 0, 0, -1, awaitReports(8).get(7));
    }

    @Test
    public void typingDialogSendsCharactersDeletionsAndEnter() {
        MainActivity activity = connect();
        activity.findViewById(R.id.btnKeyboard).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.keyboardInput);

        input.append("aZ!");
        input.append("5{");
        input.getText().delete(3, 5);
        input.append("h");
        input.getText().replace(3, 4, "hi");   // a composing keyboard puts the whole word back
        input.getText().replace(3, 5, "ho");   // and a correction too
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        List<byte[]> keys = awaitReports(24);
        // Twelve presses in order: a, Z and ! from the first append; 5 and { from the second; two
        // deletions for removing "5{"; h; then only i when h becomes hi, as the shared prefix is
        // kept; a deletion and o when hi becomes ho; and last a key for the done action. With
        // their releases that makes 24 reports.
        int[][] expected = {{4, 0}, {29, 2}, {30, 2}, {34, 0}, {47, 2}, {42, 0}, {42, 0}, {11, 0}, {12, 0},
                {42, 0}, {18, 0}, {40, 0}};
        for (int i = 0; i < expected.length; i++) {
            assertKey(expected[i][0], expected[i][1], keys.get(2 * i));
            assertKey(0, 0, keys.get(2 * i + 1));
        }
    }

    @Test
    public void helpDialogExplainsTheTouchpad() {
        // Launch alone is enough, because the help button works without a connection.
        MainActivity activity = launch();
        activity.findViewById(R.id.btnHelpTouchpad).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.help_touchpad_message),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void notConnectedShowsAToastAndSendsNothing() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btnLeftClick).performClick();
        activity.findViewById(R.id.btnKeyboard).performClick();
        AppHost.idle();
        // The left click and the keyboard button both refuse, and the latest toast is the
        // not-connected message.
        assertEquals(activity.getString(R.string.toast_not_connected), ShadowToast.getTextOfLatestToast());
        assertTrue(computer().getReports().isEmpty());
    }
}
