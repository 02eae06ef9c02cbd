/*
 * Holds a fixed table that maps 24 runtime permission names to display labels and Android
 * permission groups. It covers contacts, phone, calendar, camera, body sensors, location, storage,
 * microphone and SMS. Callers usually reach the table through the shared instance from the holder,
 * but the public constructor also lets them build separate instances, each with its own table.
 * getPermissionInfos turns a list of names into display entries and makes up an entry for any name
 * that isn't in the table.
 */
package permission;

import android.Manifest;
import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.drametro.tool.permission.model.PermissionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.Manifest.permission.*;

/**
 * InlinedApi is suppressed because some permission constants below come from API levels newer than
 * the minimum; as strings they are copied into the code at compile time.
 */
@SuppressLint("InlinedApi")
public class PermissionRegistry
{
    private final HashMap<String, PermissionInfo> permissionMap;

    public static class RegistryHolder
    {
        public final static PermissionRegistry INSTANCE = new PermissionRegistry();

        private RegistryHolder()
        {
        }
    }

    public static PermissionRegistry getInstance()
    {
        return RegistryHolder.INSTANCE;
    }

    public PermissionRegistry()
    {
        // An initial capacity of 24 gives a table of 32 slots with a resize threshold of 24, so
        // the 24 entries below fit without a resize.
        permissionMap = new HashMap<>(24);
        permissionMap.put(WRITE_CONTACTS, new PermissionInfo(WRITE_CONTACTS, "写入联系人", Manifest.permission_group.CONTACTS));
        permissionMap.put(READ_CONTACTS, new PermissionInfo(READ_CONTACTS, "读取联系人", Manifest.permission_group.CONTACTS));
        permissionMap.put(GET_ACCOUNTS, new PermissionInfo(GET_ACCOUNTS, "访问账户列表", Manifest.permission_group.CONTACTS));

        permissionMap.put(READ_CALL_LOG, new PermissionInfo(READ_CALL_LOG, "读取通话记录", Manifest.permission_group.PHONE));
        permissionMap.put(READ_PHONE_STATE, new PermissionInfo(READ_PHONE_STATE, "获取本机识别码", Manifest.permission_group.PHONE));
        permissionMap.put(CALL_PHONE, new PermissionInfo(CALL_PHONE, "拨打电话", Manifest.permission_group.PHONE));
        permissionMap.put(WRITE_CALL_LOG, new PermissionInfo(WRITE_CALL_LOG, "写入通话记录", Manifest.permission_group.PHONE));
        permissionMap.put(USE_SIP, new PermissionInfo(USE_SIP, "使用SIP视频", Manifest.permission_group.PHONE));
        permissionMap.put(PROCESS_OUTGOING_CALLS, new PermissionInfo(PROCESS_OUTGOING_CALLS, "处理拨出电话", Manifest.permission_group.PHONE));
        permissionMap.put(ADD_VOICEMAIL, new PermissionInfo(ADD_VOICEMAIL, "添加语音邮件", Manifest.permission_group.PHONE));

        permissionMap.put(READ_CALENDAR, new PermissionInfo(READ_CALENDAR, "读取日程信息", Manifest.permission_group.CALENDAR));
        permissionMap.put(WRITE_CALENDAR, new PermissionInfo(WRITE_CALENDAR, "写入日程信息", Manifest.permission_group.CALENDAR));

        permissionMap.put(CAMERA, new PermissionInfo(CAMERA, "访问摄像头", Manifest.permission_group.CAMERA));
        permissionMap.put(BODY_SENSORS, new PermissionInfo(BODY_SENSORS, "读取生命体征相关的传感器数据", Manifest.permission_group.SENSORS));

        permissionMap.put(ACCESS_FINE_LOCATION, new PermissionInfo(ACCESS_FINE_LOCATION, "获取精确位置", Manifest.permission_group.LOCATION));
        permissionMap.put(ACCESS_COARSE_LOCATION, new PermissionInfo(ACCESS_COARSE_LOCATION, "获取粗略位置", Manifest.permission_group.LOCATION));

        permissionMap.put(READ_EXTERNAL_STORAGE, new PermissionInfo(READ_EXTERNAL_STORAGE, "读取手机存储", Manifest.permission_group.STORAGE));
        permissionMap.put(WRITE_EXTERNAL_STORAGE, new PermissionInfo(WRITE_EXTERNAL_STORAGE, "写入手机存储", Manifest.permission_group.STORAGE));

        permissionMap.put(RECORD_AUDIO, new PermissionInfo(RECORD_AUDIO, "录音", Manifest.permission_group.MICROPHONE));

        permissionMap.put(READ_SMS, new PermissionInfo(READ_SMS, "读取短信内容", Manifest.permission_group.SMS));
        permissionMap.put(RECEIVE_WAP_PUSH, new PermissionInfo(RECEIVE_WAP_PUSH, "接收Wap Push", Manifest.permission_group.SMS));
        permissionMap.put(RECEIVE_MMS, new PermissionInfo(RECEIVE_MMS, "接收彩信", Manifest.permission_group.SMS));
        permissionMap.put(RECEIVE_SMS, new PermissionInfo(RECEIVE_SMS, "接收短信", Manifest.permission_group.SMS));
        permissionMap.put(SEND_SMS, new PermissionInfo(SEND_SMS, "发送短信", Manifest.permission_group.SMS));
    }

    /**
     * Returns the live map, not a copy, so changes made by callers alter what every later lookup
     * sees.
     */
    public HashMap<String, PermissionInfo> getPermissionMap()
    {
        return permissionMap;
    }

    @Nullable
    public PermissionInfo getPermissionInfo(String permission)
    {
        // Returns null for any name that isn't in the table.
        return permissionMap.get(permission);
    }

    public List<PermissionInfo> getPermissionInfos(List<String> permissions)
    {
        List<PermissionInfo> enabledPerms = new ArrayList<>();
        // Null or empty input gives a new empty list, not null.
        if (permissions == null || permissions.size() <= 0)
        {
            return enabledPerms;
        }

        for (String perm : permissions)
        {
            PermissionInfo info = permissionMap.get(perm);
            if (info == null)
            {
                // An unknown name becomes an entry that uses the name as its own label and has no
                // group; the input's order and duplicates are kept.
                enabledPerms.add(new PermissionInfo(perm, perm, null));
            }
            else
            {
                enabledPerms.add(info);
            }
        }
        return enabledPerms;
    }
}
