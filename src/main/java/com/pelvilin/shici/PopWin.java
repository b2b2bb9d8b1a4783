/*
 * Popup window that shows the add_mode layout at its content size, dropped down below the owning
 * activity's img_add view.
 */
package com.pelvilin.shici;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/** 评赏添加方式的小窗口：追加或覆盖 */
public class PopWin extends PopupWindow {
	private Activity activity;

	public PopWin(Activity activity) {
		super(activity.getLayoutInflater().inflate(R.layout.add_mode, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.activity = activity;
	}

	//显示在添加按钮下方
	public void ShowWin() {
		// The anchor is looked up on every call, so img_add must exist in the activity's current
		// content view.
		showAsDropDown(activity.findViewById(R.id.img_add));
	}
}
