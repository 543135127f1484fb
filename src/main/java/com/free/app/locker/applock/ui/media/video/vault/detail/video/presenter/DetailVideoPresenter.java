/*
 * Presenter for the single-video detail screen that keeps the album's videos in a Vector together
 * with the index of the one shown. The view's actions are forwarded to DetailVideoHelper, which
 * calls back through VideoDetailResult, and unlock or delete results also arrive as EventBus
 * events while a view is attached. Each change ends with the view redrawing the list at the
 * current focus. setDetailVideoHelper must run before any method that forwards to the helper, and
 * attachView before events can arrive.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.video.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.model.DetailVideoHelper;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.model.VideoDetailResult;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.view.DetailVideoMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailVideoPresenter extends BasePresenter<DetailVideoMvpView>
    implements VideoDetailResult {
  private Vector<MediaObj> mVideos;
  private boolean mIsShowVideoFullScreen;
  private DetailVideoHelper mDetailVideoHelper;
  private int mIdCurFocus;

  @Override public void attachView(DetailVideoMvpView mvpView) {
    super.attachView(mvpView);
    // Registration is paired with the unregister in detachView so that events are only delivered
    // while a view exists.
    EventBus.getDefault().register(this);
  }

  public void cancelAllTask() {
    mDetailVideoHelper.cancelTask();
  }

  public void confirmForRemoveCurrVideo() {
    getMvpView().confirmRemoveCurrVideo();
  }

  public void confirmUnlockCurrVideo() {
    getMvpView().confirmUnlockCurrVideo();
  }

  @Override public void detachView() {
    super.detachView();
    EventBus.getDefault().unregister(this);
  }

  public void getAlbumAndVideoFocus(Intent intent, MediaAlbum album) {
    mDetailVideoHelper.getAlbumAndVideoFocusFromIntent(intent, album);
  }

  @Override public void getVideoComplete(MediaAlbum album, int idFocus) {
    // path of the media item in focus
    MediaObj currFocusVideo = album.getMediaList().get(idFocus);
    // The album index counts photos as well, so the focused item is remembered by uri and found
    // again after filtering.
    String uriCurrVideo = currFocusVideo.getUri();

    // The same Vector is reused and cleared, so the view's reference to it stays current.
    if (mVideos == null) {
      mVideos = new Vector<>();
    }
    mVideos.clear();
    for (MediaObj media : album.getMediaList()) {
      if (media.isVideo()) {
        mVideos.add(media);
      }
    }

    // get video focus after get video complete.
    for (MediaObj video : mVideos) {
      // Matching is by path, so two videos with the same name are told apart; if none matches,
      // idFocus keeps the album index.
      if (TextUtils.equals(video.getUri(), uriCurrVideo)) {
        // Example: album [photo, videoA, videoB] with idFocus 2 gives mVideos [videoA, videoB],
        // and the uri match turns the focus into 1.
        idFocus = mVideos.indexOf(video);
        break;
      }
    }

    mIdCurFocus = idFocus;
    getMvpView().displayVideos(mVideos, mIdCurFocus);
  }

  public void loadDetailVideo(MediaObj video) {
    getMvpView().loadDetailInfoVideo(video);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(MessageEvent event) {
    // drop a video from the list once it has been unlocked or deleted
    if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
      if (event.getMediaObj() != null) {
        MediaObj mediaObj = event.getMediaObj();
        DebugLog.loge(event.getEvent());

        // Only the first entry with a matching uri is handled, and nothing happens if the list was
        // never loaded or is empty.
        if (!UtilsLib.isEmptyList(mVideos)) {
          for (MediaObj p : mVideos) {
            if (TextUtils.equals(p.getUri(), mediaObj.getUri())) {
              unlockVideoComplete(p);
              return;
            }
          }
        }
      }
    }
  }

  public void playNextVideo() {
    // The index stops at the last video: with 3 videos and focus 2 it stays 2, but the view is
    // still redrawn.
    if (mIdCurFocus < mVideos.size() - 1) {
      mIdCurFocus++;
    }
    getMvpView().displayVideos(mVideos, mIdCurFocus);
  }

  public void playPrevVideo() {
    if (mIdCurFocus > 0) {
      mIdCurFocus--;
    }
    getMvpView().displayVideos(mVideos, mIdCurFocus);
  }

  public void removeVideo(MediaObj video) {
    mDetailVideoHelper.removeVideo(video);
  }

  @Override public void removeVideoComplete(MediaObj removeItem) {
    getMvpView().removeVideoSuccess(removeItem);
    removeVideoInAlbumAndRefreshView(removeItem);
  }

  public void removeVideoInAlbumAndRefreshView(MediaObj deleteVideo) {
    // Removal uses the object passed in, so callers hand over the entry from mVideos itself, as
    // onEvent does.
    mVideos.remove(deleteVideo);
    if (mVideos.isEmpty()) {
      getMvpView().emptyVideo();
    } else {
      // Moving back one step keeps the focus inside the shorter list: focus 2 in a list that
      // shrinks from 3 to 2 becomes 1, and focus 0 stays 0.
      playPrevVideo();
    }
  }

  public void setDetailVideoHelper(DetailVideoHelper detailVideoHelper) {
    mDetailVideoHelper = detailVideoHelper;
    // Binding both ways here is what lets the helper's results reach this presenter.
    mDetailVideoHelper.setVideoDetailResult(this);
  }

  public void shareVideoViaSocialApps() {
    getMvpView().shareCurrVideoViaOtherApps();
  }

  public void showVideoFullScreen() {
    // The flag starts false, so the first call switches to full screen and each later call flips
    // it back and forth.
    mIsShowVideoFullScreen = !mIsShowVideoFullScreen;
    getMvpView().showVideoFullScreen(mIsShowVideoFullScreen);
  }

  public void unlockVideo(MediaObj video) {
    mDetailVideoHelper.unlockVideoFromVault(video);
  }

  @Override public void unlockVideoComplete(MediaObj mediaObj) {
    getMvpView().unlockVideoSuccess(mediaObj);
    removeVideoInAlbumAndRefreshView(mediaObj);
  }
}
