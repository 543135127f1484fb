package com.free.app.locker.applock.ui.media.video.gallery.view.adapter;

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
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.utils.MyViewUtils;

import java.util.ArrayList;

/**
 * One cell per video album: cover, name and the number of videos. Used for the device's albums
 * (GalleryVideoActivity) and for the vault's albums (PrivateVideoActivity). The list passed in is
 * kept as the data source, so callers change it in place and notify.
 */
public class GalleryVideoAdapter extends RecyclerView.Adapter<GalleryVideoAdapter.ViewHolder> {
    private static final String TAG = "GalleryVideoAdapter";
    private Context mContext;
    private ArrayList<MediaAlbum> mAlbumList;
    private ItfGalleryVideoListener mListener;

    public GalleryVideoAdapter(Context context, ArrayList<MediaAlbum> albumList) {
        this.mContext = context;
        this.mAlbumList = albumList;
    }

    @Override
    public int getItemCount() {
        return mAlbumList != null ? mAlbumList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binData(mAlbumList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_video, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces any earlier listener. With null, taps on an album are dropped.
     */
    public void setItfGalleryVideoListener(ItfGalleryVideoListener listener) {
        this.mListener = listener;
    }

    public interface ItfGalleryVideoListener {
        void onAlbumClick(MediaAlbum album);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_gallery)
        ImageView imgCover;
        @BindView(R.id.tv_albums)
        TextView tvAlbum;
        @BindView(R.id.tv_count)
        TextView tvCount;

        private MediaAlbum mCurAlbum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(MediaAlbum album) {
            // Kept for the click handler, because this holder is reused for other albums.
            mCurAlbum = album;
            MyViewUtils.loadPhoto(mContext, album.getCoverUri(), imgCover);
            tvAlbum.setText(album.getName());
            tvCount.setText(String.valueOf(album.getMediaList().size()));
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            if (view.getId() == R.id.cv_container && mListener != null && mCurAlbum != null) {
                mListener.onAlbumClick(mCurAlbum);
            }
        }
    }
}
