/*
 * Connects the private video screen to PrivateMediaHelper. It asks the helper for private ".video"
 * media, receives the outcome through the GetAlbumMediaResults callbacks, and passes it to the
 * view only while a view is attached. While attached, it also listens on the default EventBus and
 * reloads the list after a lock or unlock succeeds. attachView and detachView must be called in
 * pairs so that registration and unregistration match.
 */
package com.free.app.locker.applock.ui.media.video.vault.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.PrivateMediaHelper;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.video.vault.view.PrivateVideoMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.utility.RuntimePermissions;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateVideoPresenter extends BasePresenter<PrivateVideoMvpView> implements GetAlbumMediaResults {

    private Context mContext;
    private PrivateMediaHelper mPrivateMediaHelper;

    public PrivateVideoPresenter(Context context) {
        mContext = context;
        mPrivateMediaHelper = new PrivateMediaHelper(mContext);
        mPrivateMediaHelper.setGetAlbumMediaResults(this);
    }

    @Override
    public void attachView(PrivateVideoMvpView mvpView) {
        super.attachView(mvpView);
        // Registering here and unregistering in detachView means onEvent is delivered only between
        // attach and detach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void emptyAlbumMedia() {
        // A result that arrives after detach is dropped instead of being sent to a missing view.
        if (isViewAttached()) {
            getMvpView().emptyPrivateVideo();
        }
    }

    @Override
    public void getAlbumMediaError() {

    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> mediaAlbumObjList) {
        // The Vector is copied into an ArrayList because the view method takes an ArrayList.
        ArrayList<MediaAlbum> mediaAlbumList = new ArrayList<>(mediaAlbumObjList);
        if (isViewAttached()) {
            getMvpView().loadPrivateAlbumVideos(mediaAlbumList);
        }
    }

    @SuppressLint("CheckResult")
    public void getPrivateVideos() {
        mPrivateMediaHelper.getPrivateMedia(".video", false);
    }


    public void onCancelTask() {
        if (mPrivateMediaHelper != null) {
            mPrivateMediaHelper.onCancelTask();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only lock or unlock events that carry no media object trigger a reload, and only when
        // the storage permission check passes.
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS || event.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (event.getMediaObj() == null && RuntimePermissions.checkAccessStoragePermission(mContext)) {
                getPrivateVideos();
            }
        }
    }
}
