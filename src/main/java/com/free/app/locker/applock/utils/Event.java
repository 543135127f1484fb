package com.free.app.locker.applock.utils;

/**
 * The events posted on EventBus, either bare or inside a MessageEvent. Not to be confused with
 * data.model.eventbus.Event, which holds marker classes.
 */
public enum Event {
    /**
     * One file moved into the vault (MessageEvent carries the MediaObj), or, without a MediaObj,
     * the whole batch finished.
     */
    LOCK_MEDIA_SUCCESS,
    LOCK_MEDIA_FAILED,
    /**
     * One file restored from the vault (MessageEvent carries the MediaObj), or, without a
     * MediaObj, the whole batch finished.
     */
    UNLOCK_MEDIA_SUCCESS,
    LANGUAGE_CHANGED,
    /**
     * Device admin was turned off, so uninstall protection is no longer active.
     */
    OFF_PREVENT_UNINSTALL_APP
}
