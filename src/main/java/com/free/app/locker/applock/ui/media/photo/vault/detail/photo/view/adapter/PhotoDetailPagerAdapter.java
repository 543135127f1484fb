package com.free.app.locker.applock.ui.media.photo.vault.detail.photo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyViewUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One full-size page per photo. The list is held, not copied, so the host refills it in place and
 * calls notifyDataSetChanged; every page is then rebuilt, since items may have moved or left.
 */
public class PhotoDetailPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<MediaObj> mPhotos;
    /**
     * Files whose content changed (rotated): their next page load skips any cached image.
     */
    private final Set<String> mUrisToRefresh = new HashSet<>();
    private ItfPhotoPageListener mListener;

    public PhotoDetailPagerAdapter(Context context, List<MediaObj> photos) {
        mContext = context;
        mPhotos = photos;
    }

    public void setItfPhotoPageListener(ItfPhotoPageListener listener) {
        mListener = listener;
    }

    /**
     * The photo at this path is drawn again from its file when its page is next built.
     */
    public void refreshPhoto(String uri) {
        if (uri != null) {
            mUrisToRefresh.add(uri);
        }
    }

    public void refreshAllPhotos() {
        for (MediaObj photo : mPhotos) {
            refreshPhoto(photo.getUri());
        }
    }

    @Override
    public int getCount() {
        return mPhotos != null ? mPhotos.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaObj photo = mPhotos.get(position);
        View page = LayoutInflater.from(mContext).inflate(R.layout.item_photo_pager, container, false);
        ImageView imageView = page.findViewById(R.id.imv_photo_page);

        boolean isRefresh = mUrisToRefresh.remove(photo.getUri());
        MyViewUtils.loadPhotoWithRefreshFlag(mContext, photo.getUri(), imageView, isRefresh);

        page.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPhotoTap(photo);
            }
        });
        page.setTag(photo);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public interface ItfPhotoPageListener {
        void onPhotoTap(MediaObj photo);
    }
}
