/*
 * Stand-in for the permission library's PermissionHelp (not served by any registry): asks the
 * platform for the permissions through a headless fragment and reports whether all were granted.
 */
package com.safe.duoduo.permissionlibrary;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class PermissionHelp {
    private static final String TAG = "permission_help";

    public static void requestPermissons(FragmentActivity activity, OnGrantedListener listener, String... permissions) {
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        private OnGrantedListener listener;
        private String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.onComplete(granted);
            }
        }
    }

    public interface OnGrantedListener {
        void onComplete(boolean granted);
    }
}
