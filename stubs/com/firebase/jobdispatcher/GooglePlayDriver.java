// Stand-in for com.firebase.jobdispatcher.GooglePlayDriver of Firebase JobDispatcher (served by
// no registry; it needed Google Play services): a Driver over the platform AlarmManager. A job's
// service is started at once with ACTION_EXECUTE and, while the job is recurring, started again by
// an alarm in the trigger's window. Jobs are kept in a private preferences file so FOREVER jobs
// can be re-armed after a reboot.
package com.firebase.jobdispatcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class GooglePlayDriver implements Driver {

    private static final String TAG = "GooglePlayDriver";
    private static final String PREFS_JOBS = "com.firebase.jobdispatcher.jobs";

    private final Context mContext;

    public GooglePlayDriver(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    @Override
    public boolean isAvailable() {
        // True whenever an AlarmManager exists, unlike the library's driver, which is available
        // only when the Google Play services package is installed and enabled.
        return mContext.getSystemService(Context.ALARM_SERVICE) != null;
    }

    @Override
    public int schedule(Job job) {
        if (job.isRecurring() && !(job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger)) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_UNSUPPORTED_TRIGGER;
        }
        Intent intent = executeIntent(mContext, job);
        if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
            Log.e(TAG, "No service " + job.getService() + " with action " + JobService.ACTION_EXECUTE);
            return FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
        }
        Job current = load(mContext, job.getTag());
        if (current != null && !job.shouldReplaceCurrent()) {
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        if (current != null) {
            cancelAlarm(mContext, current);
        }
        save(mContext, job);
        try {
            mContext.startService(intent);
        } catch (RuntimeException e) {
            // Not allowed to start a service now (e.g. from the background): the alarm runs it.
            Log.w(TAG, "Start " + job.getService() + " later: " + e.getMessage());
            armAlarm(mContext, job, 0, 0);
            return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
        }
        if (job.isRecurring()) {
            armWindow(mContext, job);
        }
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }

    /**
     * Called by JobService when a run ends: a recurring job is armed in its next window, and a
     * finished one-off job is forgotten.
     */
    static void onJobFinished(Context context, JobParameters params) {
        Job job = load(context, params.getTag());
        if (job == null) {
            return;
        }
        if (job.isRecurring()) {
            armWindow(context, job);
        } else {
            jobs(context).edit().remove(job.getTag()).apply();
        }
    }

    /** After a reboot: FOREVER jobs are armed again, the others are dropped. */
    static void rescheduleAfterBoot(Context context) {
        for (String tag : jobs(context).getAll().keySet()) {
            Job job = load(context, tag);
            if (job == null || job.getLifetime() != Lifetime.FOREVER) {
                jobs(context).edit().remove(tag).apply();
            } else {
                armWindow(context, job);
            }
        }
    }

    static Intent executeIntent(Context context, Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE);
        intent.setClassName(context, job.getService());
        intent.putExtras(job.toBundle());
        return intent;
    }

    private static void armWindow(Context context, Job job) {
        int start = job.windowStartSeconds();
        int end = job.getTrigger() instanceof JobTrigger.ExecutionWindowTrigger
                ? ((JobTrigger.ExecutionWindowTrigger) job.getTrigger()).getWindowEnd() : start;
        armAlarm(context, job, start, end - start);
    }

    private static void armAlarm(Context context, Job job, long delaySeconds, long windowSeconds) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent operation = PendingIntent.getService(context, job.getTag().hashCode(),
                executeIntent(context, job), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long triggerAt = SystemClock.elapsedRealtime() + delaySeconds * 1000L;
        alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt,
                Math.max(windowSeconds, 1) * 1000L, operation);
    }

    private static void cancelAlarm(Context context, Job job) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, job.getTag().hashCode(),
                executeIntent(context, job), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null && operation != null) {
            alarmManager.cancel(operation);
            operation.cancel();
        }
    }

    private static SharedPreferences jobs(Context context) {
        return context.getSharedPreferences(PREFS_JOBS, Context.MODE_PRIVATE);
    }

    private static void save(Context context, Job job) {
        Bundle bundle = job.toBundle();
        JSONObject json = new JSONObject();
        try {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "save " + job.getTag(), e);
            return;
        }
        jobs(context).edit().putString(job.getTag(), json.toString()).apply();
    }

    private static Job load(Context context, String tag) {
        Map<String, ?> all = jobs(context).getAll();
        Object value = all.get(tag);
        if (!(value instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) value);
            Bundle bundle = new Bundle();
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object v = json.get(key);
                if (v instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) v);
                } else if (v instanceof Number) {
                    bundle.putInt(key, ((Number) v).intValue());
                } else {
                    bundle.putString(key, String.valueOf(v));
                }
            }
            return Job.fromBundle(bundle);
        } catch (JSONException e) {
            Log.e(TAG, "load " + tag, e);
            return null;
        }
    }
}
