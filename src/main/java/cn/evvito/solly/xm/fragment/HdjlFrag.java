/*
 * Shows a static layout with no data or listeners, inflated against the container without
 * attaching to it.
 */
package cn.evvito.solly.xm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvito.solly.xm.R;

public class HdjlFrag extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hdjl, container, false);
	}
}
