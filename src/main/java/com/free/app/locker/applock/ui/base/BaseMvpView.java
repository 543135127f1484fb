package com.free.app.locker.applock.ui.base;

import android.content.Context;

/**
 * A view that can hand its Context to the presenter, for example to start services or read
 * resources.
 */
public interface BaseMvpView extends MvpView {

    Context getContext();
}
