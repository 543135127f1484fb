/*
 * Callbacks for reporting an album's name and contents and the outcome of moving its videos to the
 * vault. The presenter implements them.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select.model;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

public interface GetAlbumVideoAndMoveToVaultResult {
    void getAlbumNameComplete(String nameAlbum);

    void moveAllVideoToVaultFailed();

    void moveAllVideoToVaultSuccess();

    void onSuccess(MediaAlbum clone);
}
