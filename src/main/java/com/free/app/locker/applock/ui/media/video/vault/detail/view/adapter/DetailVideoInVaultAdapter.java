/*
 * RecyclerView adapter listing vault videos as cards, with either a selection checkbox or a
 * more-options button on each card. A flag switches the whole list between browsing and selection
 * mode, and a second flag drives select-all by writing the selected state into every MediaObj.
 * Each ViewHolder keeps the item it last bound, so a tap in selection mode toggles that item and
 * reports it, and a tap otherwise, or Open in the popup, passes it to
 * ItfDetailVideoInVaultListener.
 */
package com.free.app.locker.applock.ui.media.video.vault.detail.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.media.base.obj.MediaObj;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.NetworkUtil;

import java.util.ArrayList;

public class DetailVideoInVaultAdapter extends RecyclerView.Adapter<DetailVideoInVaultAdapter.ViewHolder> {
    private static final String TAG = "DetailVideoInVaultAdapter";
    private Context mContext;
    /**
     * Shared by every item: refreshAllVideoSelectStatus copies it into every MediaObj.
     */
    private boolean mIsAllSelectVideos;
    /**
     * When true, rows show the checkbox in place of the more button, and a tap toggles selection
     * instead of opening the video.
     */
    private boolean mIsEnableSelectVideos;
    private ItfDetailVideoInVaultListener mListener;
    ArrayList<MediaObj> videoList;

    public DetailVideoInVaultAdapter(Context context, ArrayList<MediaObj> items) {
        this.mContext = context;
        this.videoList = items;
        this.mIsEnableSelectVideos = false;
        this.mIsAllSelectVideos = false;
    }

    private void refreshAllVideoSelectStatus() {
        for (MediaObj videoObj : this.videoList) {
            videoObj.setSelected(this.mIsAllSelectVideos);
        }
        notifyDataSetChanged();
        // mListener is used here without a null check, so setItfDetailVideoInVaultListener has to
        // be called before any select-all operation.
        this.mListener.onVideoSelectedAll(this.mIsAllSelectVideos, this.videoList);
    }

    public int getItemCount() {
        if (this.videoList != null) {
            return this.videoList.size();
        }
        return 0;
    }

    public void hideCheckboxSelectVideo() {
        this.mIsEnableSelectVideos = false;
        notifyDataSetChanged();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binData(position);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_in_private_vault,
                parent, false);
        return new ViewHolder(v);
    }

    public void setItfDetailVideoInVaultListener(ItfDetailVideoInVaultListener listener) {
        this.mListener = listener;
    }

    public void showCheckboxSelectVideos() {
        this.mIsEnableSelectVideos = true;
        notifyDataSetChanged();
    }

    public void unSelectAllVideos() {
        this.mIsAllSelectVideos = false;
        // This always clears the selection, whatever the flag held before.
        refreshAllVideoSelectStatus();
    }

    public void updateAllVideoSelect() {
        // The flag is toggled, so a list that is all selected becomes all cleared and the other
        // way round.
        this.mIsAllSelectVideos = !this.mIsAllSelectVideos;
        refreshAllVideoSelectStatus();
    }

    public void updateFlagSelectAllVideos(boolean isAllSelect) {
        // Only the flag changes, with no redraw, so a later updateAllVideoSelect toggles from the
        // value set here.
        this.mIsAllSelectVideos = isAllSelect;
    }

    public interface ItfDetailVideoInVaultListener {
        void onVideoClick(MediaObj mediaObj);

        void onVideoSelect(MediaObj mediaObj);

        void onVideoSelectedAll(boolean isSelectedAll, ArrayList<MediaObj> videoObjs);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.open_more)
        ImageButton btnOpenMore;
        @BindView(R.id.ckb_select_center)
        AppCompatCheckBox ckbSelectCenter;
        @BindView(R.id.imv_video_center)
        ImageView imgCenter;
        private MediaObj mCurrItems;
        @BindView(R.id.tv_name_video_center)
        TextView tvNameCenter;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void binData(int position) {
            // The item is stored so that the click and popup handlers act on the video this row
            // currently shows.
            mCurrItems = videoList.get(position);
            MyViewUtils.loadPhoto(mContext, mCurrItems.getUri(), imgCenter);

            tvNameCenter.setText(mCurrItems.getRealName());
            ckbSelectCenter.setChecked(mCurrItems.isSelected());

            // The mode is checked on every bind, so a notifyDataSetChanged after a mode change is
            // enough to switch all rows.
            if (mIsEnableSelectVideos) {
                MyViewUtils.setVisibility(View.VISIBLE, this.ckbSelectCenter);
                MyViewUtils.setVisibility(View.GONE, this.btnOpenMore);
            } else {
                MyViewUtils.setVisibility(View.GONE, this.ckbSelectCenter);
                MyViewUtils.setVisibility(View.VISIBLE, this.btnOpenMore);
            }
        }

        /**
         * Without a connection there is never a banner. Otherwise, for several videos, the test
         * holds at odd positions: positon 1 gives 0 % 2, true, while positon 0 gives -1 % 2, which
         * is -1 in Java, so false.
         */
        private boolean isNeedShowBannerAdd(int positon) {
            if (!NetworkUtil.isConnectInternet(mContext)) {
                return false;
            }

            // A list with a single video always gets a banner.
            if (videoList.size() == 1) {
                return true;
            }

            // Otherwise a banner goes on every second position.
            return ((positon - 1) % 2 == 0);
        }

        @OnClick({R.id.cv_container})
        void onClick(View v) {
            if (mListener == null) {
                return;
            }

            if (v.getId() == R.id.cv_container) {
                if (mIsEnableSelectVideos) {
                    // The checkbox is toggled first, and the item then copies its new state, which
                    // keeps the model and the screen the same.
                    ckbSelectCenter.setChecked(!ckbSelectCenter.isChecked());
                    mCurrItems.setSelected(ckbSelectCenter.isChecked());
                    mListener.onVideoSelect(mCurrItems);
                } else {
                    mListener.onVideoClick(mCurrItems);
                }
            }
        }

        @OnClick(R.id.open_more)
        void openMore() {
            final PopupMenu popup = new PopupMenu(mContext, btnOpenMore);
            popup.getMenuInflater().inflate(R.menu.option_open_media_menu,
                    popup.getMenu());

            // Open goes through the listener, as a card tap does outside selection mode, while
            // Open with hands the item to MyViewUtils.openWithMediaFile.
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.open: {
                        if (mListener != null) {
                            mListener.onVideoClick(mCurrItems);
                        }
                        break;
                    }
                    case R.id.open_with: {
                        MyViewUtils.openWithMediaFile(mContext, mCurrItems);
                        break;
                    }
                }

                // Returning true marks the click as handled, including for items the switch does
                // not cover.
                return true;
            });

            popup.show();
        }
    }
}
