/*
 * Shows a list of MediaObj photos in a RecyclerView, each item with a thumbnail and a name. A
 * cover and a delete icon appear only for selected items. The adapter reads the caller's list
 * directly. Each ViewHolder remembers the item it last bound, so clicks on the card or the delete
 * icon are reported as photo or delete events through an optional ItfSelectPhotoListener.
 */
package com.free.app.locker.applock.ui.diysetup.selectphotos.select.view;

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
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyViewUtils;

import java.util.ArrayList;

public class DiySelectPhotosAdapter extends RecyclerView.Adapter<DiySelectPhotosAdapter.ViewHolder> {
    private static final String TAG = "SelectMediaAdapter";
    private Context mContext;
    private ArrayList<MediaObj> mPhotoList;
    /**
     * Null until setItfSelectPhotoListener is called; until then, clicks are dropped silently.
     */
    private ItfSelectPhotoListener mListener;

    public DiySelectPhotosAdapter(Context context, ArrayList<MediaObj> dataList) {
        mContext = context;
        mPhotoList = dataList;
    }

    @Override
    public DiySelectPhotosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diy_photo_select, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder, which dereferences the list, is never
        // reached with it.
        return mPhotoList != null ? mPhotoList.size() : 0;
    }

    @Override
    public void onBindViewHolder(DiySelectPhotosAdapter.ViewHolder holder, int position) {
        holder.binData(mPhotoList.get(position));
    }

    public void setItfSelectPhotoListener(ItfSelectPhotoListener listener) {
        this.mListener = listener;
    }

    public interface ItfSelectPhotoListener {
        void onPhotoClick(MediaObj mediaObj);

        void onDeleteClick(MediaObj mediaObj);
    }

    /**
     * Inner rather than static, so holders read the adapter's mContext and its current mListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_photo)
        ImageView imgPhoto;

        @BindView(R.id.imv_covert)
        ImageView imgCover;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.img_delete_item_diy_photo_select)
        ImageView imgDele;

        /**
         * Set on every bind. Because holders are recycled, a click always refers to the item shown
         * at that moment.
         */
        private MediaObj mCurPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(MediaObj media) {
            mCurPhoto = media;
            MyViewUtils.loadPhoto(mContext, mCurPhoto.getUri(), imgPhoto);
            tvName.setText(mCurPhoto.getName());
            // The cover and the delete icon share the selection flag, so the delete action is
            // offered only on selected photos.
            imgCover.setVisibility(mCurPhoto.isSelected() ? View.VISIBLE : View.GONE);
            imgDele.setVisibility(mCurPhoto.isSelected() ? View.VISIBLE : View.GONE);

        }

        @OnClick({R.id.cv_container, R.id.img_delete_item_diy_photo_select})
        void onClick(View view) {
            // Both clickable views route here and are told apart by id; any other id does nothing.
            switch (view.getId()) {
                case R.id.img_delete_item_diy_photo_select:
                    if (mListener != null) {
                        mListener.onDeleteClick(mCurPhoto);
                    }
                    break;

                case R.id.cv_container:
                    if (mListener != null) {
                        mListener.onPhotoClick(mCurPhoto);
                    }
                    break;
            }
        }
    }
}
