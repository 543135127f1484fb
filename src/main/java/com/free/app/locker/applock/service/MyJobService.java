package com.free.app.locker.applock.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.FlavorHelper;

/**
 * Periodic job that restarts AppCheckServices when it is not running. The gallery vault flavor
 * skips it.
 */
public class MyJobService extends JobService {

    public static final String TAG = "MyJobService";

    @Override
    public boolean onStartJob(JobParameters job) {
        AppLogger.d("onStartJobH: ");
        if (FlavorHelper.isGalleryVaultFlavor()) {
            return false;
        }
        if (!AppCheckServices.isAmRunning(this)) {
            AppCheckServices.startMy(getApplicationContext());
        }
        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false means a stopped job is not retried.
        return false; // Answers the question: "Should this job be retried?"
    }
}
