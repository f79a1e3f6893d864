// Stand-in for RongCloud push's PushNotificationMessage: who sent a pushed message and to whom.
package io.rong.push.notification;

/**
 * Keeps only sender and target names, unlike the library's fuller message.
 */
public class PushNotificationMessage {
    private final String senderName;
    private final String targetUserName;

    public PushNotificationMessage(String senderName, String targetUserName) {
        this.senderName = senderName;
        this.targetUserName = targetUserName;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    @Override
    public String toString() {
        return "PushNotificationMessage{senderName=" + senderName + ", targetUserName=" + targetUserName + '}';
    }
}
