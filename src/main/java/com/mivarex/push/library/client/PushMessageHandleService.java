/*
 * Runs the push callbacks of a PushMessageReceiver off the broadcast thread.
 * PushMessageReceiver.onReceive puts a PendingTask holding its intent and itself into the shared
 * static queue, then starts this service. The start intent only wakes the service, and
 * onHandleIntent drains the whole queue on the IntentService worker thread. Each task's intent
 * action picks a receiver callback, and pass-through messages are acknowledged through PushManager
 * after that callback returns. On Android O and later the service posts a foreground notification
 * in onCreate, because the receiver starts it with startForegroundService there.
 */
package com.mivarex.push.library.client;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.push.PushManager;

import java.io.Serializable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PushMessageHandleService extends IntentService {
    private static final String TAG = "PushS.PushMessageH";

    // Tasks queued by PushMessageReceiver, drained in onHandleIntent
    private static ConcurrentLinkedQueue<PendingTask> pendingTasks = new ConcurrentLinkedQueue<>();

    /**
     * Notification channel id; the same string is also used as the channel's visible name.
     */
    private String channelId = "Push";

    public PushMessageHandleService() {
        super("PushMessageHandleService");
    }

    public PushMessageHandleService(String name) {
        super(name);
    }

    /**
     * Null tasks are dropped here, so this path only ever queues non-null tasks.
     */
    public static void enqueueTask(PendingTask task) {
        if (null != task) {
            pendingTasks.add(task);
        }
    }

    private void startForegroundNotification(ContextWrapper wrapper) {
        // Below O the service runs as a plain started service and posts nothing. The channel must
        // exist before a notification naming it is shown, and startForeground must follow a
        // startForegroundService call or the platform treats the start as an error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_HIGH));
            this.startForeground(1, new Notification.Builder(wrapper, channelId).build());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification(this);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Log.d(TAG, ".onHandleIntent()");
        if (null == intent) {
            Log.i(TAG, ".onHandleIntent() intent is null");
            return;
        }
        // Loops until the queue is empty, so one wake-up handles tasks from several broadcasts,
        // and later wake-ups may then find nothing to do.
        while (!pendingTasks.isEmpty()) {
            PendingTask task = pendingTasks.poll();
            if (null == task) {
                Log.i(TAG, ".onHandleIntent() task is null");
                continue;
            }
            Intent taskIntent = task.getIntent();
            // A task without an intent or receiver ends the whole drain with return, not continue,
            // so any tasks still queued wait for the next start of the service.
            if (null == taskIntent) {
                Log.i(TAG, ".onHandleIntent() taskIntent is null");
                return;
            }
            String action = taskIntent.getAction();
            PushMessageReceiver receiver = task.getReceiver();
            if (null == receiver) {
                Log.i(TAG, ".onHandleIntent() receiver is null");
                return;
            }
            Log.i(TAG, ".onHandleIntent() action:" + action);
            switch (action) {
                case "action_dispatch_push_message": {
                    Serializable obj = taskIntent.getSerializableExtra("extra_push_message");
                    if (obj instanceof ThirdPushMsg) {
                        // ack after the receiver has handled the message
                        receiver.onReceivePassThroughMessage(this, (ThirdPushMsg) obj);
                        new PushManager().ackMessage(this, (ThirdPushMsg) obj);
                    } else {
                        // A missing extra, or one of another type, is only logged and gets no
                        // acknowledgement.
                        Log.i(TAG, ".invalid type ");
                        if (null != obj) {
                            Log.i(TAG, ".invalid type " + obj.getClass().getName());
                        }
                    }
                    break;
                }
                case "action_notification_message_clicked": {
                    // A missing notification id extra is passed as 0.
                    receiver.onNotificationMessageClicked(this, taskIntent.getIntExtra("extra_notification_id", 0));
                    break;
                }
                case "action_receive_command_result": {
                    Bundle b = taskIntent.getExtras();
                    if (null == b) {
                        Log.i(TAG, ".onHandleIntent() bundle is null");
                        return;
                    }
                    String cmd = b.getString("extra_command");
                    // A missing result code reads as -1, which is non-zero, so a regRsp bundle
                    // without it reports a registration failure with code -1.
                    int retcode = b.getInt("extra_command_result", -1);
                    Log.i(TAG, ".onHandleIntent() cmd:" + cmd + "|ret:" + retcode);
                    // Only regRsp is split into success and failure callbacks; every other command
                    // goes to onReceiveCommandResult along with the full bundle.
                    switch (cmd) {
                        case "regRsp": {
                            if (0 != retcode) {
                                receiver.onReceiveAppRegistFailed(this, retcode, b.getString("extra_command_message"));
                            } else {
                                String regId = b.getString("extra_reg_id");
                                Log.i(TAG, ".onHandleIntent() regID:" + regId);
                                receiver.onReceiveAppRegistSuccess(this, regId);
                            }
                            break;
                        }
                        default: {
                            receiver.onReceiveCommandResult(this, cmd, retcode, b.getString("extra_command_message"), b);
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Pairs a received intent with the receiver instance that got it, so the service calls back
     * into that same subclass.
     */
    public static class PendingTask {

        public PendingTask(Intent intent, PushMessageReceiver receiver) {
            this.receiver = receiver;
            this.intent = intent;
        }

        private PushMessageReceiver receiver;
        private Intent intent;

        public Intent getIntent() {
            return intent;
        }

        public PushMessageReceiver getReceiver() {
            return receiver;
        }
    }
}
