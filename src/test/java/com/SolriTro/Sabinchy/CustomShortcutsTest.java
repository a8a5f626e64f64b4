package com.SolriTro.Sabinchy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.SolriTro.Sabinchy.host.AppHost;
import com.SolriTro.Sabinchy.ui.CustomActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** Job 8: custom shortcuts, kept as JSON, and the key names a shortcut may use. */
public class CustomShortcutsTest extends HidTestBase {

    private CustomActivity custom;

    private void fillDialog(String title, String key, boolean ctrl, boolean alt) {
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.btnSave).getRootView();
        ((android.widget.EditText) dialog.findViewById(R.id.etCategory)).setText("Browser");
        ((android.widget.EditText) dialog.findViewById(R.id.etTitle)).setText(title);
        ((android.widget.EditText) dialog.findViewById(R.id.etMainKey)).setText(key);
        ((android.widget.CheckBox) dialog.findViewById(R.id.cbCtrl)).setChecked(ctrl);
        ((android.widget.CheckBox) dialog.findViewById(R.id.cbAlt)).setChecked(alt);
        dialog.findViewById(R.id.btnSave).performClick();
        AppHost.idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = custom.findViewById(R.id.recyclerViewShortcuts);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private JsonArray saved() {
        return JsonParser.parseString(custom.getSharedPreferences("CustomShortcuts", Context.MODE_PRIVATE)
                .getString("custom_shortcuts", "[]")).getAsJsonArray();
    }

    /** Adds one shortcut for key, taps it and returns the reports the computer got for it. */
    private List<byte[]> send(String key) {
        custom.findViewById(R.id.btnAddShortcut).performClick();
        fillDialog(key, key, false, false);
        int before = computer().getReports().size();
        row(saved().size() - 1).itemView.performClick();
        AppHost.idle();
        return computer().getReports().subList(before, computer().getReports().size());
    }

    @Test
    public void addEditSendAndDeleteAShortcut() {
        connect();
        custom = open(R.id.action_custom, CustomActivity.class);

        custom.findViewById(R.id.btnAddShortcut).performClick();
        fillDialog("New tab", "t", true, false);
        JsonObject stored = saved().get(0).getAsJsonObject();
        assertEquals("New tab", stored.get("title").getAsString());
        assertTrue(stored.get("ctrl").getAsBoolean());

        row(0).itemView.findViewById(R.id.btnEdit).performClick();
        fillDialog("Reopen tab", "t", true, true);
        assertEquals(1, saved().size());
        assertEquals("Reopen tab", saved().get(0).getAsJsonObject().get("title").getAsString());

        row(0).itemView.performClick();
        List<byte[]> chord = awaitReports(2);
        assertKey(23, 0x05, chord.get(0));
        assertKey(0, 0, chord.get(1));

        row(0).itemView.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(0, saved().size());
        assertEquals(View.VISIBLE, custom.findViewById(R.id.emptyState).getVisibility());
    }

    @Test
    public void keyNamesMapToTheirUsages() {
        connect();
        custom = open(R.id.action_custom, CustomActivity.class);
        String[] names = {"F1", "f12", "1", "0", "esc", "Enter", "PageDown", "left", "/", "z"};
        int[] usages = {0x3A, 0x45, 0x1E, 0x27, 0x29, 0x28, 0x4E, 0x50, 0x38, 0x1D};
        for (int i = 0; i < names.length; i++) {
            send(names[i]);
            List<byte[]> reports = awaitReports(2 * i + 2);
            assertKey(usages[i], 0, reports.get(2 * i));
        }

        assertTrue(send("F13").isEmpty());
        assertEquals("Invalid key: F13", ShadowToast.getTextOfLatestToast());
        assertTrue(send("Hyper").isEmpty());
        assertTrue(send("é").isEmpty());
        assertEquals("Invalid key: é", ShadowToast.getTextOfLatestToast());
        assertEquals(2 * names.length, computer().getReports().size());

        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));   // where "i" upper-cases to a dotted capital
        try {
            send("i");
            assertKey(0x0C, 0, awaitReports(2 * names.length + 2).get(2 * names.length));
        } finally {
            Locale.setDefault(before);
        }
    }
}
