package com.free.app.locker.applock.ui.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.MyAnimationUtils;

import java.util.Locale;

/**
 * Wraps the media_controller layout shown over a VideoView: previous, rewind, play/pause,
 * fast-forward and next buttons, a seek bar and the elapsed/total time. It reads the position from
 * the anchored VideoView and reports the user's actions to one listener, which does the playing.
 */
public class MyMediaControllerView {
    private static final String TAG = MyMediaControllerView.class.getSimpleName();

    /** Rewind steps back 5 s and fast-forward steps ahead 15 s, as the platform controller does. */
    public static final int REWIND_STEP_MS = 5000;
    public static final int FORWARD_STEP_MS = 15000;
    private static final long UPDATE_SEEK_BAR_INTERVAL_MS = 500;

    @BindView(R.id.btn_prev_video)
    ImageButton btnPrev;
    @BindView(R.id.btn_rew_video)
    ImageButton btnRew;
    @BindView(R.id.btn_pause_video)
    ImageButton btnPause;
    @BindView(R.id.btn_ffwd_video)
    ImageButton btnFfwd;
    @BindView(R.id.btn_next_video)
    ImageButton btnNext;
    @BindView(R.id.seek_bar_video)
    SeekBar seekBar;
    @BindView(R.id.tv_time_current)
    TextView tvTimeCurrent;
    @BindView(R.id.tv_time_total)
    TextView tvTimeTotal;

    private VideoView mVideoView;
    private ItfMediaControllerListener mListener;

    /**
     * Position saved by the host (onPause) and restored on its return (onResume). It is not read
     * from the VideoView, so it survives the player being released in the background.
     */
    private int mCurrentPosition;
    private boolean mIsUserTracking;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateSeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Keeps ticking only while the video plays; a pause, the end or a stop ends the loop
            // and the next play/prepared restarts it.
            if (mVideoView != null && mVideoView.isPlaying()) {
                mHandler.postDelayed(this, UPDATE_SEEK_BAR_INTERVAL_MS);
            }
        }
    };

    /**
     * Binds at once, so mediaControllerLayout must already hold the controller's views.
     */
    public MyMediaControllerView(Context context, View mediaControllerLayout) {
        ButterKnife.bind(this, mediaControllerLayout);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser) {
                    return;
                }
                if (mVideoView != null) {
                    mVideoView.seekTo(progress);
                }
                tvTimeCurrent.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                mIsUserTracking = true;
                if (mListener != null) {
                    mListener.onUserTouchInProgressBar(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mIsUserTracking = false;
                if (mListener != null) {
                    mListener.onUserTouchInProgressBar(false);
                }
                startUpdateSeekBar();
            }
        });
    }

    public void setItfMediaControllerListener(ItfMediaControllerListener listener) {
        mListener = listener;
    }

    public void anchorVideoView(VideoView videoView) {
        mVideoView = videoView;
        updateProgress();
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = Math.max(0, currentPosition);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Called when the video is prepared: the seek bar takes the video's length and follows the
     * playback again.
     */
    public void resumeVideoPlaying() {
        updateProgress();
        btnPause.setImageResource(android.R.drawable.ic_media_pause);
        startUpdateSeekBar();
    }

    /**
     * Called when the video reaches its end: the bar is shown full, the button offers play again
     * and the next start begins from 0.
     */
    public void finishPlayVideo() {
        removeThreadUpdateSeekBar();
        mCurrentPosition = 0;
        seekBar.setProgress(seekBar.getMax());
        tvTimeCurrent.setText(formatTime(seekBar.getMax()));
        btnPause.setImageResource(android.R.drawable.ic_media_play);
        if (mListener != null) {
            mListener.finishPlayingVideo();
        }
    }

    public void removeThreadUpdateSeekBar() {
        mHandler.removeCallbacks(mUpdateSeekBarRunnable);
    }

    private void startUpdateSeekBar() {
        removeThreadUpdateSeekBar();
        mHandler.post(mUpdateSeekBarRunnable);
    }

    private void updateProgress() {
        if (mVideoView == null) {
            return;
        }
        int duration = mVideoView.getDuration();
        int position = mVideoView.getCurrentPosition();
        if (duration > 0) {
            seekBar.setMax(duration);
            tvTimeTotal.setText(formatTime(duration));
        }
        if (!mIsUserTracking) {
            seekBar.setProgress(position);
            tvTimeCurrent.setText(formatTime(position));
        }
        btnPause.setImageResource(mVideoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * 75 s reads "01:15"; an hour or more reads "1:02:05".
     */
    static String formatTime(int timeMs) {
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    @OnClick({R.id.btn_prev_video, R.id.btn_rew_video, R.id.btn_pause_video, R.id.btn_ffwd_video,
            R.id.btn_next_video})
    void onClick(View view) {
        view.startAnimation(MyAnimationUtils.ANIM_BTN_CLICKED);
        if (mListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_prev_video) {
            mListener.onPrevBtnClick();
        } else if (id == R.id.btn_next_video) {
            mListener.onNextBtnClick();
        } else if (id == R.id.btn_rew_video) {
            int position = mVideoView != null ? mVideoView.getCurrentPosition() : 0;
            mListener.onRewBtnClick(Math.max(0, position - REWIND_STEP_MS));
            updateProgress();
        } else if (id == R.id.btn_ffwd_video) {
            int position = mVideoView != null ? mVideoView.getCurrentPosition() : 0;
            int duration = mVideoView != null ? mVideoView.getDuration() : 0;
            int target = position + FORWARD_STEP_MS;
            // An unknown length (not prepared yet) leaves the target unclamped.
            if (duration > 0) {
                target = Math.min(target, duration);
            }
            mListener.onFfwdBtnClick(target);
            updateProgress();
        } else if (id == R.id.btn_pause_video) {
            // true asks the host to play, false to pause.
            boolean play = mVideoView == null || !mVideoView.isPlaying();
            mListener.onPauseBtnClick(play);
            btnPause.setImageResource(play
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
            if (play) {
                startUpdateSeekBar();
            } else {
                removeThreadUpdateSeekBar();
                updateProgress();
            }
        }
    }

    public interface ItfMediaControllerListener {
        void onUserTouchInProgressBar(boolean isUserTouched);

        void onNextBtnClick();

        void onPrevBtnClick();

        void onRewBtnClick(int targetPosition);

        void onFfwdBtnClick(int targetPosition);

        void onPauseBtnClick(boolean play);

        void finishPlayingVideo();
    }
}
