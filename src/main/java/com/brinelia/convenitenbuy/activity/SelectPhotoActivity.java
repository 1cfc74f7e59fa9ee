/*
 * Lets the user pick images from external storage, grouped by folder. loadData scans MediaStore on
 * a background thread, builds one ImageAlbum per folder that holds matching files, and then posts
 * to mHandler, which creates the folder popup and opens the first album in the grid. Each grid
 * adapter receives the same mSelectedImage list, which the right button and updateImgCount read.
 * In head-image mode a single selection is returned at once; otherwise the right button returns
 * the whole list under PATH_LIST.
 */
package com.brinelia.convenitenbuy.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.adapter.ImageAdapter;
import com.brinelia.convenitenbuy.bean.ImageAlbum;
import com.brinelia.convenitenbuy.widget.ListImageDirPopupWindow;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;
import com.brinelia.mobilelib.utils.ThreadTask;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * 选择图片
 */
public class SelectPhotoActivity extends MTHBaseActivity implements
        ListImageDirPopupWindow.OnImageDirSelected {
    /**
     * 传回的字段
     */
    public static final String INTENT_SELETER_IMAGE_PATH ="INTENT_SELETER_IMAGE_PATH";
    /**
     * 存储文件夹对元素
     */
    private List<ImageAlbum> mImageAlbums = new ArrayList<ImageAlbum>();
    /**
     * 控件
     */
    private GridView mGirdView;
    private TextView mChooseDir;
    private TextView mImageCount;
    private RelativeLayout mBottomLy;
    private ImageAdapter mAdapter;
    /**
     * 当前文件夹的图片文件名
     */
    private List<String> mImgs;
    /**
     * 屏幕高度
     */
    private int mScreenHeight;
    /**
     * 展示文件夹的popupWindow
     */
    private ListImageDirPopupWindow mListImageDirPopupWindow;
    /**
     * 是否为头象 判断
     */
    private boolean isSelectorHeadImg = false;
    /**
     * Total matching files across all scanned folders; written by the background scan and shown by
     * data2View.
     */
    int totalCount = 0;
    public static final int MAX_IMAGE_LEN = 5;
    public static final String PATH_LIST ="path_list";
    public static final String IS_SELECTOR_IMG ="is_seletor_head_img";

    /**
     * Paths chosen so far; created in preCreate and shared with every ImageAdapter built here.
     */
    private ArrayList<String> mSelectedImage;

    @Override
    protected int setView() {
        return R.layout.activity_select_photo;
    }

    /**
     * Runs before super.preCreate so the list exists before later setup reads it; in head-image
     * mode any passed PATH_LIST is ignored and the selection starts empty.
     */
    @Override
    protected void preCreate() {
        Intent in = getIntent();
        mSelectedImage=new ArrayList<>();
        isSelectorHeadImg = in.getBooleanExtra(IS_SELECTOR_IMG, false);
        if(!isSelectorHeadImg){
            if(in!=null){
                ArrayList<String> pathList = in.getStringArrayListExtra(PATH_LIST);
                if(pathList!=null){
                    mSelectedImage.clear();
                    mSelectedImage.addAll(pathList);
                }
            }
        }
        super.preCreate();
    }

    @Override
    protected void findViews() {
        mGirdView = (GridView) findViewById(R.id.gv_gridView);
        mChooseDir = (TextView) findViewById(R.id.tv_choose_dir);
        mImageCount = (TextView) findViewById(R.id.tv_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.rl_bottom_view);
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("相册");
        setRightBtnText("",R.color.text_color_normal);
        setTitleBarColor(R.color.white);
        setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
    }

    @Override
    protected void loadData() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Stored before the scan because the folder popup, built after the scan, is sized from it:
        // with 1920 pixels it is 1344 pixels tall.
        mScreenHeight = outMetrics.heightPixels;
        getImages();
        // Called before the scan finishes, so the label first counts the paths passed in, e.g. two
        // paths give (2/9).
        updateImgCount();
    }

    @Override
    protected void initEvent() {
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    mListImageDirPopupWindow
                            .showAsDropDown(mBottomLy, 0, 0); //设置ListDir位置
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Full dim while the folder list is shown; the popup's dismiss listener sets
                    // it back to 0.
                    lp.dimAmount = 1.0f;
                    getWindow().setAttributes(lp);
                }
            }
        });
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Does nothing while no image is selected.
                if(mSelectedImage.size()>0){
                    Intent in = new Intent();
                    in.putStringArrayListExtra(PATH_LIST, mSelectedImage);
                    setResult(RESULT_OK,in);
                    finish();
                }
            }
        });

        // After each tap the count is refreshed, which in head-image mode returns as soon as
        // exactly one image is selected.
        mGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //刷新头部数量
                updateImgCount();
            }
        });

    }

    // 子线程处理图片
    private HashSet<String> mDirPaths = new HashSet<String>();
    /**
     * mPicsSize is the largest folder count seen so far and mImgDir the folder that had it;
     * mDirPaths lets the scan process each folder once.
     */
    private int mPicsSize;
    private File mImgDir;

    // 屏幕刷新
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs once the scan posts its message; the message content is not read. The handler
            // is built on the main thread, so popup and grid work happens there.
            hideMiddleProgressBar();
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
            // The first album is the first folder with matching files in cursor order, which is
            // the folder of the most recently modified such image since the query sorts newest
            // first.
            if (mImageAlbums != null && mImageAlbums.size() > 0) {
                ImageAlbum imageAlbum = mImageAlbums.get(0);
                //做第一个相册为初始化相册
                dirSelected(imageAlbum);
            }
        }
    };

    /**
     * 为View绑定数据
     */
    private void data2View() {
        if (mImgDir != null) {
            mImgs = Arrays.asList(mImgDir.list());
            mAdapter = new ImageAdapter(this, mImgs, mSelectedImage,R.layout.item_image_grid, mImgDir.getAbsolutePath());
            mGirdView.setAdapter(mAdapter);
            mImageCount.setText(totalCount + getString(R.string.piece));
        }
    }

    /**
     * The popup takes the full width and 70% of the screen height and lists the albums the scan
     * collected; the activity itself handles its dirSelected callback.
     */
    private  void initListDirPopupWindw() {
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (mScreenHeight * 0.7), mImageAlbums,
                LayoutInflater.from(getApplicationContext()).inflate( R.layout.list_dir, null));
        mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 恢复背景
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.dimAmount = 0.0f;
                        getWindow().setAttributes(lp);
                    }
                });
        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelected(this);
    }

    private void getImages() {
        // Without mounted storage no scan runs and mHandler never fires, so no popup is created
        // and the grid stays empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ShowCustomToast.makeText(this,"暂无外部存储",2);
            return;
        }
        // 显示进度条
        showMiddleProgressBar(getString(R.string.album));
        ThreadTask.getInstance().executorOtherThread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = SelectPhotoActivity.this.getContentResolver();
                // Only the file path column is read, for three MIME types, newest modification
                // first.
                Cursor cursor = mContentResolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpg", "image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                if (cursor != null) {
                    CWLog.e("TAG",""+cursor.getCount());
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        Log.e("TAG", path);
                        if (firstImage == null)
                            firstImage = path;
                        File parentFile = new File(path).getParentFile();
                        // A path with no parent folder is skipped.
                        if (parentFile == null)
                            continue;
                        String dirPath = parentFile.getAbsolutePath();

                        // Each folder is processed only on its first image; later images in it add
                        // nothing.
                        if (mDirPaths.contains(dirPath)) {
                            continue;
                        } else {
                            mDirPaths.add(dirPath);
                            ImageAlbum imageAlbum = new ImageAlbum();
                            imageAlbum.setDir(dirPath);
                            String[] files = parentFile
                                    .list(new FilenameFilter() {
                                        @Override
                                        public boolean accept(File dir,
                                                              String filename) {
                                            // Suffix checks are case-sensitive, so a file named
                                            // IMG.JPG is not counted.
                                            if (filename.endsWith(".jpg")
                                                    || filename.endsWith(".png")
                                                    || filename.endsWith(".jpeg"))
                                                return true;
                                            return false;
                                        }
                                    });
                            int picSize = 0;
                            if (files != null) {
                                picSize = files.length;
                            }

                            // A folder with no matching files gets no album but stays in
                            // mDirPaths, so it is not listed again.
                            if (picSize == 0)
                                continue;
                            totalCount += picSize;
                            // The cover is the last name File.list returned, whose order the
                            // platform does not fix.
                            imageAlbum.setFirstImagePath(dirPath + "/"+ files[files.length - 1]);
                            imageAlbum.setCount(picSize);
                            mImageAlbums.add(imageAlbum);
                            // Strictly greater, so on a tie the folder found first keeps the
                            // place.
                            if (picSize > mPicsSize) {
                                mPicsSize = picSize;
                                mImgDir = parentFile;
                            }
                        }
                    }

                    cursor.close();
                }
                // 扫描完成
                mDirPaths = null;
                // Posted even when the query returned no cursor, so the progress bar is still
                // hidden.
                mHandler.sendEmptyMessage(0x110);
            }
        }, 10);
    }

    @Override
    public void dirSelected(ImageAlbum imageAlbum) {
        // Re-lists the folder with .gif also accepted, so the grid can show more files than the
        // scanned count, e.g. 10 images and 2 gifs give 12 cells under a count of 10.
        mImgDir = new File(imageAlbum.getDir());
        mImgs = Arrays.asList(mImgDir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.endsWith(".jpg") || filename.endsWith(".png")
                        || filename.endsWith(".jpeg")
                        || filename.endsWith(".gif"))
                    return true;
                return false;

            }
        }));
        if (mImgs != null) {
            // Reversing puts the last listed file first, and that file becomes the album cover.
            Collections.reverse(mImgs);
            if (mImgs.size() > 0) {
                imageAlbum.setFirstImagePath(imageAlbum.getDir() + "/" + mImgs.get(0));
            }
        }
        // 可以看到文件夹的路径和图片数量
        mAdapter = new ImageAdapter(SelectPhotoActivity.this, mImgs,mSelectedImage,R.layout.item_image_grid , mImgDir.getAbsolutePath());
        mGirdView.setAdapter(mAdapter);
        // A new adapter replaces the old one on each folder change, with the same selection list.
        mAdapter.notifyDataSetChanged();
        mImageCount.setText(imageAlbum.getCount() + getString(R.string.piece));
        mChooseDir.setText(imageAlbum.getName() + "相册");
        // Also called for the first album from mHandler, before the popup has been shown.
        mListImageDirPopupWindow.dismiss();
    }

    /**
     * 更新头部信息
     */
    public void updateImgCount(){
        int imgSize = mSelectedImage.size();
        if(!isSelectorHeadImg){
            // The upper limit shown is 9: with three paths selected the label reads the complete
            // text followed by (3/9).
            String info = getString(R.string.complete)+"("+imgSize+"/"+9+")";
            setRightBtnText(info);
        }else{
            // Only exactly one selection triggers the return; zero does nothing.
            if (imgSize == 1) {
                dealWithHeadImg();
            }
        }
    }

    private void dealWithHeadImg() {
        Intent intent = new Intent();
        intent.putExtra(INTENT_SELETER_IMAGE_PATH, mSelectedImage.get(0));
        setResult(RESULT_OK,intent);
        finish();
    }
}
