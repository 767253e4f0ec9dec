// Stand-in for the Umeng social SDK's WeChat callback screen (a sharing service, not rebuilt):
// it logs the callback intent that WeChat sends and finishes, as the real one does once handled.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		Log.d("WXCallbackActivity", "callback " + intent + " extras " + intent.getExtras());
		finish();
	}
}
