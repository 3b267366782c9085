/*
 * Opens WebViewActivity when the digest view is tapped, passing the stored url and a fixed title
 * as extras and starting it from the handler's activity.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.view.View;

class DigestClickListener implements View.OnClickListener {
    final HeadDigestHandler handler;
    final String url;

    DigestClickListener(HeadDigestHandler h, String urlFinal) {
        handler = h;
        url = urlFinal;
    }

    @Override public void onClick(View view) {
        Intent intent = new Intent(handler.activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "潮头条");
        handler.activity.startActivity(intent);
    }
}
