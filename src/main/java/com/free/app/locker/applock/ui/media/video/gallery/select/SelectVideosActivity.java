/*
 * Shows the videos of one album in a grid and lets the user pick some to move into the private
 * vault. The album arrives through the static sAlbumData, set by setAlbumData before launch.
 * onCreate hands it to the presenter, which then drives this screen through the
 * SelectVideosMvpView callbacks such as displayVideosInAlbum and showTitleToolBar. Item taps, the
 * OK button, the toolbar back icon and the back key are all forwarded to the presenter, which
 * decides whether to warn, confirm or finish. At most one confirmation dialog is held in
 * mConfirmActionDialog at a time.
 */
package com.free.app.locker.applock.ui.media.video.gallery.select;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.gallery.select.model.SelectVideosHelper;
import com.free.app.locker.applock.ui.media.video.gallery.select.presenter.SelectVideosPresenter;
import com.free.app.locker.applock.ui.media.video.gallery.select.view.SelectVideosMvpView;
import com.free.app.locker.applock.ui.media.video.gallery.select.view.adapter.SelectVideoAdapter;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.app.locker.applock.utils.Utils;

import java.util.ArrayList;

public class SelectVideosActivity extends BaseActivity implements SelectVideosMvpView,
        ViewToolBar.ItfToolbarClickListener, SelectVideoAdapter.ItfSelectVideoListener {
    /**
     * Read once, in onCreate. It is only ever replaced by a non-null album, so a launch without a
     * fresh setAlbumData call reuses the previous album.
     */
    public static MediaAlbum sAlbumData;
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.rv_videos)
    RecyclerView rvVideos;

    private ViewToolBar mToolbar;
    protected SelectVideoAdapter adapter;
    /**
     * This same list instance is passed to the adapter in initViews. displayVideosInAlbum refills
     * it in place rather than replacing it.
     */
    private ArrayList<MediaObj> mPairVideos;
    private SelectVideosPresenter mSelectVideoPresenter;
    private SelectVideosHelper mSelectVideosHelper;

    /**
     * Holds whichever confirmation dialog is current. Both confirm methods dismiss a showing one
     * before building the next, so dialogs never stack.
     */
    private AlertDialog mConfirmActionDialog;

    /**
     * A null argument leaves the earlier value in place. Otherwise a clone is stored rather than
     * the caller's object.
     */
    public static void setAlbumData(MediaAlbum albumData) {
        if (albumData != null) {
            sAlbumData = albumData.clone();
        }
    }

    /**
     * Reached on the presenter's success path. RESULT_OK is reported to the launching screen
     * before this one closes.
     */
    @Override
    public void backToPrivateVideoVault() {
        ToastUtils.show(R.string.move_to_vault_successfully);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public void confirmMoveVideoToPrivateVault() {
        // Dismissing an open dialog first keeps a second call from leaving two dialogs on screen.
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_in_media))
                .setMessage(getString(R.string.msg_confirm_to_move_into_private_vault))
                .setPositiveButton(R.string.yes,
                        (dialog, whichButton) -> {
                            dialog.cancel();
                            // The move starts only after this confirmation. The presenter passes
                            // its current selection list to the helper.
                            mSelectVideoPresenter.moveVideosToVault();
                        })
                .setNegativeButton(R.string.no,
                        (dialog, which) -> {
                            dialog.cancel();
                        })
                .setIcon(R.drawable.ic_lock)
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmOnBackPressed() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // Because the dialog is not cancelable, the user must pick OK or No. A back press cannot
        // silently dismiss it.
        mConfirmActionDialog = new AlertDialog.Builder(SelectVideosActivity.this)
                .setMessage(getString(R.string.msg_discard_selected))
                .setPositiveButton(R.string.action_ok,
                        (dialog, whichButton) -> {
                            dialog.cancel();
                            // OK discards the selection by closing the screen without moving
                            // anything.
                            onFinish();
                        })
                .setNegativeButton(R.string.action_no,
                        (dialog, whichButton) -> {
                            dialog.cancel();
                        })
                .setCancelable(false)
                .show();
    }

    @Override
    public void displayVideosInAlbum(ArrayList<MediaObj> videos) {
        // Cleared and refilled in place because the adapter was given this exact list instance.
        mPairVideos.clear();
        mPairVideos.addAll(videos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void emptyVideoNeedPrivate() {
        Utils.showToast(
                getApplicationContext(), getString(R.string.msg_please_choose_at_least_one));
    }

    @Override
    public void onFinish() {
        finish();
    }

    /**
     * Binds the views through ButterKnife and creates the toolbar and the adapter that later
     * presenter callbacks use.
     */
    public void initViews() {
        ButterKnife.bind(this);

        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setItfToolbarClickListener(this);

        mPairVideos = new ArrayList<>();
        adapter = new SelectVideoAdapter(this, mPairVideos);
        adapter.setItfSelectVideoListener(this);
        // The column count comes from the span_count_gallery integer resource, so it can vary by
        // device configuration.
        rvVideos.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.span_count_gallery)));
        rvVideos.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // super is not called. The presenter either shows the discard dialog or calls onFinish,
        // which finishes the activity.
        mSelectVideoPresenter.onBackPressed();
    }

    @OnClick({R.id.btn_ok})
    void onClick(View view) {
        // The animation plays before the presenter checks the selection, so it still runs when the
        // empty-selection toast follows.
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        int id = view.getId();
        if (id == R.id.btn_ok) mSelectVideoPresenter.validateBeforeToPrivateVault();
    }

    /**
     * Order matters here. The view must be attached, the helper set and initViews run before
     * getVideosInAlbum, which immediately uses mToolbar and adapter through the view callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_videos);

        mSelectVideoPresenter = new SelectVideosPresenter(this);
        mSelectVideoPresenter.attachView(this);

        mSelectVideosHelper = new SelectVideosHelper(this);
        mSelectVideoPresenter.setSelectVideosHelper(mSelectVideosHelper);

        initViews();

        mSelectVideoPresenter.getVideosInAlbum(sAlbumData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listeners and detaching stops late callbacks into this activity. detachView
        // also unregisters the presenter from EventBus.
        mToolbar.setItfToolbarClickListener(null);
        adapter.setItfSelectVideoListener(null);
        mSelectVideoPresenter.detachView();
    }

    @Override
    public void onVideoClick(MediaObj videoObj) {
        // The presenter reads isSelected on this object to decide between adding and removing it,
        // so the flag must already reflect the tap.
        mSelectVideoPresenter.updateListVideoNeedPrivate(videoObj);
    }

    @Override
    public void showTitleToolBar(String title) {
        this.mToolbar.showTextTitle(title);
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    /**
     * The right toolbar icon has no action on this screen.
     */
    @Override
    public void onClickImgRight() {
    }
}
