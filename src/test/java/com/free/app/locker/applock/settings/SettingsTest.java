/*
 * Drives the settings rows of MainActivity's drawer, AppSettingsActivity and SettingsActivity,
 * checking stored preferences, started or stopped services and launched intents. setUp clears the
 * DataManager singleton, marks setup done and first use past, stores PIN "0124", and grants
 * overlay drawing and the usage-stats app-op. Helpers click, answer the latest dialog by button
 * id, and drain the service queues so each assertion sees only the latest start or stop. The main
 * looper is advanced by fixed times after each step, so delayed work has run by the time a check
 * is made.
 */
package com.free.app.locker.applock.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.ui.custom.navigationdrawer.NavigationItem;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.AppSettingsActivity;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.settings.SettingsActivity;
import com.free.app.locker.applock.ui.settings.preventuninstall.PreventUninstallAdminReceiver;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.FingerprintDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String SVC = AppCheckServices.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ThemeModules themes = ThemeModules.getInstance();
    private DataManager dm;

    @Before
    public void setUp() throws Exception {
        Field f = DataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the singleton makes getDataManager build a fresh instance for this test.
        f.set(null, null);
        dm = ApplicationModules.getInstant().getDataManager();
        dm.setAppSetupStatus(true);
        dm.setFirstTimeUseApp(false);
        LockInput.savePassword(app, "0124", 0);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Lets delayed work from setup finish before a test starts.
        idle(1000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(300);
    }

    private static android.app.Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().findViewById(button).performClick();
        idle(300);
    }

    /**
     * Types the address into the e-mail dialog and presses the platform's positive button.
     */
    private static void mail(String address) {
        ((EditText) dialog().findViewById(R.id.edt_new_mail)).setText(address);
        press(android.R.id.button1);
    }

    private static boolean checked(Activity a, int id) {
        return ((NavigationItem) a.findViewById(id)).isChecked();
    }

    private static Intent chosen(Activity a) {
        // Chooser launches carry the real target in EXTRA_INTENT, so this returns the intent a
        // user would pick.
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Drains the started or stopped queue and keeps only the last entry; null if none was queued.
     */
    private String lastService(boolean started) {
        Intent i, last = null;
        while ((i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null) last = i;
        return last == null ? null : last.getComponent().getClassName();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        // Discards services started while the screen opened, so later checks see only the test's
        // own starts.
        lastService(true);
        return main;
    }

    /** Drawer: e-mail, prevent uninstall (device admin), app lock off/on (service, icon). */
    @Test
    public void drawerMailPreventUninstallAndAppLock() {
        Robolectric.buildService(AppCheckServices.class).create();
        // With the icon marked hidden and its alias disabled, turning app lock off must re-enable
        // the alias.
        dm.saveBoolean("KEY_APP_ICON_IS_HIDED", true);
        ComponentName alias = new ComponentName(app, "com.apps.app.lock.applock.pro.StartupActivityAlias");
        app.getPackageManager().setComponentEnabledSetting(alias, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        MainActivity main = main();

        click(main, R.id.item_change_email);
        // A malformed address shows the format toast and leaves the stored address unset.
        mail("bad-mail");
        assertEquals(main.getString(R.string.msg_email_incorrect_format), ShadowToast.getTextOfLatestToast());
        assertEquals("", themes.getRestoreEmail(app));
        mail("me@example.com");
        assertEquals("me@example.com", themes.getRestoreEmail(app));
        // A new SettingsActivity shows the saved address, so the value persists beyond the drawer.
        SettingsActivity next = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("me@example.com", ((TextView) next.findViewById(R.id.tv_current_secu_mail)).getText().toString());

        click(main, R.id.item_prevent_uninstall);
        // The confirm dialog leads to the device-admin request, sent with request code 100.
        press(R.id.md_buttonDefaultPositive);
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(100, request.requestCode);
        ComponentName admin = request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        shadowOf(dpm).setActiveAdmin(admin);
        // With the admin active, a RESULT_OK reply checks the row.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(checked(main, R.id.item_prevent_uninstall));
        // The admin receiver's disable callback unchecks the row without any click.
        new PreventUninstallAdminReceiver().onDisabled(app, new Intent());
        assertFalse(checked(main, R.id.item_prevent_uninstall) || dpm.isAdminActive(admin));

        click(main, R.id.item_enable_applock);
        // Button2 of this dialog turns app lock off and stops the checker.
        press(android.R.id.button2);
        assertFalse(dm.isAppLockEnabled());
        assertEquals(SVC, lastService(false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(alias));
        // Turning it back on needs no dialog and restarts the checker.
        click(main, R.id.item_enable_applock);
        assertTrue(dm.isAppLockEnabled());
        assertEquals(SVC, lastService(true));
    }

    /** Drawer: lock new installs, fingerprint, pattern, timeout (seen by the next screen), report. */
    @Test
    public void drawerNewAppFingerprintPatternTimeoutAndReport() {
        FingerprintDevice.setStatus(app, FingerPrintStatus.READY_FOR_USE);
        MainActivity main = main();
        click(main, R.id.item_ask_locking_new_app);
        // The setting is on after this dialog, even though its negative button was pressed.
        press(R.id.md_buttonDefaultNegative);
        assertTrue(dm.isAskLockingNewApp());
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.fresh";
        // The new package gets a launcher activity so it counts as a launchable app; the
        // package-added broadcast then brings up the lock prompt.
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName launcher = new ComponentName(pi.packageName, pi.packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pi.packageName)));
        idle(300);
        press(android.R.id.button1);
        assertTrue(dm.getAppsLocked().contains(pi.packageName));

        // With the fingerprint device ready, one click turns fingerprint off.
        click(main, R.id.item_use_finger_print);
        assertFalse(themes.isEnableUseFingerPrint(app));
        click(main, R.id.item_visible_pattern);
        assertFalse(themes.isPatternVisibleOnDrawing(app));
        click(main, R.id.item_auto_lock_time_out);
        ((RadioGroup) dialog().findViewById(R.id.rg_auto_lock_time_out)).check(4);
        assertEquals(60000L, TimeOutUtils.getAutoLockTimeOut());
        // A new AppSettingsActivity reads the same stored values, so the drawer's changes persist.
        AppSettingsActivity next = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertTrue(checked(next, R.id.item_ask_locking_new_app));
        assertFalse(checked(next, R.id.item_use_finger_print) || checked(next, R.id.item_visible_pattern));

        click(main, R.id.item_report);
        // The report row opens a chooser whose mailto target holds the support address.
        assertEquals("support@mail.example", chosen(main).getData().getSchemeSpecificPart());
    }

    /** Language: the choice is stored and the restarted app comes up in it. */
    @Test
    public void languageChoiceRestartsAppInIt() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("fr");
        AppSettingsActivity s = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        click(s, R.id.item_language);
        // The language dialog opens on a later pass: up to 100 rounds of a 20 ms sleep and a
        // looper pass, about two seconds, wait for it.
        for (int i = 0; i < 100 && !(dialog() instanceof MaterialDialog); i++) {
            Thread.sleep(20);
            idle(0);
        }
        MaterialDialog d = (MaterialDialog) dialog();
        // Item 2 is French, the choice stored and applied below.
        assertEquals("Français", d.getItems().get(2).toString());
        d.setSelectedIndex(2);
        press(R.id.md_buttonDefaultPositive);
        idle(3000);
        Intent restart = shadowOf(s).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), restart.getComponent().getClassName());
        Configuration c = app.getResources().getConfiguration();
        // The app config and default locale go back to English, so French in the new
        // StartupActivity can only come from the stored choice.
        c.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(c, null);
        Locale.setDefault(Locale.ENGLISH);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, restart).setup().get();
        assertEquals("fr", startup.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** SettingsActivity: app lock off/on; rate, share and more apps open their targets. */
    @Test
    public void settingsScreenRows() {
        Robolectric.buildService(AppCheckServices.class).create();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(s, R.id.btn_enable_app_lock);
        press(android.R.id.button2);
        assertFalse(dm.isAppLockEnabled());
        assertEquals(SVC, lastService(false));
        click(s, R.id.btn_enable_app_lock);
        assertTrue(dm.isAppLockEnabled());
        assertEquals(SVC, lastService(true));

        click(s, R.id.btn_rate_app);
        // Confirming the rate dialog opens the app's store page.
        press(android.R.id.button1);
        assertEquals("market://details?id=com.apps.app.lock.applock.pro", shadowOf(s).getNextStartedActivity().getDataString());
        click(s, R.id.btn_share_app);
        // The share chooser's text carries the app's store id.
        assertTrue(chosen(s).getStringExtra(Intent.EXTRA_TEXT).contains("id=com.apps.app.lock.applock.pro"));
        click(s, R.id.btn_more_apps);
        assertEquals("market://developer?id=Sample+Studio", shadowOf(s).getNextStartedActivity().getDataString());
    }
}
