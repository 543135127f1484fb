/*
 * Bundles an Event value with optional folder paths or a media object as one payload; only the
 * event is set by the constructor, and the other two stay null until their setters are called.
 */
package com.free.app.locker.applock.utils;

import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import java.util.List;

public class MessageEvent {

    private Event event;
    private List<String> folderPaths;
    private MediaObj mediaObj;


    public MessageEvent(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }


    public List<String> getFolderPaths() {
        return folderPaths;
    }

    public MediaObj getMediaObj() {
        return mediaObj;
    }

    public void setFolderPaths(List<String> folderPaths) {
        this.folderPaths = folderPaths;
    }

    public void setMediaObj(MediaObj mediaObj) {
        this.mediaObj = mediaObj;
    }
}
