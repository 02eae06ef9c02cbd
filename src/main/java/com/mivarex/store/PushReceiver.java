/*
 * App subclass of PushMessageReceiver whose callbacks run on the push service's worker thread.
 * Registration, command and click callbacks only log. Pass-through messages whose JSON payload has
 * type notification become a system notification whose tap opens SchemeActivity, with the
 * payload's url as the intent data when one is given.
 */
package com.mivarex.store;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.mivarex.push.library.client.PushMessageReceiver;
import com.mivarex.push.library.client.ThirdPushMsg;
import com.mivarex.store.project.scheme.SchemeActivity;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.dispatch.AppLogger;
import permission.PermissionManager;

import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {

    public PushReceiver() {
        super();
    }

    @Override
    public void onNotificationMessageClicked(Context context, int id) {
        AppLogger.debug(".onNotificationMessageClicked-->"+id);
    }

    @Override
    public void onReceiveAppRegistFailed(Context context, int code, String reason) {
        AppLogger.debug("onReceiveAppRegistFailed-->"+reason );
    }

    @Override
    public void onReceiveAppRegistSuccess(Context context, String regID) {
        AppLogger.debug(".onReceiveAppRegistSuccess-->" + regID);
    }

    @Override
    public void onReceiveCommandResult(Context context, String requestId, int code, String reason, Bundle bundle) {
        AppLogger.debug("onReceiveCommandResult-->" + reason );
    }

    @Override
    public void onReceivePassThroughMessage(Context context, ThirdPushMsg data) {
        if(data == null){
            AppLogger.debug("onReceivePassThroughMessage-->no ThirdPushMsg");
            return;
        }else{
            AppLogger.debug("onReceivePassThroughMessage--> id="+data.mMsgID + ", data="+ data.mPassThroughData);
        }

        JSONObject jsonObject;
        try{
            // Any exception while parsing is logged and drops the message.
            jsonObject = new JSONObject(data.mPassThroughData);
        }catch (Exception e){
            AppLogger.debug("onReceivePassThroughMessage--> parse fail:"+e);
            return ;
        }
        // optString gives an empty string for a missing key, so a payload without a type, or with
        // any type other than notification, does nothing more.
        String mType = jsonObject.optString("type");
        if( "notification".equals(mType)){
            // Without notification permission the message is dropped, not kept for later.
            if(!PermissionManager.getInstance().isNotificationEnabled(context)){
                AppLogger.warn("lock notification permission.");
                return;
            }
            NotificationCompat.Builder builder;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not change its importance, so
                // calling this for each message keeps the first settings.
                NotificationChannel channel = new NotificationChannel("static","Primary Channel",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(context, "static");
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            // Missing title or abstract keys give empty text rather than an error.
            builder.setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle(jsonObject.optString("title"))
                    .setContentText(jsonObject.optString("abstract"));

            Intent action = new Intent();
            action.setClass(context, SchemeActivity.class);
            String url = jsonObject.optString("url");
            // An empty url leaves the intent without data, so SchemeActivity opens with none.
            if (url.length() > 0) {
                action.setData(Uri.parse(url));
            }

            // The analytics helper gets the same context, request code, intent and flags as
            // getActivity, once before and once after the call.
            PushAutoTrackHelper.hookIntentGetActivity(context, 0, action,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, action, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent,
                    context, 0, action, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();
            // A fixed id of 0 means each new notification replaces the one shown before it.
            notificationManager.notify(0, notification);
            PushAutoTrackHelper.onNotify(notificationManager, 0, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class queues this intent and starts the handling service; nothing else is done
        // here.
        super.onReceive(context, intent);

    }
}
