/*
 * Loads private videos on a background task and reports the outcome to the one registered
 * GetAlbumMediaResults. A null or empty list goes to emptyAlbumMedia, and any other list goes to
 * getAlbumMediaSuccess. Starting a load first cancels any load that is still in flight.
 */
package com.free.app.locker.applock.ui.media.video.vault.model;

import android.content.Context;
import android.os.AsyncTask;

import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.GetVideoInDeviceTask;

public class PrivateVideoHelper {

    private static final String TAG = PrivateVideoHelper.class.getSimpleName();
    private GetAlbumMediaResults mGetAlbumMediaResults;

    private Context mContext;
    private GetVideoInDeviceTask mGetVideoInDeviceTask;

    public PrivateVideoHelper(Context context) {
        mContext = context;
    }

    /**
     * Call setGetAlbumMediaResults before a result can arrive, because the callback uses the
     * receiver without a null check.
     */
    public void getPrivateVideos() {
        onCancelTask();
        mGetVideoInDeviceTask = new GetVideoInDeviceTask("GET_PRIVATE_VIDEO", mContext);
        mGetVideoInDeviceTask.setGetVideoInDeviceListener(videoInDeviceObjList -> {
            if (videoInDeviceObjList == null || videoInDeviceObjList.isEmpty()) {
                mGetAlbumMediaResults.emptyAlbumMedia();
            } else {
                mGetAlbumMediaResults.getAlbumMediaSuccess(videoInDeviceObjList);
            }
        });
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the serial default.
        mGetVideoInDeviceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onCancelTask() {
        if (mGetVideoInDeviceTask != null) {
            mGetVideoInDeviceTask.cancel(true);
            mGetVideoInDeviceTask = null;
        }
    }

    public void setGetAlbumMediaResults(GetAlbumMediaResults albumMediaResults) {
        mGetAlbumMediaResults = albumMediaResults;
    }
}
