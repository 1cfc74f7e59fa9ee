/*
 * Collects a consignee name, phone, region and detail address, and sends them to the server.
 * Without a "bean" extra it creates a new address; with one it edits the
 * ConsumerAddress.ConsumerData passed in the intent. loadData parses region data from a raw
 * resource into regionList, and in edit mode matches the stored area_id against that tree to fill
 * tvPrivince. Choosing a region opens a RegionPopWindow whose confirm callback copies tvCode into
 * s_a_id, the value that save checks and submits. Save validates the fields in order, shows the
 * progress dialog and posts the request; on success it posts EventBus events and finishes.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.application.BrineLiaApplication;
import com.brinelia.convenitenbuy.bean.AddressEvenBean;
import com.brinelia.convenitenbuy.bean.BaseBean;
import com.brinelia.convenitenbuy.bean.PayBean;
import com.brinelia.convenitenbuy.bean.Region;
import com.brinelia.convenitenbuy.modules.home.bean.ConsumerAddress;
import com.brinelia.convenitenbuy.net.LoginAction;
import com.brinelia.convenitenbuy.utils.JsonPaserUitls;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.convenitenbuy.widget.progressdialog.MTHProgressDialog;
import com.brinelia.convenitenbuy.widget.wheelview.RegionPopWindow;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.utils.Utils;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerAddress extends MTHBaseActivity implements View.OnClickListener {

	private EditText etName, etPhoneNumber, etAddressInfo;
	private RelativeLayout lyProvince;
	private Button btnSave;
	private TextView tvPrivince, tvCode;
	private RegionPopWindow regionPopWindow;
	private List<Region> regionList = new ArrayList<>();
	private List<Region.Children> childList = new ArrayList<>();
	private List<Region.Children.ChildClass> childclassLists = new ArrayList<>();
	private String s_name, s_phone, s_addinfo;
	private String s_is_major_addr = "N";
	/**
	 * Address being edited, or null when creating one; it decides the title, the service name, the
	 * payload's address_id and whether the form is prefilled.
	 */
	private ConsumerAddress.ConsumerData bean;
	/**
	 * The first three hold region names found from the edit-mode area_id; s_a_id is the selected
	 * area id, which must be non-empty before save sends anything.
	 */
	private String s_sheng = "", s_shi = "", s_qu = "", s_a_id = "";
	/**
	 * Built once in findViews and shown before each save request; every callback branch of both
	 * requests dismisses it.
	 */
	private MTHProgressDialog materialDialog;

	@Override
	protected int setView() {
		return R.layout.activity_add_customer_address;
	}

	@Override
	protected void findViews() {
		setTitleBarColor(R.color.white);
		setTitleStyle(R.color.text_color_normal, 18);
		initSystemBar();
		setTitleBarLiner();
		// Read before the title is set because the title depends on whether an address was passed
		// in.
		bean = (ConsumerAddress.ConsumerData) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			setTitleText(R.string.add_address);
		} else {
			setTitleText("编辑收货地址");
		}
		btnSave = (Button) findViewById(R.id.btn_save);
		etName = (EditText) findViewById(R.id.et_name);
		etPhoneNumber = (EditText) findViewById(R.id.et_phone);
		etAddressInfo = (EditText) findViewById(R.id.et_info);
		lyProvince = (RelativeLayout) findViewById(R.id.ly_province);
		tvPrivince = (TextView) findViewById(R.id.tv_province);
		tvCode = (TextView) findViewById(R.id.tv_code);
		materialDialog = new MTHProgressDialog(this,
				R.style.MyDialogStyleBottom);
		materialDialog.setContentView(R.layout.loading_layout);
	}

	@Override
	protected void initEvent() {
		lyProvince.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// getRegionData fills regionList, which onClick reads, and then runs the edit-mode prefill
		// that searches the same list.
		getRegionData();

	}


	/**
	 * Accepts exactly 11 digits starting with 1 whose second digit is 3, 4, 5, 7, 8 or 9, e.g.
	 * "13812345678" passes and "12812345678" fails.
	 */
	public static boolean matchPhone(String mobile) {
		String pattern = "^[1][345789][0-9]{9}$";
		return validate(pattern, mobile);
	}

	/**
	 * Uses matches(), so the whole string must fit the rule, not just a substring; the pattern is
	 * compiled again on every call.
	 */
	public static boolean validate(String rule, String str) {
		boolean isExist = false;
		Pattern pattern = Pattern.compile(rule);
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			isExist = true;
		}
		return isExist;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_province:
			Utils.hidKeyBoard(this);
			// Seeds the second and third lists from the first entry at each level so the popup
			// opens with every column filled. With an empty regionList, or a null third level,
			// those lists keep their previous contents.
			if (regionList.size() != 0){
				List<Region.Children> childrenList = regionList.get(0).getChildren();
				childList.clear();
				childList.addAll(childrenList);

				if (childList.size() != 0){
					List<Region.Children.ChildClass> childclassList = childList.get(0).getChildren();
					if (childclassList != null){
						childclassLists.clear();
						childclassLists.addAll(childclassList);
					}
				}
			}
			regionPopWindow = new RegionPopWindow(this,regionList,childList,childclassLists,tvPrivince,tvCode, new RegionPopWindow.OnViewClickListener() {

				@Override
				public void ConfirmClick() {
					// The popup receives tvPrivince and tvCode; on confirm the code is read back
					// from tvCode into s_a_id, which is submitted as area_id.
					s_a_id = tvCode.getText().toString();
				}
			});
			regionPopWindow.show(lyProvince);
			break;
		case R.id.btn_save:
			// A tap is ignored whenever Util.isFastClick() returns true.
			if(!Util.isFastClick()) {
				s_name = etName.getText().toString().trim();
				// Checks run in this order: name, phone present, phone format, region chosen,
				// detail address. The first failure shows a toast and breaks out of the switch
				// before the dialog appears or any request is sent.
				if (TextUtils.isEmpty(s_name)) {
					Toast.makeText(AddCustomerAddress.this, "请输入收货姓名", Toast.LENGTH_SHORT).show();
					break;
				}
				s_phone = etPhoneNumber.getText().toString().trim();
				if (TextUtils.isEmpty(s_phone)) {
					Toast.makeText(AddCustomerAddress.this, "请输入收货人联系电话", Toast.LENGTH_SHORT).show();
					break;
				} else if (!matchPhone(s_phone)) {
					Toast.makeText(AddCustomerAddress.this, "请输入正确的收货人联系电话", Toast.LENGTH_SHORT).show();
					break;
				}

				if (TextUtils.isEmpty(s_a_id)) {
					Toast.makeText(AddCustomerAddress.this, "请选择省市区", Toast.LENGTH_SHORT).show();
					break;
				}

				s_addinfo = etAddressInfo.getText().toString().trim();
				if (TextUtils.isEmpty(s_addinfo)) {
					Toast.makeText(AddCustomerAddress.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
					break;
				}
				// Shown only after all checks pass; from here on, each callback path dismisses it.
				materialDialog.show();
				if (bean == null) {



					Map<String,String> params = new HashMap<>();
					params.put("app_token",getAppToken().getApp_token());
					params.put("service","member.consumerAddressCreate");
					JSONObject jsonObject = new JSONObject();
					// A JSONException is only printed, and the request still goes out with
					// whichever fields were put before it.
					try {
						jsonObject.put("consumer_id",getUserToken().getMember_id());
						jsonObject.put("area_id",s_a_id);
						jsonObject.put("address",s_addinfo);
						jsonObject.put("consignee",s_name);
						jsonObject.put("mobile",s_phone);
						jsonObject.put("is_major_addr",s_is_major_addr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("params",jsonObject.toString());

					// The service name travels inside the params map, and the response is parsed
					// as BaseBean.
					mApplication.getHttpRequest().httpPost(this,
							MTHParams.getInstances().getParams(params, AddCustomerAddress.this.getAppToken()),
							LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
							BaseBean.class, new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									AddCustomerAddress.this.showToastAlert("新增收货地址失败",2);
									materialDialog.dismiss();
								}

								@Override
								public void success(Object data) {
									super.success(data);
									materialDialog.dismiss();
									// The dialog is dismissed in every case, but the toast, events
									// and finish happen only when the response arrives as a
									// BaseBean.
									if (data instanceof BaseBean) {
										AddCustomerAddress.this.showToastAlert("新增收货地址成功",1);
										// The create branch posts AddressEvenBean(-1) and
										// PayBean(99); the edit branch posts -2 and 21 instead.
										EventBus.getDefault().post(new AddressEvenBean(-1));
										EventBus.getDefault().post(new PayBean(99));
										AddCustomerAddress.this.finish();
									}
								}
								@Override
								public void failed(String errorCode, String data) {
									super.failed(errorCode, data);
									materialDialog.dismiss();
									AddCustomerAddress.this.showToastAlert("新增收货地址失败",2);
								}

								@Override
								public void failed(Object data) {
									super.failed(data);
									materialDialog.dismiss();
									AddCustomerAddress.this.showToastAlert("新增收货地址失败",2);
								}
							});

				} else {
					Map<String,String> params = new HashMap<>();
					params.put("app_token",getAppToken().getApp_token());
					params.put("service","member.consumerAddressEdit");
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("consumer_id",getUserToken().getMember_id());
						// Differs from the create payload only by address_id, taken from the bean
						// that was passed in.
						jsonObject.put("address_id",bean.getAddress_id());
						jsonObject.put("area_id",s_a_id);
						jsonObject.put("address",s_addinfo);
						jsonObject.put("consignee",s_name);
						jsonObject.put("mobile",s_phone);
						jsonObject.put("is_major_addr",s_is_major_addr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					params.put("params",jsonObject.toString());
					mApplication.getHttpRequest().httpPost(this,
							MTHParams.getInstances().getParams(params, AddCustomerAddress.this.getAppToken()),
							LoginAction.CONSUMER_INFO_ACTION, LoginAction.class.getName(),
							BaseBean.class, new BaseCallBack() {
								@Override
								public void failed(int errCode, String errMsg) {
									materialDialog.dismiss();
									AddCustomerAddress.this.showToastAlert("修改收货地址失败",2);
								}

								@Override
								public void success(Object data) {
									super.success(data);
									materialDialog.dismiss();
									if (data instanceof BaseBean) {
										AddCustomerAddress.this.showToastAlert("修改收货地址成功",1);
										EventBus.getDefault().post(new AddressEvenBean(-2));
										EventBus.getDefault().post(new PayBean(21));
										AddCustomerAddress.this.finish();
									}
								}
								@Override
								public void failed(Object data) {
									super.failed(data);
									materialDialog.dismiss();
									AddCustomerAddress.this.showToastAlert("修改收货地址失败",2);
								}

								@Override
								public void failed(String errorCode, String data) {
									super.failed(errorCode, data);
									materialDialog.dismiss();
									AddCustomerAddress.this.showToastAlert("修改收货地址失败",2);
								}
							});

				}
			}
		// After a save request is sent, control falls through from the btn_save case to here,
		// which only breaks.
		default:
			break;
		}
	}
 	
	private void getRegionData() {
		// An anonymous TypeToken subclass keeps the generic List<Region> type for the JSON parser.
		Type type = new TypeToken<List<Region>>() {
		}.getType();
		JsonPaserUitls.getInstance().parserRegionJson(this, R.raw.duihuan,
				type, new BaseCallBack() {
					@Override
					public void failed(int errCode, String errMsg) {
						AddCustomerAddress.this.showToastAlert(errMsg, 1);
					}

					@SuppressWarnings("unchecked")
					@Override
					public void success(Object data) {
						// Appends rather than replaces, so each call adds another copy of the
						// parsed regions.
						List<Region> regions = (List<Region>) data;
						regionList.addAll(regions);
					}
				});
		// Edit mode fills the form and restores the stored is_major_addr and area id, so saving
		// without reopening the popup resubmits the same area.
		if (bean != null){
			etName.setText(bean.getConsignee());
			etPhoneNumber.setText(bean.getMobile());
			etAddressInfo.setText(bean.getAddress());
			s_is_major_addr = bean.getIs_major_addr();
			s_a_id = bean.getArea_id();
			// The area id is matched by prefix down three levels. For example, "110105" matches a
			// first-level id starting with "11", a second-level id starting with "1101" and a
			// third-level id equal to "110105".
			String s_id = s_a_id.substring(0,2);
			for (int i = 0; i < regionList.size(); i++) {
				Region rg = regionList.get(i);
				if (rg.getId().startsWith(s_id)) {
					s_sheng = rg.getValue();
					List<Region.Children> list_c = rg.getChildren();
					// The area id needs at least four characters here, or substring throws. The
					// break below stops only the innermost loop, so a later match at an outer
					// level overwrites s_sheng or s_shi.
					String ss_id = s_a_id.substring(0,4);
					for (int j = 0; j < list_c.size(); j++) {
						Region.Children r_c = list_c.get(j);
						if (r_c.getId().startsWith(ss_id)) {
							s_shi = r_c.getValue();
							List<Region.Children.ChildClass> list_s = r_c.getChildren();
							for (int k = 0; k < list_s.size(); k++) {
								Region.Children.ChildClass r_c_c = list_s.get(k);
								if (r_c_c.getId().equals(s_a_id)) {
									s_qu = r_c_c.getValue();
									break;
								}
							}
						}
					}
				}
			}
			// When the first two levels share a name, only the first and third are shown, joined
			// with no separator; otherwise all three are joined with commas. Any level that
			// matched nothing stays an empty string.
			if (s_sheng.equals(s_shi)) {
				tvPrivince.setText(s_sheng + s_qu);
			} else {
				tvPrivince.setText(s_sheng + "," + s_shi + "," + s_qu);
			}
		}
	}
}
