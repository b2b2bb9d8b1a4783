/*
 * Shows the help layout with no title bar; back(View), the handler for its 返回 button, closes the
 * screen.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelvilin.shici.R;

/** 帮助 */
public class helpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help);
	}

	public void back(View view) {
		finish();
	}
}
