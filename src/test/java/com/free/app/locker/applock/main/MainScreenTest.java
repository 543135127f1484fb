/*
 * Robolectric tests for the main app-lock screen. The screen is a ViewPager with an all-apps tab
 * at 0, a locked-apps tab at 1 and a vault page at 2. Setup makes RxJava io work run inline and
 * clears the DataManager singleton, so each test starts from fresh state. It then installs three
 * launchable fake packages, saves a password and marks setup done. Helpers switch pages and find
 * each page fragment by the tag that FragmentPagerAdapter gives it. Other helpers lay out a list
 * and read or tap its rows by app name. Tests check DataManager's locked list, the locked tab's
 * title count, search, stored sort order and the usage-access prompt.
 */
package com.free.app.locker.applock.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.main.locked.PrivateVaultFragment;
import com.free.lock.themes.ThemeModules;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from ApplicationModules after the singleton is cleared; tests seed and assert lock
     * state through it.
     */
    private DataManager dm;

    @Before
    public void setUpDone() {
        // The trampoline scheduler runs io work on the calling thread, so loads have finished by
        // the time idle returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Clears the static instance field so no DataManager state from an earlier test is reused.
        ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
        // Packages are installed out of label order (Gamma, Alpha, Beta), so a sorted listing
        // really shows sorting.
        for (String[] p : new String[][]{{"com.example.gamma", "Gamma"}, {"com.example.alpha", "Alpha"}, {"com.example.beta", "Beta"}}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = p[0];
            pi.applicationInfo = new ApplicationInfo();
            pi.applicationInfo.packageName = p[0];
            shadowOf(app.getPackageManager()).installPackage(pi);
            ComponentName main = new ComponentName(p[0], p[0] + ".Main");
            // The nonLocalizedLabel is the name the rows are expected to show.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main).nonLocalizedLabel = p[1];
            // A MAIN action with a LAUNCHER category makes each package show up in
            // launcher-activity queries.
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, f);
        }
        LockInput.savePassword(app, "1234", 1);
        dm = ApplicationModules.getInstant().getDataManager();
        dm.setAppSetupStatus(true);
        dm.setFirstTimeUseApp(false);
    }

    @After
    public void tearDown() {
        // Removes the io scheduler hook so it cannot leak into other test classes.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static View page(MainActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(tab);
        idle();
        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form.
        // requireView throws if the page has no view yet, which is why the page is selected and
        // idled first.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).requireView();
    }

    private static RecyclerView list(MainActivity a, int tab) {
        return page(a, tab).findViewById(R.id.rv_installed_apps);
    }

    /** The app names the rows show, in order (group headers left out). */
    private static List<String> names(RecyclerView rv) {
        // measure(0, 0) passes UNSPECIFIED specs. The 3000 px tall layout lets all rows from three
        // apps fit, so every position has a view holder.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_app_name);
            // Rows without tv_app_name, such as group headers, are skipped.
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static void tap(RecyclerView rv, String name) {
        // Called only to lay out the list so view holders exist before the scan.
        names(rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            TextView t = rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_app_name);
            if (t != null && name.contentEquals(t.getText())) {
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                return;
            }
        }
        // Fails the test when no row shows the given name.
        throw new AssertionError("no row " + name);
    }

    private static String lockedTitle(MainActivity a) {
        // Tab 1 is the locked tab; its title gains a " (n)" suffix once apps are locked.
        return ((TabLayout) a.findViewById(R.id.sliding_tabs)).getTabAt(1).getText().toString();
    }

    /** The all-apps tab lists the installed launchable apps by label, sorted; nothing locked yet. */
    @Test
    public void listsInstalledApps() {
        MainActivity a = start();
        // Rows appear sorted by label, though the packages were installed as Gamma, Alpha, Beta.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(list(a, 0)));
        assertEquals(Arrays.asList(), names(list(a, 1)));
        assertEquals(a.getString(R.string.title_locked_apps), lockedTitle(a));
    }

    /** Tapping an app locks it: DataManager's list, the locked tab and its title follow. */
    @Test
    public void lockMovesAppIntoLockedTab() {
        MainActivity a = start();
        tap(list(a, 0), "Beta");
        assertTrue(dm.getAppsLocked().contains("com.example.beta"));
        assertEquals(a.getString(R.string.title_locked_apps) + " (1)", lockedTitle(a));
        assertEquals(Arrays.asList("Beta"), names(list(a, 1)));
    }

    /** Locked apps outlast lock changes made while app lock is off; tapping one in the locked tab unlocks it. */
    @Test
    public void unlockTakesAppOut() {
        // Alpha and Beta are saved as locked, then Gamma is added and removed while app lock is
        // off. The list shown after re-enabling must be exactly Alpha and Beta.
        dm.saveAppsLocked(Arrays.asList("com.example.alpha", "com.example.beta"));
        dm.setAppLockEnable(false);
        dm.addLocked("com.example.gamma");
        dm.removeLocked("com.example.gamma");
        dm.setAppLockEnable(true);
        MainActivity a = start();
        RecyclerView locked = list(a, 1);
        assertEquals(Arrays.asList("Alpha", "Beta"), names(locked));
        tap(locked, "Alpha");
        assertFalse(dm.getAppsLocked().contains("com.example.alpha"));
        assertTrue(dm.getAppsLocked().contains("com.example.beta"));
        // The same RecyclerView updates in place after the tap; no new screen is built.
        assertEquals(Arrays.asList("Beta"), names(locked));
        assertEquals(a.getString(R.string.title_locked_apps) + " (1)", lockedTitle(a));
    }

    /** A query narrows the list case-insensitively; an empty query, the search's back arrow or Back restores it. */
    @Test
    public void searchNarrowsAndClearOrCloseRestores() {
        MainActivity a = start();
        RecyclerView all = list(a, 0);
        shadowOf(a).clickMenuItem(R.id.action_search);
        TextView edit = a.findViewById(R.id.edt_search);
        // Upper-case "ALP" still matches "Alpha", which shows the filter ignores case.
        edit.setText("ALP");
        idle();
        assertEquals(Arrays.asList("Alpha"), names(all));
        edit.setText("");
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(all));
        // "zz" matches nothing, so the restored full list after the back arrow cannot be left over
        // from an earlier query.
        edit.setText("zz");
        idle();
        a.findViewById(R.id.btn_search_back).performClick();
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(all));
        shadowOf(a).clickMenuItem(R.id.action_search);
        edit.setText("ha");
        idle();
        // System Back, not the search arrow, must also close search and restore the list.
        a.onBackPressed();
        idle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(all));
    }

    /** After a recreation the tabs still reach the pager's own pages: a search narrows the shown list. */
    @Test
    public void searchAfterRecreation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // recreate destroys and rebuilds the activity; c.get() then returns the new instance,
        // whose pages are looked up again by tag.
        c.recreate();
        idle();
        MainActivity a = c.get();
        RecyclerView all = list(a, 0);
        shadowOf(a).clickMenuItem(R.id.action_search);
        ((TextView) a.findViewById(R.id.edt_search)).setText("ALP");
        idle();
        assertEquals(Arrays.asList("Alpha"), names(all));
    }

    /** The locked tab's sort choice is stored and still applied after a restart; the other tab keeps its own. */
    @Test
    public void sortOrderHoldsAfterRestart() {
        dm.saveAppsLocked(Arrays.asList("com.example.alpha", "com.example.beta", "com.example.gamma"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View page = page(c.get(), 1);
        RecyclerView locked = page.findViewById(R.id.rv_installed_apps);
        // Opens the sort dialog, whose radio group picks the order and whose positive button
        // applies it.
        page.findViewById(R.id.layout_sort_apps).performClick();
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioGroup) d.findViewById(R.id.rg_sort_condition)).check(R.id.rb_sort_descending);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), names(locked));
        // Destroying the first activity means the later start() must read the sort choice from
        // storage.
        c.pause().stop().destroy();

        MainActivity a = start();
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), names(list(a, 1)));
        // Tab 0 keeps ascending order, so the stored descending choice belongs to the locked tab
        // alone.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), names(list(a, 0)));
    }

    /** The vault page is built beside the locked tab and dropped again from the first; a load ending then with no albums leaves it be. */
    @Test
    public void vaultLoadEndingAfterItsViewIsGone() {
        MainActivity a = start();
        // Showing tab 1 makes the pager also build its neighbour, page 2, within ViewPager's
        // default offscreen limit of one page.
        page(a, 1);
        PrivateVaultFragment vault = (PrivateVaultFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        // Going back to tab 0 puts page 2 outside that limit, so its view is torn down.
        // emptyAlbumMedia is then called directly, and the test passes if nothing throws.
        page(a, 0);
        vault.emptyAlbumMedia();
        idle();
    }

    /** Without usage access a tap only asks for it: cancel drops the app, allow locks it once access is granted. */
    @Test
    public void lockWaitsForUsageAccess() {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies usage-stats access to this app's uid.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Without access a tap shows a dialog; its negative button is pressed for Alpha.
        tap(list(c.get(), 0), "Alpha");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        tap(list(c.get(), 0), "Beta");
        // The second tap, on Beta, has locked nothing yet while its dialog is still open.
        assertEquals(Arrays.asList(), dm.getAppsLocked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Pausing and resuming acts as a return to the app after access is granted. Only Beta, the
        // app whose prompt was accepted, may end up locked.
        c.pause().resume();
        idle();
        assertTrue(dm.getAppsLocked().contains("com.example.beta"));
        assertFalse(dm.getAppsLocked().contains("com.example.alpha"));
        assertEquals(Arrays.asList("Beta"), names(list(c.get(), 1)));
    }
}
