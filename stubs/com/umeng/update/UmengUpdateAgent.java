/*
 * Both methods only log, unlike Umeng's agent, which checks its server for updates.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** 替身：代替友盟的远程自动更新服务，只记录调用，不做其他事。 */
public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.i(TAG, "update");
	}

	public static void forceUpdate(Context context) {
		Log.i(TAG, "forceUpdate");
	}
}
