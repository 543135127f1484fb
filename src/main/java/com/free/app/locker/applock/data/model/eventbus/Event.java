/*
 * Empty marker classes used as messages, so a receiver tells them apart by type alone.
 */
package com.free.app.locker.applock.data.model.eventbus;

public class Event {

    public static class ForgotPasswordFromLockedApp {

    }

    public static class OpenMyAppLockFromLockedApp {
    }

    public static class ForceDismissUnlockDialog {

    }

    public static class PasswordUnlockAppsConfirmed {
    }
}
