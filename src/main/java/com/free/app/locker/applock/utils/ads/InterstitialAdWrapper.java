/*
 * Wraps the SDK's interstitial so a caller gets one loaded ad out of a list of unit ids. initAds
 * starts at the first id, and each failure reaches the inner listener, which moves on to the next
 * id; after the last id fails, it hides the progress view and passes onAdFailedToLoad on. The
 * inner listener is the only listener set on the SDK objects, and it forwards the other callbacks
 * to the caller's listener, which setAdListener may swap at any time. show plays the ad only while
 * isLoaded holds.
 */
package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.free.app.locker.applock.utils.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A full-screen ad (the "gift" / promotion ad) loaded ahead and shown on request. The ids are
 * tried in turn until one fills; the listener hears onAdLoaded, or onAdFailedToLoad once none
 * did, and the usual opened/clicked/closed callbacks.
 */
public class InterstitialAdWrapper {

    /**
     * Tried in array order; mAdsPosition points at the one loading now.
     */
    private final String[] mIds;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AdListener mAdListener;
    private InterstitialAd mInterstitialAd;
    private View mProgress;
    private Context mContext;
    /**
     * Index into mIds of the unit being loaded; set back to 0 at each fresh start and after the
     * last id fails.
     */
    private int mAdsPosition = 0;
    /**
     * Set by destroy and cleared by initAds; a failure that arrives while it is set ends the retry
     * chain.
     */
    private boolean mIsDestroyed = false;

    public InterstitialAdWrapper(@NonNull String[] ids) {
        mIds = ids;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Starts loading, unless an ad is already loaded or loading (then a loaded one is reported
     * again). The optional progress view shows while loading.
     */
    public void initAds(Context context, View progress) {
        if (context == null) {
            return;
        }
        // The application context is kept, since a new InterstitialAd is built from it on each
        // retry.
        mContext = context.getApplicationContext();
        mProgress = progress;
        mIsDestroyed = false;
        // A repeat call with an ad already waiting reports onAdLoaded again instead of loading
        // another.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            return;
        }
        // While the SDK is still loading, only the progress view is shown again; the running chain
        // will report.
        if (mInterstitialAd != null && mInterstitialAd.isLoading()) {
            setProgressVisible(true);
            return;
        }
        if (mIds == null || mIds.length == 0) {
            onNoFill(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        // Each fresh load starts from the first id, e.g. with ids {a, b}: a fails, b is tried, b
        // fails, then onNoFill.
        mAdsPosition = 0;
        setProgressVisible(true);
        loadCurrentId();
    }

    public boolean isLoaded() {
        return mInterstitialAd != null && mInterstitialAd.isLoaded();
    }

    /**
     * Shows the ad if one is loaded; otherwise nothing happens.
     */
    public void show() {
        if (isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void destroy() {
        mIsDestroyed = true;
        if (mInterstitialAd != null) {
            // Detaching the inner listener keeps the dropped ad's callbacks from reaching this
            // wrapper.
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
        mAdListener = null;
        setProgressVisible(false);
        mProgress = null;
    }

    private void loadCurrentId() {
        try {
            mInterstitialAd = new InterstitialAd(mContext);
            mInterstitialAd.setAdUnitId(mIds[mAdsPosition]);
            mInterstitialAd.setAdListener(mInnerListener);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        } catch (Throwable t) {
            AppLogger.e("InterstitialAdWrapper - load " + mIds[mAdsPosition] + ": " + t.getMessage());
            // Posting sends the exception through the same next-id path after this call returns,
            // so a run of throwing ids does not recurse inside initAds.
            mMainHandler.post(() -> mInnerListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR));
        }
    }

    private void onNoFill(int errorCode) {
        setProgressVisible(false);
        // Dropping the ad makes isLoaded false, so the next initAds starts a new chain from id 0.
        mInterstitialAd = null;
        if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(errorCode);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (mProgress != null) {
            mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private final AdListener mInnerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            setProgressVisible(false);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // After destroy, a late failure is ignored, so no new ad is built for a released
            // wrapper.
            if (mIsDestroyed) {
                return;
            }
            AppLogger.d("InterstitialAdWrapper - failed " + mIds[mAdsPosition] + ": " + errorCode);
            // With 2 ids, the positions go 0, then 1, then 2, and reaching mIds.length means every
            // id has failed.
            mAdsPosition++;
            if (mAdsPosition < mIds.length) {
                loadCurrentId();
            } else {
                mAdsPosition = 0;
                onNoFill(errorCode);
            }
        }

        @Override
        public void onAdOpened() {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdClicked() {
            if (mAdListener != null) {
                mAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (mAdListener != null) {
                mAdListener.onAdLeftApplication();
            }
        }

        /**
         * A shown ad is used up; the next initAds loads a new one.
         */
        @Override
        public void onAdClosed() {
            mInterstitialAd = null;
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        }
    };
}
