/*
 * Runs Android runtime permission requests for activities and fragments and reports the outcome to
 * weakly held callbacks. The caller's context comes from pluggable hosts keyed by class.
 * requestPermissions checks each permission and uses a private preferences file to tell a first
 * refusal from a permanent one. It then either reports at once or asks the host to show the system
 * dialog. The platform result must be routed into onRequestPermissionsResult, which uses the
 * callback stored under the request code or else the global listener. Other helpers probe the
 * microphone, open the overlay and write-settings screens, count missing permissions and check
 * notifications.
 */
package permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permission.contract.PermissionCallback;
import permission.contract.PermissionHost;
import permission.impl.ActivityPermissionHost;
import permission.impl.FragmentPermissionHost;

public class PermissionManager
{
    public static final int DEFAULT_REQUEST_CODE = 10001;
    public static final String PERMISSION_RECORD_FILE = "app_permission_record_file";

    /**
     * Global fallback callback, held weakly so registering it doesn't keep it alive; used when no
     * callback is passed in or stored for the request code.
     */
    private WeakReference<PermissionCallback> listener = null;
    /**
     * Callbacks waiting for a system dialog result, keyed by request code; an entry stays until a
     * later request with the same code replaces it.
     */
    private SparseArray<WeakReference<PermissionCallback>> listenerMap = new SparseArray<>();
    private final HashMap<Class<?>, PermissionHost> handlerMap;

    /**
     * Prefers the callback passed in and otherwise uses the global one; a callback that has
     * already been collected is skipped silently.
     */
    private void notifyListener(PermissionCallback listener,
                                boolean doHandleHere, int requestCode,
                                String[] permissions,
                                @Nullable List<String> deniedPermissions)
    {
        if (listener == null && this.listener != null)
        {
            listener = this.listener.get();
        }

        if (listener != null)
        {
            listener.onPermissionResult(doHandleHere, requestCode, permissions, deniedPermissions);
        }
    }

    /**
     * Activity and Fragment hosts are registered at construction; calling registerHandler again
     * with the same class replaces that host.
     */
    private PermissionManager()
    {
        handlerMap = new HashMap<>();
        registerHandler(Activity.class, new ActivityPermissionHost());
        registerHandler(Fragment.class, new FragmentPermissionHost());
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialised, which the JVM does
     * once and thread-safely.
     */
    public static class ManagerHolder
    {
        private static final PermissionManager INSTANCE = new PermissionManager();

        private ManagerHolder()
        {
        }

        public static PermissionManager getInstance()
        {
            return INSTANCE;
        }
    }

    public static PermissionManager getInstance()
    {
        return ManagerHolder.getInstance();
    }

    public void registerHandler(Class<?> cls, PermissionHost handler)
    {
        handlerMap.put(cls, handler);
    }

    public void unregisterHandler(Class<?> cls)
    {
        handlerMap.remove(cls);
    }

    public void setListener(PermissionCallback listener)
    {
        if (listener == null)
        {
            this.listener = null;
        }
        else
        {
            this.listener = new WeakReference<>(listener);
        }
    }

    public boolean requestPermissions(@NonNull Object object,
                                      int requestCode,
                                      @Nullable PermissionCallback listener,
                                      @NonNull String... permissions)
    {
        // Before Android 6.0 permissions are granted at install time, so the callback hears of
        // success straight away, with no denied list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            notifyListener(listener, false, requestCode, permissions, null);
            return true;
        }

        PermissionHost host = null;
        // HashMap order is unspecified, so if more than one host accepts the object, which one
        // gets used is not fixed.
        for (PermissionHost dao : handlerMap.values())
        {
            if (dao.attach(object))
            {
                host = dao;
                break;
            }
        }
        // If no host accepts the object, or the host has no context, the request fails without any
        // callback.
        if (host == null)
        {
            return false;
        }

        Context context = host.getContext();
        if (context == null)
        {
            return false;
        }

        boolean isDenied2Request = false;
        SharedPreferences.Editor edit = null;
        List<String> deniedPermissions = new ArrayList<>();
        SharedPreferences sharedPreferences =
                context.getSharedPreferences(PERMISSION_RECORD_FILE, Context.MODE_PRIVATE);
        for (String permission : permissions)
        {
            int hasPermission = context.checkPermission(permission, Process.myPid(), Process.myUid());
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
            {
                // The first request of a permission is recorded; a later denial
                // without rationale counts as permanently denied.
                if (sharedPreferences == null || sharedPreferences.getBoolean(permission, false))
                {
                    if (!host.shouldShowRationale(permission))
                    {
                        isDenied2Request = true;
                    }
                }
                else
                {
                    if (edit == null)
                    {
                        edit = sharedPreferences.edit();
                    }
                    edit.putBoolean(permission, true);
                }
                // Every missing permission is added to the denied list, whether it is requested
                // now or counted as permanently denied.
                deniedPermissions.add(permission);
            }
        }

        if (edit != null)
        {
            // commit writes synchronously, so the first-request records are stored before any
            // dialog appears.
            edit.commit();
        }

        // A single permanently denied permission skips the dialog for all of them; the whole
        // denied list is reported with doHandleHere false.
        if (isDenied2Request)
        {
            notifyListener(listener, false, requestCode, permissions, deniedPermissions);
            return false;
        }

        if (deniedPermissions.size() > 0)
        {
            if (listener != null)
            {
                // Stored only when a callback is given; otherwise the later result goes to the
                // global listener.
                listenerMap.put(requestCode, new WeakReference<>(listener));
            }
            // Only the missing permissions are requested; false is returned because the outcome
            // arrives later, through onRequestPermissionsResult.
            host.requestPermissions(deniedPermissions.toArray(
                    new String[deniedPermissions.size()]), requestCode);
            return false;
        }
        else
        {
            notifyListener(listener, false, requestCode, permissions, null);
        }
        return true;
    }

    public boolean requestPermissionsWithoutListener(@NonNull Object object,
                                                     int requestCode,
                                                     @NonNull String... permissions)
    {
        return requestPermissions(object, requestCode, null, permissions);
    }

    public boolean requestPermissionsWithListener(@NonNull Object object,
                                                  @Nullable PermissionCallback listener,
                                                  @NonNull String... permissions)
    {
        return requestPermissions(object, DEFAULT_REQUEST_CODE, listener, permissions);
    }

    public boolean requestPermissionsWithDefaultCode(@NonNull Object object,
                                                     @NonNull String... permissions)
    {
        return requestPermissions(object, DEFAULT_REQUEST_CODE, null, permissions);
    }

    /**
     * Probes the microphone by starting a 22,050 Hz mono 16-bit recording at the minimum buffer
     * size; a stopped state after starting, or any exception, means recording is unavailable.
     */
    public boolean canRecordAudio()
    {
        try
        {
            final int sampleRate = 22050;
            int minBuffSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);

            final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    minBuffSize);
            audioRecord.startRecording();

            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED)
            {
                audioRecord.release();
                return false;
            }
            audioRecord.release();
        }
        catch (Exception ignore)
        {
            return false;
        }
        return true;
    }

    public boolean requestOverlayPermission(Context context)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))
        {
            // Opens the overlay settings screen for this package and returns false at once,
            // without waiting for the user; NEW_TASK lets a non-activity context start it.
            context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return false;
        }
        return true;
    }

    public boolean requestWriteSettings(Context context)
    {
        // Same pattern as the overlay request, but for the system write-settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context))
        {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    /**
     * get the number of denied permissions
     *
     * @return -1 : no context could be resolved for the object
     */
    public int countDeniedPermissions(@NonNull Object object,
                                      @NonNull String... permissions)
    {
        // Below Android 6.0 this returns the full number of permissions passed in.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return permissions.length;
        }

        Context context = null;
        // A Context is used as is; any other object must be accepted by a registered host, or the
        // result is -1.
        if (object instanceof Context)
        {
            context = (Context) object;
        }
        else
        {
            PermissionHost host = null;
            for (PermissionHost dao : handlerMap.values())
            {
                if (dao.attach(object))
                {
                    host = dao;
                    break;
                }
            }
            if (host != null)
            {
                context = host.getContext();
            }
        }

        if (context == null)
        {
            return -1;
        }

        int count = 0;
        for (String permission : permissions)
        {
            int hasPermission = context.checkPermission(permission, Process.myPid(), Process.myUid());
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
            {
                ++count;
            }
        }
        return count;
    }

    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults and permissions are matched by index, and the length guard skips results
        // without a matching name. An empty result array, as from a cancelled dialog, gives an
        // empty denied list.
        for (int i = 0; i < grantResults.length; i++)
        {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && permissions.length > i)
            {
                deniedPermissions.add(permissions[i]);
            }
        }

        PermissionCallback callback = null;
        WeakReference<PermissionCallback> ref = listenerMap.get(requestCode);
        if (ref == null)
        {
            ref = listener;
        }

        if (ref != null)
        {
            callback = ref.get();
        }

        if (callback != null)
        {
            // doHandleHere is true only on this path, where the result comes from the system
            // dialog.
            callback.onPermissionResult(true, requestCode, permissions, deniedPermissions);
        }
    }

    public boolean isNotificationEnabled(Context context)
    {
        // Android 7.0 and later ask NotificationManager directly; a missing service counts as
        // disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            NotificationManager notificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            return notificationManager != null && notificationManager.areNotificationsEnabled();
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            AppOpsManager appOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try
            {
                // From Android 4.4 up to 7.0 the hidden AppOps check for the post-notification op
                // is reached by reflection; the field is static, so the argument passed to get is
                // ignored.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow",
                        Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
            catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException ignored)
            {
            }
        }
        // Any reflection failure, and any version below 4.4, reports notifications as enabled.
        return true;
    }
}
