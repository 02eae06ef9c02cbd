package com.mivarex.push.library.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Base receiver: onReceive hands the intent to PushMessageHandleService, and subclasses override
 * the callbacks, which do nothing by default.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushS.PushMessageR";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics hook sees the raw intent before it is queued.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Log.d(TAG, ".onReceive()");
        // Enqueue before starting the service, so the task is already there when onHandleIntent
        // drains the queue.
        PushMessageHandleService.enqueueTask(new PushMessageHandleService.PendingTask(intent, this));
        Intent intent1 = new Intent(context, PushMessageHandleService.class);
        // From O on, the service must be started as a foreground service; it calls startForeground
        // in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent1);
        } else {
            context.startService(intent1);
        }
    }

    /**
     *  APP registry successful
     * @param context ,context
     * @param regID , regID
       */
    public void onReceiveAppRegistSuccess(Context context, String regID){

    }

    /**
     *  APP registry failed
     * @param context ,context
     * @param code , err code
     * @param reason , err reason
     */
    public void onReceiveAppRegistFailed(Context context, int code, String reason){

    }

    /**
     *  third party message
     * @param context content
     * @param data content
     */
    public void onReceivePassThroughMessage(Context context, ThirdPushMsg data){

    }

    /**
     * @param context content
     */
    public void onNotificationMessageClicked(Context context, int id){

    }

    /**
     * @param context content
     */
    public void onReceiveCommandResult(Context context, String requestId, int code, String reason, Bundle bundle){

    }

}
