/*
 * Connects GalleryVideoHelper to the gallery view: load and cancel requests go to the helper, and
 * the helper's result callbacks become view updates.
 */
package com.free.app.locker.applock.ui.media.video.gallery.presenter;

import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.video.gallery.model.GalleryVideoHelper;
import com.free.app.locker.applock.ui.media.video.gallery.view.GalleryVideoMvpView;

import java.util.ArrayList;
import java.util.Vector;

public class GalleryVideoPresenter extends BasePresenter<GalleryVideoMvpView> implements GetAlbumMediaResults {
    private GalleryVideoHelper mGalleryVideoHelper;

    @Override
    public void emptyAlbumMedia() {
        getMvpView().emptyGallery();
    }

    @Override
    public void getAlbumMediaError() {
        // An error is shown the same way as an empty result.
        getMvpView().emptyGallery();
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> mediaAlbums) {
        // Copies the Vector into a new ArrayList because the view method takes an ArrayList.
        ArrayList<MediaAlbum> albums = new ArrayList<>();
        albums.addAll(mediaAlbums);
        getMvpView().loadGalleryAlbums(albums);
    }

    public void getGalleryAlbums() {
        mGalleryVideoHelper.getGalleryAlbums();
    }

    public void onCancelTask() {
        mGalleryVideoHelper.onCancelTask();
    }

    public void setGalleryVideoHelper(GalleryVideoHelper galleryVideoHelper) {
        mGalleryVideoHelper = galleryVideoHelper;
        // Registers this presenter as the helper's result listener, so it must be called before
        // getGalleryAlbums.
        mGalleryVideoHelper.setGetAlbumMediaResults(this);
    }
}
