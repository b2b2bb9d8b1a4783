/*
 * Lists the user's saved poems from the favourites database behind SdcardDbHelper. It runs as a
 * child inside MainActivity and uses that class's static sliding view for its menu button and
 * keys. The list is rebuilt from a fresh cursor in onCreate and in every onResume, and each row is
 * filled by the inner Adapter's own bindView. Row buttons reach the public methods through the
 * view they pass in: deletesave keeps the row's title and opens a confirm dialog whose buttons
 * call shi to delete or fo to cancel, toshow opens the detail screen by title, and fenxiang_save
 * shares the row.
 */
package com.pelvilin.shici.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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

import com.pelvilin.dbhelp.SdcardDbHelper;
import com.pelvilin.shici.R;
import com.pelvilin.shici.showActivity;

import java.util.Random;

@SuppressWarnings("deprecation")
public class PersonalSaveActivity  extends Activity implements View.OnClickListener {
	/**
	 * Current list adapter; it holds the cursor, and changeCursor closes the old cursor when it is
	 * swapped.
	 */
	Adapter adapter=null;
	ListAdapter resultAdapter=null;
	/**
	 * One helper for the activity's whole lifetime, closed in onDestroy.
	 */
	SdcardDbHelper SdHelper=new SdcardDbHelper(this);
	/**
	 * Title view of the row picked in deletesave; shi reads it after the dialog, so deletesave has
	 * to run first.
	 */
	TextView button_delete;
	Dialog dialog;
	long rowId=0;
	@SuppressLint("ShowToast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		initView();
		updataadapter();
	}

	private void initView() {
		findViewById(R.id.btn_main_left_menu).setOnClickListener(this);
	}
	public Cursor updatecur(){
		return SdHelper.fetchAllData();

	}
	/**
	 * The view must be a row view containing fen_tital and saveconten; the shared text is the
	 * title in book-title marks, the poem, then a fixed footer.
	 */
	public void fenxiang_save(View view){
      	 //获取诗词标题
    	final TextView timu=(TextView)view.findViewById(R.id.fen_tital);
    	//获取诗词内容
    	final TextView sx=(TextView)view.findViewById(R.id.saveconten);
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
    	intent.setType("text/plain"); // 纯文本    
    	intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
    	intent.putExtra(Intent.EXTRA_TEXT, "《"+timu.getText().toString()+"》"+"\n"+sx.getText().toString()+"\n"+"---收藏自android版诗词范"); 
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(Intent.createChooser(intent, getTitle()));  
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_main_left_menu:
			if (MainActivity.slidingMenuView.getCurrentScreen()==1) {
				MainActivity.slidingMenuView.snapToScreen(0);
			}else {
				MainActivity.slidingMenuView.snapToScreen(1);
			}
			break;
		default:
			break;
		}
	
	}
	/**
	 * Called in onCreate and again in onResume, so on first start the query runs twice and the
	 * second adapter replaces the first.
	 */
	private void updataadapter() {
		
		Cursor cur=updatecur();
		//换上新的查询结果前关掉原来的游标
		if(adapter!=null)
			adapter.changeCursor(null);
		if(cur!=null&&cur.getCount()!=0){		
			// bindView below is overridden without calling the parent, so this from/to mapping
			// does not decide what each row shows.
			adapter = new Adapter(this, R.layout.mysaveitem, cur, new String[] {"Per_Ti","Per_Time","Per_Auth","Per_Conten"}, new int[] {R.id.shici_timu_save,R.id.shijian_save,R.id.saveconten,R.id.zuozhe_save });
			
	        ListView m_ListView = (ListView)findViewById(R.id.mysave_list);
	        m_ListView.setAdapter(adapter);
	        LinearLayout lo=(LinearLayout)findViewById(R.id.llToast);
	        lo.setVisibility(View.GONE);
	        }
		else{
			// With no rows the new cursor is closed and the empty notice is shown. Any earlier
			// adapter stays on the list with a null cursor and so shows no rows.
			if(cur!=null)
				cur.close();
			LinearLayout lo=(LinearLayout)findViewById(R.id.llToast);
			lo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens the half-translucent dialog from alertdailog; shi and fo both cancel it when they
	 * finish.
	 */
	public void deletesave(View v){
		button_delete=(TextView)v.findViewById(R.id.savetital);
		dialog = new Dialog(this, R.style.Theme_HalfTranslucent);  
		LayoutInflater inflater = LayoutInflater.from(this);
		View myView = inflater.inflate(R.layout.alertdailog, null);
		dialog.setContentView(myView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	public void shi(View view){

		// Deletion is keyed by the title text held in savetital, not by a row id.
		SdHelper.deleteTheSaveData(button_delete.getText().toString());
		Cursor newcur=updatecur();
		// Both branches hand the new cursor to the adapter, which closes the old one; the empty
		// branch also shows the notice.
		if(newcur!=null&&newcur.getCount()!=0){
			adapter.changeCursor(newcur);
		}
		else{
			adapter.changeCursor(newcur);
	        LinearLayout lo=(LinearLayout)findViewById(R.id.llToast);
	        lo.setVisibility(View.VISIBLE);
		}
		dialog.cancel();
	}
	public void fo(View view){
		dialog.cancel();
	}

	/**
	 * Row adapter that fills each saved-poem card by hand and paints its color strip with a random
	 * color.
	 */
	public class Adapter extends SimpleCursorAdapter {
		
		private int mColor=0;
		private LayoutInflater mInflater;
		public Adapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			super(context, layout, c,from, to);
			
		}

		public void bindView(View view, Context context, Cursor cur) {
			LinearLayout ll;
			if(view==null)
				ll=(LinearLayout)mInflater.inflate(R.layout.mysaveitem,null);
			else ll=(LinearLayout) view;
			
			// Column positions are looked up by name on every bind.
			int titleCol=cur.getColumnIndex("Per_Ti");
			int authorCol=cur.getColumnIndex("Per_Auth");
			int timeCol=cur.getColumnIndex("Per_Time");
			int contenCol=cur.getColumnIndex("Per_Conten");
			TextView id_TV=(TextView)ll.findViewById(R.id.savetital);
			TextView fen_TV=(TextView)ll.findViewById(R.id.fen_tital);
			TextView conten_TV=(TextView)ll.findViewById(R.id.saveconten);
			TextView title_TV=(TextView)ll.findViewById(R.id.shici_timu_save);
			TextView author_TV=(TextView)ll.findViewById(R.id.zuozhe_save);
			TextView ttime_TV=(TextView)ll.findViewById(R.id.shijian_save);
			conten_TV.setText(cur.getString(contenCol));
			// The title goes into three views: savetital is what deletesave reads, fen_tital is
			// what fenxiang_save shares, and shici_timu_save is what toshow passes on.
			id_TV.setText(cur.getString(titleCol));
			title_TV.setText(cur.getString(titleCol));
			fen_TV.setText(cur.getString(titleCol));
			author_TV.setText(cur.getString(authorCol));
			ttime_TV.setText(cur.getString(timeCol));
			TextView v=(TextView)ll.findViewById(R.id.card_color);
			// Each channel is drawn from 0 to 255, so 12, 200 and 77 give rgb(12,200,77). A new
			// color is picked on every bind, so a card changes color when it is rebound on scroll
			// or refresh.
			Random random=new Random();
			int r = random.nextInt(256);
			int g = random.nextInt(256);
			int b = random.nextInt(256);
			mColor = Color.rgb(r, g, b);
			v.setBackgroundColor(mColor);
			
		}
	
		
	}
	public void toshow(View v){
		// The passed view must contain shici_timu_save, and showActivity looks the poem up by that
		// exact title.
		TextView message_Tv=(TextView)v.findViewById(R.id.shici_timu_save);
		Intent intent=new Intent();
		String message=message_Tv.getText().toString();
		intent.putExtra("EXTRA_MESSAGE", message);
	    intent.setClass(this, showActivity.class);
	    startActivity(intent);
	}
	public void add_save(View view){
		
		MainActivity.slidingMenuView.snapToScreen(0);
	}
	
	/**
	 * Rebuilds the list so rows saved or deleted on other screens show up on return.
	 */
	protected void onResume() {
		super.onResume();
		updataadapter();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdHelper.close();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Same key handling as MainActivity's: back moves screen 1 to 0, menu toggles, and both
		// are consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN ) {
			if (MainActivity.slidingMenuView.getCurrentScreen()==1) {
				MainActivity.slidingMenuView.snapToScreen(0);
			}
		}else if(keyCode == KeyEvent.KEYCODE_MENU	&&event.getAction() == KeyEvent.ACTION_DOWN){
			if (MainActivity.slidingMenuView.getCurrentScreen()==1) {
				MainActivity.slidingMenuView.snapToScreen(0);
			}
			else{
				MainActivity.slidingMenuView.snapToScreen(1);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}

}
