/*
 * Lists one vault album's media in a RecyclerView and passes each user action to
 * DetailAlbumVideoInVaultPresenter, which answers through the MvpView methods below to fill the
 * list, switch modes or raise confirm dialogs. The album comes in through the static sAlbumData,
 * filled by setAlbumData before launch, and onCreate finishes at once when it is missing. The
 * state shared across callbacks is the list the adapter shows, a snapshot of the first file paths
 * and two flags, and onReturnVideoVault turns these into the result code. Paths that the detail
 * screens report as removed are fed back into the presenter.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.PhotoDetailActivity;
import com.free.app.locker.applock.ui.media.video.vault.detail.model.DetailAlbumVideoInVaultHelper;
import com.free.app.locker.applock.ui.media.video.vault.detail.presenter.DetailAlbumVideoInVaultPresenter;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.DetailVideoActivity;
import com.free.app.locker.applock.ui.media.video.vault.detail.view.DetailAlbumVideoInVaultMvpView;
import com.free.app.locker.applock.ui.media.video.vault.detail.view.adapter.DetailVideoInVaultAdapter;
import com.free.app.locker.applock.utils.MyAnimationUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the photos and videos of one vault album. Like the video album screen it switches between
 * a view mode and an edit mode where selected items are deleted or moved back to the gallery; the
 * album logic is the media-agnostic DetailAlbumVideoInVaultPresenter/Helper. A photo opens in
 * PhotoDetailActivity, a video in DetailVideoActivity.
 * <p>
 * The result tells the caller (request 3456) to refresh its album covers: RESULT_ALBUM_CHANGED
 * when items left the album, RESULT_PHOTOS_EDITED when only photo files changed (rotated).
 */
public class DetailAlbumMediaInVaultActivity extends BaseActivity implements
        DetailAlbumVideoInVaultMvpView, ViewToolBar.ItfToolbarClickListener, DetailVideoInVaultAdapter.ItfDetailVideoInVaultListener {

    /**
     * When items left and photos were also edited, onReturnVideoVault sends RESULT_ALBUM_CHANGED.
     * When neither happened it sets no result, so the caller gets the default.
     */
    public static final int RESULT_ALBUM_CHANGED = 2322;
    public static final int RESULT_PHOTOS_EDITED = 2323;

    /**
     * These let onActivityResult tell which detail screen returned and how to read its data.
     */
    public static final int REQUEST_CODE_PHOTO_DETAIL = 1235;
    public static final int REQUEST_CODE_VIDEO_DETAIL = 1234;

    /**
     * Set through setAlbumData before this screen starts and read in onCreate.
     */
    public static MediaAlbum sAlbumData;

    /**
     * ButterKnife.bind in initViews fills these fields, so they are null until initViews runs.
     */
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.rv_media)
    RecyclerView rvMedia;
    @BindView(R.id.contaner_banner_ads)
    View contanerBannerAds;
    @BindView(R.id.view_banner_ads)
    FrameLayout viewBannerAds;
    /**
     * The bar that holds the trash, select-all and unlock buttons; it is shown only in edit mode.
     */
    @BindView(R.id.bottom_tabs)
    View bottomTabs;
    @BindView(R.id.img_select_all)
    ImageView imgSelectAll;

    /**
     * The adapter holds this list instance, so displayVideoInAlbum refills it in place.
     */
    private ArrayList<MediaObj> mAlbumMedia;
    private ViewToolBar mToolbar;
    private DetailVideoInVaultAdapter mAdapter;

    private DetailAlbumVideoInVaultPresenter mDetailVaultPresenter;

    /**
     * Only one confirm dialog is kept at a time. Each new one first closes the previous one
     * through dismissConfirmDialog.
     */
    private AlertDialog mConfirmActionDialog;

    /**
     * Files of the album as first shown, to tell at the end whether items left it.
     */
    private ArrayList<String> mFirstAlbumUris;
    /**
     * Set once the list shrinks after its first display. Nothing resets it, so a later refill
     * cannot clear it.
     */
    private boolean mIsItemsRemoved;
    /**
     * Set when the photo screen reports an edited file. It only decides the result when no item
     * left the album.
     */
    private boolean mIsPhotosEdited;

    /**
     * Stores a clone, so the caller's album stays as it is. A null album is ignored.
     */
    public static void setAlbumData(MediaAlbum albumData) {
        if (albumData != null) {
            // sAlbumData is static and outlives each screen, so a null argument leaves the album
            // from the previous call in place.
            DetailAlbumMediaInVaultActivity.sAlbumData = albumData.clone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_album_media_in_vault);

        // The view is attached and the helper set before the loads at the end of onCreate ask the
        // presenter for data.
        mDetailVaultPresenter = new DetailAlbumVideoInVaultPresenter();
        mDetailVaultPresenter.attachView(this);
        mDetailVaultPresenter.setDetailAlbumVideoInVaultHelper(new DetailAlbumVideoInVaultHelper(this));

        // Views are bound before the album check, so after an early finish onDestroy still finds
        // the adapter and the toolbar non-null.
        initViews();

        if (sAlbumData == null) {
            finish();
            return;
        }
        // This sets the starting mode and then asks for the album's media. The list itself is
        // filled only through displayVideoInAlbum.
        mDetailVaultPresenter.loadDefaultScreen();
        mDetailVaultPresenter.getVideoAlbumInVault(sAlbumData);
    }

    private void initViews() {
        ButterKnife.bind(this);

        // The toolbar is built over the bound root, so ButterKnife.bind must run first.
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.setVisibilityImgRight(View.VISIBLE);

        mAlbumMedia = new ArrayList<>();
        mAdapter = new DetailVideoInVaultAdapter(this, mAlbumMedia);
        mAdapter.setItfDetailVideoInVaultListener(this);
        rvMedia.setAdapter(mAdapter);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAds;
    }

    @Override
    public void displayVideoInAlbum(ArrayList<MediaObj> media) {
        // The first call only records the paths, and the removal check starts on later calls.
        // Example: the first call with 5 items stores 5 paths; a later call with 4 while 5 are
        // shown sets mIsItemsRemoved.
        if (mFirstAlbumUris == null) {
            mFirstAlbumUris = new ArrayList<>();
            for (MediaObj mediaObj : media) {
                mFirstAlbumUris.add(mediaObj.getUri());
            }
        } else if (media.size() < mAlbumMedia.size()) {
            mIsItemsRemoved = true;
        }
        // Clearing and refilling keeps the instance the adapter holds; assigning a new list here
        // would leave the adapter drawing the old one.
        mAlbumMedia.clear();
        mAlbumMedia.addAll(media);
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.img_trash, R.id.img_select_all, R.id.img_unlock})
    void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        int id = view.getId();
        if (id == R.id.img_trash) {
            // Trash and unlock go to the presenter for checking, while select-all is toggled in
            // the adapter only.
            mDetailVaultPresenter.validateForRemoveAllVideoSelected();
        } else if (id == R.id.img_unlock) {
            mDetailVaultPresenter.validateForUnLockAllVideoSelected();
        } else if (id == R.id.img_select_all) {
            mAdapter.updateAllVideoSelect();
        }
    }

    @Override
    public void loadScreenEditVideos() {
        mToolbar.setImageForImgRight(R.drawable.ic_done_white);
        // The banner container hides while the tabs show, so the two never share the bottom of the
        // screen. loadScreenViewVideo reverses each of these steps.
        contanerBannerAds.setVisibility(View.GONE);
        bottomTabs.setVisibility(View.VISIBLE);
        // The bar is made visible before its slide-in starts, so the animation has something to
        // draw.
        MyAnimationUtils.showToTop(this, bottomTabs);
        mAdapter.showCheckboxSelectVideos();
    }

    @Override
    public void loadScreenViewVideo() {
        mToolbar.setImageForImgRight(R.drawable.ic_edit_white_large);
        contanerBannerAds.setVisibility(View.VISIBLE);
        bottomTabs.setVisibility(View.GONE);
        mAdapter.hideCheckboxSelectVideo();
    }

    @Override
    public void justSelectedAllVideos() {
        // Keeps the adapter's select-all flag and the checkbox icon in step; justUnSelectAllVideos
        // sets both back.
        mAdapter.updateFlagSelectAllVideos(true);
        imgSelectAll.setImageResource(R.drawable.ic_check_box_black_24dp);
    }

    @Override
    public void justUnSelectAllVideos() {
        mAdapter.updateFlagSelectAllVideos(false);
        imgSelectAll.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    /**
     * idxFocus indexes the album's full list; each detail screen keeps its own kind of media and
     * finds the focused item again by name.
     */
    @Override
    public void loadDetailVideo(int idxFocus, MediaAlbum album) {
        // idxFocus must be within getMediaList, or get throws. Only the focused item's kind picks
        // the screen, and both screens receive the whole album.
        MediaObj focus = album.getMediaList().get(idxFocus);
        if (focus.isVideo()) {
            Intent intent = new Intent(this, DetailVideoActivity.class);
            intent.putExtra("indexFocus", idxFocus);
            // The static album is set before the start, so the next screen can read it in its
            // onCreate.
            DetailVideoActivity.setAlbumData(album);
            startActivityForResult(intent, REQUEST_CODE_VIDEO_DETAIL);
        } else {
            Intent intent = new Intent(this, PhotoDetailActivity.class);
            intent.putExtra("indexFocus", idxFocus);
            PhotoDetailActivity.setAlbumData(album);
            startActivityForResult(intent, REQUEST_CODE_PHOTO_DETAIL);
        }
    }

    @Override
    public void confirmUnlockVideoSeleted() {
        // Any open dialog is closed first, so only one confirmation is on screen.
        dismissConfirmDialog();
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.cancel();
                    mDetailVaultPresenter.unLockAllVideoSelected();
                    // Back to view mode with nothing selected; the items leave the list as the
                    // service reports each one.
                    onClickImgRight();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmRemoveVideoSelected() {
        dismissConfirmDialog();
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_media_action))
                .setPositiveButton(getString(R.string.action_delete), (dialog, which) -> {
                    dialog.cancel();
                    // Unlike the move-out choice, delete does not return to view mode here.
                    mDetailVaultPresenter.deleteAllVideoSelected();
                })
                .setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void emptyVideoSelected() {
        // Only a toast is shown; the mode and the selection stay as they are.
        showToastFromResource(R.string.msg_please_choose_at_least_one);
    }

    @Override
    public void confirmOnBackPressed() {
        dismissConfirmDialog();
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    dialog.cancel();
                    // Going through onReturnVideoVault means the result code is still set when the
                    // selection is dropped this way.
                    onReturnVideoVault();
                })
                .setNegativeButton(R.string.action_no, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    private void dismissConfirmDialog() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        // The field is set to null even when the dialog has already closed, so the next null check
        // holds.
        mConfirmActionDialog = null;
    }

    @Override
    public void onVideoClick(MediaObj mediaObj) {
        mDetailVaultPresenter.loadDetailVideo(mediaObj);
    }

    @Override
    public void onVideoSelectedAll(boolean isSelectedAll, ArrayList<MediaObj> mediaObjs) {
        mDetailVaultPresenter.updateAllVideoSelected(mediaObjs);
    }

    @Override
    public void onVideoSelect(MediaObj mediaObj) {
        mDetailVaultPresenter.updateListVideoSelect(mediaObj);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO_DETAIL) {
            // Deleted and unhidden videos already left the list through their events; the
            // returned uri covers the case where this screen missed one.
            if (resultCode == DetailVideoActivity.REMOVE_VIDEO_AND_REFRESH_IN_VAULT && data != null) {
                mDetailVaultPresenter.removeVideoAndRefreshView(data.getStringExtra("REMOVE_MEDIA_URI"));
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_DETAIL && data != null) {
            // A missing list is skipped. Each path is passed on its own to the same removal call
            // the video screen uses.
            ArrayList<String> removedUris = data.getStringArrayListExtra(PhotoDetailActivity.EXTRA_REMOVED_MEDIA_URIS);
            if (removedUris != null) {
                for (String uri : removedUris) {
                    mDetailVaultPresenter.removeVideoAndRefreshView(uri);
                }
            }
            if (data.getBooleanExtra(PhotoDetailActivity.EXTRA_IS_PHOTO_EDITED, false)) {
                // This sets only the edited flag. Removals count through a shorter list or through
                // isAnyItemGoneFromVault.
                mIsPhotosEdited = true;
                // Rotated files get their thumbnails drawn again.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter decides: a pending selection asks first, otherwise onReturnVideoVault.
        mDetailVaultPresenter.onBackPressed();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        // The adapter's selection is cleared before the presenter is told to switch, so no mode
        // starts with items checked.
        mAdapter.unSelectAllVideos();
        mDetailVaultPresenter.updateCurrScreen();
    }

    @Override
    public void showTitleToolbar(String title) {
        mToolbar.showTextTitle(title);
    }

    /**
     * True when a file first shown here is no longer in the vault (deleted or moved out), also
     * when the album emptied before it was shown again.
     */
    private boolean isAnyItemGoneFromVault() {
        // A null snapshot means no list was ever shown, and that counts as unchanged. Example: 3
        // paths are recorded and one file is deleted on disk; exists() is false, so the album
        // counts as changed.
        if (mFirstAlbumUris != null) {
            for (String uri : mFirstAlbumUris) {
                // Null paths are skipped rather than passed to File.
                if (uri != null && !new File(uri).exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReturnVideoVault() {
        // The flag is checked first, so the disk scan runs only when no shrink was seen.
        if (mIsItemsRemoved || isAnyItemGoneFromVault()) {
            setResult(RESULT_ALBUM_CHANGED);
        } else if (mIsPhotosEdited) {
            setResult(RESULT_PHOTOS_EDITED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and listeners removed so no callback reaches this activity once it
        // is gone. Presenter tasks are cancelled before the view is detached.
        super.onDestroy();
        dismissConfirmDialog();
        mAdapter.setItfDetailVideoInVaultListener(null);
        mToolbar.setItfToolbarClickListener(null);
        mDetailVaultPresenter.cancelAllTaskExisted();
        mDetailVaultPresenter.detachView();
    }
}
