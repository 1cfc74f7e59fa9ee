/*
 * Checked exception carrying an integer result code and a message. The string-only constructors
 * set the code to RUNTIME_ERROR. getMessage returns the stored message, so the (int, String)
 * constructor, which never calls super, still reports its text.
 */
package com.brinelia.convenitenbuy.httpnet;

/**
 * 
 * 
 * 系统错误
 * 
 * 
 * 
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public final static short RUNTIME_ERROR = -100;

	private String error_msg;
	
	private int result;

	public AppException(int result, String error_msg) {
		this.error_msg = error_msg;
		this.result = result;
	}
	
	public AppException(String msg, Exception cause) {
		super(msg, cause);
		this.result = RUNTIME_ERROR;
		this.error_msg = msg;
	}

	public AppException(String msg) {
		super(msg);
		this.result = RUNTIME_ERROR;
		this.error_msg = msg;
	}
	
	public int getResult(){
		return result;
	}
	
	public String getErrorMsg() {
		return error_msg;
	}

	@Override
	public String getMessage() {
		return getErrorMsg();
	}

}
