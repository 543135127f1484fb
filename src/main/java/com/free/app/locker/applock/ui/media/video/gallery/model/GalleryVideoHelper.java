/*
 * Runs the device video query as a background task and forwards its outcome to the registered
 * GetAlbumMediaResults, either the album list or an empty signal. Only one task is held at a time,
 * and starting a new load cancels the one before it.
 */
package com.free.app.locker.applock.ui.media.video.gallery.model;

import android.content.Context;

import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.GetVideoInDeviceTask;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

public class GalleryVideoHelper {
    private Context mContext;
    private GetVideoInDeviceTask mGetVideoInDeviceTask;
    private GetAlbumMediaResults mGetAlbumMediaResults;

    public GalleryVideoHelper(Context context) {
        mContext = context;
    }

    public void getGalleryAlbums() {
        // Drops any earlier task before a new one is created.
        onCancelTask();
        mGetVideoInDeviceTask = new GetVideoInDeviceTask("GET_GALLERY_VIDEO", mContext);
        mGetVideoInDeviceTask.setGetVideoInDeviceListener(new GetVideoInDeviceTask.GetVideoInDeviceListener() {
            @Override
            public void onGetVideosComplete(Vector<MediaAlbum> mediaAlbums) {
                // Null and empty results both go to emptyAlbumMedia; the listener must already be
                // set through setGetAlbumMediaResults, or this callback fails.
                if (mediaAlbums != null && !mediaAlbums.isEmpty()) {
                    mGetAlbumMediaResults.getAlbumMediaSuccess(mediaAlbums);
                } else {
                    mGetAlbumMediaResults.emptyAlbumMedia();
                }
            }
        });
        mGetVideoInDeviceTask.execute();
    }

    public void onCancelTask() {
        if (mGetVideoInDeviceTask != null) {
            mGetVideoInDeviceTask.cancel(true);
            // Nulling the field makes a repeated cancel do nothing.
            mGetVideoInDeviceTask = null;
        }
    }

    public void setGetAlbumMediaResults(GetAlbumMediaResults mGetAlbumMediaResults) {
        this.mGetAlbumMediaResults = mGetAlbumMediaResults;
    }
}
