/*
 * Methods only log; the real service also configures and sends statistics.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/** 替身：代替百度移动统计的远程统计服务，只记录调用，不做其他事。 */
public class StatService {
	private static final String TAG = "StatService";

	public static void setAppChannel(Context context, String channel, boolean withLog) {
		Log.i(TAG, "setAppChannel " + channel);
	}

	public static void setOn(Context context, int exceptionType) {
		Log.i(TAG, "setOn " + exceptionType);
	}

	public static void setLogSenderDelayed(int seconds) {
		Log.i(TAG, "setLogSenderDelayed " + seconds);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
		Log.i(TAG, "setSendLogStrategy " + strategy);
	}

	public static void setSessionTimeOut(int seconds) {
		Log.i(TAG, "setSessionTimeOut " + seconds);
	}
}
