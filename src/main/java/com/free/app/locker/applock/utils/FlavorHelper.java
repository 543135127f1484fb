package com.free.app.locker.applock.utils;

import com.free.app.locker.applock.BuildConfig;
import com.free.app.locker.applock.R;

import java.util.Locale;

/**
 * Tells the product flavors apart by BuildConfig.FLAVOR. The names are compared without case and
 * without separators, so "GalleryVault", "gallery_vault" and "galleryVaultFree" all count as the
 * gallery-vault flavor.
 */
public class FlavorHelper {

    private static final String GALLERY_VAULT = "galleryvault";
    private static final String APP_LOCK_AND_VAULT = "applockandvault";
    private static final String APP_LOCK_2 = "applock2";

    private static String flavor() {
        return BuildConfig.FLAVOR.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
    }

    /**
     * The photo/video vault on its own: no app lock, no lock service.
     */
    public static boolean isGalleryVaultFlavor() {
        return flavor().startsWith(GALLERY_VAULT);
    }

    /**
     * App lock plus the vault, with MainHomeActivity as the main screen.
     */
    public static boolean isAppLockAndVaultFlavor() {
        return flavor().startsWith(APP_LOCK_AND_VAULT);
    }

    /**
     * The app lock with the drawer main screen (this build's "Applock2free").
     */
    public static boolean isAppLock2Flavor() {
        return flavor().startsWith(APP_LOCK_2);
    }

    /**
     * The background of the first setup screens: the vault picture for the gallery-vault flavor,
     * the lock picture for the others.
     */
    public static int getFirstSetupImageBackground() {
        return isGalleryVaultFlavor() ? R.drawable.bg_first_setup_vault : R.drawable.bg_first_setup_applock;
    }
}
