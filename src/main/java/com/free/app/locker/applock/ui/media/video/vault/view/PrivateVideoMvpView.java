/*
 * Screen contract for private videos: the presenter calls loadPrivateAlbumVideos with loaded
 * albums and emptyPrivateVideo when none are found.
 */
package com.free.app.locker.applock.ui.media.video.vault.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

public interface PrivateVideoMvpView extends BaseMvpView {

    void loadPrivateAlbumVideos(ArrayList<MediaAlbum> mediaAlbumList);

    void addNewPrivateVideos();

    void emptyPrivateVideo();
}
