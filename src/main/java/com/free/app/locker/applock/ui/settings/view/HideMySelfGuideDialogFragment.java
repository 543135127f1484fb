package com.free.app.locker.applock.ui.settings.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.dialog.BaseDialogFragment;

/**
 * Explains, before the launcher icon is hidden, how the app is opened afterwards: open any locked
 * app and use the lock screen's button. Confirming tells the opener, which then hides the icon;
 * cancelling changes nothing.
 */
public class HideMySelfGuideDialogFragment extends BaseDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.title_hide_myself_guide)
                .setMessage(R.string.msg_hide_myself_guide)
                .setPositiveButton(R.string.action_hide_icon, (dialog, which) -> confirm())
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }
}
