// Stand-in for RongCloud push's PushType: which push channel delivered a notification.
package io.rong.push;

public enum PushType {
    RONG
}
