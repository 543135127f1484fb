package com.free.app.locker.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.ui.unlock_app.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIconOpensSetupOnFreshInstall() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityInfo target = app.getPackageManager().resolveActivity(launch, 0).activityInfo;
        assertEquals(StartupActivity.class.getName(), target.targetActivity);

        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        assertTrue(startup.isFinishing());
        assertEquals(SetupActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }
}
