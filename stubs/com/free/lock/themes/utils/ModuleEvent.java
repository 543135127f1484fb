// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// events the library posts on EventBus's default bus.
package com.free.lock.themes.utils;

public enum ModuleEvent {
    /**
     * A fingerprint matched: whoever shows a lock (LockViewService, StartupActivity) unlocks on it.
     * The stand-in posts it nowhere: its sensor (FingerprintDevice) reports a finger only to the
     * unlock view listening to it, and to nobody when none listens.
     */
    FINGER_AUTH_SUCCESS
}
