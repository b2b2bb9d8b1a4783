/*
 * Tests the settings screen reached from the left menu: about and help, backing up and restoring
 * the favourites database on external storage, rating in a market app, and update and download.
 * Storage state and market resolution are set through Robolectric shadows, and downloads go to a
 * local MarketServer. Results are read from toasts, logs, files and recorded requests.
 */
package com.pelvilin.shici;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.pelvilin.shici.main.PersonalSaveActivity;
import com.pelvilin.shici.main.SetActivity;
import com.pelvilin.shici.main.aboutActivity;
import com.pelvilin.shici.main.helpActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.MarketServer;

/** 设置：关于、帮助、备份与恢复、评分、更新、下载 */
public class SettingsTest extends AppTest {

	@Test
	public void aboutAndHelpOpenAndGoBack() {
		SetActivity set = menu(R.id.btn_set, SetActivity.class);
		click(set.getWindow().getDecorView(), "关于");
		aboutActivity about = next(aboutActivity.class);
		click(about.getWindow().getDecorView(), "返回");
		assertTrue(about.isFinishing());
		click(set.getWindow().getDecorView(), "帮助");
		helpActivity help = next(helpActivity.class);
		click(help.getWindow().getDecorView(), "返回");
		assertTrue(help.isFinishing());
	}

	@Test
	public void backupAndRestoreThroughTheSdCard() throws Exception {
		// DB_to_PATH is a private static field, read through reflection to learn where the backup
		// goes.
		Field to = SetActivity.class.getDeclaredField("DB_to_PATH");
		to.setAccessible(true);
		File backup = new File((String) to.get(null), "shici_person.db");
		assertTrue(backup.getPath().endsWith("/mylike/shici_person.db"));
		// Removes any backup left by an earlier run, so the first restore finds none.
		backup.delete();
		read("唐诗", "静夜思").findViewById(R.id.status_save).performClick();
		read("唐诗", "春望").findViewById(R.id.status_save).performClick();
		SetActivity set = menu(R.id.btn_set, SetActivity.class);

		// 没有SD卡时什么也不复制
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(set.getWindow().getDecorView(), "备份到SD卡");
		assertEquals("无sd卡，导出失败！", ShadowToast.getTextOfLatestToast());
		click(set.getWindow().getDecorView(), "从SD卡恢复");
		assertEquals("无sd卡，导入失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(backup.exists());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(set.getWindow().getDecorView(), "从SD卡恢复");
		// With storage mounted but no backup file, restore reports that nothing was backed up.
		assertEquals("之前未备份，导入失败！", ShadowToast.getTextOfLatestToast());
		// 备份处被同名文件夹占着时复制失败，不能提示成功，也不留下打开的文件
		backup.mkdirs();
		// Counts the descriptors open on the favourites database before the failing export.
		int open = openFiles(PERSON_DB);
		click(set.getWindow().getDecorView(), "备份到SD卡");
		assertEquals("导出失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(openFiles(PERSON_DB) <= open);
		click(set.getWindow().getDecorView(), "从SD卡恢复");
		// Restoring from a folder fails as well.
		assertEquals("导入失败！", ShadowToast.getTextOfLatestToast());
		backup.delete();
		click(set.getWindow().getDecorView(), "备份到SD卡");
		assertEquals("导出成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(backup.length() > 0);

		PersonalSaveActivity saves = menu(R.id.btn_save, PersonalSaveActivity.class);
		click(row(saves, R.id.mysave_list, R.id.shici_timu_save, "春望"), "删除");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
		assertEquals(Arrays.asList("静夜思"), column(saves, R.id.mysave_list, R.id.shici_timu_save));
		click(menu(R.id.btn_set, SetActivity.class).getWindow().getDecorView(), "从SD卡恢复");
		// Restore brings back the 春望 card that was deleted after the backup.
		assertEquals("导入成功！", ShadowToast.getTextOfLatestToast());
		saves = menu(R.id.btn_save, PersonalSaveActivity.class);
		assertEquals(Arrays.asList("静夜思", "春望"), column(saves, R.id.mysave_list, R.id.shici_timu_save));
	}

	/** 本进程打开着的 file 的个数 */
	static int openFiles(File file) throws Exception {
		// Reads /proc/self/fd, so it works only on Linux. Each entry links to an open file, and
		// canonical paths compare the link target with the file.
		int open = 0;
		for (File fd : new File("/proc/self/fd").listFiles())
			if (fd.getCanonicalPath().equals(file.getCanonicalPath()))
				open++;
		return open;
	}

	@Test
	public void rateOpensTheMarketOrToasts() {
		SetActivity set = menu(R.id.btn_set, SetActivity.class);
		click(set.getWindow().getDecorView(), "去评分");
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=com.pelvilin.shici"), market.getData());
		// 没有应用市场时
		shadowOf(app).checkActivities(true);
		click(set.getWindow().getDecorView(), "去评分");
		assertEquals("Couldn't launch the market !", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateAndDownload() throws Exception {
		SetActivity set = menu(R.id.btn_set, SetActivity.class);
		click(set.getWindow().getDecorView(), "检查更新");
		// Relies on the order of log lines under that tag: the second must be forceUpdate.
		assertEquals("forceUpdate", ShadowLog.getLogsForTag("UmengUpdateAgent").get(1).msg);
		// A local HTTP server on port 80 that records each request line in requests.
		MarketServer market = new MarketServer(80);
		try {
			click(set.getWindow().getDecorView(), "下载安装包");
			// Polls up to 100 times at 50 ms, five seconds in all, for the first request.
			for (int i = 0; i < 100 && market.requests.isEmpty(); i++)
				Thread.sleep(50);
			assertEquals(Arrays.asList("GET /business/himarket.apk"), market.requests);
		} finally {
			// Stopping in finally frees port 80 even when the assertion fails.
			market.stop();
		}
		// 请求不在界面线程里：连不上服务器时点击也不出错
		click(set.getWindow().getDecorView(), "下载安装包");
	}
}
