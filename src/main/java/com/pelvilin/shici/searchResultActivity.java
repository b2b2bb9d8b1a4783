/*
 * Runs the WHERE clause built by searchActivity against t_poetry and lists the matching poems with
 * their title, author and era. onCreate reads the clause, sets a fixed header and calls
 * updataadapter. updataadapter runs the query, hides llToast when rows are found, and binds the
 * nested Adapter to resultlist. The cursor is held in cur and closed in onDestroy. Tapping a row
 * goes through startread to showActivity, carrying the row's title.
 */
package com.pelvilin.shici;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

public class searchResultActivity extends Activity{
	
	private static final String DB_TABLE = "t_poetry";
	private static final String DATABASE_NAME = "shici.db";
	
	ListAdapter resultAdapter = null;
	private SQLiteDatabase mydb = null;
	private Cursor cur = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.searchresult);
		
		Intent intent = getIntent();
		String classmesage = intent
				.getStringExtra(searchActivity.EXTRA_MESSAGE3);
		// 打开或者创建数据库
		mydb = this.openOrCreateDatabase(DATABASE_NAME, MODE_PRIVATE, null);
		TextView classname = (TextView) findViewById(R.id.class_shici);
		classname.setText("查询结果");
		updataadapter(classmesage); 
		mydb.close();
	}
	
	/**
	 * Only the tapped row's title is forwarded as EXTRA_MESSAGE, so rows with equal titles send
	 * the same message.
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
	 * type is used verbatim as the selection, with no selectionArgs, so its quoting comes from
	 * searchActivity. d_num is aliased to _id because SimpleCursorAdapter needs that column.
	 */
	private void updataadapter(String type){
		cur = mydb.query(DB_TABLE, new String[] { "d_num as _id",
				"d_title", "d_author", "d_type" },type, null,
				null, null, null, null);//及其紧凑的查询方式

		// With zero rows, llToast stays visible and no adapter is set. With one or more rows, the
		// toast block is hidden before the list is bound.
		if(cur.getCount() != 0){//若有结果
	        if (cur != null) {   
	        	LinearLayout toast_LL = (LinearLayout) findViewById(R.id.llToast);
				toast_LL.setVisibility(View.GONE);
	        	Adapter adapter = new Adapter(this, R.layout.artitem, cur, 
	                    //显示到列视图用的列
	                    new String[] { "d_title", "d_author","d_type" }, //数据
	                    //需要显示的列所关联的空间id 数组 
	                    new int[] { R.id.tital, R.id.zuozhe,R.id.niandai }); //id
	 
	            ListView m_ListView = (ListView) findViewById(R.id.resultlist); 
	            m_ListView.setAdapter(adapter);
	        }
		}
	}
	
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cur.close();
	}
	
	/**
	 * Unlike ResultActivity.Adapter, this binds only the three text columns and sets no icon.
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
            // Indexes come from the projection in updataadapter. d_poetry, the column searched by
            // sea_btn_shiju, is not among them.
            final int titleCol = cur.getColumnIndex("d_title"); 
            final int authorCol = cur.getColumnIndex("d_author"); 
            final int typeCol = cur.getColumnIndex("d_type"); 
            
            TextView title_TV = (TextView) ll.findViewById(R.id.tital); 
            TextView author_TV = (TextView) ll.findViewById(R.id.zuozhe); 
            TextView type_TV = (TextView) ll.findViewById(R.id.niandai); 
            title_TV.setText(cur.getString(titleCol)); 
            author_TV.setText(cur.getString(authorCol)); 
            type_TV.setText(cur.getString(typeCol)); 
        } 
 
    } 
}
