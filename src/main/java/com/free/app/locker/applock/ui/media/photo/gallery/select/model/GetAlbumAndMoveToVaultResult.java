/*
 * Callback contract for loading an album, reporting its name, and reporting whether moving photos
 * into the vault succeeded; SelectPhotosPresenter implements it.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select.model;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

public interface GetAlbumAndMoveToVaultResult {

    void onSuccess(MediaAlbum album);

    void getAlbumNameComplete(String name);

    void moveAllPhotoToVaultSuccess();

    void moveAllPhotoToVaultFailed();
}
