// Stand-in for com.firebase.jobdispatcher.RetryStrategy of Firebase JobDispatcher (served by no
// registry): how a failed job would be retried. No job is retried here (see JobService), so a
// strategy is only named, for Job.Builder.setRetryStrategy.
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy();

    private RetryStrategy() {
    }
}
