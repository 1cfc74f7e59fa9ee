/*
 * Abstract callback whose overloaded success, progress and failed hooks do nothing by default;
 * subclasses must implement failed(int, String) and override whichever others their caller
 * invokes.
 */
package com.brinelia.mobilelib.i;

/**
 * 描述：回调接口，底层的处理
 *      
 * 
 */
public abstract class BaseCallBack {
	public BaseCallBack(){

	}
    public void success(){}
    public void success(Object object){};
    public void success(String object){};
    public void progress(long position, long total, Object pr){};
    public abstract void failed(int method, String url );
    public void failed(int method, Object pr){};
    public void failed(String method, String url ){};
    public void failed(String url,Object pr){};
    public void failed(Object pr){};

}
