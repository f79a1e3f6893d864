// Stand-in for RongCloud IM's RongIMClient: the connect callback and its status codes.
package io.rong.imlib;

public class RongIMClient {

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallbackEx {

        public abstract void OnDatabaseOpened(DatabaseOpenStatus code);

        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }
}
