/*
 * Lists the device's video albums and lets the user open one to pick videos from it. Each onResume
 * asks for storage permission, then the presenter runs a background load and calls back
 * emptyGallery or loadGalleryAlbums, which refill mPairAlbums, the list behind the adapter.
 * Tapping an album opens SelectVideosActivity, and a RESULT_OK from it closes this screen too.
 * Above Lollipop, with an SD card present, it also offers to request tree-URI access and passes
 * that result to FileUtils.
 */
package com.free.app.locker.applock.ui.media.video.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.video.gallery.model.GalleryVideoHelper;
import com.free.app.locker.applock.ui.media.video.gallery.presenter.GalleryVideoPresenter;
import com.free.app.locker.applock.ui.media.video.gallery.select.SelectVideosActivity;
import com.free.app.locker.applock.ui.media.video.gallery.view.GalleryVideoMvpView;
import com.free.app.locker.applock.ui.media.video.gallery.view.adapter.GalleryVideoAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.UtilsLib;
import com.utility.files.FileUtils;

import java.util.ArrayList;

public class GalleryVideoActivity extends BaseActivity implements GalleryVideoMvpView, ViewToolBar.ItfToolbarClickListener, GalleryVideoAdapter.ItfGalleryVideoListener {
    /**
     * Request code that marks the result coming back from SelectVideosActivity in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_VIDEOS = 9876;
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.view_banner_ads_bottom)
    FrameLayout viewBannerAdsBottom;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.rv_gallery)
    EmptyRecyclerView rvGallery;

    private ViewToolBar mToolbar;

    private GalleryVideoHelper mGalleryHelper;
    private GalleryVideoPresenter mGalleryPresenter;
    private GalleryVideoAdapter mAdapter;
    private ArrayList<MediaAlbum> mPairAlbums;

    @SuppressLint("CheckResult")
    private void getGalleryAlbums() {
        // Runs on every onResume, so the permission check and album reload repeat whenever the
        // screen returns. A grant loads albums and may then prompt for SD card access, a denial
        // shows a toast and closes the screen, and a stream error is only logged.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        mGalleryPresenter.getGalleryAlbums();
                        grantSdcardPermission();
                    } else {
                        UtilsLib.showToast(this, R.string.msg_alert_not_grant_storage_permissions);
                        finish();
                    }
                }, t -> DebugLog.loge(t.getMessage()));
    }

    private void grantSdcardPermission() {
        // Prompts only when an SD card exists and no tree-URI permission is held yet; any dialog
        // already showing is dismissed first so just one stays open.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (FileUtils.isExistSDCard(getContext())) {
                if (!FileUtils.isHavePermissionWithTreeUri(this)) {
                    dismissDialog();
                    alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.title_notice)
                            .setMessage(R.string.grant_access_sdcard_permission)
                            .setNegativeButton(getString(R.string.action_no_thank), (dialogInterface, i) -> {
                                dialogInterface.cancel();
                            })
                            .setPositiveButton(getString(R.string.action_yes), (dialogInterface, i) -> {
                                dialogInterface.cancel();
                                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                // request code for the SD card tree-uri permission
                                startActivityForResult(intent, 113);
                            }).show();
                }
            }
        }
    }

    private void initViews() {
        ButterKnife.bind(this);

        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);
        mToolbar.showTextTitle(getString(R.string.title_gallery));

        mPairAlbums = new ArrayList<>();

        mAdapter = new GalleryVideoAdapter(this, mPairAlbums);
        mAdapter.setItfGalleryVideoListener(this);
        rvGallery.setAdapter(mAdapter);
        rvGallery.setEmptyView(emptyView);
    }

    private void loadEmptyAd() {
        // Posting defers the check to a later pass of this thread's message loop; the visibility
        // test keeps a second banner from being requested when the centre ad slot is already
        // showing.
        new Handler().post(() -> {
            if (emptyView.getViewCenterAd().getVisibility() != View.VISIBLE) {
                showBannerEmptyScreen(emptyView.getViewCenterAd());
            }
        });
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return viewBannerAdsBottom;
    }

    @Override
    public void emptyGallery() {
        // Empties the list behind the adapter before an ad is placed in the empty view's centre
        // slot.
        mPairAlbums.clear();
        mAdapter.notifyDataSetChanged();

        loadEmptyAd();
    }

    @Override
    public void loadGalleryAlbums(ArrayList<MediaAlbum> albums) {
        // Refilled in place rather than reassigned, because the adapter was built in initViews
        // around this same list object.
        mPairAlbums.clear();
        mPairAlbums.addAll(albums);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 113 is the SD card tree request from grantSdcardPermission and goes to FileUtils
        // whatever its result code.
        if (requestCode == REQUEST_CODE_SELECT_VIDEOS && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 113) {
            FileUtils.processRequestTreeUriPermissionResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onAlbumClick(MediaAlbum album) {
        Intent selectPhotosIntent = new Intent(this, SelectVideosActivity.class);
        // The album is handed over through a static setter rather than an intent extra, so it is
        // set before the activity starts.
        SelectVideosActivity.setAlbumData(album);
        startActivityForResult(selectPhotosIntent, REQUEST_CODE_SELECT_VIDEOS);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_video);

        // The presenter is attached and wired to the helper here, before onResume starts the first
        // load, so results have a listener and a view.
        mGalleryPresenter = new GalleryVideoPresenter();
        mGalleryPresenter.attachView(this);

        mGalleryHelper = new GalleryVideoHelper(this);
        mGalleryPresenter.setGalleryVideoHelper(mGalleryHelper);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are cleared and the load cancelled before the presenter detaches, so a running
        // task is stopped before the view is released.
        mAdapter.setItfGalleryVideoListener(null);
        mToolbar.setItfToolbarClickListener(null);
        mGalleryPresenter.onCancelTask();
        mGalleryPresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGalleryAlbums();
    }
}
