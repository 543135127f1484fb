/*
 * Manages one adaptive bottom banner that can be moved between container views, keeping the
 * earlier banner on screen as a cache while a new request loads. initBanner records the container,
 * moves any existing banner into mAdViewCached and shows it there, then requests a new banner for
 * mIds[mAdsPosition] with the shared adListener. On load, that listener sizes and fills mContainer
 * and destroys the cache. On failure it moves to the next id and retries, and on click or open it
 * empties both containers.
 */
package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.utility.DebugLog;

public class AdViewBottomWrapper {
    /**
     * Retries allowed after a failed request; the first request is not counted, so one cycle makes
     * at most four requests.
     */
    private static final int MAX_TRY_LOAD_ADS = 3;
    private final Context mContext;
    private ViewGroup mContainer;
    private AdView mAdView;
    private AdView mAdViewCached;
    /**
     * Failures since the last successful load; reset to 0 on load or when retries run out.
     */
    private int mTryReloadAds = 0;
    private AdListener mAdListener;
    private final String[] mIds;
    /**
     * Index into mIds for the next request; initBanner wraps it to 0 once it reaches mIds.length.
     */
    private int mAdsPosition = 0;
    /**
     * Pixel height of the last loaded banner, or 0 after a failure; reused as the container height
     * when the banner moves to another container.
     */
    private int mAdViewHeight = 0;
    private final int DEFAULT_CONTAINER_HEIGHT;

    public AdViewBottomWrapper(Context context, @NonNull String[] ids) {
        mContext = context;
        mIds = ids;
        // 60dp converted to pixels, reserved in the container while a request is pending.
        DEFAULT_CONTAINER_HEIGHT = ConvertUtils.dp2px(60);
    }

    /**
     * Empties the parents of both the live and the cached banner and sets their heights to 0, so
     * no slot remains until initBanner runs again; the views are not destroyed here.
     */
    private void goneAdViewAndContainerWhenAdClicked() {
        if (mAdView != null && mAdView.getParent() != null) {
            final ViewGroup viewGroup = (ViewGroup) mAdView.getParent();
            viewGroup.removeAllViews();
            Advertisements.setContainerHeight(viewGroup, 0);
        }
        if (mAdViewCached != null && mAdViewCached.getParent() != null) {
            final ViewGroup viewGroup = (ViewGroup) mAdViewCached.getParent();
            viewGroup.removeAllViews();
            Advertisements.setContainerHeight(viewGroup, 0);
        }
    }

    /**
     * Hides, detaches and destroys both views and nulls them, so the next initBanner call starts
     * a fresh request with no cache.
     */
    public void destroy() {
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            if (mAdView.getParent() != null) {
                final ViewGroup viewGroup = (ViewGroup) mAdView.getParent();
                viewGroup.removeAllViews();
                Advertisements.setContainerHeight(viewGroup, 0);
            }
            mAdView.destroy();
            mAdView = null;
        }

        if (mAdViewCached != null) {
            mAdViewCached.setVisibility(View.GONE);
            if (mAdViewCached.getParent() != null) {
                final ViewGroup viewGroup = (ViewGroup) mAdViewCached.getParent();
                viewGroup.removeAllViews();
                Advertisements.setContainerHeight(viewGroup, 0);
            }
            mAdViewCached.destroy();
            mAdViewCached = null;
        }
    }

    /**
     * One listener passed to every request; it forwards click, failure and load to the optional
     * mAdListener before doing its own layout work.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (mAdListener != null) {
                mAdListener.onAdClicked();
            }
            goneAdViewAndContainerWhenAdClicked();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Code to be executed when an ad request fails.
            Log.e("AdViewBottom", "onAdFailedToLoad");
            DebugLog.loge("\n[NormalBanner] onAdFailedToLoad - Code: " + errorCode
                    + "\nid: " + ((mAdView != null) ? mAdView.getAdUnitId() : ""));
            if (mAdListener != null) {
                mAdListener.onAdFailedToLoad(errorCode);
            }
            // A failed banner is hidden, detached and destroyed, and its slot collapses to 0 so no
            // empty space is left.
            mAdViewHeight = 0;
            Advertisements.setContainerHeight(mContainer, 0);
            if (mAdView != null) {
                mAdView.setVisibility(View.GONE);
                if (mAdView.getParent() != null) {
                    final ViewGroup viewGroup = (ViewGroup) mAdView.getParent();
                    viewGroup.removeView(mAdView);
                    Advertisements.setContainerHeight(viewGroup, 0);
                }
                mAdView.destroy();
                mAdView = null;
            }
            // Example with three ids starting at position 0: failures move the position to 1, 2,
            // then 3, which initBanner wraps to 0. The fourth failure finds mTryReloadAds at 3 and
            // resets both counters without a new request. mAdView was nulled above, so each retry
            // skips the cache branch of initBanner.
            if (mTryReloadAds < MAX_TRY_LOAD_ADS) {
                mTryReloadAds++;
                mAdsPosition++;
                initBanner(mContext, mContainer);
            } else {
                mTryReloadAds = 0;
                mAdsPosition = 0;
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            goneAdViewAndContainerWhenAdClicked();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            mTryReloadAds = 0;
            if (mAdListener != null) {
                mAdListener.onAdLoaded();
            }
            if (mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
                // The measured height of the loaded view becomes the height of its current parent
                // (when that is not mContainer) and of mContainer.
                mAdViewHeight = mAdView.getMeasuredHeight();
                if ((mAdView != null) && (mAdView.getParent() != null) && (mAdView.getParent() != mContainer)) {
                    Advertisements.setContainerHeight((ViewGroup) mAdView.getParent(), mAdViewHeight);
                }
                Advertisements.setContainerHeight(mContainer, mAdViewHeight);
                Advertisements.addBannerAdsToContainer(mContainer, mAdView);
                DebugLog.loge("onAdLoaded - addBannerAdsToContainer");
                Log.e("AdViewBottom", "onAdLoaded");
                // The new banner now fills the container, so the cached one shown during loading
                // is detached and destroyed.
                if (mAdViewCached != null) {
                    if (mAdViewCached.getParent() != null) {
                        final ViewGroup viewGroup = (ViewGroup) mAdViewCached.getParent();
                        viewGroup.removeView(mAdViewCached);
                    }
                    mAdViewCached.destroy();
                    mAdViewCached = null;
                }
            }
            if (mContainer != null) {
                mContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Returns at once if either argument is null. It also returns without a request when the
     * current banner already sits in viewGroup; otherwise the current banner becomes the cache
     * shown in viewGroup and a fresh request starts.
     */
    public void initBanner(Context context, ViewGroup viewGroup) {
        if (context == null || viewGroup == null) {
            return;
        }
        mContainer = viewGroup;
        if (mAdView != null) {
            if ((mAdView.getParent() == null) || (mAdView.getParent().hashCode() != mContainer.hashCode())) {
                int newHeight = mAdViewHeight;
                // Example: a banner moved before its first load still has mAdViewHeight 0, so it
                // gets the 60dp default instead of a zero height, unless it was hidden with GONE.
                if (mAdViewHeight == 0 && mAdView.getVisibility() != View.GONE) {
                    newHeight = DEFAULT_CONTAINER_HEIGHT;
                }
                Advertisements.setContainerHeight(mContainer, newHeight);
                if (mAdViewCached != null) {
                    if (mAdViewCached.getParent() != null) {
                        ((ViewGroup) mAdViewCached.getParent()).removeView(mAdViewCached);
                    }
                    // The older cached banner is destroyed, and the next line overwrites the field
                    // with the current banner.
                    mAdViewCached.destroy();
                }
                mAdViewCached = mAdView;
                Log.e("AdViewBottom", "showCache");
                Advertisements.addBannerAdsToContainer(mContainer, mAdViewCached);
            } else {
                return;
            }
        }
        // mIds must hold at least one id; the wrap keeps retries in range when there are fewer ids
        // than retries.
        if (mAdsPosition >= mIds.length)
            mAdsPosition = 0;
        Log.e("AdViewBottom", "reinit");
        Advertisements.setContainerHeight(mContainer, DEFAULT_CONTAINER_HEIGHT);
        mAdView = Advertisements.initAdaptiveBanner(context.getApplicationContext(), mIds[mAdsPosition], adListener);
    }

    public void removeAdListener() {
        this.mAdListener = null;
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    /**
     * Applies to both the live and the cached banner; does nothing when neither exists.
     */
    public void setVisibility(int visibility) {
        if (mAdView != null) {
            mAdView.setVisibility(visibility);
        }
        if (mAdViewCached != null) {
            mAdViewCached.setVisibility(visibility);
        }
    }
}
