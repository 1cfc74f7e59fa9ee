/*
 * Gson and org.json helpers that read JSON from raw resources or strings and either return the
 * result or pass it to a BaseCallBack. A lazily created shared instance serves all calls.
 * parserLocalJson expects an envelope with an int "ret" and a "data" member and decodes only data;
 * the other decoding methods parse the whole text. Most failures are logged through CWLog and
 * leave the result null.
 */
package com.brinelia.convenitenbuy.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.CWLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPaserUitls {
	public static JsonPaserUitls instances;
	/**
	 * Creates the instance on the first call and returns the same one afterwards; the public field
	 * can also be replaced directly.
	 */
	public static JsonPaserUitls getInstance(){
		if(instances == null){
			instances = new JsonPaserUitls();
		}
		return instances;
	}
	
	/**
	 * responseClazz wins over responseType. Returns null when ret is not 0, data is missing, both
	 * targets are null or any step fails.
	 */
	public Object parserLocalJson(Context context,int jsonRes,Class<?> responseClazz,Type responseType){
		Object object = null;
		try {
			 InputStream is = context.getResources().openRawResource(jsonRes);
	          byte []buffer = new byte[is.available()];
	          is.read(buffer);
	          String json = new String(buffer);
	        	  JSONObject jsonObject = new JSONObject(json);
	        	  // Example: {"ret":0,"data":[...]} decodes data, while "ret":1 returns null; a
	        	  // missing or non-numeric ret throws into the outer catch.
	        	  int ret = jsonObject.getInt("ret");
	        	  if(ret == 0 && jsonObject.has("data")){
	        		  Gson mGson = new Gson(); 
	        		  if (responseClazz != null) {  
	                      object = mGson.fromJson(jsonObject.getString("data"),responseClazz);
	                  }  
	                  else if (responseType != null) {  
	                	  try{
	                		  object = mGson.fromJson(jsonObject.getString("data"),responseType);
	                	  }catch(Exception e){
	                		  CWLog.i("jsonpaser", e.toString()+"--------------------------");
	                	  }
	                  }
	        	  }
	          
		}catch (Exception e) {
	          CWLog.i("jsonpaser", "local json parser error!");
		}
		return object;
	}

	/**
	 * 本地json解析 json的字符串，如果成功则回调并传递数据；
	 * @param context
	 * @param jsonString json数据
	 * @param responseClazz
	 * @param responseType
	 */
	public void parserLocalJsontoObject(Context context, String jsonString, Class<?> responseClazz, Type responseType, BaseCallBack callBack){
		try{
			Object object = null;
          	Gson mGson = new Gson();
        	if (responseClazz != null) {
				object = mGson.fromJson(jsonString, responseClazz);
			} else if (responseType != null) {
                try{
               		object = mGson.fromJson(jsonString, responseType);
                }catch(Exception e){
                	CWLog.i("jsonpaser", e.toString()+"--------------------------");
                }
            }
        	// The callback gets null when both targets are null or the Type-based parse failed. A
        	// Class-based parse failure jumps to the outer catch and skips the callback.
        	if(callBack != null){
        		callBack.success(object);
        	}
		}catch (Exception e) {
	          CWLog.i("jsonpaser", "local json parser error!");
		}
	}

	/** 获取json对象的最外层属性名
	 * parser Json   list 返回String类型
	 * 
	 * @param context
	 * @param jsonString
     * @return
     */
	public List<String> parserJsonDynamic(Context context, JSONObject jsonString){
		// Collects only top-level keys, not nested ones; a null object throws.
		List<String> stringList = new ArrayList<String>();
		Iterator<?> it = jsonString.keys();
		while (it.hasNext()) { 
		    stringList.add(it.next().toString());
		}  
		return stringList;
	}
	
	
	/**
	 * 获取 转换成的省市区
	 */
	public void parserRegionJson(Context context,int resId,Type responseType, BaseCallBack callBack){
		Object object = null;
		try{
	  
            InputStream inStream = context.getResources().openRawResource(resId);  
            ByteArrayOutputStream swapStream = new ByteArrayOutputStream();  
            byte[] buff = new byte[100];
            int rc = 0;  
            // Copies the resource in 100-byte chunks until read returns no more bytes, so the
            // whole file is decoded at once.
            while ((rc = inStream.read(buff, 0, 100)) > 0) {  
                swapStream.write(buff, 0, rc);  
            }  
            byte[] in2b = swapStream.toByteArray();  
            String json = new String(in2b);  
          	Gson gson = new Gson();
          	// On a Gson failure, failed is called, and success is then still called with the null
          	// object.
          	try{
           		object = gson.fromJson(json, responseType);
            }catch(Exception e){
            	callBack.failed(""+e.toString());
            	CWLog.i("jsonpaser", e.toString()+"--------------------------");
            }
        	if(callBack != null){
        		callBack.success(object);
        	}
	  
         } catch (Exception e) {  
            e.printStackTrace();
    		callBack.failed(""+e.toString());
        	CWLog.i("jsonpaser", e.toString()+"--------------------------");
         } 
	}
	
	/**
	 * 转换json对象
	 */
	public JSONObject getJsonObject(Context context,String strJson){
		// Malformed text prints a stack trace and returns null instead of throwing.
		JSONObject jsonObject = null;
        try {
        	jsonObject = new JSONObject(strJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * 转换为具体的数据
	 */
	public void getClassByJsonObject(String str,Class<?> responseClazz,Type responseType,BaseCallBack callBack){
		Gson gson = new Gson();
		Object object = null; 
		// There is no try here, so Gson exceptions reach the caller; responseType is used whenever
		// responseClazz is null.
		if(responseClazz != null){
			object = gson.fromJson(str, responseClazz);
		}else{
			object = gson.fromJson(str, responseType);
		}
		if (callBack != null) {
			callBack.success(object);
		}
	}
}
