/*
 * Switches MainActivity's bottom tab from a message. A what of 137 selects the columns tab, and
 * any other value selects headpage. Both branches first turn all five icons off, record the chosen
 * icon's view id, switch tabHost by tag, and then light the chosen icon.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {
    MainActivity activity;
    
    MainTabHandler(MainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 137){
            activity.headpageIcon.setImageResource(R.drawable.headpage_off);
            activity.columnsIcon.setImageResource(R.drawable.column_off);
            activity.tradeIcon.setImageResource(R.drawable.trade_off);
            activity.serviceIcon.setImageResource(R.drawable.service_off);
            activity.mineIcon.setImageResource(R.drawable.mine_off);
            // selectedTabId holds an icon view id, not a tab tag, so it must agree with the tag
            // set on the next line.
            activity.selectedTabId = R.id.iv_main_tab_columns;
            activity.tabHost.setCurrentTabByTag("columns");
            // This icon is turned on after the reset above; swapping the order would leave every
            // icon off.
            activity.columnsIcon.setImageResource(R.drawable.column_on);
        }else{
            activity.headpageIcon.setImageResource(R.drawable.headpage_off);
            activity.columnsIcon.setImageResource(R.drawable.column_off);
            activity.tradeIcon.setImageResource(R.drawable.trade_off);
            activity.serviceIcon.setImageResource(R.drawable.service_off);
            activity.mineIcon.setImageResource(R.drawable.mine_off);
            activity.selectedTabId = R.id.iv_main_tab_headpage;
            activity.tabHost.setCurrentTabByTag("headpage");
            activity.headpageIcon.setImageResource(R.drawable.headpage_on);
        }
        
    }

}
