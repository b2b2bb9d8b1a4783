/*
 * About screen shown with no title bar; the layout's back handler finishes it.
 */
package com.pelvilin.shici.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.pelvilin.shici.R;

/** 关于 */
public class aboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
	}

	public void back(View view) {
		finish();
	}
}
