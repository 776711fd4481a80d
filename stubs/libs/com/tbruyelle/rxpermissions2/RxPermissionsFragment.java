// Replacement for the RxPermissions library (com.tbruyelle.rxpermissions2), written for this project:
// the headless fragment that asks the user and emits whether all requested permissions were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;
    private PublishSubject<Boolean> result;

    Observable<Boolean> request(String[] permissions) {
        result = PublishSubject.create();
        requestPermissions(permissions, REQUEST_CODE);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE || result == null) return;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        PublishSubject<Boolean> subject = result;
        result = null;
        subject.onNext(granted);
        subject.onComplete();
    }
}
