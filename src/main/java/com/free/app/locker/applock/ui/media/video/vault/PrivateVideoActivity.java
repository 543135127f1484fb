/*
 * Shows the vault's private video albums in a list and lets the user add videos or open an album.
 * Each time the screen resumes, it asks for storage permission and then has the presenter load
 * albums. The presenter answers through loadPrivateAlbumVideos or emptyPrivateVideo. mPairAlbums
 * is the list the adapter was built with, so it is refilled in place and never replaced. Opening
 * an album hands the data to the detail screen through a static setter before starting it.
 * onDestroy unhooks the listeners and cancels presenter work.
 */
package com.free.app.locker.applock.ui.media.video.vault;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseMediaActivity;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.ui.media.video.gallery.view.adapter.GalleryVideoAdapter;
import com.free.app.locker.applock.ui.media.video.vault.detail.DetailAlbumVideoInVaultActivity;
import com.free.app.locker.applock.ui.media.video.vault.presenter.PrivateVideoPresenter;
import com.free.app.locker.applock.ui.media.video.vault.view.PrivateVideoMvpView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.util.ArrayList;

public class PrivateVideoActivity extends BaseMediaActivity implements PrivateVideoMvpView, ViewToolBar.ItfToolbarClickListener, GalleryVideoAdapter.ItfGalleryVideoListener {

    @BindView(R.id.activity_private_video)
    View viewRoot;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;
    @BindView(R.id.rv_vault)
    EmptyRecyclerView rvPhotoVault;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private ViewToolBar mToolbar;
    /**
     * Passed to the adapter in initViews and only cleared or refilled afterwards, so the adapter
     * keeps reading the same list object.
     */
    private ArrayList<MediaAlbum> mPairAlbums;
    private GalleryVideoAdapter mAdapter;
    private PrivateVideoPresenter mVideoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_video);
        mVideoPresenter = new PrivateVideoPresenter(this);
        // The presenter is attached before any load request, which only starts later in onResume.
        mVideoPresenter.attachView(this);
        initViews();
    }

    private void initViews() {
        // Must run before the bound fields below are read, otherwise viewRoot, rvPhotoVault and
        // emptyView are still null.
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_private_video));
        // The right toolbar image is hidden, so onClickImgRight can stay empty.
        mToolbar.setVisibilityImgRight(View.INVISIBLE);

        mPairAlbums = new ArrayList<>();

        mAdapter = new GalleryVideoAdapter(this, mPairAlbums);
        mAdapter.setItfGalleryVideoListener(this);
        rvPhotoVault.setAdapter(mAdapter);
        // The recycler gets the empty view so it can switch to it when the album list has no
        // items.
        rvPhotoVault.setEmptyView(emptyView);
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAdsBottom;
    }

    @SuppressLint("CheckResult")
    private void loadPrivateVideos() {
        // Permission is requested on every resume. If it is granted, a loading indicator is shown
        // and the fetch starts. If it is refused, a toast is shown and the screen closes. Errors
        // from the request are only logged.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        showLoading("");
                        mVideoPresenter.getPrivateVideos();
                    } else {
                        UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                        finish();
                    }
                }, throwable -> DebugLog.loge(throwable.getMessage()));
    }

    @OnClick(R.id.btn_add)
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                addNewPrivateVideos();
                break;
        }
    }

    @Override
    public void loadPrivateAlbumVideos(ArrayList<MediaAlbum> pairs) {
        // The loading indicator is cleared first, so a result always ends the loading state begun
        // in loadPrivateVideos.
        hideLoading();
        mPairAlbums.clear();
        mPairAlbums.addAll(pairs);
        mAdapter.notifyDataSetChanged();
        // An empty result falls through to emptyPrivateVideo, which adds the empty-screen banner
        // and text on top of the cleared list.
        if (UtilsLib.isEmptyList(mPairAlbums)) {
            emptyPrivateVideo();
        }
    }

    @Override
    public void emptyPrivateVideo() {
        // Reached either directly from the presenter or from loadPrivateAlbumVideos, so it clears
        // and notifies again on its own.
        hideLoading();
        mPairAlbums.clear();
        mAdapter.notifyDataSetChanged();

        showBannerEmptyScreen(emptyView.getViewCenterAd());
        // The bottom text joins two string resources around a quoted "+" with spaces on both
        // sides.
        emptyView.setTextBottom(getString(R.string.title_no_video_yet_1) + " \"+\" " + getString(R.string.title_no_media_yet_2));
    }

    @Override
    public void addNewPrivateVideos() {
        Intent intent_GetVideo = new Intent(this, GalleryMediaActivity.class);
        // The gallery screen receives a TYPE extra of GET_GALLERY_VIDEO.
        intent_GetVideo.putExtra("TYPE", "GET_GALLERY_VIDEO");
        startActivity(intent_GetVideo);
    }

    @Override
    protected void onResume() {
        // Reloading here, not in onCreate, means albums changed on the gallery or detail screens
        // show up when this screen comes back to the front.
        super.onResume();
        // Load album private video
        loadPrivateVideos();
    }

    @Override
    public void onAlbumClick(MediaAlbum albumCurr) {
        Intent intent_GetVideo = new Intent(this, DetailAlbumVideoInVaultActivity.class);
        // The detail screen reads this static data in its onCreate, so it must be set before
        // startActivity. A null album is ignored by the setter and leaves the previous data in
        // place.
        DetailAlbumVideoInVaultActivity.setAlbumData(albumCurr);
        startActivity(intent_GetVideo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and presenter tasks are cancelled before detaching, so no late
        // callback reaches this finished activity.
        mAdapter.setItfGalleryVideoListener(null);
        mToolbar.setItfToolbarClickListener(null);
        mVideoPresenter.onCancelTask();
        mVideoPresenter.detachView();
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }
}
