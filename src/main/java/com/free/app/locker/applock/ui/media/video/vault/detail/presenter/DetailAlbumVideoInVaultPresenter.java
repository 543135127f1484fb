/*
 * Holds a cloned vault album's video list and the user's current selection, and drives the MVP
 * view from them. getVideoAlbumInVault must run first, since most methods read mMediaAlbum.
 * setDetailAlbumVideoInVaultHelper must run before delete, because it makes this presenter the
 * helper's listener. A finished delete removes all selected videos from the album, while unlock
 * successes arrive one at a time over EventBus and each removes the video with a matching URI.
 * Whenever the list becomes empty, the view returns to the vault. EventBus registration is made in
 * the constructor and undone in detachView.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.presenter;

import android.text.TextUtils;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.vault.detail.model.DetailAlbumVideoInVaultHelper;
import com.free.app.locker.applock.ui.media.video.vault.detail.model.GetVideoAlbumInVaultResult;
import com.free.app.locker.applock.ui.media.video.vault.detail.view.DetailAlbumVideoInVaultMvpView;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailAlbumVideoInVaultPresenter extends BasePresenter<DetailAlbumVideoInVaultMvpView> implements GetVideoAlbumInVaultResult {
    private DetailAlbumVideoInVaultHelper mDetailAlbumVideoInVaultHelper;

    private MediaAlbum mMediaAlbum;
    /**
     * Selection in the order it was made. Removing items from it and from the album relies on
     * MediaObj.equals.
     */
    private ArrayList<MediaObj> mListVideoSelected = new ArrayList<>();

    /**
     * True while the viewing screen is shown, false in edit mode. Only loadDefaultScreen and
     * updateCurrScreen change it.
     */
    private boolean mScreenViewVideoIsShowing;

    private String mAlbumName;

    public DetailAlbumVideoInVaultPresenter() {
        EventBus.getDefault().register(this);
    }

    private void refreshAndDisplayVideos() {
        // Gives the view a separate list, so later removals from the album do not reach what the
        // view already holds. When the album is empty, for example after its last video is
        // deleted, the view returns to the vault instead.
        ArrayList<MediaObj> mediaObjs = new ArrayList<>(mMediaAlbum.getMediaList());
        if (!mediaObjs.isEmpty()) {
            getMvpView().displayVideoInAlbum(mediaObjs);
        } else {
            getMvpView().onReturnVideoVault();
        }
    }

    /**
     * Each selected item is removed from the album by equality. The selection is cleared before
     * the title update, so the title goes back to the plain album name.
     */
    private void removeVideoSelectedGetOutAlbumAndUpdateView() {
        for (MediaObj mediaObj : mListVideoSelected) {
            mMediaAlbum.getMediaList().remove(mediaObj);
        }

        mListVideoSelected.clear();
        updateTitleBar();
        refreshAndDisplayVideos();
    }

    private void updateTitleBar() {
        if (mListVideoSelected.isEmpty()) {
            getMvpView().showTitleToolbar(mAlbumName);
        } else {
            // For example, album "Trip" with 3 selected shows "Trip (3)".
            getMvpView().showTitleToolbar(mAlbumName + " (" + mListVideoSelected.size() + ")");
        }
    }

    public void cancelAllTaskExisted() {
        mDetailAlbumVideoInVaultHelper.cancelAllTasks();
    }

    public void deleteAllVideoSelected() {
        // Passes the live selection list, not a copy. On completion, whatever that list then holds
        // is removed from the album.
        mDetailAlbumVideoInVaultHelper.deleteVideos(mListVideoSelected);
    }

    @Override
    public void deleteVideoSelectedComplete() {
        removeVideoSelectedGetOutAlbumAndUpdateView();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pairs with the registration in the constructor, so events stop reaching this presenter
        // once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getAlbumNameComplete(String name) {
        mAlbumName = name;
        getMvpView().showTitleToolbar(mAlbumName);
    }

    public void getVideoAlbumInVault(MediaAlbum mediaAlbum) {
        if (mediaAlbum != null) {
            // Works on mediaAlbum.clone(), not the passed album. The videos are displayed before
            // the title is set. A null album does nothing and leaves mMediaAlbum unset.
            this.onSuccess(mediaAlbum.clone());
            this.getAlbumNameComplete(mediaAlbum.getName());
        }
    }

    public void loadDefaultScreen() {
        mScreenViewVideoIsShowing = true;
        getMvpView().loadScreenViewVideo();
    }

    public void loadDetailVideo(MediaObj mediaObj) {
        if (mediaObj == null) {
            return;
        }

        // Finds the video's position by URI and opens it with that index. With no match, nothing
        // happens.
        for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++) {
            MediaObj obj = mMediaAlbum.getMediaList().get(i);
            if (mediaObj.getUri().equals(obj.getUri())) {
                getMvpView().loadDetailVideo(i, mMediaAlbum);
                break;
            }
        }
    }

    public void onBackPressed() {
        // Pending selections need confirmation before leaving.
        if (!mListVideoSelected.isEmpty()) {
            getMvpView().confirmOnBackPressed();
        } else {
            getMvpView().onReturnVideoVault();
        }
    }

    /**
     * Delivered on the main thread. Only UNLOCK_MEDIA_SUCCESS is handled, and each event removes
     * at most one video.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
            DebugLog.loge(event.getEvent());
            if (mMediaAlbum != null
                    && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList())
                    && event.getMediaObj() != null) {
                for (MediaObj mediaObj : mMediaAlbum.getMediaList()) {
                    if (TextUtils.equals(mediaObj.getUri(), event.getMediaObj().getUri())) {
                        mMediaAlbum.getMediaList().remove(mediaObj);
                        refreshAndDisplayVideos();
                        // Returning right after the removal stops the for-each loop from
                        // continuing over a changed list, which would throw
                        // ConcurrentModificationException.
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(MediaAlbum mediaAlbum) {
        mMediaAlbum = mediaAlbum;
        this.refreshAndDisplayVideos();
    }

    public void removeVideoAndRefreshView(String uri) {
        AppLogger.d("removeVideoAndRefreshView: " + uri);
        int position = -1;
        // Only the first video with an equal URI is removed. An unknown URI leaves the list and
        // view untouched.
        for (int i = 0; i < mMediaAlbum.getMediaList().size(); i++) {
            if (mMediaAlbum.getMediaList().get(i).getUri().equals(uri)) {
                position = i;
                break;
            }
        }

        if (position >= 0) {
            mMediaAlbum.getMediaList().remove(position);
            refreshAndDisplayVideos();
        }

    }

    public void setDetailAlbumVideoInVaultHelper(DetailAlbumVideoInVaultHelper detailAlbumVideoInVaultHelper) {
        mDetailAlbumVideoInVaultHelper = detailAlbumVideoInVaultHelper;
        // This registration is what routes the helper's delete completion back into
        // deleteVideoSelectedComplete.
        mDetailAlbumVideoInVaultHelper.setGetVideoAlbumInVaultResult(this);
    }

    public void unLockAllVideoSelected() {
        // A snapshot of the selection taken now, so later selection changes do not alter the list
        // handed to the service.
        ArrayList<MediaObj> copyListVideoSelected = new ArrayList<>(mListVideoSelected);
        mDetailAlbumVideoInVaultHelper.unLockVideos(copyListVideoSelected);
    }

    @Override
    public void unlockVideoSelectedComplete() {
        removeVideoSelectedGetOutAlbumAndUpdateView();
    }

    /**
     * Rebuilds the selection from scratch. Each item goes through updateListVideoSelect, so only
     * items marked selected are added, and the view flags and title refresh once per item.
     */
    public void updateAllVideoSelected(ArrayList<MediaObj> mediaObjs) {
        mListVideoSelected.clear();
        for (MediaObj mediaObj : mediaObjs) {
            this.updateListVideoSelect(mediaObj);
        }
    }

    public void updateCurrScreen() {
        // XOR with true flips the flag: true becomes false and shows the edit screen, false
        // becomes true and shows the viewing screen.
        mScreenViewVideoIsShowing = mScreenViewVideoIsShowing ^ true;
        if (mScreenViewVideoIsShowing) {
            getMvpView().loadScreenViewVideo();
        } else {
            getMvpView().loadScreenEditVideos();
        }
    }

    public void updateListVideoSelect(MediaObj mediaObj) {
        if (mediaObj == null) {
            return;
        }
        // add does not check for duplicates, so an item reported selected twice counts twice, and
        // remove drops only one occurrence.
        if (mediaObj.isSelected()) {
            mListVideoSelected.add(mediaObj);
        } else {
            mListVideoSelected.remove(mediaObj);
        }

        // Only counts are compared. With 2 of 5 selected, neither the all-selected nor the
        // none-selected view call is made.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().justUnSelectAllVideos();
        } else if (mListVideoSelected.size() == mMediaAlbum.getMediaList().size()) {
            getMvpView().justSelectedAllVideos();
        }

        this.updateTitleBar();
    }

    public void validateForRemoveAllVideoSelected() {
        // Only asks for confirmation; the actual delete waits for deleteAllVideoSelected.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().emptyVideoSelected();
        } else {
            getMvpView().confirmRemoveVideoSelected();
        }
    }

    public void validateForUnLockAllVideoSelected() {
        // Only asks for confirmation; the actual unlock waits for unLockAllVideoSelected.
        if (mListVideoSelected.isEmpty()) {
            getMvpView().emptyVideoSelected();
        } else {
            getMvpView().confirmUnlockVideoSeleted();
        }
    }
}
