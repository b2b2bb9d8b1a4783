/*
 * Lists the user's saved appreciations of poems as cards read through SdcardDbHelper, and lets
 * each card be shared, deleted or opened for adding to. updataadapter queries fetchthesxData and
 * either builds a fresh Adapter over the cursor or, when there are no rows, shows the llToast
 * hint. It runs in onCreate and again in every onResume, so a first launch queries twice. Item
 * buttons reach their data through the card's views, and the header button and the back and menu
 * keys drive MainActivity's sliding menu.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvilin.dbhelp.SdcardDbHelper;
import com.pelvilin.shici.R;
import com.pelvilin.shici.addsayActivity;

import java.util.Random;

/** 我的赏析 */
public class mysxActivity extends Activity implements View.OnClickListener{

	/**
	 * Stays null until the first non-empty query; deletesave calls it without a check, so it
	 * relies on a list having been built.
	 */
	Adapter adapter = null;
	ListAdapter resultAdapter = null;	
	long rowId = 0;
	/**
	 * Created with this activity as context and closed in onDestroy.
	 */
	SdcardDbHelper SdHelper = new SdcardDbHelper(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysx);
		initView();
		updataadapter();
	}
	
	private void initView() {
		// 添加监听
		findViewById(R.id.btn_main_left_menu).setOnClickListener(this);
	}
	
	public Cursor updatecur(){
		return SdHelper.fetchthesxData();
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left_menu:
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
	 * bindView is fully overridden without calling super, so the from/to mapping given to the
	 * constructor is not what fills the views here.
	 */
	public class Adapter extends SimpleCursorAdapter {

		private LayoutInflater mInflater;
		private int mColor = 0;

		public Adapter(Context context, int layout, Cursor c, String[] from,
				int[] to) {
			super(context, layout, c, from, to);

		}
		
		@Override
		public void bindView(View view, Context context, Cursor cur) {
			LinearLayout ll;
			if (view == null) {
				ll = (LinearLayout) mInflater.inflate(R.layout.mysxitem, null);
			} else {
				ll = (LinearLayout) view;
			}
			// Columns are looked up by name on each bind; getColumnIndex gives -1 for a column the
			// query lacks.
			int titalCol = cur.getColumnIndex("Per_Ti");
			int sayCol = cur.getColumnIndex("Per_Say");
			int shiCol = cur.getColumnIndex("Per_Conten");
			

			TextView title_TV = (TextView) ll.findViewById(R.id.shici_timu_sx);
			TextView shici_TV = (TextView) ll.findViewById(R.id.content_shici);
			TextView xs_TV = (TextView) ll.findViewById(R.id.content_sx);
			// The title is copied into a second view so that deletesave can read it back from the
			// card.
			TextView id_TV = (TextView) ll.findViewById(R.id.savetital);
			
			shici_TV.setText(cur.getString(shiCol));
			title_TV.setText(cur.getString(titalCol)); 
			xs_TV.setText(cur.getString(sayCol));
			id_TV.setText(cur.getString(titalCol));
			
			
			// 卡片随机背景色
			TextView v = (TextView)ll.findViewById(R.id.card_color);
			// A new colour is picked on every bind, so a card's colour changes whenever its row is
			// bound again, for example on scrolling or after a cursor change.
			Random random = new Random();
			int red = random.nextInt(256);
			int green = random.nextInt(256);
			int blue = random.nextInt(256);
			mColor = Color.rgb(red, green, blue);
			v.setBackgroundColor(mColor);
			
		}

	}
	public void fenxiang(View v){
		// Uses v.getParent(), so the share button must sit in the same parent as the title and
		// appreciation views.
		TextView timu  = (TextView) ((View) v.getParent()).findViewById(R.id.shici_timu_sx);
		TextView sx  = (TextView) ((View) v.getParent()).findViewById(R.id.content_sx);
		Intent it = new Intent(android.content.Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");
		// For title X and appreciation Y the shared text is 我对《X》的赏析: then a newline, Y, another
		// newline and the footer.
		it.putExtra(
			android.content.Intent.EXTRA_TEXT,"我对《"+ timu.getText().toString()+"》的赏析:\n" + sx.getText().toString()+"\n---写自android版诗词范");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(it,getTitle()));
		
	}
		
	private void updataadapter(){
		Cursor cur = updatecur();
		//换上新的查询结果前关掉原来的游标
		if (adapter != null)
			adapter.changeCursor(null);
		// An empty cursor is closed here because no adapter takes it over; an existing adapter
		// keeps the null cursor set above.
		if (cur!=null && cur.getCount() != 0) {
			adapter = new Adapter(this,
					R.layout.mysxitem, cur,
					new String[] { "Per_Ti", "Per_Conten", "Per_Say" },
					new int[] { R.id.shici_timu_sx, R.id.content_shici, R.id.content_sx});
			ListView m_ListView = (ListView) findViewById(R.id.mysx_list);			
			m_ListView.setAdapter(adapter);
			LinearLayout  ll = (LinearLayout)findViewById(R.id.llToast);
			ll.setVisibility(View.GONE);			
		}else {
			if (cur != null)
				cur.close();
			LinearLayout  lo = (LinearLayout)findViewById(R.id.llToast);
			lo.setVisibility(View.VISIBLE);
		}
	}
	
	public void deletesave(View v) {
		// Searches inside v, so v must be the view that contains savetital, not a sibling of it.
		TextView btn_delete = (TextView) v.findViewById(R.id.savetital);
		// Rows are deleted by title text, not by a row id.
		SdHelper.deleteTheSaveData(btn_delete.getText().toString());
		// The toast shows the deleted title; its duration is then changed to short.
		Toast toast = Toast.makeText(getBaseContext(), btn_delete.getText().toString(), Toast.LENGTH_LONG);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();		
		Cursor newcur = updatecur();
		if (newcur!=null && newcur.getCount() != 0) {
			 // changeCursor closes the previous cursor; both branches swap in the new one, and the
			 // else branch also shows the empty hint.
			 adapter.changeCursor(newcur);
		}else {
			adapter.changeCursor(newcur);
			LinearLayout  lo = (LinearLayout)findViewById(R.id.llToast);
			lo.setVisibility(View.VISIBLE);
		}
	}
	
	protected void onResume(){
		super.onResume();
		// Runs the query again so that changes made while this screen was hidden show up on
		// return.
		updataadapter();
	}
	protected void onDestroy(){
		super.onDestroy();
		SdHelper.close();		
	}
	
	/**
	 * 按键事件处理函数
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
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
	
	public void add_save(View v){		
		// Only slides the menu to screen 0.
		MainActivity.slidingMenuView.snapToScreen(0);
	}
	
	public void toadd(View view) {
		// The title is read from a sibling of the clicked view.
		TextView message_Tv = (TextView) ((View) view.getParent()).findViewById( R.id.shici_timu_sx);		
		Intent it = new Intent();		
		String message = message_Tv.getText().toString();
		// The title is passed under the key EXTRA_MESSAGE.
		it.putExtra("EXTRA_MESSAGE", message);
		it.setClass(mysxActivity.this, addsayActivity.class);
		startActivity(it);				
	}
	
}
