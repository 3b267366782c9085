/*
 * Pager adapter for the video banner, where each item is a Map with pic and url. instantiateItem
 * builds a page once per position, caches it in views, starts the image load via ImageLoader and
 * VideoImageCallback, and wires VideoClickListener. Every call adds the page to the container and
 * destroyItem removes it, so a cached page is reattached instead of rebuilt. The page view itself
 * is the key object, which isViewFromObject compares by identity.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * （视频banner容器适配器）
 */

public class VideoPagerAdapter extends PagerAdapter {

    Context context;
    List items;
    //用于缓存每个view，防止其资源每次都要重复加载
    Map views = new HashMap();

    public VideoPagerAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        // Null items means no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching is needed before the cached view can be added again, since a view that already
        // has a parent can't be added to another.
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //将容器中底层banner的图片解析成view
        View view = (View) views.get(position);
        // Each page is built once per position, so later changes to items at that position are not
        // picked up.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_columnsvideolist, null);
            // Cached before binding under the boxed position, matching the lookup above.
            views.put(position, view);
            //找到布局里面的图片
            ImageView iv = (ImageView) view.findViewById(R.id.iv_adapter_columnsvideolist);

            Map map = (Map) items.get(position);
            String pic = (String)map.get("pic");
            String url = (String)map.get("url");
            String name = (String)map.get("name");


            //如果地址不为空，才加载图片
            if (pic != null && !pic.equals("")) {
                //设置tag
                iv.setTag(pic);

                ImageRequest imageRequest = new ImageRequest();
                imageRequest.url = pic;
                imageRequest.callback = new VideoImageCallback(this, view);
                ImageLoader.getInstance().loadImage(imageRequest);
            }

            // The listener is attached even when pic is empty; VideoClickListener itself ignores
            // an empty url.
            iv.setOnClickListener(new VideoClickListener(this, url));
            container.addView(view);
        } else {
            // The cached page is reused, which works only if destroyItem has already removed it
            // from the container.
            container.addView(view);
        }
        return view;
    }


}
