/*
 * Click handler for a column row. It starts ItemActivity and passes the column id under the extra
 * key columns_id; a null id is passed as is.
 */
package cn.zenlafen.qjapp.adapter;

import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.ItemActivity;

/**
 * （栏目界面里面点击项监听）
 */

class ColumnsItemClickListener implements View.OnClickListener {
    ColumnsAdapter adapter;
    //这里为列标id
    String id;
    ColumnsItemClickListener(ColumnsAdapter adapter, String id) {
        this.adapter = adapter;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ItemActivity.class);
        intent.putExtra("columns_id", id);
        adapter.context.startActivity(intent);
    }
}
