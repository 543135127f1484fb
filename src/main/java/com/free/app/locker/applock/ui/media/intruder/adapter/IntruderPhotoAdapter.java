package com.free.app.locker.applock.ui.media.intruder.adapter;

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
import com.free.app.locker.applock.utils.TimeSpan;

import java.util.ArrayList;

/**
 * Grid of intruder pictures, each with the time it was taken and a delete button. The list is
 * held, not copied.
 */
public class IntruderPhotoAdapter extends RecyclerView.Adapter<IntruderPhotoAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<MediaObj> mPhotos;
    private ItfIntruderPhotoListener mListener;

    public IntruderPhotoAdapter(Context context, ArrayList<MediaObj> photos) {
        mContext = context;
        mPhotos = photos;
    }

    public void setItfIntruderPhotoListener(ItfIntruderPhotoListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intruder_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.binData(mPhotos.get(position));
    }

    @Override
    public int getItemCount() {
        return mPhotos != null ? mPhotos.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_photo)
        ImageView imgPhoto;
        @BindView(R.id.tv_time)
        TextView tvTime;

        private MediaObj mCurrPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(MediaObj photo) {
            mCurrPhoto = photo;
            MyViewUtils.loadPhoto(mContext, photo.getUri(), imgPhoto);
            tvTime.setText(TimeSpan.formatDate(photo.getLastModifyDated()));
        }

        @OnClick({R.id.cv_container, R.id.img_delete})
        void onClick(View view) {
            if (mListener == null || mCurrPhoto == null) {
                return;
            }
            if (view.getId() == R.id.img_delete) {
                mListener.onIntruderPhotoDelete(mCurrPhoto);
            } else {
                mListener.onIntruderPhotoClick(mCurrPhoto);
            }
        }
    }

    public interface ItfIntruderPhotoListener {
        void onIntruderPhotoClick(MediaObj photo);

        void onIntruderPhotoDelete(MediaObj photo);
    }
}
