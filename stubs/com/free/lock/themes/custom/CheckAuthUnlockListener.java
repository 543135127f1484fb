// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// what an UnlockAppView reports to the screen that shows it (see UnlockAppView's header).
package com.free.lock.themes.custom;

public interface CheckAuthUnlockListener {
    /** A matching fingerprint was read while the view was listening (startAuthIfEnableFinger). */
    void onAuthenSuccess();

    /** The view's back/close action. */
    void onBackToPrevious();

    /** The "forgot password" button was tapped. */
    void forgotPassword();

    /** The entered password (passcode digits or pattern cells, e.g. "0124") matched. */
    void onPasswordConfirmed(String passwordOrPattern);

    /** The entry did not match (or a finger was not recognised); the argument is the message to show. */
    void onPasswordNotCorrect(String message);
}
