/*
 * Loads device albums for a gallery screen and moves whole albums into the private vault,
 * reporting results to the attached view. setGalleryHelper wires both helpers' callbacks to this
 * presenter and must run before getGalleryAlbums or moveMediaToVault. Album results arrive through
 * getAlbumMediaSuccess or emptyAlbumMedia, and move results through the vault callbacks. While a
 * view is attached, the presenter is registered on the default EventBus and reloads albums with
 * the last requested type after lock or unlock events.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.presenter;

import android.content.Context;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.model.GalleryMediaHelper;
import com.free.app.locker.applock.ui.media.photo.gallery.select.model.GetAlbumAndMoveToVaultResult;
import com.free.app.locker.applock.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.free.app.locker.applock.ui.media.photo.gallery.view.GalleryMediaMvpView;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryMediaPresenter extends BasePresenter<GalleryMediaMvpView> implements GetAlbumMediaResults, GetAlbumAndMoveToVaultResult {
  private Context mContext;
  private GalleryMediaHelper mGalleryHelper;
  /**
   * Default type, used if an event triggers a reload before any explicit getGalleryAlbums call.
   */
  private String mType = "GET_GALLERY_PHOTO_AND_VIDEO";
  private SelectPhotosHelper mHelper;

  public GalleryMediaPresenter(Context context) {
    this.mContext = context;
  }

  @Override
  public void attachView(GalleryMediaMvpView mvpView) {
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
    getMvpView().emptyGallery();
  }

  @Override
  public void getAlbumMediaError() {

  }

  @Override
  public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> albums) {
    // Copies the Vector into a new ArrayList before handing it to the view.
    ArrayList list = new ArrayList<>(albums);
    if (isViewAttached()) {
      getMvpView().loadGalleryAlbums(list);
    }
  }

  @Override
  public void getAlbumNameComplete(String names) {

  }

  public void getGalleryAlbums(String type) {
    // Remembered so that onMessageEvent reloads the same kind of albums.
    mType = type;
    mGalleryHelper.getGalleryAlbums(mType);
  }

  @Override
  public void moveAllPhotoToVaultFailed() {
    ToastUtils.show(R.string.msg_move_file_to_vault_failed);
  }

  @Override
  public void moveAllPhotoToVaultSuccess() {
    if (isViewAttached()) {
      getMvpView().backToPrivatePhotoVault();

    }
  }

  /**
   * Flattens every album into one list and moves it in a single call; for example, albums of 3 and
   * 5 items give a list of 8.
   */
  public void moveMediaToVault(List<MediaAlbum> albums) {
    ArrayList<MediaObj> mediaListPhoto = new ArrayList<>();
    for (MediaAlbum album : albums) {
      mediaListPhoto.addAll(album.getMediaList());
    }
    mHelper.movePhotosToPrivateVault(mediaListPhoto);
  }

  /**
   * Runs on the main thread, so the reload and any view updates it causes start there.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent event) {
    if (event.getEvent() == Event.LOCK_MEDIA_SUCCESS || event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS) {
      // Reload only for whole-album changes, not a single media item
      if (event.getMediaObj() == null) {
        getGalleryAlbums(mType);
      }
    }
  }

  @Override
  public void onSuccess(MediaAlbum outAlbum) {

  }

  public void setGalleryHelper(GalleryMediaHelper helper) {
    this.mGalleryHelper = helper;
    // Creates a fresh SelectPhotosHelper on each call and routes both helpers' results back here.
    mGalleryHelper.setGetAlbumPhotoResult(this);
    mHelper = new SelectPhotosHelper(mContext);
    mHelper.setGetAlbumAndMoveToVaultResult(this);
  }
}
