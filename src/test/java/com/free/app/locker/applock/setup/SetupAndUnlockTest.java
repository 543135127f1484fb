/*
 * Robolectric tests that drive the app from its launcher entry through first-run setup, unlock on
 * relaunch, the auto-lock timeout and fingerprint unlock, checking toasts, vibration, stored
 * values and the activities and services started. Every test begins and ends with the Paper book
 * wiped and the setup-finished flag cleared; tests that skip setup call setUpDone first. The usual
 * path is launch, which builds StartupActivity and lets its delayed work run, then next, which
 * builds the activity started last, then LockInput entries on an UnlockAppView. Started intents
 * are read from a queue, so next must follow the step that started the activity it expects.
 */
package com.free.app.locker.applock.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;

import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.AppCheckServices;
import com.free.app.locker.applock.service.MyJobService;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;
import com.free.app.locker.applock.ui.unlock_app.UnlockAppOnResume2Activity;
import com.free.app.locker.applock.utils.AppUtils;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.custom.PatternLockView;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.FingerprintDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.paperdb.Paper;

@RunWith(RobolectricTestRunner.class)
public class SetupAndUnlockTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshInstall() {
        // Deleting the default Paper book drops everything saved through it, so nothing stored in
        // one test reaches the next.
        Paper.book().destroy();
        AppUtils.setIsAppSetupFinished(false);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Under Robolectric's paused main looper, idleFor moves the looper clock forward by ms and
     * runs each task that falls due, postDelayed ones included.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private StartupActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // ActivityInfo.targetActivity is set only for an activity-alias, so this asserts the
        // launcher entry is an alias whose target is StartupActivity.
        assertEquals(StartupActivity.class.getName(), app.getPackageManager().resolveActivity(launch, 0).activityInfo.targetActivity);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        idle(2500);
        return startup;
    }

    /** The last activity {@code from} started must be {@code type}; it is built and shown. */
    private <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = null;
        // Pops the whole started-activity queue and keeps the last entry, so earlier starts are
        // dropped and a later call on the same activity sees only newer ones; an empty queue
        // leaves intent null and fails the next line.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) intent = i;
        assertNotNull(type.getSimpleName() + " not started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private UnlockAppView lockView(Activity a) {
        return a.findViewById(R.id.view_unlock_app);
    }

    /**
     * A wrong entry must leave the activity open, start nothing, show the wrong-passcode toast,
     * buzz for 100 ms and animate the locked-app icon. The queue is not drained first, so the
     * activity must also have started nothing before this call.
     */
    private void assertRefused(Activity a, String wrong) {
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        LockInput.enter(lockView(a), wrong);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.theme_msg_wrong_passcode), ShadowToast.getTextOfLatestToast());
        assertEquals(100L, shadowOf(vibrator).getMilliseconds());
        assertNotNull(lockView(a).getIconAppLocked().getAnimation());
    }

    private void setUpDone(String passcode) {
        // Type 1 is the type the fresh-install test expects after switching setup to passcode
        // entry; marking setup finished makes launch show the lock instead of SetupActivity.
        LockInput.savePassword(app, passcode, 1);
        AppUtils.setIsAppSetupFinished(true);
    }

    /** Fresh install: passcode chosen (a mismatch is refused), the background-service button shown, mail given, main screen reached. */
    @Test
    public void freshInstallSetsPasswordAndReachesMain() {
        ActivityController<SetupActivity> c = next(launch(), SetupActivity.class);
        SetupActivity setup = c.get();
        idle(1000);
        UnlockAppView view = setup.findViewById(R.id.view_setup_password);
        // One click changes the setup view's entry mode; the type 1 asserted below depends on it.
        setup.findViewById(R.id.tv_switch_password_type).performClick();
        LockInput.enter(view, "1357");
        // A second entry that differs is refused with the not-match toast and nothing stored; the
        // next two entries then form a new pair.
        LockInput.enter(view, "2468");
        assertEquals(setup.getString(R.string.theme_msg_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals("", ThemeModules.getInstance().getLockedPassword(setup));
        LockInput.enter(view, "1357");
        LockInput.enter(view, "1357");
        idle(1000);
        assertEquals("1357", ThemeModules.getInstance().getLockedPassword(setup));
        assertEquals(1, ThemeModules.getInstance().getCurrentTypeTheme(setup));
        assertEquals(View.VISIBLE, setup.findViewById(R.id.btn_enable_backgroud_service).getVisibility());

        ((EditText) setup.findViewById(R.id.edt_email)).setText("me@example.com");
        // Submitting finishes setup. getNextStartedService pops the oldest start first, so
        // MyJobService must have started before AppCheckServices.
        setup.findViewById(R.id.layout_submit).performClick();
        idle(1000);
        assertEquals("me@example.com", ThemeModules.getInstance().getRestoreEmail(setup));
        assertTrue(AppUtils.isAppSetupFinished());
        assertEquals(MyJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        MainActivity main = next(setup, MainActivity.class).get();
        idle(1000);
        assertFalse(main.isFinishing());
        // Main stays open and starts nothing, so no lock is put over it right after setup.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Restart after setup: the unlock view asks; wrong is refused with toast, buzz, shake; right opens main. */
    @Test
    public void restartAsksForPasswordAndRefusesWrongOne() {
        setUpDone("2580");
        StartupActivity startup = launch();
        // With setup done the splash is gone and the unlock view shows at once.
        assertEquals(View.GONE, startup.findViewById(R.id.splash_view).getVisibility());
        assertEquals(View.VISIBLE, lockView(startup).getVisibility());
        assertRefused(startup, "1111");
        LockInput.enter(lockView(startup), "2580");
        assertFalse(next(startup, MainActivity.class).get().isFinishing());
    }

    /** Leaving the main screen: no lock within the timeout; after it the lock, which Back and the launcher icon do not skip. */
    @Test
    public void returnAfterTimeoutAsksAgainButNotWithin() throws Exception {
        setUpDone("2580");
        // The 3000 saved here outlasts the immediate restart below but not the 3100 ms sleep.
        TimeOutUtils.saveAutoLockTimeOut(3000);
        StartupActivity startup = launch();
        LockInput.enter(lockView(startup), "2580");
        ActivityController<MainActivity> main = next(startup, MainActivity.class);

        main.pause().stop();
        // Restarting right after stopping falls within the timeout, so main starts no lock screen.
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();
        // Real time passes here while the looper clock stays put; 3100 exceeds the 3000 saved
        // above.
        Thread.sleep(3100);
        main.restart().resume();
        // Past the timeout, resuming main must start UnlockAppOnResume2Activity; main is then
        // stopped, as the lock covers it.
        ActivityController<UnlockAppOnResume2Activity> lock = next(main.get(), UnlockAppOnResume2Activity.class);
        main.pause().stop();
        assertRefused(lock.get(), "1111");
        // Neither Back on the lock nor a fresh launch gets past it: the relaunched StartupActivity
        // starts nothing until the passcode is entered.
        lock.get().onBackPressed();
        lock.pause().stop();

        StartupActivity again = launch();
        assertNull(shadowOf(again).getNextStartedActivity());
        LockInput.enter(lockView(again), "2580");
        next(again, MainActivity.class);
    }

    /** After setup a ready sensor unlocks: fingerprint unlock is on until the user turns it off. */
    @Test
    public void enrolledFingerUnlocksAfterSetup() {
        setUpDone("2580");
        // The fingerprint preference is left at its default, which this test expects to be on.
        FingerprintDevice.setStatus(app, FingerPrintStatus.READY_FOR_USE);
        StartupActivity startup = launch();
        // The finger_guide view must show, and a sensor touch alone, with no passcode, must start
        // MainActivity.
        assertEquals(View.VISIBLE, lockView(startup).findViewWithTag("finger_guide").getVisibility());
        FingerprintDevice.touch(app, true);
        next(startup, MainActivity.class);
    }

    /** With fingerprint unlock turned off a finger on the sensor opens nothing. */
    @Test
    public void fingerDoesNothingWhenFingerprintUnlockIsOff() {
        setUpDone("2580");
        FingerprintDevice.setStatus(app, FingerPrintStatus.READY_FOR_USE);
        // Turning the preference off before launch must make a touch start nothing.
        ThemeModules.getInstance().saveIsUseFingerPrint(app, false);
        StartupActivity startup = launch();
        FingerprintDevice.touch(app, true);
        assertNull(shadowOf(startup).getNextStartedActivity());
    }

    /** The setup screen's pattern grid fits the room it is given, so its lower rows can be drawn. */
    @Test
    public void patternGridFitsTheSetupScreen() {
        SetupActivity setup = next(launch(), SetupActivity.class).get();
        idle(1000);
        UnlockAppView view = setup.findViewById(R.id.view_setup_password);
        PatternLockView grid = view.findViewWithTag("pattern_view");
        View container = (View) grid.getParent();
        // A zero height would make the bounds check below pass for no cell, so the container must
        // have been laid out.
        assertTrue(container.getHeight() > 0);
        for (int cell : new int[]{0, 8}) {
            // Cell centres are relative to the grid, so its top is added to place them in the
            // container; with grid top 100 and height 600, a cell-8 centre of 450 gives 550 and
            // passes, one of 520 gives 620 and fails.
            float y = grid.getTop() + grid.getCellCenterY(cell);
            assertTrue("cell " + cell + " at " + y + " of " + container.getHeight(), y > 0 && y < container.getHeight());
        }
        // Without the type switch the view keeps its default entry; two equal entries of 3678 must
        // store 3678.
        LockInput.enter(view, "3678");
        LockInput.enter(view, "3678");
        idle(1000);
        assertEquals("3678", ThemeModules.getInstance().getLockedPassword(setup));
    }
}
