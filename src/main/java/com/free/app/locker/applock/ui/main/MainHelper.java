/*
 * Static actions behind the main screen's menu items: rating, sharing, a feedback email and a
 * more-apps link. rateApp shows a confirmation dialog whose positive choice opens the store
 * listing and whose dislike choice falls through to sendFeedback. moreApp uses a link cached in
 * DataManager when one exists; otherwise it fetches one from the network behind a progress
 * indicator, caches the result and opens it through toMoreApp.
 */
package com.free.app.locker.applock.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.ErrorObj;
import com.free.app.locker.applock.data.model.LinkMoreApps;
import com.free.app.locker.applock.data.network.ApiLinkToAppHelper;
import com.free.app.locker.applock.data.network.core.ApiListener;
import com.free.app.locker.applock.ui.settings.view.ConfirmRatingDialogFragment;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.Utils;

public class MainHelper {

    public static void rateApp(final AppCompatActivity activity) {
        final ConfirmRatingDialogFragment mConfirmRatingDialogFragment = new ConfirmRatingDialogFragment();
        // Both dialog callbacks capture activity, so they act on the activity that showed the
        // dialog.
        mConfirmRatingDialogFragment.setListener(new ConfirmRatingDialogFragment.OnUserConfirmRatingListener() {
            @Override
            public void onUserConfirm() {
                AppLogger.d("rateApp: " + "com.apps.app.lock.applock.pro");
                MyViewUtils.openAppInStore(activity, "com.apps.app.lock.applock.pro");
            }

            @Override
            public void onUserClickDislike() {
                sendFeedback(activity);
            }
        });
        mConfirmRatingDialogFragment.show(activity.getSupportFragmentManager(), "");
    }

    public static void gift() {

    }

    public static void moreApp(final Activity activity) {
        final DataManager data = DataManager.getInstance(activity);
        String linkToApp = data.getLinkToMoreApps();
        // A cached link skips the network call entirely, so the first fetch, whether it succeeds
        // or fails, decides the link for every later call.
        if (!TextUtils.isEmpty(linkToApp)) {
            toMoreApp(activity, linkToApp);
        } else {
            Utils.showProgress(activity);
            ApiLinkToAppHelper.getInstance().getMoreAppsPackage("com.apps.app.lock.applock.pro", new ApiListener<LinkMoreApps>() {
                @Override
                public void onFailure(ErrorObj errorObj) {
                    Utils.dismissProgress();
                    // On failure a fixed store link is cached instead, so later calls stop
                    // retrying the request.
                    data.saveLinkToMoreApps("market://details?id=com.zitousa.call.autocallrecorder");
                    String linkToApp = data.getLinkToMoreApps();
                    toMoreApp(activity, linkToApp);
                }

                @Override
                public void onSuccess(LinkMoreApps linkMoreApps, String... extras) {
                    Utils.dismissProgress();
                    try {
                        data.saveLinkToMoreApps("market://" + linkMoreApps.moreapp);
                        String linkToApp = data.getLinkToMoreApps();
                        toMoreApp(activity, linkToApp);
                    } catch (Exception ignore) {
                    }
                }
            });
        }
    }

    private static void toMoreApp(Activity activity, String linkToApp) {
        // Failures such as no app handling the link are ignored, so the tap simply does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkToApp));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void sendFeedback(Activity activity) {
        Uri uri = Uri.fromParts("mailto", "feedback@mail.example", null);
        // SENDTO with a mailto URI limits the chooser to email apps.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
        try {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
              activity.getString(R.string.feedback_for_app) + " " + activity.getString(R.string.app_name));
            activity.startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void shareApp(Activity activity) {
        // Ignores a second tap arriving right after the first, so only one chooser opens.
        if (MyViewUtils.isFastDoubleClick()) return;
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String shareText = "\n" + activity.getString(R.string.msg_share_app) + "\n\n";
            shareText = shareText + "https://play.google.com/store/apps/details?id=com.apps.app.lock.applock.pro\n\n";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.title_choose_one)));
        } catch (Exception e) {
        }
    }
}
