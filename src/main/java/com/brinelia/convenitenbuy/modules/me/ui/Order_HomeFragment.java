/*
 * Hosts a four-tab order screen in which each tab header swaps one child fragment into the
 * content_orderhome container and restyles the headers to mark the chosen tab. The static
 * order_home_type and the TAG field together record the current tab and its fragment. A tab switch
 * hides the fragment found under TAG, then shows or adds the target fragment and stores its tag.
 * loadData must run before any tab click, since it assigns fragmentManager and places the first
 * tab's fragment. EventBus events of types 1 to 4 refresh the matching child fragment, and a
 * title-bar button re-logs into the IM client and opens a chat with customer service.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.model.DBHelper_hy;
import com.hyphenate.easeui.model.recordBean_hy;
import com.brinelia.convenitenbuy.MainActivity;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.fragment.BaseFragment;
import com.brinelia.convenitenbuy.imlife.activity.ChatActivity;
import com.brinelia.convenitenbuy.imlife.base.ReLoginEMCline;
import com.brinelia.convenitenbuy.modules.home.ui.OrderGoldFragment;
import com.brinelia.convenitenbuy.modules.home.ui.OrderZjsFragment;
import com.brinelia.convenitenbuy.modules.me.bean.OrderHomeFragmentEventBean;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */

public class Order_HomeFragment extends BaseFragment {
    public final static String Tag = Order_HomeFragment.class.getSimpleName();

    /**
     * Indicators under the four tab headers; each tab click leaves only the chosen tab's triangle
     * visible.
     */
    private ImageView trigangle1, trigangle2, trigangle3, trigangle4;
    /**
     * Tab header click areas in tab order 1 to 4, each given its own listener in initEvent.
     */
    private RelativeLayout lin_top1, lin_top2, lin_top3, lin_top4;
    /**
     * Tab labels; the selected one gets white text on the red bordered drawable, the others normal
     * text on white.
     */
    private TextView tv_top1, tv_top2, tv_top3, tv_top4;
    /**
     * Static, so one value is shared by every instance and survives recreation of this fragment;
     * each tab handler compares against it to skip the transaction when its tab is already
     * current, and loadData resets it to 1.
     */
    public static int order_home_type = 1; //1：聊聊买 2：拼团购 3:乐友金 4:终极送

    private MainActivity mMainActivity;

    private FragmentManager fragmentManager;
    /**
     * Used only by loadData for the initial placement; every tab switch opens its own transaction.
     */
    private FragmentTransaction transaction;
    /**
     * Last known instance for each tab, in tab order 1 to 4; a field stays null until its tab is
     * first opened (loadData fills only fragment_llm), and onEvent refreshes only the non-null
     * ones.
     */
    private Fragment fragment_llm, fragment_hpt, fragment_mph, fragment_zjs;
    /**
     * Tag of the child fragment currently shown, looked up on the next switch to find the fragment
     * to hide; loadData replaces the initial value with the first tab's tag.
     */
    private String TAG = "1";

    private RelativeLayout relat_right;//联系客服

    @Override
    public int setView() {
        return R.layout.fragment_orderhome;
    }

    @Override
    protected void findViews(View view) {
        // Registered once per fragment instance, even when the view is recreated, and unregistered
        // in onDestroy, so onEvent keeps receiving events after the view is gone, until the
        // fragment itself is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        relat_right = view.findViewById(R.id.title_bar_right_my);

        trigangle1 = view.findViewById(R.id.orderhome_triangle1);
        trigangle2 = view.findViewById(R.id.orderhome_triangle2);
        trigangle3 = view.findViewById(R.id.orderhome_triangle3);
        trigangle4 = view.findViewById(R.id.orderhome_triangle4);
        lin_top1 = view.findViewById(R.id.orderhome_lin1);
        lin_top2 = view.findViewById(R.id.orderhome_lin2);
        lin_top3 = view.findViewById(R.id.orderhome_lin3);
        lin_top4 = view.findViewById(R.id.orderhome_lin4);
        tv_top1 = view.findViewById(R.id.orderhome_lin1_tv);
        tv_top2 = view.findViewById(R.id.orderhome_lin2_tv);
        tv_top3 = view.findViewById(R.id.orderhome_lin3_tv);
        tv_top4 = view.findViewById(R.id.orderhome_lin4_tv);

        View statusTitle = view.findViewById(R.id.margin_top);// 状态栏title
        // The spacer view gets the status bar's height so the content below starts under the
        // status bar.
        LinearLayout.LayoutParams layoutparanms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getSysStatusH());
        statusTitle.setLayoutParams(layoutparanms);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initEvent() {
        // Opens a chat with the official customer service account after making sure the IM client
        // is logged in.
        relat_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // IM user id from the signed-in token; with an empty id the click does nothing,
                // neither opening a chat nor saving the contact record.
                String s_username = mMainActivity.getUserToken().getIm_user_id();
                if (!TextUtils.isEmpty(s_username)) {
                    ReLoginEMCline rle = new ReLoginEMCline(s_username);
                    // Checks the IM connection and re-logs in if needed; the chat opens from
                    // whichever success callback fires, and onReLoginFail does nothing.
                    rle.CheckAndReloginIm(new ReLoginEMCline.OnReLoginEMClientListeners() {
                        @Override
                        public void onReLoginSucc() {
                            Intent intent_llm = new Intent(getActivity(), ChatActivity.class);
                            intent_llm.putExtra("userId", "llmcustomerserviceagent");//聊聊买客服ID
                            intent_llm.putExtra("groupName", "官方客服");//聊聊买客服名称
                            startActivity(intent_llm);
                        }

                        @Override
                        public void onReLoginFail() {
                        }

                        @Override
                        public void onReLoginSucc_ForNet() {
                            // Same chat launch as onReLoginSucc, but posted to the UI thread
                            // through the host activity.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent_llm = new Intent(getActivity(), ChatActivity.class);
                                    intent_llm.putExtra("userId", "llmcustomerserviceagent");//聊聊买客服ID
                                    intent_llm.putExtra("groupName", "官方客服");//聊聊买客服名称
                                    startActivity(intent_llm);
                                }
                            });
                        }
                    });
                    // Runs once CheckAndReloginIm returns, whatever the re-login outcome, storing
                    // the customer service contact with its avatar in the local IM database; any
                    // exception is swallowed so the click goes on without it.
                    try {
                        rb.saveMember(db, "", "llmcustomerserviceagent", "官方客服", "", s_hand, "0");
                    } catch (Exception ex) {
                    }
                }
            }

        });

        lin_top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of tab touches fragments; clicking the current tab skips the
                // transaction but still reapplies the header styling below.
                if (order_home_type != 1) {
                    // Example: with tab 3 current, TAG holds OrderGoldFragment.Tag, so that
                    // fragment is hidden; the llm fragment placed by loadData is then found,
                    // refreshed and shown, and TAG becomes its tag.
                    Fragment f = fragmentManager.findFragmentByTag(TAG);
                    FragmentTransaction tr = fragmentManager.beginTransaction();
                    if (tr != null) {
                        tr.hide(f);
                    }

                    fragment_llm = fragmentManager.findFragmentByTag(Order_Home_LlmFragment.Tag);
                    TAG = Order_Home_LlmFragment.Tag;
                    // An existing fragment is reused and told to refresh rather than recreated,
                    // keeping its state; a new one is made only when none is registered under the
                    // tag.
                    if (fragment_llm != null) {
                        ((Order_Home_LlmFragment) fragment_llm).setRefresh();
                    } else {
                        fragment_llm = new Order_Home_LlmFragment();
                    }
                    // show applies only to a fragment already in the manager; a new one is added
                    // to content_orderhome under its tag, so later lookups by that tag find it.
                    if (fragment_llm != null && fragment_llm.isAdded()) {
                        if (tr != null) {
                            tr.show(fragment_llm);
                        }
                    } else {
                        if (tr != null) {
                            tr.add(R.id.content_orderhome, fragment_llm, TAG);
                        }
                    }
                    if (tr != null) {
                        // Each switch is pushed onto the back stack, so Back reverses the last
                        // hide and show; commitAllowingStateLoss lets the switch go through even
                        // after the activity has saved its state.
                        tr.addToBackStack(null);
                        tr.commitAllowingStateLoss();
                    }
                }
                // Header styling: the chosen tab gets its triangle and white text on the red
                // bordered background, the others normal text on white.
                order_home_type = 1;
                trigangle1.setVisibility(View.VISIBLE);
                trigangle2.setVisibility(View.GONE);
                trigangle3.setVisibility(View.GONE);
                trigangle4.setVisibility(View.GONE);
                tv_top1.setTextColor(getResources().getColor(R.color.white));
                tv_top1.setBackgroundResource(R.drawable.border4dp_homered);
                tv_top2.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top3.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top4.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        lin_top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch as tab 1, applied to JoinTuan_NewFragment and kept in fragment_hpt,
                // which onEvent type 2 refreshes.
                if (order_home_type != 2) {
                    Fragment f = fragmentManager.findFragmentByTag(TAG);
                    FragmentTransaction tr = fragmentManager.beginTransaction();
                    if (tr != null) {
                        tr.hide(f);
                    }

                    fragment_hpt = fragmentManager.findFragmentByTag(JoinTuan_NewFragment.Tag);
                    TAG = JoinTuan_NewFragment.Tag;
                    if (fragment_hpt != null) {
                        ((JoinTuan_NewFragment) fragment_hpt).setRefresh();
                    } else {
                        fragment_hpt = new JoinTuan_NewFragment();
                    }
                    if (fragment_hpt != null && fragment_hpt.isAdded()) {
                        if (tr != null) {
                            tr.show(fragment_hpt);
                        }
                    } else {
                        if (tr != null) {
                            tr.add(R.id.content_orderhome, fragment_hpt, TAG);
                        }
                    }
                    if (tr != null) {
                        tr.addToBackStack(null);
                        tr.commitAllowingStateLoss();
                    }
                }
                order_home_type = 2;
                trigangle1.setVisibility(View.GONE);
                trigangle2.setVisibility(View.VISIBLE);
                trigangle3.setVisibility(View.GONE);
                trigangle4.setVisibility(View.GONE);
                tv_top1.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top2.setTextColor(getResources().getColor(R.color.white));
                tv_top2.setBackgroundResource(R.drawable.border4dp_homered);
                tv_top3.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top4.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        lin_top3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch for tab 3, with OrderGoldFragment kept in fragment_mph, which
                // onEvent type 3 refreshes.
                if (order_home_type != 3) {
                    Fragment f = fragmentManager.findFragmentByTag(TAG);
                    FragmentTransaction tr = fragmentManager.beginTransaction();
                    if (tr != null) {
                        tr.hide(f);
                    }

                    fragment_mph = fragmentManager.findFragmentByTag(OrderGoldFragment.Tag);
                    TAG = OrderGoldFragment.Tag;
                    if (fragment_mph != null) {
                        ((OrderGoldFragment) fragment_mph).setRefresh();
                    } else {
                        fragment_mph = new OrderGoldFragment();
                    }
                    if (fragment_mph != null && fragment_mph.isAdded()) {
                        if (tr != null) {
                            tr.show(fragment_mph);
                        }
                    } else {
                        if (tr != null) {
                            tr.add(R.id.content_orderhome, fragment_mph, TAG);
                        }
                    }
                    if (tr != null) {
                        tr.addToBackStack(null);
                        tr.commitAllowingStateLoss();
                    }
                }
                order_home_type = 3;
                trigangle1.setVisibility(View.GONE);
                trigangle2.setVisibility(View.GONE);
                trigangle3.setVisibility(View.VISIBLE);
                trigangle4.setVisibility(View.GONE);
                tv_top1.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top2.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top3.setTextColor(getResources().getColor(R.color.white));
                tv_top3.setBackgroundResource(R.drawable.border4dp_homered);
                tv_top4.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top4.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });

        lin_top4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same switch for tab 4, with OrderZjsFragment kept in fragment_zjs, which onEvent
                // type 4 refreshes.
                if (order_home_type != 4) {
                    Fragment f = fragmentManager.findFragmentByTag(TAG);
                    FragmentTransaction tr = fragmentManager.beginTransaction();
                    if (tr != null) {
                        tr.hide(f);
                    }

                    fragment_zjs = fragmentManager.findFragmentByTag(OrderZjsFragment.Tag);
                    TAG = OrderZjsFragment.Tag;
                    if (fragment_zjs != null) {
                        ((OrderZjsFragment) fragment_zjs).setRefresh();
                    } else {
                        fragment_zjs = new OrderZjsFragment();
                    }
                    if (fragment_zjs != null && fragment_zjs.isAdded()) {
                        if (tr != null) {
                            tr.show(fragment_zjs);
                        }
                    } else {
                        if (tr != null) {
                            tr.add(R.id.content_orderhome, fragment_zjs, TAG);
                        }
                    }
                    if (tr != null) {
                        tr.addToBackStack(null);
                        tr.commitAllowingStateLoss();
                    }
                }
                order_home_type = 4;
                trigangle1.setVisibility(View.GONE);
                trigangle2.setVisibility(View.GONE);
                trigangle3.setVisibility(View.GONE);
                trigangle4.setVisibility(View.VISIBLE);
                tv_top1.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top1.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top2.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top2.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top3.setTextColor(getResources().getColor(R.color.text_color_normal));
                tv_top3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_top4.setTextColor(getResources().getColor(R.color.white));
                tv_top4.setBackgroundResource(R.drawable.border4dp_homered);
            }
        });
    }

    @Override
    protected void init() {
        // The cast requires the host to be MainActivity; the customer service click later reads
        // the user token from it.
        mMainActivity = (MainActivity) getActivity();
        // The IM database helper and record bean are created together once per instance and reused
        // by every customer service click.
        if (db == null) {
            db = new DBHelper_hy(mMainActivity);
            rb = new recordBean_hy();
        }
    }

    @Override
    protected void loadData() {
        // Uses the activity's manager rather than a child manager, so the tab fragments and their
        // back stack entries are held at activity level.
        fragmentManager = getActivity().getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        fragment_llm = new Order_Home_LlmFragment();
        TAG = Order_Home_LlmFragment.Tag;
        order_home_type = 1;
        // replace clears whatever is in the content container and shows the first tab, and
        // order_home_type is set to 1 to match it.
        transaction.replace(R.id.content_orderhome, fragment_llm, Order_Home_LlmFragment.Tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected FragmentActivity getFragmentActivity() {
        return null;
    }

    /**
     * 获取状态栏高度
     */
    private int getSysStatusH() {
        // Status bar height in pixels, looked up by resource name in the android package;
        // getIdentifier returns 0 when the name is not found, and the method then returns -1.
        int result = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private DBHelper_hy db = null;
    private recordBean_hy rb = null;
    /**
     * Avatar URL saved with the customer service contact record.
     */
    private String s_hand = "https://img.example/communityDocs/kefu.jpg";//客服头像

    /**
     * Called by EventBus for each posted OrderHomeFragmentEventBean, on the posting thread since
     * the plain onEvent name is used; types 1 to 4 refresh the matching tab's fragment if it was
     * ever created, and any other type is ignored.
     */
    public void onEvent(OrderHomeFragmentEventBean eventBean) {
        if (eventBean.type == 1) {
            if (fragment_llm != null) {
                ((Order_Home_LlmFragment) fragment_llm).setRefresh();
            }
        } else if (eventBean.type == 2) {
            if (fragment_hpt != null) {
                ((JoinTuan_NewFragment) fragment_hpt).setRefresh();
            }
        } else if (eventBean.type == 3) {
            if (fragment_mph != null) {
                ((OrderGoldFragment) fragment_mph).setRefresh();
            }
        } else if (eventBean.type == 4) {
            if (fragment_zjs != null) {
                ((OrderZjsFragment) fragment_zjs).setRefresh();
            }
        }
    }
}
