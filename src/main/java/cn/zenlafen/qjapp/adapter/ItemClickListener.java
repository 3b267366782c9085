/*
 * Holds the url, read count, id and name of one item row, captured when the row was built, and
 * hands them over when the row is tapped.
 */
package cn.zenlafen.qjapp.adapter;

import android.view.View;

import cn.zenlafen.qjapp.ItemActivity;

/**
 * Passes the tapped item to ItemActivity.playItem.
 */
class ItemClickListener implements View.OnClickListener{
	
	ItemListAdapter adapter;
	String url;
	Integer readNum;
	String id;
	String name;
	
	ItemClickListener(ItemListAdapter adapter,String url,Integer readNum,String id,String name){
		this.adapter = adapter;
		this.url = url;
		this.readNum = readNum;
		this.id = id;
		this.name = name;
	}

	/**
	 * adapter.context must be an ItemActivity, or the cast throws.
	 */
	@Override
	public void onClick(View v) {
		((ItemActivity)adapter.context).playItem(url,readNum,id,name);
	}
}
