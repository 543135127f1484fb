// Stand-in for com.firebase.jobdispatcher.JobParameters of Firebase JobDispatcher (served by no
// registry): what a JobService is told about the job it runs.
package com.firebase.jobdispatcher;

public interface JobParameters {

    String getTag();
}
