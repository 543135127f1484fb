package com.free.app.locker.applock.utils.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.TimeSpan;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Helpers over the ad SDK: building and loading banners, moving them between containers, and the
 * pause after an ad click.
 */
public class Advertisements {

    /**
     * After a click on an ad, no banner is shown for this long (stops repeated, accidental
     * clicks).
     */
    static final long ADS_CLICK_COOL_DOWN_MS = TimeSpan.fromSeconds(30 * 60);

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while the last click (DataManager's ADS_CLICKED_FLAG, epoch ms as text) is less than
     * the cool-down ago.
     */
    public static boolean adsHasJustBeenClicked(Context context) {
        if (context == null) {
            return false;
        }
        String flag = DataManager.getInstance(context.getApplicationContext()).getAdsClickedFlag();
        if (flag == null || flag.trim().isEmpty()) {
            return false;
        }
        try {
            long clickedAt = Long.parseLong(flag.trim());
            long elapsed = System.currentTimeMillis() - clickedAt;
            return elapsed >= 0 && elapsed < ADS_CLICK_COOL_DOWN_MS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Sets the container's height in pixels (0 collapses it). Null-safe.
     */
    public static void setContainerHeight(ViewGroup container, int heightPx) {
        if (container == null) {
            return;
        }
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = heightPx;
        container.setLayoutParams(params);
    }

    /**
     * Moves the ad view into the container (out of any container it was in) and shows the
     * container. Null-safe; an ad view already in the container stays as it is.
     */
    public static void addBannerAdsToContainer(ViewGroup container, AdView adView) {
        if (container == null || adView == null) {
            return;
        }
        ViewParent parent = adView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setVisibility(View.VISIBLE);
    }

    /**
     * A full-width adaptive banner for the unit, already loading; the listener hears how it goes.
     */
    public static AdView initAdaptiveBanner(Context context, String adUnitId, AdListener listener) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        AdSize size;
        try {
            size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp);
        } catch (Exception e) {
            size = AdSize.BANNER;
        }
        return initAdView(context, adUnitId, size, listener);
    }

    /**
     * A banner of the given size for the unit, already loading.
     */
    static AdView initAdView(Context context, String adUnitId, AdSize size, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(size);
        if (listener != null) {
            adView.setAdListener(listener);
        }
        loadAd(adView, listener);
        return adView;
    }

    /**
     * A request the SDK refuses (e.g. no SDK initialisation possible here) counts as a failed
     * load, reported on the main thread like the SDK's own failures.
     */
    private static void loadAd(AdView adView, AdListener listener) {
        try {
            adView.loadAd(new AdRequest.Builder().build());
        } catch (Throwable t) {
            AppLogger.e("loadAd " + adView.getAdUnitId() + ": " + t.getMessage());
            if (listener != null) {
                sMainHandler.post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR));
            }
        }
    }
}
