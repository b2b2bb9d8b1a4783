/*
 * Tests browsing, searching and reading poems through the real screens, starting from the home
 * page or the search screen hosted in MainActivity's body. Each test walks a user path with the
 * AppTest helpers. It then checks the shown texts, list rows, toasts, clipboard and WebView URL,
 * and uses reflection to see which SQLite handles are still open. It relies on the sixteen poems
 * present after launch, for example three 唐诗 rows by 李白 and 杜甫.
 */
package com.pelvilin.shici;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvilin.shici.main.HomePageActivity;
import com.pelvilin.shici.main.webActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 浏览分类、搜索、阅读、收藏、复制、百度 */
public class BrowseTest extends AppTest {

	@Test
	public void eachCategoryListsItsPoemsWithTheirIcons() {
		// The indexes line up: icons[i] and counts[i] belong to CATEGORIES[i]. For example, 唐诗 at
		// index 5 has three rows with home_button_tangshi.
		String[] categories = StartTest.CATEGORIES;
		int[] icons = { R.drawable.home_button_qinhan, R.drawable.home_button_shijing, R.drawable.home_button_chuci,
				R.drawable.home_button_weijin, R.drawable.home_button_nanbeichao, R.drawable.home_button_tangshi,
				R.drawable.home_button_songci, R.drawable.home_button_yuanqu, R.drawable.home_button_mingqing,
				R.drawable.home_button_jinxiandai };
		int[] counts = { 2, 1, 1, 1, 1, 3, 2, 1, 2, 2 };
		for (int i = 0; i < categories.length; i++) {
			// The home screen is fetched again on each pass, because each category tap starts a
			// separate ResultActivity.
			click(body(HomePageActivity.class).getWindow().getDecorView(), categories[i]);
			ResultActivity list = next(ResultActivity.class);
			assertEquals(categories[i], text(list, R.id.class_shici));
			// The empty-list hint stays hidden when the category has rows.
			assertEquals(View.GONE, list.findViewById(R.id.llToast).getVisibility());
			ListView rows = (ListView) list.findViewById(R.id.resultlist);
			// The category name is the failure message, so it names the category whose count
			// differs.
			assertEquals(categories[i], counts[i], rows.getChildCount());
			for (int row = 0; row < rows.getChildCount(); row++) {
				ImageView head = (ImageView) rows.getChildAt(row).findViewById(R.id.head);
				// getCreatedFromResId tells which drawable resource each row's icon was loaded
				// from.
				assertEquals(categories[i], icons[i], shadowOf(head.getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void browseListsTangAndSongAndOpensTheTappedPoem() {
		click(body(HomePageActivity.class).getWindow().getDecorView(), "唐诗");
		ResultActivity tang = next(ResultActivity.class);
		// The three columns are compared row by row in this order.
		assertEquals(Arrays.asList("静夜思", "望庐山瀑布", "春望"), column(tang, R.id.resultlist, R.id.tital));
		assertEquals(Arrays.asList("李白", "李白", "杜甫"), column(tang, R.id.resultlist, R.id.zuozhe));
		assertEquals(Arrays.asList("唐诗", "唐诗", "唐诗"), column(tang, R.id.resultlist, R.id.niandai));
		row(tang, R.id.resultlist, R.id.tital, "春望").performClick();
		assertEquals("春望", text(next(showActivity.class), R.id.shici_tital));
		// 离开列表时关掉它的游标
		Cursor rows = cursor(tang, R.id.resultlist);
		destroy(tang);
		assertTrue(rows.isClosed());

		click(body(HomePageActivity.class).getWindow().getDecorView(), "宋词");
		ResultActivity song = next(ResultActivity.class);
		// Song rows show their sub-period in the 年代 column instead of the bare category name.
		assertEquals(Arrays.asList("宋词(北宋)", "宋词(南宋)"), column(song, R.id.resultlist, R.id.niandai));
	}

	@Test
	public void searchByAuthorTitleAndVerse() {
		// The same search screen serves every search below; each search() yields a new result
		// activity.
		searchActivity search = menu(R.id.btn_search, searchActivity.class);
		assertEquals(Arrays.asList("静夜思", "望庐山瀑布"), titles(search(search, R.id.shiren, "李白", "按诗人搜索")));
		assertEquals(Arrays.asList("春望"), titles(search(search, R.id.timu, "春", "按题目搜索")));
		// A verse search matches the poem text, so 静夜思, whose title lacks 明月, is found.
		searchResultActivity result = search(search, R.id.shiju, "明月", "按诗句搜索");
		assertEquals(Arrays.asList("静夜思", "水调歌头·明月几时有"), titles(result));
		// Results reuse the class_shici header, which reads 查询结果 here instead of a category.
		assertEquals("查询结果", text(result, R.id.class_shici));
		row(result, R.id.resultlist, R.id.tital, "静夜思").performClick();
		assertEquals("静夜思", text(next(showActivity.class), R.id.shici_tital));
		Cursor rows = cursor(result, R.id.resultlist);
		destroy(result);
		assertTrue(rows.isClosed());
		// 找不到时显示提示；名字里带单引号也照样查询
		assertEquals(Arrays.asList(), titles(search(search, R.id.timu, "不存在的诗", "按题目搜索")));
		assertEquals(Arrays.asList(), titles(search(search, R.id.shiren, "李'白", "按诗人搜索")));
		// 关掉应用时搜索页打开的诗词库也关上
		destroy(main);
		// The search screen keeps its handle in the private mydb field. The test expects that
		// destroying MainActivity also destroys its hosted search screen, which closes the handle.
		assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(search, "mydb")).isOpen());
	}

	@Test
	public void readShowsThePoemNotesTextAndAuthorLife() {
		showActivity show = read("唐诗", "春望");
		assertEquals("杜甫", text(show, R.id.shici_writer));
		// Notes, text and author life are long, so they are checked by prefix or substring.
		assertTrue(text(show, R.id.shici_xinshang).startsWith("安史之乱中长安沦陷"));
		assertTrue(text(show, R.id.shici_content).startsWith("国破山河在"));
		assertTrue(text(show, R.id.zuozhejianjie).contains("诗圣"));

		show = read("唐诗", "望庐山瀑布");
		// A poem without notes shows this fixed placeholder in the notes field.
		assertEquals("该注释未收录，添加一个吧！可以百度下下~~", text(show, R.id.shici_xinshang));
	}

	@Test
	public void saveMarksThePoemOnceAndForAll() {
		showActivity show = read("唐诗", "静夜思");
		assertEquals("收藏", text(show, R.id.status_save));
		// A snapshot of the open favourites connections taken before saving, compared after the
		// two clicks.
		Set<SQLiteDatabase> handles = personHandles();
		show.findViewById(R.id.status_save).performClick();
		assertEquals("已收藏", text(show, R.id.status_save));
		// A second click keeps the label and only toasts that the poem is already saved.
		show.findViewById(R.id.status_save).performClick();
		assertEquals("您已经添加收藏！", ShadowToast.getTextOfLatestToast());
		// 收藏沿用打开界面时的收藏库连接，不再另开一个
		assertTrue(handles.containsAll(personHandles()));
		// Reopening reads the saved state back, while an unsaved poem still shows 收藏.
		assertEquals("已收藏", text(read("唐诗", "静夜思"), R.id.status_save));
		assertEquals("收藏", text(read("唐诗", "春望"), R.id.status_save));
	}

	@Test
	public void copyPutsThePoemNotesAndAuthorLifeOnTheClipboard() {
		showActivity show = read("唐诗", "春望");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Every copy ends with this newline and signature.
		String tail = "\n---来自android诗词范";
		click(show.getWindow().getDecorView(), "复制诗词");
		// The poem copy joins title, author and text with no separators, e.g. 春望杜甫国破山河在….
		assertEquals("春望杜甫" + text(show, R.id.shici_content) + tail, clipboard.getText().toString());
		assertEquals("您已复制诗词内容！", ShadowToast.getTextOfLatestToast());
		click(show.getWindow().getDecorView(), "复制鉴赏");
		assertEquals(text(show, R.id.shici_xinshang) + tail, clipboard.getText().toString());
		assertEquals("您已复制诗词鉴赏！", ShadowToast.getTextOfLatestToast());
		click(show.getWindow().getDecorView(), "复制作者简介");
		assertEquals(text(show, R.id.zuozhejianjie) + tail, clipboard.getText().toString());
		assertEquals("您已复制作者简介！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void baiduLooksUpTheTitleAndBackGoesBackInTheWebView() {
		click(read("唐诗", "春望").getWindow().getDecorView(), "百度");
		webActivity web = next(webActivity.class);
		WebView webView = (WebView) web.findViewById(R.id.webView_baidu);
		String search = webView.getUrl();
		// The query is site:wapbaike.baidu.com plus the title, with ':' encoded as %3A and the
		// space as '+'.
		assertTrue(search, search.contains("word=site%3Awapbaike.baidu.com+春望&"));
		// 搜索页载入后点了一个链接
		String link = "http://wapbaike.baidu.com/item/春望";
		// The back history is built by hand: first the search page, then the tapped link.
		shadowOf(webView).pushEntryToHistory(search);
		// This calls the app's WebViewClient as a tapped link would; the link must then load in
		// this same WebView.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		assertEquals(link, webView.getUrl());
		shadowOf(webView).pushEntryToHistory(link);
		// With history present, back goes back one page and leaves the activity open.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(search, webView.getUrl());
		assertFalse(web.isFinishing());
	}

	/** 在搜索页的输入框里输入，点按钮，返回查询结果页 */
	searchResultActivity search(searchActivity search, int box, String words, String button) {
		((EditText) search.findViewById(box)).setText(words);
		click(search.getWindow().getDecorView(), button);
		return next(searchResultActivity.class);
	}

	/** 收藏库上还开着的连接 */
	static Set<SQLiteDatabase> personHandles() {
		Set<SQLiteDatabase> handles = new HashSet<SQLiteDatabase>();
		// getActiveDatabases is a hidden static method that lists live SQLiteDatabase objects;
		// only the open ones on the favourites path are kept.
		List<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
		for (SQLiteDatabase db : open)
			if (db.isOpen() && db.getPath().equals(PERSON_DB.getPath()))
				handles.add(db);
		return handles;
	}

	static List<String> titles(searchResultActivity result) {
		List<String> titles = column(result, R.id.resultlist, R.id.tital);
		// The no-results hint must show exactly when the list is empty.
		assertEquals(titles.isEmpty() ? View.VISIBLE : View.GONE, result.findViewById(R.id.llToast).getVisibility());
		return titles;
	}
}
