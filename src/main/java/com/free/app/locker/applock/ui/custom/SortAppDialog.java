package com.free.app.locker.applock.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.model.AppEntity;
import com.free.app.locker.applock.ui.base.SortObj;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user choose how an app list is sorted: by name, size or install date, ascending or
 * descending. OK hands the choice to the listener (the one set by the opener, else the parent
 * fragment or the host activity when it is an OnSortAppsListener); storing it is the opener's
 * job (DataManager.saveSortObj*). sortApps applies a choice to a list.
 */
public class SortAppDialog extends DialogFragment {

    private static final String ARG_TYPE = "ARG_SORT_TYPE";
    private static final String ARG_CONDITION = "ARG_SORT_CONDITION";

    private OnSortAppsListener mListener;

    public static SortAppDialog newInstance(SortObj current) {
        SortAppDialog dialog = new SortAppDialog();
        Bundle args = new Bundle();
        SortObj sortObj = current != null ? current : new SortObj();
        args.putString(ARG_TYPE, sortObj.getType().name());
        args.putString(ARG_CONDITION, sortObj.getCondition().name());
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnSortAppsListener(OnSortAppsListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireActivity();
        SortObj current = new SortObj();
        if (getArguments() != null) {
            current.setType(EnumSortApps.fromName(getArguments().getString(ARG_TYPE)));
            current.setCondition(EnumSortApps.fromName(getArguments().getString(ARG_CONDITION)));
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sort_apps, null, false);
        RadioGroup rgType = view.findViewById(R.id.rg_sort_type);
        RadioGroup rgCondition = view.findViewById(R.id.rg_sort_condition);
        // A recreated dialog keeps the radio state the views restore themselves.
        if (savedInstanceState == null) {
            rgType.check(radioIdOf(current.getType()));
            rgCondition.check(radioIdOf(current.getCondition()));
        }

        return new AlertDialog.Builder(context)
                .setTitle(R.string.title_sort_apps)
                .setView(view)
                .setPositiveButton(R.string.action_ok, (dialog, which) -> {
                    SortObj chosen = new SortObj();
                    chosen.setType(enumOf(rgType.getCheckedRadioButtonId()));
                    chosen.setCondition(enumOf(rgCondition.getCheckedRadioButtonId()));
                    OnSortAppsListener listener = findListener();
                    if (listener != null) {
                        listener.onSortApps(chosen);
                    }
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    private OnSortAppsListener findListener() {
        if (mListener != null) return mListener;
        if (getParentFragment() instanceof OnSortAppsListener) {
            return (OnSortAppsListener) getParentFragment();
        }
        if (getActivity() instanceof OnSortAppsListener) {
            return (OnSortAppsListener) getActivity();
        }
        return null;
    }

    private static int radioIdOf(EnumSortApps value) {
        switch (value) {
            case BY_SIZE:
                return R.id.rb_sort_by_size;
            case BY_DATE:
                return R.id.rb_sort_by_date;
            case DESCENDING:
                return R.id.rb_sort_descending;
            case ASCENDING:
                return R.id.rb_sort_ascending;
            case BY_NAME:
            default:
                return R.id.rb_sort_by_name;
        }
    }

    private static EnumSortApps enumOf(int radioId) {
        if (radioId == R.id.rb_sort_by_size) return EnumSortApps.BY_SIZE;
        if (radioId == R.id.rb_sort_by_date) return EnumSortApps.BY_DATE;
        if (radioId == R.id.rb_sort_by_name) return EnumSortApps.BY_NAME;
        if (radioId == R.id.rb_sort_descending) return EnumSortApps.DESCENDING;
        if (radioId == R.id.rb_sort_ascending) return EnumSortApps.ASCENDING;
        return null;
    }

    /**
     * Sorts the list in place. By name compares case-insensitively; by size uses the size of the
     * installed package file; by date uses the first install time. Ascending puts A, the smallest
     * and the oldest first. Equal keys fall back to the name, ascending. A package the
     * PackageManager does not know counts as size 0 and date 0.
     */
    public static void sortApps(Context context, List<AppEntity> apps, SortObj sortObj) {
        if (apps == null || apps.size() < 2) return;
        final SortObj sort = sortObj != null ? sortObj : new SortObj();
        final PackageManager pm = context.getPackageManager();
        final Map<String, Long> keys = new HashMap<>();
        if (sort.getType() != EnumSortApps.BY_NAME) {
            for (AppEntity app : apps) {
                keys.put(app.getPackageName(), numericKey(pm, app.getPackageName(), sort.getType()));
            }
        }
        final Comparator<AppEntity> byName = (a, b) -> nameOf(a).compareToIgnoreCase(nameOf(b));
        Comparator<AppEntity> byKey;
        if (sort.getType() == EnumSortApps.BY_NAME) {
            byKey = byName;
        } else {
            byKey = (a, b) -> Long.compare(keyOf(keys, a), keyOf(keys, b));
        }
        final Comparator<AppEntity> ordered = sort.isDescending() ? Collections.reverseOrder(byKey) : byKey;
        Collections.sort(apps, (a, b) -> {
            int result = ordered.compare(a, b);
            return result != 0 ? result : byName.compare(a, b);
        });
    }

    private static String nameOf(AppEntity app) {
        return app.getName() == null ? "" : app.getName();
    }

    private static long keyOf(Map<String, Long> keys, AppEntity app) {
        Long key = keys.get(app.getPackageName());
        return key == null ? 0L : key;
    }

    private static long numericKey(PackageManager pm, String packageName, EnumSortApps type) {
        if (packageName == null) return 0L;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (type == EnumSortApps.BY_DATE) {
                return info.firstInstallTime;
            }
            if (info.applicationInfo != null && info.applicationInfo.sourceDir != null) {
                return new File(info.applicationInfo.sourceDir).length();
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return 0L;
    }

    /**
     * The first three are what to sort by (type), the last two the direction (condition). Stored
     * by name through String.valueOf.
     */
    public enum EnumSortApps {
        BY_NAME, BY_SIZE, BY_DATE, ASCENDING, DESCENDING;

        public boolean isType() {
            return this == BY_NAME || this == BY_SIZE || this == BY_DATE;
        }

        static EnumSortApps fromName(String name) {
            for (EnumSortApps value : values()) {
                if (value.name().equals(name)) return value;
            }
            return null;
        }
    }

    public interface OnSortAppsListener {
        void onSortApps(SortObj sortObj);
    }
}
