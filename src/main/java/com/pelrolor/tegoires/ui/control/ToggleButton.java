/*
 * toggleOn holds the state, and each change calls invalidate so onDraw repaints from the view's
 * current size. performClick is the only place where input flips the state and calls the listener;
 * setToggleOn and setToggleOff change it silently, for code that restores a stored value.
 */
package com.pelrolor.tegoires.ui.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch drawn as a track with a knob: green with the knob on the right when on, grey with the
 * knob on the left when off, faded while disabled. A tap flips it and tells the listener.
 */
public class ToggleButton extends View {

    public interface OnToggleChangedListener {
        void onToggleChanged(boolean on);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean toggleOn;
    private OnToggleChangedListener listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, taps would not reach performClick.
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        this.listener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    /** Switches on without telling the listener. */
    public void setToggleOn() {
        toggleOn = true;
        invalidate();
    }

    /** Switches off without telling the listener. */
    public void setToggleOff() {
        toggleOn = false;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // A disabled switch keeps its state, does not call the listener, and reports the tap as
        // not handled.
        if (!isEnabled()) {
            return false;
        }
        toggleOn = !toggleOn;
        invalidate();
        if (listener != null) {
            listener.onToggleChanged(toggleOn);
        }
        // super runs any OnClickListener after the listener has seen the new state.
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height gives round ends. E.g. 100 wide and 40 high: radius 20, and the knob has
        // radius 16, centred at y 20 and at x 20 when off or 80 when on.
        float radius = height / 2;
        paint.setColor(toggleOn ? Color.rgb(67, 160, 71) : Color.rgb(189, 189, 189));
        track.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toggleOn ? getWidth() - radius : radius, radius, radius * 0.8f, paint);
    }
}
