package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.free.app.locker.applock.data.prefs.PreferencesHelper;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.TimeSpan;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The open-app ("OPA") interstitial behind the splash / fake progress, and the same ad on quit.
 * <p>
 * initInterstitialOpenApp "counts": it loads the ad and waits at most OPA_LOAD_TIMEOUT_MS. An ad
 * that fills in time is shown; when it closes, or when none filled in time, the listener gets
 * hideSplash then onAdOPACompleted and the screen goes on. An ad shown less than OPA_CAPPING_MS
 * ago (PreferencesHelper's OPA showed time) skips the wait. While the screen is paused nothing is
 * shown or reported; it happens on onResume.
 * <p>
 * checkAndShowFullScreenQuitApp shows an ad loaded by then (e.g. one that filled after the wait)
 * and then asks the listener for the exit dialog; with none it asks at once.
 */
public class InterstitialOPAHelper {

    public interface InterstitialOPAListener {
        void onAdOPACompleted();

        void hideSplash();

        void showExitDialog();
    }

    /**
     * How long the opening waits for the ad before going on without it.
     */
    static final long OPA_LOAD_TIMEOUT_MS = 300L;
    /**
     * After an open-app ad was shown, none is shown again on opening for this long.
     */
    static final long OPA_CAPPING_MS = TimeSpan.fromSeconds(30 * 60);

    private final Context mContext;
    private final String[] mIds;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private View mProgressLoading;
    private InterstitialOPAListener mListener;
    private InterstitialAd mInterstitialAd;
    private int mAdsPosition = 0;

    private boolean mIsCounting = false;
    private boolean mIsPaused = false;
    /**
     * The opening finished while paused: report it on resume.
     */
    private boolean mIsCompletePending = false;
    /**
     * The ad filled while paused: show it on resume.
     */
    private boolean mIsShowPending = false;
    /**
     * The ad on screen was shown for quitting (closing it asks for the exit dialog) rather than
     * for opening (closing it completes the opening).
     */
    private boolean mIsShowingForQuit = false;

    public InterstitialOPAHelper(Context context, @NonNull String[] ids, View progressLoading,
                                 InterstitialOPAListener listener) {
        mContext = context.getApplicationContext();
        mIds = ids;
        mProgressLoading = progressLoading;
        mListener = listener;
    }

    public void setListener(InterstitialOPAListener listener) {
        mListener = listener;
    }

    public void setProgressLoading(View progressLoading) {
        mProgressLoading = progressLoading;
    }

    /**
     * A screen that goes lets go of the helper, unless a later screen has already taken it over.
     */
    public void releaseListener(InterstitialOPAListener listener) {
        if (mListener == listener) {
            mListener = null;
            mProgressLoading = null;
        }
    }

    /**
     * True while the opening waits for the ad (screens ignore Back meanwhile).
     */
    public boolean isCounting() {
        return mIsCounting;
    }

    public void onPause() {
        mIsPaused = true;
    }

    public void onResume() {
        mIsPaused = false;
        if (mIsShowPending) {
            mIsShowPending = false;
            showForOpening();
        } else if (mIsCompletePending) {
            mIsCompletePending = false;
            deliverCompleted();
        }
    }

    public void initInterstitialOpenApp() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mIsShowPending = false;
        mIsCompletePending = false;
        mIsShowingForQuit = false;
        if (isCapped() || mIds == null || mIds.length == 0) {
            mIsCounting = false;
            completeOpening();
            return;
        }
        mIsCounting = true;
        setProgressVisible(true);
        mHandler.postDelayed(mTimeoutRunnable, OPA_LOAD_TIMEOUT_MS);
        if (isLoaded()) {
            onOpeningAdReady();
        } else if (mInterstitialAd == null || !mInterstitialAd.isLoading()) {
            mAdsPosition = 0;
            loadCurrentId();
        }
    }

    /**
     * On Back from the main screen: the loaded ad first, then the exit dialog.
     */
    public void checkAndShowFullScreenQuitApp() {
        if (isLoaded() && !mIsPaused) {
            mIsShowingForQuit = true;
            mInterstitialAd.show();
        } else if (mListener != null) {
            mListener.showExitDialog();
        }
    }

    private boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    private boolean isCapped() {
        long lastShown = PreferencesHelper.getPreviousTimeOPAShowed(mContext);
        long elapsed = System.currentTimeMillis() - lastShown;
        return lastShown > 0 && elapsed >= 0 && elapsed < OPA_CAPPING_MS;
    }

    private void loadCurrentId() {
        try {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mIds[mAdsPosition]);
            mInterstitialAd.setAdListener(mAdListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Throwable t) {
            AppLogger.e("InterstitialOPAHelper - load " + mIds[mAdsPosition] + ": " + t.getMessage());
            mInterstitialAd = null;
            mHandler.post(() -> mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR));
        }
    }

    private final Runnable mTimeoutRunnable = () -> {
        if (mIsCounting) {
            AppLogger.d("InterstitialOPAHelper - no ad in " + OPA_LOAD_TIMEOUT_MS + " ms");
            completeOpening();
        }
    };

    private void onOpeningAdReady() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mIsPaused) {
            mIsShowPending = true;
        } else {
            showForOpening();
        }
    }

    private void showForOpening() {
        if (!isLoaded()) {
            completeOpening();
            return;
        }
        mIsCounting = false;
        mIsShowingForQuit = false;
        setProgressVisible(false);
        mInterstitialAd.show();
    }

    /**
     * Ends the wait and reports it (now, or on resume when paused).
     */
    private void completeOpening() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mIsCounting = false;
        mIsShowPending = false;
        setProgressVisible(false);
        if (mIsPaused) {
            mIsCompletePending = true;
        } else {
            deliverCompleted();
        }
    }

    private void deliverCompleted() {
        if (mListener != null) {
            mListener.hideSplash();
            mListener.onAdOPACompleted();
        }
    }

    private void setProgressVisible(boolean visible) {
        if (mProgressLoading != null) {
            mProgressLoading.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private final AdListener mAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            if (mIsCounting) {
                onOpeningAdReady();
            }
            // Loaded after the wait: kept for checkAndShowFullScreenQuitApp.
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AppLogger.d("InterstitialOPAHelper - failed " + mIds[mAdsPosition] + ": " + errorCode);
            mAdsPosition++;
            if (mAdsPosition < mIds.length) {
                if (mIsCounting) {
                    loadCurrentId();
                }
            } else {
                mAdsPosition = 0;
                mInterstitialAd = null;
                if (mIsCounting) {
                    completeOpening();
                }
            }
        }

        @Override
        public void onAdOpened() {
            PreferencesHelper.saveOPAShowedTime(mContext, System.currentTimeMillis());
            if (!mIsShowingForQuit && mListener != null) {
                mListener.hideSplash();
            }
        }

        @Override
        public void onAdClosed() {
            mInterstitialAd = null;
            if (mIsShowingForQuit) {
                mIsShowingForQuit = false;
                if (mListener != null) {
                    mListener.showExitDialog();
                }
            } else {
                completeOpening();
            }
        }
    };
}
