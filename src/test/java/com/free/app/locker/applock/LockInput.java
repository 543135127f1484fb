package com.free.app.locker.applock;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.PatternLockView;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.data.theme.ThemeHelper;

/** A password entered as a user does it, and stored as the app stores it. */
public final class LockInput {

    private LockInput() {
    }

    /** Taps the digit keys of a passcode theme, or draws the cells ("0124") on a pattern theme's grid. */
    public static void enter(UnlockAppView view, String password) {
        if (view.getTypeTheme() != 0) {
            for (char digit : password.toCharArray()) view.findViewWithTag("digit_" + digit).performClick();
            return;
        }
        PatternLockView grid = view.findViewWithTag("pattern_view");
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= password.length(); i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == password.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int cell = password.charAt(Math.min(i, password.length() - 1)) - '0';
            MotionEvent event = MotionEvent.obtain(down, down + i * 20L, action,
                    grid.getCellCenterX(cell), grid.getCellCenterY(cell), 0);
            grid.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The lock password saved as the setup saves it: in the default theme of its kind (0 pattern, 1 passcode). */
    public static void savePassword(Context context, String password, int typeTheme) {
        ThemeModules.getInstance().savePasswordAndTheme(context, password,
                ThemeHelper.getInstance(context).getDefaultTheme(context, typeTheme));
    }
}
