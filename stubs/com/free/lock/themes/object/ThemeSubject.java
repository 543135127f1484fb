// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// a group of themes of one kind (pattern or passcode). Built-in subjects are "default" and need
// no theme app; a subject served by a theme app names that app's package in getAppId.
package com.free.lock.themes.object;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeSubject implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_PATTERN = 0;
    public static final int TYPE_PASSCODE = 1;

    private final String mName;
    private final int mTypeTheme;
    private final String mAppId;
    private final boolean mThemeDefault;
    private final ArrayList<Theme> mAllThemes;

    public ThemeSubject(String name, int typeTheme, String appId, boolean themeDefault,
                        ArrayList<Theme> allThemes) {
        mName = name;
        mTypeTheme = typeTheme;
        mAppId = appId;
        mThemeDefault = themeDefault;
        mAllThemes = allThemes != null ? allThemes : new ArrayList<>();
    }

    public String getName() {
        return mName;
    }

    /** 0 = pattern themes, 1 = passcode themes. */
    public int getTypeTheme() {
        return mTypeTheme;
    }

    /** Package of the theme app that serves this subject; empty for the built-in subjects. */
    public String getAppId() {
        return mAppId;
    }

    public boolean isThemeDefault() {
        return mThemeDefault;
    }

    public ArrayList<Theme> getAllThemes() {
        return mAllThemes;
    }

    /** The theme at index, or null when index is outside the list. */
    public Theme getTheme(int index) {
        return index >= 0 && index < mAllThemes.size() ? mAllThemes.get(index) : null;
    }
}
