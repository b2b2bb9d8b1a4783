/*
 * Base for the UI tests. Before each test it empties the app's databases folder and starts
 * MainActivity from the launch intent. Helpers then drive the screens as a user would: they find
 * views by their text, read ListView rows and build the activity that each started Intent names.
 * Most helpers end with idle() so posted work is done before a test asserts.
 */
package com.pelvilin.shici;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvilin.shici.main.HomePageActivity;
import com.pelvilin.shici.main.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** 各测试的起点：清空收藏库，像桌面那样启动 MainActivity，再像用户那样点到各个界面 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Only its parent folder is used here, to wipe the database files before each test.
	 */
	static final File PERSON_DB = new File("/data/data/com.pelvilin.shici/databases/shici_person.db");
	Application app;
	MainActivity main;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		// listFiles gives null while the folder does not exist yet, so the loop guards for it;
		// shici.db lives in the same folder and is deleted too.
		File[] old = PERSON_DB.getParentFile().listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		main = launch();
	}

	MainActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails unless the manifest's launcher entry is MainActivity.
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		// setup() runs create, start, post-create, resume and visible, as a real launch would.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// Runs every main-looper task due within the next second of Robolectric's clock, so
		// delayed posts take effect before asserting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** 主体里正在显示的菜单界面 */
	<T extends Activity> T body(Class<T> screen) {
		// Hosted screens are looked up by id, which this assumes is the class name; if no such
		// screen has started, the null passes through the cast.
		return screen.cast(main.getLocalActivityManager().getActivity(screen.getName()));
	}

	/** 点菜单里的按钮，返回主体里显示的界面 */
	<T extends Activity> T menu(int button, Class<T> screen) {
		main.findViewById(button).performClick();
		idle();
		return body(screen);
	}

	/** 上一步发出的 Intent 打开的界面 */
	<T extends Activity> T next(Class<T> screen) {
		// Takes a started Intent off Robolectric's record; with none left it is null and
		// getComponent throws.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** 点菜单的首页，点分类，再点其中一首诗 */
	showActivity read(String category, String title) {
		click(menu(R.id.btn_home, HomePageActivity.class).getWindow().getDecorView(), category);
		ResultActivity list = next(ResultActivity.class);
		// row gives null when the title is not among the visible rows, so a missing poem fails
		// here.
		row(list, R.id.resultlist, R.id.tital, title).performClick();
		return next(showActivity.class);
	}

	/** 像系统那样销毁界面 */
	static void destroy(Activity activity) {
		// performDestroy is hidden, hence the reflection; it drives onDestroy.
		ReflectionHelpers.callInstanceMethod(activity, "performDestroy");
	}

	/** 列表正在显示的游标 */
	static Cursor cursor(Activity activity, int list) {
		return ((CursorAdapter) ((ListView) activity.findViewById(list)).getAdapter()).getCursor();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** 点文字为 label 的控件：点击落在接收点击的那一层 */
	static void click(View root, String label) {
		View view = find(root, label);
		assertNotNull(label, view);
		// For example, a label inside a clickable row: the loop climbs to the row.
		while (!view.hasOnClickListeners())
			view = (View) view.getParent();
		view.performClick();
		idle();
	}

	static View find(View view, String label) {
		// Matches the whole text exactly and returns the first hit in depth-first order, or null.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(label))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** 列表每一行里 id 控件的文字 */
	static List<String> column(Activity activity, int list, int id) {
		ListView listView = (ListView) activity.findViewById(list);
		List<String> texts = new ArrayList<String>();
		// getChildCount counts only the rows laid out on screen, not every adapter item.
		for (int i = 0; i < listView.getChildCount(); i++)
			texts.add(((TextView) listView.getChildAt(i).findViewById(id)).getText().toString());
		return texts;
	}

	static View row(Activity activity, int list, int id, String title) {
		ListView listView = (ListView) activity.findViewById(list);
		// indexOf gives -1 for a missing title, and getChildAt(-1) gives null.
		return listView.getChildAt(column(activity, list, id).indexOf(title));
	}
}
