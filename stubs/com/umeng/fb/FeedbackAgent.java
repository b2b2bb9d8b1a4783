/*
 * Only logs; opens no feedback screen.
 */
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

/** 替身：代替友盟的远程意见反馈服务，只记录调用，不做其他事。 */
public class FeedbackAgent {
	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i("FeedbackAgent", "startFeedbackActivity");
	}
}
