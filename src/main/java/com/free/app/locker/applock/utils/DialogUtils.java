package com.free.app.locker.applock.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.free.app.locker.applock.R;

/**
 * Confirmation dialogs in the app's AppCompat style.
 */
public class DialogUtils {

    /**
     * A builder for the caller to fill in (title, message, buttons).
     */
    public static AlertDialog.Builder getConfirmDialog(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * "Notice" with the message; OK runs onConfirm, Cancel only closes.
     */
    public static AlertDialog showConfirmDialog(Context context, @StringRes int message,
                                                DialogInterface.OnClickListener onConfirm) {
        return showConfirmDialog(context, message, onConfirm, null);
    }

    /**
     * "Notice" with the message; OK runs onConfirm, Cancel runs onCancel (if any). The dialog
     * cannot be dismissed without choosing, so exactly one of the two runs.
     */
    public static AlertDialog showConfirmDialog(Context context, @StringRes int message,
                                                DialogInterface.OnClickListener onConfirm,
                                                DialogInterface.OnClickListener onCancel) {
        return getConfirmDialog(context)
                .setTitle(R.string.title_notice)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (onConfirm != null) {
                        onConfirm.onClick(dialog, which);
                    }
                })
                .setNegativeButton(R.string.action_cancel, (dialog, which) -> {
                    dialog.dismiss();
                    if (onCancel != null) {
                        onCancel.onClick(dialog, which);
                    }
                })
                .show();
    }
}
