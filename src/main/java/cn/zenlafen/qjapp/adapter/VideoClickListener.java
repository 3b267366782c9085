/*
 * Click handler for a video banner image. When the item has a non-empty url, it starts
 * VideoViewActivity with that url as the extra url; otherwise the click is ignored.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.VideoViewActivity;

/**
 * （视频界面轮播图图片点击监听器）
 */

class VideoClickListener implements View.OnClickListener {
    VideoPagerAdapter adapter;
    String url;
    VideoClickListener(VideoPagerAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        if (url != null && !url.equals("")) {
            Intent intent = new Intent(adapter.context, VideoViewActivity.class);
            intent.putExtra("url", url);
            adapter.context.startActivity(intent);

        }
    }
}
