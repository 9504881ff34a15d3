// Stand-in for XXPermissions' request builder: checks and requests runtime permissions and the install permission.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {

    static final String INSTALL = "android.permission.REQUEST_INSTALL_PACKAGES";

    /** Constant request: ask again for what was denied, until it is granted or denied for good. */
    public boolean constant;
    /** The permissions to request. */
    public List<String> permissions;
    private final Activity activity;

    public XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Adds permission groups to the request. */
    public XXPermissions permission(String[]... groups) {
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        for (String[] group : groups) {
            for (String permission : group) {
                if (!permissions.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * Requests the permissions and reports to the callback on the main thread: hasPermission(granted,
     * all) when any is granted, then noPermission(denied, never) when any is denied. Call it on the
     * main thread.
     */
    public void request(OnPermission callback) {
        List<String> requested = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        if (isGranted(activity, requested)) {
            callback.hasPermission(requested, true);
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = requested;
        fragment.constant = constant;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    /** True when every given permission is granted. */
    public static boolean isHasPermission(Context context, String... permissions) {
        return isGranted(context, Arrays.asList(permissions));
    }

    /** True when every permission of every given group is granted. */
    public static boolean isHasPermission(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!isHasPermission(context, group)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, List<String> permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    static boolean isGranted(Context context, String permission) {
        if (INSTALL.equals(permission)) {
            return Build.VERSION.SDK_INT < 26 || context.getPackageManager().canRequestPackageInstalls();
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment that asks for the permissions and receives the answers. */
    public static final class RequestFragment extends Fragment {
        static final String TAG = "com.hjq.permissions.XXPermissions.RequestFragment";
        static final int RUNTIME_REQUEST = 1024;
        static final int INSTALL_REQUEST = 1025;

        List<String> permissions;
        boolean constant;
        OnPermission callback;
        private boolean runtimeAsked;
        private boolean installAsked;

        public RequestFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (callback == null) {
                // Recreated by the system without its request: nothing to report to.
                detach();
                return;
            }
            next();
        }

        private void next() {
            List<String> runtime = new ArrayList<>();
            boolean installNeeded = false;
            for (String permission : permissions) {
                if (isGranted(getActivity(), permission)) {
                    continue;
                }
                if (INSTALL.equals(permission)) {
                    installNeeded = true;
                } else {
                    runtime.add(permission);
                }
            }
            if (!runtime.isEmpty() && !runtimeAsked && Build.VERSION.SDK_INT >= 23) {
                runtimeAsked = true;
                requestPermissions(runtime.toArray(new String[0]), RUNTIME_REQUEST);
                return;
            }
            if (installNeeded && !installAsked && Build.VERSION.SDK_INT >= 26) {
                installAsked = true;
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, INSTALL_REQUEST);
                return;
            }
            report();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            if (requestCode != RUNTIME_REQUEST || callback == null) {
                return;
            }
            if (constant) {
                List<String> askAgain = new ArrayList<>();
                for (String permission : asked) {
                    if (!isGranted(getActivity(), permission) && shouldShowRequestPermissionRationale(permission)) {
                        askAgain.add(permission);
                    }
                }
                if (!askAgain.isEmpty()) {
                    requestPermissions(askAgain.toArray(new String[0]), RUNTIME_REQUEST);
                    return;
                }
            }
            next();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != INSTALL_REQUEST || callback == null) {
                return;
            }
            next();
        }

        private void report() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : permissions) {
                if (isGranted(getActivity(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    if (!INSTALL.equals(permission) && Build.VERSION.SDK_INT >= 23
                            && !shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
            }
            OnPermission listener = callback;
            callback = null;
            detach();
            if (!granted.isEmpty()) {
                listener.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                listener.noPermission(denied, never);
            }
        }

        private void detach() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
