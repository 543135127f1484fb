/*
 * Groups ad unit ids as implicitly public static final fields: two single test ids and one
 * String[] per placement, matching the id arrays that AdViewBottomWrapper steps through on failed
 * loads.
 */
package com.free.app.locker.applock.utils.ads;

public interface AdsId {
    String banner_test_id = "ca-app-pub-3940256099942544/6300978111";
    String interstitial_test_id = "ca-app-pub-3940256099942544/1033173712";

    String[] banners = new String[]{"YOUR_BANNER_AD_UNIT_ID"};
    String[] bannersExitDialog =  new String[]{"YOUR_EXIT_DIALOG_BANNER_AD_UNIT_ID"};
    String[] bannersEmptyScreen =  new String[]{"YOUR_EMPTY_SCREEN_BANNER_AD_UNIT_ID"};
    String[] interstitialOPA = new String[]{
            "YOUR_INTERSTITIAL_OPA_AD_UNIT_ID_1",
            "YOUR_INTERSTITIAL_OPA_AD_UNIT_ID_2",
            "YOUR_INTERSTITIAL_OPA_AD_UNIT_ID_3",
    };
    String[] interstitialGift = new String[]{
            "YOUR_INTERSTITIAL_GIFT_AD_UNIT_ID"
    };
}
