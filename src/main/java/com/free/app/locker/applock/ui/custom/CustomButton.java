package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that looks dimmed while it is disabled, so a step that is already done (for example
 * usage access granted) reads as such.
 */
public class CustomButton extends AppCompatButton {

    private static final float ALPHA_DISABLED = 0.5f;

    public CustomButton(Context context) {
        super(context);
        updateAlpha();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAlpha();
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    private void updateAlpha() {
        setAlpha(isEnabled() ? 1f : ALPHA_DISABLED);
    }
}
