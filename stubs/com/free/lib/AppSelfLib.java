// Stands in for com.free.lib.AppSelfLib, the maker's rate / "more apps" library (served by no
// registry). Only what the app calls: on leaving the app it may ask the user to rate it; a high
// score opens the app's store page, a low one a mail to the support address; "never" stops the
// asking. isStopped tells the waiting exit code when that question is over.
package com.free.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.utility.DebugLog;

public class AppSelfLib {

    private static final String PREFS_FILE = "free_lib_app_self";
    private static final String KEY_RATED = "KEY_RATED";
    private static final String KEY_NEVER_ASK = "KEY_NEVER_ASK";
    private static final String KEY_EXIT_COUNT = "KEY_EXIT_COUNT";
    /** Scores at or above this go to the store; lower ones to the feedback mail. */
    private static final int HIGH_SCORE = 4;

    private static volatile boolean sStopped = true;

    /**
     * Counts this exit and, once the user has left exitsBeforeAsking times (and has neither rated
     * nor said "never"), shows the rate dialog. Returns whether it was shown; while it is, isStopped
     * is false.
     */
    public static boolean showRateActivityNewStyleHighScore(Activity activity, int exitsBeforeAsking,
                                                            String supportMail, String appName) {
        if (activity == null || activity.isFinishing()) return false;
        SharedPreferences prefs = prefs(activity);
        if (prefs.getBoolean(KEY_RATED, false) || prefs.getBoolean(KEY_NEVER_ASK, false)) {
            return false;
        }
        int exits = prefs.getInt(KEY_EXIT_COUNT, 0) + 1;
        prefs.edit().putInt(KEY_EXIT_COUNT, exits).apply();
        if (exits < Math.max(1, exitsBeforeAsking)) {
            return false;
        }

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        LinearLayout frame = new LinearLayout(activity);
        frame.setGravity(Gravity.CENTER);
        frame.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        sStopped = false;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage(activity.getString(com.free.app.locker.applock.R.string.lib_rate_message, appName))
                .setView(frame)
                .setPositiveButton(com.free.app.locker.applock.R.string.lib_rate_submit, (d, which) -> {
                    int score = Math.round(ratingBar.getRating());
                    if (score <= 0) return;
                    prefs.edit().putBoolean(KEY_RATED, true).apply();
                    if (score >= HIGH_SCORE) {
                        openStore(activity);
                    } else {
                        sendFeedback(activity, supportMail, appName, score);
                    }
                })
                .setNeutralButton(com.free.app.locker.applock.R.string.lib_rate_later, (d, which) ->
                        prefs.edit().putInt(KEY_EXIT_COUNT, 0).apply())
                .setNegativeButton(com.free.app.locker.applock.R.string.lib_rate_never, (d, which) ->
                        prefs.edit().putBoolean(KEY_NEVER_ASK, true).apply())
                .create();
        dialog.setOnDismissListener(d -> sStopped = true);
        dialog.show();
        return true;
    }

    /** False while the rate dialog is up; true before it was ever shown and after it is closed. */
    public static boolean isStopped() {
        return sStopped;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    private static void openStore(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException e2) {
                DebugLog.loge(e2);
            }
        }
    }

    private static void sendFeedback(Activity activity, String supportMail, String appName, int score) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportMail));
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " - " + score + "/5");
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DebugLog.loge(e);
        }
    }
}
