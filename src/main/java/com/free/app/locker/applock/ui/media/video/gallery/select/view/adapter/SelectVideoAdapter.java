package com.free.app.locker.applock.ui.media.video.gallery.select.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.utility.UtilsLib;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of an album's videos that the user ticks for the vault. The selection lives on each
 * MediaObj; the listener is told after the flag has been flipped.
 */
public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.ViewHolder> {
    private static final String TAG = "SelectVideoAdapter";

    private Context mContext;
    private ArrayList<MediaObj> mVideoList;
    private ItfSelectVideoListener mListener;

    public SelectVideoAdapter(Context context, ArrayList<MediaObj> videos) {
        mContext = context;
        // Held, not copied: the activity refills this same list and notifies.
        mVideoList = videos;
    }

    @Override
    public int getItemCount() {
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binData(mVideoList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_select, parent, false);
        return new ViewHolder(view);
    }

    public void setItfSelectVideoListener(ItfSelectVideoListener listener) {
        mListener = listener;
    }

    public interface ItfSelectVideoListener {
        void onVideoClick(MediaObj video);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_video)
        ImageView imgVideo;
        @BindView(R.id.imv_cover)
        ImageView imgCover;
        @BindView(R.id.tv_name)
        TextView tvName;

        private MediaObj mCurrVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(MediaObj video) {
            mCurrVideo = video;
            MyViewUtils.loadPhoto(mContext, video.getUri(), imgVideo);
            tvName.setText(video.getName());
            // Set on every bind, because a reused holder still shows the previous item's state.
            imgCover.setVisibility(video.isSelected() ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            if (view.getId() != R.id.cv_container || mCurrVideo == null) {
                return;
            }
            // A missing file also has length 0, so empty and missing files are both refused.
            if (new File(mCurrVideo.getUri()).length() == 0) {
                UtilsLib.showToast(mContext, mContext.getString(R.string.msg_alert_select_bad_file));
                return;
            }
            // Flipped before the listener runs: the presenter reads it to add or remove.
            mCurrVideo.setSelected(!mCurrVideo.isSelected());
            imgCover.setVisibility(mCurrVideo.isSelected() ? View.VISIBLE : View.GONE);
            if (mListener != null) {
                mListener.onVideoClick(mCurrVideo);
            }
        }
    }
}
