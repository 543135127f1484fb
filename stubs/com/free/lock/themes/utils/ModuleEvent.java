// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// events the library posts on EventBus's default bus.
package com.free.lock.themes.utils;

public enum ModuleEvent {
    /**
     * A fingerprint matched on the device while no UnlockAppView was listening for it
     * (see FingerprintDevice.touch): whoever shows a lock (LockViewService, StartupActivity)
     * unlocks on it.
     */
    FINGER_AUTH_SUCCESS
}
