package com.free.app.locker.applock.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the forms (recovery e-mail).
 */
public class ValidateUtils {

    /**
     * local@domain.tld: a local part of letters, digits and . _ % + -, a domain of dot-separated
     * labels (letters, digits, inner hyphens) and a top-level label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z]{2,}$");

    /**
     * Surrounding spaces are ignored; anything else that does not fit the pattern, or has two
     * dots in a row in the local part, is refused. Null is refused.
     */
    public static boolean isEmailFormat(String email) {
        if (email == null) {
            return false;
        }
        String mail = email.trim();
        if (!EMAIL.matcher(mail).matches()) {
            return false;
        }
        String local = mail.substring(0, mail.indexOf('@'));
        return !local.startsWith(".") && !local.endsWith(".") && !local.contains("..");
    }
}
