// Stand-in for the StartApp SDK.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
