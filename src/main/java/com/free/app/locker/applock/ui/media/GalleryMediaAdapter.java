/*
 * Shows one row per media album in a RecyclerView. Each row gets the album's cover, name, item
 * count and a video badge, and a click on the row hands that album to the registered listener. The
 * inner holder reads the adapter's context, listener and refresh flag directly. Setting the
 * refresh flag before a rebind affects only the next row bound, because binding clears it.
 */
package com.free.app.locker.applock.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyViewUtils;

import java.util.ArrayList;
import java.util.Vector;

public class GalleryMediaAdapter extends RecyclerView.Adapter<GalleryMediaAdapter.ViewHolder> {
    private static final String TAG = "GalleryMediaAdapter";
    private Context mContext;
    /**
     * Not copied: rows are read from this list at bind time.
     */
    ArrayList<MediaAlbum> albumList;
    private ItfGalleryMediaListener mListener;
    /**
     * One-shot flag, used and then cleared by the next binData call.
     */
    private boolean mIsRefreshAllPhotos;

    public GalleryMediaAdapter(Context context, ArrayList<MediaAlbum> albumList) {
        this.mContext = context;
        this.albumList = albumList;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with it.
        return albumList != null ? albumList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.binData(albumList.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery_media, parent, false);

        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_gallery) ImageView img;
        @BindView(R.id.iv_has_video) ImageView ivHasVideo;
        @BindView(R.id.tv_albums) TextView tvAlbum;
        @BindView(R.id.tv_count) TextView tvCount;

        /**
         * The album last bound to this holder. The click handler reports this one, so a recycled
         * holder reports its newest album.
         */
        private MediaAlbum mCurPairAlbums;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(MediaAlbum pairAlbums)  {
            mCurPairAlbums = pairAlbums;
            // The flag is read for this row and cleared just after. If three rows are bound after
            // setIsRefreshAllPhotos(true), only the first passes true.
            MyViewUtils.loadPhotoWithRefreshFlag(mContext, this.mCurPairAlbums.getCoverUri(), img, mIsRefreshAllPhotos);
            tvAlbum.setText(this.mCurPairAlbums.getName());
            mIsRefreshAllPhotos = false;

            // The badge shows when any item's file type equals ".video". An empty album gets no
            // badge.
            ivHasVideo.setVisibility(isHasAtLeastOneVideoFile(this.mCurPairAlbums.getMediaList()) ? View.VISIBLE : View.GONE);

            // The count is every entry in the album's media list, whatever its type.
            tvCount.setText(this.mCurPairAlbums.getMediaList().size()+"");
        }

        private boolean isHasAtLeastOneVideoFile(Vector<MediaObj> photoList) {
            boolean isHasAtLeastOneVideoFile = false;

            for (MediaObj obj : photoList) {
                // The match is exact and case-sensitive, and the loop stops at the first hit.
                if (".video".equals(obj.getFileType())) {
                    isHasAtLeastOneVideoFile = true;
                    break;
                }
            }

            return isHasAtLeastOneVideoFile;
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            switch (view.getId()) {
                case R.id.cv_container:
                    // Clicks made before a listener is set are dropped.
                    if(mListener != null) {
                        mListener.onAlbumClick(mCurPairAlbums);
                    }

                    break;
            }
        }
    }

    public void setIsRefreshAllPhotos(boolean isRefreshAllPhotos) {
        this.mIsRefreshAllPhotos = isRefreshAllPhotos;
    }

    public void setItfGalleryMediaListener(ItfGalleryMediaListener listener) {
        this.mListener = listener;
    }

    public interface ItfGalleryMediaListener {
        void onAlbumClick(MediaAlbum album);
    }
}
