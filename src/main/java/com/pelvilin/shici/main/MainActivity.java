/*
 * Hosts the app's screens inside a sliding menu. As an ActivityGroup it starts child activities
 * through its LocalActivityManager and puts each child's window decor view into the main_body
 * container. On create it sets up Baidu statistics and a Umeng update check, imports the bundled
 * poetry SQL into shici.db when the poem table is absent, and shows the home child. Menu buttons
 * swap the hosted child or start feedback, sharing or exit. The sliding view is kept in a public
 * static field that hosted children read, so it has to be assigned before any child is started.
 */
package com.pelvilin.shici.main;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.pelvilin.dbhelp.SdcardDbHelper;
import com.pelvilin.shici.R;
import com.pelvilin.shici.main.slid.SlidingMenuView;
import com.pelvilin.shici.searchActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.IOException;
import java.util.Scanner;

public class MainActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * Container inside the sliding view; its only child is the decor view of the screen currently
	 * hosted.
	 */
	private ViewGroup tabcontent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置窗口特征
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_slid);
		//设置360渠道统计信息
        StatService.setAppChannel(this,"qihu360", true);
		//开启统计功能
		StatService.setOn(this, 1);
		//设置日志发送延迟时间（秒）
		StatService.setLogSenderDelayed(30);
		//日志发送策略：启动时发送
		StatService.setSendLogStrategy(this,SendStrategyEnum.APP_START  , 1, false);
		//设置自定义session时长，30秒。
		StatService.setSessionTimeOut(30);
		
		// Assigned before initView starts the first child, because children such as the saved-list
		// screen call MainActivity.slidingMenuView directly.
		slidingMenuView = (SlidingMenuView) findViewById(R.id.main_menu_view);
		tabcontent = (ViewGroup) slidingMenuView
				.findViewById(R.id.main_body);
		
		UmengUpdateAgent.update(this);
		
		initDataBase();
		initView();
	}

	//创建收藏数据库；诗词库还没有t_poetry时导入assets里的shici.sql
	private void initDataBase() {
		try {
			// The helper creates its own database here and is closed right after; this method uses
			// it for nothing else.
			SdcardDbHelper SdHelper = new SdcardDbHelper(this);
			SdHelper.createDataBase();
			SdHelper.close();
			SQLiteDatabase mydb = openOrCreateDatabase("shici.db", MODE_PRIVATE, null);
			// Looks for the t_poetry table in sqlite_master; when it exists the import below is
			// skipped, so the script normally runs once per install.
			Cursor cur = mydb.rawQuery("select name from sqlite_master where type='table' and name='t_poetry'", null);
			if (cur.getCount() == 0) {
				// Splits the script on a semicolon followed by optional whitespace and a newline,
				// so "CREATE TABLE a(x);\nINSERT INTO a VALUES(1);\n" gives two statements, while
				// a semicolon not followed by a line end does not split.
				Scanner sql = new Scanner(getAssets().open("shici.sql"), "UTF-8").useDelimiter(";\\s*\n");
				//在一个事务里导入：中途出错时整个回滚，下次启动重新导入
				mydb.beginTransaction();
				try {
					while (sql.hasNext())
						mydb.execSQL(sql.next());
					mydb.setTransactionSuccessful();
				} finally {
					mydb.endTransaction();
				}
				sql.close();
			}
			cur.close();
			mydb.close();
		} catch (IOException e) {
			// Only the IOException from opening the asset is caught; SQL errors from execSQL are
			// runtime exceptions and leave this method.
			e.printStackTrace();
		}
	}

	private void initView() {
		
		Intent i = new Intent(MainActivity.this, HomePageActivity.class);
		// The child is keyed by its class name in the local activity manager, and its decor view
		// replaces whatever the container held.
		View v = getLocalActivityManager().startActivity(HomePageActivity.class.getName(), i).getDecorView();
		tabcontent.removeAllViews();
		tabcontent.addView(v);
		findViewById(R.id.btn_home).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_enjoy).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_fb).setOnClickListener(this);
		findViewById(R.id.btn_set).setOnClickListener(this);
		findViewById(R.id.btn_fen).setOnClickListener(this);
		// A click on the content area itself goes to onClick's main_body case.
		tabcontent.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_home:
			showActivity(HomePageActivity.class);
			break;
		case R.id.btn_save:
			showActivity(PersonalSaveActivity.class);
			break;
		case R.id.btn_enjoy:
			showActivity(mysxActivity.class);
			break;
		case R.id.btn_search:
			showActivity(searchActivity.class);
			break;
		case R.id.btn_set:
			showActivity(SetActivity.class);
			break;
		case R.id.btn_fb:
			FeedbackAgent agent = new FeedbackAgent(this);
	        agent.startFeedbackActivity();
			break;
		case R.id.btn_fen:
	    	Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
	    	intent.setType("text/plain"); // 纯文本    
	    	intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
	    	intent.putExtra(Intent.EXTRA_TEXT, "我发现一款很不错的诗词阅读软件--诗词范--，推荐给你试试。在市场搜索诗词范即可。");
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(Intent.createChooser(intent, getTitle())); 
	    	
			break;
		case R.id.btn_exit:
			// Exit finishes this host; the key handler below never does.
			finish();
			break;
		case R.id.main_body:
			// Tapping the content body snaps the sliding view to screen index 1, the index the
			// back key moves away from.
			slidingMenuView.snapToScreen(1);
			break;
		default:
			break;
		}
	}
	/**
	 * Does the same swap as initView for any child class, then closes the menu in two calls:
	 * closeMenu_1 now and closeMenu_2 from the callback below.
	 */
	private void showActivity(Class<?> c) {
		Intent i = new Intent(MainActivity.this, c);
		View view = getLocalActivityManager().startActivity(c.getName(), i)
				.getDecorView();
		tabcontent.removeAllViews();
		tabcontent.addView(view);
		slidingMenuView.setCloseAnimation(new SlidingMenuView.CloseAnimation() {
			@Override
			public void closeMenuAnimation() {
				// Calls closeMenu_2(1) only when the scroll offset equals 2*displayWidth -
				// totalWidth. For example, with a 480 pixel wide display and a totalWidth of 800,
				// that happens when getScrollX() is -160.
				if (-slidingMenuView.getScrollX()==(getWindowManager().getDefaultDisplay().getWidth()-(slidingMenuView.totalWidth-getWindowManager().getDefaultDisplay().getWidth()))) {
					slidingMenuView.closeMenu_2(1);
				}
			}
		});
		slidingMenuView.closeMenu_1(1);
	}
	/**
	 * Static so hosted children reach the same view; it holds the view of the last created host.
	 */
	static public SlidingMenuView slidingMenuView;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and menu presses are always consumed. Back only moves screen 1 to screen 0, so at
		// screen 0 it does nothing and the host stays open. Menu toggles between 0 and 1, and
		// other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN ) {
			if (slidingMenuView.getCurrentScreen()==1) {
				slidingMenuView.snapToScreen(0);
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU	&&event.getAction() == KeyEvent.ACTION_DOWN){
			if (slidingMenuView.getCurrentScreen()==1) {
				slidingMenuView.snapToScreen(0);
			}
			else{
				slidingMenuView.snapToScreen(1);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}
}
