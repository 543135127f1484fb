/*
 * Binds a list of themes to grid cells. onCreateViewHolder inflates item_theme. onBindViewHolder
 * hands the theme at that position to the holder, which draws it and keeps it for its own click
 * listener. The adapter shares the caller's list, so changes to that list show only after a notify
 * call on this adapter. The in-use tick is worked out again from ThemeModules on every bind.
 */
package com.free.app.locker.applock.ui.theme.themestore.view.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.free.app.locker.applock.R;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;

import java.util.ArrayList;

/**
 * The themes of one subject as a grid: each shows its background, a sample of its dots or keys and
 * its name; the theme the lock screens use now is ticked. A tap reports the theme to the listener.
 * The list is kept by reference.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    /**
     * Used only to ask ThemeModules for the current theme and whether a password is set.
     */
    private final Context mContext;
    private final ArrayList<Theme> mThemes;
    /**
     * May be null; each theme's own type then picks the sample.
     */
    private final ThemeSubject mSubject;
    /**
     * Null until set; taps then do nothing.
     */
    private ItfThemeSelectListener mListener;

    public ThemeAdapter(Context context, ArrayList<Theme> themes, ThemeSubject subject) {
        mContext = context;
        mThemes = themes;
        mSubject = subject;
    }

    public void setItfThemeSelectListener(ItfThemeSelectListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mThemes.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so the grid stays empty and nothing is bound.
        return mThemes != null ? mThemes.size() : 0;
    }

    public interface ItfThemeSelectListener {
        void onThemeSelect(Theme theme);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgBackground;
        private final TextView tvSample;
        private final ImageView imgSelected;
        private final TextView tvName;
        /**
         * The theme last bound to this holder. It is null before the first bind, so a tap that
         * early is ignored.
         */
        private Theme mTheme;

        ViewHolder(View itemView) {
            super(itemView);
            imgBackground = itemView.findViewById(R.id.img_theme_bg);
            tvSample = itemView.findViewById(R.id.tv_theme_sample);
            imgSelected = itemView.findViewById(R.id.img_theme_selected);
            tvName = itemView.findViewById(R.id.tv_theme_name);
            // Set once per holder and reads mTheme at click time, so a recycled holder reports the
            // theme it shows now.
            itemView.setOnClickListener(v -> {
                if (mListener != null && mTheme != null) {
                    mListener.onThemeSelect(mTheme);
                }
            });
        }

        void bindData(Theme theme) {
            mTheme = theme;
            imgBackground.setImageResource(theme.getImgBgId());
            // The subject's type wins over the theme's own. For example, with a passcode subject
            // and a pattern theme, the cell shows the passcode sample.
            int type = mSubject != null ? mSubject.getTypeTheme() : theme.getTypeTheme();
            tvSample.setText(type == ThemeSubject.TYPE_PATTERN
                    ? R.string.theme_sample_pattern : R.string.theme_sample_passcode);
            tvSample.setTextColor(theme.getColorMain());
            tvName.setText(theme.getName());
            // Tags the cell with the theme id, so code holding the view can tell which theme it
            // shows.
            itemView.setTag(theme.getId());
            // The tick needs both conditions. Before any password is set, no cell is ticked, not
            // even the current theme's.
            boolean inUse = theme.equals(ThemeModules.getInstance().getCurrentTheme(mContext))
                    && ThemeModules.getInstance().isPasswordSet(mContext);
            imgSelected.setVisibility(inUse ? View.VISIBLE : View.GONE);
        }
    }
}
