package com.SolriTro.Sabinchy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

/**
 * Haptic feedback manager.
 * Provides different feedback patterns for various app interactions
 */
public class HapticFeedbackManager {

    private final Vibrator vibrator;
    private final SharedPreferences prefs;
    
    private static final String PREFS_NAME = "haptic_settings";
    private static final String KEY_ENABLED = "haptic_enabled";
    private static final String KEY_INTENSITY = "haptic_intensity";

    // Different feedback types for various interactions
    public enum FeedbackType {
        LIGHT,
        MEDIUM,
        HEAVY,
        SUCCESS,
        ERROR
    }

    public HapticFeedbackManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) 
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            // From Android S the vibrator is obtained through VibratorManager, and earlier
            // versions use VIBRATOR_SERVICE directly.
            this.vibrator = vibratorManager.getDefaultVibrator();
        } else {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Perform haptic feedback based on the type of interaction
     */
    public void performHapticFeedback(FeedbackType type) {
        // When feedback is disabled, the service is absent or the device has no vibrator, nothing
        // happens and no error is raised.
        if (!isEnabled() || vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        int intensity = getIntensity();
        VibrationEffect effect = createVibrationEffect(type, intensity);

        if (effect != null) {
            vibrator.vibrate(effect);
        }
    }

    /**
     * Create vibration effect based on type
     */
    private VibrationEffect createVibrationEffect(FeedbackType type, int intensity) {
        // Map intensity (0-100) to amplitude (50-255)
        int amplitude = calculateAmplitude(intensity);

        switch (type) {
            case LIGHT:
                // Quick, light tap
                return VibrationEffect.createOneShot(10, amplitude / 2);

            case MEDIUM:
                // Standard tap feedback
                return VibrationEffect.createOneShot(20, amplitude);

            case HEAVY:
                // Strong, longer feedback
                return VibrationEffect.createOneShot(40, amplitude);

            case SUCCESS:
                // Pattern: light tap - pause - strong tap
                return VibrationEffect.createWaveform(
                    new long[]{0, 20, 50, 20},  // timings (pause, vibrate)
                    new int[]{0, amplitude / 2, 0, amplitude},  // amplitudes
                    -1  // repeat = none
                );

            case ERROR:
                // Double buzz
                return VibrationEffect.createWaveform(
                    new long[]{0, 30, 30, 30},
                    new int[]{0, amplitude, 0, amplitude},
                    -1
                );

            default:
                return VibrationEffect.createOneShot(20, amplitude);
        }
    }

    /**
     * Calculate amplitude from intensity (0-100)
     * Clamped to range 50-255
     */
    private int calculateAmplitude(int intensity) {
        // Integer maths: 70 gives 178 and 100 gives 255. Anything below 20 (for example 19 gives
        // 48) is raised to the 50 floor, so vibration never goes fully silent.
        return Math.min(255, Math.max(50, intensity * 255 / 100));
    }

    /**
     * Check if haptic feedback is enabled
     */
    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ENABLED, true);  // Enabled by default
    }

    /**
     * Enable or disable haptic feedback
     */
    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    /**
     * Get haptic intensity (0-100)
     */
    public int getIntensity() {
        return prefs.getInt(KEY_INTENSITY, 70);  // Default: 70% intensity
    }

    /**
     * Set haptic intensity (0-100)
     */
    public void setIntensity(int intensity) {
        // Values outside the range are stored as the nearest bound, so 150 is saved as 100 and -5
        // as 0.
        int clampedIntensity = Math.min(100, Math.max(0, intensity));
        prefs.edit().putInt(KEY_INTENSITY, clampedIntensity).apply();
    }

    /**
     * Simple duration per feedback type, scaled by intensity
     */
    @SuppressWarnings("deprecation")
    private long getLegacyDuration(FeedbackType type, int intensity) {
        // Integer division truncates, so LIGHT at intensity 70 gives 7 ms and any intensity below
        // 10 gives 0 ms.
        switch (type) {
            case LIGHT: return 10 * intensity / 100;
            case MEDIUM: return 20 * intensity / 100;
            case HEAVY: return 40 * intensity / 100;
            case SUCCESS: return 30 * intensity / 100;
            case ERROR: return 30 * intensity / 100;
            default: return 20 * intensity / 100;
        }
    }
}
