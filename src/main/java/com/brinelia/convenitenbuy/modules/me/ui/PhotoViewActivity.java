/*
 * Shows a swipeable full-screen gallery of image paths passed in by intent, opens it at a given
 * index, and lets the user delete images before going back. init reads the extras and builds an
 * ImagePagerAdapter over the list. The page-change listener and the delete button keep the
 * adapter's current position in step with the pager. Leaving through back or through delete hands
 * the remaining list back with setResult under PHOTOVIEW_RESULT_CODE. Tapping a photo shows or
 * hides the title bar, and zooming below half size closes the screen.
 */
package com.brinelia.convenitenbuy.modules.me.ui;

import android.content.Intent;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.MTHBaseActivity;
import com.brinelia.convenitenbuy.modules.me.adapter.ImagePagerAdapter;
import com.brinelia.mobilelib.i.GoBackListener;
import com.brinelia.mobilelib.i.ViewOnClickListener;
import com.brinelia.mobilelib.utils.CWLog;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends MTHBaseActivity {

    //返回camera显示图片标记
    public static final int PHOTOVIEW_RESULT_CODE = 4;

    private List<String> imageUrls;
    private ViewPager mViewPager;
    private ImagePagerAdapter adapter;
    /**
     * True while the title bar is hidden; every attacher passed to initEventForMattacher shares
     * this one flag.
     */
    private boolean isHide = false;
    private int currentIndex;

    @Override
    public int setView() {
        return R.layout.activity_photoview;
    }

    @Override
    public void findViews() {
        mViewPager=(ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void initEvent() {
        //删除
        setRightBtnListener(new ViewOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                // Removes the image at the adapter's current position; when the list becomes empty
                // the screen closes and returns the empty list.
                int temp=PhotoViewActivity.this.adapter.getCurrentPosition();
                PhotoViewActivity.this.imageUrls.remove(temp);
                if(PhotoViewActivity.this.imageUrls.size()==0){
                    finishActivity();
                }else {
                    // Setting the adapter again makes the ViewPager drop its pages, rebuild them
                    // from the shorter list and start at page 0, which matches the position reset
                    // here.
                    PhotoViewActivity.this.adapter.setCurrentPosition(0);
                    mViewPager.setAdapter(PhotoViewActivity.this.adapter);
                }
            }
        });
        setGoBackListener(new GoBackListener() {
            @Override
            public void goBack() {
                finishActivity();
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With a single image the position is left alone; with two or more, selecting page
                // 2 stores 2 so that delete and getCurrentImagePath act on that image.
                if(imageUrls.size()>1){
                    adapter.setCurrentPosition(position);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 返回上个activity
     */
    private void finishActivity(){
        Intent it = new Intent();
        // Returns the list under the same "INTENT_VALUE" key that carried the start index on the
        // way in.
        it.putStringArrayListExtra("INTENT_VALUE", (ArrayList<String>) this.imageUrls);
        setResult(PhotoViewActivity.PHOTOVIEW_RESULT_CODE, it);
        this.finish();
    }

    @Override
    public void init() {
        setRightBtnText("删除", R.color.text_color_normal);
        setTitleBarColor(R.color.white);
        this.setTitleStyle(R.color.text_color_normal, 18);
        initSystemBar();
        this.setTitleBarLiner();
        Intent mIntent = this.getIntent();
        if (mIntent != null) {
            // The start index defaults to 0; the list arrives under "INTENT_VALUE_DATA".
            this.currentIndex = mIntent.getIntExtra("INTENT_VALUE", 0);
            this.imageUrls = mIntent.getStringArrayListExtra("INTENT_VALUE_DATA");
            initViewPager();
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // A missing list becomes an empty one, so the adapter and the size checks below never see
        // null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        adapter = new ImagePagerAdapter(this, imageUrls);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        // Jumps only to an index that exists: with 3 images an index of 5 leaves the pager on page
        // 0 and the adapter position unchanged.
        if(imageUrls.size() > currentIndex){
            mViewPager.setCurrentItem(currentIndex);
            adapter.setCurrentPosition(currentIndex);
        }
    }

    @Override
    public void loadData() {
    }

    public String getCurrentImagePath() {
        String url;
        // Returns an empty string when the stored position is past the end of the list.
        if (imageUrls.size() > adapter.getCurrentPosition()) {
            url = imageUrls.get(adapter.getCurrentPosition());
        } else {
            url = "";
        }
        return url;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when the activity had no intent, because initViewPager never ran.
        if (this.adapter != null) {
            this.adapter.recycle();
        }
    }

    public void initEventForMattacher(PhotoViewAttacher mAttacher) {
        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                CWLog.i("-------", "-------");
                // Each tap flips the bar: a hidden bar is shown, a visible one is hidden, and then
                // the flag follows.
                if (isHide) {
                    showTitleBar();
                } else {
                    hideTitleBar();
                }
                isHide = !isHide;
            }
        });

        mAttacher.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {

            @Override
            public void onMatrixChanged(RectF rect) {
                // Zooming below half scale closes the screen with finish(), so this path sets no
                // result intent.
                if (mAttacher.getScale() < 0.5f) {
                    finish();
                }
                if (mAttacher.getScale() == mAttacher.getMinScale() && adapter.getCurrentPosition() == 0) {

                }
            }
        });
    }

}
