/*
 * Turns a flat list of GroupAppInfo headers and AppEntity apps into RecyclerView rows, picking the
 * row layout by each item's class. setItems replaces the whole list, while notifyAppChanged
 * updates one app row in place, found by package name. Each view holder keeps the item it last
 * bound, and its row click hands that item to the ItfAppsListener, which decides what a tap does;
 * the adapter itself changes no state on a tap.
 */
package com.free.app.locker.applock.ui.main.locked.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.data.model.GroupAppInfo;
import com.free.app.locker.applock.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an app list: group headers (GroupAppInfo: name and count; a tap folds or unfolds
 * the group) and apps (icon, name, what locking it protects, and a switch showing whether it is
 * locked; a tap asks to change that).
 */
public class InstalledAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Any item that is not a GroupAppInfo counts as an app, so onBindViewHolder casts it to
     * AppEntity.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_APP = 1;

    private final Context mContext;
    /**
     * GroupAppInfo and AppEntity items, in display order.
     */
    private final List<Object> mItems = new ArrayList<>();
    /**
     * May stay null; taps are then ignored by both holders.
     */
    private ItfAppsListener mListener;

    public InstalledAppsAdapter(Context context) {
        mContext = context;
    }

    public void setItfAppsListener(ItfAppsListener listener) {
        mListener = listener;
    }

    /**
     * The items are copied into mItems, so later changes to the caller's list reach the rows only
     * through another setItems; null leaves the list empty.
     */
    public void setItems(List<Object> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws the row of this app, found by package; false when the list does not show it.
     */
    public boolean notifyAppChanged(AppEntity appEntity) {
        if (appEntity == null) return false;
        for (int i = 0; i < mItems.size(); i++) {
            Object item = mItems.get(i);
            // Matching goes by package, not by instance: after a reload the row may hold another
            // AppEntity for the same app.
            if (item instanceof AppEntity
                    && ((AppEntity) item).getPackageName().equals(appEntity.getPackageName())) {
                // Only then is the lock state copied, so the first matching row shows the new
                // switch state; any later row for the same package is left as it was.
                if (item != appEntity) {
                    ((AppEntity) item).setNeedLock(appEntity.isNeedLock());
                }
                notifyItemChanged(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, items [sensitive header, app, app, user header] give types 0, 1, 1, 0.
        return mItems.get(position) instanceof GroupAppInfo ? TYPE_GROUP : TYPE_APP;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_GROUP) {
            return new GroupViewHolder(inflater.inflate(R.layout.item_group_apps, parent, false));
        }
        return new AppViewHolder(inflater.inflate(R.layout.item_installed_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItems.get(position);
        // The holder class follows getItemViewType for this position, so each cast matches its
        // item.
        if (holder instanceof GroupViewHolder) {
            ((GroupViewHolder) holder).bindData((GroupAppInfo) item);
        } else {
            ((AppViewHolder) holder).bindData((AppEntity) item);
        }
    }

    public interface ItfAppsListener {
        void onAppClick(AppEntity appEntity);

        void onGroupClick(GroupAppInfo groupAppInfo);
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvGroupName;
        private final TextView tvGroupState;
        private GroupAppInfo mGroup;

        GroupViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tv_group_name);
            tvGroupState = itemView.findViewById(R.id.tv_group_state);
            // The listener reads mGroup when tapped, so a recycled holder reports the group it was
            // bound to last.
            itemView.setOnClickListener(v -> {
                if (mListener != null && mGroup != null) {
                    mListener.onGroupClick(mGroup);
                }
            });
        }

        void bindData(GroupAppInfo group) {
            mGroup = group;
            // The count shown is whatever the caller set with setSize before setItems.
            tvGroupName.setText(mContext.getString(R.string.format_group_apps, group.getName(), group.getSize()));
            tvGroupState.setText(group.isShowApps() ? R.string.action_group_hide : R.string.action_group_show);
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgIcon;
        private final TextView tvName;
        private final TextView tvDescription;
        private final SwitchCompat switchLock;
        private AppEntity mApp;

        AppViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_app_icon);
            tvName = itemView.findViewById(R.id.tv_app_name);
            tvDescription = itemView.findViewById(R.id.tv_app_description);
            switchLock = itemView.findViewById(R.id.switch_lock_app);
            itemView.setOnClickListener(v -> {
                if (mListener != null && mApp != null) {
                    mListener.onAppClick(mApp);
                }
            });
        }

        void bindData(AppEntity app) {
            mApp = app;
            tvName.setText(app.getName());
            String description = app.getDescription();
            // A missing or empty stored description is worked out again from the app.
            if (description == null || description.isEmpty()) {
                description = AppUtils.description(mContext, app);
            }
            tvDescription.setText(description);
            Drawable icon = app.getIcon();
            // Both tabs show the same entities; each row gets its own copy of the icon.
            if (icon != null && icon.getConstantState() != null) {
                icon = icon.getConstantState().newDrawable(mContext.getResources());
            }
            // Without an icon the row shows the system's default activity icon instead of a blank.
            imgIcon.setImageDrawable(icon != null ? icon : mContext.getPackageManager().getDefaultActivityIcon());
            // The switch gets no listener here; its checked state is set only from isNeedLock on
            // each bind.
            switchLock.setChecked(app.isNeedLock());
        }
    }
}
