/*
 * Sets a ListView's height to the sum of its items' measured heights plus the dividers between
 * them, so every row is shown at once.
 */
package cn.zenlafen.qjapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {    //设置ListView自适应高度的工具类
	public static void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the layout is left unchanged.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Builds a fresh view for each row with no recycled view. measure(0, 0) is an
			// unspecified spec, so each row reports its unconstrained height rather than its
			// height at the list's width.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项view 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if( params == null){
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// n items have n-1 dividers. Three 100px rows with 2px dividers give 300 + 2*2 = 304, and
		// an empty adapter gives 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度，listAdapter.getCount()返回数据项的个数
		listView.setLayoutParams(params);
	}
}
