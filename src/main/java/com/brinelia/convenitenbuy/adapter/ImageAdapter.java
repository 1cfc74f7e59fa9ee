/*
 * Grid adapter for picking photos from one directory, with at most 5 selected at once. Each item
 * is a file name that is joined to the directory path. The selection holds full paths and is
 * either new or supplied by the caller, so it can outlive the adapter. Every tap reports back to
 * SelectPhotoActivity, so the adapter's context must be that activity.
 */
package com.brinelia.convenitenbuy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.activity.SelectPhotoActivity;
import com.brinelia.mobilelib.widget.ShowCustomToast;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends CommonAdapter<String> {
    /** 图片文件目录 */
	private String mDirPath;
    /** 选中图片路径 */
    public List<String> mSelectedImage;
 

    /**
     * Starts with an empty selection.
     */
    public ImageAdapter(Context context, List<String> datas, int itemLayoutId,
                        String dirPath) {
        super(context, datas, itemLayoutId);
        mDirPath = dirPath;
        mSelectedImage = new ArrayList<String>();
    }

    /**
     * Uses the caller's list as the selection, so earlier picks show as selected and later changes
     * are visible to the caller.
     */
    public ImageAdapter(Context context, List<String> datas, List<String> selectedImage,
                        int itemLayoutId, String dirPath) {
        super(context, datas, itemLayoutId);
        mDirPath = dirPath;
        mSelectedImage = selectedImage;

    }

 

    @Override
    public void convert(ViewHolder helper, String item) {
        // For example, dirPath "/photos" and item "a.jpg" give "/photos/a.jpg", which is the value
        // stored in mSelectedImage.
        final String photoPath = mDirPath + "/" + item;
        // Views are recycled, so each bind first resets the placeholder, the unselected mark and
        // the colour filter before the saved state is applied again.
        helper.setImageResource(R.id.iv_item_image, R.drawable.pictures_no);
        helper.setImageResource(R.id.iv_item_select, R.drawable.picture_unselected);
        helper.setImageByUrl(R.id.iv_item_image, photoPath);

        final ImageView mImageView = helper.getView(R.id.iv_item_image);
        final ImageView mSelect = helper.getView(R.id.iv_item_select);
        mImageView.setColorFilter(null);
        //设置ImageView的点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
			// A tap on a selected path removes it even at the limit, because that check comes
			// first. Otherwise a sixth pick only shows a toast. The count in the activity is
			// refreshed after every tap, including a rejected one.
			@Override
            public void onClick(View v) {
                // 已经选择过该图片
                if (mSelectedImage.contains(photoPath)) {
                    mSelectedImage.remove(photoPath);
                    mSelect.setImageResource(R.drawable.picture_unselected);
                    mImageView.setColorFilter(null);
                } else if (mSelectedImage.size() >= 5) {
                    ShowCustomToast.makeText(mContext, mContext.getString(R.string.toast_mostly_pictures), 3);
                } else { // 未选择该图片
                    mSelectedImage.add(photoPath);
                    mSelect.setImageResource(R.drawable.pictures_selected);
                    // A translucent black filter dims the photo to show it as selected.
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }
                ((SelectPhotoActivity)mContext).updateImgCount();
            }
        });

        /**
         * 已经选择过的图片，显示出选择过的效果
         */
        if (mSelectedImage.contains(photoPath)) {
            // Reapplies the selected look to a recycled cell whose path is already in the
            // selection.
            mSelect.setImageResource(R.drawable.pictures_selected);
            mImageView.setColorFilter(Color.parseColor("#77000000"));
        }
    }

}
