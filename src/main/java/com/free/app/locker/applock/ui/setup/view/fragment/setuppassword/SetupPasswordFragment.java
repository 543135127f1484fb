package com.free.app.locker.applock.ui.setup.view.fragment.setuppassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.utils.ToastUtils;
import com.free.lock.themes.custom.UnlockAppView;
import com.free.lock.themes.object.ThemeSubject;
import com.free.lock.themes.utils.ThemeUtils;
import com.utility.DebugLog;

/**
 * First setup step: the user chooses a pattern or a passcode and enters it twice in the theme
 * library's UnlockAppView ("create password" mode). The password is stored through
 * ThemeModules (the store every unlock screen checks) and setup moves on to the next step.
 */
public class SetupPasswordFragment extends BaseFragment implements UnlockAppView.OnCreatePasswordListener {

    private static final String KEY_TYPE_THEME = "KEY_TYPE_THEME";

    private UnlockAppView mUnlockAppView;
    private TextView mTvSwitchType;
    /**
     * 0 pattern, 1 passcode: what the user enters now.
     */
    private int mTypeTheme = ThemeSubject.TYPE_PATTERN;

    public SetupPasswordFragment() {
    }

    public static SetupPasswordFragment newInstance() {
        SetupPasswordFragment fragment = new SetupPasswordFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mTypeTheme = savedInstanceState.getInt(KEY_TYPE_THEME, mTypeTheme);
        } else {
            mTypeTheme = getThemeModules().getCurrentTypeTheme(context);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_password, container, false);
        mUnlockAppView = view.findViewById(R.id.view_setup_password);
        mUnlockAppView.setIconAppLocked(ContextCompat.getDrawable(context, R.drawable.ic_lock_default_large));
        mUnlockAppView.setVisibilityPromotionAdsBtn(View.GONE);
        mUnlockAppView.getTextViewBelowGift().setVisibility(View.GONE);

        mTvSwitchType = view.findViewById(R.id.tv_switch_password_type);
        mTvSwitchType.setOnClickListener(v -> {
            mTypeTheme = mTypeTheme == ThemeSubject.TYPE_PATTERN ? ThemeSubject.TYPE_PASSCODE : ThemeSubject.TYPE_PATTERN;
            startCreatePassword();
        });
        startCreatePassword();
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TYPE_THEME, mTypeTheme);
    }

    @Override
    public void onDestroyView() {
        mUnlockAppView = null;
        mTvSwitchType = null;
        super.onDestroyView();
    }

    /**
     * Starts (over) the two entries of a new password of the chosen kind.
     */
    private void startCreatePassword() {
        if (mUnlockAppView == null) {
            return;
        }
        mUnlockAppView.setupCreatePassword(mTypeTheme, this);
        mTvSwitchType.setText(mTypeTheme == ThemeSubject.TYPE_PATTERN
                ? R.string.setup_use_passcode : R.string.setup_use_pattern);
    }

    @Override
    public void onPasswordCreated(String password, int typeTheme) {
        DebugLog.logd(TAG + " - password created, type " + typeTheme);
        getThemeModules().savePasswordAndTheme(context, password, mUnlockAppView.getTheme());
        ToastUtils.show(R.string.setup_password_saved);
        if (getActivity() instanceof SetupActivity) {
            ((SetupActivity) getActivity()).goToNextStep();
        }
    }

    @Override
    public void onPasswordCreateFailed(String message) {
        ToastUtils.show(message);
        ThemeUtils.vibrate(context, 100L);
        if (mUnlockAppView != null) {
            mUnlockAppView.shakeIconLock();
        }
    }

    /**
     * Back while the first entry waits for its confirmation starts the password over instead of
     * leaving setup.
     */
    @Override
    public boolean handleBackPressed() {
        if (isWaitingForConfirmation()) {
            startCreatePassword();
            return true;
        }
        return false;
    }

    /**
     * Shown again (back from a later step): the user may set the password again.
     */
    @Override
    public void onRefresh() {
        startCreatePassword();
    }

    /**
     * The view asks for the second entry while its title shows one of the library's confirm hints.
     */
    private boolean isWaitingForConfirmation() {
        if (mUnlockAppView == null || mUnlockAppView.getMode() != UnlockAppView.MODE_CREATE_PASSWORD) {
            return false;
        }
        View title = mUnlockAppView.findViewWithTag("tv_title");
        if (!(title instanceof TextView)) {
            return false;
        }
        CharSequence text = ((TextView) title).getText();
        return TextUtils.equals(text, getString(R.string.theme_hint_confirm_pattern))
                || TextUtils.equals(text, getString(R.string.theme_hint_confirm_passcode));
    }
}
