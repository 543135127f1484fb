/*
 * The reset runs through three steps recorded in mStep. The mail and code steps are two layouts
 * inside one scroll view, swapped by visibility, and the new-password step hides that scroll view
 * and shows a create-password UnlockAppView. ForgotPassPresenter owns the code: this screen hands
 * it the address and the typed code, and its SendCodeListener and MvpView callbacks move the step
 * on. mStep and mSentTo go into the instance state, so a recreated screen returns to the
 * new-password step, or to the code step while the presenter still holds a fresh code.
 */
package com.free.app.locker.applock.ui.forgot_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.free.app.locker.applock.ui.diysetup.DiySetupActivity;
import com.free.app.locker.applock.ui.forgot_password.presenter.ForgotPassPresenter;
import com.free.app.locker.applock.ui.forgot_password.view.ForgotPassMvpView;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.object.Theme;

/**
 * Where "forgot password" leads: shows the recovery e-mail (or asks for one), mails a reset code
 * through the API, checks the code the user types, then lets the user enter a new password twice
 * in the theme it belongs to. The lock screens check the new password from then on.
 * Extras: EXTRA_OPEN_RESET_PASS_FROM_SERVICE (opened over a locked app by LockViewService: leaving
 * returns to that app) and EXTRA_RESET_SECONDARY_PASSWORD (the secondary password is reset).
 */
public class ForgotPassActivity extends BaseActivity implements ForgotPassMvpView,
        ForgotPassPresenter.SendCodeListener, UnlockAppView.OnCreatePasswordListener {

    public static final String EXTRA_OPEN_RESET_PASS_FROM_SERVICE = "EXTRA_OPEN_RESET_PASS_FROM_SERVICE";
    public static final String EXTRA_RESET_SECONDARY_PASSWORD = "EXTRA_RESET_SECONDARY_PASSWORD";

    /**
     * The step value is stored under STATE_STEP; on restore only STEP_NEW_PASSWORD is reopened
     * directly, and every other value passes through the mail step.
     */
    public static final int STEP_MAIL = 0;
    public static final int STEP_CODE = 1;
    public static final int STEP_NEW_PASSWORD = 2;
    private static final String STATE_STEP = "STATE_STEP";
    private static final String STATE_SENT_TO = "STATE_SENT_TO";

    private TextView mTvTitle;
    private ScrollView mStepsView;
    private LinearLayout mLayoutMail;
    private TextView mTvMailGuide;
    private EditText mEdtMail;
    private Button mBtnSendCode;
    private LinearLayout mLayoutCode;
    private TextView mTvCodeGuide;
    private EditText mEdtCode;
    private Button mBtnVerifyCode;
    private TextView mTvResendCode;
    private ProgressBar mProgress;
    private UnlockAppView mNewPasswordView;

    private ForgotPassPresenter mPresenter;
    private boolean mIsOpenFromService;
    private boolean mIsResetSecondaryPassword;
    private int mStep = STEP_MAIL;
    /**
     * This is the address the last code went to; resend reuses it, the code guide shows it and it
     * survives recreation.
     */
    private String mSentTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);
        mIsOpenFromService = getIntent().getBooleanExtra(EXTRA_OPEN_RESET_PASS_FROM_SERVICE, false);
        mIsResetSecondaryPassword = getIntent().getBooleanExtra(EXTRA_RESET_SECONDARY_PASSWORD, false);
        initViews();

        mPresenter = new ForgotPassPresenter(getDataManager(), mIsResetSecondaryPassword);
        // The view is attached before any step is shown because the presenter reads its context,
        // and the saved recovery e-mail, through the attached view.
        mPresenter.attachView(this);

        // Without saved state the screen starts at STEP_MAIL with no sent-to address.
        int step = savedInstanceState != null ? savedInstanceState.getInt(STATE_STEP, STEP_MAIL) : STEP_MAIL;
        mSentTo = savedInstanceState != null ? savedInstanceState.getString(STATE_SENT_TO) : null;
        if (step == STEP_NEW_PASSWORD) {
            // The code was already used up: the user goes on entering the new password.
            if (mIsResetSecondaryPassword) {
                processToReset2ndPassword();
            } else {
                processToResetPass();
            }
            return;
        }
        // The mail step is drawn first, then checkRestoreMail may switch the field to typing mode
        // when no recovery e-mail is saved.
        showMailStep();
        mPresenter.checkRestoreMail();
        // A code mailed a moment ago can still be typed without sending another one.
        if (mPresenter.hasValidCode()) {
            // The address kept in saved state takes precedence; on a fresh start mSentTo is null,
            // so the saved recovery e-mail is shown instead.
            showCodeStep(TextUtils.isEmpty(mSentTo) ? mPresenter.getRestoreMail() : mSentTo);
        }
    }

    private void initViews() {
        ImageView ivBack = findViewById(R.id.iv_forgot_back);
        mTvTitle = findViewById(R.id.tv_forgot_title);
        mStepsView = findViewById(R.id.sv_forgot_steps);
        mLayoutMail = findViewById(R.id.layout_forgot_mail);
        mTvMailGuide = findViewById(R.id.tv_forgot_mail_guide);
        mEdtMail = findViewById(R.id.edt_forgot_mail);
        mBtnSendCode = findViewById(R.id.btn_forgot_send_code);
        mLayoutCode = findViewById(R.id.layout_forgot_code);
        mTvCodeGuide = findViewById(R.id.tv_forgot_code_guide);
        mEdtCode = findViewById(R.id.edt_forgot_code);
        mBtnVerifyCode = findViewById(R.id.btn_forgot_verify_code);
        mTvResendCode = findViewById(R.id.tv_forgot_resend_code);
        mProgress = findViewById(R.id.progress_forgot);
        mNewPasswordView = findViewById(R.id.view_forgot_new_password);

        ivBack.setOnClickListener(v -> onBackPressed());
        // Send takes the address from mailToSendTo, while resend reuses mSentTo, the address the
        // code step shows.
        mBtnSendCode.setOnClickListener(v -> sendCode(mailToSendTo()));
        mTvResendCode.setOnClickListener(v -> sendCode(mSentTo));
        mBtnVerifyCode.setOnClickListener(v -> verifyCode());
    }

    /** The saved recovery e-mail, or what the user typed when none is saved. */
    private String mailToSendTo() {
        String restoreMail = mPresenter.getRestoreMail();
        return TextUtils.isEmpty(restoreMail) ? mEdtMail.getText().toString().trim() : restoreMail;
    }

    private void showMailStep() {
        mStep = STEP_MAIL;
        mTvTitle.setText(R.string.forgot_password);
        mStepsView.setVisibility(View.VISIBLE);
        mNewPasswordView.setVisibility(View.GONE);
        mLayoutMail.setVisibility(View.VISIBLE);
        mLayoutCode.setVisibility(View.GONE);
        String restoreMail = mPresenter.getRestoreMail();
        // With a recovery e-mail saved, the field is filled and disabled, so mailToSendTo returns
        // that address; without one, inputYourMail enables the field for typing.
        if (!TextUtils.isEmpty(restoreMail)) {
            mTvMailGuide.setText(getString(R.string.forgot_guide_send_code_to, restoreMail));
            mEdtMail.setText(restoreMail);
            mEdtMail.setEnabled(false);
        }
    }

    private void showCodeStep(String mail) {
        mStep = STEP_CODE;
        mSentTo = mail;
        mLayoutMail.setVisibility(View.GONE);
        mLayoutCode.setVisibility(View.VISIBLE);
        mTvCodeGuide.setText(getString(R.string.forgot_guide_input_code, mail));
        // Any code typed for an earlier send is cleared.
        mEdtCode.setText("");
        mEdtCode.requestFocus();
    }

    private void showSending(boolean isSending) {
        mProgress.setVisibility(isSending ? View.VISIBLE : View.GONE);
        // Both send controls are disabled while the progress shows, so a second send cannot start;
        // the presenter also ignores sends while one is in flight.
        mBtnSendCode.setEnabled(!isSending);
        mTvResendCode.setEnabled(!isSending);
    }

    private void sendCode(String mail) {
        hideKeyboard();
        // The progress is shown before the call because the presenter can answer synchronously
        // through onSendCodeFailed, which hides it again.
        showSending(true);
        mPresenter.sendResetCode(mail, this);
        // A malformed address is refused at once, without a call.
        if (!mPresenter.isSending()) {
            showSending(false);
        }
    }

    private void verifyCode() {
        hideKeyboard();
        // EMPTY keeps what was typed, and WRONG clears it for another try. NO_CODE and EXPIRED go
        // back to the mail step, since no usable code remains; the presenter has already dropped
        // an expired code.
        switch (mPresenter.verifyCode(mEdtCode.getText().toString())) {
            case EMPTY:
                showToastFromResource(R.string.forgot_msg_code_empty);
                shake(mEdtCode);
                break;
            case WRONG:
                showToastFromResource(R.string.forgot_msg_code_wrong);
                shake(mEdtCode);
                mEdtCode.setText("");
                break;
            case NO_CODE:
            case EXPIRED:
                showToastFromResource(R.string.forgot_msg_code_expired);
                showMailStep();
                break;
            case MATCHED:
                // The presenter has moved the screen on to the new password.
                break;
        }
    }

    // ---------------------------------------------------------------- SendCodeListener

    @Override
    public void onCodeSent(String mail) {
        showSending(false);
        showToast(getString(R.string.forgot_msg_code_sent, mail));
        // showCodeStep stores this address as mSentTo, which resend and the saved state use.
        showCodeStep(mail);
    }

    @Override
    public void onSendCodeFailed(String message) {
        showSending(false);
        // The presenter passes null after a failed call and the server's own text after a refusal;
        // a null or empty message is replaced with a generic failure text.
        showToast(TextUtils.isEmpty(message) ? getString(R.string.forgot_msg_send_failed) : message);
    }

    // ---------------------------------------------------------------- ForgotPassMvpView

    @Override
    public void inputYourMail() {
        // The presenter calls this when no recovery e-mail is saved. The field is unlocked and
        // cleared, and the address typed there is stored as the recovery e-mail after a successful
        // send.
        mEdtMail.setEnabled(true);
        mEdtMail.setText("");
        mTvMailGuide.setText(R.string.forgot_guide_input_mail);
        mEdtMail.requestFocus();
    }

    @Override
    public void processToResetPass() {
        // The password is created in the current lock theme and its type.
        showNewPasswordStep(getThemeModules().getCurrentTheme(this), getThemeModules().getCurrentTypeTheme(this),
                R.string.forgot_title_new_password);
    }

    @Override
    public void processToReset2ndPassword() {
        showNewPasswordStep(getThemeModules().getSecondaryTheme(this), getThemeModules().getSecondaryTypeTheme(this),
                R.string.forgot_title_new_secondary_password);
    }

    @Override
    public void gotoDiySetupActivity() {
        // The selected DIY index is passed as INDEX_THEME, which DiySetupActivity saves when it is
        // not negative; this screen finishes so the user does not come back to it.
        Intent intent = new Intent(this, DiySetupActivity.class);
        intent.putExtra("INDEX_THEME", getThemeModules().getIndexDiyThemeSelect(this));
        startActivity(intent);
        finish();
    }

    /** The new password is entered twice in its theme (that type's default when the theme is gone). */
    private void showNewPasswordStep(Theme theme, int typeTheme, int titleRes) {
        mStep = STEP_NEW_PASSWORD;
        mTvTitle.setText(titleRes);
        mStepsView.setVisibility(View.GONE);
        mNewPasswordView.setVisibility(View.VISIBLE);
        // When the theme object is null, the view is set up from the theme type alone.
        if (theme != null) {
            mNewPasswordView.setupCreatePassword(theme, this);
        } else {
            mNewPasswordView.setupCreatePassword(typeTheme, this);
        }
    }

    // ---------------------------------------------------------------- OnCreatePasswordListener

    @Override
    public void onPasswordCreated(String password, int typeTheme) {
        // The theme saved with the password is the one the view was set up with.
        Theme theme = mNewPasswordView.getTheme();
        if (mIsResetSecondaryPassword) {
            getThemeModules().saveSecondaryPassword(this, password, theme);
            showToastFromResource(R.string.forgot_msg_secondary_password_changed);
        } else {
            getThemeModules().savePasswordAndTheme(this, password, theme);
            showToastFromResource(R.string.forgot_msg_password_changed);
        }
        AppLogger.d("ForgotPass: new password set in theme %s", theme);
        leaveScreen();
    }

    @Override
    public void onPasswordCreateFailed(String message) {
        showToast(message);
        // The typed password is rejected, so the toast explains why and the lock icon shakes.
        mNewPasswordView.shakeIconLock();
    }

    // ---------------------------------------------------------------- leaving

    /**
     * Opened over a locked app, the screen goes back to that app (its lock shows again);
     * otherwise back to the unlock screen that opened it.
     */
    private void leaveScreen() {
        if (mIsOpenFromService) {
            moveTaskToBack(true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole screen from any step; it does not step back from the code step to
        // the mail step.
        leaveScreen();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the step and the sent-to address are kept, because the code itself is held by the
        // presenter's storage.
        outState.putInt(STATE_STEP, mStep);
        outState.putString(STATE_SENT_TO, mSentTo);
    }

    @Override
    protected void onDestroy() {
        // After detaching, the presenter's API callbacks see no attached view and skip the
        // listener, though they still reset the sending flag and log the result.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected ViewGroup getBannerContainer() {
        // This screen has no banner container.
        return null;
    }

    private void shake(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    private void hideKeyboard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus and the input service is available.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
