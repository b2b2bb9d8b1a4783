/*
 * Tests the app frame: the first screen, the sliding left menu and its buttons, back and menu
 * keys, and the feedback, share and exit buttons. MainActivity.slidingMenuView is a static that
 * every screen shares. A scroll of 0 with screen 0 means the menu is open, and a scroll of 240
 * means the body is shown. key() sends a key-down to a window and then lets the looper run.
 */
package com.pelvilin.shici;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvilin.shici.main.HomePageActivity;
import com.pelvilin.shici.main.MainActivity;
import com.pelvilin.shici.main.PersonalSaveActivity;
import com.pelvilin.shici.main.SetActivity;
import com.pelvilin.shici.main.mysxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** 启动、菜单、反馈、分享、退出 */
public class StartTest extends AppTest {
	/**
	 * Home page labels, in the order that BrowseTest's icons and counts follow.
	 */
	static final String[] CATEGORIES = { "秦汉", "诗经", "楚辞", "魏晋", "南北朝", "唐诗", "宋词", "元曲", "明清", "近现代" };

	@Test
	public void startShowsTheHomePageAndCreatesBothDatabases() {
		HomePageActivity home = body(HomePageActivity.class);
		ViewGroup tabcontent = (ViewGroup) main.findViewById(R.id.main_body);
		// main_body hosts each menu screen, and its first child is the shown screen's window.
		assertSame(home.getWindow().getDecorView(), tabcontent.getChildAt(0));
		for (String category : CATEGORIES) {
			TextView button = (TextView) find(home.getWindow().getDecorView(), category);
			// Index 1 of getCompoundDrawables is the top drawable, which holds the category icon.
			assertNotNull(category, button.getCompoundDrawables()[1]);
		}
		assertEquals(1, MainActivity.slidingMenuView.getCurrentScreen());
		assertEquals(main.findViewById(R.id.main_left_menu).getWidth(), MainActivity.slidingMenuView.getScrollX());

		// Opened read-only; after a clean start the favourites table is empty.
		SQLiteDatabase person = SQLiteDatabase.openDatabase(PERSON_DB.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(0, person.rawQuery("select * from personal_t", null).getCount());
		person.close();
		// 再次启动时不再导入
		launch();
		SQLiteDatabase shici = main.openOrCreateDatabase("shici.db", 0, null);
		// The 16 poems equal the sum of BrowseTest's counts: 2+1+1+1+1+3+2+1+2+2.
		assertEquals(16, shici.rawQuery("select * from t_poetry", null).getCount());
		assertEquals(13, shici.rawQuery("select * from t_author", null).getCount());
		shici.close();
	}

	@Test
	public void menuButtonsShowTheirScreensInTheBody() {
		int[] buttons = { R.id.btn_save, R.id.btn_enjoy, R.id.btn_search, R.id.btn_set, R.id.btn_home };
		// The generic array needs an unchecked cast; screens[i] is the screen for buttons[i].
		@SuppressWarnings("unchecked")
		Class<? extends Activity>[] screens = new Class[] { PersonalSaveActivity.class, mysxActivity.class, searchActivity.class, SetActivity.class, HomePageActivity.class };
		ViewGroup tabcontent = (ViewGroup) main.findViewById(R.id.main_body);
		for (int i = 0; i < buttons.length; i++) {
			// Each round first opens the menu with the menu key, then taps a button, which closes
			// it.
			key(KeyEvent.KEYCODE_MENU);
			assertEquals(0, MainActivity.slidingMenuView.getScrollX());
			Activity screen = menu(buttons[i], screens[i]);
			assertSame(screen.getWindow().getDecorView(), tabcontent.getChildAt(0));
			assertEquals(240, MainActivity.slidingMenuView.getScrollX());
			// 每个界面的菜单按钮打开、关闭菜单
			screen.findViewById(R.id.btn_main_left_menu).performClick();
			idle();
			assertEquals(0, MainActivity.slidingMenuView.getCurrentScreen());
			screen.findViewById(R.id.btn_main_left_menu).performClick();
			idle();
			assertEquals(240, MainActivity.slidingMenuView.getScrollX());
		}
	}

	@Test
	public void bodyTapBackAndMenuKeysMoveBetweenScreens() {
		// Back from the body opens the menu; back again leaves the menu open and does not finish
		// the app.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainActivity.slidingMenuView.getCurrentScreen());
		assertFalse(main.isFinishing());
		// Tapping the body closes an open menu.
		main.findViewById(R.id.main_body).performClick();
		idle();
		assertEquals(240, MainActivity.slidingMenuView.getScrollX());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(240, MainActivity.slidingMenuView.getScrollX());
		// 首页拿到按键时也一样
		View home = body(HomePageActivity.class).getWindow().getDecorView();
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());
		key(home, KeyEvent.KEYCODE_MENU);
		assertEquals(240, MainActivity.slidingMenuView.getScrollX());
		key(home, KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());
	}

	@Test
	public void feedbackShareAndExit() {
		main.findViewById(R.id.btn_fb).performClick();
		// FeedbackAgent only logs here, so this log line shows the call was made.
		assertEquals("startFeedbackActivity", ShadowLog.getLogsForTag("FeedbackAgent").get(0).msg);
		main.findViewById(R.id.btn_fen).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("诗词范"));
		main.findViewById(R.id.btn_exit).performClick();
		assertTrue(main.isFinishing());
	}

	void key(int keyCode) {
		key(main.getWindow().getDecorView(), keyCode);
	}

	static void key(View window, int keyCode) {
		// Only a key-down is sent; the asserted moves happen without a key-up.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
	}
}
