/*
 * Drives a launch under Robolectric. It resolves the launcher activity from the package manager,
 * sets it up, then follows each activity that the current one starts while finishing itself, so
 * splash or hand-off screens are passed through to the screen a user would end on. The final decor
 * view is walked for visible texts and drawn into a bitmap for the PNG.
 */
package com.free.app.locker.applock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as a tap on its launcher icon would (README: the start command), prints what the screen shows and
 * writes a PNG of it to target/start-screen.png. Not a test of its own: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so whatever activity is declared as launcher
        // is the one started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + launch.getComponent().getClassName());
        // The resolved entry is turned into its activity class by name and built with the launch
        // intent itself, so it receives what a real launch passes.
        Activity activity = Robolectric.buildActivity(Class.forName(RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launch, 0).activityInfo.targetActivity)
                .asSubclass(Activity.class), launch).setup().get();
        // Runs posted main-thread work, such as delayed navigation, before checking what was
        // started.
        ShadowLooper.idleMainLooper();
        Intent next;
        // Only a start made by an activity that is also finishing counts as a hand-off; a screen
        // that starts another but stays is the result. Each new one is set up as visible, so its
        // decor is attached for drawing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && activity.isFinishing()) {
            System.out.println(activity.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().visible().get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Screen: " + activity.getClass().getName() + ", title: " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The bitmap takes the decor's laid-out size; with the native graphics mode on the class,
        // draw paints real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // A hidden or off-screen view is skipped with its whole subtree, so only what a user sees
        // is printed.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
