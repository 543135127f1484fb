/*
 * Connects an unlock screen's bottom ad slot to the single AdViewBottomWrapper stored in
 * AdsConstants.bannerBottom, creating it on first use with ids from R.array.banner. initBanner
 * reuses that shared wrapper for each screen and installs this class's listener. On a click the
 * listener records the time through DataManager and clears the slot, and once an ad loads it shows
 * the text view below the gift.
 */
package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.view.View;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.lock.themes.custom.UnlockAppView;
import com.google.android.gms.ads.AdListener;

public class AdViewUnlockWrapper {
    private final Context mContext;
    private final UnlockAppView mUnlockAppView;
    /**
     * Set by the click callback or setAdsClicked; while it is true, initBanner only clears the
     * slot.
     */
    private boolean isAdsClicked;
    private final DataManager mDataManager;

    public AdViewUnlockWrapper(Context context, UnlockAppView unlockAppView) {
        mContext = context;
        mUnlockAppView = unlockAppView;
        mDataManager = DataManager.getInstance(mContext.getApplicationContext());
    }

    private AdListener mAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            isAdsClicked = true;
            if (mDataManager != null) {
                // The click moment is stored as a string of epoch milliseconds.
                String currentTime = String.valueOf(System.currentTimeMillis());
                mDataManager.setAdsClickedFlag(currentTime);

            }
            if (mUnlockAppView != null) {
                if (mUnlockAppView.viewAdBottom() != null) {
                    mUnlockAppView.viewAdBottom().removeAllViews();
                }
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (mUnlockAppView != null && mUnlockAppView.getTextViewBelowGift() != null) {
                mUnlockAppView.getTextViewBelowGift().setVisibility(View.VISIBLE);
            }
        }
    };

    public void initBanner(Context context) {
        if (mUnlockAppView != null) {
            // No banner is requested when this wrapper saw a click or Advertisements reports a
            // recent click; the slot is emptied instead.
            if (!isAdsClicked && !Advertisements.adsHasJustBeenClicked(context)) {
                if (AdsConstants.bannerBottom == null) {
                    AdsConstants.bannerBottom = new AdViewBottomWrapper(
                            context,
                            context.getResources().getStringArray(R.array.banner)
                    );
                }
                AdsConstants.bannerBottom.initBanner(context.getApplicationContext(), mUnlockAppView.viewAdBottom());
                AdsConstants.bannerBottom.setVisibility(View.VISIBLE);
                // The shared wrapper holds one listener, so callbacks go to whichever screen
                // called initBanner last.
                if (AdsConstants.bannerBottom != null)
                    AdsConstants.bannerBottom.setAdListener(mAdListener);
            } else {
                if (mUnlockAppView.viewAdBottom() != null)
                    mUnlockAppView.viewAdBottom().removeAllViews();
            }
        }
    }

    public boolean isAdsClicked() {
        return isAdsClicked;
    }

    public void setAdsClicked(boolean adsClicked) {
        isAdsClicked = adsClicked;
    }
}
