/*
 * A three-button dialog: the like and dislike buttons each close it first and then call the
 * listener set through setListener, if there is one. The listener is kept in a plain field, not in
 * the fragment's arguments or saved state, so it is null after the system recreates the dialog,
 * and the buttons then only close it.
 */
package com.free.app.locker.applock.ui.settings.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.free.app.locker.applock.R;

/**
 * Asks whether the user likes the app before sending them anywhere: a like goes to the listener's
 * onUserConfirm (the store page), a dislike to onUserClickDislike (the feedback mail). "Later"
 * only closes the dialog.
 */
public class ConfirmRatingDialogFragment extends DialogFragment {

    /**
     * Null until setListener is called.
     */
    private OnUserConfirmRatingListener mListener;

    public ConfirmRatingDialogFragment() {
    }

    public void setListener(OnUserConfirmRatingListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setPositiveButton(R.string.action_rate_like, (dialog, which) -> {
                    // dismissAllowingStateLoss closes the dialog even after the host has saved its
                    // state, where plain dismiss would throw.
                    dismissAllowingStateLoss();
                    // With no listener set, the tap only closes the dialog.
                    if (mListener != null) {
                        mListener.onUserConfirm();
                    }
                })
                .setNegativeButton(R.string.action_rate_dislike, (dialog, which) -> {
                    dismissAllowingStateLoss();
                    if (mListener != null) {
                        mListener.onUserClickDislike();
                    }
                })
                .setNeutralButton(R.string.action_later, (dialog, which) -> dismissAllowingStateLoss())
                .create();
    }

    public interface OnUserConfirmRatingListener {
        void onUserConfirm();

        void onUserClickDislike();
    }
}
