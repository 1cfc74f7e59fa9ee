/*
 * Wraps one shared Volley request queue and checks the network before each enqueue. When
 * Utils.checkNetworkEnable reports no network, the request is not queued, a toast is shown, and
 * the overload that takes a callback calls failed(null). setContext must run before the first
 * getInstance, because the constructor builds the queue from the stored context. Tags set here let
 * cancelAll remove a group of requests later.
 */
package com.brinelia.mobilelib.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.widget.ShowCustomToast;

/**
 * 对Volley封装，在添加队列的时候进行判断网络是否连接，如果连接，就直接走加入队列操作，如果没有连接，则弹出提示。
 * 
 * 
 * 1、先调用BaseRequestUtil.setContext(context); 2、实现i.BaseCallBack接口 使用方法：
 *        mRequestQueue.add(volleyRequest); 
 *       // or
 *       mRequestQueue.add(volleyRequest,new BaseCallBack() {
 *        @Override
 *        public void failed(Object object) {
 *               countdownView.cancel();
 *        }
 *        });
 * 
 * 
 */
public class BaseRequestUtil {
	private RequestQueue queue;
	private final static String NETWORK_ENABLE = "请检查当前网络是否可用!";
	private static Context mContext;
	private static BaseRequestUtil instance;

	/**
	 * 私有化 BaseRequestUtil
	 */
	private BaseRequestUtil() {
		queue = Volley.newRequestQueue(mContext);
	}

	/**
	 * 获取 BaseRequestUtil 单例
	 * 
	 * @return
	 */
	public static BaseRequestUtil getInstance() {
		// The test outside the lock skips locking once the instance exists; syncInit repeats the
		// test under the class lock before constructing.
		if (instance == null) {
			syncInit();
		}
		return instance;
	}

	/**
	 * 同步 BaseRequestUtil 实例化代码
	 */
	private static synchronized void syncInit() {
		if (instance == null) {
			instance = new BaseRequestUtil();
		}
	}

	/**
	 * 设置Context
	 * 
	 * @param context
	 */
	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 将请求加入请求队列
	 * 
	 * @param request
	 *            待加入请求队列的请求
	 */
	public void add(Request request) {
		add(request, null);
	}

	/**
	 * Passes a null tag, so the request keeps whatever tag it already has.
	 */
	public void add(Request request, BaseCallBack callBack) {
		add(request, null, callBack);
	}

	public void add(Request request, Object tag) {
		if (!Utils.checkNetworkEnable(mContext)) {
			try {
				// Any exception thrown while showing the toast is swallowed, so the caller carries
				// on without one.
				ShowCustomToast.makeText(mContext, NETWORK_ENABLE, 2);
			} catch (Exception e) {
			}
		} else {
			if (null != tag)
				request.setTag(tag);
			queue.add(request);
		}
	}

	public void add(Request request, Object tag, BaseCallBack callBack) {
		if (!Utils.checkNetworkEnable(mContext)) {
			try {
				ShowCustomToast.makeText(mContext, NETWORK_ENABLE, 2);
			} catch (Exception e) {
			}
			// failed is called only on this no-network path; requests that are queued report back
			// through their own Volley listeners.
			if (null != callBack)
				callBack.failed(null);
		} else {
			if (null != tag)
				request.setTag(tag);
			queue.add(request);
		}
	}

	public void cancelAll(Object tag) {
		// A null tag does nothing.
		if (null != tag)
			queue.cancelAll(tag);
	}

}
