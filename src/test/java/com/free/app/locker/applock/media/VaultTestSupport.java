/*
 * Stands in for the system pieces the vault tests need under Robolectric: a MediaStore provider
 * built from a static file list, and the scheduler side of JobIntentService. A test calls reset,
 * lays files into FakeMediaStore.FILES, lets the app enqueue work (which Jobs records in WORK),
 * then calls runJobs to hand each recorded intent to a new service instance. Both lists are
 * static, so reset must run before each test or files and jobs leak between tests.
 */
package com.free.app.locker.applock.media;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;

import androidx.core.app.JobIntentService;

import com.free.app.locker.applock.ui.media.base.obj.MediaObj;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** What the vault tests share: the device's MediaStore and the system's part of JobIntentService. */
final class VaultTestSupport {

    /** Keeps the work JobIntentService enqueues, which Robolectric's JobScheduler drops. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Intents in enqueue order; runJobs takes them from the front, so work runs first-in
         * first-out.
         */
        static final List<Intent> WORK = new ArrayList<>();

        @Implementation @Override public int enqueue(JobInfo job, JobWorkItem item) {
            WORK.add(item.getIntent());
            // The job still reaches the inherited implementation; only the intent is captured on
            // top.
            return super.enqueue(job, item);
        }
    }

    /** The device's MediaStore: a row per laid file, the .mp4 ones under video URIs, the others under the rest. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * A file's index here plus one becomes its _id, so the first laid file is row 1.
         */
        static final List<File> FILES = new ArrayList<>();

        /**
         * Selection, arguments and sort order are ignored: every matching file becomes a row, in
         * FILES order, with the columns in the requested order.
         */
        @Override public Cursor query(Uri uri, String[] cols, String s, String[] a, String o) {
            if (cols == null) cols = new String[]{"bucket_display_name", "_data", "_id", "_display_name"};
            MatrixCursor c = new MatrixCursor(cols);
            // A query counts as a video query when any path segment is "video"; .mp4 files answer
            // only those, and every other file answers only the rest.
            boolean video = uri.getPathSegments().contains("video");
            for (File f : FILES) {
                if (f.getName().endsWith(".mp4") != video) continue;
                // For DCIM/Camera/a.mp4 laid first, the row is bucket "Camera", its full path, _id
                // 1 and name "a.mp4"; a column outside these four comes back null.
                Map<String, Object> row = Map.of("bucket_display_name", f.getParentFile().getName(),
                        "_data", f.getPath(), "_id", FILES.indexOf(f) + 1, "_display_name", f.getName());
                c.addRow(Arrays.stream(cols).map(row::get).toArray());
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Registers a new provider under the "media" authority, so MediaStore queries reach
     * FakeMediaStore.
     */
    static void reset() {
        Jobs.WORK.clear();
        FakeMediaStore.FILES.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    /** The system's part of JobIntentService: the work parcelled, then the service's own onHandleWork. */
    @SuppressWarnings("unchecked")
    static void runJobs() throws Exception {
        // Runs pending main-looper tasks first, so work the app posted has reached Jobs.enqueue.
        ShadowLooper.idleMainLooper();
        // Looked up on the base class; invoke still dispatches to the concrete service's override.
        Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        handle.setAccessible(true);
        // The list is re-checked each pass, so work enqueued by a running job is handled in the
        // same call.
        while (!Jobs.WORK.isEmpty()) {
            Parcel p = Parcel.obtain();
            // The parcel round trip gives the service its own copy of the intent with freshly
            // unparcelled extras.
            Jobs.WORK.remove(0).writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent work = Intent.CREATOR.createFromParcel(p);
            p.recycle();
            // The extras hold MediaObj parcelables, so reading them needs the app's class loader.
            work.setExtrasClassLoader(MediaObj.class.getClassLoader());
            // The service class comes from the intent's component, so any JobIntentService
            // subclass works; each item gets a new instance, destroyed after its work.
            ServiceController<Service> c = Robolectric.buildService(
                    (Class<Service>) Class.forName(work.getComponent().getClassName()), work).create();
            handle.invoke(c.get(), work);
            c.destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
