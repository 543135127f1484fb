/*
 * Deletes a list of media files on a background thread while a progress dialog on the UI thread
 * names each finished item, then tells a listener when it is done. onPreExecute creates the dialog
 * that onProgressUpdate and onPostExecute use, so the task relies on AsyncTask calling them in
 * that order. After each deletion the media scanner is asked to refresh, so the gallery drops the
 * file.
 */
package com.free.app.locker.applock.ui.media.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyTextUtils;

import java.io.File;
import java.util.ArrayList;

public class DeleteMediaFilesTask extends AsyncTask<ArrayList<? extends MediaObj>, String, Void>{
    private static final String TAG = "DeleteMediaFilesTask";

    private Context mContext;
    private DeleteFilesListenter mListenter;
    private ProgressDialog mPrDialog;
    private DataManager mDataManager;

    public DeleteMediaFilesTask(Context mContext, DeleteFilesListenter listenter) {
        this.mContext = mContext;
        this.mListenter = listenter;

        mDataManager = ApplicationModules.getInstant().getDataManager();
    }

    private void sendBroadCastRefreshGallery(File file) {
        //send broadcast
        Intent intent = null;
        // On KITKAT and later only the given file is rescanned. Older versions instead get a
        // media-mounted broadcast covering the whole external storage directory.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            mContext.sendBroadcast(intent);
        }
        else {
            intent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory()));
            mContext.sendBroadcast(intent);
        }
    }

    @Override
    protected Void doInBackground(ArrayList<? extends MediaObj>... params) {
        // With no list the loop is skipped, yet onPostExecute still dismisses the dialog and
        // reports success.
        if(params == null || params[0] == null) return null;

        for (MediaObj media : params[0]) {
            // The media's uri string is used as a plain file path.
            File file = new File(media.getUri());
            file.delete();

            sendBroadCastRefreshGallery(file);

            // Sends the item name to onProgressUpdate, which shows it in the dialog.
            publishProgress(media.getName());
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // The dialog is dismissed before the listener runs.
        mPrDialog.dismiss();

        if(mListenter != null) {
            mListenter.onSuccess();
        }
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);

        // Only the first value is used, since each publishProgress call in doInBackground sends
        // exactly one name.
        mPrDialog.setMessage(MyTextUtils.format(mContext.getString(R.string.msg_deleting_item_success), values[0]));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mPrDialog = new ProgressDialog(mContext);
        mPrDialog.setMessage(mContext.getString(R.string.msg_start_delete_media));
        mPrDialog.setCanceledOnTouchOutside(false);
        mPrDialog.show();
    }

    public interface DeleteFilesListenter {
        void onSuccess();
    }
}
