// Stands in for the maker's theme library (com.free.lock.themes, served by no registry).
// FrontCamera is the stand-in for the phone's front camera (a device no test machine has): a
// "shot" is a small real JPEG, drawn with the moment it was taken, written where the app's
// intruder screen reads (external storage /dont_remove/.intruder/).
package com.free.lock.themes.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.utility.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FrontCamera {

    public static final String INTRUDER_FOLDER = "/dont_remove/.intruder/";
    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;

    private FrontCamera() {
    }

    public static File getIntruderFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + INTRUDER_FOLDER);
    }

    /**
     * Takes one picture and stores it as IMG_yyyyMMdd_HHmmss_SSS.jpg in the intruder folder.
     * Returns the file, or null when it could not be written.
     */
    public static File takePicture() {
        long now = System.currentTimeMillis();
        File folder = getIntruderFolder();
        if (!folder.exists() && !folder.mkdirs()) {
            DebugLog.loge("cannot create " + folder);
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(now));
        File file = new File(folder, "IMG_" + stamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, "IMG_" + stamp + "_" + i + ".jpg");
        }

        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(38, 50, 56));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(176, 190, 197));
        // a head-and-shoulders outline, as a face in front of the camera
        canvas.drawCircle(WIDTH / 2f, HEIGHT * 0.38f, WIDTH * 0.22f, paint);
        canvas.drawOval(WIDTH * 0.15f, HEIGHT * 0.62f, WIDTH * 0.85f, HEIGHT * 1.05f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18f);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now));
        canvas.drawText(time, 12f, 28f, paint);

        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            DebugLog.loge(e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return file;
    }
}
