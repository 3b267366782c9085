/*
 * Feeds the complaint screen's image grid of up to nine square cells, where items holds image URL
 * strings. The constructor sets count to the number of images plus one trailing add cell, never
 * above nine. getView then decides per position. The last cell below the cap, or position 8 when
 * there are eight images, opens the picker through ComplaintCommitActivity. Every other cell loads
 * its URL asynchronously through ImageLoader with ComplaintGridImageCallback and gets
 * ComplaintImageDeleteClickListener for its position.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.List;

/**
 * （投诉里面图片适配器）
 */

public class ComplaintImageGridAdapter extends BaseAdapter {

    /**
     * Must be a ComplaintCommitActivity, since both add-cell listeners cast it to open the picker.
     */
    Context context;
    List items;
    /**
     * Cell count: the number of images plus one add cell, never above nine.
     */
    int count = 0;
    int screenWidth = 0;
    public ComplaintImageGridAdapter(Context context, List items) {
       this.context = context;
        this.items = items;
        // Examples: null gives a single add cell, 5 images give 6 cells, and 12 images give 9, so
        // only the first nine show and no add cell appears.
        if (items == null) {
            count = 1;
        } else if (items.size() < 9) {
            count = items.size() + 1;
        } else {
            count = 9;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DebugLog.log("hello" + position);
        // Each call inflates a new cell rather than reusing convertView.
        View view = View.inflate(context, R.layout.adapter_commitimg, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_adapter_commitimg);
        // Side length is screenWidth/3 - 20; a 700 px screen gives 213 px by integer division.
        iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3 - 20, screenWidth / 3 - 20));

        // The add cell sits at the end while below the cap; with 2 images count is 3 and position
        // 2 gets it.
        if (position == count-1 && count != 9) {
            iv.setImageResource(R.drawable.icon_addimg);
            iv.setOnClickListener(new ComplaintAddImageClickListener(this));
        } else if (items.size() == 8 && position == 8) {
            // Eight images make count 9, which disables the first branch, so position 8 is caught
            // here and still offers adding.
            iv.setImageResource(R.drawable.icon_addimg);
            iv.setOnClickListener(new ComplaintAddLimitClickListener(this));
        } else {
            // Other positions are image URLs; a non-String item would fail this cast.
            String imageUrl = (String) items.get(position);
            // The tag is set before the load so the callback's tag lookup finds this ImageView.
            iv.setTag(imageUrl);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = imageUrl;
            imageRequest.callback = new ComplaintGridImageCallback(this, view);
            ImageLoader.getInstance().loadImage(imageRequest);
            // Receives this cell's index so it can refer to the matching item.
            iv.setOnClickListener(new ComplaintImageDeleteClickListener(this, position));
        }


        return view;

    }

}
