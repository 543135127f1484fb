package com.free.app.locker.applock.ui.forgot_password.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.data.model.ErrorObj;
import com.free.app.locker.applock.data.network.ApiHelper;
import com.free.app.locker.applock.data.network.core.ApiListener;
import com.free.app.locker.applock.data.network.response.ResponseForgotPass;
import com.free.app.locker.applock.data.prefs.PreferenceKeys;
import com.free.app.locker.applock.ui.base.BasePresenter;
import com.free.app.locker.applock.ui.forgot_password.view.ForgotPassMvpView;
import com.free.app.locker.applock.utils.AppLogger;
import com.free.app.locker.applock.utils.ValidateUtils;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.object.Theme;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The reset-code rule of the forgot-password screen: a random code is saved with its time
 * (VERIFY_CODE / TIME_SAVE_VERIFY_CODE), mailed to the recovery address through the API, and
 * accepted only while it is fresh. A match sends the view on to
 * set the new password (lock password, secondary password or DIY theme).
 */
public class ForgotPassPresenter extends BasePresenter<ForgotPassMvpView> {

    /** response_code the server answers when the mail with the code was sent. */
    public static final String RESPONSE_CODE_SUCCESS = "200";
    public static final int CODE_LENGTH = 6;
    public static final long CODE_VALID_TIME = TimeUnit.MINUTES.toMillis(30);

    public enum VerifyResult {EMPTY, NO_CODE, EXPIRED, WRONG, MATCHED}

    /** How a send ends; message is null when there is no text from the server. */
    public interface SendCodeListener {
        void onCodeSent(String mail);

        void onSendCodeFailed(String message);
    }

    private final DataManager mDataManager;
    private final boolean mResetSecondaryPassword;
    private final SecureRandom mRandom = new SecureRandom();
    private boolean mIsSending;

    public ForgotPassPresenter(DataManager dataManager, boolean resetSecondaryPassword) {
        mDataManager = dataManager;
        mResetSecondaryPassword = resetSecondaryPassword;
    }

    private Context context() {
        return getMvpView().getContext();
    }

    public String getRestoreMail() {
        return ThemeModules.getInstance().getRestoreEmail(context());
    }

    /** With no recovery e-mail saved, the view is asked to take one. */
    public void checkRestoreMail() {
        if (isViewAttached() && TextUtils.isEmpty(getRestoreMail())) {
            getMvpView().inputYourMail();
        }
    }

    /** True while a code was sent less than CODE_VALID_TIME ago and can still be typed. */
    public boolean hasValidCode() {
        String code = mDataManager.getString(PreferenceKeys.VERIFY_CODE, "");
        long savedAt = mDataManager.getLong(PreferenceKeys.TIME_SAVE_VERIFY_CODE);
        return !TextUtils.isEmpty(code) && !isExpired(savedAt);
    }

    public boolean isSending() {
        return mIsSending;
    }

    /**
     * Makes a new code, saves it with its time and asks the server to mail it. A malformed
     * address is refused here; a refusal or a failed call drops the code again.
     */
    public void sendResetCode(String mail, SendCodeListener listener) {
        if (!isViewAttached() || mIsSending) {
            return;
        }
        final String address = mail == null ? "" : mail.trim();
        if (!ValidateUtils.isEmailFormat(address)) {
            listener.onSendCodeFailed(context().getString(R.string.msg_email_incorrect_format));
            return;
        }
        final String code = newCode();
        mDataManager.saveString(PreferenceKeys.VERIFY_CODE, code);
        mDataManager.saveLong(PreferenceKeys.TIME_SAVE_VERIFY_CODE, System.currentTimeMillis());
        mIsSending = true;
        String appName = context().getString(R.string.app_name);
        ApiHelper.getInstance().forgotPassword(appName, address, code, new ApiListener<ResponseForgotPass>() {
            @Override
            public void onSuccess(ResponseForgotPass response, String... extras) {
                mIsSending = false;
                if (RESPONSE_CODE_SUCCESS.equals(response.getResponseCode())) {
                    if (isViewAttached()) {
                        // An address typed because none was saved becomes the recovery e-mail.
                        if (TextUtils.isEmpty(getRestoreMail())) {
                            ThemeModules.getInstance().saveRestoreEmail(context(), address);
                        }
                        listener.onCodeSent(address);
                    }
                } else {
                    AppLogger.e("forgotPassword refused: %s %s", response.getResponseCode(), response.getReponseMessage());
                    clearCode();
                    if (isViewAttached()) {
                        listener.onSendCodeFailed(response.getReponseMessage());
                    }
                }
            }

            @Override
            public void onFailure(ErrorObj error) {
                mIsSending = false;
                AppLogger.e("forgotPassword failed: %s", error.getErrorMsg());
                clearCode();
                if (isViewAttached()) {
                    listener.onSendCodeFailed(null);
                }
            }
        });
    }

    /**
     * Checks a typed code. On a match the code is used up and the view goes on to set the new
     * password: the secondary one when that is what was forgotten, the DIY setup when the current
     * theme is the DIY photo theme, else the lock password in the current theme.
     */
    public VerifyResult verifyCode(String typedCode) {
        String typed = typedCode == null ? "" : typedCode.trim();
        if (typed.isEmpty()) {
            return VerifyResult.EMPTY;
        }
        String code = mDataManager.getString(PreferenceKeys.VERIFY_CODE, "");
        if (TextUtils.isEmpty(code)) {
            return VerifyResult.NO_CODE;
        }
        if (isExpired(mDataManager.getLong(PreferenceKeys.TIME_SAVE_VERIFY_CODE))) {
            clearCode();
            return VerifyResult.EXPIRED;
        }
        if (!code.equals(typed)) {
            return VerifyResult.WRONG;
        }
        clearCode();
        if (isViewAttached()) {
            if (mResetSecondaryPassword) {
                getMvpView().processToReset2ndPassword();
            } else if (isCurrentThemeDiy()) {
                getMvpView().gotoDiySetupActivity();
            } else {
                getMvpView().processToResetPass();
            }
        }
        return VerifyResult.MATCHED;
    }

    private boolean isCurrentThemeDiy() {
        Theme theme = ThemeModules.getInstance().getCurrentTheme(context());
        return theme != null && theme.isDiy();
    }

    private boolean isExpired(long savedAt) {
        long age = System.currentTimeMillis() - savedAt;
        return savedAt <= 0 || age > CODE_VALID_TIME;
    }

    private String newCode() {
        int bound = (int) Math.pow(10, CODE_LENGTH);
        return String.format(Locale.US, "%0" + CODE_LENGTH + "d", mRandom.nextInt(bound));
    }

    private void clearCode() {
        mDataManager.saveString(PreferenceKeys.VERIFY_CODE, "");
        mDataManager.saveLong(PreferenceKeys.TIME_SAVE_VERIFY_CODE, 0L);
    }
}
