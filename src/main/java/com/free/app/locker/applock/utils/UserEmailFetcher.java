package com.free.app.locker.applock.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Finds an e-mail address of the device's user, to prefill the recovery e-mail.
 */
public class UserEmailFetcher {

    private static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    /**
     * The first Google account whose name is an e-mail address, else the first account of any
     * type that is one, else "". Without the accounts permission (or on O+, where only accounts
     * shared with this app are listed) the result may be "".
     */
    public static String getEmail(Context context) {
        if (context == null) {
            return "";
        }
        try {
            AccountManager accountManager = AccountManager.get(context);
            if (accountManager == null) {
                return "";
            }
            String email = firstEmail(accountManager.getAccountsByType(GOOGLE_ACCOUNT_TYPE));
            if (MyTextUtils.isEmpty(email)) {
                email = firstEmail(accountManager.getAccounts());
            }
            return email == null ? "" : email;
        } catch (SecurityException e) {
            AppLogger.d("getEmail - no permission: " + e.getMessage());
            return "";
        }
    }

    private static String firstEmail(Account[] accounts) {
        if (accounts == null) {
            return null;
        }
        for (Account account : accounts) {
            if (account != null && ValidateUtils.isEmailFormat(account.name)) {
                return account.name;
            }
        }
        return null;
    }
}
