/*
 * Shows the videos of one vault album and switches between a viewing mode and an edit mode with
 * checkboxes. In edit mode the selected videos can be deleted, moved out, or selected all at once.
 * The album arrives through the static sAlbumData, which setAlbumData fills before launch. A
 * presenter backed by a helper drives the screen through the MvpView callbacks: mode changes,
 * selection state, the confirm dialogs and opening a single video. A single video opens in
 * DetailVideoActivity for a result. That result either closes this screen too or removes one
 * video. albumVideos is the adapter's own list and is refilled in place.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.vault.detail.model.DetailAlbumVideoInVaultHelper;
import com.free.app.locker.applock.ui.media.video.vault.detail.presenter.DetailAlbumVideoInVaultPresenter;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.DetailVideoActivity;
import com.free.app.locker.applock.ui.media.video.vault.detail.view.DetailAlbumVideoInVaultMvpView;
import com.free.app.locker.applock.ui.media.video.vault.detail.view.adapter.DetailVideoInVaultAdapter;
import com.free.app.locker.applock.utils.MyAnimationUtils;

import java.util.ArrayList;

public class DetailAlbumVideoInVaultActivity extends BaseActivity implements
        DetailAlbumVideoInVaultMvpView, ViewToolBar.ItfToolbarClickListener, DetailVideoInVaultAdapter.ItfDetailVideoInVaultListener {
    /**
     * Static, so the value outlives any single instance and stays set until setAlbumData is called
     * again with a non-null album.
     */
    public static MediaAlbum sAlbumData;

    /**
     * Matched in onActivityResult to recognise the return from the single-video screen.
     */
    public final int REQUEST_CODE_VIDEO_DETAIL = 1234;

    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;
    @BindView(R.id.contaner_banner_ads)
    View contanerBannerAds;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;
    @BindView(R.id.bottom_tabs)
    View bottomTabs;

    /**
     * The same list object the adapter holds. displayVideoInAlbum clears and refills it instead of
     * replacing it.
     */
    ArrayList<MediaObj> albumVideos;
    private ViewToolBar mToolbar;
    private DetailVideoInVaultAdapter mAdapter;

    private DetailAlbumVideoInVaultHelper mDetailVaultHelper;
    private DetailAlbumVideoInVaultPresenter mDetailVaultPresenter;

    /**
     * At most one confirm dialog is kept here. Each confirm method dismisses a still-showing one
     * before building the next.
     */
    private AlertDialog mConfirmActionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and helper are set up before initViews, and the load calls come after it.
        // That way a displayVideoInAlbum callback finds albumVideos and mAdapter already created.
        setContentView(R.layout.activity_detail_album_video_in_vault);
        //================ <Start:: Presenter, Business Logic> ============
        mDetailVaultPresenter = new DetailAlbumVideoInVaultPresenter();
        mDetailVaultPresenter.attachView(this);

        mDetailVaultHelper = new DetailAlbumVideoInVaultHelper(this);
        mDetailVaultPresenter.setDetailAlbumVideoInVaultHelper(mDetailVaultHelper);
        //================ <End:: Presenter, Business Logic> ============

        initViews();

        mDetailVaultPresenter.loadDefaultScreen();
        // Passes whatever the static field holds, which is null if setAlbumData was never given an
        // album.
        mDetailVaultPresenter.getVideoAlbumInVault(sAlbumData);
    }

    private void initViews() {
        ButterKnife.bind(this);

        // Init toolbar
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        // Unlike the vault list, this screen shows the right image; tapping it toggles edit mode
        // through onClickImgRight.
        mToolbar.setVisibilityImgRight(View.VISIBLE);

        albumVideos = new ArrayList<>();
        mAdapter = new DetailVideoInVaultAdapter(this, albumVideos);
        mAdapter.setItfDetailVideoInVaultListener(this);

        rvVideos.setAdapter(mAdapter);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAds;
    }

    @Override
    public void displayVideoInAlbum(ArrayList<MediaObj> videos) {
        albumVideos.clear();
        albumVideos.addAll(videos);
        mAdapter.notifyDataSetChanged();
    }

    public static void setAlbumData(MediaAlbum albumData) {
        if (albumData != null) {
            // A clone is stored rather than the caller's object. Null input leaves the earlier
            // album untouched.
            DetailAlbumVideoInVaultActivity.sAlbumData = albumData.clone();
        }
    }

    @OnClick({R.id.img_trash, R.id.img_select_all, R.id.img_unlock})
    void onClick(View view) {
        // The click animation starts before the action, whatever the button.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.img_trash:
                mDetailVaultPresenter.validateForRemoveAllVideoSelected();
                break;

            case R.id.img_unlock:
                mDetailVaultPresenter.validateForUnLockAllVideoSelected();
                break;

            case R.id.img_select_all:
                // Select-all is handled by the adapter. The adapter then reports back through
                // onVideoSelectedAll, which hands the list to the presenter.
                mAdapter.updateAllVideoSelect();
                break;
        }
    }

    @Override
    public void loadScreenEditVideos() {
        // Edit mode: done icon on the right, banner container hidden, bottom tabs shown and slid
        // up, checkboxes shown.
        mToolbar.setImageForImgRight(R.drawable.ic_done_white);

        contanerBannerAds.setVisibility(View.GONE);

        bottomTabs.setVisibility(View.VISIBLE);
        MyAnimationUtils.showToTop(this, bottomTabs);
        mAdapter.showCheckboxSelectVideos();
    }

    @Override
    public void loadScreenViewVideo() {
        // View mode reverses edit mode, except that the bottom tabs are hidden with no animation.
        mToolbar.setImageForImgRight(R.drawable.ic_edit_white_large);

        contanerBannerAds.setVisibility(View.VISIBLE);

        bottomTabs.setVisibility(View.GONE);
        mAdapter.hideCheckboxSelectVideo();
    }

    @Override
    public void justSelectedAllVideos() {
        mAdapter.updateFlagSelectAllVideos(true);
    }

    @Override
    public void justUnSelectAllVideos() {
        mAdapter.updateFlagSelectAllVideos(false);
    }

    @Override
    public void loadDetailVideo(int idxFocus, MediaAlbum albumVideo) {
        Intent detail_VIDEO = new Intent(this, DetailVideoActivity.class);
        // The focus index goes as an intent extra, while the album goes through
        // DetailVideoActivity's static setter. Starting for a result lets onActivityResult react
        // to the result code.
        detail_VIDEO.putExtra("indexFocus", idxFocus);
        DetailVideoActivity.setAlbumData(albumVideo);
        startActivityForResult(detail_VIDEO, REQUEST_CODE_VIDEO_DETAIL);
    }

    @Override
    public void confirmUnlockVideoSeleted() {
        // A dialog still on screen is dismissed first, so two confirm dialogs never stack.
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.cancel();
                    mDetailVaultPresenter.unLockAllVideoSelected();

                    // After moving out, onClickImgRight clears the adapter's selection and has the
                    // presenter update the current screen.
                    onClickImgRight();
                })
                .setNegativeButton(R.string.no,
                        (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmRemoveVideoSelected() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_video_action))
                .setPositiveButton(getString(R.string.action_delete),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                mDetailVaultPresenter.deleteAllVideoSelected();
                            }
                        })
                .setNegativeButton(getString(R.string.action_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                .setCancelable(false)
                .show();
    }

    @Override
    public void emptyVideoSelected() {
        showToastFromResource(R.string.msg_please_choose_at_least_one);
    }

    @Override
    public void confirmOnBackPressed() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        // The dialog is created first and shown inside the try, so an exception from show is
        // printed instead of propagating.
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok,
                        (dialog, which) -> {
                            dialog.cancel();
                            onReturnVideoVault();
                        })
                .setNegativeButton(R.string.action_no,
                        (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .create();
        try {
            mConfirmActionDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoClick(MediaObj detailVideoInVault) {
        mDetailVaultPresenter.loadDetailVideo(detailVideoInVault);
    }

    @Override
    public void onVideoSelectedAll(boolean checked, ArrayList<MediaObj> videoList) {
        // The checked flag is not forwarded; the presenter only receives the adapter's video list.
        mDetailVaultPresenter.updateAllVideoSelected(videoList);
    }

    @Override
    public void onVideoSelect(MediaObj detailVideoInVault) {
        mDetailVaultPresenter.updateListVideoSelect(detailVideoInVault);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_VIDEO_DETAIL:
                // RESULT_OK from the video screen closes this screen as well. A result code of
                // REMOVE_VIDEO_AND_REFRESH_IN_VAULT instead carries REMOVE_MEDIA_URI, and that
                // single video is removed. Any other result is ignored.
                if (resultCode == RESULT_OK) {
                    finish();
                } else if (resultCode == DetailVideoActivity.REMOVE_VIDEO_AND_REFRESH_IN_VAULT) {
                    String removeUri = data.getStringExtra("REMOVE_MEDIA_URI");
                    // Reads the removed video's URI from the returned intent and lets the
                    // presenter drop it and refresh the list.
                    mDetailVaultPresenter.removeVideoAndRefreshView(removeUri);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour entirely. In this class the screen closes only
        // through onReturnVideoVault or a RESULT_OK from the video screen.
        mDetailVaultPresenter.onBackPressed();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        // Selections are cleared before the presenter updates the screen, so no checked state
        // carries over into the next mode.
        mAdapter.unSelectAllVideos();
        mDetailVaultPresenter.updateCurrScreen();
    }

    @Override
    public void showTitleToolbar(String title) {
        mToolbar.showTextTitle(title);
    }

    @Override
    public void onReturnVideoVault() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a confirm dialog still showing, clears the listener references and cancels
        // running tasks before detaching the presenter.
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        mAdapter.setItfDetailVideoInVaultListener(null);
        mToolbar.setItfToolbarClickListener(null);

        mDetailVaultPresenter.cancelAllTaskExisted();
        mDetailVaultPresenter.detachView();
    }
}
