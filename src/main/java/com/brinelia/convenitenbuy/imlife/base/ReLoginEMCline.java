/*
 * Makes sure the chat client is logged in and connected as the given IM account before a chat
 * starts. If it is not, the client first logs out and then logs in again, using the account id as
 * the password, and reports the outcome through one of three listener methods.
 */
package com.brinelia.convenitenbuy.imlife.base;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * 聊天前确认环信已以本人的 IM 账号登录且连着; 否则(未登录、断开、登的是别的账号)先登出再以
 * 该账号重新登录(密码同账号, 与登录页一致)。
 */
public class ReLoginEMCline {

	private final String imUserId;

	/**
	 * @param imUserId 本人的 IM 账号(UserToken.getIm_user_id)
	 */
	public ReLoginEMCline(String imUserId) {
		this.imUserId = imUserId;
	}

	public interface OnReLoginEMClientListeners {
		/** 本来就登录着, 在调用的线程上回调 */
		void onReLoginSucc();

		/** 经网络重新登录成功; 在环信回调的线程上回调, 可能不是主线程 */
		void onReLoginSucc_ForNet();

		/** 重新登录失败(账号无效等) */
		void onReLoginFail();
	}

	public void CheckAndReloginIm(final OnReLoginEMClientListeners listener) {
		final EMClient client = EMClient.getInstance();
		// The fast path requires all three at once: a stored login, a live connection, and the
		// current user equal to this account. A different logged-in account therefore falls
		// through to a fresh login.
		if (client.isLoggedInBefore() && client.isConnected() && imUserId != null
				&& imUserId.equals(client.getCurrentUser())) {
			listener.onReLoginSucc();
			return;
		}
		// With no account there is nothing to log in as, so the attempt fails without any network
		// call.
		if (TextUtils.isEmpty(imUserId)) {
			listener.onReLoginFail();
			return;
		}
		// Logs out first so a stale or different session is cleared. The login follows whether the
		// logout succeeds or fails, and the device token stays bound because false is passed.
		client.logout(false, new EMCallBack() {
			@Override
			public void onSuccess() {
				login(client, listener);
			}

			@Override
			public void onError(int code, String error) {
				login(client, listener);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	private void login(EMClient client, final OnReLoginEMClientListeners listener) {
		// The account id is passed as both user name and password.
		client.login(imUserId, imUserId, new EMCallBack() {
			@Override
			public void onSuccess() {
				// Local conversations are loaded before the listener is called, so the chat opens
				// with its history.
				EMClient.getInstance().chatManager().loadAllConversations();
				listener.onReLoginSucc_ForNet();
			}

			@Override
			public void onError(int code, String error) {
				listener.onReLoginFail();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
