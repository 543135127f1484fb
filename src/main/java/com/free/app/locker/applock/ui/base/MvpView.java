package com.free.app.locker.applock.ui.base;

/**
 * Marker for every view a presenter can be attached to. Views that need a Context extend
 * BaseMvpView instead.
 */
public interface MvpView {
}
