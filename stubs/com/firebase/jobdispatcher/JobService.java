// Stand-in for com.firebase.jobdispatcher.JobService of Firebase JobDispatcher (served by no
// registry): an android Service that runs a job each time it is started with ACTION_EXECUTE
// (by the dispatcher or its alarm), and tells the driver when the job is done.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {

    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    private final Map<String, JobParameters> mRunningJobs = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private int mLastStartId;

    /** Starts the work; returns true when work goes on in the background (then call jobFinished). */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; returns true when it should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = Job.fromBundle(intent.getExtras());
            if (job != null && !mRunningJobs.containsKey(job.getTag())) {
                mRunningJobs.put(job.getTag(), job);
                if (!onStartJob(job)) {
                    finishJob(job, false);
                }
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    /** Ends a job that onStartJob left running; needsReschedule asks for a retry after the back-off. */
    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        if (job == null) {
            return;
        }
        mMainHandler.post(() -> {
            finishJob(job, needsReschedule);
            stopIfIdle();
        });
    }

    private void finishJob(JobParameters job, boolean needsReschedule) {
        if (mRunningJobs.remove(job.getTag()) != null) {
            GooglePlayDriver.onJobFinished(getApplicationContext(), job, needsReschedule);
        }
    }

    private void stopIfIdle() {
        if (mRunningJobs.isEmpty()) {
            stopSelf(mLastStartId);
        }
    }

    @Override
    public void onDestroy() {
        for (JobParameters job : new ArrayList<>(mRunningJobs.values())) {
            boolean retry = onStopJob(job);
            finishJob(job, retry);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
