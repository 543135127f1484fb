/*
 * Lets the user pick media from one album and move the chosen items into the private vault. The
 * album is handed over through the static setMediaAlbum before the activity starts, and onCreate
 * passes it to SelectPhotosPresenter and then clears it. The presenter drives the flow and calls
 * back through the view methods here to fill the grid, set the title, ask for confirmation and
 * finish. Taps on items and the OK button go to the presenter. Selection is cleared on
 * configuration and multi-window changes.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseMediaActivity;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.select.model.SelectPhotosHelper;
import com.free.app.locker.applock.ui.media.photo.gallery.select.presenter.SelectPhotosPresenter;
import com.free.app.locker.applock.ui.media.photo.gallery.select.view.SelectPhotosMvpView;
import com.free.app.locker.applock.ui.media.photo.gallery.select.view.adapter.SelectMediaAdapter;
import com.free.app.locker.applock.utils.MyAnimationUtils;
import com.free.app.locker.applock.utils.Utils;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.Vector;

public class SelectMediaActivity extends BaseMediaActivity implements SelectPhotosMvpView, ViewToolBar.ItfToolbarClickListener, SelectMediaAdapter.ItfSelectPhotoListener {
  @BindView(R.id.rv_photos)
  RecyclerView rvPhotos;
  @BindView(R.id.view_root)
  public View viewRoot;
  protected SelectPhotosPresenter selectPhotosPresenter;
  protected SelectMediaAdapter selectMediaAdapter;
  private Menu mMenu;
  private ArrayList<MediaObj> mPhotoList;
  private SelectPhotosHelper mSelectPhotosHelper;
  private AlertDialog mConfirmActionDialog;
  private ViewToolBar mToolbar;
  /**
   * Static hand-off slot shared by all instances; it holds the album only between setMediaAlbum
   * and the next onCreate.
   */
  private static MediaAlbum sMediaAlbum;

  /**
   * Also clears the selection when the system broadcasts a configuration change; it is registered
   * in onCreate and unregistered in onDestroy.
   */
  private BroadcastReceiver receiverConfigurationChanged = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      DebugLog.loge("receiverConfigurationChanged - onConfigurationChanged");
      if (intent != null && intent.getAction() != null
              && TextUtils.equals(intent.getAction(), Intent.ACTION_CONFIGURATION_CHANGED)) {
        if (selectMediaAdapter != null) {
          selectMediaAdapter.unSelectAll();
        }
      }
    }
  };

  /**
   * Shows Select all only when the list has items. It does nothing until the menu is inflated, so
   * it is called both after loading and after menu creation, whichever comes last.
   */
  private void checkMenuVisible() {
    if (mMenu != null) {
      MenuItem itemSelectAll = null;
      boolean visible = false;
      if (!Utils.isEmptyList(mPhotoList)) {
        itemSelectAll = mMenu.findItem(R.id.action_select_all);
        visible = true;
      } else {
        itemSelectAll = mMenu.findItem(R.id.action_select_all);
        visible = false;
      }
      itemSelectAll.setVisible(visible);
    }
  }

  private void onSelectAll() {
    if (selectMediaAdapter != null) {
      selectMediaAdapter.selectAll();
    }
  }

  public static void setMediaAlbum(MediaAlbum mediaAlbum) {
    SelectMediaActivity.sMediaAlbum = mediaAlbum;
  }

  @Override
  public void backToPrivatePhotoVault() {
    showToast(R.string.move_to_vault_successfully);
    // RESULT_OK lets the caller know the move finished before this screen closes.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  protected ViewGroup getContainerView() {
    return null;
  }

  @Override
  public void confirmMovePhotosToPrivateVault() {
    // Dismisses a dialog still on screen so only one confirmation is shown and tracked at a time.
    if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
      mConfirmActionDialog.dismiss();
      mConfirmActionDialog = null;
    }
    // The dialog is not cancelable, so the user must answer, and only Yes starts the move through
    // the presenter.
    mConfirmActionDialog = new AlertDialog.Builder(this)
      .setTitle(getString(R.string.title_move_in_media))
      .setMessage(getString(R.string.msg_confirm_to_move_into_private_vault))
      .setPositiveButton(R.string.yes, (dialog, which) -> {
        dialog.cancel();
        selectPhotosPresenter.movePhotosToVault();
      })
      .setNegativeButton(R.string.no, (dialog, which) -> {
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
    // Same single-dialog rule as above; OK closes the screen without moving anything, and No just
    // closes the dialog.
    mConfirmActionDialog = new AlertDialog.Builder(this)
      .setMessage(getString(R.string.msg_discard_selected))
      .setPositiveButton(R.string.action_ok, (dialog, which) -> {
        dialog.cancel();
        onFinish();
      })
      .setNegativeButton(R.string.action_no, (dialog, which) -> {
        dialog.cancel();
      })
      .setCancelable(false)
      .show();
  }

  @Override
  public void displayPhotosInAlbum(Vector<MediaObj> photosInAlbum) {
    // mPhotoList is the adapter's own list, so it is refilled in place and the adapter notified
    // rather than the list being replaced.
    mPhotoList.clear();
    mPhotoList.addAll(photosInAlbum);
    selectMediaAdapter.notifyDataSetChanged();
    checkMenuVisible();
  }

  @Override
  public void emptyPhotoNeedPrivate() {
    Utils.showToast(getApplicationContext(), getString(R.string.msg_please_choose_at_least_one));
  }

  /**
   * Must run before the album is loaded, since displayPhotosInAlbum uses mPhotoList and the
   * adapter created here.
   */
  public void initViews() {
    ButterKnife.bind(this);
    // viewRoot is only set once ButterKnife.bind has run, so the toolbar is built after it.
    mToolbar = new ViewToolBar(this, viewRoot);
    mToolbar.setItfToolbarClickListener(this);
    mPhotoList = new ArrayList<>();
    selectMediaAdapter = new SelectMediaAdapter(this, mPhotoList);
    selectMediaAdapter.setItfSelectPhotoListener(this);
    rvPhotos.setAdapter(selectMediaAdapter);
  }

  @Override
  public void onBackPressed() {
    // Back is handed to the presenter instead of calling super, so closing is left to the
    // presenter's decision.
    selectPhotosPresenter.onBackPressed();
  }

  @OnClick(R.id.btn_ok)
  void onClick(View view) {
    view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
    switch (view.getId()) {
      case R.id.btn_ok:
        // The OK button asks the presenter to check the selection before any move.
        selectPhotosPresenter.validateBeforeToPrivateVault();
        break;
    }
  }

  @Override
  public void onClickImgLeft() {
    // The toolbar's left icon acts like the back button.
    onBackPressed();
  }

  @Override
  public void onClickImgRight() {

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    DebugLog.loge("onConfigurationChanged");
    if (selectMediaAdapter != null) {
      selectMediaAdapter.unSelectAll();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_photo);
    // Order matters: the presenter gets its view and helper before the views are built, the album
    // is requested only after initViews, and then the static slot is cleared so a later launch
    // does not reuse it.
    selectPhotosPresenter = new SelectPhotosPresenter(this);
    selectPhotosPresenter.attachView(this);
    mSelectPhotosHelper = new SelectPhotosHelper(this);
    selectPhotosPresenter.setSelectPhotoHelper(mSelectPhotosHelper);
    initViews();
    selectPhotosPresenter.getPhotoInAlbums(sMediaAlbum);
    setMediaAlbum(null);
    setSupportActionBar(mToolbar.getToolbar());
    registerReceiver(receiverConfigurationChanged, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_select_media, menu);
    mMenu = menu;
    checkMenuVisible();
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the listeners set in initViews and detaches the presenter attached in onCreate.
    mToolbar.setItfToolbarClickListener(null);
    selectMediaAdapter.setItfSelectPhotoListener(null);
    selectPhotosPresenter.detachView();
    unregisterReceiver(receiverConfigurationChanged);
  }

  @Override
  public void onFinish() {
    finish();
  }

  @Override
  public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
    super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    // Selection is also cleared on entering or leaving multi-window mode.
    if (selectMediaAdapter != null) {
      selectMediaAdapter.unSelectAll();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Select all asks the adapter to mark every item; other items go to the default handling.
    if (id == R.id.action_select_all) {
      onSelectAll();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPhotoClick(MediaObj photo) {
    selectPhotosPresenter.updateListPhotoNeedPrivate(photo);
  }

  @Override
  public void showTitleToolbar(String titleToolbar) {
    mToolbar.showTextTitle(titleToolbar);
  }

}
