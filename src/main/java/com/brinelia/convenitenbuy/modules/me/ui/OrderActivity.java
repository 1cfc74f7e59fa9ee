/*
 * Hosts one order screen, chosen by the integer type extra, along with the matching title,
 * fragment and customer-service chat target. init reads type, sets the title, creates the
 * chat-record helpers and finally calls initFragmentManager, which places the fragment for that
 * type into R.id.content. init writes to views assigned in findViews, so findViews must run first.
 * The right title-bar button opens ChatActivity with a fixed agent id per type and records that
 * contact locally. On destroy, an OrderHomeFragmentEventBean is posted through EventBus when type
 * and Order_HomeFragment.order_home_type form one of three pairs.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.modules.home.ui.OrderGoldFragment;
import com.brinelia.convenitenbuy.modules.home.ui.OrderReturnFragment;
import com.brinelia.convenitenbuy.modules.home.ui.OrderZjsFragment;
import com.brinelia.convenitenbuy.modules.me.bean.OrderHomeFragmentEventBean;

import de.greenrobot.event.EventBus;

public class  OrderActivity extends MTHBaseActivity {

    private FragmentManager fragmentManager;
    private android.support.v4.app.FragmentTransaction transaction;
    private TextView tv_title;
    private LinearLayout lin_back;
    /**
     * Public; stays null when type is outside 1 to 4, since no branch assigns it.
     */
    public Fragment orderFragment;
    private RelativeLayout relat_right;

    private int type = 0;//0没有任何值//1：宅急送fragment//2：拼团领fragment//3：淘淘领fragment//4：品牌领fragment
    private boolean isPayIntent = false;
    /**
     * db and rb are created together in init and used by the title-bar button to store the chat
     * contact.
     */
    private DBHelper_hy db = null;
    private recordBean_hy rb = null;
    /**
     * Image location passed to saveMember for every contact recorded here.
     */
    private String s_hand = "https://img.example/communityDocs/kefu.jpg";

    @Override
    protected int setView() {
        return R.layout.activity_order_one;
    }

    @Override
    protected void findViews() {
        lin_back = (LinearLayout) findViewById(R.id.title_bar_left_my);
        lin_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title = (TextView) findViewById(R.id.title_center_my);
        relat_right = (RelativeLayout) findViewById(R.id.title_bar_right_my);
        relat_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each type from 1 to 4 has its own agent id, all with the same chat title; for
                // any other type the button does nothing.
                if (type == 1) {
                    //宅急送客服
                    String chatid = "bendishenghuoserviceagent";
                    String title = "官方客服";
                    Intent i = new Intent(OrderActivity.this, ChatActivity.class);
                    i.putExtra("userId", chatid);
                    i.putExtra("groupName", title);
                    startActivity(i);

                    // The contact is saved only after the chat is started, and any exception from
                    // saving is swallowed, so a storage failure never keeps the chat from opening.
                    try {
                        rb.saveMember(db, "", chatid, title, "", s_hand, "0");
                    } catch (Exception e) {
                    }
                } else if (type == 2) {
                    String chatid = "hptcustomerserviceagent";
                    String title = "官方客服";
                    Intent i = new Intent(OrderActivity.this, ChatActivity.class);
                    i.putExtra("userId", chatid);
                    i.putExtra("groupName", title);
                    startActivity(i);

                    try {
                        rb.saveMember(db, "", chatid, title, "", s_hand, "0");
                    } catch (Exception e) {
                    }
                } else if (type == 3) {
                    String chatid = "llmcustomerserviceagent";
                    String title = "官方客服";
                    Intent i = new Intent(OrderActivity.this, ChatActivity.class);
                    i.putExtra("userId", chatid);
                    i.putExtra("groupName", title);
                    startActivity(i);

                    try {
                        rb.saveMember(db, "", chatid, title, "", s_hand, "0");
                    } catch (Exception e) {
                    }
                } else if (type == 4) {
                    String chatid = "mphcustomerserviceagent";
                    String title = "官方客服";
                    Intent i = new Intent(OrderActivity.this, ChatActivity.class);
                    i.putExtra("userId", chatid);
                    i.putExtra("groupName", title);
                    startActivity(i);

                    try {
                        rb.saveMember(db, "", chatid, title, "", s_hand, "0");
                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void init() {
        super.init();
        // Defaults to 0 when the extra is absent, which leaves the title unset, the button
        // inactive and the container empty.
        type = getIntent().getIntExtra("type", 0);

        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        hideTitleBar();
        initSystemBar();
        if (type == 1) {
            tv_title.setText("宅急送");
        } else if (type == 2) {
            tv_title.setText("拼团领");
        } else if (type == 3) {
            tv_title.setText("淘淘领");
        } else if (type == 4) {
            tv_title.setText("品牌领");
        }

        // The null check stops a repeated init from replacing the helpers.
        if (db == null) {
            db = new DBHelper_hy(OrderActivity.this);
            rb = new recordBean_hy();
        }

        // Must come after type is read, since the fragment choice depends on it.
        initFragmentManager();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and finishes the activity directly; with the transaction on the back
        // stack, default handling would first pop it and leave an empty container on screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only three pairs post: type 1 with home type 4 posts 4, type 2 with 2 posts 2, and type
        // 4 with 3 posts 3; type 3 never posts.
        if (type == 1 && Order_HomeFragment.order_home_type == 4) {
            //宅急送
            EventBus.getDefault().post(new OrderHomeFragmentEventBean(4));
        } else
        if (type == 2 && Order_HomeFragment.order_home_type == 2) {
            //拼团
            EventBus.getDefault().post(new OrderHomeFragmentEventBean(2));
        } else
        if (type == 4 && Order_HomeFragment.order_home_type == 3) {
            //品牌领
            EventBus.getDefault().post(new OrderHomeFragmentEventBean(3));
        }
    }


    /**
     * 根据type显示不同的fragment
     */
    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        if (type == 1) {
            //宅急送
            orderFragment = new OrderZjsFragment();
            transaction.replace(R.id.content, orderFragment, OrderZjsFragment.Tag);
        } else if (type == 2) {
            //拼团领
            orderFragment = new JoinTuan_NewFragment();
            transaction.replace(R.id.content, orderFragment, JoinTuan_NewFragment.Tag);
        } else if (type == 3) {
            //淘淘领
            orderFragment = new OrderReturnFragment();
            transaction.replace(R.id.content, orderFragment, OrderReturnFragment.Tag);

        } else if (type == 4) {
            //品牌领
            orderFragment = new OrderGoldFragment();
            transaction.replace(R.id.content, orderFragment, OrderGoldFragment.Tag);
        }
        // With no matching type this empty transaction is still committed and added to the back
        // stack.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
