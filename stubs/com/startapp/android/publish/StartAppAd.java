// Stand-in for the StartApp SDK.
package com.startapp.android.publish;

import android.content.Context;
import android.widget.Toast;

public class StartAppAd {
	private final Context context;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void showAd() {
		// Shows a toast, not a real ad.
		Toast.makeText(context, "StartApp ad", Toast.LENGTH_SHORT).show();
	}

	public void loadAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
