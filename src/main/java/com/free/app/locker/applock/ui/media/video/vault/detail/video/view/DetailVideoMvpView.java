/*
 * Screen contract the detail presenter drives, covering the video list with its focus index,
 * confirmation prompts, sharing, full-screen mode and the removal results.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.video.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.Vector;

public interface DetailVideoMvpView extends BaseMvpView {

    /**
     * idFocus is a position in videos, which holds only video items.
     */
    void displayVideos(Vector<MediaObj> videos, int idFocus);

    void loadDetailInfoVideo(MediaObj mediaObj);

    void showVideoFullScreen(boolean isFullScreen);

    void shareCurrVideoViaOtherApps();

    void confirmRemoveCurrVideo();

    void confirmUnlockCurrVideo();

    void removeVideoSuccess(MediaObj removeItem);

    void unlockVideoSuccess(MediaObj mediaObj);

    void emptyVideo();
}
