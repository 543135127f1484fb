package com.free.app.locker.applock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.guide.UsageAccessTipActivity;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.utility.UtilsLib;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * View, keyboard, store and thumbnail helpers shared by the screens.
 */
public class MyViewUtils {

    /**
     * Two taps closer than this count as one (a double tap opening a screen twice).
     */
    private static final long MIN_CLICK_INTERVAL_MS = 500;
    private static long sLastClickTime = 0;

    /**
     * The watchdog alarm's period. Repeating alarms are held to at least a minute by the system,
     * so a shorter period would not fire more often.
     */
    private static final long ALARM_INTERVAL_MS = TimeSpan.fromSeconds(60);

    /**
     * A soft keyboard takes more than this share of the window's height.
     */
    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    /**
     * Thumbnails are decoded to at most this many pixels on their longer side.
     */
    private static final int THUMBNAIL_MAX_SIDE_PX = 512;

    private static final LruCache<String, Bitmap> sThumbnailCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private static final ExecutorService sThumbnailExecutor = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "thumbnail-loader");
        thread.setDaemon(true);
        return thread;
    });
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * True for the second of two taps closer than MIN_CLICK_INTERVAL_MS; the caller then ignores
     * it.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - sLastClickTime;
        if (elapsed >= 0 && elapsed < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /**
     * Null views are skipped.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setUnderlineTextView(TextView textView) {
        if (textView != null) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Sets the margins in pixels, when the view's layout params have margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * The store page of a package, from an activity (same task).
     */
    public static void openAppInStore(Context context, String packageName) {
        openStorePage(context, packageName, !(context instanceof Activity));
    }

    /**
     * The store page of a package, from a service or an overlay (a new task).
     */
    public static void openAppInStoreFromOutSizeActivity(Context context, String packageName) {
        openStorePage(context, packageName, true);
    }

    private static void openStorePage(Context context, String packageName, boolean newTask) {
        if (context == null || MyTextUtils.isEmpty(packageName)) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        if (newTask) {
            market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException noStore) {
            try {
                context.startActivity(web);
            } catch (ActivityNotFoundException noBrowser) {
                AppLogger.e("openAppInStore - nothing can open " + packageName);
            }
        }
    }

    /**
     * Usage-access settings with the tip on top (UsageAccessTipActivity does both).
     */
    public static void startUsageAccessSettings(Context context) {
        UsageAccessTipActivity.startUsageAccessSettings(context);
    }

    /**
     * Shows the dialog under the tag, replacing one already shown under it. State loss is allowed,
     * so a call that comes after onSaveInstanceState does not crash.
     */
    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialog, String tag) {
        if (activity == null || dialog == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment previous = fm.findFragmentByTag(tag);
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(dialog, tag);
        transaction.commitAllowingStateLoss();
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the keyboard for the view (focusing it first) or hides it.
     */
    public static void showHideKeyboadFrom(Context context, View view, boolean show) {
        if (context == null || view == null) {
            return;
        }
        if (!show) {
            hideKeyboardFrom(context, view);
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the ad container while the soft keyboard is up, so the banner does not ride on top of
     * it, and gives it back the visibility it had once the keyboard goes.
     */
    public static void setUpAdsIfShowKeyBoard(final View root, final View adContainer) {
        if (root == null || adContainer == null) {
            return;
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mKeyboardShown = false;
            private int mVisibilityBeforeKeyboard = adContainer.getVisibility();

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int windowHeight = root.getRootView().getHeight();
                if (windowHeight <= 0) {
                    return;
                }
                int keyboardHeight = windowHeight - visible.bottom;
                boolean shown = keyboardHeight > windowHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (shown == mKeyboardShown) {
                    return;
                }
                mKeyboardShown = shown;
                if (shown) {
                    mVisibilityBeforeKeyboard = adContainer.getVisibility();
                    adContainer.setVisibility(View.GONE);
                } else {
                    adContainer.setVisibility(mVisibilityBeforeKeyboard);
                }
            }
        });
    }

    /**
     * The period of the watchdog alarm (AlarmReceiver) that restarts the lock service.
     */
    public static long timeAlarmReceive() {
        return ALARM_INTERVAL_MS;
    }

    /**
     * Opens a vault file in another app (viewer or player), through a URI that app may read.
     */
    public static void openWithMediaFile(Context context, MediaObj mediaObj) {
        if (context == null || mediaObj == null || MyTextUtils.isEmpty(mediaObj.getUri())) {
            return;
        }
        Uri uri = UtilsLib.getUriFromPath(context, mediaObj.getUri());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mediaObj.isVideo() ? "video/*" : "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.title_open_with)));
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(R.string.msg_no_app_to_open_file);
        }
    }

    public static void loadPhoto(Context context, String uri, ImageView imageView) {
        loadPhotoWithRefreshFlag(context, uri, imageView, false);
    }

    /**
     * Shows a thumbnail of a photo or of a video's first frame. The path may be a file path or a
     * content:// / file:// URI. Thumbnails are cached by path, size and modification time, so a
     * file changed in place (e.g. rotated) is decoded again; isRefresh drops the cached one anyway.
     * Decoding runs off the main thread; the image view gets the result only if it still shows
     * the same path by then (recycled list rows).
     */
    public static void loadPhotoWithRefreshFlag(Context context, final String uri, final ImageView imageView,
                                                boolean isRefresh) {
        if (imageView == null) {
            return;
        }
        if (context == null || MyTextUtils.isEmpty(uri)) {
            imageView.setTag(R.id.tag_thumbnail_uri, null);
            imageView.setImageDrawable(null);
            return;
        }
        final Context appContext = context.getApplicationContext();
        final String key = cacheKey(uri);
        if (isRefresh) {
            sThumbnailCache.remove(key);
        }
        imageView.setTag(R.id.tag_thumbnail_uri, key);
        Bitmap cached = sThumbnailCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        sThumbnailExecutor.execute(() -> {
            final Bitmap bitmap = decodeThumbnail(appContext, uri);
            if (bitmap != null) {
                sThumbnailCache.put(key, bitmap);
            }
            sMainHandler.post(() -> {
                if (key.equals(imageView.getTag(R.id.tag_thumbnail_uri)) && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            });
        });
    }

    private static String cacheKey(String uri) {
        if (isContentUri(uri)) {
            return uri;
        }
        File file = new File(uri);
        return uri + "|" + file.lastModified() + "|" + file.length();
    }

    private static boolean isContentUri(String uri) {
        return uri.startsWith("content://") || uri.startsWith("file://");
    }

    private static Bitmap decodeThumbnail(Context context, String uri) {
        try {
            Bitmap bitmap = decodeImage(context, uri);
            if (bitmap == null) {
                bitmap = decodeVideoFrame(context, uri);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            AppLogger.d("decodeThumbnail " + uri + ": " + e.getMessage());
            return null;
        }
    }

    private static Bitmap decodeImage(Context context, String uri) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeStream(context, uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= THUMBNAIL_MAX_SIDE_PX) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeStream(context, uri, options);
        if (bitmap == null || isContentUri(uri)) {
            return bitmap;
        }
        return applyExifOrientation(uri, bitmap);
    }

    private static Bitmap decodeStream(Context context, String uri, BitmapFactory.Options options) throws Exception {
        if (isContentUri(uri)) {
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
                return in == null ? null : BitmapFactory.decodeStream(in, null, options);
            }
        }
        return BitmapFactory.decodeFile(uri, options);
    }

    private static Bitmap applyExifOrientation(String path, Bitmap bitmap) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (Exception e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decodeVideoFrame(Context context, String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (isContentUri(uri)) {
                retriever.setDataSource(context, Uri.parse(uri));
            } else {
                retriever.setDataSource(uri);
            }
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            int longer = Math.max(frame.getWidth(), frame.getHeight());
            if (longer <= THUMBNAIL_MAX_SIDE_PX) {
                return frame;
            }
            float scale = (float) THUMBNAIL_MAX_SIDE_PX / longer;
            return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                    Math.round(frame.getHeight() * scale), true);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
