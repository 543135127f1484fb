package com.free.app.locker.applock.ui.media.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;

import java.util.Vector;

/**
 * Loads video albums off the UI thread: "GET_GALLERY_VIDEO" reads the device's videos from the
 * MediaStore, "GET_PRIVATE_VIDEO" the videos hidden in the vault. The listener gets the albums (an
 * empty list for an unknown code) on the UI thread, unless the task was cancelled.
 */
public class GetVideoInDeviceTask extends AsyncTask<Void, Void, Vector<MediaAlbum>> {

    @SuppressLint("StaticFieldLeak")
    private final Context mContext;
    private final String mRequestCode;
    private GetVideoInDeviceListener mListener;

    public GetVideoInDeviceTask(String requestCode, Context context) {
        mRequestCode = requestCode;
        mContext = context.getApplicationContext();
    }

    public void setGetVideoInDeviceListener(GetVideoInDeviceListener listener) {
        mListener = listener;
    }

    @Override
    protected Vector<MediaAlbum> doInBackground(Void... voids) {
        if ("GET_GALLERY_VIDEO".equals(mRequestCode)) {
            return DeviceMediaManager.getVideoAlbumsInDevice(mContext);
        } else if ("GET_PRIVATE_VIDEO".equals(mRequestCode)) {
            return DeviceMediaManager.getMediaAlbumsInPrivateVault(".video");
        }
        return new Vector<>();
    }

    @Override
    protected void onPostExecute(Vector<MediaAlbum> mediaAlbums) {
        if (!isCancelled() && mListener != null) {
            mListener.onGetVideosComplete(mediaAlbums);
        }
    }

    public interface GetVideoInDeviceListener {
        void onGetVideosComplete(Vector<MediaAlbum> mediaAlbums);
    }
}
