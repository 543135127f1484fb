// Stand-in for com.firebase.jobdispatcher.Job of Firebase JobDispatcher (served by no registry):
// a job description made by Job.Builder; it also travels in the execute intent and in the
// driver's saved list.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    private static final String EXTRA_SERVICE = "com.firebase.jobdispatcher.service";
    private static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";
    private static final String EXTRA_RECURRING = "com.firebase.jobdispatcher.recurring";
    private static final String EXTRA_REPLACE = "com.firebase.jobdispatcher.replace_current";
    private static final String EXTRA_LIFETIME = "com.firebase.jobdispatcher.lifetime";
    private static final String EXTRA_WINDOW_START = "com.firebase.jobdispatcher.window_start";
    private static final String EXTRA_WINDOW_END = "com.firebase.jobdispatcher.window_end";
    private static final String EXTRA_IMMEDIATE = "com.firebase.jobdispatcher.immediate";

    private final String mService;
    private final String mTag;
    private final boolean mRecurring;
    private final boolean mReplaceCurrent;
    private final int mLifetime;
    private final JobTrigger mTrigger;

    private Job(String service, String tag, boolean recurring, boolean replaceCurrent, int lifetime,
                JobTrigger trigger) {
        mService = service;
        mTag = tag;
        mRecurring = recurring;
        mReplaceCurrent = replaceCurrent;
        mLifetime = lifetime;
        mTrigger = trigger;
    }

    public String getService() {
        return mService;
    }

    @Override
    public String getTag() {
        return mTag;
    }

    public JobTrigger getTrigger() {
        return mTrigger;
    }

    public int getLifetime() {
        return mLifetime;
    }

    public boolean isRecurring() {
        return mRecurring;
    }

    public boolean shouldReplaceCurrent() {
        return mReplaceCurrent;
    }

    /** Seconds from now to the start of the next run window (0 for an immediate trigger). */
    int windowStartSeconds() {
        return mTrigger instanceof JobTrigger.ExecutionWindowTrigger
                ? ((JobTrigger.ExecutionWindowTrigger) mTrigger).getWindowStart() : 0;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SERVICE, mService);
        bundle.putString(EXTRA_TAG, mTag);
        bundle.putBoolean(EXTRA_RECURRING, mRecurring);
        bundle.putBoolean(EXTRA_REPLACE, mReplaceCurrent);
        bundle.putInt(EXTRA_LIFETIME, mLifetime);
        if (mTrigger instanceof JobTrigger.ExecutionWindowTrigger) {
            JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) mTrigger;
            bundle.putInt(EXTRA_WINDOW_START, window.getWindowStart());
            bundle.putInt(EXTRA_WINDOW_END, window.getWindowEnd());
        } else {
            bundle.putBoolean(EXTRA_IMMEDIATE, true);
        }
        return bundle;
    }

    /** The job a bundle made by toBundle describes, or null when it holds none. */
    static Job fromBundle(Bundle bundle) {
        if (bundle == null || bundle.getString(EXTRA_SERVICE) == null || bundle.getString(EXTRA_TAG) == null) {
            return null;
        }
        JobTrigger trigger = bundle.getBoolean(EXTRA_IMMEDIATE, false)
                ? Trigger.NOW
                : Trigger.executionWindow(bundle.getInt(EXTRA_WINDOW_START), bundle.getInt(EXTRA_WINDOW_END));
        return new Job(bundle.getString(EXTRA_SERVICE), bundle.getString(EXTRA_TAG),
                bundle.getBoolean(EXTRA_RECURRING), bundle.getBoolean(EXTRA_REPLACE),
                bundle.getInt(EXTRA_LIFETIME, Lifetime.UNTIL_NEXT_BOOT), trigger);
    }

    public static final class Builder {
        private String mService;
        private String mTag;
        private boolean mRecurring;
        private boolean mReplaceCurrent;
        private int mLifetime = Lifetime.UNTIL_NEXT_BOOT;
        private JobTrigger mTrigger = Trigger.NOW;

        /**
         * The stub's Builder takes no argument. In the library,
         * FirebaseJobDispatcher.newJobBuilder creates the Builder and gives it a
         * ValidationEnforcer.
         */
        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            mService = serviceClass == null ? null : serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            mRecurring = recurring;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            mReplaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setLifetime(int lifetime) {
            mLifetime = lifetime;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            mTrigger = trigger;
            return this;
        }

        /** Taken for the callers' sake: no job is retried here, so the strategy is not kept. */
        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            return this;
        }

        /** Checks the job: a service and a tag are required, and a recurring job needs a window. */
        public Job build() {
            // These checks are written into the stub and throw IllegalStateException. The
            // library's build instead passes the builder to its ValidationEnforcer, which throws
            // ValidationEnforcer.ValidationException listing the errors.
            if (mService == null) {
                throw new IllegalStateException("Job has no service");
            }
            if (mTag == null || mTag.isEmpty() || mTag.length() > 100) {
                throw new IllegalStateException("Job tag must be 1..100 characters");
            }
            if (mTrigger == null) {
                throw new IllegalStateException("Job needs a trigger");
            }
            if (mRecurring && !(mTrigger instanceof JobTrigger.ExecutionWindowTrigger)) {
                throw new IllegalStateException("A recurring job needs an execution window trigger");
            }
            return new Job(mService, mTag, mRecurring, mReplaceCurrent, mLifetime, mTrigger);
        }
    }
}
