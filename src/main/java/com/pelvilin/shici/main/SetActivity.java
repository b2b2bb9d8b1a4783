/*
 * Backs a settings screen whose header button and back and menu keys slide MainActivity's shared
 * sliding menu between screens 0 and 1. The other public methods that take a View are click
 * callbacks. They open the about and help screens, open the store page, hand off an update check,
 * send a background download request, and back up or restore the app's SQLite database. Backup and
 * restore both check that external storage is mounted. Both then go through copyFile, copying one
 * file name between the app's database folder and a folder on external storage.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.pelvilin.shici.R;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SetActivity extends Activity implements View.OnClickListener{
	//设置目录导入到sdcard
	private static String DB_to_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mylike/";
	//数据库名
	private static String DB_NAME = "shici_person.db";
	//sqllite存储目录
	private static String DB_from_PATH = "/data/data/com.pelvilin.shici/databases/";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting);
		initView();
		
	}
	
	private void initView() {
		// 添加监听
		findViewById(R.id.btn_main_left_menu).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left_menu:
			// The button toggles the menu: from screen 1 it snaps to 0, and from any other screen
			// it snaps to 1.
			if (MainActivity.slidingMenuView.getCurrentScreen() == 1)
				MainActivity.slidingMenuView.snapToScreen(0);
			else
				MainActivity.slidingMenuView.snapToScreen(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 按键事件处理函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		// Back returns true even when the menu is already at screen 0, so the key is consumed and
		// never reaches the default handling that would close the activity; only keys other than
		// back and menu fall through to super.
		if( (keyCode ==KeyEvent.KEYCODE_BACK)&& (event.getAction() ==KeyEvent.ACTION_DOWN) ){
			if (MainActivity.slidingMenuView.getCurrentScreen() == 1){
				MainActivity.slidingMenuView.snapToScreen(0);
			}
		}else if((keyCode == KeyEvent.KEYCODE_MENU)&& (event.getAction() ==KeyEvent.ACTION_DOWN) ){
			if (MainActivity.slidingMenuView.getCurrentScreen() == 1)
				MainActivity.slidingMenuView.snapToScreen(0);
			else
				MainActivity.slidingMenuView.snapToScreen(1);
		}else{
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;	
	}
	
	//请求安装包下载地址
	//网络请求不能在界面线程里进行，放到子线程
	public void down(View v) {
		new Thread() {
			public void run() {
				try {
					HttpClient hc = new DefaultHttpClient();
					HttpGet hg = new HttpGet("http://dl.sj.91.com/business/himarket.apk");
					HttpResponse hr = hc.execute(hg);
					hr.getStatusLine().getStatusCode();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	//关于
	public void about(View v){
		Intent it = new Intent();
		it.setClass(SetActivity.this, aboutActivity.class);
		startActivity(it);
	}
	
	//帮助
	public void help(View v){
		Intent it = new Intent();
		it.setClass(SetActivity.this, helpActivity.class);
		startActivity(it);
	}
	
	//备份
	public void tosd(View v) throws IOException {	
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
			// mkdirs runs before the copy so that FileOutputStream can create the file inside the
			// folder; it does nothing if the folder exists. An earlier backup is overwritten.
			new File(DB_to_PATH).mkdirs();
			if (copyFile(DB_from_PATH+DB_NAME, DB_to_PATH+DB_NAME))
				Toast.makeText(getBaseContext(), "导出成功！", Toast.LENGTH_LONG).show();
			else
				Toast.makeText(getBaseContext(), "导出失败！", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(getBaseContext(), "无sd卡，导出失败！", Toast.LENGTH_LONG).show();
		}
	}
	
	//导入	
	public void fromsd(View v) throws IOException {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			File oldtb = new File(DB_to_PATH+DB_NAME);
			// Checked here so that a missing backup gets its own message; copyFile alone would
			// just return false.
			if(!oldtb.exists()){				
				Toast.makeText(getBaseContext(), "之前未备份，导入失败！", Toast.LENGTH_LONG).show();
			}else if(copyFile(DB_to_PATH+DB_NAME, DB_from_PATH+DB_NAME)){
				Toast.makeText(getBaseContext(), "导入成功！", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getBaseContext(), "导入失败！", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(getBaseContext(), "无sd卡，导入失败！", Toast.LENGTH_LONG).show();
		}
	}	
	
	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径
	 * @param newPath String 复制后路径
	 * @return boolean 是否复制成功
	 */
	public boolean copyFile(String oldPath, String newPath) { 
		// Declared outside the try so the catch block can close whichever stream was already
		// opened.
		InputStream inStream = null;
		FileOutputStream fs = null;
        try { 
            int bytesum = 0; 
            int byteread = 0; 
            File oldfile = new File(oldPath); 
            // A missing source skips the block and falls through to return false without creating
            // the target.
            if (oldfile.exists()) { //文件存在时 
            	inStream = new FileInputStream(oldPath); //读入原文件 
            	fs = new FileOutputStream(newPath); 
            	byte[] buffer = new byte[1444]; 
            	// If every read fills the buffer, a 3000-byte file is read as 1444, 1444 and 112
            	// bytes, and the running totals 1444, 2888 and 3000 are printed; read returns -1
            	// at end of file.
            	while ( (byteread = inStream.read(buffer)) != -1) { 
            		bytesum += byteread; //字节数 文件大小 
            		System.out.println(bytesum); 
            		fs.write(buffer, 0, byteread); 
            	} 
            	inStream.close(); 
            	fs.close(); 
            	return true;
            } 
        } 
        catch (Exception e) { 
            System.out.println("复制单个文件操作出错"); 
            e.printStackTrace(); 
            //出错时关掉已经打开的文件
            try {
            	// Either stream may still be null if the failure came before it was opened; errors
            	// while closing are ignored, so false is still returned.
            	if (inStream != null)
            		inStream.close();
            	if (fs != null)
            		fs.close();
            } catch (IOException ex) {
            }
        } 
        return false;

    } 
	
	public void good(View v){
	    // Store URI built from this app's own package name.
	    Uri uri = Uri.parse("market://details?id=" + getBaseContext().getPackageName());
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    try {
	        startActivity(goToMarket);
	    } catch (ActivityNotFoundException e) {
	        Toast.makeText(getBaseContext(), "Couldn't launch the market !", Toast.LENGTH_SHORT).show();
	    }
	}
	
	public void getnew(View v){
		UmengUpdateAgent.forceUpdate(SetActivity.this);
	}
	
}
