package com.free.app.locker.applock.ui.media.base;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

/**
 * Result of an album load (device gallery or vault): albums found, none found, or a failure.
 */
public interface GetAlbumMediaResults {

    void getAlbumMediaSuccess(Vector<? extends MediaAlbum> mediaAlbums);

    void emptyAlbumMedia();

    void getAlbumMediaError();
}
