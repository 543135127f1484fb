package com.free.app.locker.applock.ui.base;

/**
 * Holds the attached view between attachView and detachView. Presenters must check
 * isViewAttached before calling back, because results can arrive after the view is gone.
 */
public class BasePresenter<V extends MvpView> {

    private V mMvpView;

    public void attachView(V mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    /**
     * Null after detachView.
     */
    public V getMvpView() {
        return mMvpView;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }
}
