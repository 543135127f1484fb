/*
 * Screen that lists the albums of private photos and reuses GalleryMediaAdapter for its rows. On
 * each onResume it asks for storage write permission through RxPermissions. When permission is
 * granted, it shows a loading state, asks PrivatePhotoPresenter for albums and may prompt for SD
 * card tree access; when refused, it closes. The view callbacks loadPrivateAlbumPhotos and
 * emptyPrivatePhotos copy results into mPairAlbums, the list the adapter reads. A tapped album is
 * handed to DetailAlbumMediaInVaultActivity through a static setter. A changed or edited result
 * flags the adapter to reload a cover on its next bind.
 */
package com.free.app.locker.applock.ui.media.photo.vault;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseMediaActivity;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.ui.media.photo.gallery.view.adapter.GalleryMediaAdapter;
import com.free.app.locker.applock.ui.media.photo.vault.detail.DetailAlbumMediaInVaultActivity;
import com.free.app.locker.applock.ui.media.photo.vault.presenter.PrivatePhotoPresenter;
import com.free.app.locker.applock.ui.media.photo.vault.view.PrivatePhotoMvpView;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.util.ArrayList;

/**
 * Class process show gallery items.
 */
public class PrivatePhotoActivity extends BaseMediaActivity implements PrivatePhotoMvpView, GalleryMediaAdapter.ItfGalleryPhotoListener{
    /**
     * Request code for opening an album; onActivityResult compares against it to decide whether
     * covers need refreshing.
     */
    public final int REQUEST_CODE_ALBUM_PHOTOS = 3456;

    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;

    @BindView(R.id.rv_vault)
    EmptyRecyclerView rvPhotoVault;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    @BindView(R.id.activity_private_photo)
    View viewRoot;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;

    private PrivatePhotoPresenter mPhotoPresenter;
    private ArrayList<MediaAlbum> mPairAlbums;
    private GalleryMediaAdapter mAdapter;

    @Override
    protected ViewGroup getBannerAdsContainer() {
        return viewBannerAdsBottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_photo);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Non-null here only because setSupportActionBar ran just above.
        getSupportActionBar().setTitle(getString(R.string.title_private_photo));

        mPhotoPresenter = new PrivatePhotoPresenter(this);
        // The presenter is attached before initViews and before onResume starts the first load.
        mPhotoPresenter.attachView(this);

        initViews();
    }

    private void grantSdcardPermission() {
        // The prompt appears only on versions after Lollipop, when an SD card is present and no
        // tree-URI permission is held yet; otherwise nothing is shown.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && FileUtils.isExistSDCard(getContext()) && !FileUtils.isHavePermissionWithTreeUri(this)) {
            // Clears any earlier dialog held in mAlertDialog before the field is overwritten.
            dismissAlertDialog();
            mAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.title_notice)
                    .setMessage(R.string.grant_access_sdcard_permission)
                    .setNegativeButton(getString(R.string.action_no_thank), (dialog, i) -> dialog.cancel())
                    .setPositiveButton(getString(R.string.action_yes), (dialog, i) -> {
                        dialog.cancel();
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        // 113 must match the literal checked in onActivityResult, which passes the
                        // result to FileUtils.
                        startActivityForResult(intent, 113);
                    })
                    .show();
        }
    }

    private void initViews() {
        mPairAlbums = new ArrayList<>();
        // The adapter shares mPairAlbums, so later updates clear and refill this same list rather
        // than replacing it.
        mAdapter = new GalleryMediaAdapter(this, mPairAlbums);
        mAdapter.setItfGalleryPhotoListener(this);
        rvPhotoVault.setAdapter(mAdapter);
        rvPhotoVault.setEmptyView(emptyView);
    }

    @OnClick ({R.id.btn_add})
    void onClick(final View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        switch (view.getId()) {
            case R.id.btn_add:
                addNewPrivatePhotos();
                break;
        }
    }

    @Override
    public void addNewPrivatePhotos() {
        Intent intent = new Intent(this, GalleryMediaActivity.class);
        intent.putExtra("TYPE", "GET_GALLERY_PHOTO");
        startActivity(intent);
    }

    @Override
    public void emptyPrivatePhotos() {
        hideLoading();
        mPairAlbums.clear();
        mAdapter.notifyDataSetChanged();
        showBannerEmptyScreen(emptyView.getViewCenterAd());
        // Builds the hint from two strings with a quoted plus sign between them.
        emptyView.setTextBottom(getString(R.string.title_no_photo_yet_1) + " \"+\" " + getString(R.string.title_no_media_yet_2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the adapter's reference to this activity, then cancels presenter work before
        // detaching the view.
        mAdapter.setItfGalleryPhotoListener(null);
        mPhotoPresenter.onCancelTask();
        mPhotoPresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the gallery or album detail screens, so
        // the list is reloaded each time.
        getPrivatePhotos();
    }

    @SuppressLint("CheckResult")
    public void getPrivatePhotos() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // A refusal finishes the activity; errors from the permission stream are only logged.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(isAllGranted -> {
            if(isAllGranted) {
                showLoading("");
                mPhotoPresenter.getPrivatePhotos();
                grantSdcardPermission();
            } else {
                UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                finish();
            }
        }, throwable -> DebugLog.loge(throwable.getMessage()));
    }

    @Override
    public void loadPrivateAlbumPhotos(ArrayList<MediaAlbum> pairAlbumsList) {
        hideLoading();
        mPairAlbums.clear();
        // Copies into the shared list instead of replacing it, so the adapter's reference stays
        // current.
        mPairAlbums.addAll(pairAlbumsList);
        mAdapter.notifyDataSetChanged();

        // An empty result takes the same path as emptyPrivatePhotos, which also shows the
        // empty-screen ad and the hint.
        if(UtilsLib.isEmptyList(mPairAlbums)) {
            emptyPrivatePhotos();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ALBUM_PHOTOS) {
            // Only these two result codes set the refresh flag; the onResume reload that follows
            // then binds with it.
            if( (resultCode == DetailAlbumMediaInVaultActivity.RESULT_ALBUM_CHANGED)
                    || (resultCode == DetailAlbumMediaInVaultActivity.RESULT_PHOTOS_EDITED)) {
                mAdapter.setIsRefreshAllPhotos(true);
            }
        } else if(requestCode == 113) {
            FileUtils.processRequestTreeUriPermissionResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAlbumClick(MediaAlbum pairAlbums) {
        Intent intent = new Intent(this, DetailAlbumMediaInVaultActivity.class);
        // Album data goes through a static setter rather than the intent, and it must be set
        // before the activity starts.
        DetailAlbumMediaInVaultActivity.setAlbumData(pairAlbums);
        startActivityForResult(intent, REQUEST_CODE_ALBUM_PHOTOS);
    }
}
