/*
 * Sends form POSTs through one shared FinalHttp client and turns each reply into a listener
 * callback. requestData supplies the host and an empty AjaxParams when none is given, and
 * doPostRquest posts to host plus action. The callback parses the JSON body: rsp_code "succ"
 * yields data, any other code yields error_msg, and a transport failure yields a bare network
 * message. Every outcome passes through baseHandler, so the listener runs on the thread that built
 * this object, which needs a Looper. Replies that arrive before a listener is set are dropped.
 */
package com.brinelia.convenitenbuy.httpnet;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.utils.BaseAction;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * Http异步请求处理
 * 
 * 
 * 
 */

public class BaseHttpRequest {

	// 如果成功
	private static final int HANDLER_WHAT_SUCESS = 0;
	// 如果失败
	private static final int HANDLER_WHAT_FAIL = 1;
	// 网络请求失败
	private static final int HANDLER_WHAT_NET = 2;
	//退出
	private static final int EXIT=3;
	private Context context;
	public static boolean isShowDialog = false;

	/**
	 * Bound to the Looper of the constructing thread. msg.obj is null for HANDLER_WHAT_NET, which
	 * is safe because that branch never reads result.
	 */
	private Handler baseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResultEntity result = (ResultEntity) msg.obj;
			switch (msg.what) {
			case HANDLER_WHAT_SUCESS:
				if (null != httpListener)
					httpListener.onExecuteSuccess(result.requestId, result.data,
							result.msg);
				break;
			case HANDLER_WHAT_FAIL:
				Log.v("zyl", "HANDLER_WHAT_FAILHANDLER_ httpListenerL:"+(httpListener==null));
				if (null != httpListener)
					httpListener.onExecuteFail(result.requestId, result.msg);
				break;
			case HANDLER_WHAT_NET:
				if (null != httpListener)
					httpListener.onAfinalFail();
				break;
			// Token errors reach the listener through onExecuteFail exactly like ordinary
			// failures; only the message code differs.
			case EXIT:
				if (null != httpListener)
					httpListener.onExecuteFail(result.requestId, result.msg);
				break;
			}
		}
	};
	private IOnHttpListener httpListener;
	/**
	 * Static, so every instance shares one client and its 30-second timeout. The constructor
	 * reassigns it, but getFh returns the existing client once one has been created.
	 */
	private static FinalHttp fh;
	private FinalBitmap fb;

	public BaseHttpRequest(Context ctx) {
		this.context = ctx;
		fh = getFh();
		fb = FinalBitmap.create(context);
	}
	public static FinalHttp getFh(){
		if(fh == null){
			fh = new FinalHttp();
		    fh.configTimeout(1000*30);//超时时间为30000毫秒
		}
		return fh;
	}

	/**
	 * @Title: setHttpListener
	 * @Description: 注册网络请求监听器
	 */
	public void setHttpListener(IOnHttpListener httpListener) {
		this.httpListener = httpListener;
	}

	/**
	 * @Title: requestData
	 * @Description: 网络请求
	 */
	public  void requestData(String serviceAction, int requestId,
			boolean ifShowDialog, AjaxParams params) {
		// Any exception while building or posting the request is printed and swallowed, so the
		// listener gets no callback for that requestId.
		try {
			Log.v("zyl", "requestData");
			String url = BaseAction.OPENAPI_HOST;
			if (null == params) {
				params = new AjaxParams();
			}
			doPostRquest(serviceAction, requestId, url, params, ifShowDialog);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Overwritten on every post, so it holds only the callback of the most recent request.
	 */
	public AjaxCallBack<Object> ajaxcallback;

	public void doPostRquest(final String serviceAction, final int requestId,
			String url, AjaxParams params, boolean ifShowDialog) {
		Log.i("zyl", "requestURL："+url + serviceAction);
		
		// The action is appended directly to the host string, e.g. the host followed by
		// "community", with no separator added here.
		fh.post(url + serviceAction, params, ajaxcallback = new AjaxCallBack<Object>() {
			@Override
			public void onStart() {
				super.onStart();				
				if (isShowDialog) {
					
				}
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
				String result = t.toString();
				try {
					JSONObject  j = new JSONObject(result);
					// getString throws if rsp_code is missing. The JSONException is caught below,
					// and no callback fires.
					String  rspCode = j.getString("rsp_code");
					Log.v("zyl", "onSuccess:"+result);
					if("succ".equals(rspCode)){
						String data = j.getString("data");
						ResultEntity resultEntity = new ResultEntity("",data,requestId);
						Message message = new Message();
						message.what = HANDLER_WHAT_SUCESS;
						message.obj = resultEntity;
						baseHandler.sendMessage(message);
					}else {
						String msg = j.getString("error_msg");
						// Any error text containing "token" is routed as EXIT rather than FAIL.
						if(msg.contains("token")){
							baseHandler.sendMessage(baseHandler.obtainMessage(EXIT, new ResultEntity(msg,"",requestId)));
						}else {
							Message message = new Message();
							message.what = HANDLER_WHAT_FAIL;
							ResultEntity resultEntity = new ResultEntity(msg,"",requestId);
							message.obj = resultEntity;
							baseHandler.sendMessage(message);
						}
						
					}
				} catch (JSONException e) {
					// An unparseable body ends here, and the listener is never told.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				Log.i("zyl", "onAfinalFail:"+strMsg);
				super.onFailure(t, errorNo, strMsg);
				// No ResultEntity is attached, since onAfinalFail takes no arguments.
				Message message = new Message();
				message.what = HANDLER_WHAT_NET;
				baseHandler.sendMessage(message);
			}

		});
	}

	
	/**
	 * Carries one reply to the handler: msg is empty on success and data is empty on failure.
	 */
	public class ResultEntity {
		String msg;
		String data;
		int requestId;

		public ResultEntity(String msg, String data, int requestId) {
			this.msg = msg;
			this.data = data;
			this.requestId = requestId;
		}
	}

}
