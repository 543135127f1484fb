package com.free.app.locker.applock.ui.media.video.gallery.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

/**
 * Screen contract for the device's video albums: the loaded list or the empty state.
 */
public interface GalleryVideoMvpView extends BaseMvpView {
    void loadGalleryAlbums(ArrayList<MediaAlbum> mediaAlbums);

    void emptyGallery();
}
