/*
 * Lists the signed-in member's store activity entries page by page in a pull-to-refresh list, and
 * shows a QR code dialog for one entry when an event asks for it. init builds the adapter over the
 * shared entry list and image-path map, loads page one and registers with EventBus. onRefresh
 * resets the page and onLoadMore advances it; both request through getStoreData, whose callback
 * replaces the list on page one, appends on later pages and turns load-more on or off against the
 * server's total page count. A type 0 event remembers a process id and row position and opens the
 * dialog; a later type 1 event with the same id closes it and marks that row exchanged.
 */
package com.brinelia.convenitenbuy.modules.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.bean.OneyuanBuyMineBean;
import com.brinelia.convenitenbuy.bean.UserToken;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.modules.home.adapter.StoreactMineAdapter;
import com.brinelia.convenitenbuy.modules.home.bean.StoreacitivityMineBean;
import com.brinelia.convenitenbuy.utils.GoToLogin;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.RefreshTime;
import com.brinelia.convenitenbuy.widget.PullToRefresh.PullToRefreshSwipeMenuListView;
import com.brinelia.convenitenbuy.zxing.encoding.EncodingHandler;
import com.brinelia.mobilelib.i.BaseCallBack;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StoreactivityMineActivity extends MTHBaseActivity implements PullToRefreshSwipeMenuListView.IXListViewListener{
    /**
     * Filled only by putAll on each successful load and never cleared, so paths from earlier pages
     * and earlier refreshes stay in the map.
     */
    private Map<String, String> urlMap = new HashMap<>();//活动图片路径
    private PullToRefreshSwipeMenuListView mListView;
    private StoreactMineAdapter mAdapter;
    private ProgressWheel pw;
    private RelativeLayout txt_nodata;
    private ImageView img_nodata;
    /**
     * One-based page number: onRefresh sets it to 1, onLoadMore raises it, and a failed load of a
     * later page lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * Handed to the adapter; page one success clears it before adding, later pages append, and
     * bean_position indexes into it.
     */
    private List<OneyuanBuyMineBean.ListEntity> convientStoreList = new ArrayList<>();//门店列表
    Dialog dialog;
    /**
     * Set together with bean_process_id by a type 0 event and read when the matching type 1 event
     * arrives.
     */
    private int bean_position = 0;
    private String bean_process_id;

    @Override
    protected int setView() {
        return R.layout.activity_storeactivity_mine;
    }

    @Override
    protected void findViews() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.oyb_mine_listview);
    }

    @Override
    protected void init() {
        super.init();
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        pw = (ProgressWheel) findViewById(R.id.pw);
        txt_nodata = (RelativeLayout) findViewById(R.id.relat_nodata);
        img_nodata = (ImageView) findViewById(R.id.img_nodata);
        setTitleText("我的参与");

        mAdapter = new StoreactMineAdapter(this, convientStoreList, urlMap);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshTime(RefreshTime.getRefreshTime(this));
        // pageIndex is still 1 here, so a successful reply takes the page-one branch that clears
        // the list and sets the empty-state views.
        getStoreData(false);
        // Registered here and unregistered in onDestroy, so events are only handled while the
        // screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until a page-one reply reports more than one page.
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this);

        setRightImgListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
            }
        });
    }

    @Override
    protected void loadData() {
        // Only stores the current time as the last refresh time; the list itself is loaded from
        // init.
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Type 0 opens the QR dialog for the event's url; type 1 is handled only when it carries the
     * same process id as the last type 0 event.
     */
    public void onEvent(StoreacitivityMineBean bean) {
        if (bean.getType() == 0) {
            bean_process_id = bean.getProcess_id();
            bean_position = bean.getPosition();
            showDialog(bean.getUrl(), this);
        } else if (bean.getType() == 1) {
            String pi = bean.getProcess_id();
            // An empty id never matches, and an id from an older dialog is ignored.
            if (!TextUtils.isEmpty(pi) && pi.equals(bean_process_id)) {
                if (dialog != null) {
                    dialog.dismiss();
                    // In a type 1 event the url field's text is shown as a toast when it is not
                    // empty.
                    if (!TextUtils.isEmpty(bean.getUrl()))
                        showToastAlert(bean.getUrl(), 3);

                    try {
                        // get throws IndexOutOfBoundsException if the stored position is no longer
                        // inside the list; the catch drops it and the row is not updated.
                        convientStoreList.get(bean_position).setStatus("exchanged");
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                }
            }
        }

    }

    @Override
    public void onRefresh() {
        // Resetting before the request makes the reply take the page-one branch, which replaces
        // the list instead of appending.
        pageIndex = 1;
        RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
        getStoreData(true);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request and rolled back on failure, so a failed
        // load is asked for again next time.
        pageIndex++;
        getStoreData(false);
    }

    private void getStoreData(final boolean isrefresh) {
        UserToken userToken = getUserToken();

        // The request carries the service name, a JSON page object and a JSON params object; for
        // page 2 the page part is a JSON object such as {"page_no":"2","page_size":"10"}, and
        // params holds the member id as consumer_id.
        Map<String, String> params = new HashMap<>();
        params.put("user_token", userToken.getUser_token());
        params.put("service", "goods.ldActivityProcessForConsumerPageFind");
        Map<String, String> maps = new HashMap<>();
        maps.put("page_no", pageIndex + "");
        maps.put("page_size", pageSize + "");
        params.put("page", new Gson().toJson(maps).toString());

        Map<String, String> map = new HashMap<>();
        map.put("consumer_id", userToken.getMember_id());
        params.put("params", new Gson().toJson(map).toString());
        HomeDao.getInstance().getOneYueanBuyMineData(this, MTHParams.getInstances().getUserParams(params, userToken), new BaseCallBack() {
            @Override
            public void failed(int errCode, String errMsg) {
            }

            @Override
            public void failed(String errCode, String errMsg) {
                pw.setVisibility(View.GONE);
                RefreshTime.setRefreshTime(getApplicationContext(), df.format(new Date()));
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // A failure on page one hides the list and shows the empty view; on a later page
                // the page number is rolled back instead.
                if (pageIndex == 1) {
                    mListView.setVisibility(View.GONE);
                    txt_nodata.setVisibility(View.VISIBLE);
                } else {
                    pageIndex--;
                }
                GoToLogin goToLogin = new GoToLogin();
                // When setGoToLogin returns true for this error code the activity closes itself.
                if (goToLogin.setGoToLogin(StoreactivityMineActivity.this, errCode)) {
                    finish();
                }
            }

            @Override
            public void success(Object data) {
                pw.setVisibility(View.GONE);
                if (data != null) {
                    OneyuanBuyMineBean convientStoreBean = (OneyuanBuyMineBean) data;
                    // Example: on page 1 with totalPage 3 load-more is turned on; on page 3 it is
                    // turned off; with totalPage 0 page 1 already counts as the last page.
                    int totalPage = convientStoreBean.getPage().getTotal_page();
                    urlMap.putAll(convientStoreBean.getDoc_url());
                    // pageIndex is read when the reply arrives, not when the request was made, so
                    // the branch follows the current page number.
                    if (pageIndex == 1) {
                        mListView.stopRefresh();
                        convientStoreList.clear();
                        if (pageIndex >= totalPage) {
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                        if (convientStoreBean.getList() != null && convientStoreBean.getList().size() > 0) {
                            txt_nodata.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        } else {
                            txt_nodata.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    } else {
                        mListView.stopLoadMore();
                        // Later pages only ever turn load-more off; only a page-one reply can turn
                        // it back on.
                        if (pageIndex >= totalPage) {
                            mListView.setPullLoadEnable(false);
                        }
                    }
                    // Runs after the page-one clear, so page one replaces the entries and later
                    // pages add after them; a null list adds nothing but the adapter is still told
                    // to redraw.
                    if (convientStoreBean.getList() != null) {
                        convientStoreList.addAll(convientStoreBean.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    public void showDialog(String url, Context context) {

        // The field keeps the newest dialog, which is the one a matching type 1 event dismisses.
        dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.view.Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        View dialogView = View.inflate(context, R.layout.dialog_oyb_win, null);
        ImageView img = (ImageView) dialogView.findViewById(R.id.dig_ewm);
        try {
            // The QR code is encoded from the url with a size argument of 400; if encoding throws
            // WriterException the dialog still opens with an empty image.
            Bitmap qrcodeBitmap = EncodingHandler.createQRCode(url, 400);
            img.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the code closes the dialog; back and a touch outside close it too, as
                // set above.
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }
}
