/*
 * Callbacks a gallery screen receives: a list of albums to show, notice that the gallery is empty,
 * or a request to return to the vault.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

public interface GalleryMediaMvpView extends BaseMvpView {
    void loadGalleryAlbums(ArrayList<MediaAlbum> mediaAlbums);
    void emptyGallery();
    void backToPrivatePhotoVault();
}
