/*
 * Shows the intruder pictures and the switch that turns their capture on. Each onResume asks for
 * storage access again and, only on a grant, reads the intruder album and refills mIntruderPhotos
 * in place, so the adapter that holds that list sees the change. Taps and deletes from the adapter
 * share one dialog field, and each new dialog first dismisses the one kept there. A delete runs
 * DeleteMediaFilesTask and then prunes the list against what is left on disk. onDestroy disposes
 * the pending request, closes the dialog, cancels the task and drops the listeners.
 */
package com.free.app.locker.applock.ui.media.intruder;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.DeleteMediaFilesTask;
import com.free.app.locker.applock.ui.media.base.DeviceMediaManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.intruder.adapter.IntruderPhotoAdapter;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import io.reactivex.disposables.Disposable;

/**
 * Lists the pictures the lock screen took of someone typing a wrong password (the intruder folder
 * DeviceMediaManager.getIntruderAlbumsInPrivate reads), newest first with the time each was taken.
 * A tap shows one at full size; each can be deleted for good.
 */
public class IntruderManagerActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener,
        IntruderPhotoAdapter.ItfIntruderPhotoListener {

    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.rv_intruders)
    EmptyRecyclerView rvIntruders;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;
    @BindView(R.id.switch_capture_selfie)
    SwitchCompat switchCaptureSelfie;

    private ViewToolBar mToolbar;
    private IntruderPhotoAdapter mAdapter;
    /**
     * The adapter holds this list, so it is refilled in place.
     */
    private ArrayList<MediaObj> mIntruderPhotos;
    private DeleteMediaFilesTask mDeleteFilesTask;
    private Disposable mPermissionDisposable;
    private AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder_manager);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);

        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_intruder_manager));

        mIntruderPhotos = new ArrayList<>();
        mAdapter = new IntruderPhotoAdapter(this, mIntruderPhotos);
        mAdapter.setItfIntruderPhotoListener(this);
        rvIntruders.setAdapter(mAdapter);
        rvIntruders.setEmptyView(emptyView);
        emptyView.setTextBottom(getString(R.string.title_no_intruder_yet));

        // Set before the listener is attached, so showing the stored value does not run the
        // listener and save it again.
        switchCaptureSelfie.setChecked(isCaptureSelfieEnabled());
        switchCaptureSelfie.setOnCheckedChangeListener((button, checked) -> {
            // This branch also stops a loop: after a grant, saveCaptureSelfie(true) runs before
            // setChecked(true), so the listener that setChecked starts finds the preference
            // already true, saves again and returns instead of reverting and prompting once more.
            if (!checked || isCaptureSelfieEnabled()) {
                saveCaptureSelfie(checked);
                return;
            }
            // Turned on only once the user has read the prompt and granted the camera.
            button.setChecked(false);
            // The camera is requested only from the prompt's button, and the switch follows the
            // answer: a grant turns it on, a denial leaves it off.
            showIntroduceIntruderSelfiePermissions((dialog, which) -> new RxPermissions(this)
                    .request(Manifest.permission.CAMERA)
                    .subscribe(granted -> {
                        saveCaptureSelfie(granted);
                        switchCaptureSelfie.setChecked(granted);
                    }, throwable -> DebugLog.loge(throwable.getMessage())));
        });
    }

    /**
     * False until a value has been saved under this key.
     */
    private boolean isCaptureSelfieEnabled() {
        return PreferencesThemeHelper.getInstance(this)
                .getBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", false);
    }

    private void saveCaptureSelfie(boolean enable) {
        PreferencesThemeHelper.getInstance(this)
                .saveBoolean("ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD", enable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getIntruderPhotos();
    }

    /**
     * The pictures lie in shared storage, so they are read only with storage access; without it
     * the screen closes.
     */
    private void getIntruderPhotos() {
        // A request still pending from an earlier onResume is dropped, so only the latest answer
        // loads the list or closes the screen.
        if (mPermissionDisposable != null && !mPermissionDisposable.isDisposed()) {
            mPermissionDisposable.dispose();
        }
        mPermissionDisposable = new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        loadIntruderPhotos();
                    } else {
                        UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                        finish();
                    }
                }, throwable -> DebugLog.loge(throwable.getMessage()));
    }

    private void loadIntruderPhotos() {
        // The album's list is copied before sorting, so the album itself keeps its order.
        MediaAlbum intruderAlbum = DeviceMediaManager.getIntruderAlbumsInPrivate();
        ArrayList<MediaObj> photos = new ArrayList<>(intruderAlbum.getMediaList());
        // Newest first.
        Collections.sort(photos, (first, second) -> Long.compare(second.getLastModifyDated(), first.getLastModifyDated()));

        mIntruderPhotos.clear();
        mIntruderPhotos.addAll(photos);
        mAdapter.notifyDataSetChanged();
        // The recycler shows the empty view itself; this only adds a banner in that view's centre
        // slot.
        if (mIntruderPhotos.isEmpty()) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // Posted to run after the current callback. The visibility check keeps a second empty
        // state, such as the one after the last delete, from loading another banner.
        new Handler().post(() -> {
            if (!isFinishing() && emptyView.getViewCenterAd().getVisibility() != View.VISIBLE) {
                showBannerEmptyScreen(emptyView.getViewCenterAd());
            }
        });
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAdsBottom;
    }

    @Override
    public void onIntruderPhotoClick(MediaObj photo) {
        dismissShownDialog();
        // No parent is given, since the view becomes the dialog's content.
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_intruder_photo, null, false);
        ImageView imgPhoto = content.findViewById(R.id.imv_photo);
        TextView tvTime = content.findViewById(R.id.tv_time);
        MyViewUtils.loadPhoto(this, photo.getUri(), imgPhoto);
        tvTime.setText(TimeSpan.formatDate(photo.getLastModifyDated()));

        // The dialog's Delete button does not delete; it opens the same confirmation that the
        // list's delete action opens.
        mDialog = new AlertDialog.Builder(this)
                .setView(content)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                .setNegativeButton(R.string.action_delete, (dialog, which) -> {
                    dialog.cancel();
                    onIntruderPhotoDelete(photo);
                })
                .show();
    }

    @Override
    public void onIntruderPhotoDelete(MediaObj photo) {
        dismissShownDialog();
        // Not cancelable, so back or a tap outside cannot close it; only its two buttons do.
        mDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.title_delete)
                .setMessage(R.string.msg_confirm_delete_intruder_photo)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                    dialog.cancel();
                    deleteIntruderPhoto(photo);
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    private void deleteIntruderPhoto(MediaObj photo) {
        // Any earlier delete task is cancelled first, so mDeleteFilesTask only ever holds the
        // latest one.
        cancelDeleteTask();
        ArrayList<MediaObj> photos = new ArrayList<>();
        photos.add(photo);
        // The field is cleared before pruning, so a later cancelDeleteTask does not cancel a task
        // that has already finished.
        mDeleteFilesTask = new DeleteMediaFilesTask(this, () -> {
            mDeleteFilesTask = null;
            removeDeletedPhotos();
        });
        mDeleteFilesTask.execute(photos);
    }

    /**
     * Drops every listed picture whose file is gone, so the list shows what is on disk.
     */
    private void removeDeletedPhotos() {
        // Rows are checked against the disk rather than removed by object, so a picture whose file
        // could not be deleted stays listed.
        for (Iterator<MediaObj> iterator = mIntruderPhotos.iterator(); iterator.hasNext(); ) {
            if (!new File(iterator.next().getUri()).exists()) {
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mIntruderPhotos.isEmpty()) {
            showEmptyState();
        }
    }

    private void cancelDeleteTask() {
        // cancel(true) lets AsyncTask interrupt the background thread if the delete is still
        // running.
        if (mDeleteFilesTask != null) {
            mDeleteFilesTask.cancel(true);
            mDeleteFilesTask = null;
        }
    }

    private void dismissShownDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here means a late permission answer can no longer load photos or call finish
        // on a destroyed screen.
        if (mPermissionDisposable != null && !mPermissionDisposable.isDisposed()) {
            mPermissionDisposable.dispose();
        }
        dismissShownDialog();
        cancelDeleteTask();
        // Clearing the listeners leaves the adapter and toolbar without a reference back to this
        // activity.
        mAdapter.setItfIntruderPhotoListener(null);
        mToolbar.setItfToolbarClickListener(null);
    }
}
