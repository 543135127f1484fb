/*
 * Setup step that offers fingerprint unlock. When its views are created it checks the device's
 * fingerprint status. An unsupported device gets a note, a dimmed and disabled Enable button and
 * an OK button; other devices get the unlock message. Enable opens the system security settings.
 * On each resume the step finishes setup and goes to main once fingerprint is ready for use, so
 * coming back from settings after enrolling completes the step. Not now and Back both hand off to
 * the hosting SetupActivity.
 */
package com.free.app.locker.applock.ui.setup.view.fragment.fingerprint;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.setup.SetupActivity;
import com.free.lock.themes.utils.FingerPrintStatus;
import com.free.lock.themes.utils.ThemeAndroidUtils;
import com.multidots.fingerprintauth.FingerPrintUtils;

public class FingerPrintFragment extends BaseFragment {

  /**
   * Filled by ButterKnife in onCreateView and cleared by the unbinder in onDestroy.
   */
  @BindView(R.id.tv_note) TextView tvNote;
  @BindView(R.id.btn_enable) Button btnEnable;
  @BindView(R.id.btn_not_now) Button btnNotNow;
  private OnFragmentInteractionListener mListener;
  private Unbinder mUnbinder;

  /**
   * Must run after ButterKnife.bind, since it writes to the bound views.
   */
  private void binData() {
    boolean disableFingerPrint =
        ThemeAndroidUtils.myFingerPrintStatus(getContext()) == FingerPrintStatus.NOT_SUPPORT;
    tvNote.setText(disableFingerPrint ? R.string.your_device_not_support_finger_print
        : R.string.msg_unlock_with_fringerprint);

    btnEnable.setEnabled(!disableFingerPrint);
    // Half alpha makes the disabled button look inactive as well as ignore taps.
    btnEnable.setAlpha(disableFingerPrint ? 0.5f : 1f);

    // On an unsupported device this button, labelled OK, is the only way forward, and it finishes
    // setup.
    btnNotNow.setText(disableFingerPrint ? R.string.action_ok : R.string.action_not_now);
  }

  public FingerPrintFragment() {
  }

  public static FingerPrintFragment newInstance() {
    FingerPrintFragment fragment = new FingerPrintFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The host must be SetupActivity; otherwise the cast throws ClassCastException.
   */
  @OnClick(R.id.btn_not_now) void notUseFingerPrintNow() {
    ((SetupActivity) getActivity()).establishedAndGoToMain();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The listener is only kept when the host implements the interface; otherwise it stays null.
    if (context instanceof OnFragmentInteractionListener) {
      mListener = (OnFragmentInteractionListener) context;
    }
  }

  @OnClick(R.id.btn_back) void onClickBack() {
    ((SetupActivity) getContext()).onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_finger_print, container, false);
    mUnbinder = ButterKnife.bind(this, view);
    binData();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    mListener = null;
  }

  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }

  @OnClick(R.id.btn_enable) void useFingerPrint() {
    FingerPrintUtils.openSecuritySettings(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check reruns on every resume, including the return from the security settings opened by
    // Enable.
    if (ThemeAndroidUtils.myFingerPrintStatus(getActivity()) == FingerPrintStatus.READY_FOR_USE) {
      ((SetupActivity) getActivity()).establishedAndGoToMain();
    }
  }
}
