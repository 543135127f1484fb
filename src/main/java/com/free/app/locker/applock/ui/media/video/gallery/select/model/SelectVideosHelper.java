/*
 * Starts moving chosen videos into the vault by showing a start toast and queuing them to
 * LockMediaService. For large batches it also shows a non-cancelable notice. It keeps the context
 * it was built with, used for both the service call and the dialog, plus the result listener the
 * presenter registers.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.service.vault.LockMediaService;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.ToastUtils;

import java.util.ArrayList;

public class SelectVideosHelper {
    private static final String TAG = "SelectVideosHelper";

    private Context mContext;
    private String mNameAlbum;
    private MaterialDialog mMaterialDialog;
    private GetAlbumVideoAndMoveToVaultResult mGetAlbumVideoAndMoveToVaultResult;

    public SelectVideosHelper(Context mContext) {
        this.mContext = mContext;
    }

    public void onCancelTask() {
    }

    public void setGetAlbumVideoAndMoveToVaultResult(GetAlbumVideoAndMoveToVaultResult result) {
        this.mGetAlbumVideoAndMoveToVaultResult = result;
    }

    /**
     * Queues the work and returns at once. With 501 or more videos the large-data dialog is also
     * shown; exactly 500 gives no dialog.
     */
    public void moveVideosToPrivateVault(ArrayList<MediaObj> selectedVideos) {
        ToastUtils.show(R.string.msg_start_move_media);
        LockMediaService.enqueueWork(mContext, selectedVideos);
        if (selectedVideos.size() > 500) showDialogTransferTheLargeData();
    }

    private void showDialogTransferTheLargeData() {
        // If the dialog is already showing, it is left as is instead of building another.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) return;
        mMaterialDialog = new MaterialDialog.Builder(mContext)
                .content(R.string.msg_transfer_the_large_amount_of_data)
                .cancelable(false)
                .negativeText(R.string.got_it)
                .build();
        mMaterialDialog.show();
    }
}
