// Part of the stand-in for Firebase JobDispatcher (served by no registry): after a reboot, arms
// again the jobs scheduled with Lifetime.FOREVER (and drops the UNTIL_NEXT_BOOT ones).
package com.firebase.jobdispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            GooglePlayDriver.rescheduleAfterBoot(context);
        }
    }
}
