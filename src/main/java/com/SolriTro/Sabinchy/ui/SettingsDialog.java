package com.SolriTro.Sabinchy.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.utils.HapticFeedbackManager;
import com.SolriTro.Sabinchy.utils.LocaleHelper;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Writes the settings the screens read: pointer, air mouse and gyroscope sensitivity, gyroscope
 * steering and its calibration request (all in "BluetoothRemoteSettings"), haptics and language.
 */
public class SettingsDialog extends Dialog {

    private final Activity activity;
    private final SharedPreferences prefs;
    private final HapticFeedbackManager hapticFeedback;

    public SettingsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.prefs = activity.getSharedPreferences("BluetoothRemoteSettings", Context.MODE_PRIVATE);
        this.hapticFeedback = new HapticFeedbackManager(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_settings);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        bindSensitivity(R.id.sliderSensitivity, R.id.txtSensitivityValue, "mouse_sensitivity");
        bindSensitivity(R.id.sliderAirMouseSensitivity, R.id.txtAirMouseSensitivityValue,
                "air_mouse_sensitivity");
        bindSensitivity(R.id.sliderGyroSensitivity, R.id.txtGyroSensitivityValue,
                "gyroscope_sensitivity");

        SwitchMaterial gyroscope = findViewById(R.id.switchGyroscopeEnabled);
        gyroscope.setChecked(prefs.getBoolean("gyroscope_enabled", false));
        gyroscope.setOnCheckedChangeListener((button, checked) ->
                prefs.edit().putBoolean("gyroscope_enabled", checked).apply());

        // GameControlActivity takes its next gyroscope reading as the new zero.
        findViewById(R.id.btnCalibrateGyro).setOnClickListener(v -> {
            prefs.edit().putBoolean("gyroscope_calibrate_requested", true).apply();
            Toast.makeText(getContext(), R.string.settings_calibration_instructions,
                    Toast.LENGTH_LONG).show();
        });

        SwitchMaterial haptic = findViewById(R.id.switchHapticEnabled);
        haptic.setChecked(hapticFeedback.isEnabled());
        haptic.setOnCheckedChangeListener((button, checked) -> hapticFeedback.setEnabled(checked));

        Slider intensity = findViewById(R.id.sliderIntensity);
        TextView intensityValue = findViewById(R.id.txtIntensityValue);
        intensity.setValue(hapticFeedback.getIntensity());
        intensityValue.setText(hapticFeedback.getIntensity() + "%");
        intensity.addOnChangeListener((slider, value, fromUser) -> {
            hapticFeedback.setIntensity((int) value);
            intensityValue.setText((int) value + "%");
        });

        TextView languageValue = findViewById(R.id.txtLanguageValue);
        languageValue.setText(LocaleHelper.getLanguageName(getContext(),
                LocaleHelper.getCurrentLanguage(getContext())));
        findViewById(R.id.btnLanguageSelect).setOnClickListener(v -> showLanguagePicker());
    }

    /** Slider from 0.5x to 3.0x, saved as a float under key. */
    private void bindSensitivity(int sliderId, int valueId, String key) {
        Slider slider = findViewById(sliderId);
        TextView value = findViewById(valueId);
        slider.setValue(prefs.getFloat(key, 1.0f));
        value.setText(getContext().getString(R.string.sensitivity_format, slider.getValue()));
        slider.addOnChangeListener((s, newValue, fromUser) -> {
            prefs.edit().putFloat(key, newValue).apply();
            value.setText(getContext().getString(R.string.sensitivity_format, newValue));
        });
    }

    /** The language is saved, then the screen is recreated so its text follows. */
    private void showLanguagePicker() {
        String[] codes = LocaleHelper.getAvailableLanguages();
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_language)
                .setItems(LocaleHelper.getAvailableLanguageNames(getContext()), (picker, which) -> {
                    LocaleHelper.setLocale(activity, codes[which]);
                    dismiss();
                    activity.recreate();
                })
                .show();
    }
}
