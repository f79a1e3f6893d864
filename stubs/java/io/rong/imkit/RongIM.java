// Stand-in for RongCloud IM kit's RongIM: connect() accepts any non-empty token and reports the
// user id it names (the part before '@', or the whole token) on the main thread;
// startConversation() opens the app's declared ConversationActivity with the
// rong://<package>/conversation/<type>?targetId=..&title=.. data it reads.
package io.rong.imkit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class RongIM {
    private static final RongIM INSTANCE = new RongIM();

    public static void init(Context context, String appKey) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallbackEx callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    callback.onTokenIncorrect();
                    return;
                }
                int at = token.indexOf('@');
                callback.OnDatabaseOpened(RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(at > 0 ? token.substring(0, at) : token);
            }
        });
    }

    public void logout() {
    }

    public void startConversation(Context context, Conversation.ConversationType type, String targetId,
                                  String title, Bundle extras) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The chat screen is found by a declared activity name ending in .ConversationActivity.
        // RongIM leaves the plain intent to the manifest's intent filter.
        ComponentName target = conversationActivity(context);
        if (target != null) {
            intent.setComponent(target);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // The app's manifest declares the chat screen as an activity named ...ConversationActivity.
    private static ComponentName conversationActivity(Context context) {
        try {
            ActivityInfo[] activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
            if (activities != null) {
                for (ActivityInfo a : activities) {
                    if (a.name.endsWith(".ConversationActivity")) {
                        return new ComponentName(context.getPackageName(), a.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        return null;
    }
}
