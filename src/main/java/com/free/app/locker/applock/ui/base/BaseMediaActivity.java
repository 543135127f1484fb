package com.free.app.locker.applock.ui.base;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Base of the vault and gallery screens: a loading overlay, one tracked alert dialog and the
 * bottom banner container.
 */
public abstract class BaseMediaActivity extends BaseActivity {

    /**
     * The one alert dialog a media screen keeps; dismissAlertDialog closes it before a new one is
     * stored.
     */
    protected AlertDialog mAlertDialog;

    private View mLoadingView;
    private TextView mTvLoading;
    private ProgressDialog mProgressDialog;

    /**
     * The bottom banner goes into getBannerAdsContainer; screens without one return null and get no
     * banner.
     */
    @Override
    protected ViewGroup getBannerContainer() {
        return getBannerAdsContainer();
    }

    protected ViewGroup getBannerAdsContainer() {
        return null;
    }

    /**
     * The view the loading overlay covers: the whole content area by default. A screen that
     * returns null gets a progress dialog instead.
     */
    protected ViewGroup getContainerView() {
        return findViewById(android.R.id.content);
    }

    public void showLoading(String message) {
        ViewGroup container = getContainerView();
        if (container == null) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(message);
            if (!mProgressDialog.isShowing() && !isFinishing()) {
                mProgressDialog.show();
            }
            return;
        }
        if (mLoadingView == null) {
            mLoadingView = createLoadingView();
        }
        if (mLoadingView.getParent() != container) {
            if (mLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
            container.addView(mLoadingView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mTvLoading.setText(message);
        mTvLoading.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
            if (mLoadingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLoadingView.getParent()).removeView(mLoadingView);
            }
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    /**
     * The reference is dropped whether or not the dialog was still showing.
     */
    protected void dismissAlertDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mAlertDialog = null;
    }

    @Override
    protected void onDestroy() {
        dismissAlertDialog();
        hideLoading();
        mProgressDialog = null;
        super.onDestroy();
    }

    /**
     * A full-size, touch-absorbing overlay with a centred spinner and an optional message.
     */
    private View createLoadingView() {
        FrameLayout overlay = new FrameLayout(this);
        overlay.setBackgroundColor(0x66000000);
        overlay.setClickable(true);
        overlay.setFocusable(true);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        ProgressBar progressBar = new ProgressBar(this);
        content.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvLoading = new TextView(this);
        mTvLoading.setTextColor(0xFFFFFFFF);
        mTvLoading.setGravity(Gravity.CENTER);
        content.addView(mTvLoading, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        overlay.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return overlay;
    }
}
