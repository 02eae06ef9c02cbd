/*
 * Static entry points that start either a gallery image picker or a camera capture for a platform
 * Activity, a platform Fragment, an androidx Fragment or an ActivityHost. Each method returns
 * false at once for a null caller. Otherwise it hands PermissionManager a permission request and a
 * callback, and returns whatever requestPermissions returns. Picking asks for write and read
 * storage; capturing asks for write storage and camera. The callback holds the caller only through
 * a WeakReference. When it runs, it either shows PermissionDialog for the denied permissions or
 * starts the intent, and the picked or captured image comes back through the caller's own
 * onActivityResult.
 */
package app.router;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.drametro.support.R;

import app.file.FileUris;
import app.timer.ResourceStrings;
import permission.PermissionManager;
import permission.PermissionRegistry;
import permission.contract.PermissionCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Declared abstract and holding only static methods, so it is never instantiated directly; the
 * eight methods differ only in who starts the intent, where the Context comes from, and which
 * intent is built.
 */
public abstract class MediaChooser {

    /**
     * 通过Activity选择照片
     *
     * @param activity    activity
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean pickImageFromActivity(Activity activity, final int requestCode) {
        // A null caller is rejected before any permission request is made, so no callback is ever
        // registered for it.
        if (activity == null) {
            return false;
        }

        // The anonymous callback is created in a static method, so it captures no outer instance;
        // keeping the Activity only weakly means a pending permission request does not keep a
        // finished Activity reachable.
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        // The returned boolean is passed straight through from requestPermissions; the intent
        // itself is started later, inside the callback, not by this call.
        return PermissionManager.getInstance().requestPermissions(activity, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                // The local variable shadows the method parameter on purpose, so only the weakly
                // held instance is used; if it has been collected, the callback does nothing at
                // all.
                Activity activity = ref.get();
                if (null == activity) {
                    return;
                }
                // The branch is chosen only from deniedPermissions: a null or empty list launches
                // the picker, and any denied entry shows the dialog instead. For example, denied =
                // [READ_EXTERNAL_STORAGE] shows the dialog, while denied = null starts the
                // chooser.
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    // Only the denied permission names are converted to display info for the
                    // dialog; the null third argument is passed through unchanged.
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    // Any exception thrown while building or starting the intent is printed and
                    // swallowed, so the caller gets no signal beyond the missing onActivityResult.
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // requestCode here is the callback's parameter, which shadows the method
                        // argument, so the result arrives under the code PermissionManager hands
                        // back; the chooser title comes from the string resource.
                        activity.startActivityForResult(Intent.createChooser(intent, ResourceStrings.getString(R.string.support_select_photo)), requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 通过Fragment选择照片
     *
     * @param fragment    fragment
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean pickImageFromFragment(Fragment fragment, final int requestCode) {
        // Same null guard as the Activity variant: no permission request is made and false is
        // returned.
        if (fragment == null) {
            return false;
        }

        final WeakReference<Fragment> ref = new WeakReference<>(fragment);
        return PermissionManager.getInstance().requestPermissions(fragment, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                Fragment fragment = ref.get();
                if (null == fragment) {
                    return;
                }
                // A fragment that is no longer attached returns a null Activity; the callback then
                // quietly drops the request rather than showing a dialog without a window.
                Activity activity = fragment.getActivity();
                if (null == activity) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // Starting from the fragment rather than from its Activity routes the
                        // result to the fragment's onActivityResult, while the dialog above still
                        // needs the Activity as its host.
                        fragment.startActivityForResult(Intent.createChooser(intent, ResourceStrings.getString(R.string.support_select_photo)), requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 通过Fragment选择照片
     *
     * @param fragment    fragment
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean pickImageFromSupportFragment(androidx.fragment.app.Fragment fragment, final int requestCode) {
        if (fragment == null) {
            return false;
        }

        final WeakReference<androidx.fragment.app.Fragment> ref = new WeakReference<>(fragment);
        // The androidx fragment itself is passed to requestPermissions, matching the platform
        // fragment variant but with the support type.
        return PermissionManager.getInstance().requestPermissions(fragment, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                androidx.fragment.app.Fragment fragment = ref.get();
                if (null == fragment) {
                    return;
                }
                // getActivity on an androidx fragment yields a FragmentActivity, which still
                // satisfies the Activity parameter of PermissionDialog.show.
                FragmentActivity activity = fragment.getActivity();
                if (null == activity) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        fragment.startActivityForResult(Intent.createChooser(intent, ResourceStrings.getString(R.string.support_select_photo)), requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 通过ActivityHost选择照片
     *
     * @param host        activityHost
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean pickImageFromHost(ActivityHost host, final int requestCode) {
        if (host == null) {
            return false;
        }

        final WeakReference<ActivityHost> ref = new WeakReference<>(host);
        // The ActivityHost is the permission target here; its current Activity is looked up only
        // when the callback runs, not at request time.
        return PermissionManager.getInstance().requestPermissions(host, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                ActivityHost host = ref.get();
                if (null == host) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    // Unlike the fragment variants, there is no separate null check on the host's
                    // current Activity before it is passed to the dialog.
                    PermissionDialog.show(host.getCurrentActivity(), PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // The host, not an Activity, starts the chooser, so the result is
                        // delivered wherever the host forwards it.
                        host.startActivityForResult(Intent.createChooser(intent, ResourceStrings.getString(R.string.support_select_photo)), requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 通过Activity拍照
     *
     * @param activity    activity
     * @param localFile   保存照片的文件对象
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean captureImageFromActivity(Activity activity, final File localFile, final int requestCode) {
        // Capture variants follow the same guard, weak reference and dialog flow as the picker
        // variants, but ask for CAMERA instead of READ_EXTERNAL_STORAGE.
        if (activity == null) {
            return false;
        }
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        return PermissionManager.getInstance().requestPermissions(activity, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                Activity activity = ref.get();
                if (null == activity) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        // IMAGE_CAPTURE with EXTRA_OUTPUT makes the camera app write the full
                        // photo to the given Uri instead of returning only a small thumbnail in
                        // the result.
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is captured when the method is called and turned into a Uri
                        // only once permission is resolved; FileUris needs a Context, here the
                        // live Activity.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUriForFile(activity, localFile));
                        activity.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 通过Fragment拍照
     *
     * @param fragment    fragment
     * @param currentFile 保存照片的文件对象
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean captureImageFromFragment(Fragment fragment, final File currentFile, final int requestCode) {
        if (fragment == null) {
            return false;
        }

        final WeakReference<Fragment> ref = new WeakReference<>(fragment);
        return PermissionManager.getInstance().requestPermissions(fragment, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                Fragment fragment = ref.get();
                if (null == fragment) {
                    return;
                }
                Activity activity = fragment.getActivity();
                if (null == activity) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The Uri is built with the fragment's host Activity as Context, because a
                        // platform Fragment is not a Context itself.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUriForFile(activity, currentFile));
                        fragment.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 通过Fragment拍照
     *
     * @param fragment    fragment
     * @param currentFile 保存照片的文件对象
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean captureImageFromSupportFragment(androidx.fragment.app.Fragment fragment, final File currentFile, final int requestCode) {
        if (fragment == null) {
            return false;
        }

        final WeakReference<androidx.fragment.app.Fragment> ref = new WeakReference<>(fragment);
        return PermissionManager.getInstance().requestPermissions(fragment, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                androidx.fragment.app.Fragment fragment = ref.get();
                if (null == fragment) {
                    return;
                }
                FragmentActivity activity = fragment.getActivity();
                if (null == activity) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(activity, PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Same as the platform variant, using the FragmentActivity as Context for
                        // FileUris.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUriForFile(activity, currentFile));
                        fragment.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 通过ActivityHost拍照
     *
     * @param host        activityHost
     * @param currentFile 保存照片的文件对象
     * @param requestCode 请求代码
     * @return 权限请求的返回值
     */
    public static boolean captureImageFromHost(ActivityHost host, final File currentFile, final int requestCode) {
        if (host == null) {
            return false;
        }

        final WeakReference<ActivityHost> ref = new WeakReference<>(host);
        return PermissionManager.getInstance().requestPermissions(host, requestCode, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted, int requestCode, String[] grantedPermissions, @Nullable List<String> deniedPermissions) {
                ActivityHost host = ref.get();
                if (null == host) {
                    return;
                }
                if (deniedPermissions != null && deniedPermissions.size() != 0) {
                    PermissionDialog.show(host.getCurrentActivity(), PermissionRegistry.getInstance().getPermissionInfos(deniedPermissions), null);
                } else {
                    try {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The host's Context, not its current Activity, is used to build the
                        // output Uri, while the dialog branch uses getCurrentActivity.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUriForFile(host.getContext(), currentFile));
                        host.startActivityForResult(intent, requestCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

}
