package com.free.app.locker.applock.ui.media.video.gallery.select.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.ArrayList;

/**
 * View contract for the video-selection screen. The presenter drives the album display, the title
 * and the confirmations through it.
 */
public interface SelectVideosMvpView extends BaseMvpView {

    void onFinish();

    void displayVideosInAlbum(ArrayList<MediaObj> videos);

    void emptyVideoNeedPrivate();

    void confirmOnBackPressed();

    void backToPrivateVideoVault();

    void confirmMoveVideoToPrivateVault();

    void showTitleToolBar(String title);
}
