package com.free.app.locker.applock.ui.media.base;

import android.os.Environment;
import android.text.TextUtils;

import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.MyTextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Set;

/**
 * Paths and names of the private vault, a plain folder tree on the external storage:
 *
 * <pre>
 * &lt;storage&gt;/&lt;vault root&gt;/&lt;album folder&gt;/&lt;type folder&gt;/&lt;file&gt;
 * </pre>
 *
 * <ul>
 * <li>The album folder name is the original gallery folder path, Base64 encoded (URL-safe
 * alphabet of MyTextUtils, so it holds no "/"); getNameOrginalFolderInGallery turns it back into the path, and
 * the album shown is the last folder of that path. Readers take the album folder as the file's
 * grandparent, hence the type folder ("photo" or "video") below it.</li>
 * <li>A file name is the type marker (getPrefixTypeFile) followed by the original file name; a
 * name already taken in that folder gets " (n)" before its extension. When isNameEncoded() is true
 * the whole name is stored in that Base64 form (read back with MyTextUtils.decodeBase64ToString),
 * and the vault root is the encoded one.</li>
 * </ul>
 */
public class FileManager {

    /**
     * Whether vault file names (and the vault root) are stored Base64 encoded.
     */
    private static final boolean ENCODED_NAMES = true;

    private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "png", "jpg", "jpeg", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "3gp", "mp4", "webm", "mkv", "ts", "mov", "avi", "m4v"));

    private static boolean sMigrationStarted;

    /**
     * True when names in the vault are Base64 encoded: the vault root is then the encoded one and
     * names read from disk are decoded before use.
     */
    public static boolean isNameEncoded() {
        return ENCODED_NAMES;
    }

    /**
     * The original file name of a (decoded) vault file name: the name without its type marker.
     * Names without a marker are returned as they are.
     */
    public static String getOriginalFileName(String decodedFileName) {
        if (decodedFileName == null) return null;
        for (String type : new String[]{".photo", ".video"}) {
            for (boolean isEncrypt : new boolean[]{true, false}) {
                String marker = getPrefixTypeFile(type, isEncrypt);
                if (decodedFileName.startsWith(marker) && decodedFileName.length() > marker.length()) {
                    return decodedFileName.substring(marker.length());
                }
            }
        }
        return decodedFileName;
    }

    /**
     * The absolute path of relativePath under the external storage root, e.g. "/dont_remove/x/"
     * gives "/storage/emulated/0/dont_remove/x/".
     */
    public static String pathPrivateVaultFolder(String relativePath) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
    }

    /**
     * The marker a vault file name starts with, telling its type whatever its extension. Vault
     * files (isEncrypt) carry ".lvp_" / ".lvv_"; plain files such as the intruder pictures may carry
     * ".p_" / ".v_". Both start with a dot, so a plain-named file is hidden from file browsers.
     */
    public static String getPrefixTypeFile(String type, boolean isEncrypt) {
        String tag = ".video".equals(type) ? "v" : "p";
        return isEncrypt ? ".lv" + tag + "_" : "." + tag + "_";
    }

    /**
     * The original gallery folder path stored in a vault album folder name. A name that is not an
     * encoded path (a folder made by hand, or a plain folder such as the intruder one) is taken as
     * a folder of that name under the storage root.
     */
    public static String getNameOrginalFolderInGallery(String vaultFolderName) {
        String decoded = decodePath(vaultFolderName);
        if (decoded != null) {
            return decoded;
        }
        return pathPrivateVaultFolder("/" + vaultFolderName);
    }

    /**
     * The album folder name for a media: its original gallery folder, encoded. A media without a
     * recorded folder uses the folder its file is in.
     */
    public static String newNameFolderInVault(MediaObj mediaObj) {
        String folder = mediaObj.getOriginalFolderInGalleryPath();
        if (TextUtils.isEmpty(folder) && !TextUtils.isEmpty(mediaObj.getUri())) {
            File parent = new File(mediaObj.getUri()).getParentFile();
            folder = parent != null ? parent.getAbsolutePath() : null;
        }
        if (TextUtils.isEmpty(folder)) {
            folder = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        while (folder.length() > 1 && folder.endsWith("/")) {
            folder = folder.substring(0, folder.length() - 1);
        }
        return encode(folder);
    }

    /**
     * The folder, ending with "/", where files of fileType (".photo" or ".video") of the album
     * folder folderName are kept.
     */
    public static String pathAlbumMediaVaultFolder(String folderName, String fileType) {
        return vaultRootPath() + folderName + "/" + typeFolderName(fileType) + "/";
    }

    /**
     * The name (as stored on disk) the media gets in its vault folder: marker + original name,
     * encoded when isNameEncoded() is true. If that name is taken in the folder, " (1)", " (2)",
     * ... is put before the extension of the original name.
     */
    public static String newNameFileInVault(MediaObj mediaObj) {
        String realName = mediaObj.getRealName();
        if (TextUtils.isEmpty(realName)) {
            realName = String.valueOf(System.currentTimeMillis());
        }
        String marker = getPrefixTypeFile(mediaObj.isVideo() ? ".video" : ".photo", true);
        File folder = new File(pathAlbumMediaVaultFolder(newNameFolderInVault(mediaObj), mediaObj.getFileType()));

        int dot = realName.lastIndexOf('.');
        String base = dot > 0 ? realName.substring(0, dot) : realName;
        String extension = dot > 0 ? realName.substring(dot) : "";
        String candidate = realName;
        int counter = 1;
        while (new File(folder, encodeName(marker + candidate)).exists()) {
            candidate = base + " (" + counter + ")" + extension;
            counter++;
        }
        return encodeName(marker + candidate);
    }

    /**
     * A size for people, e.g. 0 B, 999 B, 1.5 KB, 12.3 MB.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0 B";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        digitGroups = Math.min(digitGroups, units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Brings vault files named without a type marker (put there by hand or by an older version)
     * to the current naming: the type is mapped from the extension and the file renamed in place.
     * Files of unknown extension are left as they are. Runs once per process, on its own thread.
     */
    public static synchronized void migrateMappingExtensionData() {
        if (sMigrationStarted) return;
        sMigrationStarted = true;
        Thread thread = new Thread(() -> {
            try {
                int renamed = migrateFolder(new File(vaultRootPath()));
                AppLogger.d("migrateMappingExtensionData: %d file(s) renamed", renamed);
            } catch (Exception e) {
                AppLogger.e(e, "migrateMappingExtensionData failed");
            }
        }, "vault-name-migration");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private static int migrateFolder(File root) {
        if (!root.isDirectory()) return 0;
        int renamed = 0;
        Queue<File> queue = new LinkedList<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            File[] children = queue.remove().listFiles();
            if (children == null) continue;
            for (File child : children) {
                if (child.isDirectory()) {
                    queue.add(child);
                } else if (migrateFile(child)) {
                    renamed++;
                }
            }
        }
        return renamed;
    }

    private static boolean migrateFile(File file) {
        String storedName = file.getName();
        String plainName = isNameEncoded() ? decodeName(storedName) : storedName;
        if (plainName == null) {
            // Not an encoded name: a plain file left in an encoded vault.
            plainName = storedName;
        }
        if (!getOriginalFileName(plainName).equals(plainName)) {
            return false;
        }
        String type = typeOfExtension(plainName);
        if (type == null) return false;
        File target = new File(file.getParentFile(), encodeName(getPrefixTypeFile(type, true) + plainName));
        if (target.exists()) return false;
        return file.renameTo(target);
    }

    private static String typeOfExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        if (dot < 0 || dot == fileName.length() - 1) return null;
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        if (IMAGE_EXTENSIONS.contains(extension)) return ".photo";
        if (VIDEO_EXTENSIONS.contains(extension)) return ".video";
        return null;
    }

    private static String vaultRootPath() {
        return pathPrivateVaultFolder(isNameEncoded() ? "/ZG9udF9yZW1vdmU=/.vault/" : "/dont_remove/.vault/");
    }

    private static String typeFolderName(String fileType) {
        return ".video".equals(fileType) ? "video" : "photo";
    }

    private static String encodeName(String plainName) {
        return isNameEncoded() ? encode(plainName) : plainName;
    }

    private static String encode(String text) {
        return MyTextUtils.encodeStringToBase64(text);
    }

    /**
     * The text of a name in the vault's Base64 form, or null when the name is not such an
     * encoding (it would not encode back to itself).
     */
    private static String decodeName(String name) {
        String decoded = MyTextUtils.decodeBase64ToString(name);
        return decoded != null && encode(decoded).equals(name) ? decoded : null;
    }

    private static String decodePath(String name) {
        if (TextUtils.isEmpty(name)) return null;
        String decoded = decodeName(name);
        return decoded != null && decoded.startsWith("/") ? decoded : null;
    }
}
