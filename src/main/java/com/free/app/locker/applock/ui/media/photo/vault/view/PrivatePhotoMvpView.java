/*
 * View callbacks for a private photo screen: an empty state, showing a list of albums, and newly
 * added photos.
 */
package com.free.app.locker.applock.ui.media.photo.vault.view;

import com.free.app.locker.applock.ui.base.BaseMvpView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.ArrayList;

public interface PrivatePhotoMvpView extends BaseMvpView {
    void emptyPrivatePhotos();
    void loadPrivateAlbumPhotos(ArrayList<MediaAlbum> albums);
    void addNewPrivatePhotos();
}
