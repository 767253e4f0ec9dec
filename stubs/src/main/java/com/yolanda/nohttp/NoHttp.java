// Stand-in for the NoHttp HTTP library (not served by any registry): only the member the apps call.
// The apps make their requests through their own net.HttpGet, so this only keeps the context.
package com.yolanda.nohttp;

import android.content.Context;

public class NoHttp {

	private static Context sContext;

	/** Called once at process start by the Application. */
	public static void initialize(Context context) {
		sContext = context.getApplicationContext();
	}
}
