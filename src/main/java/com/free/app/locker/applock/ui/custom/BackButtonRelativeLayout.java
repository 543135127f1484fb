package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Root of the overlay windows that services add to the WindowManager. Such windows get no
 * Activity.onBackPressed, so this layout turns the Back key into a listener call.
 */
public class BackButtonRelativeLayout extends RelativeLayout {

    private BackButtonListener mBackButtonListener;

    public BackButtonRelativeLayout(Context context) {
        super(context);
    }

    public BackButtonRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackButtonRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackButtonListener(BackButtonListener backButtonListener) {
        mBackButtonListener = backButtonListener;
    }

    /**
     * Back is consumed on both key down and key up while a listener is set; the listener runs once,
     * on key up. Without a listener Back is passed on as usual.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackButtonListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                mBackButtonListener.onBackButtonPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public interface BackButtonListener {
        void onBackButtonPressed();
    }
}
