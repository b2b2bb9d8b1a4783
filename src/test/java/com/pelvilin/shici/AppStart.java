/*
 * Prints the text of the left menu and of the home screen after a launcher-style start, without
 * asserting anything.
 */
package com.pelvilin.shici;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvilin.shici.main.HomePageActivity;

import org.junit.Test;

/** 在宿主 Robolectric 里像桌面那样启动诗词范，打印第一屏的文字：mvn -q test -Dtest=AppStart */
public class AppStart extends AppTest {

	@Test
	public void start() {
		System.out.println("菜单：" + texts(main.findViewById(R.id.main_left_menu)));
		System.out.println("首页：" + texts(body(HomePageActivity.class).getWindow().getDecorView()));
	}

	/**
	 * Depth-first: a TextView, buttons included, gives its text and a space; a ViewGroup joins its
	 * children's texts; other views give "".
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String texts = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
