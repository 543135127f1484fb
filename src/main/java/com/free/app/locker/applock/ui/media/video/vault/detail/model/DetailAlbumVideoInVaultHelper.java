/*
 * Carries out delete and unlock of the videos selected in a vault album, then reports back to a
 * GetVideoAlbumInVaultResult listener. Only one DeleteMediaFilesTask is kept at a time, and its
 * success is forwarded as deleteVideoSelectedComplete. Unlock hands the list to UnlockMediaService
 * and shows a notice when the batch is large. If no listener is set when a delete succeeds, the
 * completion is ignored.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.model;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.vault.UnlockMediaService;
import com.free.app.locker.applock.ui.media.base.DeleteMediaFilesTask;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.ToastUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class DetailAlbumVideoInVaultHelper {
    private static final String TAG = "DetailAlbumVideoInVaultHelper";

    private Context mContext;
    private DeleteMediaFilesTask mDeleteFilesTask;

    private GetVideoAlbumInVaultResult mGetVideoAlbumInVaultResult;
    private MaterialDialog mMaterialDialog;

    public DetailAlbumVideoInVaultHelper(Context context) {
        mContext = context;
    }

    /**
     * Returns at once on an empty list, and shows a notice only at 500 or more items: 499 shows
     * nothing, 500 shows the dialog.
     */
    private void showDialogTransferTheLargeData(List<MediaObj> mediaObjs){
        if (UtilsLib.isEmptyList(mediaObjs)){
            return;
        }

        if (mediaObjs.size() >= 500){
            // Keeps a second notice from stacking on top of one that is still visible.
            if (mMaterialDialog != null && mMaterialDialog.isShowing()){
                return;
            }
            // With cancelable(false), back press and outside touch do not close it; the got-it
            // button is its only action.
            mMaterialDialog = new MaterialDialog.Builder(mContext)
                    .content(R.string.msg_transfer_the_large_amount_of_data)
                    .cancelable(false)
                    .negativeText(R.string.got_it)
                    .build();

            mMaterialDialog.show();
        }
    }

    public void cancelAllTasks() {
        if (mDeleteFilesTask != null) {
            // Cancels with interruption allowed, and clears the field so a later call starts
            // fresh. Does nothing when no task exists.
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
    }

    public void deleteVideos(ArrayList<MediaObj> videoListSelected) {
        // A new delete request cancels any earlier task still running, so at most one delete task
        // is held here.
        if (mDeleteFilesTask != null) {
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
        mDeleteFilesTask = new DeleteMediaFilesTask(mContext, new DeleteMediaFilesTask.DeleteFilesListenter() {
            @Override
            public void onSuccess() {
                if (mGetVideoAlbumInVaultResult != null) {
                    mGetVideoAlbumInVaultResult.deleteVideoSelectedComplete();
                }
            }

        });
        // The caller's list is passed straight to the task without being copied here.
        mDeleteFilesTask.execute(videoListSelected);
    }

    public void setGetVideoAlbumInVaultResult(GetVideoAlbumInVaultResult getVideoAlbumInVaultResult) {
        mGetVideoAlbumInVaultResult = getVideoAlbumInVaultResult;
    }

    public void unLockVideos(ArrayList<MediaObj> copyListVideoSelected) {
        ToastUtils.show(R.string.msg_start_move_media);
        // The notice check runs after the work is queued, so a large batch is already submitted
        // when the dialog appears.
        UnlockMediaService.enqueueWork(mContext, copyListVideoSelected);
        this.showDialogTransferTheLargeData(copyListVideoSelected);
    }
}
