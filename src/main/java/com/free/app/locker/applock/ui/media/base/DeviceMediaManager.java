/*
 * Finds media on shared storage and in a private vault folder, and copies or deletes files on a
 * removable SD card. The gallery side queries MediaStore for images and videos, keeps only rows
 * whose file still exists, and groups them into MediaAlbum objects by bucket name. Results can go
 * straight back to the caller or through a GetAlbumMediaResults callback. The vault side walks a
 * folder breadth-first, filters files by photo or video type, converts each one with
 * getMediaObjByFile and groups the results by album name. The SD card helpers depend on the card
 * name that getPathSDCard saves in DataManager and on the saved tree URI.
 */
package com.free.app.locker.applock.ui.media.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.utility.DebugLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Vector;

public class DeviceMediaManager {
    public static final int REQUEST_CODE_GRANT_URI_PERMISSION = 242;
    public static final String TAG = "DeviceMediaManager";

    /**
     * Resolves the saved tree URI to a DocumentFile root and walks down the relative directory
     * from getTargetSDCard. It creates any missing directory on the way, creates a file named
     * copiedFileName there, and copies baseFile into it through a read-write descriptor. Here
     * baseFilePath names the destination directory, not a file. Any exception returns false: for
     * example an unset tree URI, a directory that cannot be created, or a createFile that returns
     * null. True is returned only after the copy and every close succeed.
     */
    public static boolean copyFileToSDCardV21(Context context, File baseFile, String baseFilePath, String copiedFileName){
        try {
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, Uri.parse(DataManager.getInstance(context).getTreeUri()));
            String target = getTargetSDCard(context, baseFilePath);
            if (!target.isEmpty()) {
                // Segments are matched by exact name with findFile. An existing entry is reused
                // and only a missing one is created, so copying more files into the same folder
                // does not add duplicate folders.
                String[] paths = target.split("\\/");
                for (String subpath : paths) {
                    DocumentFile temp = documentFile.findFile(subpath);
                    if(temp == null){
                        documentFile = documentFile.createDirectory(subpath);
                    }else{
                        documentFile = temp;
                    }
                }
            }
            // If createFile returns null, the getUri call on the next line throws and the outer
            // catch returns false.
            DocumentFile destFile = documentFile.createFile("*/*", copiedFileName);

            // The descriptor is wrapped in a FileOutputStream so that a FileChannel can act as the
            // transfer target. It is closed in the finally block after both channels.
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(destFile.getUri(), "rw");
            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();

            FileChannel sourceChannel = new FileInputStream(baseFile).getChannel();
            FileChannel destChannel = new FileOutputStream(fd).getChannel();
            try{
                long size = sourceChannel.size();
                // One transferTo call may move less than asked (about 2 GB at most on the
                // platform), so it is repeated from where the last one stopped until the whole
                // source is copied. A call that moves nothing fails the copy.
                long res = 0;
                while (res < size) {
                    long moved = sourceChannel.transferTo(res, size - res, destChannel);
                    if (moved <= 0) throw new IOException("copied " + res + " of " + size + " bytes");
                    res += moved;
                }
                AppLogger.d("copyFileToSDCardV21 res: "+res);

                AppLogger.d("copyFileToSDCardV21 res: "+res);
            }finally {
                if (sourceChannel != null){
                    sourceChannel.close();
                }
                if (destChannel != null){
                    destChannel.close();
                }
                parcelFileDescriptor.close();
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }

    /**
     * Returns the part of root that comes after the saved SD card name, with the leading separator
     * and surrounding spaces removed. Example: with name "ABCD-1234" and root
     * "/storage/ABCD-1234/DCIM/Camera", indexOf gives 9 and substring(18) gives "/DCIM/Camera".
     * Dropping the first character then gives "DCIM/Camera". If root ends right at the card name,
     * the result is empty and callers stay at the tree root. A null saved name throws, and the
     * catch returns "".
     */
    private static String getTargetSDCard(Context context, String root){
        try {
            String sdcardName = DataManager.getInstance(context).getSDcardName();
            int startIndex = root.indexOf(sdcardName);
            String path = "";
            try {
                path = root.substring(startIndex + sdcardName.length()).trim();
            } catch (Exception e) {

            }
            // The first character left after the card name is the separator, so it is dropped to
            // give a relative path with no leading slash.
            if (path.length() > 0) {
                return path.substring(1).trim();
            }
            return path;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Deletes the MediaStore row whose DATA column equals the file's canonical path. If no row
     * matched and the absolute path differs, it retries once with the absolute path. If
     * getCanonicalPath fails, the absolute path is used from the start. Callers run this only
     * after the document itself has been deleted, so the gallery stops listing a file that is
     * gone.
     */
    private static void deleteFileInSDCardFromMediaStore(ContentResolver contentResolver, File file){
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        // The "external" Files collection holds images, videos and other files alike, so one
        // delete call covers any media type.
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Walks from the tree root down the segments of the file's own path; the last segment is the
     * file name, so the walk ends on the document for that file. Empty segments are skipped. A
     * missing segment leaves sdFile null and nothing is deleted. The MediaStore row is removed
     * only when DocumentFile.delete reports success. Exceptions are logged and not rethrown, so
     * the caller gets no failure signal.
     */
    public static void deleteFileV21(Context context, File file){
        try {
            DocumentFile sdFile = DocumentFile.fromTreeUri(context, Uri.parse(DataManager.getInstance(context).getTreeUri()));
            String target = getTargetSDCard(context, file.getPath());
            if (!target.isEmpty()) {
                String[] paths = target.trim().split("\\/");
                for (String subpath : paths) {
                    if (!subpath.isEmpty()) {
                        sdFile = sdFile.findFile(subpath);
                        if (sdFile == null)
                            break;
                    }
                }
            }

            if (sdFile != null && sdFile.delete()) {
                deleteFileInSDCardFromMediaStore(context.getContentResolver(), file);
            }
        }catch (Exception e){
            Log.d("EX_DEL","EX_DEL: "+e.getMessage());
        }
    }

    /**
     * Tries getPopularCase first. If that finds nothing, it looks at the app-specific external
     * directories and skips index 0, the primary storage, then cuts each path before
     * "/Android/data/" to get a volume root. The first root with a non-zero length is returned,
     * and its last path segment is saved as the SD card name. The saved name is cleared first, so
     * an earlier card's name does not survive when no card is found. Returns null when nothing
     * qualifies or when anything throws.
     */
    public static String getPathSDCard(Context context){
        try {
            String popularPath = getPopularCase(context);
            DataManager.getInstance(context).saveSDcardName("");
            if (popularPath.isEmpty()) {
                File[] externalFileList = ContextCompat.getExternalFilesDirs(context, "mounted");
                if (externalFileList != null && externalFileList.length >= 2) {
                    for (int i = 1; i < externalFileList.length; i++) {
                        if (externalFileList[i] != null) {
                            String path = externalFileList[i].getPath();
                            int startIndex = path.indexOf("/Android/data/");
                            // Example: "/storage/ABCD-1234/Android/data/pkg/files/mounted" gives
                            // startIndex 18, directoryPath "/storage/ABCD-1234" and saved name
                            // "ABCD-1234". A path without the marker makes substring throw, and
                            // the outer catch returns null.
                            String directoryPath = path.substring(0, startIndex);
                            // File.length() returns 0 for a path that does not exist, so a
                            // non-zero value is taken as the sign that the volume root is present.
                            if (new File(directoryPath).length() != 0) {
                                try {
                                    String[] paths = directoryPath.split("\\/");
                                    DataManager.getInstance(context).saveSDcardName(paths[paths.length - 1]);
                                }catch (Exception ee){
                                }
                                return path.substring(0, startIndex);
                            }
                        }
                    }
                }
                return null;
            }

            // The same non-zero length test is applied to the guessed path. If it fails, the
            // method falls through to null with the card name left empty.
            if (new File(popularPath).length() != 0) {
                try {
                    String[] paths = popularPath.split("\\/");
                    DataManager.getInstance(context).saveSDcardName(paths[paths.length - 1]);
                }catch (Exception ee){
                }
                return popularPath;
            }
        }catch (Exception ee){
            return null;
        }
        return null;
    }

    /**
     * Uses the SECONDARY_STORAGE environment variable when it is set and names an existing path.
     * Otherwise it probes a fixed list of common mount points and returns the absolute path of the
     * first one that exists, or "" when none exist. An exception while checking the variable
     * returns "" at once, without probing the list.
     */
    private static String getPopularCase(Context context){
        try {
            File path = new File("");
            if (System.getenv("SECONDARY_STORAGE") != null) {
                path = new File(System.getenv("SECONDARY_STORAGE"));
            }
            if (path.exists()) {
                return path.getAbsolutePath();
            }
        }catch (Exception e) {
            return "";
        }
        // Order matters: the first existing entry wins, so earlier entries take precedence over
        // later ones.
        String[] possibleSDPaths = { "/storage/sdcard1",
                "/storage/extsdcard",
                "/storage/sdcard0/external_sdcard",
                "/mnt/extsdcard",
                "/mnt/sdcard/external_sd",
                "/mnt/external_sd",
                "/mnt/media_rw/sdcard1",
                "/removable/microsd",
                "/mnt/emmc",
                "/storage/external_SD",
                "/storage/ext_sd",
                "/storage/removable/sdcard1",
                "/data/sdext", "/data/sdext2", "/data/sdext3", "/data/sdext4", "/sdcard1",
                "/sdcard2",
                "/storage/microsd"
        };

        // An exception on one candidate is swallowed and probing moves on to the next entry.
        for (String m : possibleSDPaths) {
            try {
                File pPath = new File(m);
                if (pPath.exists()) {
                    return pPath.getAbsolutePath();
                }
            }catch (Exception e) {
                //continue
            }
        }
        return "";
    }

    /**
     * Photo albums only. The MediaStore query runs synchronously on the calling thread.
     */
    public static Vector<MediaAlbum> getMediaAlbumsInDevice(Context context){
        return getAlbumAndPhotosByContentResolver(context);
    }

    public static Vector<MediaAlbum> getVideoAlbumsInDevice(Context context){
        return getAlbumAndVideoByContentResolver(context);
    }

    /**
     * Chooses a query by the requestCode string: photos, videos, or both. In the combined case
     * photo albums are built first and passed in as defaults, so videos join a photo album with
     * the same bucket name. An unknown code leaves the result null. The callback is called once,
     * on the calling thread: success for a non-empty result, otherwise emptyAlbumMedia.
     */
    public static void getMediaAlbumsInDevice(Context context, String requestCode, GetAlbumMediaResults getAlbumMediaListener){
        Vector<MediaAlbum> listResults = null;
        if ("GET_GALLERY_PHOTO".equals(requestCode)){
            listResults = getAlbumAndPhotosByContentResolver(context);
        }else if ("GET_GALLERY_VIDEO".equals(requestCode)){
            listResults = getAlbumAndVideoByContentResolver(context);
        }else if("GET_GALLERY_PHOTO_AND_VIDEO".equals(requestCode)){
            listResults = getAlbumAndVideoByContentResolver(context, getAlbumAndPhotosByContentResolver(context));
        }

        if (listResults != null && !listResults.isEmpty()){
            getAlbumMediaListener.getAlbumMediaSuccess(listResults);
        }else {
            getAlbumMediaListener.emptyAlbumMedia();
        }
    }

    /**
     * Video-only form of the callback variant, with the same success-or-empty contract.
     */
    public static void getVideoAlbumsInDevice(Context context, GetAlbumMediaResults getAlbumMediaListener){
        final Vector<MediaAlbum> albumAndVideo = getAlbumAndVideoByContentResolver(context);
        if (albumAndVideo != null && !albumAndVideo.isEmpty()){
            getAlbumMediaListener.getAlbumMediaSuccess(albumAndVideo);
        }else {
            getAlbumMediaListener.emptyAlbumMedia();
        }
    }

    /**
     * Builds video albums starting from an empty list.
     */
    public static Vector<MediaAlbum> getAlbumAndVideoByContentResolver(Context context){
        return getAlbumAndVideoByContentResolver(context, null);
    }

    /**
     * When defaultAlbums is given, that same vector is extended in place and returned, and its
     * names seed nameAlbums. This lets matching videos be appended to albums that already exist.
     * Otherwise a fresh vector is built. nameAlbums is kept in step with albums so that a bucket
     * already present is found before a new album is made.
     */
    public static Vector<MediaAlbum> getAlbumAndVideoByContentResolver(Context context, Vector<MediaAlbum> defaultAlbums){
        Vector<MediaAlbum> albums;
        Vector<String> nameAlbums = new Vector<>();

        if (defaultAlbums == null){
            albums = new Vector<>();
        }else {
            albums = defaultAlbums;
            for (MediaAlbum album: defaultAlbums) {
                nameAlbums.add(album.getName());
            }
        }

        // DATA holds the file system path, which becomes the media uri and is also used to check
        // that the file exists.
        final String[] projection = {
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME
        };

        Cursor cursor;
        // With no selection and no sort order, every video on the external volume is returned in
        // the provider's default order. Albums appear in the order their bucket is first seen.
        cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
            int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME);

            do {
                String bucket = cursor.getString(bucketColumn);
                String uri = cursor.getString(dataColumn);
                String id = cursor.getString(idColumn);
                String name = cursor.getString(displayNameColumn);

                // Rows whose file is gone from disk are skipped, so stale MediaStore entries never
                // produce albums or items.
                if (new File(uri).exists()) {
                    MediaObj media = new MediaObj();
                    media.setFileType(".video");
                    media.setAlbumName(bucket);
                    media.setUri(uri);
                    media.setOriginalFolderInGalleryPath(new File(uri).getParentFile().getAbsolutePath());
                    media.setLastModifyDated(new File(uri).lastModified());
                    // _ID is read as text and parsed into the int id that MediaObj stores.
                    media.setId(Integer.valueOf(id));
                    media.setName(name);
                    boolean isHaveAlbumInList = false;

                    // An item whose bucket is already known is appended to the first album with
                    // that exact name.
                    if (nameAlbums.contains(bucket)) {
                        isHaveAlbumInList = true;
                        for (MediaAlbum album: albums) {
                            if (album.getName().equals(bucket)){
                                album.getMediaList().add(media);
                                break;
                            }
                        }
                    }

                    if (!isHaveAlbumInList){
                        // A new album takes its id and cover path from the first item seen in its
                        // bucket.
                        MediaAlbum mediaAlbum = new MediaAlbum();
                        mediaAlbum.setId(media.getId());
                        mediaAlbum.setName(bucket);
                        mediaAlbum.setCoverUri(media.getUri());
                        mediaAlbum.getMediaList().add(media);
                        albums.add(mediaAlbum);
                        nameAlbums.add(bucket);
                    }
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return albums;
    }

    /**
     * Follows the same pattern as the video query but always starts from an empty list. Photos are
     * tagged ".photo" with rotation -1, and their name comes from the file path. DISPLAY_NAME is
     * used only when building a File from the path throws, as it does for a null path.
     */
    public static Vector<MediaAlbum> getAlbumAndPhotosByContentResolver(Context context) {
        Vector<MediaAlbum> albums = new Vector<>();
        Vector<String> nameAlbums = new Vector<>();
        // The Video column constants used here resolve to the same shared MediaColumns names as
        // the Images constants used for the index lookups below.
        final String[] projection = {
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME
        };

        Cursor cursor;
        cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);

            do {
                String bucket = cursor.getString(bucketColumn);
                String uri = cursor.getString(dataColumn);
                String id = cursor.getString(idColumn);
                String name;
                try {
                    name = new File(uri).getName();
                } catch (Exception e) {
                    name = cursor.getString(displayNameColumn);
                    e.printStackTrace();
                }
                if (new File(uri).exists()) {
                    MediaObj media = new MediaObj();
                    // Rotation is set to -1, the same value getMediaObjByFile sets for vault
                    // photos.
                    media.setRotation(-1);
                    media.setFileType(".photo");
                    media.setAlbumName(bucket);
                    media.setUri(uri);
                    media.setOriginalFolderInGalleryPath(new File(uri).getParentFile().getAbsolutePath());
                    media.setLastModifyDated(new File(uri).lastModified());
                    media.setId(Integer.valueOf(id));
                    media.setName(name);
                    boolean isHaveAlbumInList = false;
                    if (nameAlbums.contains(bucket)) {
                        isHaveAlbumInList = true;
                        for (MediaAlbum album : albums) {
                            if (album.getName().equals(bucket)) {
                                album.getMediaList().add(media);
                                break;
                            }
                        }
                    }

                    if (!isHaveAlbumInList) {
                        MediaAlbum mediaAlbum = new MediaAlbum();
                        mediaAlbum.setId(media.getId());
                        mediaAlbum.setName(bucket);
                        mediaAlbum.setCoverUri(media.getUri());
                        mediaAlbum.getMediaList().add(media);
                        albums.add(mediaAlbum);
                        nameAlbums.add(bucket);
                    }
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return albums;
    }

    /**
     * For each vault type, in argument order, collects the matching files and groups them into one
     * shared albums vector. A photo album and a video album with the same name therefore merge.
     * With no types the result is an empty vector.
     */
    public static Vector<MediaAlbum> getMediaAlbumsInPrivateVault(String... vaultTypes){
        List<File> list;
        Vector<MediaAlbum> albums = new Vector<>();
        for (String vaultType : vaultTypes) {
            list = getAllFileMediaInVault(vaultType);
            DebugLog.loge("\nSTART - getMediaObjByFile - " + vaultType);
            groupMediaToAlbum(list, albums, vaultType);
            DebugLog.loge("\nEND - getMediaObjByFile: " + albums.size());
        }
        return albums;
    }

    /**
     * Scans the vault folder under FileManager.pathPrivateVaultFolder and always treats names as
     * encrypted, so the type filters decode them when name encoding is on.
     */
    public static List<File> getAllFileMediaInVault(String vaultType) {
        File vaultFolder;
        // The vault folder depends on FileManager.isNameEncoded(), which must agree with the naming
        // that thisIsImageFile and getMediaObjByFile apply.
        if (FileManager.isNameEncoded()) {
            vaultFolder = new File(FileManager.pathPrivateVaultFolder("/ZG9udF9yZW1vdmU=/.vault/"));
        }else {
            vaultFolder = new File(FileManager.pathPrivateVaultFolder("/dont_remove/.vault/"));
        }
        return getAllFileMediaInVault(vaultFolder, vaultType, true);
    }

    /**
     * Encrypted names are decoded before matching only when FileManager.isNameEncoded() is true.
     * Image extensions are matched in lowercase only, and "webp" is matched without a dot.
     */
    private static boolean thisIsImageFile(File file, boolean isEncrypt){
        String fileName = file.getName();
        if (isEncrypt && FileManager.isNameEncoded()) {
            fileName = MyTextUtils.decodeBase64ToString(file.getName());
        }
        // The prefix test uses contains, so a name that includes the photo prefix anywhere counts
        // as an image whatever its extension.
        return (fileName.contains(FileManager.getPrefixTypeFile(".photo", isEncrypt))
                || (fileName.endsWith(".png")
                || fileName.endsWith(".jpg")
                || fileName.endsWith(".jpeg")
                || fileName.endsWith(".gif")
                || fileName.endsWith(".bmp")
                || fileName.endsWith("webp")
        ));
    }

    /**
     * Uses the same decoding rule as the image filter. Extensions are matched only in
     * all-lowercase or all-uppercase, so a mixed-case name such as ".Mp4" matches only if it also
     * contains the video prefix.
     */
    public static boolean thisIsVideoFile(File file, boolean isEncrypt){
        String fileName = file.getName();
        if (isEncrypt && FileManager.isNameEncoded()) {
            fileName = MyTextUtils.decodeBase64ToString(file.getName());
        }
        return fileName.contains(FileManager.getPrefixTypeFile(".video", isEncrypt))
                || (fileName.endsWith(".3gp")
                || fileName.endsWith(".3GP")

                || fileName.endsWith(".mp4")
                || fileName.endsWith(".MP4")

                || fileName.endsWith(".webm")
                || fileName.endsWith(".WEBM")

                || fileName.endsWith(".mkv")
                || fileName.endsWith(".MKV")

                || fileName.endsWith(".ts")
                || fileName.endsWith(".TS")

                || fileName.endsWith(".mov")
                || fileName.endsWith(".MOV")

                || fileName.endsWith(".avi")
                || fileName.endsWith(".AVI")
        );
    }

    /**
     * Walks the tree breadth-first with a queue: the entries of the root come first, then each
     * subdirectory's entries are added as it is reached. The filter keeps only entries that exist
     * and can be read. Files are kept only when they match typeMedia. Any type other than ".photo"
     * or ".video" gives an empty list. A null or unlistable directory returns a new empty list.
     */
    public static ArrayList<File> getAllFileMediaInVault(File fileDirectory, String typeMedia, boolean isEncrypt) {
        if (fileDirectory == null || fileDirectory.listFiles() == null) return new ArrayList<>();

        DebugLog.loge("\nSTART - getAllFileMediaInVault - " + typeMedia);
        ArrayList<File> media_files = new ArrayList<>();

        Queue<File> fileTree = new LinkedList<>();

        FileFilter filter = pathname -> pathname != null && pathname.exists() && pathname.canRead();

        File[] rootFiles = fileDirectory.listFiles(filter);
        if (rootFiles != null){
            fileTree.addAll(Arrays.asList(rootFiles));
        }

        while(!fileTree.isEmpty()) {
            File currentFile = fileTree.remove();
            if (currentFile.isDirectory()) {
                fileTree.addAll(Arrays.asList(currentFile.listFiles(filter)));
            } else {
                if (".photo".equals(typeMedia) && thisIsImageFile(currentFile, isEncrypt)){
                    media_files.add(currentFile);
                }else if (".video".equals(typeMedia) && thisIsVideoFile(currentFile, isEncrypt)){
                    media_files.add(currentFile);
                }
            }
        }
        DebugLog.loge("\nEND - getAllFileMediaInVault - "+ typeMedia + " - files: "+ media_files.size());
        return media_files;
    }

    /**
     * Scans the intruder folder for photos with isEncrypt false, so file names are used as stored.
     * It groups the photos by album name and returns only the first album. An empty MediaAlbum is
     * returned when the folder is missing or yields no usable photo. Album names come from each
     * file's grandparent folder through getMediaObjByFile.
     */
    public static MediaAlbum getIntruderAlbumsInPrivate() {
        MediaAlbum result = new MediaAlbum();
        Vector<MediaAlbum> albums = new Vector<>();
        MediaObj media;
        boolean isHaveAlbumInList;

        File vaultFolder = new File(FileManager.pathPrivateVaultFolder("/dont_remove/.intruder/"));
        if (!vaultFolder.exists()) return result;

        ArrayList<File> files = getAllFileMediaInVault(vaultFolder, ".photo", false);

        for (File file : files) {
            isHaveAlbumInList = false;
            media = getMediaObjByFile(file, ".photo", false);
            if (media == null) continue;

            for (MediaAlbum album : albums) {
                if (album.getName().equals(media.getAlbumName())) {
                    album.addToAlbum(media);
                    isHaveAlbumInList = true;
                }
            }

            if (!isHaveAlbumInList) {
                MediaAlbum album = new MediaAlbum();
                album.setName(media.getAlbumName());
                album.addToAlbum(media);
                album.setCoverUri(media.getUri());
                albums.add(album);
            }
        }

        if (!albums.isEmpty()){
            result = albums.get(0);
        }

        return result;
    }

    /**
     * Adds each convertible file to the first album in allAlbums with the same name, or starts a
     * new album whose cover is that file. allAlbums is changed in place. Files that
     * getMediaObjByFile cannot convert are skipped. An exception stops the loop, but the albums
     * built so far stay in allAlbums.
     */
    public static void groupMediaToAlbum(List<File> listMedia, Vector<MediaAlbum> allAlbums, String typeFile) {
        try {
            boolean isHaveAlbumInList;
            MediaObj media;
            for (File file : listMedia) {
                isHaveAlbumInList = false;

                media = getMediaObjByFile(file, typeFile, true);

                if (media == null) continue;

                for (MediaAlbum album : allAlbums) {
                    if (album.getName().equals(media.getAlbumName())) {
                        isHaveAlbumInList = true;
                        album.addToAlbum(media);
                        break;
                    }
                }

                if (!isHaveAlbumInList) {
                    MediaAlbum album = new MediaAlbum();
                    album.setName(media.getAlbumName());
                    album.addToAlbum(media);
                    album.setCoverUri(media.getUri());
                    allAlbums.add(album);
                }
            }
        }catch (Exception e){
            DebugLog.loge(e);
        }
    }

    /**
     * The album folder is the file's grandparent directory. For example, ".../A/B/f" gives ".../A"
     * and the segment "A". FileManager.getNameOrginalFolderInGallery maps that segment to the
     * gallery folder, and the album name is derived from it. Any exception, such as a file with no
     * grandparent or a null typeFile, returns null. An unrecognised typeFile still builds an
     * object, with no file type set.
     */
    public static MediaObj getMediaObjByFile(File file, String typeFile, boolean isEncrypt){
        try {
            MediaObj media = new MediaObj();
            if (typeFile.equals(".photo")) {
                media.setFileType(".photo");
                media.setRotation(-1);
            } else if (".video".equals(typeFile)) {
                media.setFileType(".video");
            }
            String parentPath = file.getParentFile().getAbsolutePath();
            String albumFolderPath = new File(parentPath).getParentFile().getAbsolutePath();
            media.setUri(file.getAbsolutePath());
            // The text after the last "/" is the album folder's own name.
            media.setOriginalFolderInGalleryPath(FileManager.getNameOrginalFolderInGallery(albumFolderPath.substring(albumFolderPath.lastIndexOf("/") + 1, albumFolderPath.length())));
            media.setAlbumName(media.getAlbumNameFromOrginalFolderInGallery());
            String mediaName = file.getName();
            // The stored file name is decoded only for encrypted vault files and when
            // FileManager.isNameEncoded() is true, matching the check in the type filters.
            if (isEncrypt && FileManager.isNameEncoded()) {
                mediaName = MyTextUtils.decodeBase64ToString(file.getName());
            }
            // The stored name, decoded when needed, is turned back into the original file name.
            // Size and modification time come from the vault file itself.
            media.setName(FileManager.getOriginalFileName(mediaName));
            media.setSize(file.length());
            media.setLastModifyDated(file.lastModified());
            return media;
        }catch (Exception e){
            AppLogger.d("getMediaObjByFile: "+e.getMessage());
        }
        return null;
    }
}
