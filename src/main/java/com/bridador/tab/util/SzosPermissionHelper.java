package com.bridador.tab.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions each job needs on this Android version, asked for together; the callback gets
 * whether all were granted.
 */
public class SzosPermissionHelper {
    private static final String TAG = "SzosPermissionHelper";

    public enum Scene {
        ADD_DEVICE, BLUETOOTH, CAMERA_WITH_STORAGE, NOTIFICATION_LISTENER, POST_NOTIFICATIONS, SCAN, WEATHER_LOCATION
    }

    public interface Callback {
        void onResult(boolean granted);
    }

    static String[] permissionsFor(Scene scene) {
        List<String> list = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        switch (scene) {
            case ADD_DEVICE:
            case BLUETOOTH:
                if (sdk >= 31) {
                    list.add(Manifest.permission.BLUETOOTH_SCAN);
                    list.add(Manifest.permission.BLUETOOTH_CONNECT);
                } else if (scene == Scene.ADD_DEVICE) {
                    list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                break;
            case CAMERA_WITH_STORAGE:
                list.add(Manifest.permission.CAMERA);
                list.addAll(storagePermissions());
                break;
            case SCAN:
                list.add(Manifest.permission.CAMERA);
                break;
            case POST_NOTIFICATIONS:
                if (sdk >= 33) list.add(Manifest.permission.POST_NOTIFICATIONS);
                break;
            case WEATHER_LOCATION:
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            default:
                break;
        }
        return list.toArray(new String[0]);
    }

    private static List<String> storagePermissions() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 33) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return list;
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /**
     * Asks for the scene's permissions that are missing; the callback runs on the main thread with the result.
     * The notification listener is a system setting, not a runtime permission: its state is passed on.
     */
    public static void request(FragmentActivity activity, Scene scene, Callback callback) {
        if (scene == Scene.NOTIFICATION_LISTENER) {
            callback.onResult(NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.getPackageName()));
            return;
        }
        String[] permissions = permissionsFor(scene);
        if (allGranted(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        FragmentManager fm = activity.getSupportFragmentManager();
        fm.beginTransaction().add(fragment, TAG + scene).commitNowAllowingStateLoss();
    }

    public static boolean hasStoragePermission(Context context) {
        return allGranted(context, storagePermissions().toArray(new String[0]));
    }

    public static boolean hasLocationPermission(Context context) {
        return allGranted(context, permissionsFor(Scene.WEATHER_LOCATION));
    }

    /**
     * The permissions asked for at start (location and storage) that are not granted yet.
     */
    public static String[] startupLegacyPermissionNames(Context context) {
        List<String> wanted = new ArrayList<>(storagePermissions());
        wanted.add(Manifest.permission.ACCESS_FINE_LOCATION);
        wanted.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> missing = new ArrayList<>();
        for (String p : wanted) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        return missing.toArray(new String[0]);
    }

    public static void verifyStoragePermissionsCompat(Activity activity, int requestCode) {
        String[] permissions = storagePermissions().toArray(new String[0]);
        if (!allGranted(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** Asks for the permissions from inside the activity and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        Callback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            boolean granted = results.length > 0;
            for (int r : results) {
                granted &= r == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
