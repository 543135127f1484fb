/*
 * The current address travels in the fragment arguments, so it is read back when the dialog is
 * rebuilt. onCreateDialog builds the view and leaves OK's click handling to onClickOk, which
 * checks the input, picks a receiver and dismisses. refuse and showToast share a single toast, so
 * each new message replaces the last.
 */
package com.free.app.locker.applock.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.utils.ValidateUtils;
import com.free.lock.themes.ThemeModules;

/**
 * Asks for a new recovery e-mail. OK only closes the dialog for a well-formed address, which then
 * goes to the listener. The listener is the one set by the opener, else the host activity when it
 * is a ChangeSecurityMailListener; with neither, the address is saved here, in the recovery-mail
 * store that the forgot-password screen reads.
 */
public class ChangeSecurityMailDialog extends DialogFragment {

    private static final String ARG_CURRENT_MAIL = "ARG_CURRENT_MAIL";

    /**
     * Kept only in memory; it stays null unless the opener calls setChangeSecurityMailListener.
     */
    private ChangeSecurityMailListener mListener;
    private EditText mEdtNewMail;
    /**
     * The last toast shown; it is cancelled before the next one, so quick refusals don't queue up.
     */
    private Toast mToast;

    public static ChangeSecurityMailDialog newInstance(String currentMail) {
        ChangeSecurityMailDialog dialog = new ChangeSecurityMailDialog();
        Bundle args = new Bundle();
        args.putString(ARG_CURRENT_MAIL, currentMail);
        dialog.setArguments(args);
        return dialog;
    }

    public void setChangeSecurityMailListener(ChangeSecurityMailListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireActivity();
        // Missing arguments leave currentMail null, which hides the current-address line below.
        String currentMail = getArguments() != null ? getArguments().getString(ARG_CURRENT_MAIL) : null;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_security_mail, null, false);
        TextView tvCurrentMail = view.findViewById(R.id.tv_current_mail);
        mEdtNewMail = view.findViewById(R.id.edt_new_mail);
        if (TextUtils.isEmpty(currentMail)) {
            tvCurrentMail.setVisibility(View.GONE);
        } else {
            tvCurrentMail.setText(currentMail);
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.title_change_security_mail)
                .setView(view)
                .setPositiveButton(R.string.action_ok, null)
                .setNegativeButton(R.string.action_cancel, (d, which) -> d.cancel())
                .create();
        // The OK button is wired after show, so a refused address keeps the dialog open.
        dialog.setOnShowListener(d -> {
            // getButton only returns the button once the dialog is shown, so the lookup must
            // happen in the show listener.
            Button btnOk = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnOk.setOnClickListener(v -> onClickOk());
        });
        return dialog;
    }

    private void onClickOk() {
        // The text is trimmed first, so input of only spaces counts as empty and gets the
        // enter-address message, not the format one.
        String mail = mEdtNewMail.getText().toString().trim();
        if (TextUtils.isEmpty(mail)) {
            refuse(getString(R.string.msg_enter_new_security_mail));
            return;
        }
        if (!ValidateUtils.isEmailFormat(mail)) {
            refuse(getString(R.string.msg_email_incorrect_format));
            return;
        }
        // A listener set by the opener wins; the activity is tried only when none was set.
        ChangeSecurityMailListener listener = mListener;
        if (listener == null && getActivity() instanceof ChangeSecurityMailListener) {
            listener = (ChangeSecurityMailListener) getActivity();
        }
        if (listener != null) {
            listener.changeMail(mail);
        } else {
            // Only in this fallback does the dialog save the address itself; a listener is left to
            // do its own saving.
            ThemeModules.getInstance().saveRestoreEmail(requireContext(), mail);
            showToast(getString(R.string.msg_success));
        }
        // Allowing state loss lets a tap that arrives after the host saved its state still close
        // the dialog instead of throwing.
        dismissAllowingStateLoss();
    }

    private void refuse(String message) {
        // The error and the focus put the user back on the field while the dialog stays open.
        mEdtNewMail.setError(message);
        mEdtNewMail.requestFocus();
        showToast(message);
    }

    private void showToast(String message) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The toast is built on the application context, so it can outlive the dismissed dialog.
        mToast = Toast.makeText(requireContext().getApplicationContext(), message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public interface ChangeSecurityMailListener {
        void changeMail(String mail);
    }
}
