/*
 * Shows a user's orders as five swipeable pages of OrderReturnFragment, each given a different
 * "status" argument, with five TextView tabs above the ViewPager whose colors follow the current
 * page. Tab clicks, swipes, the public setRefresh and EventBus LLMOrderConfirm events all do the
 * same two steps: they mark a tab through refreshUITab and move the pager. Moving to a page asks
 * that page to reload through its own setRefresh. onCreateView must run findViews before initData,
 * because initData uses viewpager and the tabs.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.adapter.BookedViewPagerAdapter;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.OrderReturnFragment;
import com.brinelia.convenitenbuy.modules.me.bean.LLMOrderConfirm;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Order_Home_LlmFragment extends Fragment implements View.OnClickListener {
	public static final String Tag = Order_Home_LlmFragment.class
			.getSimpleName();
	private View v;
	/** viewpager视图 */
	private ViewPager viewpager;
	/**
	 * List order fixes the page index: 0 is the empty status, 1 processing, 2 confirmed, 3 closed,
	 * 4 cancelled. tv1 to tv5 and the indices in refreshUITab follow this same order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private OrderReturnFragment task1Fragment;
	private OrderReturnFragment task2Fragment;
	private OrderReturnFragment task3Fragment;
	private OrderReturnFragment task4Fragment;
	private OrderReturnFragment task5Fragment;
	/**
	 * Selected page index kept as text, "0" to "4"; refreshUITab compares it by string, so any
	 * other value leaves every tab color unchanged.
	 */
	private String showFragmentIndex = "0";
	private TextView tv1, tv2, tv3, tv4, tv5;
	//标题
	private TextView title;

	//保存消息到本地
	private DBHelper_hy db = null;
	/**
	 * db and rb are created in onCreateView and used only when an event opens the support chat.
	 */
	private recordBean_hy rb = null;
	//默认头像
	private String s_hand = "https://img.example/communityDocs/kefu.jpg";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_order_llm, container, false);
		findViews(v);
		initData();

		//保存消息到本地
		if(null==db){
			db = new DBHelper_hy(getActivity());
			rb = new recordBean_hy();
		}

		// Registers once per fragment instance, even when the view is recreated; unregisters in
		// onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	    return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);  
	}

	private void initData() {
		// fragments is a field, so clearing it stops a second onCreateView from adding five more
		// pages to the ten-page list.
		fragments.clear();
		task1Fragment = new OrderReturnFragment();
		Bundle bundle5 = new Bundle();
		bundle5.putString("status", "");
		task1Fragment.setArguments(bundle5);
		fragments.add(task1Fragment);

		// task5Fragment is page 1, not page 5; the field numbers do not match positions, so the
		// position checks in onPageSelected must be changed together with this order.
		task5Fragment = new OrderReturnFragment();
		Bundle bundle = new Bundle();
		bundle.putString("status", "processing");
		task5Fragment.setArguments(bundle);
		fragments.add(task5Fragment);

		task2Fragment = new OrderReturnFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("status", "confirmed");
		task2Fragment.setArguments(bundle2);
		fragments.add(task2Fragment);

		task3Fragment = new OrderReturnFragment();
		Bundle bundle3 = new Bundle();
		bundle3.putString("status", "closed");
		task3Fragment.setArguments(bundle3);
		fragments.add(task3Fragment);

		task4Fragment = new OrderReturnFragment();
		Bundle bundle4 = new Bundle();
		bundle4.putString("status", "cancelled");
		task4Fragment.setArguments(bundle4);
		fragments.add(task4Fragment);

		// 适配器构造时会绑定到viewpager
		new BookedViewPagerAdapter(
				getActivity().getSupportFragmentManager(), viewpager, fragments);
		// ViewPager reports onPageSelected for swipes and for setCurrentItem calls that change the
		// page, so tab clicks also reach this reload; position 3 becomes "3", which highlights tv4
		// and reloads task3Fragment.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				refreshUITab(position + "");
				if (0 == position) {
					if (task1Fragment != null) {
						task1Fragment.setRefresh();
					}
				}else if (1 == position) {
					if (task5Fragment != null) {
						task5Fragment.setRefresh();
					}
				}else if (2 == position) {
					if (task2Fragment != null) {
						task2Fragment.setRefresh();
					}
				}else if (3 == position) {
					if (task3Fragment != null) {
						task3Fragment.setRefresh();
					}
				} else if (4 == position) {
					if (task4Fragment != null) {
						task4Fragment.setRefresh();
					}
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Colors the tabs for the stored index without moving the pager.
		refreshUITab(showFragmentIndex);
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	protected void findViews(View view) {
		viewpager = (ViewPager) view.findViewById(R.id.booked_viewpager);
		tv1 = (TextView) view.findViewById(R.id.tv_task1);
		tv2 = (TextView) view.findViewById(R.id.tv_task2);
		tv3 = (TextView) view.findViewById(R.id.tv_task3);
		tv4 = (TextView) view.findViewById(R.id.tv_task4);
		tv5 = (TextView) view.findViewById(R.id.tv_task5);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
	}

	/**
	 * 切换到第一个标签并刷新
	 */
	public void setRefresh(){
	
			showFragmentIndex = "0";
			refreshUITab(showFragmentIndex);
			// setCurrentItem(0) reports no page change when page 0 is already shown, so that page
			// is reloaded directly here; from any other page the listener reloads it after the
			// move.
			if (viewpager.getCurrentItem() == 0) {
				if (task1Fragment != null) {
					task1Fragment.setRefresh();
				}
			}
			viewpager.setCurrentItem(0);
			Log.i("mylog", "o home reflsh");
 

	}

	@Override
	public void onClick(View v) {
		// Each tab stores its index, recolors, then moves the pager; for example tv2 selects page
		// 1, the processing list.
		switch (v.getId()) {
		case R.id.tv_task1:
			showFragmentIndex = "0";
			refreshUITab(showFragmentIndex);
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_task2:
			showFragmentIndex = "1";
			refreshUITab(showFragmentIndex);
			viewpager.setCurrentItem(1);
			break;
		case R.id.tv_task3:
			showFragmentIndex = "2";
			refreshUITab(showFragmentIndex);
			viewpager.setCurrentItem(2);
			break;
		case R.id.tv_task4:
			showFragmentIndex = "3";
			refreshUITab(showFragmentIndex);
			viewpager.setCurrentItem(3);
			break;
		case R.id.tv_task5:
			showFragmentIndex = "4";
			refreshUITab(showFragmentIndex);
			viewpager.setCurrentItem(4);
			break;
		}
	}

	private void refreshUITab(String index) {
		if (index.equals("0")) {
			// "#ff4242" marks the selected tab and "#666666" the others; each of the five indices
			// highlights exactly one tab.
			tv1.setTextColor(Color.parseColor("#ff4242"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
		} else if (index.equals("1")) {
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#ff4242"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
		} else if (index.equals("2")) {
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#ff4242"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
		} else if (index.equals("3")) {
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#ff4242"));
			tv5.setTextColor(Color.parseColor("#666666"));
		} else if (index.equals("4")) {
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#ff4242"));
		}
	}

	/**
	 * 广播更新界面
	 */
	public void onEvent(LLMOrderConfirm res) {
		// Events are acted on only while LLMOrderActivity.Isshow_LLMOrderActivity is false. Type 1
		// jumps to page 2 (confirmed), type 2 to page 4 (cancelled), type 3 opens ChatActivity
		// with a fixed user id and title, and any other type is ignored.
		if(!LLMOrderActivity.Isshow_LLMOrderActivity){
			if(res.type==1){
				showFragmentIndex = "2";
				refreshUITab(showFragmentIndex);
				viewpager.setCurrentItem(2);
			}else if(res.type==2){
				showFragmentIndex = "4";
				refreshUITab(showFragmentIndex);
				viewpager.setCurrentItem(4);
			}else if(res.type==3){
				String chatid = "llmcustomerserviceagent";
				String title = "官方客服";
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("userId", chatid);
				intent.putExtra("groupName",title);
				startActivity(intent);
				try {
					// Stores the chat contact with the default avatar s_hand; any exception here
					// is caught and dropped, and the chat has already been started.
					rb.saveMember(db, "", chatid,title, "",s_hand,"0");
				}catch(Exception e){}
			}
		}
	}


}
