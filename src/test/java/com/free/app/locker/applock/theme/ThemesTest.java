package com.free.app.locker.applock.theme;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.ui.change_theme.ChangePassThemeActivity;
import com.free.app.locker.applock.ui.diysetup.DiySetupActivity;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.settings.SettingsActivity;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.ui.unlock_app.Confirm2ndPassActivity;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.ui.unlock_app.UnlockAppOnResume2Activity;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.UnlockAppView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ThemeModules themes = ThemeModules.getInstance();

    @Before
    public void setUp() {
        AppUtils.setIsAppSetupFinished(true);
        themes.saveLockedPassword(app, "1234", 1);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** The main screen's drawer row opens the theme store (request 173). */
    private ThemeStoreActivity storeFromMain(int drawerItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(drawerItem).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(173, next.requestCode);
        return Robolectric.buildActivity(ThemeStoreActivity.class, next.intent).setup().get();
    }

    /** Taps the theme at position in the store's tab (0 pattern, 1 passcode); returns what it starts. */
    private IntentForResult pick(ThemeStoreActivity store, int tab, int position) {
        RecyclerView rv = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f.getTag().endsWith(":" + tab)) rv = f.getView().findViewById(R.id.recycler_view);
        }
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        IntentForResult next = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(14121, next.requestCode);
        return next;
    }

    /** Types the new password twice on ChangePassThemeActivity and hands its result back to the store. */
    private void setPassword(ThemeStoreActivity store, IntentForResult toChange, String password) {
        ChangePassThemeActivity cp = Robolectric.buildActivity(ChangePassThemeActivity.class, toChange.intent).setup().get();
        UnlockAppView view = cp.findViewById(R.id.view_unlock_change_pass);
        view.inputPassword(password);
        view.inputPassword(password);
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        shadowOf(store).receiveResult(toChange.intent, Activity.RESULT_OK, null);
        assertTrue(store.isFinishing());
    }

    /** The re-lock screen refuses the old password and lets the new one through. */
    private void assertRelockAccepts(String newPassword, String oldPassword) {
        UnlockAppOnResume2Activity lock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        UnlockAppView view = lock.findViewById(R.id.view_unlock_app);
        view.inputPassword(oldPassword);
        assertFalse(lock.isFinishing());
        view.inputPassword(newPassword);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void passcodeThemeFromChangePasswordUnlocksStartup() {
        ThemeStoreActivity store = storeFromMain(R.id.item_change_pass);
        setPassword(store, pick(store, 1, 2), "9876");
        assertEquals("passcode_green", themes.getCurrentTheme(app).getId());

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        while (shadowOf(startup).getNextStartedActivity() != null) ;
        UnlockAppView view = startup.findViewById(R.id.view_unlock_app);
        view.inputPassword("1234");
        assertEquals(null, shadowOf(startup).getNextStartedActivity());
        view.inputPassword("9876");
        assertEquals(MainActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void patternThemeFromThemesUnlocksRelock() {
        ThemeStoreActivity store = storeFromMain(R.id.item_themes);
        setPassword(store, pick(store, 0, 1), "03678");
        assertEquals(0, themes.getCurrentTypeTheme(app));
        assertRelockAccepts("03678", "1234");
    }

    @Test
    public void diyPhotoThemeFromUserPhotos() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        for (int i = 0; i < 2; i++) {
            File f = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            f.setLastModified(1_000_000L * (i + 1));
            Media.rows.add(new Object[]{"Camera", f.getAbsolutePath(), String.valueOf(i + 1), f.getName()});
        }
        Robolectric.buildContentProvider(Media.class).create("media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        ThemeStoreActivity store = storeFromMain(R.id.item_themes);
        IntentForResult toChange = pick(store, 1, 5);
        ChangePassThemeActivity cp = Robolectric.buildActivity(ChangePassThemeActivity.class, toChange.intent).setup().get();
        IntentForResult toDiy = shadowOf(cp).getNextStartedActivityForResult();
        DiySetupActivity diy = Robolectric.buildActivity(DiySetupActivity.class, toDiy.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView rv = diy.findViewById(R.id.rv_diy_photos);
        rv.measure(0, 0);
        rv.layout(0, 0, 720, 1280);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_container).performClick();
        diy.findViewById(R.id.btn_diy_next).performClick();
        UnlockAppView view = diy.findViewById(R.id.view_unlock_diy);
        view.inputPassword("2468");
        view.inputPassword("2468");
        assertEquals(Activity.RESULT_OK, shadowOf(diy).getResultCode());
        String newest = new File(dir, "p1.jpg").getAbsolutePath();
        assertEquals(Collections.singletonList(newest), themes.getDiyPhotos(app));
        assertTrue(ApplicationModules.getInstant().getDataManager().getDiyPhotos().contains("p1.jpg"));
        assertTrue(themes.getCurrentTheme(app).isDiy());

        shadowOf(cp).receiveResult(toDiy.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cp).getResultCode());
        shadowOf(store).receiveResult(toChange.intent, Activity.RESULT_OK, null);
        assertRelockAccepts("2468", "1234");
    }

    @Test
    public void secondaryPasswordHidesIconAndGuardsShowingIt() {
        ApplicationModules.getInstant().getDataManager().saveAppsLocked(Collections.singletonList("com.android.settings"));
        ComponentName alias = new ComponentName(app, "com.apps.app.lock.applock.pro.StartupActivityAlias");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.btn_hide_applock).performClick();
        shadowOf(getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        IntentForResult toStore = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(14121, toStore.requestCode);

        ThemeStoreActivity store = Robolectric.buildActivity(ThemeStoreActivity.class, toStore.intent).setup().get();
        setPassword(store, pick(store, 0, 1), "03678");
        assertEquals("1234", themes.getLockedPassword(app));
        shadowOf(settings).receiveResult(toStore.intent, Activity.RESULT_OK, null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(alias));

        settings.findViewById(R.id.btn_hide_applock).performClick();
        shadowOf(getMainLooper()).idle();
        IntentForResult toConfirm = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Confirm2ndPassActivity.class.getName(), toConfirm.intent.getComponent().getClassName());
        Confirm2ndPassActivity confirm = Robolectric.buildActivity(Confirm2ndPassActivity.class, toConfirm.intent).setup().get();
        UnlockAppView view = confirm.findViewById(R.id.view_unlock_2nd_pass);
        view.inputPassword("1234");
        assertFalse(confirm.isFinishing());
        view.inputPassword("03678");
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(settings).receiveResult(toConfirm.intent, Activity.RESULT_OK, null);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(alias));
    }

    /** The device's MediaStore images, served from real files. */
    public static class Media extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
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
