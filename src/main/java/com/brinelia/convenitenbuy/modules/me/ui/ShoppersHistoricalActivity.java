/*
 * Shows the member's history of sales assistants as a paged list with pull-to-refresh and
 * load-more. The base activity's hooks bind the views, attach the adapter and list listeners, then
 * fetch the first page. getHistoricalStoreSoppers is the only loader, and every trigger goes
 * through it. It reads the shared pageIndex, and its callback either replaces or appends to
 * histlist, then updates the empty view and the load-more switch. A refresh sets pageIndex to 1
 * and a load-more raises it before the request, and a failed load-more lowers it back.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.dao.MeDao;
import com.brinelia.convenitenbuy.modules.me.adapter.ShoppersHistoricalAdapter;
import com.brinelia.convenitenbuy.modules.me.bean.ShoppersHistoricalBean;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.widget.CustomListView;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的服务 - 我的售货员 = 历史记录
 */
public class ShoppersHistoricalActivity extends MTHBaseActivity {

    private CustomListView mListView;
    private ShoppersHistoricalAdapter adapter;
    private LinearLayout lin_nodata;
    private TextView tv_search;
    private ProgressWheel pw;


    /**
     * The page the next request asks for. Page 1 means the response replaces the list, and any
     * higher page is appended to it.
     */
    private int pageIndex = 1;
    /**
     * Also the full-page threshold: a response with fewer than 10 items turns load-more off.
     */
    private int pageSize = 10;
    /**
     * The adapter is given this same list instance, and the callbacks change it in place before
     * notifying. Reassigning the field would leave the adapter showing a stale list.
     */
    private List<ShoppersHistoricalBean.Convient> histlist = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.activity_shoppers_historical;
    }

    @Override
    protected void findViews() {
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        setTitleText("历史记录");
        initSystemBar();
        setTitleBarLiner();

        mListView = (CustomListView) findViewById(R.id.shoppers_listview);
        pw = (ProgressWheel) findViewById(R.id.pw);
        lin_nodata = (LinearLayout) findViewById(R.id.empty);
        tv_search = (TextView) findViewById(R.id.shoppers_search);
        tv_search.setVisibility(View.GONE);

    }


    @Override
    protected void initEvent() {
        adapter = new ShoppersHistoricalAdapter(this,histlist);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);

        mListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the success path clear histlist instead of appending
                // to it.
                pageIndex = 1;
                getHistoricalStoreSoppers();
            }
        });
        mListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, so on failure the callback has to undo
                // it.
                pageIndex++;
                getHistoricalStoreSoppers();
            }
        });


    }

    @Override
    protected void loadData() {
        getHistoricalStoreSoppers();
    }


    /**
     * 获得历史售货员
     *
     */
    private void getHistoricalStoreSoppers() {
        Map<String, String> params = new HashMap<>();
        params.put("user_token", getUserToken().getUser_token());
        // service
        params.put("service", "saleAssistant.member.saleAssistantHistoryPageFind");

        // page
        Map<String, String> maps = new HashMap<>();

        maps.put("page_no", pageIndex+"");
        maps.put("page_size", pageSize+"");
        // The paging arguments travel as a nested JSON string, e.g.
        // {"page_no":"2","page_size":"10"}.
        params.put("page", new Gson().toJson(maps));


        // params
        Map<String, String> map = new HashMap<>();
        map.put("member_id", getUserToken().getMember_id());
        map.put("member_type_key", "consumer");
        // The query parameters are also nested JSON, holding the member's id and the fixed member
        // type "consumer".
        params.put("params", new Gson().toJson(map));

        // MTHParams combines the request map with the user token, and MeDao hands success a
        // ShoppersHistoricalBean.
        MeDao.getInstance().getHistoricalSoppers(this, MTHParams.getInstances().getUserParams(params, getUserToken()), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
                // The integer-code failure is routed to the string overload, so both share the
                // same cleanup.
                failed("", errMsg);
            }

            @Override
            public void failed(String errCode, String errMsg) {
                showToastAlert(errMsg,2);
                pw.setVisibility(View.GONE);
                // The completion call has to match the gesture that started the request. A failed
                // load-more also rolls the page back, e.g. 3 to 2, so the next load-more asks for
                // page 3 again.
                if (pageIndex == 1) {
                    mListView.onRefreshComplete();
                } else {
                    mListView.onLoadMoreComplete();
                    pageIndex--;
                }
            }

            @Override
            public void failed(Object data) {
                // A failure that carries data is handled like the others but with an empty
                // message.
                failed("", "");
            }

            @Override
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                if (data != null) {
                    ShoppersHistoricalBean shoppersHistoricalBean = (ShoppersHistoricalBean) data;

                    if (pageIndex == 1) {
                        mListView.onRefreshComplete();
                        // Only a first-page response clears the rows, so a refresh drops
                        // everything loaded before it.
                        histlist.clear();

                        // The empty view is decided only on page 1. An empty later page leaves the
                        // rows already loaded on screen.
                        if (shoppersHistoricalBean.getList() != null && shoppersHistoricalBean.getList().size() > 0) {
                           lin_nodata.setVisibility(View.GONE);
                        } else {
                            lin_nodata.setVisibility(View.VISIBLE);
                        }

                    } else {
                        mListView.onLoadMoreComplete();
                    }

                    // A response with no list, or a short page, turns load-more off. A full page
                    // turns it back on, e.g. after a later refresh.
                    if (shoppersHistoricalBean.getList() == null || shoppersHistoricalBean.getList().size() < pageSize) {
                        mListView.setCanLoadMore(false);
                    } else {
                        mListView.setCanLoadMore(true);
                    }

                    // A missing list adds nothing, but it has already switched load-more off
                    // above.
                    if (shoppersHistoricalBean.getList() != null) {
                        histlist.addAll(shoppersHistoricalBean.getList());
                    }
                    adapter.notifyDataSetChanged();

                }

            }


        });


    }



}
