/*
 * Sets up the process-wide application: onCreate stores a static reference to itself, hands the
 * application context to several static helper classes, compares the installed version code with
 * the one last saved in shared settings, and optionally installs a crash handler. The platform
 * calls attachBaseContext before onCreate, so multidex is already installed when init runs. The
 * remaining methods are utilities: finishing the tracked activities and optionally killing the
 * process, and copying an asset into a file.
 */
package com.brinelia.mobilelib.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.android.volley.VolleyLog;
import com.brinelia.mobilelib.utils.BaseActivityManager;
import com.brinelia.mobilelib.utils.BaseRequestUtil;
import com.brinelia.mobilelib.utils.BaseSystem;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.CWResource;
import com.brinelia.mobilelib.utils.DeviceUtils;
import com.brinelia.mobilelib.utils.FileUtils;
import com.brinelia.mobilelib.utils.MTHSys;
import com.brinelia.mobilelib.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 描述：common 项目基本的application
 *      MultiDexApplication，main 方法65535之后的处理
 *
 */
public class BaseApplication extends MultiDexApplication {
    private static final String TAG = "CustomizeApplication";

    /**
     * Read only in onCreate, so a subclass must call setRegistCrashHandler(false) before
     * super.onCreate() for it to take effect.
     */
    private boolean isRegistCrashHandler = true;// 是否注册系统异常处理
    public static final String VERSION_CODE = "versionCode";
    /**
     * Set at the start of onCreate, so getApplication returns null if it is called before then.
     */
    private static Application application;
    /**
     * 应用id
     */
    private static int APP_ID = 1;
    private int curVersionCode;// 当前版本号，即最新版本号
    private int lastVersionCode;// 上一次版本号
    /**
     * Only ever set to true, in setSoftInfo, when the installed version code is greater than the
     * stored one.
     */
    private boolean isVersionUpdate;// 是否更新版本，比如升级更新版本的新功能
    private String appTag;// 应用的标识符号
    private int appVersionType;// 应用版本的类型，这里给属性赋值，方便使用

    public void setRegistCrashHandler(boolean isRegistCrashHandler) {
        this.isRegistCrashHandler = isRegistCrashHandler;
    }

    public static int getAPP_ID() {
        return APP_ID;
    }

    public static void setAPP_ID(int aPP_ID) {
        APP_ID = aPP_ID;
    }

    public String getAppTag() {
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    @Override
    public void onCreate() {
        // Assigned before anything else so getApplication is non-null for everything run later in
        // onCreate.
        application = this;
        CWLog.setDebug(true);
        VolleyLog.DEBUG = true;
        // init must run before setSoftInfo, because setSoftInfo reads and writes through MTHSys,
        // which gets its context in init.
        init();
        setSoftInfo();
        if (isRegistCrashHandler) {
            registCrashHandler();
        }

    }

    public static Application getApplication(){
        return application;
    }

    /**
     * 描述 注册自定义的异常崩溃信息
     */
    private void registCrashHandler() {
        CWCrashHandler crashHandler = CWCrashHandler.getInstance();
        crashHandler.init(this);
    }

    /**
     * 初始化赋值
     */
    private void init() {
        BaseRequestUtil.setContext(this.getApplicationContext());
        MTHSys.setContext(this.getApplicationContext());
        CWResource.setContext(this.getApplicationContext());
        DeviceUtils.setContext(this.getApplicationContext());
        NetworkUtils.setContext(this.getApplicationContext());
        FileUtils.setLogPath(BaseSystem.getProjectFolderPath());
    }

    private void setSoftInfo() {
        PackageManager packageManager = this.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            curVersionCode = packInfo.versionCode;
            // Defaults to 0 when nothing is stored, so on a first install any positive version
            // code counts as an update: installed 5 and stored 0 sets isVersionUpdate to true and
            // saves 5, so the next launch with 5 installed does not count as an update.
            lastVersionCode = MTHSys.getSharedInt(VERSION_CODE, 0);
            if (curVersionCode > lastVersionCode) {
                isVersionUpdate = true;
                // 记录新的版本号
                MTHSys.setSharedInt(VERSION_CODE, curVersionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, both version codes stay 0 and isVersionUpdate stays
            // false.
            e.printStackTrace();
        }
    }

    public void doExit(boolean killProgress) {
        exit(killProgress);
    }

    public void exit(boolean killProgress) {
        // Activities are finished first; the process is ended only when killProgress is true,
        // otherwise it keeps running after the activities are gone.
        BaseActivityManager.getInstance().killAllActivity();
        // 终止当前的进程
        if (killProgress) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 将文件从assets目录，拷贝到指定文件中。
     *
     * @param srcfilename 来源
     * @param file        目的
     */
    public boolean copyFile(String srcfilename, File file) {
        // Returns true only if the whole asset was copied and the output flushed and closed; any
        // exception, such as a missing asset name, is printed and yields false.
        boolean result = false;
        try {
            AssetManager am = getResources().getAssets();
            InputStream is = am.open(srcfilename);

            FileOutputStream fos = new FileOutputStream(file);

            // Copies in 1024-byte chunks; read returns -1 at end of stream, and only len bytes are
            // written each time, so a short final chunk is not padded.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            fos.close();

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getAppVersionType() {
        return appVersionType;
    }

    protected void setAppVersionType(int appVersionType) {
        this.appVersionType = appVersionType;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Comes after super.attachBaseContext because installing the secondary dex files needs the
        // base context to be attached.
        MultiDex.install(this);
    }
}
