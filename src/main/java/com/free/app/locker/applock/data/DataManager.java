/*
 * Turns the app's settings into named reads and writes on a PreferencesHelper. Two values are
 * stored as JSON through Gson: the list of locked app ids and the photo-vault map from file id to
 * restore path. Reads and writes of the locked list are gated by isAppLockEnabled, so turning the
 * lock off hides the stored list without erasing it. Instances come either from the public
 * constructor, which BaseApplication uses, or from getInstance(Context), which caches its own.
 * getPriorityApps builds a fixed list of package names once and keeps it.
 */
package com.free.app.locker.applock.data;

import android.content.Context;
import android.text.TextUtils;

import com.free.app.locker.applock.data.prefs.PreferencesHelper;
import com.free.app.locker.applock.ui.base.SortObj;
import com.free.app.locker.applock.ui.custom.SortAppDialog;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DataManager implements PriorityPackageApps {

    private static final String TAG = "DataManager";
    
    /**
     * Set only by getInstance; objects built directly with the constructor are not stored here.
     */
    private static DataManager instance;
    private PreferencesHelper mPrefs;
    private Gson gson;
    /**
     * Null until the first getPriorityApps call, which fills and keeps it.
     */
    private ArrayList<String> mPriorityApp;

    /**
     * Public so other code can read and write the same preference key that isCurrentAppUnlocked
     * and saveIsCurrentAppUnlocked use.
     */
    public static final String isCurrentAppUnlocked = "isCurrentAppUnlocked";
    private static final String isDeviceAdminScreenShowing = "isDeviceAdminScreenShowing";

    private static final String previousAppLocked = "previousAppLocked";

    public static final String OPEN_MY_APP_FROM_LOCK_VIEW = "OPEN_MY_APP_FROM_LOCK_VIEW";

    public DataManager(PreferencesHelper prefHelper) {
        this.mPrefs = prefHelper;
        gson = new Gson();
    }

    public static DataManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the cached DataManager does not hold on to the
            // Activity or Service that first asked for it.
            instance = new DataManager(new PreferencesHelper(context.getApplicationContext()));
        }
        return instance;
    }

    /**
     * Compares the stored strings with String.valueOf of the enum constants, the same form
     * saveSortObjAllApps and saveSortObjLockApps write. A missing or unrecognized type leaves
     * obj's own type. For condition only DESCENDING is applied; any other value leaves obj's own
     * condition.
     */
    private void updateSortObjByTypeAndCondition(SortObj obj, String type, String condition) {
        if (String.valueOf(SortAppDialog.EnumSortApps.BY_SIZE).equals(type)) {
            obj.setType(SortAppDialog.EnumSortApps.BY_SIZE);

        } else if (String.valueOf(SortAppDialog.EnumSortApps.BY_DATE).equals(type)) {
            obj.setType(SortAppDialog.EnumSortApps.BY_DATE);
        }

        if (String.valueOf(SortAppDialog.EnumSortApps.DESCENDING).equals(condition)) {
            obj.setCondition(SortAppDialog.EnumSortApps.DESCENDING);
        }
    }

    /**
     * The membership check uses appID as given, while the value added is trimmed. While app lock
     * is disabled getAppsLocked returns an empty list, not the stored one, so nothing is saved
     * then and the stored list is kept.
     */
    public void addLocked(String appID) {
        if (!isAppLockEnabled()) {
            return;
        }
        ArrayList<String> lockedApps = getAppsLocked();
        boolean existed = lockedApps.contains(appID);
        if (!existed) {
            lockedApps.add(appID.trim());
            saveAppsLocked(lockedApps);
        }
    }

    /**
     * The file id becomes a string key, so adding the same id again replaces its restore path. The
     * whole map is read, changed and written back on each call.
     */
    public void addPhotoToPrivateVault(long fileId, String restoreFilePath) {
        HashMap<String, String> photos = getPhotosInPrivateVault();

        // Covers a null result from Gson, for example when the stored JSON is the literal null.
        if (photos == null) {
            photos = new HashMap<>();
        }
        photos.put(String.valueOf(fileId), restoreFilePath);

        savePhotosPrivateVault(photos);
    }

    public void clearAllDataApp() {
        mPrefs.clearAllData();
    }

    public String getAdsClickedFlag() {
        return mPrefs.getString("ADS_CLICKED_FLAG", "");
    }

    public String getAppIdAppNeedLock() {
        return mPrefs.getString("APP_ID_NEED_LOCK", "");
    }

    public boolean getAppSetupStatus() {
        return mPrefs.getBoolean("IS_APP_SETUP_FINISHED");
    }

    /**
     * Each call returns a new, mutable list. Callers can change it freely, and nothing is stored
     * until saveAppsLocked is called.
     */
    public ArrayList<String> getAppsLocked() {
        if (!isAppLockEnabled()) { // if locker is Disable, then free all locked apps
            return new ArrayList<>();
        }

        String json = mPrefs.getAppsLocked();
        // An empty stored value or JSON that fails to parse both give an empty list. The exception
        // is swallowed, so a damaged value reads as no locked apps.
        if (!TextUtils.isEmpty(json)) {
            try {
                // Expects a JSON array of strings, the shape gson.toJson gives a List<String> in
                // saveAppsLocked.
                String[] packs = gson.fromJson(json, String[].class);
                List<String> list = Arrays.asList(packs);
                // Arrays.asList is fixed-size, so it is copied into an ArrayList; addLocked and
                // removeLocked need a list they can add to and remove from.
                return new ArrayList<>(list);

            } catch (Exception e) {
                
            }
        }
        return new ArrayList<>();
    }

    public boolean getBoolean(String key) {
        return mPrefs.getBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPrefs.getBoolean(key, defaultValue);
    }

    /**
     * Starts from a new SortObj's defaults and overrides them only with recognized saved values;
     * the all-apps and locked-apps screens use separate key pairs.
     */
    public SortObj getCurrSortObjAllApps() {
        SortObj rs = new SortObj();
        String type = mPrefs.getString("SAVE_SORT_TYPE_ALL_APPS");
        String condition = mPrefs.getString("SAVE_SORT_CONDITION_ALL_APPS");
        updateSortObjByTypeAndCondition(rs, type, condition);

        return rs;
    }

    public SortObj getCurrSortObjLockApps() {
        SortObj rs = new SortObj();
        String type = mPrefs.getString("SAVE_SORT_TYPE_LOCK_APPS");
        String condition = mPrefs.getString("SAVE_SORT_CONDITION_LOCK_APPS");
        updateSortObjByTypeAndCondition(rs, type, condition);

        return rs;
    }

    public int getCurrentThemeIndex() {
        return mPrefs.getInt("CURRENT_THEME_ID");
    }

    public String getDiyPhotos() {
        return mPrefs.getString("DIY_PHOTOS");
    }

    public int getInt(String key) {
        return mPrefs.getInt(key);
    }

    public int getInt(String key, int defaultValue) {
        return mPrefs.getInt(key, defaultValue);
    }

    public String getLinkToMoreApps() {
        return mPrefs.getString("KEY_LINK_TO_MORE_APPS", "");
    }

    public String getLockedPassword() {
        return mPrefs.getString("UNLOCK_PASSWORD");
    }

    public long getLong(String key) {
        return mPrefs.getLong(key);
    }

    /**
     * Logs the raw stored JSON on every call. The raw HashMap type means values come back as
     * whatever the JSON holds; savePhotosPrivateVault writes them as strings.
     */
    public HashMap<String, String> getPhotosInPrivateVault() {
        String json = mPrefs.getPhotosPrivateVault();
        AppLogger.d("getPhotosInPrivateVault: " + json);
        
        if (!MyTextUtils.isEmpty(json)) {
            return gson.fromJson(json, HashMap.class);
        }
        return new HashMap<>();
    }

    public String getPreviousAppLocked() {
        return mPrefs.getString(previousAppLocked, "");
    }

    /**
     * The list is built on the first call only. Later calls return the same object, so a caller
     * that changes it changes the cached list too. It holds fifteen entries in a fixed order.
     */
    public ArrayList<String> getPriorityApps() {
        if (mPriorityApp != null) return mPriorityApp;
        else mPriorityApp = new ArrayList<>();

        // settings
        mPriorityApp.add("com.android.settings");
        // google play
        mPriorityApp.add("com.android.vending");
        // gmail
        mPriorityApp.add("com.google.android.gm");
        // gallery
        mPriorityApp.add(gallery);
        // sms
        mPriorityApp.add(sms);
        // messenger
        mPriorityApp.add("com.facebook.orca");
        // facebook
        mPriorityApp.add("com.facebook.katana");
        // facebook lite
        mPriorityApp.add("com.facebook.lite");
        // facebook messenger lite
        mPriorityApp.add("com.facebook.mlite");
        // zalo
        mPriorityApp.add("com.zing.zalo");
        // whatsapp
        mPriorityApp.add("com.whatsapp");
        // skype
        mPriorityApp.add("com.skype.raider");
        // viber
        mPriorityApp.add("com.viber.voip");
        // line
        mPriorityApp.add("jp.naver.line.android");
        // snapchat
        mPriorityApp.add("com.snapchat.android");

        return mPriorityApp;
    }

    public String getRestoreEmail() {
        return mPrefs.getString("RESTORE_EMAIL");
    }

    public String getSDcardName() {
        return mPrefs.getString("NAME_SDCARD", "");
    }

    public boolean getSplashScreenStatus() {
        return mPrefs.getBoolean("IS_SPLASH_SCREEN_SHOWN");
    }

    public String getString(String key) {
        return mPrefs.getString(key);
    }

    public String getString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public int getTimeCountAskGetProversion() {
        return mPrefs.getInt("TIME_COUNT_ASK_GET_PRO_VERSION", 0);
    }

    public String getTreeUri() {
        return mPrefs.getString("TREE_URI", "");
    }

    public boolean isAlreadySettingAppsToLockDefault() {
        return mPrefs.getBoolean("ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT");
    }

    /**
     * Read through getBooleanDefaultTrue, unlike the other flags here. getAppsLocked, addLocked
     * and removeLocked all check it first.
     */
    public boolean isAppLockEnabled() {
        return mPrefs.getBooleanDefaultTrue("ENABLE_APP_LOCK");
    }

    public boolean isAskGrantSdcardWrite() {
        return mPrefs.getBoolean("IS_ASK_SDCARD_WRITE_PERMISSON", false);
    }

    public boolean isAskLockingNewApp() {
        return mPrefs.getBoolean("IS_ASK_LOCKING_NEW_APP_INSTALL", false);
    }

    public boolean isCurrentAppUnlocked() {
        return mPrefs.getBoolean(isCurrentAppUnlocked, false);
    }

    public boolean isDeviceAdminScreenShowing() {
        return mPrefs.getBoolean(isDeviceAdminScreenShowing, false);
    }

    /**
     * Defaults to true, so a fresh install reads as first use until setFirstTimeUseApp(false) is
     * saved.
     */
    public boolean isFirstTimeUseApp() {
        return mPrefs.getBoolean("FIRST_TIME_USE_APP", true);
    }

    public boolean isForegroundServiceStarted() {
        return mPrefs.getBoolean("FORE_GROUND_SERVICE", false);
    }

    public boolean isHideAppAlreadyLocked() {
        return mPrefs.getBoolean("HIDE_APP_ALREADY_LOCKED", false);
    }

    public boolean isHideAppInLauncherDevice() {
        return mPrefs.getBoolean("KEY_APP_ICON_IS_HIDED", false);
    }

    public boolean isLockIncommingCall() {
        return mPrefs.getBoolean("APP_IN_COMMING_CALL", false);
    }

    public boolean isNeverShowAgainLibRate() {
        return mPrefs.getBoolean("NEVER_SHOW_AGAIN_LIB_RATE");
    }

    public boolean isReShowAppLockInLauncherDevice() {
        return mPrefs.getBoolean("RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE", false);
    }

    public boolean isScreenEnableBKgOpenedDialog() {
        return mPrefs.getBoolean("SETTING_START_BACKGROUND_AUTO_DIALOG", false);
    }

    public boolean isScreenEnableBackgroundOpened() {
        return mPrefs.getBoolean("SETTING_START_BACKGROUND_AUTO", false);
    }

    public boolean isSuggessGetProversionLater() {
        // Also defaults to true, unlike most flags here, which default to false.
        return mPrefs.getBoolean("IS_SUGGESS_PRO_VERSION_LATER", true);
    }

    public boolean isUiGuideHideMyAppIsShowing() {
        return mPrefs.getBoolean("IS_UI_HIDE_MY_APP_SHOWING", false);
    }

    /**
     * Compares the time saved by saveTimeOpenPackageInstaller with the current
     * System.currentTimeMillis. The result is true only while the difference is below
     * TimeSpan.fromSeconds(1).
     */
    public boolean justOpenPackageInstaller() {
        long date = mPrefs.getLong("com.google.android.packageinstaller");
        return System.currentTimeMillis() - date < TimeSpan.fromSeconds(1);
    }

    /**
     * Removes the first matching entry and always rewrites the list. While app lock is disabled
     * nothing is saved, as in addLocked.
     */
    public void removeLocked(String appID) {
        if (!isAppLockEnabled()) {
            return;
        }
        ArrayList<String> lockedApps = getAppsLocked();
        if (lockedApps != null) {
            lockedApps.remove(appID);
            saveAppsLocked(lockedApps);
        }
    }

    /**
     * Not gated by isAppLockEnabled, unlike addLocked and removeLocked, so a direct call
     * overwrites the stored list even while the lock is off. An empty list is stored as an empty
     * JSON array.
     */
    public void saveAppsLocked(List<String> appsLocked) {
        String json = gson.toJson(appsLocked);
        mPrefs.saveAppsLocked(json);
    }

    public void saveBoolean(String key, boolean value) {
        mPrefs.saveBoolean(key, value);
    }

    public void saveInt(String key, int value) {
        mPrefs.saveInt(key, value);
    }

    public void saveIsCurrentAppUnlocked(boolean isCurrentAppUnlocked) {
        mPrefs.saveBoolean(DataManager.isCurrentAppUnlocked, isCurrentAppUnlocked);
    }

    public void saveIsDeviceAdminScreenShowing(boolean isDeviceAdminScreenShowing) {
        mPrefs.saveBoolean(DataManager.isDeviceAdminScreenShowing, isDeviceAdminScreenShowing);
    }

    public void saveIsLockIncommingCall(boolean isLockIncommingCall) {
        mPrefs.saveBoolean("APP_IN_COMMING_CALL", isLockIncommingCall);
    }

    public void saveIsSuggessGetProversionLater(boolean suggess) {
        mPrefs.saveBoolean("IS_SUGGESS_PRO_VERSION_LATER", suggess);
    }

    public void saveLinkToMoreApps(String data) {
        mPrefs.saveString("KEY_LINK_TO_MORE_APPS", data);
    }

    public void saveLockedPassword(String password) {
        mPrefs.saveString("UNLOCK_PASSWORD", password);
    }

    public void saveLong(String key, long value) {
        mPrefs.saveLong(key, value);
    }

    /**
     * Replaces the whole stored map with the one given; entries left out of photos are dropped.
     */
    public void savePhotosPrivateVault(HashMap<String, String> photos) {
        String json = gson.toJson(photos);
        mPrefs.savePhotosPrivateVault(json);
    }

    public void savePreviousAppLocked(String packageName) {
        mPrefs.saveString(previousAppLocked, packageName);
    }

    public void saveRestoreEmail(String email) {
        mPrefs.saveString("RESTORE_EMAIL", email);
    }

    public void saveSDcardName(String name) {
        mPrefs.saveString("NAME_SDCARD", name);
    }

    /**
     * A null model saves nothing. A null type or condition is written as the string "null", which
     * updateSortObjByTypeAndCondition later treats as unrecognized.
     */
    public void saveSortObjAllApps(SortObj model) {
        if (model == null) return;

        mPrefs.saveString("SAVE_SORT_TYPE_ALL_APPS", String.valueOf(model.getType()));
        mPrefs.saveString("SAVE_SORT_CONDITION_ALL_APPS", String.valueOf(model.getCondition()));
    }

    public void saveSortObjLockApps(SortObj model) {
        if (model == null) return;

        mPrefs.saveString("SAVE_SORT_TYPE_LOCK_APPS", String.valueOf(model.getType()));
        mPrefs.saveString("SAVE_SORT_CONDITION_LOCK_APPS", String.valueOf(model.getCondition()));
    }

    public void saveString(String key, String value) {
        mPrefs.saveString(key, value);
    }

    /**
     * The package installer's package name is used as the preference key for this timestamp.
     * justOpenPackageInstaller reads it back under the same key.
     */
    public void saveTimeOpenPackageInstaller() {
        mPrefs.saveLong("com.google.android.packageinstaller", System.currentTimeMillis());
    }

    public void saveTreeUri(String treeUri) {
        mPrefs.saveString("TREE_URI", treeUri);
    }

    public void setAdsClickedFlag(String adsClickedFlag) {
        mPrefs.saveString("ADS_CLICKED_FLAG", adsClickedFlag);
    }

    public void setAlreadySettingAppsToLockDefault() {
        mPrefs.saveBoolean("ALREADY_ADD_SETTING_APP_TO_LOCK_DEFAULT", true);
    }

    public void setAppIdAppNeedLock(String appIdAppNeedLock) {
        mPrefs.saveString("APP_ID_NEED_LOCK", appIdAppNeedLock);
    }

    /**
     * Turning the lock off does not delete the stored locked list. When it is turned back on,
     * getAppsLocked reads that list again.
     */
    public void setAppLockEnable(boolean value) {
        mPrefs.saveBoolean("ENABLE_APP_LOCK", value);
    }

    public void setAppSetupStatus(boolean isAppSetupFinished) {
        mPrefs.saveBoolean("IS_APP_SETUP_FINISHED", isAppSetupFinished);
    }

    public void setFirstTimeUseApp(boolean isFirstTimeUseApp) {
        mPrefs.saveBoolean("FIRST_TIME_USE_APP", isFirstTimeUseApp);
    }

    public void setForegroundServiceStarted(boolean isForegroundServiceRunning) {
        mPrefs.saveBoolean("FORE_GROUND_SERVICE", isForegroundServiceRunning);
    }

    public void setHideAppAlreadyLocked(boolean isHide) {
        mPrefs.saveBoolean("HIDE_APP_ALREADY_LOCKED", isHide);
    }

    public void setIsAskGrantSdcardWrite(boolean status) {
        mPrefs.saveBoolean("IS_ASK_SDCARD_WRITE_PERMISSON", status);
    }

    public void setIsAskLockingNewApp(boolean isAskLockingNewApp) {
        mPrefs.saveBoolean("IS_ASK_LOCKING_NEW_APP_INSTALL", isAskLockingNewApp);
    }

    public void setIsHideAppInLauncherDevice(boolean isHided) {
        mPrefs.saveBoolean("KEY_APP_ICON_IS_HIDED", isHided);
    }

    public void setIsReShowAppLockInLauncherDevice(boolean isReShow) {
        mPrefs.saveBoolean("RE_SHOW_APPLOCK_IN_LAUNCHER_DEVICE", isReShow);
    }

    public void setIsSplashScreenShown(boolean isShowned) {
        mPrefs.saveBoolean("IS_SPLASH_SCREEN_SHOWN", isShowned);
    }

    public void setIsUiGuideHideMyAppIsShowing(boolean isShowing) {
        mPrefs.saveBoolean("IS_UI_HIDE_MY_APP_SHOWING", isShowing);
    }

    public void setNeverShowAgainLibRate(boolean neverShowAgain) {
        mPrefs.saveBoolean("NEVER_SHOW_AGAIN_LIB_RATE", neverShowAgain);
    }

    public void setScreenEnableBKgOpenedDialog(boolean value) {
        mPrefs.saveBoolean("SETTING_START_BACKGROUND_AUTO_DIALOG", value);
    }

    public void setScreenEnableBackgroundOpen(boolean value) {
        mPrefs.saveBoolean("SETTING_START_BACKGROUND_AUTO", value);
    }

    public void setTimeCountAskGetProversion(int num) {
        mPrefs.saveInt("TIME_COUNT_ASK_GET_PRO_VERSION", num);
    }

}
