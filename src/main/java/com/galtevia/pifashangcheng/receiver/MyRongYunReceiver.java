/*
 * Receives RongCloud push callbacks and only logs them. On arrival and on click it writes the push
 * type, the whole message, and its sender and target user names through LogUtils.e, then returns
 * false with no other handling.
 */
package com.galtevia.pifashangcheng.receiver;

import android.content.Context;

import com.galtevia.pifashangcheng.util.LogUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class MyRongYunReceiver extends PushMessageReceiver {

    public MyRongYunReceiver() {
        super();
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("[onNotificationMessageArrived]","[pushType]" + pushType);
        LogUtils.e("[onNotificationMessageArrived]","[pushNotificationMessage]" + pushNotificationMessage);
        // A null message prints as "null" on the line above, but it throws NullPointerException
        // here when getSenderName is called.
        LogUtils.e("[onNotificationMessageArrived]","[pushNotificationMessage][getSenderName]" + pushNotificationMessage.getSenderName());
        LogUtils.e("[onNotificationMessageArrived]","[pushNotificationMessage][getTargetUserName]" + pushNotificationMessage.getTargetUserName());
        // Every arrival returns the same false; the value goes back to the push SDK that invoked
        // this override.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("[onNotificationMessageClicked]","[pushType]" + pushType);
        LogUtils.e("[onNotificationMessageClicked]","[pushNotificationMessage]" + pushNotificationMessage);
        LogUtils.e("[onNotificationMessageClicked]","[pushNotificationMessage][getSenderName]" + pushNotificationMessage.getSenderName());
        LogUtils.e("[onNotificationMessageClicked]","[pushNotificationMessage][getTargetUserName]" + pushNotificationMessage.getTargetUserName());
        // Like the arrival callback, it returns false after logging, whatever the message holds.
        return false;
    }
}
