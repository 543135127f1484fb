/*
 * Two screens share one view: a photo grid and a create-password UnlockAppView, toggled by
 * visibility, with isStepPassword reading that visibility back. Photos are loaded off the main
 * thread only once the storage permission is held, and picks are kept in mSelected in the order
 * they were picked. The Next button copies the picks into the theme library so the password view
 * previews them, and it first remembers the library's earlier list. That earlier list is written
 * back when the user steps back or the screen is destroyed, unless mIsSaved was set by a created
 * password.
 */
package com.free.app.locker.applock.ui.diysetup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.prefs.PreferenceKeys;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.diysetup.selectphotos.select.view.DiySelectPhotosAdapter;
import com.free.app.locker.applock.ui.media.base.DeviceMediaManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.utils.ThemeUtils;
import com.utility.DebugLog;

import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The DIY photo lock theme: the user picks up to MAX_DIY_PHOTOS of the device's photos (the lock
 * screen's background), then types the new passcode twice over them. On success the
 * photos are saved (DataManager's DIY_PHOTOS and the theme library's copy the unlock view shows),
 * the DIY theme (ThemeModules.saveIndexDiyThemeSelect) and the password (the lock password, or the
 * secondary one with EXTRA_SETUP_SECONDARY_PASSWORD) are stored and RESULT_OK goes back
 * (ThemeStoreActivity / ChangePassThemeActivity request 14121). Extras: INDEX_THEME,
 * EXTRA_SETUP_SECONDARY_PASSWORD.
 */
public class DiySetupActivity extends BaseActivity implements ViewToolBar.ItfToolbarClickListener,
        DiySelectPhotosAdapter.ItfSelectPhotoListener, UnlockAppView.OnCreatePasswordListener {

    /**
     * This caps mSelected in both showPhotos and onPhotoClick, and it fills the guide text, the
     * toolbar count and the limit toast.
     */
    public static final int MAX_DIY_PHOTOS = 4;
    /**
     * onRequestPermissionsResult acts only on this code and passes every other code to super
     * alone.
     */
    private static final int RQ_READ_STORAGE = 4121;

    private ViewToolBar mToolbar;
    private View mStepSelectPhotos;
    private TextView mTvEmpty;
    private RecyclerView mRvPhotos;
    private UnlockAppView mUnlockAppView;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place, and
     * indexOf on it gives the adapter position to redraw.
     */
    private final ArrayList<MediaObj> mPhotos = new ArrayList<>();
    /** The user's picks in the order picked. */
    private final ArrayList<MediaObj> mSelected = new ArrayList<>();
    private DiySelectPhotosAdapter mAdapter;
    /**
     * onDestroy disposes this so a load still running cannot deliver its photos to a destroyed
     * screen.
     */
    private Disposable mLoadDisposable;

    /**
     * It is read once in onCreate, and a null value stops onClickNext at a toast, so the password
     * step only opens with a theme.
     */
    private Theme mDiyTheme;
    private boolean mIsSetupSecondaryPassword;
    /** The library's DIY photos before this screen showed the new picks; put back unless saved. */
    private ArrayList<String> mPreviousDiyPhotos;
    /**
     * It is set only in onPasswordCreated, before finish, so the restore in onDestroy leaves the
     * freshly saved photos in place.
     */
    private boolean mIsSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy_setup);

        // When the extra is absent this is -1 and nothing is saved; a passed index is saved before
        // the DIY theme is read on the next line.
        int indexTheme = getIntent().getIntExtra("INDEX_THEME", -1);
        if (indexTheme >= 0) {
            getThemeModules().saveIndexDiyThemeSelect(this, indexTheme);
        }
        mDiyTheme = getThemeModules().getDiyTheme(this);
        mIsSetupSecondaryPassword = getIntent().getBooleanExtra("EXTRA_SETUP_SECONDARY_PASSWORD", false);

        mToolbar = new ViewToolBar(this, findViewById(R.id.activity_diy_setup));
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        mStepSelectPhotos = findViewById(R.id.ll_diy_select_photos);
        mTvEmpty = findViewById(R.id.tv_diy_empty);
        mRvPhotos = findViewById(R.id.rv_diy_photos);
        // The grid shows three photos per row.
        mRvPhotos.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new DiySelectPhotosAdapter(this, mPhotos);
        mAdapter.setItfSelectPhotoListener(this);
        mRvPhotos.setAdapter(mAdapter);
        findViewById(R.id.btn_diy_next).setOnClickListener(v -> onClickNext());
        ((TextView) findViewById(R.id.tv_diy_guide)).setText(getString(R.string.diy_guide_select_photos, MAX_DIY_PHOTOS));

        mUnlockAppView = findViewById(R.id.view_unlock_diy);
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(this, R.drawable.ic_lock_default_large));
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.GONE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.GONE);

        // The photo step shows in both branches; without the permission the grid stays empty until
        // the permission result either loads photos or closes the screen.
        showStepSelectPhotos();
        if (hasStoragePermission()) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RQ_READ_STORAGE);
        }
    }

    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RQ_READ_STORAGE) return;
        // It checks the permission again instead of reading grantResults; a refusal closes the
        // screen, since there would be no photos to pick.
        if (hasStoragePermission()) {
            loadPhotos();
        } else {
            showToast(getString(R.string.diy_msg_need_storage_permission));
            finish();
        }
    }

    // ------------------------------------------------------------------ step 1: the photos

    private void loadPhotos() {
        // The photos are read on the io scheduler and shown on the main thread; a failure is
        // logged and shown as an empty list, so the user sees the empty text and no error.
        mLoadDisposable = Single.fromCallable(this::getDevicePhotos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showPhotos, throwable -> {
                    DebugLog.loge(throwable);
                    showPhotos(new ArrayList<>());
                });
    }

    /** Every photo of the device's albums, newest first. */
    private ArrayList<MediaObj> getDevicePhotos() {
        ArrayList<MediaObj> photos = new ArrayList<>();
        for (MediaAlbum album : DeviceMediaManager.getAlbumAndPhotosByContentResolver(this)) {
            photos.addAll(album.getMediaList());
        }
        // b is compared before a to sort descending, so last-modified times 100 and 200 come out
        // in the order 200, 100.
        Collections.sort(photos, (a, b) -> Long.compare(b.getLastModifyDated(), a.getLastModifyDated()));
        return photos;
    }

    private void showPhotos(ArrayList<MediaObj> photos) {
        mPhotos.clear();
        mPhotos.addAll(photos);
        // the photos of the DIY theme set before are picked again, in their order
        mSelected.clear();
        // Each earlier saved path, in its saved order, selects the first loaded photo with an
        // equal uri, up to the cap; paths with no matching photo are skipped. For example, saved
        // [p3, p1] with both present selects p3 then p1, and the count shows 2.
        for (String path : getThemeModules().getDiyPhotos(this)) {
            for (MediaObj photo : mPhotos) {
                if (path.equals(photo.getUri()) && mSelected.size() < MAX_DIY_PHOTOS) {
                    photo.setSelected(true);
                    mSelected.add(photo);
                    break;
                }
            }
        }
        mTvEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list was replaced, so every cell is redrawn.
        mAdapter.notifyDataSetChanged();
        showSelectedCount();
    }

    private void showSelectedCount() {
        mToolbar.showTextTitle(getString(R.string.title_diy_setup) + " - "
                + getString(R.string.diy_selected_count, mSelected.size(), MAX_DIY_PHOTOS));
    }

    @Override
    public void onPhotoClick(MediaObj mediaObj) {
        // A tap on a selected photo unselects it before the cap is checked, so a full selection
        // can still be reduced.
        if (mediaObj.isSelected()) {
            unselect(mediaObj);
            return;
        }
        if (mSelected.size() >= MAX_DIY_PHOTOS) {
            showToast(getString(R.string.diy_msg_max_photos, MAX_DIY_PHOTOS));
            return;
        }
        mediaObj.setSelected(true);
        mSelected.add(mediaObj);
        // Only the tapped cell is redrawn.
        mAdapter.notifyItemChanged(mPhotos.indexOf(mediaObj));
        showSelectedCount();
    }

    @Override
    public void onDeleteClick(MediaObj mediaObj) {
        unselect(mediaObj);
    }

    private void unselect(MediaObj mediaObj) {
        mediaObj.setSelected(false);
        mSelected.remove(mediaObj);
        mAdapter.notifyItemChanged(mPhotos.indexOf(mediaObj));
        showSelectedCount();
    }

    /**
     * Only picks whose uri is an existing file are kept, still in pick order, so a photo deleted
     * since loading is dropped; this filtered list is what gets previewed and saved.
     */
    private List<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaObj photo : mSelected) {
            if (new File(photo.getUri()).isFile()) paths.add(photo.getUri());
        }
        return paths;
    }

    private void onClickNext() {
        List<String> paths = getSelectedPaths();
        // The check runs on the filtered list, so picks whose files are gone count as nothing
        // picked.
        if (paths.isEmpty()) {
            showToast(getString(R.string.diy_msg_choose_a_photo));
            return;
        }
        if (mDiyTheme == null) {
            showToast(getString(R.string.msg_theme_not_found));
            return;
        }
        // the unlock view shows the library's DIY photos: give it the new picks for the preview
        if (mPreviousDiyPhotos == null) {
            mPreviousDiyPhotos = getThemeModules().getDiyPhotos(this);
        }
        getThemeModules().saveDiyPhotos(this, paths);
        showStepPassword();
    }

    // ------------------------------------------------------------------ step 2: the password

    private void showStepSelectPhotos() {
        mStepSelectPhotos.setVisibility(View.VISIBLE);
        mUnlockAppView.setVisibility(View.GONE);
        showSelectedCount();
    }

    private void showStepPassword() {
        mStepSelectPhotos.setVisibility(View.GONE);
        mUnlockAppView.setVisibility(View.VISIBLE);
        // setupCreatePassword runs every time this step opens, including after the user steps back
        // and returns.
        mUnlockAppView.setupCreatePassword(mDiyTheme, this);
        mToolbar.showTextTitle(getString(mIsSetupSecondaryPassword
                ? R.string.title_set_secondary_password : R.string.title_change_pass_theme, mDiyTheme.getName()));
    }

    private boolean isStepPassword() {
        return mUnlockAppView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPasswordCreated(String password, int typeTheme) {
        // The paths are filtered again at save time, with the same rule as the preview.
        List<String> paths = getSelectedPaths();
        getThemeModules().saveDiyPhotos(this, paths);
        // The photos are also stored in DataManager as a JSON array string, for example
        // ["/a.jpg","/b.jpg"].
        getDataManager().saveString(PreferenceKeys.DIY_PHOTOS, new JSONArray(paths).toString());
        if (mIsSetupSecondaryPassword) {
            getThemeModules().saveSecondaryPassword(this, password, mDiyTheme);
            showToast(getString(R.string.msg_secondary_password_set));
        } else {
            getThemeModules().savePasswordAndTheme(this, password, mDiyTheme);
            showToast(getString(R.string.msg_password_changed));
        }
        // This must be set before finish, because otherwise onDestroy would write the earlier
        // photos back over the new ones.
        mIsSaved = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPasswordCreateFailed(String message) {
        showToast(message);
        ThemeUtils.vibrate(this, 100L);
        mUnlockAppView.shakeIconLock();
    }

    private void restorePreviousDiyPhotos() {
        // The earlier list is restored only when no password was saved and a preview was written.
        // Clearing the field prevents a second restore and lets the next Next capture the list
        // again.
        if (!mIsSaved && mPreviousDiyPhotos != null) {
            getThemeModules().saveDiyPhotos(this, mPreviousDiyPhotos);
            mPreviousDiyPhotos = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the password step returns to the photo grid with the library's earlier photos
        // restored; back from the grid leaves the screen.
        if (isStepPassword()) {
            restorePreviousDiyPhotos();
            showStepSelectPhotos();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mLoadDisposable != null && !mLoadDisposable.isDisposed()) {
            mLoadDisposable.dispose();
        }
        // This restores the earlier list if the screen is destroyed while the unsaved preview is
        // still in the library.
        restorePreviousDiyPhotos();
        super.onDestroy();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // This screen has no banner container.
        return null;
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
        // the right image is hidden on this screen
        onBackPressed();
    }
}
