package com.free.app.locker.applock.ui.media.base;

import com.free.app.locker.applock.utils.AppLogger;

import java.io.File;
import java.io.IOException;

/**
 * Folders the vault screens and the intruder camera rely on.
 */
public class MediaHelper {

    /**
     * Makes sure the intruder folder (&lt;storage&gt;/dont_remove/.intruder/), where the lock
     * screen's selfies of a wrong password are written and read back, exists. A ".nomedia" file
     * in dont_remove keeps the gallery from listing the pictures.
     */
    public static void createPrivateIntruderFolder() {
        File intruderFolder = new File(FileManager.pathPrivateVaultFolder("/dont_remove/.intruder/"));
        if (!intruderFolder.isDirectory() && !intruderFolder.mkdirs()) {
            AppLogger.d("createPrivateIntruderFolder: cannot create %s", intruderFolder.getAbsolutePath());
            return;
        }
        File noMedia = new File(intruderFolder.getParentFile(), ".nomedia");
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                AppLogger.d("createPrivateIntruderFolder: %s", e.getMessage());
            }
        }
    }
}
