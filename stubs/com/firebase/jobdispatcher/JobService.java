// Stand-in for com.firebase.jobdispatcher.JobService of Firebase JobDispatcher (served by no
// registry): an android Service that runs a job each time it is started with ACTION_EXECUTE
// (by the dispatcher or its alarm), and tells the driver when the job is done.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class JobService extends Service {

    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    private final Map<String, JobParameters> mRunningJobs = new HashMap<>();
    private int mLastStartId;

    /** Starts the work; returns true when work goes on in the background, until onStopJob stops it. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; returns true when it should be retried (none is retried here). */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLastStartId = startId;
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = Job.fromBundle(intent.getExtras());
            if (job != null && !mRunningJobs.containsKey(job.getTag())) {
                mRunningJobs.put(job.getTag(), job);
                if (!onStartJob(job)) {
                    finishJob(job);
                }
            }
        }
        stopIfIdle();
        return START_NOT_STICKY;
    }

    private void finishJob(JobParameters job) {
        if (mRunningJobs.remove(job.getTag()) != null) {
            GooglePlayDriver.onJobFinished(getApplicationContext(), job);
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
            onStopJob(job);
            finishJob(job);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
