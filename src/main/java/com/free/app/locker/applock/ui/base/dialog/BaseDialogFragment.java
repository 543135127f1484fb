package com.free.app.locker.applock.ui.base.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog that reports its confirm button to the listener its opener sets. Subclasses call
 * confirm() from their confirm button.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected DialogListener mDialogListener;

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

    /**
     * Tells the listener, if one is set, and closes the dialog.
     */
    protected void confirm() {
        if (mDialogListener != null) {
            mDialogListener.onClickConfirm();
        }
        dismissAllowingStateLoss();
    }

    public interface DialogListener {
        void onClickConfirm();
    }
}
