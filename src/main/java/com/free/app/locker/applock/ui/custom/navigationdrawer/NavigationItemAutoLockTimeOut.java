/*
 * A NavigationItem subtype whose updateViews override only calls the parent, so it renders and
 * behaves exactly like NavigationItem.
 */
package com.free.app.locker.applock.ui.custom.navigationdrawer;

import android.content.Context;
import android.util.AttributeSet;

public class NavigationItemAutoLockTimeOut extends NavigationItem {
    public NavigationItemAutoLockTimeOut(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
    }
}
