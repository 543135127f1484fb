/*
 * Callback contract through which DetailVideoHelper reports a loaded album with its focus index, a
 * finished delete, and an unlock.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.video.model;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

public interface VideoDetailResult {
    void getVideoComplete(MediaAlbum album, int idFocus);

    void removeVideoComplete(MediaObj removeItem);

    void unlockVideoComplete(MediaObj mediaObj);
}
