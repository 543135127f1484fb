// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// the library's built-in theme catalogue (built in code: one pattern subject and one passcode
// subject, several themes each, art from the app's theme_bg_* drawables) and the theme in use.
package com.free.lock.themes.data.theme;

import android.content.Context;
import android.graphics.Color;

import com.free.app.locker.applock.R;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;

import java.util.ArrayList;

public class ThemeHelper {

    private static ThemeHelper sInstance;

    private final Context mAppContext;

    private ThemeHelper(Context appContext) {
        mAppContext = appContext;
    }

    public static synchronized ThemeHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mAppContext != appContext) {
            sInstance = new ThemeHelper(appContext);
        }
        return sInstance;
    }

    /** Every built-in subject, pattern subjects first. Built fresh on each call (names follow the locale). */
    public ArrayList<ThemeSubject> getAllThemeSubjects(Context context) {
        ArrayList<ThemeSubject> subjects = new ArrayList<>();

        ArrayList<Theme> patterns = new ArrayList<>();
        ArrayList<Theme> passcodes = new ArrayList<>();
        // Each look comes in both kinds: id suffix, name, background, main colour, text colour.
        Object[][] looks = {
                {"blue", R.string.theme_name_ocean, R.drawable.theme_bg_blue, "#FFFFFF", "#FFFFFF"},
                {"purple", R.string.theme_name_violet, R.drawable.theme_bg_purple, "#FFD54F", "#FFFFFF"},
                {"green", R.string.theme_name_forest, R.drawable.theme_bg_green, "#E8F5E9", "#FFFFFF"},
                {"orange", R.string.theme_name_sunset, R.drawable.theme_bg_orange, "#3E2723", "#3E2723"},
                {"dark", R.string.theme_name_night, R.drawable.theme_bg_dark, "#4FC3F7", "#ECEFF1"}};
        for (Object[] look : looks) {
            patterns.add(theme(context, "pattern_" + look[0], (int) look[1], ThemeSubject.TYPE_PATTERN,
                    (int) look[2], (String) look[3], (String) look[4], false));
            passcodes.add(theme(context, "passcode_" + look[0], (int) look[1], ThemeSubject.TYPE_PASSCODE,
                    (int) look[2], (String) look[3], (String) look[4], false));
        }
        passcodes.add(theme(context, "passcode_diy_photo", R.string.theme_name_diy_photo, ThemeSubject.TYPE_PASSCODE,
                R.drawable.theme_bg_diy, "#FFFFFF", "#FFFFFF", true));
        subjects.add(new ThemeSubject(context.getString(R.string.theme_subject_pattern),
                ThemeSubject.TYPE_PATTERN, "", true, patterns));
        subjects.add(new ThemeSubject(context.getString(R.string.theme_subject_passcode),
                ThemeSubject.TYPE_PASSCODE, "", true, passcodes));
        return subjects;
    }

    private static Theme theme(Context context, String id, int nameRes, int type, int bgRes,
                               String colorMain, String colorText, boolean diy) {
        return new Theme(id, context.getString(nameRes), type, bgRes, Color.parseColor(colorMain),
                Color.parseColor(colorText), diy);
    }

    /** The theme with this id in the catalogue, or null. */
    public Theme findThemeById(Context context, String id) {
        if (id == null) return null;
        for (ThemeSubject subject : getAllThemeSubjects(context)) {
            for (Theme theme : subject.getAllThemes()) {
                if (id.equals(theme.getId())) return theme;
            }
        }
        return null;
    }

    /** The first theme of the first subject of that type (what a fresh install uses). */
    public Theme getDefaultTheme(Context context, int typeTheme) {
        for (ThemeSubject subject : getAllThemeSubjects(context)) {
            if (subject.getTypeTheme() == typeTheme && !subject.getAllThemes().isEmpty()) {
                return subject.getAllThemes().get(0);
            }
        }
        return null;
    }

    /**
     * The theme the lock screens use: the stored one when it still exists and is of the stored
     * password's type, otherwise the default theme of that type.
     */
    public Theme getSelectedTheme(Context context) {
        PreferencesThemeHelper prefs = PreferencesThemeHelper.getInstance(context);
        int type = prefs.getInt(PreferencesThemeHelper.KEY_TYPE_THEME, ThemeSubject.TYPE_PATTERN);
        Theme theme = findThemeById(context, prefs.getString(PreferencesThemeHelper.KEY_CURRENT_THEME_ID, null));
        if (theme == null || theme.getTypeTheme() != type) {
            theme = getDefaultTheme(context, type);
        }
        return theme;
    }
}
