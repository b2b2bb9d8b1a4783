/*
 * Lists the poems of one era category chosen on another screen. onCreate reads the category label
 * from the launching Intent and shows it as the header. getCursor turns that label into a d_type
 * filter on t_poetry, and updataadapter hands the resulting cursor to the nested Adapter. The
 * cursor stays in the cur field for the activity's lifetime and is closed in onDestroy. Tapping a
 * row calls startread, which forwards that row's title to showActivity.
 */
package com.pelvilin.shici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class ResultActivity extends Activity{
	
	private static final String DB_TABLE = "t_poetry";
	private static final String DATABASE_NAME = "shici.db";
	
	ListAdapter resultAdapter = null;
	private SQLiteDatabase mydb = null;
	/**
	 * Kept as a field so that onDestroy can close the cursor the list adapter reads from.
	 */
	private Cursor cur = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult);
		LinearLayout toast_LL = (LinearLayout) findViewById(R.id.llToast);
		// Hidden in every case, unlike the search results screen, which hides this block only when
		// rows come back.
		toast_LL.setVisibility(View.GONE);
		Intent intent = getIntent();
		String classmesage = intent
				.getStringExtra("com.pelvilin.MainActivity.Message");
		// 打开或者创建数据库
		mydb = this.openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		TextView classname = (TextView) findViewById(R.id.class_shici);
		classname.setText(classmesage);
		
		// Must run after mydb is opened above, because getCursor queries through the field
		// directly.
		cur = getCursor(classmesage);
		updataadapter(cur); 
		mydb.close();
	}
	
	/**
	 * Maps a display category to a WHERE clause on d_type. Some labels cover two stored values: 秦汉
	 * matches 先秦 or 汉朝, 宋词 matches 宋词(北宋) or 宋词(南宋), 明清 matches 明朝 or 清朝, and 近现代 matches 近代 or
	 * 现代. Each query aliases d_num as _id because SimpleCursorAdapter needs a column named _id. A
	 * label that matches none of the branches returns null.
	 */
	public Cursor getCursor(String classmesage){
		Cursor cur = null;
		if(classmesage.equals("秦汉"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='先秦' or d_type='汉朝'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("诗经"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='诗经'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("楚辞"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='楚辞'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("魏晋"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='魏晋'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("南北朝"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='南北朝'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("唐诗"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='唐诗'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("宋词"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='宋词(北宋)' or d_type='宋词(南宋)'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("元曲"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='元曲'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("明清"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='明朝' or d_type='清朝'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		if(classmesage.equals("近现代"))
			cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
					"d_title", "d_author", "d_type" }, "d_type='近代' or d_type='现代'", null, null,
					null, null ,null );// 及其紧凑的查询方式
		return cur;
		
	}

	/**
	 * Click handler that expects view to contain an R.id.tital TextView, such as a list row. Only
	 * that row's title text is passed to showActivity, under the key EXTRA_MESSAGE.
	 */
	public void startread(View view) {
		TextView message_Tv = (TextView) view.findViewById(R.id.tital); 
		//转发至显示页
        Intent intent = new Intent();
        String message = message_Tv.getText().toString(); 
        intent.putExtra("EXTRA_MESSAGE", message); 
        intent.setClass(this, showActivity.class); 
        startActivity(intent);
	} 	
	
	/**
	 * Binds the cursor to resultlist, mapping d_title, d_author and d_type to tital, zuozhe and
	 * niandai. A null cursor, which comes from an unknown category, leaves the list with no
	 * adapter.
	 */
	private void updataadapter(Cursor cur){
		
        if (cur != null) { 
        	Adapter adapter = new Adapter(this, R.layout.artitem, cur, 
                    //显示到列视图用的列 
                    new String[] { "d_title", "d_author","d_type" }, 
                     
                    //需要显示的列所关联的空间id 数组 
                    new int[] { R.id.tital, R.id.zuozhe,R.id.niandai }); 
 
            ListView m_ListView = (ListView) findViewById(R.id.resultlist); 
             
            m_ListView.setAdapter(adapter); 
        } 
	}
	
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cur is null when getCursor matched no category, hence the check.
		if (cur != null)
			cur.close();
	}
	
	/**
	 * Extends SimpleCursorAdapter to override bindView, so that each row also gets an era icon
	 * next to its three text fields.
	 */
	public class Adapter extends SimpleCursorAdapter { 
       
		private LayoutInflater mInflater ; 
        @SuppressWarnings("deprecation")
		public Adapter (Context context, int layout, Cursor c, String[] from, 
                int[] to) { 
            super(context, layout, c, from, to); 
        } 
        @Override 
        public void bindView(View view, Context context, 
                Cursor cur) { 
            LinearLayout ll; 
             
            if (view == null) { 
                ll = (LinearLayout) mInflater.inflate(R.layout.artitem, null); 
            } else { 
                ll = (LinearLayout) view; 
            } 
            // Column indexes are looked up by name on every bind and depend on the projection in
            // getCursor.
            final int titleCol = cur.getColumnIndex("d_title"); 
            final int authorCol = cur.getColumnIndex("d_author"); 
            final int typeCol = cur.getColumnIndex("d_type"); 
            
            // 根据年代选择列表项的图标
            String imgname = null;
            // Each d_type maps to a drawable name, and several values share one icon. For example,
            // 汉朝 and 先秦 both give home_button_qinhan, and 明朝 and 清朝 both give
            // home_button_mingqing. The stored values are distinct, so at most one of these
            // independent ifs matches.
            if(cur.getString(typeCol).equals("先秦"))
            	 imgname="home_button_qinhan";
            if(cur.getString(typeCol).equals("诗经"))
           	 imgname ="home_button_shijing";
            if(cur.getString(typeCol).equals("楚辞"))
           	 imgname ="home_button_chuci";
            if(cur.getString(typeCol).equals("魏晋"))
           	 imgname ="home_button_weijin";
            if(cur.getString(typeCol).equals("南北朝"))
           	 imgname ="home_button_nanbeichao";
            if(cur.getString(typeCol).equals("汉朝"))
           	 imgname ="home_button_qinhan";
            if(cur.getString(typeCol).equals("唐诗"))
           	 imgname ="home_button_tangshi";
            if(cur.getString(typeCol).equals("宋词(北宋)")||cur.getString(typeCol).equals("宋词(南宋)"))
           	 imgname ="home_button_songci";
            if(cur.getString(typeCol).equals("元曲"))
           	 imgname ="home_button_yuanqu";
            if(cur.getString(typeCol).equals("明朝"))
           	 imgname ="home_button_mingqing";
            if(cur.getString(typeCol).equals("清朝"))
            	 imgname ="home_button_mingqing";
            if(cur.getString(typeCol).equals("近代")||cur.getString(typeCol).equals("现代"))
               imgname ="home_button_jinxiandai";
            int imgid;
            Resources resources = getResources();
            // Resolves the drawable name to a resource id at runtime, in the drawable type of
            // package com.pelvilin.shici. For a 唐诗 row this yields the id of home_button_tangshi.
            imgid=resources.getIdentifier(imgname, "drawable", "com.pelvilin.shici");   
            Drawable img = getResources().getDrawable(imgid);
            
            ImageView image_IV = (ImageView) ll.findViewById(R.id.head);
            image_IV.setImageDrawable(img);
            TextView title_TV = (TextView) ll.findViewById(R.id.tital); 
            TextView author_TV = (TextView) ll.findViewById(R.id.zuozhe); 
            TextView type_TV = (TextView) ll.findViewById(R.id.niandai); 
            title_TV.setText(cur.getString(titleCol)); 
            author_TV.setText(cur.getString(authorCol)); 
            type_TV.setText(cur.getString(typeCol)); 
        } 
 
    } 
}
