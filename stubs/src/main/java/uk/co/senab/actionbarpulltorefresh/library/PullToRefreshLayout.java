// Stand-in for ActionBar-PullToRefresh's layout (the library is not served by any registry).
// A FrameLayout that detects a downward drag while its children are at their top (none can
// scroll up), takes over the gesture, and once the drag passes a threshold calls the listener's
// onRefreshStarted once; it stays refreshing until setRefreshComplete(). No header is drawn.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PullToRefreshLayout extends FrameLayout {

	private OnRefreshListener mListener;
	private boolean mRefreshing, mPulling;
	private float mStartX, mStartY;
	private final int mTouchSlop;
	/** Pull distance that starts a refresh. */
	private final int mRefreshDistance;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshDistance = mTouchSlop * 4;
	}

	void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	/** Ends the running refresh, so that the next pull can start another. */
	public void setRefreshComplete() {
		mRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached when no child took the gesture, or after interception: keep receiving it.
		track(ev);
		return mListener != null;
	}

	/** Follows the gesture; returns whether it is a pull that this layout owns. */
	private boolean track(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = ev.getX();
			mStartY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mStartY;
			if (!mPulling && !mRefreshing && mListener != null && dy > mTouchSlop
					&& dy > Math.abs(ev.getX() - mStartX) && childrenAtTop()) {
				mPulling = true;
			}
			if (mPulling && !mRefreshing && dy > mRefreshDistance) {
				mRefreshing = true;
				mListener.onRefreshStarted(getChildCount() > 0 ? getChildAt(0) : this);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean pulled = mPulling;
			mPulling = false;
			return pulled;
		}
		return mPulling;
	}

	private boolean childrenAtTop() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).canScrollVertically(-1)) {
				return false;
			}
		}
		return true;
	}
}
