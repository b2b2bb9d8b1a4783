/*
 * Makes Robolectric answer false for every context and intent, so no intent counts as a sandbox
 * activity and ActivityGroup children start normally.
 */
package com.pelvilin.shici;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** 测试宿主的补充：Robolectric 的包管理器答不了 SDK 沙箱的询问，ActivityGroup 的子界面都不是沙箱界面。 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
