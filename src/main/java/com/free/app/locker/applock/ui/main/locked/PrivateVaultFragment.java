/*
 * Shows the user's locked photo and video albums in a list and keeps it in step with the locked
 * store. Loads go through PrivateMediaHelper, which answers through the GetAlbumMediaResults
 * callbacks. A load starts after the view is created (behind a storage permission request), on
 * each resume, and when a lock or unlock event without a media object arrives on the event bus. An
 * empty result shows a hint pointing at the add button and may place a banner ad in the empty
 * view. Album taps are forwarded to the host activity when it implements ItfOnVaultListener.
 */
package com.free.app.locker.applock.ui.main.locked;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseFragment;
import com.free.app.locker.applock.ui.custom.EmptyRecyclerView;
import com.free.app.locker.applock.ui.custom.EmptyView;
import com.free.app.locker.applock.ui.main.MainActivity;
import com.free.app.locker.applock.ui.media.GalleryMediaAdapter;
import com.free.app.locker.applock.ui.media.PrivateMediaHelper;
import com.free.app.locker.applock.ui.media.base.GetAlbumMediaResults;
import com.free.app.locker.applock.ui.media.base.obj.MediaAlbum;
import com.free.app.locker.applock.utils.Event;
import com.free.app.locker.applock.utils.FlavorHelper;
import com.free.app.locker.applock.utils.MessageEvent;
import com.free.app.locker.applock.utils.MyViewUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.utility.DebugLog;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrivateVaultFragment extends BaseFragment implements GetAlbumMediaResults, GalleryMediaAdapter.ItfGalleryMediaListener {
    private static final String ARG_TYPE = "ARG_TYPE";

    @BindView(R.id.rv_vault)
    EmptyRecyclerView rvVault;

    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private Unbinder mUnbinder;
    private GalleryMediaAdapter mAdapter;
    /**
     * The adapter holds this same list, so it is refilled in place and never reassigned.
     */
    private ArrayList<MediaAlbum> mMediaLists;

    private PrivateMediaHelper mPrivateMediaHelper;

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.tv_loading)
    TextView tvLoading;

    /**
     * The pending storage permission request. It is disposed before a new request and when the
     * view is destroyed, so its callback can't run against a torn-down view.
     */
    private Disposable mDisposable;

    /**
     * Set only when the host activity implements ItfOnVaultListener; null otherwise and after
     * detach.
     */
    private ItfOnVaultListener mListener;

    private void initViews() {
        mMediaLists = new ArrayList<>();
        mAdapter = new GalleryMediaAdapter(context, mMediaLists);
        mAdapter.setItfGalleryMediaListener(this);
        rvVault.setAdapter(mAdapter);
        rvVault.setEmptyView(emptyView);
        // The message stays blank until a load reports no media, so it doesn't show during the
        // first load.
        emptyView.setTextTop("");
    }

    public static PrivateVaultFragment newInstance(String type) {
        PrivateVaultFragment fragment = new PrivateVaultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void emptyAlbumMedia() {
        mMediaLists.clear();
        mAdapter.notifyDataSetChanged();

        MyViewUtils.setVisibility(View.GONE, mProgressBar);
        // Builds the message from two strings around a quoted plus sign that points at the add
        // button.
        if (emptyView != null) emptyView.setTextTop(getString(R.string.title_no_media_yet_1) + " \"+\" " + getString(R.string.title_no_media_yet_2));
        // Posting runs the ad check after this callback and the adapter update have finished.
        new Handler().post(this::loadBannerAdsIfEmpty);

        if (tvLoading != null) tvLoading.setVisibility(View.GONE);
    }

    @Override
    public void getAlbumMediaSuccess(Vector<? extends MediaAlbum> albums) {
        mMediaLists.clear();
        mMediaLists.addAll(albums);
        mAdapter.notifyDataSetChanged();

        MyViewUtils.setVisibility(View.GONE, mProgressBar);
        if (tvLoading != null) tvLoading.setVisibility(View.GONE);
        // Only the gallery vault flavor routes an empty result through emptyAlbumMedia for the
        // message and ad check; other flavors just let the recycler show its empty view.
        if (FlavorHelper.isGalleryVaultFlavor() && UtilsLib.isEmptyList(mMediaLists)) {
            emptyAlbumMedia();
        }
    }

    @Override
    public void getAlbumMediaError() {

    }

    @SuppressLint("CheckResult")
    public void getDataVault(Activity activity) {
        if (activity == null) return;
        if (tvLoading != null) tvLoading.setVisibility(View.VISIBLE);
        // Cancels an earlier request still in flight, so only the newest result triggers a load or
        // a toast.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                if (mPrivateMediaHelper != null) {
                    mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
                    return;
                }
            }
            // Reached when permission is denied or the helper isn't created yet.
            UtilsLib.showToast(context, R.string.msg_alert_not_grant_storage_permissions);
        }, throwable -> {
            DebugLog.loge(throwable.getMessage());
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof ItfOnVaultListener) {
            mListener = (ItfOnVaultListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_vault, container, false);
        // Binding comes first because initViews uses rvVault and emptyView. The event bus
        // registration here pairs with the unregister in onDestroyView.
        this.mUnbinder = ButterKnife.bind(this, mView);
        initViews();

        mPrivateMediaHelper = new PrivateMediaHelper(context);
        mPrivateMediaHelper.setGetAlbumMediaResults(this);

        EventBus.getDefault().register(this);
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are null. This is why callbacks null-check tvLoading and
        // emptyView.
        mUnbinder.unbind();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only a bare lock or unlock event, with no media object attached, triggers a full reload,
        // and only when storage access is already granted.
        if (event.getEvent() == Event.UNLOCK_MEDIA_SUCCESS || event.getEvent() == Event.LOCK_MEDIA_SUCCESS) {
            if (event.getMediaObj() == null) {
                if (RuntimePermissions.checkAccessStoragePermission(context)) {
                    mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
                    if (tvLoading != null) tvLoading.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while storage access is granted; without it nothing happens
        // here, and the permission request is left to getDataVault.
        if (RuntimePermissions.checkAccessStoragePermission(context)) {
            mPrivateMediaHelper.getPrivateMedia("GET_PRIVATE_VIDEO_AND_PHOTO", false);
            if (tvLoading != null) tvLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Non-gallery-vault flavors always start the permission request; the gallery vault flavor
        // starts it only when access is already granted, so it never prompts from here.
        if (!FlavorHelper.isGalleryVaultFlavor() || RuntimePermissions.checkAccessStoragePermission(context)) {
            getDataVault(getActivity());
        }
    }

    /**
     * Needs onCreateView to have run, since mAdapter is created in initViews.
     */
    public void setIsRefreshAllPhotos(boolean isRefreshAllPhotos) {
        mAdapter.setIsRefreshAllPhotos(isRefreshAllPhotos);
    }

    @Override
    public void onAlbumClick(MediaAlbum album) {
        if (mListener != null) {
            mListener.onMediaAlbumClick(album);
        }
    }

    public void loadBannerAdsIfEmpty() {
        // A host that isn't MainActivity, or a null emptyView after unbind, throws inside this
        // block and is only logged.
        try {
            MainActivity activity = (MainActivity) getActivity();
            // The banner and tab expansion happen only while the list is empty and the vault tab
            // is visible; otherwise the center ad slot is hidden.
            if (mMediaLists.isEmpty() && activity != null && activity.isVaultTabIsShowing()) {
                activity.showBannerEmptyScreen(emptyView.getViewCenterAd());
                activity.expandSlidingTab();
            } else {
                emptyView.getViewCenterAd().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ItfOnVaultListener {
        void onMediaAlbumClick(MediaAlbum album);

        void addMediaToVault();
    }

}
