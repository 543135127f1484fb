/*
 * Plays the videos of a vault album one at a time and lets the user delete, unlock, share or
 * inspect the current one. onCreate wires a presenter and helper, then asks the presenter to
 * resolve the album and focused video from the launch intent and sAlbumData. The presenter calls
 * back displayVideos to fill the list and start playback. Button clicks go through the presenter,
 * which calls back the dialog, share and full-screen methods here. A four-second CountDownTimer
 * asks the presenter for full screen, and a successful remove or unlock is reported to the caller
 * when the user goes back.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.custom.MyMediaControllerView;
import com.free.app.locker.applock.ui.custom.ViewToolBar;
import com.free.app.locker.applock.ui.media.base.FileManager;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.model.DetailVideoHelper;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.presenter.DetailVideoPresenter;
import com.free.app.locker.applock.ui.media.video.vault.detail.video.view.DetailVideoMvpView;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.utility.UtilsLib;

import java.util.Vector;

public class DetailVideoActivity extends BaseActivity implements DetailVideoMvpView,
        ViewToolBar.ItfToolbarClickListener, MyMediaControllerView.ItfMediaControllerListener {

    /**
     * Result code sent back when the current video left the vault; the data intent then carries
     * its path under REMOVE_MEDIA_URI.
     */
    public static final int REMOVE_VIDEO_AND_REFRESH_IN_VAULT = 2324;
    /**
     * Static slot read by onCreate, so it must be filled through setAlbumData before launch; it
     * keeps the last album set after this activity ends.
     */
    public static MediaAlbum sAlbumData = null;

    /**
     * Result code used by onBackPressed; it stays 0 (RESULT_CANCELED) unless a remove or unlock
     * succeeded.
     */
    public int mReturnActivityOnResult;
    /**
     * Data intent for the result; only built together with the 2324 code.
     */
    private Intent mBackIntent;

    @BindView(R.id.video_view)
    VideoView videoView;

    @BindView(R.id.view_root)
    View viewRoot;

    @BindView(R.id.bottom_tabs)
    View viewBottomTabs;

    @BindView(R.id.media_controller)
    View mediaControllerLayout;

    /**
     * At most one dialog is kept here; each method that shows one dismisses a showing dialog
     * first.
     */
    private AlertDialog mConfirmActionDialog;
    private DetailVideoPresenter mVideoDetailPresenter;
    private DetailVideoHelper mVideoDetailHelper;
    private ViewToolBar mToolbar;
    private Vector<MediaObj> mVideos;
    private MediaObj mCurrentVideo;
    private MyMediaControllerView mVideoControllerView;

    /**
     * Pending auto-hide countdown, or null when none is running.
     */
    private CountDownTimer mFullScreenDownTimer;

    /**
     * A null album leaves any earlier value in place rather than clearing it.
     */
    public static void setAlbumData(MediaAlbum album) {
        if(album != null)
            sAlbumData = album.clone();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video);
        // The presenter gets its view and helper before getAlbumAndVideoFocus runs, and initViews
        // runs first because displayVideos needs the toolbar and controller.
        mVideoDetailPresenter = new DetailVideoPresenter();
        mVideoDetailPresenter.attachView(this);

        mVideoDetailHelper = new DetailVideoHelper(this);
        mVideoDetailPresenter.setDetailVideoHelper(mVideoDetailHelper);

        initViews();
        mVideoDetailPresenter.getAlbumAndVideoFocus(getIntent(), sAlbumData);
    }

    private void initViews() {
        ButterKnife.bind(this);
        mToolbar = new ViewToolBar(this, viewRoot);
        mToolbar.setBackGround(R.drawable.gradient_violet_selector);
        mToolbar.setVisibilityImgRight(View.INVISIBLE);
        mToolbar.setItfToolbarClickListener(this);

        mVideos = new Vector<>();
        // Anchoring to videoView lets the controller's buttons reach playback through the listener
        // callbacks further down.
        mVideoControllerView = new MyMediaControllerView(this, mediaControllerLayout);
        mVideoControllerView.setItfMediaControllerListener(this);
        mVideoControllerView.anchorVideoView(videoView);
    }

    @Override
    public void displayVideos(Vector<MediaObj> videos, int position) {
        // The incoming list is copied, so later changes to the caller's vector do not reach this
        // screen. The position must be a valid index, or Vector.get throws.
        if (mVideos == null)
            mVideos = new Vector<>();

        mVideos.clear();
        mVideos.addAll(videos);
        mCurrentVideo = mVideos.get(position);
        mToolbar.showTextTitle(mCurrentVideo.getRealName());
        playCurrentVideo();
    }

    @Override
    public void shareCurrVideoViaOtherApps() {
        // Repeated taps within the double-click window are dropped, so only one chooser opens.
        if(MyViewUtils.isFastDoubleClick())
            return;
        // The read-permission flag lets the receiving app open this URI without holding storage
        // access of its own.
        Uri uriPath = UtilsLib.getUriFromPath(getContext(), mCurrentVideo.getUri());
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uriPath);
        share.setType("video/*");
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.title_share)));
    }

    @Override
    public void removeVideoSuccess(MediaObj videoObj) {
        // Nothing finishes here; the result is only delivered when the user leaves through
        // onBackPressed.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", videoObj.getUri());
        mReturnActivityOnResult = REMOVE_VIDEO_AND_REFRESH_IN_VAULT;
    }

    @Override
    public void unlockVideoSuccess(MediaObj videoObj) {
        // Unlocking returns the same code and extra as removing, so the caller drops the video
        // from its list either way.
        mBackIntent = new Intent();
        mBackIntent.putExtra("REMOVE_MEDIA_URI", videoObj.getUri());
        mReturnActivityOnResult = REMOVE_VIDEO_AND_REFRESH_IN_VAULT;
    }

    @Override
    public void emptyVideo() {
        // Finishing here skips onBackPressed, so RESULT_OK is sent instead of any pending 2324
        // result.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void confirmRemoveCurrVideo() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        // Non-cancelable, so only the two buttons close it. The delete button passes whatever
        // video is current when it is tapped.
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_delete))
                .setMessage(getString(R.string.msg_confirm_delete_video_action))
                .setPositiveButton(getString(R.string.action_delete), (dialog, which) -> {
                    dialog.cancel();
                    mVideoDetailPresenter.removeVideo(mCurrentVideo);
                })
                .setNegativeButton(getString(R.string.action_cancel), (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void confirmUnlockCurrVideo() {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_move_out))
                .setMessage(getString(R.string.msg_confirm_move_out))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    dialog.cancel();
                    mVideoDetailPresenter.unlockVideo(mCurrentVideo);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> dialog.cancel())
                .setCancelable(false)
                .show();
    }

    @Override
    public void loadDetailInfoVideo(MediaObj video) {
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
            mConfirmActionDialog = null;
        }

        // The message is the first label with the readable size, then a new line with the second
        // label and the formatted modification date.
        String strContent = MyTextUtils.format(getString(R.string.info_photo_detail_1),
                FileManager.readableFileSize(video.getSize()),
                "\n" + getString(R.string.info_photo_detail_2),
                TimeSpan.formatDate(video.getLastModifyDated())
        );
        mConfirmActionDialog = new AlertDialog.Builder(this)
                .setTitle(video.getRealName())
                .setMessage(strContent)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        return null;
    }

    /**
     * Stops any running playback before switching paths. The controller position is reset to 0 so
     * a later onResume does not seek the new video to the old one's offset.
     */
    private void playCurrentVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        videoView.setVideoPath(mCurrentVideo.getUri());
        videoView.start();
        mVideoControllerView.setCurrentPosition(0);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The controller's playing state is resumed once the player has prepared, and the
                // completion listener below tells it that playback ended.
                mVideoControllerView.resumeVideoPlaying();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoControllerView.finishPlayVideo();
            }
        });
        // Each new video restarts the auto-hide countdown.
        showTimerHideMediaController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConfirmActionDialog != null && mConfirmActionDialog.isShowing()) {
            mConfirmActionDialog.dismiss();
        }
        mToolbar.setItfToolbarClickListener(null);
        // The timer is cancelled before the presenter is detached, so a late onFinish cannot call
        // into a detached presenter.
        cancelTimerHideMediaController();

        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // The seek bar update thread is stopped and presenter tasks are cancelled before
        // detachView.
        mVideoControllerView.removeThreadUpdateSeekBar();
        mVideoDetailPresenter.cancelAllTask();
        mVideoDetailPresenter.detachView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Seeks to the position stored by onPause, then starts playback, so returning to the
            // screen always resumes playing.
            videoView.seekTo(mVideoControllerView.getCurrentPosition());
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved before pausing so onResume can continue from the same point.
        mVideoControllerView.setCurrentPosition(videoView.getCurrentPosition());
        if (videoView.isPlaying())
            videoView.pause();
    }

    @OnClick({R.id.img_trash, R.id.img_unlock, R.id.img_share, R.id.img_detail, R.id.container_video_view})
    void onClick(View v) {
        // Each tap only informs the presenter, which decides what happens and calls back the
        // matching view method.
        switch (v.getId()) {
            case R.id.container_video_view:
                mVideoDetailPresenter.showVideoFullScreen();
                break;
            case R.id.img_detail:
                mVideoDetailPresenter.loadDetailVideo(mCurrentVideo);
                break;
            case R.id.img_share:
                mVideoDetailPresenter.shareVideoViaSocialApps();
                break;
            case R.id.img_trash:
                mVideoDetailPresenter.confirmForRemoveCurrVideo();
                break;
            case R.id.img_unlock:
                mVideoDetailPresenter.confirmUnlockCurrVideo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickImgLeft() {
        onBackPressed();
    }

    @Override
    public void onClickImgRight() {
    }

    @Override
    public void showVideoFullScreen(boolean isFullScreen) {
        // Full screen hides the bottom tabs, controller and toolbar and stops the countdown.
        // Leaving full screen shows them and restarts the four-second countdown.
        MyViewUtils.setVisibility(isFullScreen ? View.GONE : View.VISIBLE, viewBottomTabs, mediaControllerLayout, mToolbar.getToolbar());
        if (!isFullScreen)
            showTimerHideMediaController();
        else
            cancelTimerHideMediaController();
    }

    @Override
    public void finishPlayingVideo() {
        cancelTimerHideMediaController();
        // After playback ends, the controls stay visible and no countdown is left pending.
        MyViewUtils.setVisibility(View.VISIBLE, viewBottomTabs, mediaControllerLayout, mToolbar.getToolbar());
    }

    private void cancelTimerHideMediaController() {
        if (mFullScreenDownTimer != null) {
            mFullScreenDownTimer.cancel();
            mFullScreenDownTimer = null;
        }
    }

    private void showTimerHideMediaController() {
        // The old timer is cancelled first, so at most one countdown is pending.
        cancelTimerHideMediaController();

        // Total time and tick interval are both four seconds; only onFinish does any work.
        mFullScreenDownTimer = new CountDownTimer(TimeSpan.fromSeconds(4), TimeSpan.fromSeconds(4)) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mVideoDetailPresenter.showVideoFullScreen();
            }
        };
        mFullScreenDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // The data intent is attached only with the 2324 code; any other value is returned without
        // data.
        if (mReturnActivityOnResult == REMOVE_VIDEO_AND_REFRESH_IN_VAULT)
            setResult(REMOVE_VIDEO_AND_REFRESH_IN_VAULT, mBackIntent);
        else
            setResult(mReturnActivityOnResult);
        super.onBackPressed();
    }

    @Override
    public void onUserTouchInProgressBar(boolean isUserTouched) {
        // While the seek bar is held, the controls stay up; releasing it starts a fresh
        // four-second countdown.
        if (isUserTouched)
            cancelTimerHideMediaController();
        else
            showTimerHideMediaController();
    }

    @Override
    public void onNextBtnClick() {
        mVideoDetailPresenter.playNextVideo();
    }

    @Override
    public void onPrevBtnClick() {
        mVideoDetailPresenter.playPrevVideo();
    }

    @Override
    public void onRewBtnClick(int duration) {
        // The argument is the target position chosen by the controller, and it is ignored while
        // the video is not playing.
        if (videoView != null && videoView.isPlaying())
            videoView.seekTo(duration);
    }

    @Override
    public void onFfwdBtnClick(int duration) {
        if (videoView != null && videoView.isPlaying())
            videoView.seekTo(duration);
    }

    @Override
    public void onPauseBtnClick(boolean stateIsPlaying) {
        // True means the controller wants playback running, so the video is started; false pauses
        // it.
        if (stateIsPlaying && videoView != null) {
            videoView.start();
            return;
        }

        if (!stateIsPlaying && videoView != null) {
            videoView.pause();
        }
    }
}
