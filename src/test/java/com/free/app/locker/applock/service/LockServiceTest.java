/*
 * Tests the lock flow: AppCheckServices watches foreground apps and starts LockViewService for a
 * locked package, whose overlay takes the PIN. setUp clears saved state, stores PIN "1234", locks
 * one package, sets a 60 s auto-lock timeout and starts the checker. toFront feeds a usage event
 * and returns any overlay start it caused, overlayFor starts that overlay, and LockInput types
 * into it. Other tests cover the watchdog job and alarm that restart the checker, and the stop
 * action on its foreground notification.
 */
package com.free.app.locker.applock.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;

import com.free.app.locker.applock.LockInput;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.unlock_app.StopAppLockInForgeGroundActivity;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.lock.themes.ThemeModules;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private static final String LOCKED = "com.example.locked", OTHER = "com.example.other";
    private Application app;
    private DataManager dm;
    private ServiceController<AppCheckServices> checker;
    private ServiceController<LockViewService> overlay;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field f = DataManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null); // the singleton and Paper's book would still hold the previous test's state
        Paper.book().destroy();
        app = RuntimeEnvironment.getApplication();
        dm = ApplicationModules.getInstant().getDataManager();
        dm.setAppSetupStatus(true);
        LockInput.savePassword(app, "1234", 1);
        dm.addLocked(LOCKED);
        TimeOutUtils.saveAutoLockTimeOut(60000);
        // Start id 1; later commands use 2 and 3 so they read as separate starts.
        checker = Robolectric.buildService(AppCheckServices.class).create().startCommand(0, 1);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Brings the package to the front; returns the lock overlay's start intent, if the checker sent one. */
    private Intent toFront(String pkg) {
        // A fake move-to-foreground event at the current time is what the checker reads from usage
        // stats.
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Gives the checker's scheduled work on the main looper time to see the event.
        idle(600);
        Intent started, lock = null;
        // Drains all started services, so the next call sees only new starts; null means no
        // overlay was asked for.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(LockViewService.class.getName())) lock = started;
        }
        return lock;
    }

    private LockViewService overlayFor(String pkg) {
        Intent lock = toFront(pkg);
        assertNotNull(lock);
        overlay = Robolectric.buildService(LockViewService.class, lock).create().startCommand(0, 1);
        idle(300);
        return overlay.get();
    }

    private boolean onScreen(LockViewService s) {
        // The overlay is shown only while lockView is attached to the service's window manager.
        return ((ShadowWindowManagerImpl) Shadow.extract(s.windowManager)).getViews().contains(s.lockView);
    }

    @Test
    public void wrongPasswordShakesAndKeepsTheOverlay() {
        LockViewService s = overlayFor(LOCKED);
        // The checker records which package it locked, before the PIN is typed.
        assertEquals(LOCKED, dm.getAppIdAppNeedLock());
        assertNull(s.unlockAppView.getIconAppLocked().getAnimation());
        LockInput.enter(s.unlockAppView, "0000");
        // A wrong PIN starts the shake animation on the locked app's icon.
        assertNotNull(s.unlockAppView.getIconAppLocked().getAnimation());
        idle(100);
        assertFalse(shadowOf(s).isStoppedBySelf());
        assertTrue(onScreen(s));
        assertFalse(dm.isCurrentAppUnlocked());
    }

    @Test
    public void rightPasswordUnlocksUntilTheTimeout() throws Exception {
        LockViewService s = overlayFor(LOCKED);
        LockInput.enter(s.unlockAppView, "1234");
        idle(100);
        assertTrue(shadowOf(s).isStoppedBySelf());
        // Destroying runs the service's teardown, after which the view must be off the window.
        overlay.destroy();
        assertTrue(dm.isCurrentAppUnlocked());
        assertFalse(onScreen(s));
        // Within the 60 s timeout, neither another app nor the unlocked one brings the overlay
        // back.
        assertNull(toFront(OTHER));
        assertNull(toFront(LOCKED));
        TimeOutUtils.saveAutoLockTimeOut(300);
        // Real time must pass the 300 ms timeout; OTHER then takes the front so LOCKED enters the
        // foreground again.
        Thread.sleep(400);
        toFront(OTHER);
        assertNotNull(toFront(LOCKED));
    }

    @Test
    public void watchdogRestartsAStoppedService() {
        MyJobService job = Robolectric.buildService(MyJobService.class).create().get();
        // While the checker is running, the job starts nothing.
        job.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
        checker.destroy();
        job.onStartJob(null);
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The alarm path restarts the checker in the same way as the job.
        new AlarmReceiver().onReceive(app, new Intent());
        assertEquals(AppCheckServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stopActionAsksThePasswordThenTurnsAppLockOff() throws Exception {
        Notification n = shadowOf(checker.get()).getLastForegroundNotification();
        // Delivers the notification's first action to the checker as start 2, as tapping it would.
        checker.withIntent(shadowOf(n.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(StopAppLockInForgeGroundActivity.class.getName(), ask.getComponent().getClassName());
        assertTrue(dm.isAppLockEnabled());
        StopAppLockInForgeGroundActivity a = Robolectric.buildActivity(StopAppLockInForgeGroundActivity.class, ask).setup().get();
        // A wrong PIN leaves app lock on and the activity open.
        LockInput.enter(a.mUnlockAppView, "0000");
        assertTrue(dm.isAppLockEnabled());
        assertFalse(a.isFinishing());
        LockInput.enter(a.mUnlockAppView, "1234");
        idle(100);
        assertFalse(dm.isAppLockEnabled());
        assertTrue(a.isFinishing());
        // The correct PIN sent the checker a command; delivered as start 3, it stops the service
        // and clears the locked list.
        checker.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(shadowOf(checker.get()).isStoppedBySelf());
        assertTrue(dm.getAppsLocked().isEmpty());
    }
}
