/*
 * Holds a context and a result callback and passes both, with a caller-given type string, to
 * DeviceMediaManager to load device albums; set the callback before calling getGalleryAlbums.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.model;

import android.content.Context;

import com.free.app.locker.applock.ui.media.base.DeviceMediaManager;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;

public class GalleryMediaHelper {
  private Context mContext;
  private GetAlbumMediaResults mGetPhotoResult;

  public GalleryMediaHelper(Context context) {
    this.mContext = context;
  }

  public void getGalleryAlbums(String type) {
    DeviceMediaManager.getMediaAlbumsInDevice(mContext, type, mGetPhotoResult);
  }

  public void setGetAlbumPhotoResult(GetAlbumMediaResults result) {
    mGetPhotoResult = result;
  }
}
