package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.free.app.locker.applock.utils.AppLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * A medium-rectangle ad (the "empty screen" ad in the middle of the lock screen, or the one in the
 * exit dialog). The ids are tried in turn until one fills; when none does, the container is
 * emptied and hidden and the listener hears onAdFailedToLoad once.
 */
public class AdViewWrapper {

    private final String[] mIds;
    private AdListener mAdListener;
    private AdView mAdView;
    private ViewGroup mContainer;
    private Context mContext;
    private AdSize mAdSize;
    private int mAdsPosition = 0;
    private boolean mIsLoaded = false;
    private boolean mIsLoading = false;

    public AdViewWrapper(@NonNull String[] ids) {
        mIds = ids;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Shows the ad in the container: a loaded one at once, otherwise when it loads.
     */
    public void initEmptyAdView(Context context, ViewGroup container) {
        init(context, container, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Loads the exit dialog's ad ahead of time; the dialog takes it with getAdView. The container
     * may be null.
     */
    public void initBannerExitDialog(Context context, ViewGroup container) {
        init(context, container, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * The loaded ad, or null while none has filled.
     */
    public AdView getAdView() {
        return mIsLoaded ? mAdView : null;
    }

    private void init(Context context, ViewGroup container, AdSize size) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        mContainer = container;
        mAdSize = size;
        if (mIsLoaded && mAdView != null) {
            Advertisements.addBannerAdsToContainer(mContainer, mAdView);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            return;
        }
        if (mIsLoading) {
            return;
        }
        if (mIds == null || mIds.length == 0) {
            onNoFill(com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        mAdsPosition = 0;
        loadCurrentId();
    }

    private void loadCurrentId() {
        mIsLoading = true;
        mAdView = Advertisements.initAdView(mContext, mIds[mAdsPosition], mAdSize, mInnerListener);
    }

    private void onNoFill(int errorCode) {
        mIsLoading = false;
        mIsLoaded = false;
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
        if (mAdListener != null) {
            mAdListener.onAdFailedToLoad(errorCode);
        }
    }

    private final AdListener mInnerListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            mIsLoading = false;
            mIsLoaded = true;
            Advertisements.addBannerAdsToContainer(mContainer, mAdView);
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            AppLogger.d("AdViewWrapper - failed " + (mAdView != null ? mAdView.getAdUnitId() : "") + ": " + errorCode);
            mAdsPosition++;
            if (mAdsPosition < mIds.length) {
                if (mAdView != null) {
                    mAdView.destroy();
                }
                loadCurrentId();
            } else {
                mAdsPosition = 0;
                onNoFill(errorCode);
            }
        }

        @Override
        public void onAdClicked() {
            if (mAdListener != null) {
                mAdListener.onAdClicked();
            }
        }

        @Override
        public void onAdOpened() {
            if (mAdListener != null) {
                mAdListener.onAdOpened();
            }
        }

        @Override
        public void onAdClosed() {
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (mAdListener != null) {
                mAdListener.onAdLeftApplication();
            }
        }
    };

    /**
     * Drops the ad and empties its container.
     */
    public void destroy() {
        if (mAdView != null) {
            if (mAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            mAdView.destroy();
            mAdView = null;
        }
        mIsLoaded = false;
        mIsLoading = false;
        mAdListener = null;
    }
}
