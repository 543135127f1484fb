// Stand-in for com.firebase.jobdispatcher.RetryStrategy of Firebase JobDispatcher (served by no
// registry): how long to wait before a failed job runs again.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final int RETRY_POLICY_EXPONENTIAL = 1;
    public static final int RETRY_POLICY_LINEAR = 2;

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(RETRY_POLICY_EXPONENTIAL, 30, 3600);
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(RETRY_POLICY_LINEAR, 30, 3600);

    private final int mPolicy;
    private final int mInitialBackoff;
    private final int mMaximumBackoff;

    RetryStrategy(int policy, int initialBackoff, int maximumBackoff) {
        mPolicy = policy;
        mInitialBackoff = initialBackoff;
        mMaximumBackoff = maximumBackoff;
    }

    public int getPolicy() {
        return mPolicy;
    }

    public int getInitialBackoff() {
        return mInitialBackoff;
    }

    public int getMaximumBackoff() {
        return mMaximumBackoff;
    }

    /** Seconds to wait before retry number attempt (1 for the first retry). */
    long backoffSeconds(int attempt) {
        int n = Math.max(attempt, 1);
        long backoff = mPolicy == RETRY_POLICY_EXPONENTIAL
                ? (long) mInitialBackoff << Math.min(n - 1, 20)
                : (long) mInitialBackoff * n;
        return Math.min(backoff, mMaximumBackoff);
    }
}
