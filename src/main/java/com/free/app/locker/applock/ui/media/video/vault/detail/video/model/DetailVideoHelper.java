/*
 * Deletes or unlocks a single vault video and reports the outcome to a VideoDetailResult listener.
 * The caller registers the listener first and can then ask for the focused album item from an
 * Intent, delete a video through a DeleteMediaFilesTask, or queue it with UnlockMediaService. The
 * helper holds at most one delete task, and starting a new delete or calling cancelTask cancels
 * the previous one.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.video.model;

import android.content.Context;
import android.content.Intent;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.vault.UnlockMediaService;
import com.free.app.locker.applock.ui.media.base.DeleteMediaFilesTask;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DetailVideoHelper {
    private static final String TAG = "DetailVideoHelper";
    private Context mContext;
    private VideoDetailResult mVideoDetailResult;
    private DeleteMediaFilesTask mDeleteFileTask;

    public DetailVideoHelper(Context context) {
        this.mContext = context;
    }


    public void cancelTask() {
        if (mDeleteFileTask != null) {
            mDeleteFileTask.cancel(true);
            mDeleteFileTask = null;
        }
    }

    public void getAlbumAndVideoFocusFromIntent(Intent intent, MediaAlbum album) {
        if (intent != null) {
            // When the Intent has no such extra, the index falls back to 0, the first item of the
            // album.
            int indexFocus = intent.getIntExtra("indexFocus", 0);
            AppLogger.d("idFocus: " + indexFocus);

            // Nothing is reported if the album or the listener is missing, so setVideoDetailResult
            // has to be called before this method.
            if (album != null && mVideoDetailResult != null) {
                mVideoDetailResult.getVideoComplete(album.clone(), indexFocus);
            }
        }
    }

    public void removeVideo(MediaObj video) {
        // Any earlier delete is cancelled first so that mDeleteFileTask only ever refers to the
        // task started here.
        cancelTask();
        // Delete the file in an AsyncTask and notify listeners once it is gone.
        mDeleteFileTask = new DeleteMediaFilesTask(mContext, () -> {
            if (mVideoDetailResult != null) {
                mVideoDetailResult.removeVideoComplete(video);
            }
            // The event goes out after the listener call and also reaches EventBus subscribers
            // such as DetailVideoPresenter.onEvent, which find the video again by its uri.
            MessageEvent event = new MessageEvent(Event.UNLOCK_MEDIA_SUCCESS);
            event.setMediaObj(video);
            EventBus.getDefault().post(event);
        });
        ArrayList<MediaObj> listMedia = new ArrayList<>();
        listMedia.add(video);

        mDeleteFileTask.execute(listMedia);
    }


    public void setVideoDetailResult(VideoDetailResult videoDetailResult) {
        this.mVideoDetailResult = videoDetailResult;
    }

    public void unlockVideoFromVault(MediaObj video) {
        ArrayList<MediaObj> videoObjs = new ArrayList<>();
        videoObjs.add(video);
        // The unlock runs as queued background work, and this method calls no result callback; the
        // presenter reacts to unlocks through its UNLOCK_MEDIA_SUCCESS subscriber.
        ToastUtils.show(R.string.msg_start_move_media);
        UnlockMediaService.enqueueWork(mContext, videoObjs);
    }
}
