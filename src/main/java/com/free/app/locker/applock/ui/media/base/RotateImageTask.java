/*
 * Each MediaObj's path goes through rotateFile, which decodes the picture, turns it by its EXIF
 * angle plus mDegrees, writes the result to a ".rotating" file beside it and swaps that file in
 * for the original. When the swap works, doInBackground refreshes the object's size and modified
 * time from disk and sets its rotation to 0, then publishes it, so listeners get values that match
 * the new file. Only files outside the vault's ".vault" tree get a media-scanner broadcast
 * afterwards.
 */
package com.free.app.locker.applock.ui.media.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;

import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns image files on disk by a number of degrees (positive is clockwise), off the UI thread.
 * The picture is drawn upright first (any EXIF orientation is applied, since the rewritten file
 * carries none), turned, and written back over the same file in its own format (JPEG, PNG or
 * WEBP; other formats are written as PNG). The listener hears rotateSuccess for each file turned
 * and rotateAllSuccess at the end, on the UI thread; a cancelled task reports nothing more.
 */
public class RotateImageTask extends AsyncTask<MediaObj, MediaObj, Void> {

    /**
     * Used only for the scanner broadcast; holding the application context keeps the task from
     * pinning an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    /**
     * Added to the EXIF angle, so EXIF 90 with mDegrees 90 gives a 180 degree turn.
     */
    private final float mDegrees;
    private RotateImageListener mListener;

    public RotateImageTask(Context context, float degrees) {
        mContext = context.getApplicationContext();
        mDegrees = degrees;
    }

    public void setRotateImageListener(RotateImageListener listener) {
        mListener = listener;
    }

    @Override
    protected Void doInBackground(MediaObj... mediaObjs) {
        for (MediaObj mediaObj : mediaObjs) {
            // Checked between files only, so a file already being rewritten is finished first.
            if (isCancelled()) break;
            if (mediaObj == null || mediaObj.getUri() == null) continue;
            File file = new File(mediaObj.getUri());
            if (rotateFile(file)) {
                mediaObj.setSize(file.length());
                mediaObj.setLastModifyDated(file.lastModified());
                // The pixels are now stored upright and the rewritten file carries no orientation
                // tag, so no further rotation applies.
                mediaObj.setRotation(0);
                publishProgress(mediaObj);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(MediaObj... values) {
        // Progress posted before a cancel is dropped rather than reported.
        if (mListener != null && !isCancelled()) {
            for (MediaObj mediaObj : values) {
                mListener.rotateSuccess(mediaObj);
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        if (mListener != null) {
            mListener.rotateAllSuccess();
        }
    }

    private boolean rotateFile(File file) {
        // Missing and empty files are skipped and count as not turned.
        if (!file.isFile() || file.length() == 0) return false;

        // A bounds-only decode reads just the header, giving the MIME type without allocating
        // pixels; formatOf uses it to keep the original format.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        String mimeType = bounds.outMimeType;

        Bitmap source = decode(file, 1);
        if (source == null) {
            // Too large to hold at full size: one halving of the resolution is accepted.
            source = decode(file, 2);
        }
        if (source == null) return false;

        Matrix matrix = new Matrix();
        // For example, EXIF ROTATE_270 with mDegrees -90 gives a matrix turn of 180 degrees.
        matrix.postRotate(exifDegrees(file) + mDegrees);
        Bitmap rotated;
        try {
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            source.recycle();
            return false;
        }

        // The original stays untouched until the new picture has been fully written to this
        // sibling file.
        File temp = new File(file.getParentFile(), file.getName() + ".rotating");
        boolean written = false;
        try (FileOutputStream out = new FileOutputStream(temp)) {
            written = rotated.compress(formatOf(mimeType), 95, out);
        } catch (IOException e) {
            AppLogger.d("rotateFile: %s", e.getMessage());
        } finally {
            // createBitmap can return source itself when no transform is needed, so that bitmap is
            // recycled only once.
            if (rotated != source) rotated.recycle();
            source.recycle();
        }
        // Each step must succeed in turn: a written, non-empty temp file, the original deleted,
        // then the rename. On any failure the temp file is removed and false is returned.
        if (!written || temp.length() == 0 || !file.delete() || !temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        scanIfInGallery(file);
        return true;
    }

    private static Bitmap decode(File file, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Only the three pure rotations are mapped; mirrored orientations, a missing tag and read
     * errors all count as 0.
     */
    private static int exifDegrees(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null type (header unreadable) or any other format falls back to lossless PNG.
     */
    private static Bitmap.CompressFormat formatOf(String mimeType) {
        if ("image/jpeg".equals(mimeType)) return Bitmap.CompressFormat.JPEG;
        if ("image/webp".equals(mimeType)) return Bitmap.CompressFormat.WEBP;
        return Bitmap.CompressFormat.PNG;
    }

    /**
     * Vault files stay out of the MediaStore; a gallery file gets its entry refreshed.
     */
    private void scanIfInGallery(File file) {
        String vaultBase = FileManager.pathPrivateVaultFolder("/");
        String path = file.getAbsolutePath();
        // A file counts as in the vault when it lies under the storage root and its path holds a
        // "/.vault/" folder, as vault paths built by FileManager do.
        boolean inVault = path.startsWith(vaultBase) && path.contains("/.vault/");
        if (!inVault) {
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    public interface RotateImageListener {
        void rotateSuccess(MediaObj originImage);

        void rotateAllSuccess();
    }
}
