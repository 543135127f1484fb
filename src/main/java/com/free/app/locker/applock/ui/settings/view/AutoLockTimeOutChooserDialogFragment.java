package com.free.app.locker.applock.ui.settings.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.TimeOutUtils;
import com.free.app.locker.applock.utils.TimeSpan;
import com.free.app.locker.applock.utils.ToastUtils;

/**
 * Lets the user choose the auto-lock timeout: how long an unlocked app (and this app) stays
 * unlocked before it is locked again. The choice is stored through TimeOutUtils, which the lock
 * service and the unlock screens read.
 */
public class AutoLockTimeOutChooserDialogFragment extends DialogFragment {

    public static AutoLockTimeOutChooserDialogFragment getInstance() {
        return new AutoLockTimeOutChooserDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_auto_lock_time_out, null);
        RadioGroup radioGroup = view.findViewById(R.id.rg_auto_lock_time_out);

        final String[] labels = getResources().getStringArray(R.array.auto_lock_time_out_labels);
        final int[] seconds = getResources().getIntArray(R.array.auto_lock_time_out_seconds);
        long current = TimeOutUtils.getAutoLockTimeOut();
        for (int i = 0; i < labels.length && i < seconds.length; i++) {
            RadioButton radioButton = new RadioButton(requireContext());
            // The option's index + 1 is its id (ids are positive), so the listener finds its value.
            radioButton.setId(i + 1);
            radioButton.setText(labels[i]);
            radioButton.setChecked(TimeSpan.fromSeconds(seconds[i]) == current);
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int index = checkedId - 1;
            if (index < 0 || index >= seconds.length || index >= labels.length) {
                return;
            }
            TimeOutUtils.saveAutoLockTimeOut(TimeSpan.fromSeconds(seconds[index]));
            ToastUtils.show(getString(R.string.auto_lock_time_out_saved, labels[index]));
            dismissAllowingStateLoss();
        });

        return new AlertDialog.Builder(requireContext())
                .setView(view)
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }
}
