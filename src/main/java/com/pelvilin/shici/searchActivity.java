/*
 * Search form with three fields (poet, title and verse), each with its own button handler. A
 * handler turns its field's text into an SQL LIKE condition on one column of t_poetry. It sends
 * that condition as EXTRA_MESSAGE3 to searchResultActivity, which runs the query. The menu button
 * and the hardware Back and Menu keys drive the shared MainActivity.slidingMenuView, switching it
 * between screens 0 and 1. The database is opened in onCreate and closed in onDestroy.
 */
package com.pelvilin.shici;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.pelvilin.shici.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

public class searchActivity extends Activity  implements View.OnClickListener{
    private SQLiteDatabase mydb = null;
    private static final String DB_TABLE = "t_poetry";
	private static final String DATABASE_NAME = "shici.db";
    /**
     * Intent key for the ready-made WHERE clause, which searchResultActivity reads back with this
     * same constant.
     */
    public static final String EXTRA_MESSAGE3 = "com.pelvilin.searchActivity.Message";
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search);
        initView();
        
        // 打开或者创建数据库
        mydb = this.openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
        // Makes the layout shrink above the soft keyboard instead of being covered by it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mydb.close();
    }
   /**
     * 初始化滑动菜单view视图
     */
    private void initView(){
        findViewById(R.id.btn_main_left_menu).setOnClickListener(this);
    	
    }
	/**
     * 
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_main_left_menu:
            // slidingMenuView is a static field on MainActivity, so it must already be set there.
            // Screen 1 goes to 0, and any other screen goes to 1.
            if(MainActivity.slidingMenuView.getCurrentScreen()==1){
                MainActivity.slidingMenuView.snapToScreen(0);
            }else{
                MainActivity.slidingMenuView.snapToScreen(1);
            }
            break;
        }
    }    
    public void sea_btn_shiren(View view){
    	EditText shiren_et = (EditText)findViewById(R.id.shiren);
    	String message = shiren_et.getText().toString();
    	// 转义单引号，避免破坏查询条件
    	message = "d_author like '%"+message.replace("'", "''")+"%'";
    	Intent intent = new Intent();
    	intent.putExtra(EXTRA_MESSAGE3, message); 
		intent.setClass(this, searchResultActivity.class); 
		startActivity(intent);
    }
    
    public void sea_btn_timu(View view){
    	EditText timu_et = (EditText)findViewById(R.id.timu);
    	String message = timu_et.getText().toString();
    	// Same pattern as above, applied to d_title.
    	message = "d_title like '%"+message.replace("'", "''")+"%'";
    	Intent intent = new Intent();
    	intent.putExtra(EXTRA_MESSAGE3, message); 
		intent.setClass(this, searchResultActivity.class); 
		startActivity(intent);
    }
    
    public void sea_btn_shiju(View view){
    	EditText shiju_et = (EditText)findViewById(R.id.shiju);
    	String message = shiju_et.getText().toString();
    	// Same pattern applied to d_poetry, a column that searchResultActivity filters on but does
    	// not display.
    	message = "d_poetry like '%"+message.replace("'", "''")+"%'";
    	Intent intent = new Intent();
    	intent.putExtra(EXTRA_MESSAGE3, message); 
		intent.setClass(this, searchResultActivity.class); 
		startActivity(intent);
    }
    
    /**
     * 监听Back键和Menu键按下事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // res stays true for Back and Menu, so this handler consumes both keys. Back only closes
        // the menu when screen 1 is showing and never reaches super, so it does not finish this
        // activity.
        boolean res = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
              if(MainActivity.slidingMenuView.getCurrentScreen()==1){
                  MainActivity.slidingMenuView.snapToScreen(0);
              }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(MainActivity.slidingMenuView.getCurrentScreen()==1){
                MainActivity.slidingMenuView.snapToScreen(0);
            }else{
                MainActivity.slidingMenuView.snapToScreen(1);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
    
    /**
   	* 统计功能
   	*/
   	 public void onResume() {
   	 // Paired with onPause so that the analytics agent sees each visible period of this screen.
   	 super.onResume();
   	MobclickAgent.onResume(this);
   	 }
   	 public void onPause() {
   	 super.onPause();
   	MobclickAgent.onPause(this);
   	 }
}
