package com.free.app.locker.applock.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * String helpers, including the Base64 form the vault uses for hidden file names.
 */
public class MyTextUtils {

    /**
     * The vault's file-name alphabet: URL-safe Base64 ('-' and '_' instead of '+' and '/', so a
     * name never holds a path separator), on one line, without '=' padding.
     */
    private static final int FILE_NAME_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    /**
     * Null, empty and blank strings are all empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * String.format in the default locale. A null pattern gives "", and a pattern that does not
     * fit its arguments is returned as it is rather than throwing.
     */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), pattern, args);
        } catch (Exception e) {
            AppLogger.e("format: " + e.getMessage());
            return pattern;
        }
    }

    /**
     * Encodes a vault file name in the form decodeBase64ToString reads back.
     */
    public static String encodeStringToBase64(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FILE_NAME_FLAGS);
    }

    /**
     * Decodes a vault file name. Both Base64 alphabets are accepted, with or without padding. A
     * name that is not Base64 (e.g. a plain name left by an older version) is returned unchanged.
     */
    public static String decodeBase64ToString(String encoded) {
        if (isEmpty(encoded)) {
            return encoded == null ? "" : encoded;
        }
        try {
            String normalized = encoded.trim().replace('+', '-').replace('/', '_');
            byte[] bytes = Base64.decode(normalized, FILE_NAME_FLAGS);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            AppLogger.d("decodeBase64ToString - not Base64: " + encoded);
            return encoded;
        }
    }
}
