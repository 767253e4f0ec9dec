// Stand-in for ActionBar-PullToRefresh's listener (the library is not served by any registry).
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

	/** Called once when a pull on the given child starts a refresh. */
	void onRefreshStarted(View view);
}
