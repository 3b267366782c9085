/*
 * Backs a comment list, each item a Map with user_head, user_nick, content and create_time.
 * getView builds each row only once and caches it in views keyed by position, ignoring
 * convertView. On that first build it fills the name, content and time, and starts an avatar load
 * through ImageLoader and CommentImageCallback when a head URL is present. Later calls return the
 * cached row unchanged.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （评论适配器）
 */

public class CommentAdapter extends BaseAdapter {

    Context context;
    List items;
    /**
     * Position-to-row cache holding one view for each position displayed so far.
     */
    Map views = new HashMap();
    public CommentAdapter(Context context, List items) {

        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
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
        //按位置缓存每条评论的view
        View view = (View) views.get(position);
        // Cache hits skip all binding, so if the item at a position changes later, its row keeps
        // the old text and avatar.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_commentlist, null);
            // The row is stored before binding; the key is the position boxed as an Integer,
            // matching the lookup above.
            views.put(position, view);
            //找到布局里面的控件
            ImageView ivHead = (ImageView) view.findViewById(R.id.iv_commentlist_head);
            TextView tvName = (TextView) view.findViewById(R.id.tv_commentlist_name);
            TextView tvTime = (TextView) view.findViewById(R.id.tv_commentlist_time);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_commentlist_content);

            Map map = (Map) items.get(position);
            // An empty or missing user_head skips the avatar load, leaving the layout's default
            // image.
            String imgUrl = (String)map.get("user_head");
            String userNick = (String)map.get("user_nick");
            String content = (String)map.get("content");
            String time = (String)map.get("create_time");

            //显示文本
            tvName.setText(userNick);
            tvContent.setText(content);
            tvTime.setText(time);

            //如果地址不为空，才加载头像
            if (imgUrl != null && !imgUrl.equals("")) {
                //设置tag
                ivHead.setTag(imgUrl);

                ImageRequest imageRequest = new ImageRequest();
                imageRequest.url = imgUrl;
                // The callback searches this row for the ImageView tagged with the avatar URL.
                imageRequest.callback = new CommentImageCallback(this, view);
                ImageLoader.getInstance().loadImage(imageRequest);
            }
        }

        return view;
    }

}
