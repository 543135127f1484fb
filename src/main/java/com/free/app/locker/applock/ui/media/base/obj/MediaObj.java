package com.free.app.locker.applock.ui.media.base.obj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.free.app.locker.applock.ui.media.base.FileManager;

import java.io.File;

/**
 * One photo or video, in the device gallery or in the vault. uri is the absolute path of the file
 * where it is now; originalFolderInGalleryPath is the gallery folder it came from (and goes back
 * to on unhide); name is its original file name. Parcelable with every field, so lists can travel
 * to the vault services in intents.
 */
public class MediaObj implements Parcelable {

    public static final Creator<MediaObj> CREATOR = new Creator<MediaObj>() {
        @Override
        public MediaObj createFromParcel(Parcel in) {
            return new MediaObj(in);
        }

        @Override
        public MediaObj[] newArray(int size) {
            return new MediaObj[size];
        }
    };

    private int id;
    private String name;
    private String uri;
    private String fileType;
    private String albumName;
    private String originalFolderInGalleryPath;
    private long lastModifyDated;
    private long size;
    /**
     * Degrees the photo is shown rotated by; -1 while unknown. Videos keep 0.
     */
    private int rotation;
    private boolean selected;

    public MediaObj() {
    }

    protected MediaObj(Parcel in) {
        id = in.readInt();
        name = in.readString();
        uri = in.readString();
        fileType = in.readString();
        albumName = in.readString();
        originalFolderInGalleryPath = in.readString();
        lastModifyDated = in.readLong();
        size = in.readLong();
        rotation = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeString(fileType);
        dest.writeString(albumName);
        dest.writeString(originalFolderInGalleryPath);
        dest.writeLong(lastModifyDated);
        dest.writeLong(size);
        dest.writeInt(rotation);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The original file name, as shown to the user and used on unhide: the name without the
     * vault's type marker, or the file name of the uri when no name was set.
     */
    public String getRealName() {
        String realName = name;
        if (TextUtils.isEmpty(realName) && !TextUtils.isEmpty(uri)) {
            realName = new File(uri).getName();
        }
        return realName == null ? "" : FileManager.getOriginalFileName(realName);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * ".photo" or ".video".
     */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public boolean isVideo() {
        return ".video".equals(fileType);
    }

    public boolean isPhoto() {
        return ".photo".equals(fileType);
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getOriginalFolderInGalleryPath() {
        return originalFolderInGalleryPath;
    }

    public void setOriginalFolderInGalleryPath(String originalFolderInGalleryPath) {
        this.originalFolderInGalleryPath = originalFolderInGalleryPath;
    }

    /**
     * The last folder name of the original gallery folder, e.g. "Camera" for ".../DCIM/Camera";
     * "" when the folder is unknown.
     */
    public String getAlbumNameFromOrginalFolderInGallery() {
        if (TextUtils.isEmpty(originalFolderInGalleryPath)) return "";
        String path = originalFolderInGalleryPath;
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public long getLastModifyDated() {
        return lastModifyDated;
    }

    public void setLastModifyDated(long lastModifyDated) {
        this.lastModifyDated = lastModifyDated;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
