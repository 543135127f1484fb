// Stands in for the maker's theme library (com.free.lock.themes, served by no registry).
// ThemeModules is the library's front door: the lock password (pattern or passcode) every unlock
// checks, the optional secondary password, the recovery e-mail, the theme in use, the theme
// catalogue, the DIY photo theme and the fingerprint/pattern switches. Everything is kept in the
// library's SharedPreferences file (PreferencesThemeHelper).
//
// Further API the app uses:
//   String  getLockedPassword(Context)                    the lock password ("" when none)
//   void    savePasswordAndTheme(Context, String pw, Theme theme)
//                                                         new password drawn/typed in that theme
//   boolean isPasswordSet(Context)
//   Theme   getCurrentTheme(Context)
//   String  getSecondaryPassword(Context), int getSecondaryTypeTheme(Context),
//   Theme   getSecondaryTheme(Context), boolean hasSecondaryPassword(Context),
//   void    saveSecondaryPassword(Context, String pw, Theme theme)
//   Theme   getDiyTheme(Context), int getIndexDiyThemeSelect(Context),
//   void    saveDiyPhotos(Context, List<String> paths), ArrayList<String> getDiyPhotos(Context)
package com.free.lock.themes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.data.theme.ThemeHelper;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;
import com.free.lock.themes.remote.core.ThemeSubjectsCallBack;
import com.utility.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class ThemeModules {

    private static ThemeModules sInstance;

    private ThemeModules() {
    }

    public static synchronized ThemeModules getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeModules();
        }
        return sInstance;
    }

    private PreferencesThemeHelper prefs(Context context) {
        return PreferencesThemeHelper.getInstance(context);
    }

    // ---------------- lock password

    public String getLockedPassword(Context context) {
        return prefs(context).getString(PreferencesThemeHelper.KEY_LOCKED_PASSWORD, "");
    }

    public boolean isPasswordSet(Context context) {
        return !TextUtils.isEmpty(getLockedPassword(context));
    }

    /** Stores a new lock password entered in the given theme, and makes that theme current. */
    public void savePasswordAndTheme(Context context, String password, Theme theme) {
        PreferencesThemeHelper preferences = prefs(context);
        preferences.saveString(PreferencesThemeHelper.KEY_LOCKED_PASSWORD, password);
        preferences.saveInt(PreferencesThemeHelper.KEY_TYPE_THEME, theme.getTypeTheme());
        preferences.saveString(PreferencesThemeHelper.KEY_CURRENT_THEME_ID, theme.getId());
        DebugLog.logd("lock password saved, theme " + theme.getId());
    }

    /** 0 = pattern, 1 = passcode: the kind of the stored lock password (pattern before any is set). */
    public int getCurrentTypeTheme(Context context) {
        return prefs(context).getInt(PreferencesThemeHelper.KEY_TYPE_THEME, ThemeSubject.TYPE_PATTERN);
    }

    public Theme getCurrentTheme(Context context) {
        return ThemeHelper.getInstance(context).getSelectedTheme(context);
    }

    // ---------------- secondary password (the one that shows the hidden app icon again)

    public String getSecondaryPassword(Context context) {
        return prefs(context).getString(PreferencesThemeHelper.KEY_SECONDARY_PASSWORD, "");
    }

    public boolean hasSecondaryPassword(Context context) {
        return !TextUtils.isEmpty(getSecondaryPassword(context));
    }

    public int getSecondaryTypeTheme(Context context) {
        return prefs(context).getInt(PreferencesThemeHelper.KEY_SECONDARY_TYPE_THEME, ThemeSubject.TYPE_PATTERN);
    }

    /** The theme the secondary password was set in (the type's default when it is gone). */
    public Theme getSecondaryTheme(Context context) {
        Theme theme = ThemeHelper.getInstance(context).findThemeById(context,
                prefs(context).getString(PreferencesThemeHelper.KEY_SECONDARY_THEME_ID, null));
        int type = getSecondaryTypeTheme(context);
        if (theme == null || theme.getTypeTheme() != type) {
            theme = ThemeHelper.getInstance(context).getDefaultTheme(context, type);
        }
        return theme;
    }

    public void saveSecondaryPassword(Context context, String password, Theme theme) {
        PreferencesThemeHelper preferences = prefs(context);
        preferences.saveString(PreferencesThemeHelper.KEY_SECONDARY_PASSWORD, password);
        preferences.saveInt(PreferencesThemeHelper.KEY_SECONDARY_TYPE_THEME, theme.getTypeTheme());
        preferences.saveString(PreferencesThemeHelper.KEY_SECONDARY_THEME_ID, theme.getId());
    }

    // ---------------- recovery e-mail

    public String getRestoreEmail(Context context) {
        return prefs(context).getString(PreferencesThemeHelper.KEY_RESTORE_EMAIL, "");
    }

    public void saveRestoreEmail(Context context, String email) {
        prefs(context).saveString(PreferencesThemeHelper.KEY_RESTORE_EMAIL, email != null ? email.trim() : "");
    }

    // ---------------- switches

    /**
     * On until the user turns it off: the setup's fingerprint step saves nothing, and a finger is
     * only used once the device has one enrolled (READY_FOR_USE).
     */
    public boolean isEnableUseFingerPrint(Context context) {
        return prefs(context).getBoolean(PreferencesThemeHelper.KEY_USE_FINGER_PRINT, true);
    }

    public void saveIsUseFingerPrint(Context context, boolean isUse) {
        prefs(context).saveBoolean(PreferencesThemeHelper.KEY_USE_FINGER_PRINT, isUse);
    }

    /** Whether the drawn pattern's line is shown while the user draws it (on by default). */
    public boolean isPatternVisibleOnDrawing(Context context) {
        return prefs(context).getBoolean(PreferencesThemeHelper.KEY_PATTERN_VISIBLE_ON_DRAWING, true);
    }

    public void setIsPatternVisibleOnDrawing(Context context, boolean visible) {
        prefs(context).saveBoolean(PreferencesThemeHelper.KEY_PATTERN_VISIBLE_ON_DRAWING, visible);
    }

    // ---------------- theme catalogue

    /** The subjects the library has on the device (its built-in catalogue). */
    public ArrayList<ThemeSubject> cacheThemeSubjects(Context context) {
        return ThemeHelper.getInstance(context).getAllThemeSubjects(context);
    }

    /**
     * Asks for the theme subjects offered to appPackage. No theme server can be reached here, so
     * the answer is the catalogue on the device, split by kind and delivered on the main thread
     * (as the network answer would be).
     */
    public void getRemoteThemeSubjects(Context context, String appPackage, ThemeSubjectsCallBack callBack) {
        final ArrayList<ThemeSubject> patterns = new ArrayList<>();
        final ArrayList<ThemeSubject> passcodes = new ArrayList<>();
        for (ThemeSubject subject : cacheThemeSubjects(context)) {
            if (subject.getTypeTheme() == ThemeSubject.TYPE_PASSCODE) {
                passcodes.add(subject);
            } else if (subject.getTypeTheme() == ThemeSubject.TYPE_PATTERN) {
                patterns.add(subject);
            }
        }
        DebugLog.logd("theme subjects for " + appPackage + ": " + patterns.size() + " pattern, "
                + passcodes.size() + " passcode");
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onComplete(patterns, passcodes));
        }
    }

    /**
     * Remembers a theme served by an installed theme app; it is the one applied once the user sets
     * a password in it.
     */
    public void saveApkThemeMaybeApplyInFuture(Context context, ThemeSubject subject, int indexTheme) {
        if (subject == null) return;
        prefs(context).saveString(PreferencesThemeHelper.KEY_APK_THEME_APP_ID, subject.getAppId());
        prefs(context).saveInt(PreferencesThemeHelper.KEY_APK_THEME_INDEX, indexTheme);
    }

    // ---------------- DIY photo theme

    /** Which DIY theme of the passcode themes the user is setting up (its index in the subject). */
    public void saveIndexDiyThemeSelect(Context context, int indexTheme) {
        prefs(context).saveInt(PreferencesThemeHelper.KEY_INDEX_DIY_THEME_SELECT, indexTheme);
    }

    public int getIndexDiyThemeSelect(Context context) {
        return prefs(context).getInt(PreferencesThemeHelper.KEY_INDEX_DIY_THEME_SELECT, -1);
    }

    /** The DIY theme at the saved index, or the first DIY theme of the catalogue. */
    public Theme getDiyTheme(Context context) {
        int index = getIndexDiyThemeSelect(context);
        Theme first = null;
        for (ThemeSubject subject : cacheThemeSubjects(context)) {
            Theme atIndex = subject.getTheme(index);
            if (atIndex != null && atIndex.isDiy()) return atIndex;
            for (Theme theme : subject.getAllThemes()) {
                if (theme.isDiy() && first == null) first = theme;
            }
        }
        return first;
    }

    /** The photos (file paths) the DIY theme shows, in the order the user picked them. */
    public void saveDiyPhotos(Context context, List<String> paths) {
        JSONArray array = new JSONArray();
        if (paths != null) {
            for (String path : paths) array.put(path);
        }
        prefs(context).saveString(PreferencesThemeHelper.KEY_DIY_PHOTOS, array.toString());
    }

    public ArrayList<String> getDiyPhotos(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        String json = prefs(context).getString(PreferencesThemeHelper.KEY_DIY_PHOTOS, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) paths.add(array.getString(i));
        } catch (JSONException e) {
            DebugLog.loge(e);
        }
        return paths;
    }
}
