/*
 * Shows a list of media albums as RecyclerView rows. Each row has a cover image, a name, a play
 * badge when the album's first item is a video, and a checkbox while in selection mode. The
 * adapter keeps the caller's list reference as given, so the caller changes that list and then
 * notifies. A tap on a row either toggles its selection or passes the album to the registered
 * listener. selectAll, setSelectionMode and getItemSelected let the hosting screen drive and read
 * the selection.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.ui.media.photo.gallery.GalleryMediaActivity;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.utility.UtilsLib;

import java.util.ArrayList;
import java.util.List;

public class GalleryMediaAdapter extends RecyclerView.Adapter<GalleryMediaAdapter.ViewHolder> {
    private static final String TAG = GalleryMediaAdapter.class.getSimpleName();

    private ArrayList<MediaAlbum> mMediaAlbums;
    private Context mContext;
    /**
     * Selected rows are stored as positions turned into strings, e.g. row 3 is "3"; they refer to
     * places in mMediaAlbums, not to the albums themselves.
     */
    private List<String> mItemSelected = new ArrayList<>();
    private boolean mIsSelectionMode;
    /**
     * One-shot flag passed to the photo loader; binData clears it after the next bind.
     */
    private boolean mIsRefreshAllPhotos;

    private ItfGalleryPhotoListener mListener;

    public GalleryMediaAdapter(Context context, ArrayList<MediaAlbum> mediaAlbums) {
        this.mContext = context;
        this.mMediaAlbums = mediaAlbums;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binData(mMediaAlbums.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mMediaAlbums != null ? mMediaAlbums.size() : 0;
    }

    public void setItfGalleryPhotoListener(ItfGalleryPhotoListener listener) {
        this.mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private MediaAlbum mCurPairAlbums;
        private int mPosition;

        @BindView(R.id.imv_gallery)
        ImageView img;

        @BindView(R.id.tv_albums)
        TextView tvAlbum;

        @BindView(R.id.iv_selected)
        AppCompatImageView ivSelected;

        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(final MediaAlbum pairAlbums, int position) {
            mCurPairAlbums = pairAlbums;
            mPosition = position;

            // The flag is read before the reset two lines below, so only the first row bound after
            // setIsRefreshAllPhotos(true) loads with it.
            MyViewUtils.loadPhotoWithRefreshFlag(mContext, mCurPairAlbums.getCoverUri(), img, mIsRefreshAllPhotos);

            tvAlbum.setText(mCurPairAlbums.getName());
            mIsRefreshAllPhotos = false;

            // Both badges are hidden first because a recycled holder may still show them from an
            // earlier album.
            ivSelected.setVisibility(View.GONE);
            ivVideoPlay.setVisibility(View.GONE);
            // Only the first media item decides the play badge; an empty list leaves the badge
            // hidden.
            if(!UtilsLib.isEmptyList(pairAlbums.getMediaList())) {
                MediaObj media = pairAlbums.getMediaList().get(0);
                if(media.isVideo()) {
                    ivVideoPlay.setVisibility(View.VISIBLE);
                }
            }

            if(mIsSelectionMode) {
                ivSelected.setVisibility(View.VISIBLE);
                // Checks the bound position, e.g. position 2 is shown checked when "2" is in
                // mItemSelected.
                ivSelected.setImageResource(mItemSelected.contains(String.valueOf(position)) ? R.drawable.ic_check_box_black_24dp : R.drawable.ic_check_box_outline_blank_black_24dp);
            }
        }

        /**
         * Toggles the row: an existing entry is removed, otherwise one is added, so a position
         * appears at most once.
         */
        private void selectItem(int position) {
            if(mItemSelected.contains(String.valueOf(position))) {
                mItemSelected.remove(String.valueOf(position));
            } else {
                mItemSelected.add(String.valueOf(position));
            }

            // Rebinding this one row redraws its checkbox; the menu refresh then runs only when
            // the context is a GalleryMediaActivity.
            notifyItemChanged(position);

            //Refresh Menu Item
            if(mContext instanceof GalleryMediaActivity) {
                ((GalleryMediaActivity) mContext).refreshMenuStatus();
            }
        }

        @OnClick({ R.id.cv_container})
        void onClick(final View view) {
            if(view.getId() == R.id.cv_container) {
                if(mIsSelectionMode) {
                    selectItem(mPosition);
                } else {
                    if(mListener != null) {
                        mListener.onAlbumClick(mCurPairAlbums);
                    }
                }
            }
        }
    }

    public boolean isSelectionMode() {
        return mIsSelectionMode;
    }

    public boolean isSelectAll() {
        // True when the selected count equals the album count; with no albums and selection mode
        // on, 0 == 0 also gives true.
        return mIsSelectionMode && (mMediaAlbums != null) && mItemSelected.size() == mMediaAlbums.size();
    }

    public List<MediaAlbum> getItemSelected() {
        if(!UtilsLib.isEmptyList(mItemSelected)) {
            List<MediaAlbum> pairAlbums = new ArrayList<>();
            for(String index : mItemSelected) {
                int idx = Integer.parseInt(index);
                // Positions past the current list end are skipped, e.g. "5" is ignored when only 4
                // albums remain.
                if(idx < mMediaAlbums.size()) {
                    pairAlbums.add(mMediaAlbums.get(idx));
                }
            }
            return pairAlbums;
        }

        return new ArrayList<>();
    }

    public void selectAll() {
        mIsSelectionMode = true;
        // Works as a toggle: if the counts already match, e.g. 4 of 4, the selection is cleared;
        // otherwise every position from 0 to n-1 is added. Selection mode stays on either way.
        if(mItemSelected.size() == mMediaAlbums.size()) {
            mItemSelected.clear();
        } else {
            mItemSelected.clear();
            for(int i = 0; i < mMediaAlbums.size(); i++) {
                mItemSelected.add(String.valueOf(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean mode) {
        this.mIsSelectionMode = mode;
        // Leaving selection mode drops the selection, so the next time it is entered it starts
        // empty.
        if(!mIsSelectionMode) {
            mItemSelected.clear();
        }

        notifyDataSetChanged();
    }

    public void setIsRefreshAllPhotos(boolean mIsRefreshAllPhotos) {
        this.mIsRefreshAllPhotos = mIsRefreshAllPhotos;
    }

    public interface ItfGalleryPhotoListener {
        void onAlbumClick(MediaAlbum pairAlbums);
    }
}
