/*
 * Drives the photo detail screen by passing user actions to PhotoDetailHelper and turning its
 * callbacks into view updates. It keeps a photos-only list and a focus index into that list.
 * setPhotoDetailHelper must run before any delegating call, because it also registers this
 * presenter as the helper's result receiver. Between attachView and detachView, the presenter also
 * receives UNLOCK_MEDIA_SUCCESS events, removes the matching photo and refreshes the view.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail.photo.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.model.PhotoDetailHelper;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.model.PhotosDetailResult;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.view.PhotoDetailMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.Iterator;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoDetailPresenter
        extends
        BasePresenter<PhotoDetailMvpView>
        implements
        PhotosDetailResult {

    private PhotoDetailHelper mPhotoDetailHelper;

    /**
     * Null until the first getPhotosComplete, which then rebuilds it in place. The same Vector is
     * passed to the view, so the view sees every later removal.
     */
    private Vector<MediaObj> mPhotos;

    /**
     * An index into mPhotos, not into the album's full list.
     */
    private int mIdCurFocus;

    private boolean mIsShowPhotoFullScreen;

    private void removePhotoInAlbumAndRefreshView(MediaObj photo) {
        mPhotos.remove(photo);

        if (mPhotos.isEmpty()) {
            getMvpView().emptyPhoto();
        } else {
            // Focus moves back one step whichever photo was removed, unless it is already 0. For
            // example, with four photos and focus 2, any removal leaves focus 1 among the three
            // that remain.
            if (mIdCurFocus > 0) {
                mIdCurFocus--;
            }
            getMvpView().displayPhotos(mPhotos, mIdCurFocus);
        }
    }

    @Override
    public void attachView(PhotoDetailMvpView mvpView) {
        super.attachView(mvpView);
        // Registering after super.attachView means events find a view attached. EventBus rejects a
        // second registration, so each attach needs a matching detachView.
        EventBus.getDefault().register(this);
    }

    public void confirmForRemoveCurrPhoto() {
        getMvpView().confirmRemoveCurrPhoto();
    }

    public void confirmUnlockCurrPhoto() {
        getMvpView().confirmUnlockCurrPhoto();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void getAlbumAndPhotoFocus(Intent intent, MediaAlbum currAlbum) {
        mPhotoDetailHelper.getAlbumAndPhotoFocusFromIntent(intent, currAlbum);
    }

    @Override
    public void getPhotosComplete(MediaAlbum currAlbum, int idCurFocus) {
        // Get file path to focus
        String filePath = currAlbum.getMediaList().get(idCurFocus).getUri();
        // The incoming index points into the full media list, which may also hold non-photos. The
        // path is read first so focus can be remapped into mPhotos, and an out-of-range index
        // throws.
        if (mPhotos == null) {
            mPhotos = new Vector<>();
        }

        mPhotos.clear();
        for (MediaObj mediaObj : currAlbum.getMediaList()) {
            if (mediaObj.isPhoto()) {
                mPhotos.add(mediaObj);
            }
        }

        // Example: [video, photoA, photoB] with focus 2 gives focus 1 in mPhotos. Matching is by
        // path, so two photos with the same name are told apart; with no match the original index
        // is kept.
        for (MediaObj mediaObj : mPhotos) {
            if (TextUtils.equals(mediaObj.getUri(), filePath)) {
                idCurFocus = mPhotos.indexOf(mediaObj);
                break;
            }
        }
        mIdCurFocus = idCurFocus;

        getMvpView().displayPhotos(mPhotos, mIdCurFocus);
    }

    public void loadDetailPhotoInfo(MediaObj mediaObj) {
        getMvpView().loadDetailInfoPhoto(mediaObj);
    }

    public void loadMorActionWithThisPhoto() {
        getMvpView().loadMoreActions();
    }

    public void onCancelTask() {
        mPhotoDetailHelper.cancelTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Matching is by path because the posted object need not be the same instance as the
        // list's item.
        if (messageEvent.getEvent() != Event.UNLOCK_MEDIA_SUCCESS
                || messageEvent.getMediaObj() == null) {
            return;
        }

        MediaObj unlockedMediaObj = messageEvent.getMediaObj();
        DebugLog.loge( messageEvent.getEvent());
        if (!UtilsLib.isEmptyList(mPhotos)) {
            for (Iterator<MediaObj> iter = mPhotos.iterator(); iter.hasNext(); ) {
                MediaObj mediaItem = iter.next();
                if (TextUtils.equals(mediaItem.getUri(), unlockedMediaObj.getUri())) {
                    // The list's own item is passed so that Vector.remove finds it. The break is
                    // required because that call removes from mPhotos during iteration, and
                    // another next() would throw ConcurrentModificationException.
                    unlockPhotoComplete(mediaItem);
                    break;
                }
            }
        }

    }

    @Override
    public void reloadPhoto(MediaObj mediaObj) {
        getMvpView().reloadPhoto(mediaObj, mIdCurFocus);
    }

    @Override
    public void reloadPhotos() {
        // The view may already be detached when a rotation finishes.
        if (isViewAttached()) {
            getMvpView().refreshPhotos(mPhotos, mIdCurFocus);
        }
    }

    public void removePhoto(MediaObj mediaObj) {
        mPhotoDetailHelper.removePhoto(mediaObj);
    }

    @Override
    public void removePhotoComplete(MediaObj mediaObj) {
        getMvpView().removePhotoSuccess(mediaObj);
        removePhotoInAlbumAndRefreshView(mediaObj);

    }

    public void rotateLeft(MediaObj mediaObj) {
        mPhotoDetailHelper.rotateLeftPhoto(mediaObj);
    }

    public void rotateRight(MediaObj mediaObj) {
        mPhotoDetailHelper.rotateRightPhoto(mediaObj);
    }

    public void setPhotoDetailHelper(PhotoDetailHelper photoDetailHelper) {
        mPhotoDetailHelper = photoDetailHelper;
        mPhotoDetailHelper.setGetPhotosDetailResult(this);
    }

    public void shareImageViaSocialApps() {
        getMvpView().shareCurrPhotoViaOtherApps();
    }

    public void showPhotoFullScreen() {
        // The flag starts false, so the first call asks for full screen and each later call flips
        // it.
        mIsShowPhotoFullScreen = !mIsShowPhotoFullScreen;
        getMvpView().showPhotoFullScreen(mIsShowPhotoFullScreen);
    }

    public void unlockPhoto(MediaObj selectedMediaObj) {
        mPhotoDetailHelper.unlockPhotoFromVault(selectedMediaObj);
    }

    @Override
    public void unlockPhotoComplete(MediaObj mediaObj) {
        getMvpView().unlockPhotoSuccess(mediaObj);
        removePhotoInAlbumAndRefreshView(mediaObj);
    }

    public void updateCurIdFocus(int position) {
        // Keeping this in step with paging makes removal and reloads act on the photo currently
        // shown.
        mIdCurFocus = position;
    }
}
