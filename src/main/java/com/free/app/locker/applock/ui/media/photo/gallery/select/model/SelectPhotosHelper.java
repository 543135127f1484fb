/*
 * Starts moving chosen photos into the private vault. It shows a start toast, hands the list to
 * LockMediaService as queued work, and shows a blocking notice dialog for large batches.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.service.vault.LockMediaService;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.ToastUtils;

import java.util.ArrayList;

public class SelectPhotosHelper {

    public static final String TAG = "SelectPhotosHelper";

    private Context mContext;

    private DataManager mDataManager;

    private MaterialDialog mMaterialDialog;

    private String mNameAlbum;

    private GetAlbumAndMoveToVaultResult mGetAlbumAndMoveToVaultResult;

    public SelectPhotosHelper(Context context) {
        mContext = context;
        mDataManager = ApplicationModules.getInstant().getDataManager();
    }

    public void setGetAlbumAndMoveToVaultResult(GetAlbumAndMoveToVaultResult result) {
        mGetAlbumAndMoveToVaultResult = result;
    }

    /**
     * The list is queued whatever its size. The notice appears only when the list holds more than
     * 500 items, so 501 items show it and 500 do not.
     */
    public void movePhotosToPrivateVault(ArrayList<MediaObj> list) {
        ToastUtils.show(R.string.msg_start_move_media);
        LockMediaService.enqueueWork(mContext, list);
        if (list.size() > 500) {
            showDialogTransferTheLargeData();
        }
    }

    public void onCancelTask() {}

    private void showDialogTransferTheLargeData() {
        // Returns early while an earlier notice is still on screen, so repeated large moves do not
        // stack dialogs.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) return;

        // Back presses and outside touches cannot cancel the notice, so the user must use the
        // negative button.
        mMaterialDialog = new MaterialDialog.Builder(mContext)
                .content(R.string.msg_transfer_the_large_amount_of_data)
                .cancelable(false)
                .negativeText(R.string.got_it)
                .build();
        mMaterialDialog.show();
    }
}
