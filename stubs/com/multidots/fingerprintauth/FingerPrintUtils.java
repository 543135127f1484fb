// Stand-in for com.multidots.fingerprintauth.FingerPrintUtils of multidots fingerprint-auth
// (served by no registry): the way to the security settings, where fingerprints are enrolled.
package com.multidots.fingerprintauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class FingerPrintUtils {

    /** Opens the system security settings, where fingerprints are enrolled. */
    public static void openSecuritySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
