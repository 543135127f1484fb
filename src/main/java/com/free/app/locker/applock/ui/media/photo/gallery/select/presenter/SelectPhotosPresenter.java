/*
 * Presenter for the photo-selection screen. It keeps the album being shown and the list of photos
 * the user has picked, mirrors that list in the toolbar title, and hands it to SelectPhotosHelper
 * when the move is confirmed. Selection changes arrive from the adapter through
 * updateListPhotoNeedPrivate, which relies on each MediaObj's selected flag already being flipped.
 * While a view is attached it listens on EventBus. LOCK_MEDIA_SUCCESS events remove the moved
 * photo from the album and redraw the grid. An event that arrives when the album is empty leads to
 * a disk check that can close the activity.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.select.model.GetAlbumAndMoveToVaultResult;
import com.free.app.locker.applock.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.free.app.locker.applock.ui.media.photo.gallery.select.view.SelectPhotosMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectPhotosPresenter extends BasePresenter<SelectPhotosMvpView> implements

        GetAlbumAndMoveToVaultResult {

    private Context mContext;

    private SelectPhotosHelper mHelper;

    /**
     * Photos picked for the move, in pick order. getListSelectedPhotos returns this same list
     * rather than a copy, and movePhotosToVault empties it after handing over a snapshot.
     */
    private ArrayList<MediaObj> mListPhotoNeedPrivate;

    /**
     * Base toolbar title; updateTitleToolbar appends the selection count to it.
     */
    private String mAlbumName;

    /**
     * Album being shown: a clone in getPhotoInAlbums, or the given object in onSuccess. Lock
     * events and checkExistMedia remove entries from its media list.
     */
    private MediaAlbum mMediaAlbum;

    public SelectPhotosPresenter(Context context) {
        mContext = context;
        mListPhotoNeedPrivate = new ArrayList<>();
    }

    /**
     * Must run before movePhotosToVault, which uses mHelper without a null check. It also
     * registers this presenter as the helper's result callback.
     */
    public void setSelectPhotoHelper(SelectPhotosHelper helper) {
        mHelper = helper;
        mHelper.setGetAlbumAndMoveToVaultResult(this);
    }

    @Override
    public void attachView(SelectPhotosMvpView mvpView) {
        super.attachView(mvpView);
        // Pairs with the unregister in detachView. EventBus rejects registering the same
        // subscriber twice, so attach must not be called again without a detach in between.
        EventBus.getDefault()
                .register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Drops album entries whose file is gone from disk and redraws what remains. If no photos are
     * left, it presses back on the hosting activity, so mContext must be an Activity. A null album
     * returns without closing.
     */
    private void checkExistMedia() {
        DebugLog.loge("checkExistMedia");
        if (mMediaAlbum == null) {
            return;
        }
        if (!Utils.isEmptyList(mMediaAlbum.getMediaList())) {
            // Missing entries are gathered first and removed after the loop, because removing from
            // the list while iterating it would throw ConcurrentModificationException.
            List<MediaObj> fileToRemove = new ArrayList<>();
            for (MediaObj photo : mMediaAlbum.getMediaList()) {
                File file = new File(photo.getUri());
                if (!file.exists()) {
                    fileToRemove.add(photo);
                    DebugLog.loge("\nFile does not exist: " + file.getName());
                }
            }
            mMediaAlbum.getMediaList()
                    .removeAll(fileToRemove);

            if (!UtilsLib.isEmptyList(mMediaAlbum.getMediaList())) {
                if (isViewAttached()) {
                    getMvpView().displayPhotosInAlbum(mMediaAlbum.getMediaList());
                }
                return;
            }
        }
        ((Activity) mContext).onBackPressed();
    }

    /**
     * A null album is ignored. Photos already flagged selected join the pick list unless an equal
     * entry is already there. The name is stored before updateTitleToolbar runs, so the title uses
     * the new name: getAlbumNameComplete shows the bare name, then updateTitleToolbar adds the
     * count, e.g. "Camera (2)".
     */
    public void getPhotoInAlbums(MediaAlbum album) {
        if (album != null) {
            mMediaAlbum = album.clone();
            // collect photos that are already marked as selected
            for (MediaObj photo : mMediaAlbum.getMediaList()) {
                if (photo.isSelected()) {
                    if (!mListPhotoNeedPrivate.contains(photo)) {
                        mListPhotoNeedPrivate.add(photo);
                    }
                }
            }
            getAlbumNameComplete(mMediaAlbum.getName());
            updateTitleToolbar();
            getMvpView().displayPhotosInAlbum(mMediaAlbum.getMediaList());

        }
    }

    public void movePhotosToVault() {
        // A copy goes to the helper because the next line clears the selection, which would
        // otherwise empty the list handed to LockMediaService.
        mHelper.movePhotosToPrivateVault(new ArrayList<>(mListPhotoNeedPrivate));
        mListPhotoNeedPrivate.clear();
        updateTitleToolbar();
    }

    /**
     * Only chooses between the empty-selection notice and the move confirmation; nothing is moved
     * here.
     */
    public void validateBeforeToPrivateVault() {
        if (mListPhotoNeedPrivate.isEmpty()) {
            getMvpView().emptyPhotoNeedPrivate();
        } else {
            getMvpView().confirmMovePhotosToPrivateVault();
        }
    }

    /**
     * The caller must flip the photo's selected flag first. A selected photo is appended, and an
     * unselected one has its first equal entry removed.
     */
    public void updateListPhotoNeedPrivate(MediaObj currentPhoto) {
        if (currentPhoto.isSelected()) {
            mListPhotoNeedPrivate.add(currentPhoto);
        } else {
            mListPhotoNeedPrivate.remove(currentPhoto);
        }
        updateTitleToolbar();
    }

    /**
     * With nothing picked, the bare album name is shown; with 3 picks in album Camera, the title
     * becomes "Camera (3)".
     */
    private void updateTitleToolbar() {
        if (mListPhotoNeedPrivate.isEmpty()) {
            getMvpView().showTitleToolbar(mAlbumName);
        } else {
            getMvpView().showTitleToolbar(mAlbumName + " (" + mListPhotoNeedPrivate.size() + ")");
        }
    }

    public ArrayList<MediaObj> getListSelectedPhotos() {
        return mListPhotoNeedPrivate;
    }

    /**
     * Confirmation is asked only when picks exist and the album still has photos; otherwise the
     * screen finishes straight away.
     */
    public void onBackPressed() {
        if (!mListPhotoNeedPrivate.isEmpty()) {
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList())) {
                getMvpView().confirmOnBackPressed();
                return;
            }
        }
        getMvpView().onFinish();
    }

    @Override
    public void onSuccess(MediaAlbum obj) {
        mMediaAlbum = obj;
        // collect photos that are already marked as selected
        for (MediaObj photo : mMediaAlbum.getMediaList()) {
            if (photo.isSelected()) {
                if (!mListPhotoNeedPrivate.contains(photo)) {
                    mListPhotoNeedPrivate.add(photo);
                }
            }
        }
        getAlbumNameComplete(mMediaAlbum.getName());
        updateTitleToolbar();

        getMvpView().displayPhotosInAlbum(obj.getMediaList());
    }

    @Override
    public void getAlbumNameComplete(String name) {
        mAlbumName = name;
        getMvpView().showTitleToolbar(name);
    }

    @Override
    public void moveAllPhotoToVaultSuccess() {
        if (isViewAttached()) {
            getMvpView().backToPrivatePhotoVault();
        }
    }

    @Override
    public void moveAllPhotoToVaultFailed() {
        ToastUtils.show(R.string.msg_move_file_to_vault_failed);
    }

    /**
     * Runs on the main thread. For LOCK_MEDIA_SUCCESS with a non-empty album and a media object in
     * the event, the first album entry with the same URI is removed and the grid redrawn; an
     * unmatched URI changes nothing. When the album is missing or empty, or the event carries no
     * object, checkExistMedia runs instead. Other events are ignored.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && event.getMediaObj() != null) {
                MediaObj mediaObjRemove = null;
                for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
                    // Matching is by URI string rather than object identity, because the event
                    // carries its own MediaObj. TextUtils.equals also treats two null URIs as
                    // equal.
                    if (TextUtils.equals(mediaObj.getUri(), event.getMediaObj()
                            .getUri())) {
                        mediaObjRemove = mediaObj;
                        break;
                    }
                }

                if (mediaObjRemove != null) {
                    mMediaAlbum.getMediaList()
                            .remove(mediaObjRemove);
                    if (isViewAttached()) {
                        getMvpView().displayPhotosInAlbum(mMediaAlbum.getMediaList());
                    }
                }
            } else {
                checkExistMedia();
            }

        }
    }
}
