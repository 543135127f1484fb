/*
 * Robolectric tests of choosing a lock theme and password through the theme store, and of the
 * secondary password that hides the launcher alias. Each test starts with setup marked finished,
 * password 1234 stored with type 1, and Rx io work run on the calling thread until tearDown resets
 * it. A typical test opens the store from a main-screen drawer item, picks a tile with pick,
 * enters the new password twice on the change screen through setPassword, then checks with
 * assertRelocks or StartupActivity that only the new password unlocks. The DIY test also serves
 * two photos through the Media provider at the end.
 */
package com.free.app.locker.applock.theme;

import static android.os.Looper.getMainLooper;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.change_theme.ChangePassThemeActivity;
import com.free.app.locker.applock.ui.diysetup.DiySetupActivity;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.settings.SettingsActivity;
import com.free.app.locker.applock.ui.theme.themestore.AllThemeInSubjectFragment;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.ui.unlock_app.*;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.UnlockAppView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.*;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ThemeModules themes = ThemeModules.getInstance();

    @Before
    public void setUp() {
        AppUtils.setIsAppSetupFinished(true);
        LockInput.savePassword(app, "1234", 1);
        // A trampoline io scheduler runs subscribeOn(io) work on the calling thread at once, so
        // saves and loads finish before the next test line; the reset in tearDown restores the
        // default for later tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(getMainLooper()).idle();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Measure spec 0 is UNSPECIFIED with size 0; the fixed 720 by 1280 layout makes the list
        // bind its visible holders, without which findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        return rv;
    }

    private ThemeStoreActivity storeFromMain(int drawerItem) {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(drawerItem).performClick();
        // Half a second lets the drawer's delayed click handling run before the started activity
        // is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        // Both drawer items used here must open the store for result with code 173.
        assertEquals(173, next.requestCode);
        return start(ThemeStoreActivity.class, next.intent);
    }

    private IntentForResult pick(ThemeStoreActivity store, int tab, int position, int requestCode) {
        RecyclerView rv = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            // Pages are matched by tag suffix, so tab 1 takes the fragment whose tag ends in :1;
            // with no match rv stays null and laidOut fails.
            if (f.getTag().endsWith(":" + tab)) rv = f.getView().findViewById(R.id.recycler_view);
        }
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        IntentForResult next = shadowOf(store).getNextStartedActivityForResult();
        // Robolectric records a plain startActivity with request code -1, so -1 means the change
        // screen was started without asking for a result, while 14121 comes from the
        // secondary-password flow.
        assertEquals(requestCode, next.requestCode);
        return next;
    }

    private void setPassword(ThemeStoreActivity store, IntentForResult toChange, String password) {
        ChangePassThemeActivity cp = start(ChangePassThemeActivity.class, toChange.intent);
        UnlockAppView view = cp.findViewById(R.id.view_unlock_change_pass);
        LockInput.enter(view, password);
        LockInput.enter(view, password);
        // Two equal entries confirm the new password, after which the change screen must hold
        // RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        // only secondary-password setup (14121) closes the store; an ordinary change leaves it open
        if (toChange.requestCode == 14121) shadowOf(store).receiveResult(toChange.intent, Activity.RESULT_OK, null);
        assertEquals(toChange.requestCode == 14121, store.isFinishing());
    }

    /**
     * A fresh lock screen with no intent must stay open on the old password and finish on the new
     * one, showing the change reached the stored password.
     */
    private void assertRelocks(String newPassword, String oldPassword) {
        UnlockAppOnResume2Activity lock = start(UnlockAppOnResume2Activity.class, null);
        UnlockAppView view = lock.findViewById(R.id.view_unlock_app);
        LockInput.enter(view, oldPassword);
        assertFalse(lock.isFinishing());
        LockInput.enter(view, newPassword);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void passcodeThemeFromChangePasswordUnlocksStartup() {
        ThemeStoreActivity store = storeFromMain(R.id.item_change_pass);
        setPassword(store, pick(store, 1, 2, -1), "9876");
        // Tab 1 position 2 must select the theme with id passcode_green; the store stays open
        // because the change screen came with code -1.
        assertEquals("passcode_green", themes.getCurrentTheme(app).getId());

        // Every intent startup starts on creation is drained next, so the checks below see only
        // what each entry starts.
        StartupActivity startup = start(StartupActivity.class, null);
        while (shadowOf(startup).getNextStartedActivity() != null) ;
        UnlockAppView view = startup.findViewById(R.id.view_unlock_app);
        LockInput.enter(view, "1234");
        // The old password starts nothing once the new one is saved.
        assertNull(shadowOf(startup).getNextStartedActivity());
        LockInput.enter(view, "9876");
        assertEquals(MainActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void patternThemeFromThemesUnlocksRelock() {
        ThemeStoreActivity store = storeFromMain(R.id.item_themes);
        setPassword(store, pick(store, 0, 1, -1), "03678");
        // Tab 0 position 1 moves the type from the 1 stored in setUp to 0, and 03678 then unlocks
        // the relock.
        assertEquals(0, themes.getCurrentTypeTheme(app));
        assertRelocks("03678", "1234");
    }

    /** The store passes no subject to a tab whose kind has none cached; that tab shows an empty grid. */
    @Test
    public void tabWithoutSubjectShowsEmptyGrid() {
        // A fragment made with a null subject is added synchronously by commitNow, so it must be
        // resumed and its list adapter empty at once.
        ThemeStoreActivity store = start(ThemeStoreActivity.class, null);
        Fragment tab = AllThemeInSubjectFragment.newInstance(null);
        store.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "empty").commitNow();
        assertTrue(tab.isResumed());
        assertEquals(0, ((RecyclerView) tab.requireView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void diyPhotoThemeFromUserPhotos() throws Exception {
        // Two 20 by 20 JPEGs are written with last-modified times 1,000,000 and 2,000,000 ms, so
        // p1 is the newer; each gets a Media row holding the folder name Camera, the path, its
        // index as text and the file name.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            f.setLastModified(1_000_000L * (i + 1));
            Media.rows.add(new Object[]{"Camera", f.getAbsolutePath(), "" + i, f.getName()});
        }
        // Registering under the authority media, which MediaStore content URIs use, routes queries
        // on those URIs to this provider.
        Robolectric.buildContentProvider(Media.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ThemeStoreActivity store = storeFromMain(R.id.item_themes);
        // Tab 1 position 5 opens the change screen, which itself starts DiySetupActivity for
        // result at once.
        IntentForResult toChange = pick(store, 1, 5, -1);
        ChangePassThemeActivity cp = start(ChangePassThemeActivity.class, toChange.intent);
        IntentForResult toDiy = shadowOf(cp).getNextStartedActivityForResult();
        DiySetupActivity diy = start(DiySetupActivity.class, toDiy.intent);
        idle();
        RecyclerView rv = diy.findViewById(R.id.rv_diy_photos);
        // Both Media rows must appear in the photo list.
        assertEquals(2, laidOut(rv).getAdapter().getItemCount());
        // Selecting position 0 must save p1.jpg below, so the first tile is p1, the later-modified
        // file and the row with the higher id.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_container).performClick();
        idle();
        diy.findViewById(R.id.btn_diy_next).performClick();
        idle();
        UnlockAppView view = diy.findViewById(R.id.view_unlock_diy);
        LockInput.enter(view, "2468");
        LockInput.enter(view, "2468");
        assertEquals(Arrays.asList(new File(dir, "p1.jpg").getPath()), themes.getDiyPhotos(app));
        // The choice is kept twice: the full path in ThemeModules and a list containing the file
        // name in DataManager.
        assertTrue(DataManager.getInstance(app).getDiyPhotos().contains("p1.jpg"));
        assertTrue(themes.getCurrentTheme(app).isDiy());

        // Handing RESULT_OK from DIY setup back to the change screen must make it set RESULT_OK
        // for its own caller.
        shadowOf(cp).receiveResult(toDiy.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        assertRelocks("2468", "1234");
    }

    @Test
    public void secondaryPasswordHidesIconAndGuardsShowingIt() {
        DataManager.getInstance(app).saveAppsLocked(Collections.singletonList("com.android.settings"));
        // The alias's enabled state is what hiding changes: disabled after the secondary password
        // is set, enabled again once it is confirmed.
        ComponentName alias = new ComponentName(app, "com.apps.app.lock.applock.pro.StartupActivityAlias");
        SettingsActivity settings = start(SettingsActivity.class, null);
        settings.findViewById(R.id.btn_hide_applock).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the dialog must send settings to the store for result with code 14121.
        IntentForResult toStore = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(14121, toStore.requestCode);

        ThemeStoreActivity store = start(ThemeStoreActivity.class, toStore.intent);
        setPassword(store, pick(store, 0, 1, 14121), "03678");
        // The password set in this flow is kept apart from the main one, which is still 1234.
        assertEquals("1234", themes.getLockedPassword(app));
        // The alias is disabled only once settings receives RESULT_OK from the store.
        shadowOf(settings).receiveResult(toStore.intent, Activity.RESULT_OK, null);
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(alias));

        // Pressing hide again must now ask for the secondary password on Confirm2ndPassActivity
        // with code 14122.
        settings.findViewById(R.id.btn_hide_applock).performClick();
        idle();
        IntentForResult toConfirm = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(14122, toConfirm.requestCode);
        Confirm2ndPassActivity confirm = start(Confirm2ndPassActivity.class, toConfirm.intent);
        UnlockAppView view = confirm.findViewById(R.id.view_unlock_2nd_pass);
        LockInput.enter(view, "1234");
        // The main password is refused there; 03678 gives RESULT_OK, and passing that to settings
        // enables the alias again.
        assertFalse(confirm.isFinishing());
        LockInput.enter(view, "03678");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(settings).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(alias));
    }

    /**
     * Query ignores the URI, selection and sort and returns every row, while the other operations
     * change nothing; rows is static so the test can fill it before the provider is built.
     */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // MatrixCursor takes its columns from the caller's projection and fills rows by
            // position, so each row's four values must follow the order of the columns the app
            // requests.
            MatrixCursor c = new MatrixCursor(p);
            for (Object[] row : rows) c.addRow(row);
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
