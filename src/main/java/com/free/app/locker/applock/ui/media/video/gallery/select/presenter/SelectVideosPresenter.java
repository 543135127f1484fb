/*
 * Holds the selection state for the video picker and turns album data and user actions into view
 * calls. getVideosInAlbum loads a clone of the album, sets the title, and seeds mListNeedPrivate
 * from items already marked selected. Item taps then update that list and the title count, and the
 * OK and back paths branch on whether it is empty. While attached, it listens on EventBus and
 * removes each video named by a LOCK_MEDIA_SUCCESS event from the shown album.
 * setSelectVideosHelper must run before moveVideosToVault.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.gallery.select.model.GetAlbumVideoAndMoveToVaultResult;
import com.free.app.locker.applock.ui.media.video.gallery.select.model.SelectVideosHelper;
import com.free.app.locker.applock.ui.media.video.gallery.select.view.SelectVideosMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectVideosPresenter extends BasePresenter<SelectVideosMvpView>
		implements GetAlbumVideoAndMoveToVaultResult {
	private Context mContext;
	private SelectVideosHelper mSelectVideosHelper;

	/**
	 * Videos marked for moving. Its size drives the title count and the empty checks on OK and
	 * back.
	 */
	private ArrayList<MediaObj> mListNeedPrivate;

	private String mAlbumName;
    /**
     * Working copy of the album. Event handling and checkExistMedia remove items from its media
     * list in place.
     */
    private MediaAlbum mMediaAlbum;

	public SelectVideosPresenter(Context context) {
		mContext = context;
		mListNeedPrivate = new ArrayList<>();
	}

	@Override
	public void attachView(SelectVideosMvpView mvpView) {
		super.attachView(mvpView);
		EventBus.getDefault().register(this);
	}

	@Override
	public void detachView() {
		super.detachView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Keeps only items whose uri names an existing file. They are collected first and removed
	 * after the loop, so the list is not changed mid-iteration. A null album does nothing. If the
	 * list was or becomes empty, the activity's back handling runs, which confirms or finishes
	 * depending on the selection.
	 */
	private void checkExistMedia() {
		if (mMediaAlbum == null) return;
		if (!Utils.isEmptyList(mMediaAlbum.getMediaList())) {
            List<MediaObj> missingFiles = new ArrayList<>();
            for (MediaObj media : mMediaAlbum.getMediaList()) {
                File file = new File(media.getUri());
                if (!file.exists()) {
                    missingFiles.add(media);
                }
            }
            mMediaAlbum.getMediaList().removeAll(missingFiles);
            if (!UtilsLib.isEmptyList(mMediaAlbum.getMediaList())) {
                if (isViewAttached()) {
                    // A fresh copy is passed so the view's clear-and-refill never touches the
                    // album's own list.
                    getMvpView().displayVideosInAlbum(new ArrayList<>(mMediaAlbum.getMediaList()));
                }
                return;
            }
        }

        ((Activity) mContext).onBackPressed();
	}

	/**
	 * Example: album "Camera" with 3 selected videos shows "Camera (3)"; with none selected it
	 * shows "Camera".
	 */
	private void updateTitleToolbar() {
		if (mListNeedPrivate.isEmpty()) getMvpView().showTitleToolBar(mAlbumName);
		else
			getMvpView().showTitleToolBar(mAlbumName + " (" + mListNeedPrivate.size() + ")");
	}

	@Override
	public void getAlbumNameComplete(String albumName) {
		this.mAlbumName = albumName;
		getMvpView().showTitleToolBar(albumName);
	}

	/**
	 * A null album does nothing and the grid stays empty.
	 */
	public void getVideosInAlbum(MediaAlbum albumData) {
		if (albumData != null) {
            mMediaAlbum = albumData.clone();
            getAlbumNameComplete(mMediaAlbum.getName());
            onSuccess(mMediaAlbum);
        }
	}

	@Override
	public void moveAllVideoToVaultFailed() {
		ToastUtils.show(R.string.msg_move_file_to_vault_failed);
	}

	@Override
	public void moveAllVideoToVaultSuccess() {
		getMvpView().backToPrivateVideoVault();
	}

	public void moveVideosToVault() {
		// Passes the selection list object itself, not a copy.
		mSelectVideosHelper.moveVideosToPrivateVault(mListNeedPrivate);
	}

	public void onBackPressed() {
		// The discard prompt appears only when something is selected; otherwise the screen just
		// finishes.
		if (!mListNeedPrivate.isEmpty()) {
			getMvpView().confirmOnBackPressed();
		} else {
			getMvpView().onFinish();
		}
	}

	/**
	 * MAIN delivery puts these view calls on the UI thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MessageEvent message) {
		if (message.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (mMediaAlbum != null && !UtilsLib.isEmptyList(mMediaAlbum.getMediaList()) && message.getMediaObj() != null) {
                MediaObj found = null;
                for (MediaObj media : mMediaAlbum.getMediaList()) {
                    // Matched by uri rather than by object, since the event carries its own
                    // MediaObj.
                    if (TextUtils.equals(media.getUri(), message.getMediaObj().getUri())) {
                        found = media;
                        break;
                    }
                }
                if (found != null) {
                    mMediaAlbum.getMediaList().remove(found);
                } else return;

                if (isViewAttached()) {
                    getMvpView().displayVideosInAlbum(new ArrayList<>(mMediaAlbum.getMediaList()));
                }
            } else {
                // Reached when there is no album, its list is empty, or the event carries no
                // media.
                checkExistMedia();
            }
		}
	}

    @Override
    public void onSuccess(MediaAlbum mediaAlbum) {
        mMediaAlbum = mediaAlbum;
        ArrayList<MediaObj> videosInAlbum = new ArrayList<>(mediaAlbum.getMediaList());
        //tìm những photo đã được chọn trước đó
        for (MediaObj video : videosInAlbum) {
            // The contains check stops a repeat load from adding the same video twice, using
            // MediaObj equality.
            if (video.isSelected() && !mListNeedPrivate.contains(video)) {
                mListNeedPrivate.add(video);
            }
        }
        updateTitleToolbar();
        getMvpView().displayVideosInAlbum(videosInAlbum);
    }

    public void setSelectVideosHelper(SelectVideosHelper helper) {
		this.mSelectVideosHelper = helper;
		// Registers this presenter as the helper's result listener in the same call.
		mSelectVideosHelper.setGetAlbumVideoAndMoveToVaultResult(this);
	}

	public void updateListVideoNeedPrivate(MediaObj videoObj) {
		// remove uses equality, so deselecting a video that is not in the list changes nothing.
		if (videoObj.isSelected()) mListNeedPrivate.add(videoObj);
		else mListNeedPrivate.remove(videoObj);
		updateTitleToolbar();
	}

	public void validateBeforeToPrivateVault() {
		if (mListNeedPrivate.isEmpty()) getMvpView().emptyVideoNeedPrivate();
		else getMvpView().confirmMoveVideoToPrivateVault();
	}
}
