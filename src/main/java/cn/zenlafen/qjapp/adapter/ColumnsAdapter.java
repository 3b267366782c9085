/*
 * Backs a list of column entries, each a Map with pic, columns_id and name, shown as an image with
 * a caption. getView recycles convertView, fills the caption and starts an asynchronous image load
 * through ImageLoader and ColumnsImageCallback. It also attaches ColumnsItemClickListener, which
 * opens ItemActivity for that column's id. The image size is recomputed from the screen width on
 * every call.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.List;
import java.util.Map;

public class ColumnsAdapter extends BaseAdapter {

    Context context;
    List items;

    public ColumnsAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null items is treated as an empty list.
        return items == null ? 0 : items.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        //显示每一列item的布局
        if (convertView == null) {
            // Inflated only when there is no recycled view. A recycled view still carries the
            // previous row's tag and image until they are reset below.
            convertView = View.inflate(context, R.layout.adapter_columnsitemlist, null);
        }
        //取出每条数据
        Map map = (Map) items.get(position);
        // Items must be Maps with String values; a missing pic key yields null and takes the
        // no-image branch.
        String pic = (String)map.get("pic");
        String columnsId = (String) map.get("columns_id");
        String name = (String) map.get("name");
        //找到布局里面的控件
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_columnsitem_adapter);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_columnsitem_adapter);
        //显示文本
        tv.setText(name);

        //如果地址不为空，才加载图片
        if (pic != null && !pic.equals("")) {
            //设置tag
            iv.setTag(pic);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = pic;
            // The callback gets the whole row view and sets the bitmap only if an ImageView there
            // still carries this URL as its tag. A row recycled for another URL therefore ignores
            // stale results.
            imageRequest.callback = new ColumnsImageCallback(this, convertView);
            ImageLoader.getInstance().loadImage(imageRequest);
        } else {
            // Clearing the tag stops pending loads for a recycled row's old URL from matching, and
            // clearing the drawable removes the old picture.
            iv.setTag(null);
            iv.setImageDrawable(null);
        }

        // A new listener is attached on each bind so the click uses this row's id rather than the
        // recycled row's.
        iv.setOnClickListener(new ColumnsItemClickListener(this, columnsId));


        // 动态设置控件大小
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A 1080 px wide screen gives an image 300 px wide by 340 px tall.
        int columnWidth = wm.getDefaultDisplay().getWidth() / 3 - 60;
        int columnHeight = wm.getDefaultDisplay().getWidth() / 3 - 20;
        iv.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnHeight));

        return convertView;
    }
}
