package com.brinelia.convenitenbuy.utils;

/**
 * 请求层的约定：Action 把 REQUEST_ACTION 对应到请求地址，ResponseCallback 接收 MyHttpRequest 的结果。
 */
public class MTHRequest {

	/**
	 * 一个模块的地址表：认识的地址原样返回，不认识的返回 null。
	 */
	public interface Action {
		String getActionUrl(String url);
	}

	/**
	 * 请求结果的回调（主线程）。
	 * ResponseDataType 1：success(String) 收到服务器返回的原文。
	 * ResponseDataType 2：rsp_code 为 "succ" 时，先 getresponsestr(原文)，再 success(T) 收到按
	 * ResponseClazz / ResponseType 解析的 data，再 success(String) 收到 data 的原文（没给解析类型时只有
	 * success(T) 收到原文）；否则 error(error_code, error_msg)。
	 */
	public static abstract class ResponseCallback<T> {

		/**
		 * Every callback has an empty default, so subclasses override only what they need.
		 */
		public void success(T data) {
		}

		public void success(String responseStr) {
		}

		public void getresponsestr(String responsestr) {
		}

		/**
		 * 默认把代码转成数字交给 error(int, String)，只覆写数字版本的调用者也能收到错误。
		 */
		public void error(String error_code, String error_msg) {
			int code = -1; // error_code 不是数字时
			try {
				code = Integer.parseInt(error_code);
			} catch (NumberFormatException e) {
			}
			// code is -1 when error_code is null or not a number, because parseInt throws
			// NumberFormatException for both.
			error(code, error_msg);
		}

		public void error(int error_code, String error_msg) {
		}
	}
}
