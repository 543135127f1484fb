package com.free.app.locker.applock.utils.ads;

/**
 * The ad objects shared by all screens and the lock overlay for the life of the process, created
 * on first use by their screens.
 */
public class AdsConstants {

    /**
     * The bottom banner (R.array.banner), moved from screen to screen.
     */
    public static AdViewBottomWrapper bannerBottom;
    /**
     * The middle ad of the lock overlay (R.array.banner_empty_screen).
     */
    public static AdViewWrapper bannerEmptyUnlock;
    /**
     * The middle ad of the app's empty screens (R.array.banner_empty_screen).
     */
    public static AdViewWrapper bannerEmptyScreen;
    /**
     * The open-app / quit interstitial (R.array.interstitial_opa).
     */
    public static InterstitialOPAHelper sInterstitialOPA;
    /**
     * The gift / promotion interstitial (R.array.interstitial_gift).
     */
    public static InterstitialAdWrapper promotionAds;

    /**
     * On leaving the app: drops every shared ad, so the next start begins afresh.
     */
    public static void destroy() {
        if (bannerBottom != null) {
            bannerBottom.destroy();
            bannerBottom = null;
        }
        if (bannerEmptyUnlock != null) {
            bannerEmptyUnlock.destroy();
            bannerEmptyUnlock = null;
        }
        if (bannerEmptyScreen != null) {
            bannerEmptyScreen.destroy();
            bannerEmptyScreen = null;
        }
        if (promotionAds != null) {
            promotionAds.destroy();
            promotionAds = null;
        }
        sInterstitialOPA = null;
    }
}
