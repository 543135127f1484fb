// Stands in for the maker's theme library (com.free.lock.themes, served by no registry).
//
// UnlockAppView: the lock screen's view, in the current theme (ThemeModules.getCurrentTheme).
// Pattern themes show a 3x3 grid of dots (PatternLockView; cells 0..8 row by row, a pattern is
// the string of its cells, e.g. "0124", at least 4 dots); passcode themes show digit keys and
// take 4 digits. Usable from XML (<com.free.lock.themes.custom.UnlockAppView .../>) or code.
//
// Modes (a new view starts in the unlock mode):
//   setupUnlock()                   check against ThemeModules.getLockedPassword (the lock screens)
//   setupCheckSecondaryPassword()   check against ThemeModules.getSecondaryPassword, in the theme
//                                   the secondary password was set in (Confirm2ndPassActivity)
//   setupCreatePassword(Theme theme, OnCreatePasswordListener l)
//   setupCreatePassword(int typeTheme, OnCreatePasswordListener l)
//                                   "create password": the user enters a new password twice; when
//                                   both agree l.onPasswordCreated(password, typeTheme) is called.
//                                   The view stores NOTHING: the caller saves it, e.g.
//                                   ThemeModules.getInstance().savePasswordAndTheme(ctx, pw, theme)
//                                   or saveSecondaryPassword(...).
//                                   Too short / not the same twice: l.onPasswordCreateFailed(msg),
//                                   and the view starts over at the first entry.
// In the checking modes a complete entry calls the CheckAuthUnlockListener (setOnPasswordCheckListener):
//   right  -> onPasswordConfirmed(entered)     wrong -> onPasswordNotCorrect(message)
//   forgot button -> forgotPassword()          finger matched (startAuthIfEnableFinger) -> onAuthenSuccess()
// The view itself does not shake, vibrate or take selfies: its callers do (shakeIconLock,
// ThemeUtils.vibrate, captureSelfie).
//
// Entering a password: the keys carry tags "digit_0".."digit_9" and "btn_delete", the grid has the
// tag "pattern_view" (touch it), the forgot button "btn_forgot_password".
package com.free.lock.themes.custom;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.app.locker.applock.R;
import com.free.lock.themes.ThemeModules;
import com.free.lock.themes.data.preference.PreferencesThemeHelper;
import com.free.lock.themes.data.theme.ThemeHelper;
import com.free.lock.themes.object.Theme;
import com.free.lock.themes.object.ThemeSubject;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.FingerprintDevice;
import com.free.lock.themes.utils.FrontCamera;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.utility.DebugLog;

import java.io.File;
import java.util.ArrayList;

public class UnlockAppView extends FrameLayout {

    public static final int MODE_UNLOCK = 0;
    public static final int MODE_CHECK_SECONDARY = 1;
    public static final int MODE_CREATE_PASSWORD = 2;

    public static final int PASSCODE_LENGTH = 4;
    public static final int MIN_PATTERN_CELLS = 4;

    public interface OnGiftClickListener {
        void onGiftClick();
    }

    /** What the "create password" mode reports (see the header). */
    public interface OnCreatePasswordListener {
        /** The same password was entered twice. Not stored yet: the caller stores it. */
        void onPasswordCreated(String password, int typeTheme);

        /** The entry was too short or the second one differed; message says which. */
        void onPasswordCreateFailed(String message);
    }

    /** Each DIY background shown takes the next of the user's photos. */
    private static int sDiyPhotoTurn;

    private CheckAuthUnlockListener mCheckListener;
    private OnCreatePasswordListener mCreateListener;
    private OnGiftClickListener mGiftListener;

    private int mMode = MODE_UNLOCK;
    private Theme mTheme;
    private final StringBuilder mTypedPasscode = new StringBuilder();
    private String mFirstEntry;

    private ImageView mImgBackground;
    private ImageView mImgGift;
    private TextView mTvBelowGift;
    private ImageView mIconAppLocked;
    private TextView mTvTitle;
    private TextView mTvPasscodeDots;
    private FrameLayout mInputContainer;
    private PatternLockView mPatternView;
    private LinearLayout mKeypad;
    private TextView mTvFingerGuide;
    private TextView mBtnForgotPass;
    private FrameLayout mViewAdBottom;

    private boolean mFingerListening;

    private final FingerprintDevice.Callback mFingerCallback = new FingerprintDevice.Callback() {
        @Override
        public void onFingerMatched() {
            if (mCheckListener != null) {
                mCheckListener.onAuthenSuccess();
            }
        }

        @Override
        public void onFingerNotMatched() {
            if (mCheckListener != null) {
                mCheckListener.onPasswordNotCorrect(getContext().getString(R.string.theme_msg_finger_not_recognized));
            }
        }
    };

    public UnlockAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews();
        setupUnlock();
    }

    // ------------------------------------------------------------------ building

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void buildViews() {
        Context context = getContext();

        mImgBackground = new ImageView(context);
        mImgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImgBackground.setTag("img_theme_background");
        addView(mImgBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(dp(16), dp(8), dp(16), 0);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // gift (promotion) corner: hidden unless the app shows it when an ad is ready
        LinearLayout giftColumn = new LinearLayout(context);
        giftColumn.setOrientation(LinearLayout.VERTICAL);
        giftColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams giftParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        giftParams.gravity = Gravity.END;
        content.addView(giftColumn, giftParams);

        mImgGift = new ImageView(context);
        mImgGift.setImageResource(android.R.drawable.star_big_on);
        mImgGift.setTag("img_gift");
        mImgGift.setOnClickListener(v -> {
            if (mGiftListener != null) mGiftListener.onGiftClick();
        });
        giftColumn.addView(mImgGift, new LinearLayout.LayoutParams(dp(36), dp(36)));

        mTvBelowGift = new TextView(context);
        mTvBelowGift.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvBelowGift.setTag("tv_below_gift");
        giftColumn.addView(mTvBelowGift, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mIconAppLocked = new ImageView(context);
        mIconAppLocked.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mIconAppLocked.setTag("icon_app_locked");
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(64), dp(64));
        iconParams.topMargin = dp(8);
        content.addView(mIconAppLocked, iconParams);

        mTvTitle = new TextView(context);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTitle.setTag("tv_title");
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(12);
        content.addView(mTvTitle, titleParams);

        mTvPasscodeDots = new TextView(context);
        mTvPasscodeDots.setGravity(Gravity.CENTER);
        mTvPasscodeDots.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mTvPasscodeDots.setLetterSpacing(0.3f);
        mTvPasscodeDots.setTag("tv_passcode_dots");
        content.addView(mTvPasscodeDots, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mInputContainer = new FrameLayout(context);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        inputParams.topMargin = dp(8);
        content.addView(mInputContainer, inputParams);

        mTvFingerGuide = new TextView(context);
        mTvFingerGuide.setGravity(Gravity.CENTER);
        mTvFingerGuide.setText(R.string.theme_finger_guide);
        mTvFingerGuide.setTag("finger_guide");
        mTvFingerGuide.setVisibility(View.GONE);
        content.addView(mTvFingerGuide, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtnForgotPass = new TextView(context);
        mBtnForgotPass.setGravity(Gravity.CENTER);
        mBtnForgotPass.setPadding(dp(8), dp(10), dp(8), dp(10));
        mBtnForgotPass.setText(R.string.theme_forgot_password);
        mBtnForgotPass.setTag("btn_forgot_password");
        mBtnForgotPass.setOnClickListener(v -> {
            if (mCheckListener != null) mCheckListener.forgotPassword();
        });
        content.addView(mBtnForgotPass, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // where the app may put a banner; nothing of the library's fills it
        mViewAdBottom = new FrameLayout(context);
        mViewAdBottom.setTag("view_ad_bottom");
        content.addView(mViewAdBottom, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void buildPatternInput() {
        mInputContainer.removeAllViews();
        mKeypad = null;
        mPatternView = new PatternLockView(getContext());
        mPatternView.setOnPatternListener(this::onPatternDetected);
        // the grid takes the room it is given and keeps its dots square inside it
        mInputContainer.addView(mPatternView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void buildPasscodeInput() {
        mInputContainer.removeAllViews();
        mPatternView = null;
        mKeypad = new LinearLayout(getContext());
        mKeypad.setOrientation(LinearLayout.VERTICAL);
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "del"}};
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (String key : row) {
                line.addView(makeKey(key), new LinearLayout.LayoutParams(dp(64), dp(64)));
            }
            mKeypad.addView(line, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mInputContainer.addView(mKeypad, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private View makeKey(String key) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        if (key.isEmpty()) {
            view.setVisibility(View.INVISIBLE);
            return view;
        }
        if ("del".equals(key)) {
            view.setText(R.string.theme_key_delete);
            view.setContentDescription(getContext().getString(R.string.theme_key_delete_description));
            view.setTag("btn_delete");
            view.setOnClickListener(v -> onDeleteKey());
        } else {
            view.setText(key);
            view.setTag("digit_" + key);
            final char digit = key.charAt(0);
            view.setOnClickListener(v -> onDigitKey(digit));
        }
        return view;
    }

    // ------------------------------------------------------------------ theme

    private void applyTheme(Theme theme) {
        mTheme = theme != null ? theme
                : ThemeHelper.getInstance(getContext()).getDefaultTheme(getContext(), ThemeSubject.TYPE_PATTERN);
        showBackground();

        int colorMain = mTheme.getColorMain();
        int colorText = mTheme.getColorText();
        mTvTitle.setTextColor(colorText);
        mTvPasscodeDots.setTextColor(colorText);
        mTvBelowGift.setTextColor(colorText);
        mTvFingerGuide.setTextColor(colorText);
        mBtnForgotPass.setTextColor(colorText);

        if (isPatternTheme()) {
            buildPatternInput();
            mPatternView.setColor(colorMain);
            mPatternView.setInStealthMode(mMode != MODE_CREATE_PASSWORD
                    && !ThemeModules.getInstance().isPatternVisibleOnDrawing(getContext()));
            mTvPasscodeDots.setVisibility(View.GONE);
        } else {
            buildPasscodeInput();
            for (int i = 0; i < mKeypad.getChildCount(); i++) {
                ViewGroup line = (ViewGroup) mKeypad.getChildAt(i);
                for (int j = 0; j < line.getChildCount(); j++) {
                    TextView key = (TextView) line.getChildAt(j);
                    key.setTextColor(colorMain);
                    GradientDrawable circle = new GradientDrawable();
                    circle.setShape(GradientDrawable.OVAL);
                    circle.setStroke(dp(1), colorMain);
                    circle.setColor(Color.argb(40, Color.red(colorMain), Color.green(colorMain), Color.blue(colorMain)));
                    key.setBackground(circle);
                }
            }
            mTvPasscodeDots.setVisibility(View.VISIBLE);
        }
        clearInput();
    }

    /** The theme's picture, or for a DIY theme the next of the user's photos. */
    private void showBackground() {
        if (mTheme.isDiy()) {
            ArrayList<String> photos = ThemeModules.getInstance().getDiyPhotos(getContext());
            for (int tried = 0; tried < photos.size(); tried++) {
                String path = photos.get(Math.abs(sDiyPhotoTurn++) % photos.size());
                Bitmap bitmap = decodeScaled(path, 1080);
                if (bitmap != null) {
                    mImgBackground.setImageBitmap(bitmap);
                    return;
                }
            }
        }
        mImgBackground.setImageResource(mTheme.getImgBgId());
    }

    private static Bitmap decodeScaled(String path, int maxSide) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) return null;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxSide || bounds.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private boolean isPatternTheme() {
        return mTheme.getTypeTheme() == ThemeSubject.TYPE_PATTERN;
    }

    // ------------------------------------------------------------------ modes

    /** Check what is entered against the lock password, in the current theme. */
    public void setupUnlock() {
        mMode = MODE_UNLOCK;
        mCreateListener = null;
        mFirstEntry = null;
        applyTheme(ThemeModules.getInstance().getCurrentTheme(getContext()));
        mBtnForgotPass.setVisibility(View.VISIBLE);
        showHint();
    }

    /** Check what is entered against the secondary password, in the theme it was set in. */
    public void setupCheckSecondaryPassword() {
        mMode = MODE_CHECK_SECONDARY;
        mCreateListener = null;
        mFirstEntry = null;
        applyTheme(ThemeModules.getInstance().getSecondaryTheme(getContext()));
        mBtnForgotPass.setVisibility(View.VISIBLE);
        showHint();
    }

    /** Let the user enter a new password twice in the given theme (see the header). */
    public void setupCreatePassword(Theme theme, OnCreatePasswordListener listener) {
        mMode = MODE_CREATE_PASSWORD;
        mCreateListener = listener;
        mFirstEntry = null;
        applyTheme(theme);
        mBtnForgotPass.setVisibility(View.GONE);
        setFingerGuideVisible(false);
        showHint();
    }

    /** Same, in the current theme when it is of that type (0 pattern, 1 passcode), else the type's default theme. */
    public void setupCreatePassword(int typeTheme, OnCreatePasswordListener listener) {
        Theme theme = ThemeModules.getInstance().getCurrentTheme(getContext());
        if (theme == null || theme.getTypeTheme() != typeTheme) {
            theme = ThemeHelper.getInstance(getContext()).getDefaultTheme(getContext(), typeTheme);
        }
        setupCreatePassword(theme, listener);
    }

    public int getMode() {
        return mMode;
    }

    /** The theme shown now. */
    public Theme getTheme() {
        return mTheme;
    }

    /** 0 pattern, 1 passcode: what this view takes now. */
    public int getTypeTheme() {
        return mTheme.getTypeTheme();
    }

    private void showHint() {
        int hint;
        if (mMode == MODE_CREATE_PASSWORD) {
            if (mFirstEntry == null) {
                hint = isPatternTheme() ? R.string.theme_hint_create_pattern : R.string.theme_hint_create_passcode;
            } else {
                hint = isPatternTheme() ? R.string.theme_hint_confirm_pattern : R.string.theme_hint_confirm_passcode;
            }
        } else if (mMode == MODE_CHECK_SECONDARY) {
            hint = isPatternTheme() ? R.string.theme_hint_secondary_pattern : R.string.theme_hint_secondary_passcode;
        } else {
            hint = isPatternTheme() ? R.string.theme_hint_draw_pattern : R.string.theme_hint_enter_passcode;
        }
        mTvTitle.setText(hint);
    }

    // ------------------------------------------------------------------ input

    private void onDigitKey(char digit) {
        if (isPatternTheme() || mTypedPasscode.length() >= PASSCODE_LENGTH) return;
        mTypedPasscode.append(digit);
        showPasscodeDots();
        if (mTypedPasscode.length() == PASSCODE_LENGTH) {
            onEntryComplete(mTypedPasscode.toString());
        }
    }

    private void onDeleteKey() {
        if (mTypedPasscode.length() > 0) {
            mTypedPasscode.deleteCharAt(mTypedPasscode.length() - 1);
            showPasscodeDots();
        }
    }

    private void showPasscodeDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PASSCODE_LENGTH; i++) {
            dots.append(i < mTypedPasscode.length() ? '\u25CF' : '\u25CB');
        }
        mTvPasscodeDots.setText(dots);
    }

    private void onPatternDetected(String cells) {
        if (cells.isEmpty()) return;
        onEntryComplete(cells);
    }

    private void clearInput() {
        mTypedPasscode.setLength(0);
        if (mTvPasscodeDots != null) showPasscodeDots();
        if (mPatternView != null) mPatternView.clearPattern();
    }

    private String tooShortMessage(String entry) {
        if (isPatternTheme() && entry.length() < MIN_PATTERN_CELLS) {
            return getContext().getString(R.string.theme_msg_pattern_too_short);
        }
        if (!isPatternTheme() && entry.length() != PASSCODE_LENGTH) {
            return getContext().getString(R.string.theme_msg_passcode_length);
        }
        return null;
    }

    private void onEntryComplete(String entry) {
        if (mMode == MODE_CREATE_PASSWORD) {
            onCreateEntry(entry);
        } else {
            onCheckEntry(entry);
        }
    }

    private void onCheckEntry(String entry) {
        String tooShort = tooShortMessage(entry);
        if (tooShort != null) {
            // a stored password is never this short: a stray touch, not an attempt
            mTvTitle.setText(tooShort);
            clearInput();
            return;
        }
        String expected = mMode == MODE_CHECK_SECONDARY
                ? ThemeModules.getInstance().getSecondaryPassword(getContext())
                : ThemeModules.getInstance().getLockedPassword(getContext());
        if (!TextUtils.isEmpty(expected) && expected.equals(entry)) {
            clearInput();
            showHint();
            if (mCheckListener != null) mCheckListener.onPasswordConfirmed(entry);
        } else {
            String message = getContext().getString(isPatternTheme()
                    ? R.string.theme_msg_wrong_pattern : R.string.theme_msg_wrong_passcode);
            mTvTitle.setText(message);
            showWrongThenClear();
            if (mCheckListener != null) mCheckListener.onPasswordNotCorrect(message);
        }
    }

    private void onCreateEntry(String entry) {
        String tooShort = tooShortMessage(entry);
        if (tooShort != null) {
            failCreate(tooShort);
            return;
        }
        if (mFirstEntry == null) {
            mFirstEntry = entry;
            clearInput();
            showHint();
        } else if (mFirstEntry.equals(entry)) {
            mFirstEntry = null;
            clearInput();
            showHint();
            if (mCreateListener != null) mCreateListener.onPasswordCreated(entry, getTypeTheme());
        } else {
            mFirstEntry = null;
            failCreate(getContext().getString(R.string.theme_msg_not_match));
        }
    }

    private void failCreate(String message) {
        showWrongThenClear();
        mTvTitle.setText(message);
        if (mCreateListener != null) mCreateListener.onPasswordCreateFailed(message);
    }

    /** A wrong pattern stays red for a moment; typed digits are cleared at once. */
    private void showWrongThenClear() {
        mTypedPasscode.setLength(0);
        showPasscodeDots();
        if (mPatternView != null) {
            final PatternLockView patternView = mPatternView;
            patternView.setWrong(true);
            postDelayed(() -> {
                if (patternView == mPatternView) patternView.clearPattern();
            }, 600);
        }
    }

    // ------------------------------------------------------------------ what callers use

    public void setOnPasswordCheckListener(CheckAuthUnlockListener listener) {
        mCheckListener = listener;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        mGiftListener = listener;
    }

    public void setIconAppLocked(Drawable drawable) {
        mIconAppLocked.setImageDrawable(drawable);
    }

    public ImageView getIconAppLocked() {
        return mIconAppLocked;
    }

    public void shakeIconLock() {
        TranslateAnimation shake = new TranslateAnimation(0, dp(10), 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(5));
        mIconAppLocked.startAnimation(shake);
    }

    /** The gift (promotion) button's visibility: the app shows it when it has an ad to offer. */
    public void setVisibilityPromotionAdsBtn(int visibility) {
        mImgGift.setVisibility(visibility);
    }

    public View getImgGift() {
        return mImgGift;
    }

    public TextView getTextViewBelowGift() {
        return mTvBelowGift;
    }

    public ViewGroup viewAdBottom() {
        return mViewAdBottom;
    }

    public void setTextBtnForgotPass(String text) {
        mBtnForgotPass.setText(text);
    }

    /**
     * While disabled (e.g. the lock shown over a phone call) the forgot-password action is hidden
     * and does nothing; enabling shows it again.
     */
    public void disableActionOpenAndForgotPass(boolean disable) {
        mBtnForgotPass.setEnabled(!disable);
        mBtnForgotPass.setVisibility(disable ? View.INVISIBLE
                : (mMode == MODE_CREATE_PASSWORD ? View.GONE : View.VISIBLE));
    }

    public void setFingerGuideVisible(boolean visible) {
        mTvFingerGuide.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Back to the unlock mode in the current theme with nothing entered (a cached lock view reused). */
    public void resetToDefault() {
        stopAuthIfEnableFinger();
        setupUnlock();
    }

    /**
     * Starts listening to the fingerprint sensor when the device has an enrolled finger and the
     * user turned fingerprint unlock on; a match calls the listener's onAuthenSuccess.
     */
    public void startAuthIfEnableFinger() {
        if (mMode == MODE_CREATE_PASSWORD) return;
        if (ThemeAndroidUtils.myFingerPrintStatus(getContext()) == FingerPrintStatus.READY_FOR_USE
                && ThemeModules.getInstance().isEnableUseFingerPrint(getContext())) {
            FingerprintDevice.startListening(mFingerCallback);
            mFingerListening = true;
            setFingerGuideVisible(true);
        }
    }

    public void stopAuthIfEnableFinger() {
        if (mFingerListening) {
            FingerprintDevice.stopListening(mFingerCallback);
            mFingerListening = false;
            setFingerGuideVisible(false);
        }
    }

    /**
     * After a wrong password: when the user turned "capture selfie on incorrect password" on and
     * the app may use the camera, the front camera takes a picture into the intruder folder.
     * Returns the picture, or null when none was taken.
     */
    public File captureSelfie() {
        Context context = getContext();
        boolean enabled = PreferencesThemeHelper.getInstance(context).getBoolean(
                PreferencesThemeHelper.ENABLE_CAPTURE_SELFIE_ON_INCORRECT_PASSWORD, false);
        if (!enabled) return null;
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            DebugLog.logd("captureSelfie: no camera permission");
            return null;
        }
        File picture = FrontCamera.takePicture();
        DebugLog.logd("captureSelfie: " + picture);
        return picture;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the password or theme may have changed while this view was kept (e.g. a cached lock view)
        if (mMode == MODE_UNLOCK) {
            Theme current = ThemeModules.getInstance().getCurrentTheme(getContext());
            if (!current.equals(mTheme) || current.getTypeTheme() != mTheme.getTypeTheme()) {
                applyTheme(current);
                showHint();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAuthIfEnableFinger();
        super.onDetachedFromWindow();
    }
}
