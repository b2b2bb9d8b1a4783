/*
 * Tests writing comments on a poem and the two menu screens that list favourites and comments.
 * Comments are written in addsayActivity, whose popup window pw offers 追加 to append and 覆盖 to
 * overwrite. comment() types the text and opens that popup, and save() taps a poem's save label.
 * The list tests open, share, edit and delete single rows, and check the empty-list hint and that
 * a list's earlier cursor is closed when the screen is shown again.
 */
package com.pelvilin.shici;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvilin.shici.main.HomePageActivity;
import com.pelvilin.shici.main.MainActivity;
import com.pelvilin.shici.main.PersonalSaveActivity;
import com.pelvilin.shici.main.mysxActivity;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 写赏析、我的收藏、我的赏析 */
public class CommentTest extends AppTest {

	@Test
	public void commentIsAppendedReplacedAndNotRepeated() {
		showActivity show = read("唐诗", "春望");
		click(show.getWindow().getDecorView(), "写赏析");
		// Opening the comment screen also saves the poem, so the label already reads 已收藏.
		assertEquals("已收藏", text(show, R.id.status_save));
		addsayActivity say = next(addsayActivity.class);
		assertEquals("春望", text(say, R.id.say_tatil));
		assertTrue(text(say, R.id.shici_content_add).startsWith("国破山河在"));
		// With no earlier comment, this placeholder fills the comment area.
		assertEquals("之前未加任何评赏", text(say, R.id.shici_sx_add));

		// 添加按钮打开、关闭小窗口
		ImageView add = (ImageView) say.findViewById(R.id.img_add);
		add.performClick();
		assertTrue(say.pw.isShowing());
		// The add icon shows close while the popup is open and open once it shuts.
		assertEquals(R.drawable.close, shadowOf(add.getDrawable()).getCreatedFromResId());
		add.performClick();
		assertFalse(say.pw.isShowing());
		assertEquals(R.drawable.open, shadowOf(add.getDrawable()).getCreatedFromResId());

		add.performClick();
		click(say.pw.getContentView(), "追加");
		// Appending empty text only toasts; the popup closes and nothing is saved.
		assertEquals("啊哦~写点鉴赏吧！", ShadowToast.getTextOfLatestToast());
		assertFalse(say.pw.isShowing());
		assertEquals("之前未加任何评赏", text(say, R.id.shici_sx_add));

		comment(say, "追加", "沉郁顿挫");
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("--你之前的评赏--\n沉郁顿挫", text(say, R.id.shici_sx_add));
		comment(say, "追加", "忧国忧民");
		// An append puts the new text on its own line after the old text.
		assertEquals("--你之前的评赏--\n沉郁顿挫\n忧国忧民", text(say, R.id.shici_sx_add));
		comment(say, "追加", "忧国忧民");
		// Repeating the same append is refused with a toast.
		assertEquals("已保存，请不要再重复保存！", ShadowToast.getTextOfLatestToast());
		comment(say, "覆盖", "感时伤别");
		// Overwrite replaces all earlier lines with the new text.
		assertEquals("--你之前的评赏--\n感时伤别", text(say, R.id.shici_sx_add));

		// 再打开时显示之前的评赏
		click(read("唐诗", "春望").getWindow().getDecorView(), "写赏析");
		assertEquals("--你之前的评赏--\n感时伤别", text(next(addsayActivity.class), R.id.shici_sx_add));
	}

	@Test
	public void mySavesOpenShareAndDeleteTheTappedCard() throws Exception {
		PersonalSaveActivity saves = menu(R.id.btn_save, PersonalSaveActivity.class);
		assertEquals(View.VISIBLE, saves.findViewById(R.id.llToast).getVisibility());
		click(saves.getWindow().getDecorView(), "去收藏");
		// 去收藏 opens the left menu; a scroll of 0 means the menu is fully shown.
		assertEquals(0, MainActivity.slidingMenuView.getScrollX());

		// 在下午收藏：时间按24小时制记下
		TimeZone zone = TimeZone.getDefault();
		// Chooses a zone whose local hour is now 15, since UTC hour + offset ≡ 39 ≡ 15 (mod 24).
		// For example, UTC 10 gives 5, so GMT+5; UTC 20 gives 19, which is above 14, so GMT-5.
		int hours = (39 - Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY)) % 24;
		TimeZone afternoon = TimeZone.getTimeZone(String.format("GMT%+d", hours > 14 ? hours - 24 : hours));
		TimeZone.setDefault(afternoon);
		// Only this first save happens in the afternoon zone; the default zone is restored right
		// after it.
		save("静夜思");
		TimeZone.setDefault(zone);
		save("春望");
		saves = menu(R.id.btn_save, PersonalSaveActivity.class);
		assertEquals(View.GONE, saves.findViewById(R.id.llToast).getVisibility());
		// Cards are listed in save order, oldest first.
		assertEquals(Arrays.asList("静夜思", "春望"), column(saves, R.id.mysave_list, R.id.shici_timu_save));
		assertEquals(Arrays.asList("李白", "杜甫"), column(saves, R.id.mysave_list, R.id.zuozhe_save));
		// The time text has four spaces between date and time. Read as 15:xx in the afternoon zone
		// it falls within a minute of now, whereas a 12-hour 03 would be twelve hours off.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
		format.setTimeZone(afternoon);
		long saved = format.parse(column(saves, R.id.mysave_list, R.id.shijian_save).get(0)).getTime();
		assertTrue(Math.abs(System.currentTimeMillis() - saved) < 60000);
		// 再回到我的收藏时关掉原来的游标
		Cursor shown = cursor(saves, R.id.mysave_list);
		menu(R.id.btn_home, HomePageActivity.class);
		menu(R.id.btn_save, PersonalSaveActivity.class);
		assertTrue(shown.isClosed());

		// Buttons are found by text inside this row, so each click acts on the 春望 card only.
		View second = row(saves, R.id.mysave_list, R.id.shici_timu_save, "春望");
		click(second, "春望");
		assertEquals("春望", text(next(showActivity.class), R.id.shici_tital));
		click(second, "分享");
		// Share starts a chooser, and the send Intent inside it carries the text.
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("《春望》\n国破山河在"));

		click(second, "删除");
		// Answering 否 closes the confirm dialog and keeps both cards.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("静夜思", "春望"), column(saves, R.id.mysave_list, R.id.shici_timu_save));
		click(second, "删除");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
		assertEquals(Arrays.asList("静夜思"), column(saves, R.id.mysave_list, R.id.shici_timu_save));
		click(row(saves, R.id.mysave_list, R.id.shici_timu_save, "静夜思"), "删除");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
		assertEquals(View.VISIBLE, saves.findViewById(R.id.llToast).getVisibility());
		// Deleting a card also unsaves the poem.
		assertEquals("收藏", text(read("唐诗", "春望"), R.id.status_save));
	}

	@Test
	public void myCommentsActOnTheTappedCard() {
		// 静夜思 is saved but never commented, so it must not appear in the comment list.
		save("静夜思");
		for (String title : new String[] { "春望", "望庐山瀑布" }) {
			click(read("唐诗", title).getWindow().getDecorView(), "写赏析");
			comment(next(addsayActivity.class), "追加", title + "好");
		}
		mysxActivity comments = menu(R.id.btn_enjoy, mysxActivity.class);
		assertEquals(Arrays.asList("春望", "望庐山瀑布"), column(comments, R.id.mysx_list, R.id.shici_timu_sx));
		Cursor shown = cursor(comments, R.id.mysx_list);
		menu(R.id.btn_home, HomePageActivity.class);
		menu(R.id.btn_enjoy, mysxActivity.class);
		assertTrue(shown.isClosed());

		View second = row(comments, R.id.mysx_list, R.id.shici_timu_sx, "望庐山瀑布");
		click(second, "分享");
		Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is a title line, then the stored comment with its heading, then a
		// signature.
		assertEquals("我对《望庐山瀑布》的赏析:\n--你之前的评赏--\n望庐山瀑布好\n---写自android版诗词范", send.getStringExtra(Intent.EXTRA_TEXT));
		click(second, "编辑");
		assertEquals("望庐山瀑布", text(next(addsayActivity.class), R.id.say_tatil));
		click(second, "删除");
		// Deleting a comment card needs no confirmation and toasts the poem title.
		assertEquals("望庐山瀑布", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("春望"), column(comments, R.id.mysx_list, R.id.shici_timu_sx));

		click(row(comments, R.id.mysx_list, R.id.shici_timu_sx, "春望"), "删除");
		assertEquals(View.VISIBLE, comments.findViewById(R.id.llToast).getVisibility());
	}

	void save(String title) {
		// A single tap on 收藏 saves a poem that is not yet saved.
		read("唐诗", title).findViewById(R.id.status_save).performClick();
	}

	/** 在添加小窗口里选追加或覆盖 */
	static void comment(addsayActivity say, String mode, String words) {
		((EditText) say.findViewById(R.id.editText_mysay)).setText(words);
		// img_add toggles the popup, so the popup must be closed before this call; the assertion
		// catches it if it is already open.
		say.findViewById(R.id.img_add).performClick();
		assertTrue(say.pw.isShowing());
		click(say.pw.getContentView(), mode);
	}
}
