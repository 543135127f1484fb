/*
 * RecyclerView adapter for the selectable photo grid. Selection state lives in each MediaObj's
 * selected flag, which the holder's click handler and selectAll/unSelectAll flip in place. After
 * each flip the listener is told about the photo, so the presenter can add or drop it. A running
 * count of selected items decides whether selectAll selects everything or clears everything.
 * Binding only reads the flags, so a redraw shows whatever they currently hold.
 */
package com.free.app.locker.applock.ui.media.photo.gallery.select.view.adapter;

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

public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.ViewHolder> {

    private static final String TAG = "SelectMediaAdapter";

    /**
     * Held by reference, so flag changes made here are visible to whoever passed the list in; a
     * null list yields zero items.
     */
    private ArrayList<MediaObj> mPhotoList;

    private ItfSelectPhotoListener mListener;

    private Context mContext;

    /**
     * Raised and lowered by item clicks and set to the list size or 0 by the bulk methods; it is
     * not recomputed from the flags.
     */
    private int mTotalItemSelected = 0;

    public SelectMediaAdapter(Context context, ArrayList<MediaObj> photos) {
        mContext = context;
        mPhotoList = photos;

    }

    @Override
    public int getItemCount() {
        return mPhotoList != null ? mPhotoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // binData sets both visibility states on every bind, because holders are reused for other
        // photos.
        holder.binData(mPhotoList.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo_select, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Example: with 10 photos and 3 selected, the count 3 is below 10, so the 7 unselected photos
     * are flagged and reported one by one and the count becomes 10. A second call finds 10 not
     * below 10 and clears them all. synchronized does not cover unSelectAll or item clicks.
     */
    public synchronized void selectAll() {
        if (mTotalItemSelected < mPhotoList.size()) {

            for (MediaObj photo : mPhotoList) {
                if (!photo.isSelected()) {
                    photo.setSelected(true);
                    if (mListener != null) {
                        mListener.onPhotoClick(photo);
                    }
                }
            }
            mTotalItemSelected = mPhotoList.size();

            notifyDataSetChanged();
        } else {
            unSelectAll();
        }
    }

    /**
     * Each flag is cleared before the listener call, so the presenter sees the photo as unselected
     * and removes it. Only photos that were selected are reported.
     */
    public void unSelectAll() {
        for (MediaObj photo : mPhotoList) {
            if (photo.isSelected()) {
                photo.setSelected(false);
                if (mListener != null) {
                    mListener.onPhotoClick(photo);
                }
            }
        }

        mTotalItemSelected = 0;

        notifyDataSetChanged();
    }

    public void setItfSelectPhotoListener(ItfSelectPhotoListener listener) {
        mListener = listener;
    }


    public interface ItfSelectPhotoListener {
        void onPhotoClick(MediaObj photo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imv_photo)
        ImageView imgPhoto;

        @BindView(R.id.imv_cover)
        ImageView imgCover;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.iv_is_video)
        ImageView ivVideo;

        private MediaObj mCurrPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the thumbnail, name, selection cover and video badge for one photo, and keeps the
         * photo for onClick.
         */
        private void binData(MediaObj photo) {

            mCurrPhoto = photo;

            MyViewUtils.loadPhoto(mContext, mCurrPhoto.getUri(), imgPhoto);
            tvName.setText(mCurrPhoto.getName());
            imgCover.setVisibility(mCurrPhoto.isSelected() ? View.VISIBLE : View.GONE);
            ivVideo.setVisibility(mCurrPhoto.isVideo() ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.cv_container)
        void onClick(View view) {
            // A file of length 0 is refused with a toast and stays unselected; File.length also
            // returns 0 for a path that does not exist.
            if (view.getId() == R.id.cv_container) {
                File file = new File(mCurrPhoto.getUri());
                if (file.length() == 0) {
                    UtilsLib.showToast(mContext, mContext.getString(R.string.msg_alert_select_bad_file));
                } else {
                    // The flag flips before the listener runs, because the presenter reads
                    // isSelected to choose between add and remove. The cover is refreshed here
                    // only when a listener is set.
                    mCurrPhoto.setSelected(!mCurrPhoto.isSelected());
                    if (mCurrPhoto.isSelected()) {
                        mTotalItemSelected++;
                    } else {
                        mTotalItemSelected--;
                    }
                    if (mListener != null) {
                        imgCover.setVisibility(mCurrPhoto.isSelected() ? View.VISIBLE : View.GONE);
                        mListener.onPhotoClick(mCurrPhoto);
                    }
                }
            }

        }
    }

}
