/*
 * Robolectric tests for the intruder-capture flow and for the home screen's navigation. Setup
 * saves a password and marks app setup finished before each test. Each test then builds real
 * activities, clicks their views and advances the main looper with idle. The intruder test checks
 * picture files under the intruder folder on external storage and the rows and dialogs built from
 * them. Its steps must run in order: the option is turned on before the wrong entries, and the
 * list screen is built again afterwards. The home test checks the intent each button starts.
 */
package com.free.app.locker.applock.intruder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.AppSettingsActivity;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.ApplockAndVaultActivity;
import com.free.app.locker.applock.ui.flavor.applock_and_vault.MainHomeActivity;
import com.free.app.locker.applock.ui.media.intruder.IntruderManagerActivity;
import com.free.app.locker.applock.ui.media.photo.vault.PrivatePhotoActivity;
import com.free.app.locker.applock.ui.media.video.vault.PrivateVideoActivity;
import com.free.app.locker.applock.ui.theme.themestore.ThemeStoreActivity;
import com.free.app.locker.applock.ui.unlock_app.UnlockAppOnResume2Activity;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.free.lock.themes.ThemeModules;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntruderAndHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Directory the intruder pictures are expected in; the test counts its files before and after
     * a delete.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "dont_remove/.intruder");

    @Before
    public void setUpDone() {
        // The saved code is "1234", so the entries "1111" and "9999" below are both wrong.
        LockInput.savePassword(app, "1234", 1);
        AppUtils.setIsAppSetupFinished(true);
        // Storage permissions let the app write and list files in the intruder folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Advances the main looper in 50 ms steps until ms is reached, so idle(100) takes two steps
     * and idle(120) takes three (t = 0, 50, 100). The 10 ms real sleep after each step gives
     * background threads wall-clock time to post their results back to the main thread.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The option turned on from the intruder screen, then two wrong passwords: two pictures, listed newest first with time; open one, delete one. */
    @Test
    public void wrongPasswordsAreListedAsIntruders() throws Exception {
        // Camera permission is granted before the screen is built, since the option takes
        // pictures.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntruderManagerActivity screen = Robolectric.buildActivity(IntruderManagerActivity.class).setup().get();
        SwitchCompat option = screen.findViewById(R.id.switch_capture_selfie);
        // Tapping the switch shows a MaterialDialog; its negative button is pressed, and the
        // switch must still end up checked.
        option.performClick();
        idle(100);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        idle(100);
        assertTrue(option.isChecked());
        UnlockAppOnResume2Activity lock = Robolectric.buildActivity(UnlockAppOnResume2Activity.class).setup().get();
        // Two wrong codes should leave the lock screen open and leave one picture per attempt in
        // the folder.
        LockInput.enter(lock.mUnlockAppView, "1111");
        LockInput.enter(lock.mUnlockAppView, "9999");
        assertFalse(lock.isFinishing());
        assertEquals(2, folder.listFiles().length);

        // A fresh screen is built so its list is loaded from the two files now on disk.
        screen = Robolectric.buildActivity(IntruderManagerActivity.class).setup().get();
        idle(200);
        RecyclerView rv = screen.findViewById(R.id.rv_intruders);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        // newest is the later modification time of the two files; the first row must show it,
        // which proves newest-first order.
        long newest = Math.max(folder.listFiles()[0].lastModified(), folder.listFiles()[1].lastModified());
        assertEquals(TimeSpan.formatDate(newest), ((TextView) first.itemView.findViewById(R.id.tv_time)).getText().toString());

        first.itemView.findViewById(R.id.cv_container).performClick();
        idle(100);
        TextView shownTime = ShadowDialog.getLatestDialog().findViewById(R.id.tv_time);
        assertEquals(TimeSpan.formatDate(newest), shownTime.getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The delete finishes asynchronously, so the test polls up to 40 times at 100 ms each
        // (about 4 s of looper time) for the count to drop to one.
        for (int i = 0; i < 40 && rv.getAdapter().getItemCount() != 1; i++) idle(100);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(1, folder.listFiles().length);
    }

    /** MainHomeActivity started by intent opens applications, private photo, private video, themes, settings. */
    @Test
    public void homeOpensItsFiveDestinations() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class,
                new Intent(app, MainHomeActivity.class)).setup().get();
        idle(500);
        // buttons and targets are parallel arrays: a click on buttons[i] must start targets[i].
        int[] buttons = {R.id.btn_applications, R.id.btn_private_photo, R.id.btn_private_video, R.id.btn_themes, R.id.btn_settings};
        Class<?>[] targets = {ApplockAndVaultActivity.class, PrivatePhotoActivity.class, PrivateVideoActivity.class,
                ThemeStoreActivity.class, AppSettingsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            idle(100);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // launch from its own button.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(targets[i].getSimpleName(), next);
            assertEquals(targets[i].getName(), next.getComponent().getClassName());
            // resolveActivity returns null unless the target is declared in the manifest.
            assertNotNull(app.getPackageManager().resolveActivity(next, 0));
            // The target is built from the same intent, and it must not finish itself during
            // startup.
            Activity opened = Robolectric.buildActivity(targets[i].asSubclass(Activity.class), next).setup().get();
            idle(500);
            assertFalse(targets[i].getSimpleName(), opened.isFinishing());
        }
        assertFalse(home.isFinishing());
    }
}
