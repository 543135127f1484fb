/*
 * Callbacks that PhotoDetailHelper uses to report results. The helper calls every member except
 * unlockPhotoComplete, which the presenter calls from its own event handler.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail.photo.model;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

public interface PhotosDetailResult {

    void getPhotosComplete(MediaAlbum currAlbum, int idCurFocus);

    void removePhotoComplete(MediaObj mediaObj);

    void unlockPhotoComplete(MediaObj mediaObj);

    void reloadPhoto(MediaObj mediaObj);

    void reloadPhotos();
}
