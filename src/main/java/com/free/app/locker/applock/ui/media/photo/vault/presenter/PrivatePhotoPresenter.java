package com.free.app.locker.applock.ui.media.photo.vault.presenter;

import android.content.Context;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.PrivateMediaHelper;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.photo.vault.view.PrivatePhotoMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.utility.RuntimePermissions;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes the vault's photo albums from PrivateMediaHelper to the view and reloads them when media
 * is locked into or unlocked out of the vault.
 */
public class PrivatePhotoPresenter extends BasePresenter<PrivatePhotoMvpView> implements GetAlbumMediaResults {

    private Context mContext;
    private PrivateMediaHelper mPrivateMediaHelper;

    public PrivatePhotoPresenter(Context context) {
        mContext = context;
        mPrivateMediaHelper = new PrivateMediaHelper(mContext);
        mPrivateMediaHelper.setGetAlbumMediaResults(this);
    }

    /**
     * EventBus registration follows the view's lifetime, so events stop once the view is gone.
     */
    @Override
    public void attachView(PrivatePhotoMvpView mvpView) {
        super.attachView(mvpView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void emptyAlbumMedia() {
        if (isViewAttached()) {
            getMvpView().emptyPrivatePhotos();
        }
    }

    @Override
    public void getAlbumMediaError() {
        emptyAlbumMedia();
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> mediaAlbums) {
        ArrayList<MediaAlbum> albums = new ArrayList<>(mediaAlbums);
        if (isViewAttached()) {
            // The view switches to its empty state itself when the list is empty.
            getMvpView().loadPrivateAlbumPhotos(albums);
        }
    }

    public void getPrivatePhotos() {
        mPrivateMediaHelper.getPrivateMedia(".photo", false);
    }

    public void onCancelTask() {
        if (mPrivateMediaHelper != null) {
            mPrivateMediaHelper.onCancelTask();
        }
    }

    /**
     * Reloads on the final lock/unlock event of a job (the one without a media object), while
     * storage access is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS || event.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (event.getMediaObj() == null && RuntimePermissions.checkAccessStoragePermission(mContext)) {
                getPrivatePhotos();
            }
        }
    }
}
