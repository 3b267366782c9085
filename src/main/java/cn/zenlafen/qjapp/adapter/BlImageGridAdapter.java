/*
 * Feeds a grid of up to nine square cells for the Bl submit screen, where items holds image URL
 * strings. The constructor sets count to the number of images plus one trailing add cell, capped
 * at nine. For each position, getView chooses between two kinds of cell. The add cell opens the
 * picker through the host activity. An image cell loads its picture asynchronously via ImageLoader
 * and BlImageCallback, and opens a delete dialog when clicked. BlDeleteConfirmListener changes
 * items and count directly, so those fields are state shared with the listeners.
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
 * （Bl提交页图片适配器）
 */

public class BlImageGridAdapter extends BaseAdapter {

    /**
     * Must be a BlCommitActivity for the add listener's cast; it is also the dialog context.
     */
    Context context;
    List items;
    /**
     * Number of cells the grid shows. It differs from items.size() because of the extra add cell
     * and the nine-cell cap.
     */
    int count = 0;
    /**
     * Display width in pixels, read once in the constructor; cell size is derived from it.
     */
    int screenWidth = 0;
    public BlImageGridAdapter(Context context, List items) {
       this.context = context;
        this.items = items;
        // Examples: null items gives 1 (only the add cell), 3 images give 4, and 9 or more give 9,
        // so only the first nine images show and no add cell appears.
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
        // A new cell is inflated on every call and convertView is not reused, so each cell's tag,
        // listener and callback belong to a fresh view.
        View view = View.inflate(context, R.layout.adapter_commitimg, null);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_adapter_commitimg);
        // Square side is a third of the screen width minus 20 px; a 1080 px screen gives 340 px.
        iv.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 3 - 20, screenWidth / 3 - 20));
        //图片不为9且最后一个
        if (position == count-1 && count != 9) {
            // While count is below nine, the last position is the add cell; for example, with 3
            // images it is position 3.
            iv.setImageResource(R.drawable.icon_addimg);
            iv.setOnClickListener(new BlAddImageClickListener(this));
        } else if (items.size() == 8 && position == 8) {//已有8张图片且为最后一格
            // With exactly 8 images count is 9, so the first test fails at position 8 and this
            // branch still shows the add icon there.
            iv.setImageResource(R.drawable.icon_addimg);
            iv.setOnClickListener(new BlAddLimitClickListener(this));
        } else {
            // Any other position indexes an image, so items must hold Strings here.
            String imageUrl = (String) items.get(position);
            // The tag is set before loading so BlImageCallback can find this ImageView by its URL.
            iv.setTag(imageUrl);
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.url = imageUrl;
            imageRequest.callback = new BlImageCallback(this, view);
            ImageLoader.getInstance().loadImage(imageRequest);
            // The position is captured so the delete dialog knows which item to remove.
            iv.setOnClickListener(new BlImageDeleteClickListener(this, position));
        }


        return view;

    }

}
