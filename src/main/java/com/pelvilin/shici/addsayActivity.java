/*
 * Screen for writing a personal appreciation of one poem, identified by the title passed in as
 * EXTRA_MESSAGE. onCreate builds the PopWin used for input and loads the poem's title, text and
 * saved note through SdcardDbHelper into three TextViews. addtosay opens and closes that window,
 * flipping the agine flag and the open/close icon. zhuijia and fugai both save the edited text
 * through UpdataData_say, reload the views, and reset the window and the flag. MobclickAgent is
 * notified on each resume and pause.
 */
package com.pelvilin.shici;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvilin.dbhelp.SdcardDbHelper;
import com.umeng.analytics.MobclickAgent;

public class addsayActivity extends Activity{
	private String extra_name = "'";
	/**
	 * Holds the last text saved in this session, and a save is refused when the input equals it.
	 * Pressing a save button twice with unchanged text therefore writes only once. It starts as
	 * -测试-, so only that exact input is rejected on the first save.
	 */
	private String newsay = "-测试-";
	PopWin pw ;
	private SdcardDbHelper SdHelper = new SdcardDbHelper(this);
	/**
	 * true means the window is closed and the next addtosay call opens it.
	 */
	private boolean agine = true;//两个动作之中来回切换
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.addmysay);
	        Intent intent = getIntent();
	        extra_name = intent.getStringExtra("EXTRA_MESSAGE");
	        pw = new PopWin(this);//评论添加评分的小窗口。
	        updataadapter(extra_name);
	 }   
	 
	 /**
	  * Reads the Per_Ti, Per_Conten and Per_Say columns into the three TextViews. With a null or
	  * empty cursor the views keep their current text. The cursor is closed here whenever it is
	  * non-null.
	  */
	 private void updataadapter(String tital){
			Cursor cur = SdHelper.fetchData_jian(tital);
			if(cur!=null && cur.getCount() != 0){
				final int titleCol = cur.getColumnIndex("Per_Ti"); 
		        final int contenCol = cur.getColumnIndex("Per_Conten");
		        final int sayCol = cur.getColumnIndex("Per_Say");
				TextView conten_TV = (TextView) findViewById(R.id.shici_content_add);
				TextView sx_TV = (TextView) findViewById(R.id.shici_sx_add);
				TextView tital_TV = (TextView) findViewById(R.id.say_tatil);
				
				// A note equal to the placeholder --你之前的评赏-- is not written to sx_TV, which keeps
				// whatever it showed before.
				if(!cur.getString(sayCol).equals("--你之前的评赏--"))
					sx_TV.setText(cur.getString(sayCol));
				
				conten_TV.setText(cur.getString(contenCol));
				tital_TV.setText(cur.getString(titleCol));
			}
			if(cur!=null)
				cur.close();
	   }
		 @Override 
	    public void onConfigurationChanged(Configuration newConfig) { 
	        super.onConfigurationChanged(newConfig); 
	    }
	    /**
	     * When agine is true, this swaps the icon to close, shows pw and clears the flag.
	     * Otherwise it dismisses pw and restores the open icon.
	     */
	    public void addtosay(View view){
	    	//小窗口的实现
	    	ImageView imgview = (ImageView) findViewById(R.id.img_add);
	    	if(agine){
	    		imgview.setImageDrawable(getResources().getDrawable(R.drawable.close));
	    		pw.ShowWin();
	    		agine = false;
	    	}else{
	    		agine = true;
	    		pw.dismiss();
	    		imgview.setImageDrawable(getResources().getDrawable(R.drawable.open));
	    	}
	    }
	    
	    /**
	     * Appends to the existing note, which becomes the prefix unless sx_TV shows 之前未加任何评赏; in
	     * that case the placeholder is the prefix. For example, saving 好 after a note 旧 stores
	     * 旧\n好.
	     */
	    public void zhuijia(View view){
	    	ImageView imgview = (ImageView) findViewById(R.id.img_add);
	    	//取到原有评赏
	    	TextView sx_TV = (TextView) findViewById(R.id.shici_sx_add);
	    	String oldsay = "--你之前的评赏--";
	    	if(!sx_TV.getText().toString().equals("之前未加任何评赏"))
	    		oldsay = sx_TV.getText().toString();
	    	// 取到已有简介内容，并更新。
	    	EditText mysay = (EditText) findViewById(R.id.editText_mysay);
	    	int strlen = mysay.length();
	    	if(strlen<1)
	    		Toast.makeText(getBaseContext(), "啊哦~写点鉴赏吧！", Toast.LENGTH_LONG).show();
            else if(!newsay.equals(mysay.getText().toString())){
            	 // After a save, newsay records the text, and the views are reloaded from storage
            	 // so that sx_TV shows the combined note.
            	 SdHelper.UpdataData_say(extra_name, oldsay+"\n"+ mysay.getText().toString());
            	 newsay = mysay.getText().toString();
                 Toast.makeText(getBaseContext(), "保存成功！", Toast.LENGTH_LONG).show();
                 updataadapter(extra_name);
            }else
            	Toast.makeText(getBaseContext(), "已保存，请不要再重复保存！", Toast.LENGTH_LONG).show();
	    	
	    	// Runs whether or not anything was saved, so the popup closes and agine returns to
	    	// true to match.
	    	pw.dismiss();
	    	agine = true;
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.open));
	    }
	    
	    /**
	     * Replaces the note instead of appending to it: the prefix is always the placeholder, so
	     * saving 好 stores --你之前的评赏--\n好 whatever the old note was. It shares newsay with zhuijia,
	     * so text that was just appended cannot be saved again here unchanged.
	     */
	    public void fugai(View view){
	    	ImageView imgview = (ImageView) findViewById(R.id.img_add);
	    	String oldsay = "--你之前的评赏--";
	    	// 取到已有简介内容，并更新。
	    	EditText mysay = (EditText) findViewById(R.id.editText_mysay);
	    	int strlen = mysay.length();
	    	if(strlen<1)
	    		Toast.makeText(getBaseContext(), "啊哦~写点鉴赏吧！", Toast.LENGTH_LONG).show();
	    	else if(!newsay.equals(mysay.getText().toString())){
           	 	SdHelper.UpdataData_say(extra_name, oldsay+"\n"+ mysay.getText().toString());
           	 	newsay = mysay.getText().toString();
           	 	Toast.makeText(getBaseContext(), "保存成功！", Toast.LENGTH_LONG).show();
           	 	updataadapter(extra_name);
	    	}else
           	 	Toast.makeText(getBaseContext(), "已保存，请不要再重复保存！", Toast.LENGTH_LONG).show();
	    	pw.dismiss();
	    	agine = true;
			imgview.setImageDrawable(getResources().getDrawable(R.drawable.open));
	    }
	    
	    public void back(View view){
	    	finish();
	    }
	    
	    /**
	 	* 统计功能
	 	*/
	 	 public void onResume() {
	 	 super.onResume();
	 	MobclickAgent.onResume(this);
	 	 }
	 	 public void onPause() {
	 	 super.onPause();
	 	MobclickAgent.onPause(this);
	 	 }
}
