/*
 * Hosts the app's bottom tab bar, where each RadioGroup selection hides the visible fragment in
 * R.id.content and shows or adds the fragment for that tab. Every tab except home first requires a
 * login. init asks HomeDao for the server's version and compares it with the installed
 * versionCode. When the installed one is older, a dialog that cannot be dismissed offers a
 * download or closes the activity. EventBus is registered in findViews and unregistered in
 * onDestroy. Its events switch to the home tab, show an overlay panel with a picture and link, or
 * reset push settings after a login event. fragmentTag records which fragment is showing, and each
 * tab switch depends on it to find the fragment to hide.
 */
package com.brinelia.convenitenbuy;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.activity.WebViewAdActivity;
import com.brinelia.convenitenbuy.bean.AppToken;
import com.brinelia.convenitenbuy.bean.EvenBean;
import com.brinelia.convenitenbuy.bean.HomeFragmentOutBean;
import com.brinelia.convenitenbuy.bean.VersionBean;
import com.brinelia.convenitenbuy.dao.HomeDao;
import com.brinelia.convenitenbuy.dao.LoginIntentDao;
import com.brinelia.convenitenbuy.httpnet.ifc.IOnHttpListener;
import com.brinelia.convenitenbuy.imlife.utils.ToastTools;
import com.brinelia.convenitenbuy.jump.MineJumpUtil;
import com.brinelia.convenitenbuy.modules.home.ui.HomeFragment_NewFragment;
import com.brinelia.convenitenbuy.modules.me.ui.LoginAdminActivity;
import com.brinelia.convenitenbuy.modules.me.ui.MyFragment;
import com.brinelia.convenitenbuy.modules.me.ui.Order_HomeFragment;
import com.brinelia.convenitenbuy.modules.neighbor.ui.DiscoverFragment;
import com.brinelia.convenitenbuy.modules.wallet.ui.WalletFragment;
import com.brinelia.convenitenbuy.push.PushUtils;
import com.brinelia.convenitenbuy.utils.MTHParams;
import com.brinelia.convenitenbuy.utils.Util;
import com.brinelia.mobilelib.i.BaseCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class    MainActivity extends MTHBaseActivity implements RadioGroup.OnCheckedChangeListener, IOnHttpListener {
    private RadioGroup rg;
    public static final String INTENT_FLAG_SOURCE = "INTENT_FLAG_SOURCE";

    public static final String CURRENT_FRAGMENT_TAG_HOME = "";
    private static final String USERINFO_KEY = "USERINFO_KEY";
    private static final String CURRENT_FRAGMENT_TAG_MESSAGE = "CURRENT_FRAGMENT_TAG_MESSAGE";
    private static final String CURRENT_FRAGMENT_TAG_COMMUNITY = "CURRENT_FRAGMENT_TAG_COMMUNITY";
    private static final String CURRENT_FRAGMENT_TAG_WALLET = "CURRENT_FRAGMENT_TAG_WALLET";
    public static final String CURRENT_FRAGMENT_TAG_ME = "CURRENT_FRAGMENT_TAG_ME";
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Tag of the fragment now shown. It is written by initFragmentManager, onCheckedChanged and
     * jumpToFragment. Every switch looks it up to hide the current fragment, and a newly created
     * fragment is added under it.
     */
    private String fragmentTag = "";
    /**
     * Static, so all instances share it. It is true only during the four-second window after the
     * first back press.
     */
    private static Boolean isExit = false;
    private boolean isNeedUpdate;
    /**
     * Set by DownloadManager.enqueue, and static so other classes can match it against download
     * events.
     */
    public static long downLoadId;
    private HomeFragment_NewFragment homeFragment;
    private int lastCheckId = R.id.rb_home;
    private AlertDialog imageDialog;
    private TextView tv_qiandao_content;
    private ImageView iv_pic;
    private TextView tv_close;
    /**
     * Link opened when the overlay picture is tapped. It is filled from an EvenBean of type 2001
     * and cleared by tv_close.
     */
    private String qiandaoUrl;
    private RelativeLayout rl_qiandao_dialog;

    @Override
    protected int setView() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews() {
        // Registration happens here, before init, so onEvent handlers can fire as soon as the
        // views exist. It must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        rg = (RadioGroup) findViewById(R.id.rg);
        rl_qiandao_dialog = (RelativeLayout) findViewById(R.id.rl_qiandao_dialog);
        // Tapping the overlay background only hides it and keeps qiandaoUrl and the text. tv_close
        // hides it and also clears both.
        rl_qiandao_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_qiandao_dialog.setVisibility(View.GONE);
            }
        });
        tv_qiandao_content = (TextView) findViewById(R.id.tv_qiandao_content);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_qiandao_dialog.setVisibility(View.GONE);
                qiandaoUrl = "";
                tv_qiandao_content.setText("");
            }
        });
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no link set, tapping the picture does nothing.
                if (!TextUtils.isEmpty(qiandaoUrl)) {
                    Intent intent = new Intent(MainActivity.this, WebViewAdActivity.class);
                    intent.putExtra("url", qiandaoUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from holding and calling a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initEvent() {
        rg.setOnCheckedChangeListener(this);
    }

    @Override
    protected void preCreate() {
        super.preCreate();
        setSetStateBar(true);
        // The content is drawn under a translucent status bar, and getStatusBarHeight supplies its
        // height for padding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Override
    protected void init() {
        super.init();
        hideTitleBar();
        setTitleBarColor(R.color.home_top_color);
        initFragmentManager();

        // 检查版本
        final Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.brinelia.convenitenbuy");

        AppToken appToken = new AppToken();
        appToken.setSecurity_code("");

        HomeDao.getInstance().getVersion(this,
                MTHParams.getInstances().getParams(params, appToken),
                new BaseCallBack() {
                    @Override
                    public void success(Object o) {
                        super.success(o);
                        // A null result ends the check without a dialog.
                        if (o != null) {
                            final VersionBean versionBean = (VersionBean) o;
                            // Any exception, such as one from getPackageInfo or the cast, is
                            // caught and ignored, so startup goes on without an update prompt.
                            try {
                                final int version_code = versionBean.getVersion_code();
                                final String version_name = versionBean.getVersion_name();
                                final String download_path = versionBean.getDownload_path();
                                final PackageManager pm = getPackageManager();
                                PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
                                int currentVersionCode = pi.versionCode;
                                android.util.Log.v("mylog", "当前的版本号为：" + currentVersionCode + " " +
                                        version_code + " " + version_name);
                                android.util.Log.v("mylog", "服务器的版本号为：" + version_code);
                                // Example: installed 12 and server 13 shows the dialog, while
                                // installed 13 and server 13 only logs.
                                if (currentVersionCode < version_code) {

                                    isNeedUpdate = true;
                                    imageDialog = new AlertDialog.Builder(MainActivity.this)
                                            .setTitle("有最新版本!是否立即更新?")
                                            .setMessage("更新内容：" + "\n" + versionBean.getUpdate_content())
                                            .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                }
                                            })
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // Four outcomes are possible. An empty path gives an
                                                    // error toast. Without storage permission, the path
                                                    // opens in a browser through doShequClick, which
                                                    // also finishes the activity. With permission and
                                                    // DownloadManager available, CompleteService starts
                                                    // with the path as "downloadurl". Otherwise the
                                                    // browser route is used.
                                                    if (!TextUtils.isEmpty(download_path)) {
                                                        if (ContextCompat.checkSelfPermission(MainActivity.this,
                                                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                                            doShequClick(download_path);
                                                        } else {
                                                            if (Util.isDownloadManagerAvailable(MainActivity.this)) {
                                                                Intent updataService = new Intent(
                                                                        MainActivity.this,
                                                                        CompleteService.class);
                                                                updataService.putExtra("downloadurl",
                                                                        download_path);
                                                                startService(updataService);
                                                            } else {
                                                                doShequClick(download_path);
                                                            }
                                                        }

                                                    } else {
                                                        ToastTools.showShort(MainActivity.this, "下载地址无效!");
                                                    }
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Declining closes the activity, so an outdated
                                                    // install cannot get past this dialog.
                                                    ToastTools.showShort(MainActivity.this, "当前版本不再支持,请更新到最新版本!");
                                                    finish();
                                                }
                                            }).show();
                                    // Set after show so back presses and outside taps cannot
                                    // dismiss the dialog. Only its two buttons close it.
                                    imageDialog.setCancelable(false);
                                } else {
                                    Log.v("zyl", "当前的版本已经是最新版本");
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void failed(int i, String s) {

                    }

                    @Override
                    public void failed(String error_code, String errorInfo) {

                    }
                });
    }

    /**
     * The home fragment is put in place with replace, and its tag is recorded so the first tab
     * switch can find and hide it.
     */
    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        homeFragment = new HomeFragment_NewFragment();
        transaction.replace(R.id.content, homeFragment, HomeFragment_NewFragment.Tag);
        fragmentTag = HomeFragment_NewFragment.Tag;
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void loadData() {


    }

    /**
     * A switch hides the fragment under fragmentTag, picks the target for checkedId, then shows it
     * if already added or adds it under the new tag. On every tab but home, when isLogin() is
     * false and LoginAdminActivity.isshow is false, the login screen opens with that tab's
     * constant. The method then returns before commit, so the started transaction is dropped and
     * the current fragment stays visible. onActivityResult maps the same constants back to tabs.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment targetFragment = null;
        Fragment currentFragment = fragmentManager.findFragmentByTag(fragmentTag);
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (tr != null) {
            tr.hide(currentFragment);
        }
        if (checkedId == R.id.rb_home) {
            lastCheckId = R.id.rb_home;
            targetFragment = fragmentManager.findFragmentByTag(HomeFragment_NewFragment.Tag);
            fragmentTag = HomeFragment_NewFragment.Tag;
            if (targetFragment == null) {
                targetFragment = new HomeFragment_NewFragment();
            }
        } else if (checkedId == R.id.rb_neighbor) {
            if (!isLogin() && !LoginAdminActivity.isshow) {
                MineJumpUtil.jumpToLoginActivity(0, this, 0, CURRENT_FRAGMENT_TAG_COMMUNITY);
                return;
            }
            lastCheckId = R.id.rb_neighbor;
            targetFragment = jumpToFragment(targetFragment, DiscoverFragment.Tag, R.id.rb_neighbor);
        } else if (checkedId == R.id.rb_wallet) {
            // Posted on every wallet selection, before the login check, so listeners receive it
            // even when login is required.
            EventBus.getDefault().post(new EvenBean(1000));
            if (!isLogin() && !LoginAdminActivity.isshow) {
                MineJumpUtil.jumpToLoginActivity(0, this, 0, CURRENT_FRAGMENT_TAG_WALLET);
                return;
            }
            lastCheckId = R.id.rb_wallet;
            targetFragment = jumpToFragment(targetFragment, WalletFragment.Tag, R.id.rb_wallet);
            // gdWallet is touched only when it is non-null, which covers a wallet fragment whose
            // views do not exist yet.
            if (((WalletFragment) targetFragment).gdWallet != null) {
                ((WalletFragment) targetFragment).gdWallet.setFocusable(false);
            }
        } else if (checkedId == R.id.rb_me) {
            if (!isLogin() && !LoginAdminActivity.isshow) {
                MineJumpUtil.jumpToLoginActivity(0, this, 0, CURRENT_FRAGMENT_TAG_ME);
                return;
            }
            lastCheckId = R.id.rb_me;
            targetFragment = jumpToFragment(targetFragment, MyFragment.Tag, R.id.rb_me);
        }
        else if (checkedId==R.id.rb_message) {
            if (!isLogin() && !LoginAdminActivity.isshow) {
                MineJumpUtil.jumpToLoginActivity(0, this, 0, CURRENT_FRAGMENT_TAG_MESSAGE);
                return;
            }
            lastCheckId=R.id.rb_message;
            targetFragment=jumpToFragment(targetFragment,Order_HomeFragment.Tag,R.id.rb_message);
        }
        // A fragment already attached is only shown. A new one is added under fragmentTag, which
        // the branch above set to its tag, so later lookups find it.
        if (targetFragment != null && targetFragment.isAdded()) {
            if (tr != null) {
                tr.show(targetFragment);
            }
        } else {
            if (tr != null) {
                tr.add(R.id.content, targetFragment, fragmentTag);
            }
        }
        if (tr != null) {
            tr.addToBackStack(null);
            // commitAllowingStateLoss does not throw when called after onSaveInstanceState, for
            // example from onActivityResult or an event. A transaction committed then can be lost
            // if the state is restored.
            tr.commitAllowingStateLoss();
        }

    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, this opens the launcher's home screen, so the activity stays in
        // the background.
        Intent setIntent = new Intent(Intent.ACTION_MAIN);
        setIntent.putExtra(INTENT_FLAG_SOURCE, true);
        setIntent.addCategory(Intent.CATEGORY_HOME);
        setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(setIntent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Maps the "INTENT_VALUE" tag to a tab. Only the home branch also checks its radio button. The
     * other branches switch fragments without changing the checked button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            String strCurrentTag = data.getStringExtra("INTENT_VALUE");
            if (strCurrentTag != null) {
                if (strCurrentTag.equals(MainActivity.CURRENT_FRAGMENT_TAG_ME)) {
                    onCheckedChanged(rg, R.id.rb_me);
                } else if (strCurrentTag.equals(MainActivity.CURRENT_FRAGMENT_TAG_WALLET)) {
                    onCheckedChanged(rg, R.id.rb_wallet);
                } else if (strCurrentTag == null || strCurrentTag.equals("")) {
                    ((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
                    onCheckedChanged(rg, R.id.rb_home);
                } else if (strCurrentTag.equals(CURRENT_FRAGMENT_TAG_COMMUNITY)) {
                    onCheckedChanged(rg, R.id.rb_neighbor);
                }else if (strCurrentTag.equals(CURRENT_FRAGMENT_TAG_MESSAGE)) {
                    onCheckedChanged(rg, R.id.rb_message);
                }
            }
        }
    }

    /**
     * The incoming targetFragment value is overwritten at once. The fragment comes from the back
     * stack by tag, or a new instance is created for id. fragmentTag is set either way. An id not
     * listed returns null.
     */
    private Fragment jumpToFragment(Fragment targetFragment, String strTag, int id) {
        targetFragment = fragmentManager.findFragmentByTag(strTag);
        fragmentTag = strTag;
        if (targetFragment == null) {
            if (id == R.id.rb_me) {
                targetFragment = new MyFragment();
            } else if (id == R.id.rb_wallet) {
                targetFragment = new WalletFragment();
            } else if (id == R.id.rb_neighbor) {
                targetFragment = new DiscoverFragment();
            } else if (id==R.id.rb_message){
                targetFragment=new Order_HomeFragment();
            }

        }
        return targetFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }



    @Override
    protected int getStatusBarHeight() {
        // Reads the system status_bar_height dimension. It returns 0 when the resource id is not
        // found (id 0).
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of a back press counts, so a held key does not trigger two
        // presses. An open overlay is closed first, and only otherwise does the exit logic run.
        // The method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Log.v("zyl", "onKeyDown");
            if (rl_qiandao_dialog.getVisibility() == View.VISIBLE) {
                rl_qiandao_dialog.setVisibility(View.GONE);
            } else {
                exitBy2Click();
            }

        }
        return false;
    }

    /**
     * The first press sets isExit, shows a toast and schedules a reset after 4000 ms. A second
     * press inside that window finishes the activity. Example: presses at 0 s and 3 s exit, while
     * presses at 0 s and 5 s just start a new window. The reset runs on the Timer's own thread.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一下退出应用", Toast.LENGTH_SHORT).show();
            Timer tExit;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 4000);
        } else {
            finish();
        }
    }


    /**
     * Type 1 selects the home tab and switches to its fragment.
     */
    public void onEvent(HomeFragmentOutBean bean) {
        if (bean.type == 1) {
            RadioButton rb = ((RadioButton) findViewById(R.id.rb_home));
            rb.setChecked(true);
            onCheckedChanged(rg, R.id.rb_home);
        }

    }

    /**
     * Type 2001 fills and shows the overlay. Glide shows the default drawable while loading and on
     * error.
     */
    public void onEvent(EvenBean bean) {
        if (bean.type == 2001) {
            rl_qiandao_dialog.setVisibility(View.VISIBLE);
            tv_qiandao_content.setText(bean.title);
            qiandaoUrl = bean.qiandaoUrl;
            Glide.with(this)
                    .load(bean.picUrl)
                    .error(R.drawable.pic_home_tuijian_default)
                    .placeholder(R.drawable.pic_home_tuijian_default)
                    .into(iv_pic);
        }

    }

    /**
     * EventBus calls onEvent on the posting thread, so this handler moves its view and activity
     * work to the UI thread.
     */
    public void onEvent(LoginIntentDao bean) {
        if (bean.type == 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears the push alias and tags, returns to the home tab, then restarts
                    // MainActivity with CLEAR_TOP and a "conflict" extra.
                    PushUtils.setAlias(MainActivity.this, "", null);
                    PushUtils.setTags(MainActivity.this, null, null);
                    RadioButton rb = ((RadioButton) findViewById(R.id.rb_home));
                    rb.setChecked(true);
                    onCheckedChanged(rg, R.id.rb_home);
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("conflict", true);
                    startActivity(intent);
                }
            });


        }
    }

    @Override
    public void onAfinalFail() {

    }

    @Override
    public void onExecuteSuccess(int taskCode, String resultCode, String resultMessage) {

    }

    @Override
    public void onExecuteFail(int taskCode, String errorMessage) {


    }


    private void downLoadPackage(String downloadurl) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadurl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setVisibleInDownloadsUi(false);
        request.setDestinationInExternalPublicDir("download", "bendishenghuo.apk");
        downLoadId = downloadManager.enqueue(request);
    }

    /**
     * Opens the URL as a browsable text/html view. If no activity can handle it, startActivity
     * throws, and a toast asks the user to update elsewhere. The activity finishes in both cases.
     */
    public void doShequClick(String downloadurl) {
        try {
            Uri uri = Uri.parse(downloadurl);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.setDataAndType(uri, "text/html");
            it.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(it);
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "请到腾讯应用宝更新最新安装包!", Toast.LENGTH_SHORT).show();
            finish();
        }


    }

}
