/*
 * Shows five order lists in a ViewPager, each an OrderReturnFragment given a different "status"
 * argument, with five tab labels kept in step with the pager. Tab taps, page swipes and EventBus
 * LLMOrderConfirm events all move the pager and call refreshUITab to restyle the tabs. Page
 * selection also calls setRefresh on the fragment for that page. The top-right button and event
 * type 3 both open a ChatActivity with a fixed customer service id and save a contact record
 * through DBHelper_hy. init relies on findViews having already assigned tv_title, viewpager and
 * the tab labels.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.adapter.BookedViewPagerAdapter;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.imlife.base.ReLoginEMCline;
import com.brinelia.convenitenbuy.modules.home.ui.OrderReturnFragment;
import com.brinelia.convenitenbuy.modules.me.bean.LLMOrderConfirm;
import com.brinelia.convenitenbuy.modules.me.bean.OrderHomeFragmentEventBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LLMOrderActivity extends MTHBaseActivity implements View.OnClickListener {
    /**
     * Set true in init and false in onDestroy, so it is true only between those two calls on an
     * instance.
     */
    public static boolean Isshow_LLMOrderActivity = false;
    /**
     * 回退
     */
    private LinearLayout lin_back;

    /**
     * 右上角按钮
     */
    private RelativeLayout relat_right;

    /**
     * 标题
     */
    private TextView tv_title;


    /**
     * 所有的fragment
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept as fields so the page listener can call setRefresh on the fragment for the selected
     * position; task1Fragment through task5Fragment sit at indexes 0 to 4 of fragments.
     */
    private OrderReturnFragment task1Fragment, task2Fragment, task3Fragment, task4Fragment, task5Fragment;
    private ViewPager viewpager;
    /**
     * tv1 through tv5 are the tab labels for pages 0 to 4, in that order.
     */
    private TextView tv1, tv2, tv3, tv4, tv5;


    /**
     * Index of the tab last chosen by a tap or an event, held as a string "0" to "4" because
     * refreshUITab compares with equals. Swipes do not update it.
     */
    private String showFragmentIndex = "0";
    /**
     * Created together with rb in init and used only by saveMember when a chat with customer
     * service is opened.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;
    /**
     * Avatar image passed to saveMember for the customer service contact record.
     */
    private String s_hand = "https://cdn.example/communityDocs/kefu.jpg";
    private TextView title;

    @Override
    protected void init() {
        super.init();
        Isshow_LLMOrderActivity = true;
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        // 隐藏顶部标题栏
        hideTitleBar();
        initSystemBar();
        tv_title.setText("淘淘领");
        // Creates db and rb only once. rb must be non-null before the top-right button or event
        // type 3 calls saveMember.
        if (db == null) {
            db = new DBHelper_hy(this);
            rb = new recordBean_hy();
        }
        initData();
        // Registration comes after initData, so any LLMOrderConfirm delivered here finds the pager
        // already filled and the tabs found.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Isshow_LLMOrderActivity = false;
        // When Order_HomeFragment.order_home_type is 1, leaving this screen posts
        // OrderHomeFragmentEventBean(1) to its subscribers. For any other value nothing is posted.
        if (Order_HomeFragment.order_home_type == 1) {
            EventBus.getDefault().post(new OrderHomeFragmentEventBean(1));
        }
        // Pairs with the register call in init, so this instance stops receiving LLMOrderConfirm
        // events once destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int setView() {
        return R.layout.activity_order_llm;
    }


    /**
     * Builds the five fragments in page order with status values processing, confirmed, closed,
     * cancelled and an empty string for the last page. The order must match tv1 to tv5 and the
     * position checks in onPageSelected.
     */
    private void initData() {
        task1Fragment = new OrderReturnFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "processing");
        task1Fragment.setArguments(bundle1);
        fragments.add(task1Fragment);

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

        task5Fragment = new OrderReturnFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("status", "");
        task5Fragment.setArguments(bundle5);
        fragments.add(task5Fragment);

        // The adapter is given the fragment manager, the pager and the fragment list, and is not
        // kept in a field.
        new BookedViewPagerAdapter(
                getSupportFragmentManager(), viewpager, fragments);

        // Keeps the tab styling in step with swipes. For example, swiping to page 2 calls
        // refreshUITab("2"), which makes tv3 red and bold, then calls task3Fragment.setRefresh().
        // showFragmentIndex is left unchanged here.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                refreshUITab(position + "");
                if (position == 0) {
                    if (task1Fragment != null)
                        task1Fragment.setRefresh();
                } else if (position == 1) {
                    if (task2Fragment != null)
                        task2Fragment.setRefresh();
                } else if (position == 2) {
                    if (task3Fragment != null)
                        task3Fragment.setRefresh();

                } else if (position == 3) {
                    if (task4Fragment != null)
                        task4Fragment.setRefresh();

                } else if (position == 4) {
                    if (task5Fragment != null)
                        task5Fragment.setRefresh();

                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Highlights tab 0 at start from the default index. A ViewPager does not report its first
        // page through onPageSelected, so no setRefresh is called for the first page here.
        refreshUITab(showFragmentIndex);
    }

    @Override
    protected void findViews() {
        lin_back = (LinearLayout) findViewById(R.id.title_bar_left_my);
        lin_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        tv_title = (TextView) findViewById(R.id.title_center_my);
        relat_right = (RelativeLayout) findViewById(R.id.title_bar_right_my);
        // Does nothing when the IM user id is null or empty. Otherwise it asks ReLoginEMCline to
        // check the IM login and opens the customer service chat only from a success callback. A
        // failed relogin opens nothing.
        relat_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s_im_user_id = getUserToken().getIm_user_id();
                if (!TextUtils.isEmpty(s_im_user_id)) {
                    ReLoginEMCline reLoginEMCline = new ReLoginEMCline(s_im_user_id);
                    reLoginEMCline.CheckAndReloginIm(new ReLoginEMCline.OnReLoginEMClientListeners() {
                        @Override
                        public void onReLoginSucc() {
                            Intent intent = new Intent(LLMOrderActivity.this, ChatActivity.class);
                            intent.putExtra("userId", "llmcustomerserviceagent");
                            intent.putExtra("groupName", "官方客服");
                            startActivity(intent);
                        }

                        @Override
                        public void onReLoginSucc_ForNet() {
                            // This success path starts the chat through runOnUiThread, while
                            // onReLoginSucc starts it directly.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(LLMOrderActivity.this, ChatActivity.class);
                                    intent.putExtra("userId", "llmcustomerserviceagent");
                                    intent.putExtra("groupName", "官方客服");
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onReLoginFail() {

                        }
                    });
                    // Saves the customer service contact right after requesting the relogin,
                    // without waiting for its result. Any exception is swallowed so the button
                    // never crashes the screen.
                    try {
                        rb.saveMember(db, "", "llmcustomerserviceagent", "官方客服", "", s_hand, "0");
                    } catch (Exception e) {
                    }
                }
            }
        });

        viewpager = (ViewPager) findViewById(R.id.booked_viewpager);
        tv1 = (TextView) findViewById(R.id.tv_task1);
        tv2 = (TextView) findViewById(R.id.tv_task2);
        tv3 = (TextView) findViewById(R.id.tv_task3);
        tv4 = (TextView) findViewById(R.id.tv_task4);
        tv5 = (TextView) findViewById(R.id.tv_task5);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and returns true, so the key is consumed and the base handler
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each tab sets the index, restyles the tabs, then moves the pager. When the page changes,
     * onPageSelected also restyles and calls setRefresh. Tapping the tab already shown fires no
     * onPageSelected, because ViewPager only reports a change of page, so no refresh happens.
     */
    @Override
    public void onClick(View v) {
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

    /**
     * The tab matching index gets colour #ff4242 in bold and the other four get #666666 in normal
     * weight. For example, "3" highlights tv4. Any string other than "0" to "4" leaves all tabs
     * unchanged.
     */
    private void refreshUITab(String index) {
        if (index.equals("0")) {
            tv1.setTextColor(Color.parseColor("#ff4242"));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv2.setTextColor(Color.parseColor("#666666"));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv3.setTextColor(Color.parseColor("#666666"));
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv4.setTextColor(Color.parseColor("#666666"));
            tv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv5.setTextColor(Color.parseColor("#666666"));
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (index.equals("1")) {
            tv1.setTextColor(Color.parseColor("#666666"));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv2.setTextColor(Color.parseColor("#ff4242"));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv3.setTextColor(Color.parseColor("#666666"));
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv4.setTextColor(Color.parseColor("#666666"));
            tv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv5.setTextColor(Color.parseColor("#666666"));
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (index.equals("2")) {
            tv1.setTextColor(Color.parseColor("#666666"));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv2.setTextColor(Color.parseColor("#666666"));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv3.setTextColor(Color.parseColor("#ff4242"));
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv4.setTextColor(Color.parseColor("#666666"));
            tv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv5.setTextColor(Color.parseColor("#666666"));
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (index.equals("3")) {
            tv1.setTextColor(Color.parseColor("#666666"));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv2.setTextColor(Color.parseColor("#666666"));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv3.setTextColor(Color.parseColor("#666666"));
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv4.setTextColor(Color.parseColor("#ff4242"));
            tv4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv5.setTextColor(Color.parseColor("#666666"));
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        } else if (index.equals("4")) {
            tv1.setTextColor(Color.parseColor("#666666"));
            tv1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv2.setTextColor(Color.parseColor("#666666"));
            tv2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv3.setTextColor(Color.parseColor("#666666"));
            tv3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv4.setTextColor(Color.parseColor("#666666"));
            tv4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv5.setTextColor(Color.parseColor("#ff4242"));
            tv5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        }
    }

    /**
     * Type 1 switches to page 1 (confirmed) and type 2 to page 3 (cancelled). Type 3 opens the
     * customer service chat directly, with no IM relogin check, and then saves the contact record.
     * Other types are ignored.
     */
    public void onEvent(LLMOrderConfirm event) {
        if (event.type == 1) {
            showFragmentIndex = "1";
            refreshUITab(showFragmentIndex);
            viewpager.setCurrentItem(1);
        } else if (event.type == 2) {
            showFragmentIndex = "3";
            refreshUITab(showFragmentIndex);
            viewpager.setCurrentItem(3);
        } else if (event.type == 3) {
            String chatid = "llmcustomerserviceagent";
            String title = "官方客服";
            Intent intent = new Intent(LLMOrderActivity.this, ChatActivity.class);
            intent.putExtra("userId", chatid);
            intent.putExtra("groupName", title);
            startActivity(intent);
            try {
                rb.saveMember(db, "", chatid, title, "", s_hand, "0");
            } catch (Exception e) {
            }
        }
    }

}
