/*
 * Home screen that opens a result list for a tapped category and opens or closes the shared static
 * MainActivity.slidingMenuView from its left-menu button, the menu key and the back key. Each of
 * these handlers reads that static field, so it must already be set when they run.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvilin.shici.R;
import com.pelvilin.shici.ResultActivity;

/** 首页：按朝代分类 */
public class HomePageActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		findViewById(R.id.btn_main_left_menu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Screen 1 shows the body, so a tap from there slides to the menu (screen 0), and any
		// other state slides back to 1.
		if (MainActivity.slidingMenuView.getCurrentScreen() == 1)
			MainActivity.slidingMenuView.snapToScreen(0);
		else
			MainActivity.slidingMenuView.snapToScreen(1);
	}

	//打开该分类的诗词列表
	public void toresult(View view) {
		Intent intent = new Intent();
		// The tapped view must be a TextView, and its label becomes the extra sent to
		// ResultActivity.
		intent.putExtra("com.pelvilin.MainActivity.Message", ((TextView) view).getText().toString());
		intent.setClass(this, ResultActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only closes an open menu, but the key is consumed even when the menu is already
		// closed, so super.onKeyDown is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (MainActivity.slidingMenuView.getCurrentScreen() == 1)
				MainActivity.slidingMenuView.snapToScreen(0);
		} else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			// onClick never reads its view argument, so passing null is fine.
			onClick(null);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
