/*
 * Click listener that opens PicturesActivity and passes the stored picture list as the "pics"
 * string-array extra.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class PicturesOpenListener implements View.OnClickListener
{
    final BlDetailHandler host;

    PicturesOpenListener(BlDetailHandler host, List pics)
    {
        this.host = host;
        this.pics = pics;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(host.activity, PicturesActivity.class);
        // The cast needs pics to be an ArrayList at runtime. Any other List implementation throws
        // ClassCastException when the view is clicked.
        intent.putStringArrayListExtra("pics", (ArrayList)pics);
        host.activity.startActivity(intent);
    }

    final List pics;
}
