/*
 * Shows a focusable popup that lists image albums and reports a tapped album to the listener. Each
 * row shows the album's first image as a cover, its name, and its count followed by 张. The
 * constructor wires the list view inside the given content view to an inner adapter. That adapter
 * reads the same album list the click handler indexes, so a row and a tap always refer to the same
 * album. The listener can be set at any time after construction; taps before that are ignored.
 */
package com.brinelia.convenitenbuy.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinelia.convenitenbuy.R;
import com.brinelia.convenitenbuy.bean.ImageAlbum;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 选择相册的弹窗：列出各相册(封面、名字、张数)，点一项回调 OnImageDirSelected
 */
public class ListImageDirPopupWindow extends PopupWindow {

    /**
     * The caller's list itself, assigned rather than copied; the adapter and the click handler
     * index into it by the same position.
     */
    private final List<ImageAlbum> mDatas;
    private OnImageDirSelected mImageDirSelected;

    /**
     * @param convertView 弹窗内容(R.layout.list_dir)，其中的 R.id.id_list_dir 列出相册
     */
    public ListImageDirPopupWindow(int width, int height, List<ImageAlbum> datas, View convertView) {
        // The last argument makes the popup focusable. PopupWindow needs a non-null background
        // before outside touches dismiss it, which is why an empty BitmapDrawable is set.
        super(convertView, width, height, true);
        mDatas = datas;
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        ListView listView = (ListView) convertView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new DirAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to mDatas because this list view gets no header rows
                // here.
                if (mImageDirSelected != null) {
                    mImageDirSelected.dirSelected(mDatas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void dirSelected(ImageAlbum imageAlbum);
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when one is given; the name and count are rewritten on
            // every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_dir_item, parent, false);
            }
            ImageAlbum album = mDatas.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
            ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(album.getName());
            ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(album.getCount() + "张");
            // Glide loads the cover from the file path asynchronously into the row's image view;
            // albums without a path skip the load.
            if (album.getFirstImagePath() != null) {
                Glide.with(parent.getContext()).load(new File(album.getFirstImagePath())).into(image);
            }
            return convertView;
        }
    }
}
