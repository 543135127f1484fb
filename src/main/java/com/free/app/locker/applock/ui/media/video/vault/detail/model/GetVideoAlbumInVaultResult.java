/*
 * Callback contract for reporting a loaded album, its name, and finished unlock or delete of the
 * selected videos.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.model;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

public interface GetVideoAlbumInVaultResult {
    void onSuccess(MediaAlbum mediaAlbum);

    void getAlbumNameComplete(String albumName);

    void unlockVideoSelectedComplete();

    void deleteVideoSelectedComplete();

}
