/*
 * Stand-in for the Hyphenate chat SDK's EMClient. There is no chat service here, so it only keeps
 * the logged-in user and the connection state: a login with a non-empty user name succeeds and
 * connects, one without fails (onError); logout forgets the user and disconnects. Callbacks are
 * made at once, on the caller's thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Error code of a login without a user name. */
    private static final int INVALID_USER_NAME = 101;

    private static EMClient instance;

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private Context context;
    private String currentUser;
    private boolean connected;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public synchronized void login(String userName, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(userName)) {
            if (callback != null) {
                callback.onError(INVALID_USER_NAME, "user name is empty");
            }
            return;
        }
        currentUser = userName;
        connected = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        connected = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
