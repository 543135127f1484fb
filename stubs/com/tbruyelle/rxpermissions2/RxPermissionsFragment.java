// Stand-in for com.tbruyelle.rxpermissions2.RxPermissionsFragment of RxPermissions2 (served by
// no registry): a headless fragment that asks the system for permissions and hands each answer
// to the subject waiting for it.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("deprecation")
public class RxPermissionsFragment extends Fragment {

    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> mSubjects = new HashMap<>();
    /** Asked for before the fragment was attached (it was added while the activity's fragments were busy). */
    private final List<String> mPending = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Replays requests queued while the fragment was not yet added; the RxPermissions fragment
        // keeps no such queue and asks the system at once.
        if (!mPending.isEmpty()) {
            String[] pending = mPending.toArray(new String[0]);
            mPending.clear();
            requestPermissions(pending, PERMISSIONS_REQUEST_CODE);
        }
    }

    void requestPermissions(String[] permissions) {
        if (isAdded()) {
            requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
        } else {
            mPending.addAll(Arrays.asList(permissions));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Each answer holds only whether it was granted, unlike RxPermissions, whose
            // Permission also carries the permission's name and whether a rationale should be
            // shown.
            subject.onNext(new Permission(granted));
            subject.onComplete();
        }
    }

    PublishSubject<Permission> getSubjectByPermission(String permission) {
        return mSubjects.get(permission);
    }

    void setSubjectForPermission(String permission, PublishSubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }
}
