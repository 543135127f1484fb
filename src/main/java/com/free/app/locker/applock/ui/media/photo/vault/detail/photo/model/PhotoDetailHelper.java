/*
 * Runs the background work behind the photo detail screen and reports results to the
 * PhotosDetailResult given to setGetPhotosDetailResult. Deleting and rotating each call cancelTask
 * first and then start a new task, so this helper holds at most one task at a time. Unlocking
 * instead queues work on UnlockMediaService. A delete reports through removePhotoComplete and an
 * UNLOCK_MEDIA_SUCCESS event; a rotation reports through reloadPhoto or reloadPhotos.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail.photo.model;

import android.content.Context;
import android.content.Intent;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.vault.UnlockMediaService;
import com.free.app.locker.applock.ui.media.base.DeleteMediaFilesTask;
import com.free.app.locker.applock.ui.media.base.RotateImageTask;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailHelper {

    private static final String TAG = PhotoDetailHelper.class.getSimpleName();

    private DeleteMediaFilesTask mDeleteFileTask;

    private RotateImageTask mRotateImageTask;

    /**
     * Null until setGetPhotosDetailResult runs. The delete callback and the intent handling skip
     * it when it is null, but the rotation listeners call it directly, so it must be set before a
     * rotation starts.
     */
    private PhotosDetailResult mGetPhotoDetailResult;

    private Context mContext;

    public PhotoDetailHelper(Context context) {
        mContext = context;
    }

    /**
     * Cancels both tasks and clears the fields, so a second call does nothing. Because each action
     * calls this first, starting one action abandons the other.
     */
    public void cancelTask() {
        if (mRotateImageTask != null) {
            mRotateImageTask.cancel(true);
            mRotateImageTask = null;
        }

        if (mDeleteFileTask != null) {
            mDeleteFileTask.cancel(true);
            mDeleteFileTask = null;
        }
    }

    /**
     * Reads the focus from the "indexFocus" extra, which is 0 when absent, and passes a clone of
     * the album to getPhotosComplete. Nothing happens when the intent, the album or the result is
     * null.
     */
    public void getAlbumAndPhotoFocusFromIntent(Intent intent,
                                                MediaAlbum album) {
        if (intent != null) {
            final int idFocus = intent.getIntExtra("indexFocus", 0);
            AppLogger.d("idFocus: " + idFocus);
            if (album != null && mGetPhotoDetailResult != null) {
                mGetPhotoDetailResult.getPhotosComplete(album.clone(), idFocus);
            }
        }
    }

    public void removePhoto(final MediaObj mediaObj) {
        cancelTask();
        // The callback tells the result first and then posts UNLOCK_MEDIA_SUCCESS with the same
        // object. The presenter's onEvent matches that event by path.
        mDeleteFileTask = new DeleteMediaFilesTask(mContext,
                () -> {
                    if (mGetPhotoDetailResult != null) {
                        mGetPhotoDetailResult.removePhotoComplete(mediaObj);
                    }
                    MessageEvent messageEvent = new MessageEvent(
                            Event.UNLOCK_MEDIA_SUCCESS);
                    messageEvent.setMediaObj(mediaObj);
                    EventBus.getDefault().post(messageEvent);
                });

        ArrayList<MediaObj> photos = new ArrayList<>();
        photos.add(mediaObj);
        mDeleteFileTask.execute(photos);
    }

    public void rotateLeftPhoto(MediaObj mediaObj) {
        cancelTask();
        // -90 turns the photo left and rotateRightPhoto's 90 turns it right. rotateSuccess reloads
        // one photo, and rotateAllSuccess reloads the whole list.
        mRotateImageTask = new RotateImageTask(mContext, -90.0f);
        mRotateImageTask
                .setRotateImageListener(new RotateImageTask.RotateImageListener() {

                    @Override
                    public void rotateSuccess(MediaObj originImage) {
                        mGetPhotoDetailResult.reloadPhoto(originImage);
                    }

                    @Override
                    public void rotateAllSuccess() {
                        mGetPhotoDetailResult.reloadPhotos();
                    }
                });
        mRotateImageTask.execute(mediaObj);
    }

    /**
     * Cancels any pending task, then rotates by +90 degrees.
     */
    public void rotateRightPhoto(MediaObj mediaObj) {
        cancelTask();
        // Only the angle differs from rotateLeftPhoto, and both listener methods map to the same
        // result calls.
        mRotateImageTask = new RotateImageTask(mContext, 90.0f);
        mRotateImageTask
                .setRotateImageListener(new RotateImageTask.RotateImageListener() {

                    @Override
                    public void rotateAllSuccess() {
                        mGetPhotoDetailResult.reloadPhotos();

                    }

                    @Override
                    public void rotateSuccess(MediaObj originImage) {
                        mGetPhotoDetailResult.reloadPhoto(originImage);
                    }
                });
        mRotateImageTask.execute(mediaObj);

    }

    public void setGetPhotosDetailResult(PhotosDetailResult photosDetailResult) {
        mGetPhotoDetailResult = photosDetailResult;
    }

    /**
     * No task is cancelled or kept here, and no result callback runs. The toast is shown before
     * the single photo is queued.
     */
    public void unlockPhotoFromVault(MediaObj mediaObj) {
        ArrayList<MediaObj> photos = new ArrayList<>();
        photos.add(mediaObj);
        ToastUtils.show(R.string.msg_start_move_media);
        UnlockMediaService.enqueueWork(mContext, photos);
    }

}
