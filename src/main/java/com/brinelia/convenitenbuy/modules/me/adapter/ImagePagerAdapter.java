/*
 * Pager adapter for full-screen, zoomable image browsing. Each page is a RelativeLayout that holds
 * a PhotoView, and Glide loads the path at that position into it. The hosting Activity must be a
 * PhotoViewActivity, because every new PhotoView hands its PhotoViewAttacher to that activity for
 * gesture handling. mBitmaps is a bitmap map keyed by position: destroyItem uses it to decide
 * whether a page's bitmap may be detached, and recycle() frees everything in it.
 */
package com.brinelia.convenitenbuy.modules.me.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.modules.me.ui.PhotoViewActivity;
import com.brinelia.mobilelib.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 滑动浏览时的适配器
 */
public class ImagePagerAdapter extends PagerAdapter {

    private Activity mContext;
    private List<String> mResources;// 资源文件列表

    private View mCurView;
    /**
     * Kept only for callers through getCurrentPosition and setCurrentPosition; starts at -1.
     */
    private int mCurrentPosition = -1;
    private int mLastPosition = -1;

    private Map<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
    private int THUMBNAIL_HEIGHT = 1100;// 默认缩略图高度，不超过1100

    /**
     *
     * @param context
     *            context
     * @param resources
     *            数据集合
     */
    public ImagePagerAdapter(Activity context, List<String> resources) {
        this.mResources = resources;
        mContext = context;
        // The height becomes the screen height capped at 1100: a 1920-pixel screen gives 1100, and
        // an 800-pixel screen gives 800.
        THUMBNAIL_HEIGHT = DeviceUtils.getScreenHeight();

        if (THUMBNAIL_HEIGHT >= 1100) {
            THUMBNAIL_HEIGHT = 1100;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = initContainer(container, position);

        return view;
    }

    /**
     * 初始化Container
     */
    private View initContainer(ViewGroup container, int position) {
        RelativeLayout rlContainer = new RelativeLayout(mContext);
        PhotoView photoView = new PhotoView(mContext);

        // The same colour drawable serves as the page background and as the PhotoView's initial
        // image until Glide replaces it.
        Drawable drawable = mContext.getResources().getDrawable(
                R.color.scan_image_color);
        rlContainer.setBackground(drawable);
        photoView.setImageDrawable(drawable);
        initEventForPhotoView(photoView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The PhotoView is inserted at index 0 because clearBitmapFromPhotoView reads it back with
        // getChildAt(0).
        rlContainer.addView(photoView, 0, params);

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The page is attached to the pager here. The same layout is returned as the page key,
        // which is why isViewFromObject can compare with equals.
        container.addView(rlContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadImage(photoView, position);

        return rlContainer;
    }


    /**
     * 用Glide加载当前position对应的图片
     *
     * @param imageView
     * @param position
     *            当前适配器position
     */
    public void loadImage(final PhotoView imageView, final int position) {

        String path = this.mResources.get(position);
        // Shows default_picture_s while loading and keeps it if loading fails.
        Glide.with(mContext)
                .load(path)
                .error(R.drawable.default_picture_s)
                .placeholder(R.drawable.default_picture_s)
                .into(imageView);

    }

    /**
     * 释放
     */
    public void recycle() {
        // Locks on the map while every bitmap that is not yet recycled is recycled and the map is
        // emptied. A page still showing one of those bitmaps would then draw a recycled bitmap.
        synchronized (mBitmaps) {
            Set<Integer> keys = mBitmaps.keySet();
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Integer i = iterator.next();
                Bitmap bm = mBitmaps.get(i);
                if (bm != null && !bm.isRecycled()) {
                    bm.recycle();
                }
            }
            mBitmaps.clear();
        }
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object photoView) {

        // The position's map entry is removed first, so that page's own bitmap no longer counts as
        // kept when clearBitmapFromPhotoView checks the map.
        mBitmaps.remove(Integer.valueOf(position));
        clearBitmapFromPhotoView((RelativeLayout) photoView);
        collection.removeView((View) photoView);
    }

    /**
     * 找到photoView里的bitmap，不在mBitmaps中时释放掉
     *
     */
    private void clearBitmapFromPhotoView(RelativeLayout rl) {

        PhotoView photoView = (PhotoView) rl.getChildAt(0);
        if (photoView != null) {

            Drawable drawable = photoView.getDrawable();
            // Only BitmapDrawable content is checked. A bitmap still held in mBitmaps makes the
            // method return, and any other bitmap is detached from the view but not recycled.
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                Set<Integer> keys = mBitmaps.keySet();
                Iterator<Integer> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    Integer i = iterator.next();
                    if (mBitmaps.get(i) == bm) {

                        return;
                    }
                }
                if (bm != null && !bm.isRecycled()) {
                    photoView.setImageDrawable(null);
                }

            }

        }

    }

    @Override
    public int getCount() {
        return this.mResources.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view.equals(object);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    public List<String> getAllResources() {
        return mResources;
    }


    /**
     * 把photoView的手势事件交给PhotoViewActivity处理
     */
    private void initEventForPhotoView(PhotoView photoView) {

        // Assumes the PhotoView's implementation is a PhotoViewAttacher; the cast throws
        // ClassCastException otherwise.
        final PhotoViewAttacher mAttacher = (PhotoViewAttacher) photoView.getIPhotoViewImplementation();

        // mContext must be a PhotoViewActivity, or this cast throws ClassCastException when the
        // first page is created.
        PhotoViewActivity scanImageActivity = (PhotoViewActivity) mContext;

        scanImageActivity.initEventForMattacher(mAttacher);



    }


}
