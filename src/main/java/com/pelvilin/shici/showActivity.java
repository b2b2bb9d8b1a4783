/*
 * Shows one poem, looked up by the title passed as EXTRA_MESSAGE, with its notes and its author's
 * introduction. The user can save it to favourites, copy parts to the clipboard, search the web
 * for it or add a comment. onCreate opens shici.db, and updataadapter reads the poem and author
 * rows once, copies the values into fields and closes the database, so later actions work from
 * those fields alone. Saving goes through SdcardDbHelper keyed on the poem's d_num, and the issave
 * flag keeps this screen from inserting the same poem twice.
 */
package com.pelvilin.shici;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvilin.dbhelp.SdcardDbHelper;
import com.pelvilin.shici.main.webActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

public class showActivity extends Activity{
	private static final String DATABASE_NAME = "shici.db";
	private static final String DB_TABLE = "t_poetry";
	/**
	 * Column used in the WHERE clause of the poem query; the value itself goes in as a bind
	 * argument.
	 */
	private String search_type="d_title";
	private SQLiteDatabase mydb=null;
	private SQLiteDatabase mydb_per=null;
	private String extra_name="'";
	private String SC_TI=null;
	private String CREATE_TIME=null;
	private String SC_AUTH=null;
	private String SC_CONTEN=null;
	private String message=null;
	private String SC_JIAN=null;
	private String AU_JIAN=null;
	private String SC_SAY="--你之前的评赏--";
	private String SC_SHANG=null;
	private String YUAN_ID=null;
	/**
	 * True once the poem is found in favourites or inserted from this screen; Save and toadd both
	 * check it before inserting.
	 */
	private boolean issave=false;
	SdcardDbHelper SdHelper=new SdcardDbHelper(this);

	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState){
		//进入界面时一些动作
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showshici);
		//获取上一个界面的信息
		Intent intent=getIntent();
		// Used as the query value and passed unchanged to webActivity by baidu.
		message=intent.getStringExtra("EXTRA_MESSAGE");
		//一些容易出错的地方，前面的SQL语句一般少了一个'函数。
		extra_name=extra_name+intent.getStringExtra("EXTRA_MESSAGE")+"'";
		//打开数据库
		mydb=this.openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		//更新界面数据
		updataadapter();
	}
	private void updataadapter() {
		//查询对应的诗词数据	
		Cursor cur=mydb.query(DB_TABLE, new String[]{"d_num","d_title","d_author","d_intro","d_poetry","d_type"},search_type+"=?",new String[]{String.valueOf(message)},null,null, null,null);
		cur.moveToFirst();
		//以下为获取的该诗词的各个分段的信息
		int idcol=cur.getColumnIndex("d_num");
		int titleCol=cur.getColumnIndex("d_title");
		int authorrenCol=cur.getColumnIndex("d_author");
		int introCol=cur.getColumnIndex("d_intro");
		int poetryCol=cur.getColumnIndex("d_poetry");
		int typeCol=cur.getColumnIndex("d_type");
		
		//下面三行主要是查询作者的简介
		Cursor cur_author=mydb.query("t_author", new String[]{"d_num","d_author","d_intro"},"d_author=?",new String[]{cur.getString(authorrenCol)},null,null, null,null);
		cur_author.moveToFirst();
		int authorIntroCol=cur_author.getColumnIndex("d_intro");
		//获取页面的控件句柄，下面四行是主要文字的控件
		TextView title_TV=(TextView)findViewById(R.id.shici_tital);
		TextView author_TV=(TextView)findViewById(R.id.shici_writer);
		TextView intro_TV=(TextView)findViewById(R.id.shici_xinshang);
		TextView poetry=(TextView)findViewById(R.id.shici_content);
		//注意，下面就是作者简介控件
		TextView authorIntro_TV=(TextView)findViewById(R.id.zuozhejianjie);
		
		title_TV.setText(cur.getString(titleCol));
		author_TV.setText(cur.getString(authorrenCol));
		//注释长度为6时视为未收录，显示提示
		if(cur.getString(introCol).length()==6){
			intro_TV.setText("该注释未收录，添加一个吧！可以百度下下~~");
		}
		else intro_TV.setText(cur.getString(introCol));
		
		poetry.setText(cur.getString(poetryCol));
		authorIntro_TV.setText(cur_author.getString(authorIntroCol));
		//下面是准备收藏的信息
		SC_TI=cur.getString(titleCol);
		SC_AUTH=cur.getString(authorrenCol);
		SC_CONTEN=cur.getString(poetryCol);
		SC_JIAN=cur.getString(introCol);
		AU_JIAN=cur_author.getString(authorIntroCol);
		YUAN_ID=cur.getString(idcol);
		//判断是否已经收藏
		issave=SdHelper.fetchisSave(YUAN_ID);
		if(issave==true){
			TextView save=(TextView)findViewById(R.id.status_save);
			save.setText("已收藏");
		}
		
		cur.close();
		cur_author.close();
		// The poetry database is closed here; the fields above carry everything the later actions
		// need.
		mydb.close();
	}

	@SuppressLint("ShowToast")
	public void Save(View view) {
		if(issave==false){
			//获取系统时间
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");       
			CREATE_TIME=sDateFormat.format(new Date());
			//写入收藏数据
			SdHelper.insertData(SC_TI, CREATE_TIME, SC_AUTH, SC_CONTEN, SC_JIAN, AU_JIAN, SC_SAY, SC_SHANG,YUAN_ID);
			issave=true;
			TextView save=(TextView)findViewById(R.id.status_save);
			save.setText("已收藏");
		}
		else Toast.makeText(getBaseContext(), "您已经添加收藏！",Toast.LENGTH_LONG).show();
	}
	//跳转到百度搜索该诗名
	public void baidu(View view){
		Intent intent=new Intent();
		//传递该诗词标题
		intent.putExtra("EXTRA_MESSAGE", message);
	    intent.setClass(this, webActivity.class);
	    startActivity(intent);
	}
	//下面主要是复制的功能
	@SuppressLint("ShowToast")
	public void fuzhi_content(View view){
		 ClipboardManager c=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);   
         // Title, author and poem are joined with no separator between them, then a newline and a
         // fixed footer.
         c.setText(SC_TI+SC_AUTH+SC_CONTEN+"\n"+"---来自android诗词范");
         Toast.makeText(getBaseContext(), "您已复制诗词内容！", Toast.LENGTH_LONG).show();
	}
	@SuppressLint("ShowToast")
	public void fuzhi_scjian(View view){
		 ClipboardManager c=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);   
         c.setText(SC_JIAN+"\n"+"---来自android诗词范");
         Toast.makeText(getBaseContext(), "您已复制诗词鉴赏！", Toast.LENGTH_LONG).show();
	}
	@SuppressLint("ShowToast")
	public void fuzhi_aujian(View view){
		 ClipboardManager c=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);   
         c.setText(AU_JIAN+"\n"+"---来自android诗词范");
         Toast.makeText(getBaseContext(), "您已复制作者简介！", Toast.LENGTH_LONG).show();
	}
	//返回键
	public void back(View view){
		finish();
	}

	/**
	 * Saves like Save but shows no toast when already saved, then opens addsayActivity with the
	 * displayed title, which came from the d_title of the row read above.
	 */
	public void toadd(View view){
		//未收藏时先收藏
		if(issave==false){
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");       
			CREATE_TIME=sDateFormat.format(new Date());
			SdHelper.insertData(SC_TI, CREATE_TIME, SC_AUTH, SC_CONTEN, SC_JIAN, AU_JIAN, SC_SAY, SC_SHANG,YUAN_ID);
			issave=true;
			TextView save=(TextView)findViewById(R.id.status_save);
			save.setText("已收藏");
		}
		//获取显示的诗词标题
		TextView message_Tv=(TextView)findViewById(R.id.shici_tital);
		Intent intent=new Intent();
		//吧显示的诗词标题传给下一个写信息活动，主要用收藏
		String message=message_Tv.getText().toString();
		intent.putExtra("EXTRA_MESSAGE", message);
	    intent.setClass(this, addsayActivity.class);
	    startActivity(intent);
	}

	/**
	 * SdHelper lives for the whole screen so Save and toadd can use it at any time; it is released
	 * here.
	 */
	protected void onDestroy() {
		super.onDestroy();
		SdHelper.close();
		mydb.close();
	}
	/**
	 * Paired with onPause so Umeng can measure the time spent on this screen.
	 */
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
