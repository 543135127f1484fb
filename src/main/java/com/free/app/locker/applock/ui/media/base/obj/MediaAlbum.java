package com.free.app.locker.applock.ui.media.base.obj;

import java.util.Vector;

/**
 * A named group of media with a cover. The media list is never null. clone copies the list (the
 * items themselves are shared), so a screen can remove items from its copy without touching the
 * album it was given.
 */
public class MediaAlbum implements Cloneable {

    private int id;
    private String name;
    private String coverUri;
    private Vector<MediaObj> mediaList = new Vector<>();

    public MediaAlbum() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public Vector<MediaObj> getMediaList() {
        return mediaList;
    }

    public void addToAlbum(MediaObj mediaObj) {
        mediaList.add(mediaObj);
    }

    @Override
    public MediaAlbum clone() {
        MediaAlbum copy;
        try {
            copy = (MediaAlbum) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen: this class is Cloneable.
            throw new AssertionError(e);
        }
        copy.mediaList = new Vector<>(mediaList);
        return copy;
    }
}
