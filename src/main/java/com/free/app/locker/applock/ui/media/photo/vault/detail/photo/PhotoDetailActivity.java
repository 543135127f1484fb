/*
 * Pages through a vault album's photos in a ViewPager and routes toolbar, bottom-tab, menu and
 * page-tap events to PhotoDetailPresenter, which answers through the PhotoDetailMvpView methods.
 * The presenter receives the launch intent and the static sAlbumData, and the photos arrive
 * through displayPhotos into mPhotos, a list shared with PhotoDetailPagerAdapter. Each action
 * works on the photo under the pager's current item. Removal and edit callbacks only record what
 * changed, and onBackPressed packs that record into the result.
 */
package com.free.app.locker.applock.ui.media.photo.vault.detail.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.model.PhotoDetailHelper;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.presenter.PhotoDetailPresenter;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.view.PhotoDetailMvpView;
import com.free.app.locker.applock.ui.media.photo.vault.detail.photo.view.adapter.PhotoDetailPagerAdapter;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Shows the photos of a vault album one page at a time, starting at extra "indexFocus" (an index
 * into the album's full list). The user swipes between photos, taps for full screen, and can show
 * the info, rotate, share, delete or move the current photo back to the gallery.
 * <p>
 * Back returns RESULT_OK with the paths that left the vault (EXTRA_REMOVED_MEDIA_URIS) and whether
 * a photo file was edited (EXTRA_IS_PHOTO_EDITED) when anything changed, else RESULT_CANCELED.
 */
public class PhotoDetailActivity extends BaseActivity implements PhotoDetailMvpView,
        ViewToolBar.ItfToolbarClickListener, PhotoDetailPagerAdapter.ItfPhotoPageListener {

    /**
     * The album screen writes this key as the literal "indexFocus", so the two must stay equal.
     */
    public static final String EXTRA_INDEX_FOCUS = "indexFocus";
    public static final String EXTRA_REMOVED_MEDIA_URIS = "REMOVE_MEDIA_URIS";
    public static final String EXTRA_IS_PHOTO_EDITED = "IS_PHOTO_EDITED";

    /**
     * Holds a copy of the album, set through setAlbumData before this screen starts.
     */
    public static MediaAlbum sAlbumData = null;

    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.bottom_tabs)
    View viewBottomTabs;

    private ViewToolBar mToolbar;
    private PhotoDetailPresenter mPhotoDetailPresenter;
    private PhotoDetailPagerAdapter mPagerAdapter;
    /**
     * The pager adapter holds this list, so it is refilled in place.
     */
    private final Vector<MediaObj> mPhotos = new Vector<>();
    /**
     * Paths of photos deleted or moved out, in the order the presenter reported them; duplicates
     * are not filtered.
     */
    private final ArrayList<String> mRemovedUris = new ArrayList<>();
    /**
     * Set by refreshPhotos and reloadPhoto. Once it is true, back always returns RESULT_OK.
     */
    private boolean mIsPhotoEdited;

    /**
     * One dialog field is shared by the info, delete and move-out dialogs.
     */
    private AlertDialog mConfirmActionDialog;

    /**
     * Stores a clone, so later changes to the caller's album do not reach this screen.
     */
    public static void setAlbumData(MediaAlbum album) {
        if (album != null) {
            // The field is static and outlives this screen, so a later launch without setAlbumData
            // sees the last album stored.
            sAlbumData = album.clone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);

        mPhotoDetailPresenter = new PhotoDetailPresenter();
        mPhotoDetailPresenter.attachView(this);
        mPhotoDetailPresenter.setPhotoDetailHelper(new PhotoDetailHelper(this));

        // Views are bound before the album check, so after an early finish onDestroy still finds
        // the toolbar and the adapter.
        initViews();

        if (sAlbumData == null || UtilsLib.isEmptyList(sAlbumData.getMediaList())) {
            finish();
            return;
        }
        // The intent is passed on so the presenter can read indexFocus from it.
        mPhotoDetailPresenter.getAlbumAndPhotoFocus(getIntent(), sAlbumData);
    }

    private void initViews() {
        ButterKnife.bind(this);

        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setBackGround(R.color.photo_label_background);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.setVisibilityImgRight(View.VISIBLE);
        mToolbar.setImageForImgRight(android.R.drawable.ic_menu_more);

        mPagerAdapter = new PhotoDetailPagerAdapter(this, mPhotos);
        mPagerAdapter.setItfPhotoPageListener(this);
        viewPager.setAdapter(mPagerAdapter);
        // Each page change updates the presenter's focus and the title, so later actions act on
        // the visible photo.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPhotoDetailPresenter.updateCurIdFocus(position);
                showTitleOfPhoto(position);
            }
        });
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // This screen has no banner, so the base activity receives null.
        return null;
    }

    /**
     * Returns null when the list is empty or the pager's position falls outside it, and each
     * caller below stops on null.
     */
    private MediaObj getCurrentPhoto() {
        int position = viewPager.getCurrentItem();
        if (position >= 0 && position < mPhotos.size()) {
            return mPhotos.get(position);
        }
        return null;
    }

    private void showTitleOfPhoto(int position) {
        if (position >= 0 && position < mPhotos.size()) {
            mToolbar.showTextTitle(mPhotos.get(position).getRealName());
        }
    }

    @Override
    public void displayPhotos(Vector<MediaObj> photos, int index) {
        // An album holding only videos leaves nothing to show here.
        if (UtilsLib.isEmptyList(photos)) {
            // Leaving through onBackPressed means any removals made earlier still reach the
            // result.
            emptyPhoto();
            return;
        }
        mPhotos.clear();
        mPhotos.addAll(photos);
        mPagerAdapter.notifyDataSetChanged();
        // Clamps the index into the list; the empty case returned above, so size minus 1 is at
        // least 0. Example: index 7 with 5 photos gives 4, and index -1 gives 0.
        int position = Math.max(0, Math.min(index, mPhotos.size() - 1));
        // false moves the pager without the scroll animation.
        viewPager.setCurrentItem(position, false);
        // The pager does not report a page it is already on, so the focus is kept here too.
        mPhotoDetailPresenter.updateCurIdFocus(position);
        showTitleOfPhoto(position);
    }

    @Override
    public void refreshPhotos(Vector<MediaObj> photos, int index) {
        mIsPhotoEdited = true;
        // All pages are reset first, and then displayPhotos refills the list and clamps the index.
        mPagerAdapter.refreshAllPhotos();
        displayPhotos(photos, index);
    }

    @Override
    public void reloadPhoto(MediaObj selectedMediaObj, int position) {
        mIsPhotoEdited = true;
        // Only the changed file is refreshed, and notifyDataSetChanged then redraws the pages. An
        // out-of-range position leaves the pager where it is.
        mPagerAdapter.refreshPhoto(selectedMediaObj.getUri());
        mPagerAdapter.notifyDataSetChanged();
        if (position >= 0 && position < mPhotos.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void emptyPhoto() {
        onBackPressed();
    }

    @Override
    public void removePhotoSuccess(MediaObj selectedMediaObj) {
        // The path is kept for the result; deletes and move-outs go into the same list.
        mRemovedUris.add(selectedMediaObj.getUri());
    }

    @Override
    public void unlockPhotoSuccess(MediaObj selectedMediaObj) {
        mRemovedUris.add(selectedMediaObj.getUri());
    }

    @Override
    public void showPhotoFullScreen(boolean isShowFullScreen) {
        // The toolbar and the bottom tabs hide together in full screen and show together
        // otherwise.
        MyViewUtils.setVisibility(isShowFullScreen ? View.GONE : View.VISIBLE, viewBottomTabs, mToolbar.getToolbar());
    }

    @Override
    public void loadDetailInfoPhoto(MediaObj photo) {
        dismissConfirmDialog();
        // The second label gets a leading newline, so it starts on its own line below the size.
        String content = MyTextUtils.format(getString(R.string.info_photo_detail_1),
                FileManager.readableFileSize(photo.getSize()),
                "\n" + getString(R.string.info_photo_detail_2),
                TimeSpan.formatDate(photo.getLastModifyDated()));
        // No setCancelable call is made here, so unlike the confirm dialogs this one also closes
        // on back or an outside touch.
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(photo.getRealName())
                .setMessage(content)
                .setPositiveButton(R.string.ok, (dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public void loadMoreActions() {
        // The photo is taken now, so a swipe while the menu is open does not change which photo
        // gets rotated.
        final MediaObj photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(this, mToolbar.getToolbar(), android.view.Gravity.END);
        popup.getMenuInflater().inflate(R.menu.menu_photo_more_actions, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.action_rotate_left) {
                mPhotoDetailPresenter.rotateLeft(photo);
                return true;
            } else if (id == R.id.action_rotate_right) {
                mPhotoDetailPresenter.rotateRight(photo);
                return true;
            }
            // Any other menu item is left unhandled.
            return false;
        });
        popup.show();
    }

    @Override
    public void shareCurrPhotoViaOtherApps() {
        MediaObj photo = getCurrentPhoto();
        // An empty pager or a quick second tap does nothing.
        if (photo == null || MyViewUtils.isFastDoubleClick()) {
            return;
        }
        // The read grant added below lets the app picked in the chooser open this Uri.
        Uri uri = UtilsLib.getUriFromPath(getContext(), photo.getUri());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.title_share)));
    }

    @Override
    public void confirmRemoveCurrPhoto() {
        // The photo is fixed when the dialog opens, so the one confirmed is the one shown then,
        // even if the pager moves.
        final MediaObj photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        dismissConfirmDialog();
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_photo_action))
                .setPositiveButton(getString(R.string.action_delete), (dialog, which) -> {
                    dialog.cancel();
                    mPhotoDetailPresenter.removePhoto(photo);
                })
                .setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmUnlockCurrPhoto() {
        final MediaObj photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        dismissConfirmDialog();
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.cancel();
                    mPhotoDetailPresenter.unlockPhoto(photo);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    private void dismissConfirmDialog() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        mConfirmActionDialog = null;
    }

    @OnClick({R.id.img_detail, R.id.img_share, R.id.img_trash, R.id.img_unlock})
    void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        // Every button needs a current photo, so with none a click shows only the animation.
        MediaObj photo = getCurrentPhoto();
        if (photo == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.img_detail) {
            mPhotoDetailPresenter.loadDetailPhotoInfo(photo);
        } else if (id == R.id.img_share) {
            mPhotoDetailPresenter.shareImageViaSocialApps();
        } else if (id == R.id.img_trash) {
            mPhotoDetailPresenter.confirmForRemoveCurrPhoto();
        } else if (id == R.id.img_unlock) {
            mPhotoDetailPresenter.confirmUnlockCurrPhoto();
        }
    }

    @Override
    public void onPhotoTap(MediaObj photo) {
        mPhotoDetailPresenter.showPhotoFullScreen();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        mPhotoDetailPresenter.loadMorActionWithThisPhoto();
    }

    @Override
    public void onBackPressed() {
        // A result is sent only when something changed, and the list is copied into the intent.
        // Example: one delete and no edit gives RESULT_OK with one path and false.
        if (!mRemovedUris.isEmpty() || mIsPhotoEdited) {
            Intent data = new Intent();
            data.putStringArrayListExtra(EXTRA_REMOVED_MEDIA_URIS, new ArrayList<>(mRemovedUris));
            data.putExtra(EXTRA_IS_PHOTO_EDITED, mIsPhotoEdited);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        // The result must be set before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The dialog and listeners are cleared and presenter tasks cancelled before the view is
        // detached, so no callback reaches a destroyed screen.
        super.onDestroy();
        dismissConfirmDialog();
        mToolbar.setItfToolbarClickListener(null);
        mPagerAdapter.setItfPhotoPageListener(null);
        mPhotoDetailPresenter.onCancelTask();
        mPhotoDetailPresenter.detachView();
    }
}
