/*
 * Builds the signed form parameters for each backend service call and hands them to
 * BaseHttpRequest, whose listener receives the results keyed by requestId. Most methods follow one
 * order: put user_token, put the JSON-encoded arguments as params, put the service name, then
 * compute sign and post to an action path such as community, member, goods or finance. sign must
 * be put last, because the signing methods read params.toString() and would otherwise hash an
 * incomplete set or include sign itself. Some methods send nothing when userToken is null; the
 * rest require it to be non-null.
 */
package com.brinelia.convenitenbuy.httpnet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.utils.MD5;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class NetRequest {

	private IOnHttpListener listener;
	private BaseHttpRequest request;
	private Context context;

	/**
	 * Each NetRequest owns its own BaseHttpRequest, so callbacks go only to this listener, on the
	 * thread that constructs this object.
	 */
	public NetRequest(IOnHttpListener listener, Context context) {
		this.listener = listener;
		request = new BaseHttpRequest(context);
		request.setHttpListener(listener);
	}

	public NetRequest(Context context) {
		// Throws ClassCastException unless the context itself implements IOnHttpListener.
		listener = (IOnHttpListener) context;
		request = new BaseHttpRequest(context);
		request.setHttpListener(listener);
	}


	/**
	 * Delegates unchanged; BaseHttpRequest supplies the host and an empty AjaxParams when params
	 * is null.
	 */
	public void requestData(String serviceAction, int requestId,
			boolean ifShowDialog, AjaxParams params) {
		request.requestData(serviceAction, requestId, ifShowDialog, params);
	}

	/**
	 * @Title: requestData
	 * @Description: 不显示dialog
	 */
	public void requestData(String serviceAction, int requestId, AjaxParams params) {
		// Shorthand that always passes false for ifShowDialog.
		request.requestData(serviceAction, requestId, false, 
				params);
	}

    /**
     * @Title: requestHXIMUserLogin
     * @Description: 环信用户登录
     */
	public void requestHXIMUserLogin(int requestId, UserToken userToken,String member_id, String member_type_key, String nick_name, String head_pic_path){
		// userToken must be non-null here: there is no guard, so a null token throws
		// NullPointerException before anything is posted.
		AjaxParams params = new AjaxParams();
		params.put("user_token", userToken.getUser_token());
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("member_id", member_id);
			jsonObject.put("member_type_key", member_type_key);
			// nickname and head_pic_path are sent only when non-empty, so the server sees them
			// absent rather than blank.
			if(!TextUtils.isEmpty(nick_name)){
				jsonObject.put("nickname", nick_name);
			}
			if(!TextUtils.isEmpty(head_pic_path)){
				jsonObject.put("head_pic_path", head_pic_path);
			}
		}catch (Exception e){

		}
		// JSON errors above are swallowed, so params may hold only the keys put before the
		// failure.
		params.put("params", jsonObject.toString());
		params.put("service", "chat.getIMUserLoginInfo");
		// Signed only after params and service are in place; computing sign earlier would leave
		// them out of the hash.
		params.put("sign",genPackageSignUser(params,userToken));
		requestData("community", requestId,params);
	}

	/**
	 * @Title: requestHXIMUserAccount
	 * @Description: 获取环信用户名
	 */
	public void requestHXIMUserAccount(int requestId, UserToken userToken,String member_id, String member_type_key){
		// Same shape as the login call, without the optional fields, and with the same non-null
		// userToken requirement.
		AjaxParams params = new AjaxParams();
		params.put("user_token", userToken.getUser_token());
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("member_id", member_id);
			jsonObject.put("member_type_key", member_type_key);

		}catch (Exception e){

		}
		params.put("params", jsonObject.toString());
		params.put("service", "chat.getIMUserAccount");
		params.put("sign",genPackageSignUser(params,userToken));
		requestData("community", requestId,params);
	}

	/**
	 * @Title: requestHXIMLeidaAccount
	 * @Description: 获取雷达聚合环信群组用户
	 */
	public void requestHXIMLeidaAccount(int requestId, UserToken userToken,String group_id){
		AjaxParams params = new AjaxParams();
		params.put("user_token", userToken.getUser_token());
		JSONObject jsonObject = new JSONObject();
		try{
			jsonObject.put("group_id", group_id);

		}catch (Exception e){

		}
		params.put("params", jsonObject.toString());
		params.put("service", "chat.getChatGroupLocationUsers");
		params.put("sign",genPackageSignUser(params,userToken));
		requestData("community", requestId,params);
	}

	/**
	 * @Title: requestInfoFindByMobile
	 * @Description: 根据手机号、用户类型查询该用户的基本信息
	 */
	public void requestInfoFindByMobile(int requestId, UserToken userToken,String mobile){
		// With a null token nothing is posted, and the listener never gets a callback for this
		// requestId.
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("mobile", mobile);
				// member_type_key is fixed to consumer rather than taken as an argument.
				jsonObject.put("member_type_key", "consumer");
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "member.memberInfoFindByMobile");
			params.put("sign", genPackageSignUser(params, userToken));
			// Routed to the member action, not community.
			requestData("member", requestId, params);
		}
	}

	/**
	 * @Title: requestStoresBaseInfoFind
	 * @Description: 根据店铺ID查询商家基本信息
	 */
	public void requestStoresBaseInfoFind(int requestId, UserToken userToken,String stores_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("stores_id", stores_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			// The store lookup also goes to the member action.
			params.put("service", "stores.stores.storesBaseInfoFind");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("member", requestId, params);
		}
	}

	/**
	 * @Title: requestStoresBaseInfoFind
	 * @Description: 扫描活动二维码
	 */
	public void requestStoresBaseInfoFind(int requestId, UserToken userToken,String member_id,String mobile,String scan_member_id,String scan_member_type_key){
		// This overload shares its name with the store lookup but sends the activity QR-scan
		// service to the goods action; the two differ only in argument count.
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("member_id", member_id);
				jsonObject.put("mobile", mobile);
				jsonObject.put("scan_member_id", scan_member_id);
				jsonObject.put("scan_member_type_key", scan_member_type_key);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "gcActivity.consumer.gcActivityScanQRCode");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("goods", requestId, params);
		}
	}

	/**
	 * @Title: requestHXIMUserDetail
	 * @Description: 根据环信用户名查询用户详情
	 */
	public void requestHXIMUserDetail(int requestId, UserToken userToken,String im_user_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("im_user_id", im_user_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.getIMUserDetail");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXAddUserToLiveRoom
	 * @Description: 添加直播间用户成员
	 */
	public void requestHXAddUserToLiveRoom(int requestId, UserToken userToken,String im_user_id,String room_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("room_id", room_id);
				jsonObject.put("im_user_id", im_user_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "live.addUserToLiveRoom");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXRemoveUserFromLiveRoom
	 * @Description: 移除直播间用户成员
	 */
	public void requestHXRemoveUserFromLiveRoom(int requestId, UserToken userToken,String im_user_id,String room_id){
		// userToken must be non-null: there is no guard, so a null token throws before anything is
		// posted.
		AjaxParams params = new AjaxParams();
		params.put("user_token", userToken.getUser_token());
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("room_id", room_id);
			jsonObject.put("im_user_id", im_user_id);
		} catch (Exception e) {

		}
		params.put("params", jsonObject.toString());
		params.put("service", "live.removeUserFromLiveRoom");
		params.put("sign", genPackageSignUser(params, userToken));
		requestData("community", requestId, params);
	}

	/**
	 * @Title: requestHXGetLiveRoomUsers
	 * @Description: 获取直播室成员
	 */
	public void requestHXGetLiveRoomUsers(int requestId, UserToken userToken,String room_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("room_id", room_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "live.getLiveRoomUsers");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestStoreLiveDetail
	 * @Description: 根据环信用户名查询直播间
	 */
	public void requestStoreLiveDetail(int requestId, UserToken userToken,String im_user_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("im_user_id", im_user_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "live.queryUserLiveRoom");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXCreateGroup
	 * @Description: 请求环信根据接口生成群组
	 */
	public void requestHXCreateGroup(int requestId, UserToken userToken,String group_name,String desc,String created_by){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("group_name", group_name);
				jsonObject.put("desc", desc);
				jsonObject.put("created_by", created_by);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.createGroup");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXCloseOneLiveRoom
	 * @Description: 关闭直播
	 */
	public void requestHXCloseOneLiveRoom(int requestId, UserToken userToken,String im_user_id,String room_id){
		// userToken must be non-null, as in the remove-user call.
		AjaxParams params = new AjaxParams();
		params.put("user_token", userToken.getUser_token());
		JSONObject jsonObject = new JSONObject();
		try {
			// Each id is included only when non-empty; with both empty, params is sent as an empty
			// object.
			if(!TextUtils.isEmpty(im_user_id))
				jsonObject.put("im_user_id", im_user_id);
			if(!TextUtils.isEmpty(room_id))
				jsonObject.put("room_id", room_id);
		} catch (Exception e) {

		}
		params.put("params", jsonObject.toString());
		params.put("service", "live.closeOneLiveRoom");
		params.put("sign", genPackageSignUser(params, userToken));
		requestData("community", requestId, params);
	}

	/**
	 * @Title: requestHXGroupList
	 * @Description: 获取群组列表
	 */
	public void requestHXGroupList(int requestId, UserToken userToken,String im_user_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("im_user_id", im_user_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.getIMUserGroupList");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXAddSingleUserToChatGroup
	 * @Description: 添加单个用户到群组
	 */
	public void requestHXAddSingleUserToChatGroup(int requestId, UserToken userToken,String im_user_id,String group_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("im_user_id", im_user_id);
				jsonObject.put("group_id", group_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.addSingleUserToChatGroup");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXGroupMenberList
	 * @Description: 获取群成员列表
	 */
	public void requestHXGroupMenberList(int requestId, UserToken userToken,String group_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("group_id", group_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.getChatGroupUsers");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestHXGroupDetails
	 * @Description: 获取群组详情
	 */
	public void requestHXGroupDetails(int requestId, UserToken userToken,String group_id){
		if(userToken!=null) {
			AjaxParams params = new AjaxParams();
			params.put("user_token", userToken.getUser_token());
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("group_id", group_id);
			} catch (Exception e) {

			}
			params.put("params", jsonObject.toString());
			params.put("service", "chat.getChatGroupDetails");
			params.put("sign", genPackageSignUser(params, userToken));
			requestData("community", requestId, params);
		}
	}

	/**
	 * @Title: requestTempNumber
	 * @Description: 获取卡号
	 */
	public void requestTempNumber(int requestId, String app_token,String security_code){
		// Signed with a raw app_token and security code instead of a UserToken, so signing goes
		// through genPackageSign.
		AjaxParams params = new AjaxParams();
		params.put("app_token", app_token);
		params.put("service", "finance.consumerTempPrepayCardCardNoGet");
		// An empty JSON object is still sent so that params takes part in the signature.
		params.put("params", new JSONObject().toString());
		params.put("sign",genPackageSign(params,app_token,security_code));
		requestData("finance", requestId,params);

	}

	/**
	 * @Title: requestAddTempCard
	 * @Description: 添加卡临时记名卡
	 */
	public void requestAddTempCard(int requestId, String app_token,String security_code,String card_no,String member_id,String remark,String mobile){
		AjaxParams params = new AjaxParams();
		try {
			params.put("app_token", app_token);
			params.put("service", "finance.consumerTempPrepayCardCreate");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("card_no", card_no);
			// String concatenation turns a null mobile into the text "null" instead of omitting
			// the key.
			jsonObject.put("mobile", ""+mobile);
			jsonObject.put("member_id", member_id);
			jsonObject.put("remark", remark);
			params.put("params", jsonObject.toString());
			// Signing sits inside the try, so if anything above throws, the request is still
			// posted, possibly without params or sign.
			params.put("sign", genPackageSign(params, app_token, security_code));
		}catch (Exception e){

		}
		requestData("finance", requestId,params);
	}
	
	/**
	 * @Title: requestAppToken
	 * @Description: 构建app_token
	 */
	public void requestAppToken(int requestId){
		AjaxParams params = new AjaxParams();
		params.put("app_id", "YOUR_APP_ID");
		params.put("private_key", "YOUR_PRIVATE_KEY");
		// No sign is computed for this call; app_id and private_key go as plain form fields to
		// openapi/app/login.
		requestData("openapi/app/login", requestId,params);		
	}
	/**
	 *
	 * @Title: genPackageSignUser
	 * @Description: 签名
	 */
	public String genPackageSignUser(AjaxParams params,UserToken userToken) {
		// Returns the empty string when userToken is null, and callers still put it as sign.
		String packageSign = "";
		if(userToken==null){
			Log.v("zyl","userToken为空");
		}else {
			// Splits the encoded params at '&' into pieces. Each piece gets a trailing '&' so the
			// pieces can be joined directly after sorting.
			String  paramString = params.toString();
			List<String> sortList = new ArrayList<String>();

			String[] arrs = paramString.split("&");
			for(int i = 0;i<arrs.length;i++){
				sortList.add(arrs[i]+"&");
			}

			// A Chinese-locale Collator, not String.compareTo, decides the order, so changing the
			// comparator changes every signature.
			Collections.sort(sortList, Collator.getInstance(Locale.CHINA));
			String signStr="";
			for(String s:sortList){
				signStr+=s;
			}
			// Drops the final '&', e.g. pieces c=3, a=1 and b=2 become a=1&b=2&c=3. The list
			// always has at least one piece, because splitting an empty string yields one empty
			// element, so the length here is at least one.
			signStr = signStr.toString().substring(0, signStr.toString().length()-1);
			// The hash input is the sorted string followed directly by the security code, with no
			// separator, encoded with the platform default charset.
			packageSign = MD5.getMessageDigest((signStr+userToken.getSecurity_code()).getBytes());
		}
		return packageSign;
	}

	/**
	 * Uses the same algorithm as genPackageSignUser but takes the security code directly. The app
	 * token affects the hash only through the app_token entry already in params.
	 */
	public String genPackageSign(AjaxParams params, String appToken,String security_code) {
		String  paramString = params.toString();

		List<String> sortList = new ArrayList<String>();

		String[] arrs = paramString.split("&");
		for(int i = 0;i<arrs.length;i++){
			sortList.add(arrs[i]+"&");
		}

		Collections.sort(sortList, Collator.getInstance(Locale.CHINA));
		String signStr="";
		for(String s:sortList){
			signStr+=s;
		}

		// Same trailing-'&' trim as in genPackageSignUser.
		signStr = signStr.toString().substring(0, signStr.toString().length()-1);
		String packageSign = MD5.getMessageDigest((signStr+security_code).getBytes());
		Log.v("zyl","排序后的签名："+packageSign);

		return packageSign;
	}
}
