// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// what the device's fingerprint hardware can do right now, as the app's screens ask it.
package com.free.lock.themes.utils;

public enum FingerPrintStatus {
    /** No fingerprint sensor on the device: the app hides its fingerprint rows. */
    NOT_SUPPORT,
    /** A sensor exists but no finger is enrolled yet (or the screen lock is not set). */
    NOT_YET_READY,
    /** A sensor with at least one enrolled finger: fingerprint unlock can be used. */
    READY_FOR_USE
}
