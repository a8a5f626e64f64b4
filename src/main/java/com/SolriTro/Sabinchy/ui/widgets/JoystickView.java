/*
 * Draws a translucent base circle with a movable stick and turns drags into normalized offsets, an
 * angle and a strength. onSizeChanged sizes both circles from the shorter side of the view and
 * centers them. Touches go through onTouchEvent to processTouch, which keeps the stick inside the
 * base, stores the offsets, notifies the listener and redraws. Release or cancel puts the stick
 * back at the center and calls onJoystickReleased, and the getters return the last stored values.
 */
package com.SolriTro.Sabinchy.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Joystick-style view for directional input.
 * Reports normalized position, angle and strength while the stick is dragged.
 */
public class JoystickView extends View {

    private Paint basePaint;
    private Paint stickPaint;
    private Paint borderPaint;

    private float baseRadius;
    private float stickRadius;
    private PointF centerPoint;
    /**
     * Stick center in view pixels; it equals centerPoint while the stick is idle.
     */
    private PointF stickPosition;

    /**
     * Both axes range from -1 to 1 over the stick's travel radius; y follows view coordinates, so
     * pushing up gives a negative normalizedY.
     */
    private float normalizedX = 0f;
    private float normalizedY = 0f;
    private boolean isPressed = false;

    private JoystickListener listener;

    /**
     * onJoystickMoved fires on every down and move event, even when the stick is already pinned at
     * the edge; onJoystickReleased fires on up or cancel.
     */
    public interface JoystickListener {
        void onJoystickMoved(float normalizedX, float normalizedY, float angle, float strength);

        void onJoystickReleased();
    }

    public JoystickView(Context context) {
        super(context);
        init();
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Base circle paint (outer ring)
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        basePaint.setColor(0x40FFFFFF);
        basePaint.setStyle(Paint.Style.FILL);

        // Stick paint (inner movable part)
        stickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stickPaint.setColor(0xFF2196F3);
        stickPaint.setStyle(Paint.Style.FILL);
        // The shadow is blurred 8px and shifted 4px down; it only shows because init ends by
        // switching the view to a software layer.
        stickPaint.setShadowLayer(8f, 0f, 4f, 0x80000000);

        // Border paint
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(0x80FFFFFF);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);

        centerPoint = new PointF();
        stickPosition = new PointF();

        // Software layer so the shadow layer is rendered
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Calculate dimensions
        int size = Math.min(w, h);
        // For a 400x300 view, size is 300, baseRadius is 120 and stickRadius is 48, which leaves
        // the stick center 72px of travel.
        baseRadius = size / 2f * 0.8f;
        stickRadius = baseRadius * 0.4f;

        // Center the joystick
        centerPoint.set(w / 2f, h / 2f);
        // Re-centering on every resize drops any stick position left over from the old size.
        stickPosition.set(centerPoint.x, centerPoint.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw base circle
        canvas.drawCircle(centerPoint.x, centerPoint.y, baseRadius, basePaint);
        // The same circle is drawn twice: first filled, then outlined with the stroke paint.
        canvas.drawCircle(centerPoint.x, centerPoint.y, baseRadius, borderPaint);

        // Draw stick
        canvas.drawCircle(stickPosition.x, stickPosition.y, stickRadius, stickPaint);

        // Draw direction line when pressed
        if (isPressed) {
            canvas.drawLine(centerPoint.x, centerPoint.y, stickPosition.x, stickPosition.y, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN claims the gesture, so the following MOVE and UP events reach
        // this view; other actions go to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                processTouch(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_MOVE:
                isPressed = true;
                processTouch(event.getX(), event.getY());
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                resetStick();
                if (listener != null) {
                    listener.onJoystickReleased();
                }
                return true;
        }

        return super.onTouchEvent(event);
    }

    private void processTouch(float touchX, float touchY) {
        // Calculate relative position from center
        float deltaX = touchX - centerPoint.x;
        float deltaY = touchY - centerPoint.y;

        // Calculate distance from center
        float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
        // The stick center may move only this far, so the stick's edge can reach the base's edge
        // but not pass it.
        float maxDistance = baseRadius - stickRadius;

        // Limit stick movement to base circle
        if (distance > maxDistance) {
            // With maxDistance 72 and a touch offset of (90, 120), distance is 150 and ratio is
            // 0.48, so the offset becomes (43.2, 57.6) and distance becomes 72.
            float ratio = maxDistance / distance;
            deltaX *= ratio;
            deltaY *= ratio;
            distance = maxDistance;
        }

        // Update stick position
        stickPosition.set(centerPoint.x + deltaX, centerPoint.y + deltaY);

        // Calculate normalized values (-1.0 to 1.0)
        normalizedX = deltaX / maxDistance;
        // In that example the normalized values are (0.6, 0.8); the angle below is about 53
        // degrees and the strength is 1. Because y grows downward, positive angles point below the
        // center.
        normalizedY = deltaY / maxDistance;

        // Calculate angle in degrees (-180 to 180)
        float angle = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));

        // Calculate strength (0.0 to 1.0)
        float strength = distance / maxDistance;

        // Notify listener
        if (listener != null) {
            listener.onJoystickMoved(normalizedX, normalizedY, angle, strength);
        }

        // Schedules onDraw so the stick and direction line follow the new position.
        invalidate();
    }

    /**
     * Clears the stored offsets but does not notify the listener; onTouchEvent calls
     * onJoystickReleased itself after this.
     */
    private void resetStick() {
        stickPosition.set(centerPoint.x, centerPoint.y);
        normalizedX = 0f;
        normalizedY = 0f;
        invalidate();
    }

    public void setJoystickListener(JoystickListener listener) {
        this.listener = listener;
    }

    public float getNormalizedX() {
        return normalizedX;
    }

    public float getNormalizedY() {
        return normalizedY;
    }

    /**
     * True from a down event until the next up or cancel.
     */
    public boolean isActive() {
        return isPressed;
    }
}
