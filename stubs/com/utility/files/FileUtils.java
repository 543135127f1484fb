// Stand-in for com.utility.files.FileUtils of the maker's utility library (not served by any
// registry): moves and deletes files and folders for real (java.io first, the SD card's granted
// document tree where java.io may not write), and keeps the SD card's tree-URI grant.
package com.utility.files;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.utility.DebugLog;
import com.utility.SharedPreference;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    /** Request code the callers use for ACTION_OPEN_DOCUMENT_TREE. */
    public static final int REQUEST_CODE_TREE_URI = 113;
    /** Keys shared with the app's DataManager (same default preferences file). */
    public static final String KEY_TREE_URI = "TREE_URI";
    public static final String KEY_NAME_SDCARD = "NAME_SDCARD";

    /** Outcome of a file operation. */
    public static class Result {
        private final boolean mSuccess;

        Result(boolean success) {
            mSuccess = success;
        }

        public boolean isSuccess() {
            return mSuccess;
        }
    }

    public FileUtils() {
    }

    /** Roots of the removable volumes (e.g. /storage/ABCD-1234), primary storage excluded. */
    public static List<String> getSDCardRoots(Context context) {
        List<String> roots = new ArrayList<>();
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if (dirs == null) {
            return roots;
        }
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            if (index > 0) {
                roots.add(path.substring(0, index));
            }
        }
        return roots;
    }

    public static boolean isExistSDCard(Context context) {
        return !getSDCardRoots(context).isEmpty();
    }

    public static boolean isSDCardPath(Context context, String path) {
        if (path == null) {
            return false;
        }
        for (String root : getSDCardRoots(context)) {
            if (path.equals(root) || path.startsWith(root + "/")) {
                return true;
            }
        }
        return false;
    }

    /** True when the saved SD-card tree URI is still granted with write access. */
    public static boolean isHavePermissionWithTreeUri(Context context) {
        String saved = SharedPreference.getString(context, KEY_TREE_URI, "");
        if (saved == null || saved.isEmpty()) {
            return false;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && saved.equals(permission.getUri().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the tree the user picked for the SD card: takes the persistable grant and saves the
     * tree URI and the card's name where the app reads them.
     */
    public static void processRequestTreeUriPermissionResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_TREE_URI || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        Uri treeUri = data.getData();
        try {
            activity.getContentResolver().takePersistableUriPermission(treeUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            DebugLog.loge(e);
            return;
        }
        SharedPreference.setString(activity, KEY_TREE_URI, treeUri.toString());
        List<String> roots = getSDCardRoots(activity);
        if (!roots.isEmpty()) {
            String root = roots.get(0);
            SharedPreference.setString(activity, KEY_NAME_SDCARD, root.substring(root.lastIndexOf('/') + 1));
        }
    }

    /** Deletes a file or a whole folder. */
    public Result deleteFileOrFolder(Context context, File file) {
        if (file == null || !file.exists()) {
            return new Result(false);
        }
        if (deleteRecursive(file)) {
            return new Result(true);
        }
        DocumentFile document = findDocument(context, file);
        if (document != null && document.delete()) {
            return new Result(true);
        }
        return new Result(false);
    }

    /**
     * Moves a file or folder into destDir under newName (the source's name when newName is empty):
     * a rename when possible, else a copy followed by deleting the source. A failed delete of the
     * source removes the copy again, so nothing ends up in both places.
     */
    public Result moveFileOrFolder(Context context, File src, String destDir, String newName) {
        if (src == null || !src.exists()) {
            return new Result(false);
        }
        String name = (newName == null || newName.isEmpty()) ? src.getName() : newName;
        File dir = new File(destDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return new Result(false);
        }
        File dest = new File(dir, name);
        if (dest.exists()) {
            return new Result(false);
        }
        if (src.renameTo(dest)) {
            return new Result(true);
        }
        try {
            copyRecursive(src, dest);
        } catch (IOException e) {
            DebugLog.loge(e);
            deleteRecursive(dest);
            return new Result(false);
        }
        if (!deleteFileOrFolder(context, src).isSuccess()) {
            deleteRecursive(dest);
            return new Result(false);
        }
        return new Result(true);
    }

    private static boolean deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete() || !file.exists();
    }

    private static void copyRecursive(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("Cannot create " + dest);
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyRecursive(child, new File(dest, child.getName()));
                }
            }
            return;
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new java.io.FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
        if (dest.length() != src.length()) {
            throw new IOException("Incomplete copy of " + src);
        }
    }

    /** The document for a file on the SD card, walked down from the granted tree; null if none. */
    private static DocumentFile findDocument(Context context, File file) {
        if (!isSDCardPath(context, file.getAbsolutePath()) || !isHavePermissionWithTreeUri(context)) {
            return null;
        }
        String treeUri = SharedPreference.getString(context, KEY_TREE_URI, "");
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        for (String root : getSDCardRoots(context)) {
            String path = file.getAbsolutePath();
            if (!path.startsWith(root + "/")) {
                continue;
            }
            for (String segment : path.substring(root.length() + 1).split("/")) {
                if (segment.isEmpty()) {
                    continue;
                }
                if (document == null) {
                    return null;
                }
                document = document.findFile(segment);
            }
            return document;
        }
        return null;
    }
}
