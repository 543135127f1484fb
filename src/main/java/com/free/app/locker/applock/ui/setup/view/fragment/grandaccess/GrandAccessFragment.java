/*
 * Setup step that asks for usage-access permission and a recovery email. Building the view
 * disables the turn-on button once usage access is already granted. This is checked again on each
 * resume, so returning from the settings screen updates the button. The view setup also picks what
 * the access section and the email instruction show by API level and flavor, and prefills the
 * email. Submit validates the email, saves it through the theme modules and moves on. It goes to
 * the next pager step when the fingerprint flag from the arguments is set, and otherwise straight
 * to finishing setup.
 */
package com.free.app.locker.applock.ui.setup.view.fragment.grandaccess;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.data.ApplicationModules;
import com.free.app.locker.applock.data.DataManager;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.custom.CustomButton;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.app.locker.applock.utils.ChinaDeviceUtils;
import com.free.app.locker.applock.utils.DialogUtils;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.MyTextUtils;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.free.app.locker.applock.utils.UserEmailFetcher;
import com.free.app.locker.applock.utils.Utils;
import com.free.app.locker.applock.utils.ValidateUtils;

public class GrandAccessFragment extends BaseFragment implements View.OnClickListener {

  private DataManager mDataManager;
  @BindView(R.id.btn_turn_on_use_access) CustomButton btnTurnOnUseAccess;
  @BindView(R.id.edt_email) EditText edtEmail;
  @BindView(R.id.layout_enable_access_container) View layoutGrandAccessContainer;
  @BindView(R.id.tv_email_to_reset_pass) TextView tvEmailToResetPass;
  @BindView(R.id.tv_title_enable_access) TextView tvTitleEnableAccess;
  @BindView(R.id.img_logo_use_access) ImageView imvLogoUseAccess;
  @BindView(R.id.tv_title_bottom) TextView tvTitleBottom;
  private Unbinder unbinder;
  private Animation animShake;
  /**
   * Read from the arguments in onCreate. It decides whether gotoNextStep goes to the next step or
   * ends setup.
   */
  private boolean mIsSupportFingerprint;

  public GrandAccessFragment() {

  }


  /**
   * The flag is stored under the key that onCreate reads. A fragment created without arguments
   * falls back to false.
   */
  public static GrandAccessFragment newInstance(boolean isSupportFingerprint) {
    GrandAccessFragment fragment = new GrandAccessFragment();
    Bundle args = new Bundle();
    args.putBoolean("IS_SUPPORT_FINGER_PRINT", isSupportFingerprint);
    fragment.setArguments(args);
    return fragment;
  }

  private void initListener() {

  }

  @SuppressLint("ClickableViewAccessibility")
  private void initView(View view) {
    // Binding has to come first, because every later line touches bound views.
    unbinder = ButterKnife.bind(this, view);
    // When access is already granted, the button is disabled and relabelled, and the device
    // restart-service check runs.
    if (ApplicationModules.getInstant()
        .getCheckPermissions()
        .isEnabledUsageAccess(context)) {
      setTurnOnButtonEnableState(false);
      ChinaDeviceUtils.checkEnableRestartService(getActivity());
    }

    mDataManager = ApplicationModules.getInstant().getDataManager();

    setGrandAccessVisibility();

    // Returning false lets the EditText still handle the touch itself, for focus and cursor
    // placement.
    edtEmail.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View view, MotionEvent motionEvent) {
        edtEmail.setCursorVisible(true);
        return false;
      }
    });

    edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

        // Done hides the cursor and keyboard and consumes the action. Other actions return false
        // and get default handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
          edtEmail.setCursorVisible(false);
          MyViewUtils.hideKeyboardFrom(context, edtEmail);
          return true;
        }

        return false;
      }
    });

    // Prefills the field with the email the fetcher finds, so the user can submit without typing.
    edtEmail.setText(UserEmailFetcher.getEmail(context));
    tvTitleEnableAccess.setSelected(true);
  }

  private void setGrandAccessVisibility() {
    // Below Lollipop the access section is removed from the layout, and any "2." in the
    // instruction becomes "1.", so the email step is numbered first.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      layoutGrandAccessContainer.setVisibility(View.GONE);
      String email_message = getString(R.string.email_to_cover_password_2).replace("2.", "1.");
      tvEmailToResetPass.setText(email_message);
    } else {
      // This flavor hides the section but keeps its space (INVISIBLE, not GONE). It drops the "2."
      // numbering and adds a bottom margin under the bottom title.
      if (FlavorHelper.isGalleryVaultFlavor()) {
        layoutGrandAccessContainer.setVisibility(View.INVISIBLE);
        String email_message = getString(R.string.email_to_cover_password_2).replace("2.", "");
        tvEmailToResetPass.setText(email_message);
        MyViewUtils.setMargins(tvTitleBottom, 0, 0, 0, getResources().getDimensionPixelSize(R.dimen._50sdp));
      } else {
        // The default keeps the access section visible and the instruction text unchanged.
        layoutGrandAccessContainer.setVisibility(View.VISIBLE);
        tvEmailToResetPass.setText(getString(R.string.email_to_cover_password_2));
      }
    }
    tvEmailToResetPass.setSelected(true);
  }

  /**
   * Only disabling changes the label; passing true re-enables the button but leaves its text as it
   * was.
   */
  private void setTurnOnButtonEnableState(boolean isEnable) {
    btnTurnOnUseAccess.setEnabled(isEnable);
    if (!isEnable) {
      btnTurnOnUseAccess.setText(getString(R.string.enabled));
    }
  }

  /**
   * An empty email opens a confirm dialog whose button continues setup without saving an email. A
   * non-empty email in the wrong format shows a toast and keeps the user here. Either way it
   * returns false, so onClickSubmit saves nothing.
   */
  private boolean validate(final String mail) {
    if (MyTextUtils.isEmpty(mail)) {
      DialogUtils.showConfirmDialog(this.getActivity(), R.string.warning_email_not_input,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              gotoNextStep();
            }
          });
      return false;
    }

    if (!ValidateUtils.isEmailFormat(mail)) {
      Utils.showToast(context, getString(R.string.msg_email_incorrect_format));
      return false;
    }
    return true;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_grand_access, container, false);
    initView(view);
    initListener();
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      mIsSupportFingerprint =
          getArguments().getBoolean("IS_SUPPORT_FINGER_PRINT", false);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views with the unbinder kept from initView.
    unbinder.unbind();
  }

  private void onClickSubmit() {
    // check email
    String email = edtEmail.getText().toString();
    if (validate(email)) {
      // The email is saved before navigating, so the next step already has it.
      getThemeModules().saveRestoreEmail(context, email);
      gotoNextStep();
    }
  }

  private void gotoNextStep() {
    // Both branches cast the host to SetupActivity, so the fragment must live in that activity.
    if (mIsSupportFingerprint) {
      ((SetupActivity) getActivity()).goToNextStep();
    } else {
      ((SetupActivity) getActivity()).establishedAndGoToMain();
    }
  }

  /**
   * Loaded lazily on the first call and cached. The first call needs an attached activity to load
   * the animation.
   */
  public Animation getAnimShake() {
    if (animShake == null) {
      animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
    }
    return animShake;
  }

  @Override
  @OnClick({R.id.btn_turn_on_use_access, R.id.layout_submit})
  public void onClick(View view) {
    // Both ids reach this single handler through the @OnClick binding and are told apart by view
    // id.
    switch (view.getId()) {
      case R.id.btn_turn_on_use_access:
        MyViewUtils.startUsageAccessSettings(getActivity());
        break;
      case R.id.layout_submit:
        onClickSubmit();
        break;
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Rechecked here because the user may grant access in the settings screen and then come back.
    if (ApplicationModules.getInstant()
        .getCheckPermissions()
        .isEnabledUsageAccess(context)) {
      setTurnOnButtonEnableState(false);
      ChinaDeviceUtils.checkEnableRestartService(getActivity());
    }
  }
}
