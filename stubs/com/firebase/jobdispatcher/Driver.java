// Stand-in for com.firebase.jobdispatcher.Driver of Firebase JobDispatcher (served by no
// registry): the scheduler underneath a FirebaseJobDispatcher.
package com.firebase.jobdispatcher;

public interface Driver {

    int schedule(Job job);

    boolean isAvailable();
}
