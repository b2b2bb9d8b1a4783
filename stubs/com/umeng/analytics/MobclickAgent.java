/*
 * Only logs; records no sessions.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** 替身：代替友盟的远程统计服务，只记录调用，不做其他事。 */
public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getSimpleName());
	}
}
