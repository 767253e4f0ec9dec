/*
 * Shows four tappable rows, each of which opens LdzcActivity with a column title and URL path
 * passed as the extras columnName and columnUrl. initView registers this fragment as the click
 * listener on all four rows, and onClick maps the tapped view's id to its title and path.
 */
package cn.evvito.solly.xm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.LdzcActivity;

public class LdzcFrag extends Fragment implements View.OnClickListener {
	private RelativeLayout ldzc_1;
	private RelativeLayout ldzc_2;
	private RelativeLayout ldzc_3;
	private RelativeLayout ldzc_4;
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_ldzc, container, false);
		initView();
		return mView;
	}

	private void initView() {
		ldzc_1 = (RelativeLayout) mView.findViewById(R.id.ldzc_1);
		ldzc_1.setOnClickListener(this);
		ldzc_2 = (RelativeLayout) mView.findViewById(R.id.ldzc_2);
		ldzc_2.setOnClickListener(this);
		ldzc_3 = (RelativeLayout) mView.findViewById(R.id.ldzc_3);
		ldzc_3.setOnClickListener(this);
		ldzc_4 = (RelativeLayout) mView.findViewById(R.id.ldzc_4);
		ldzc_4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// These empty defaults remain when the id matches none of the four cases, and the activity
		// then starts with empty extras.
		String columnName = "";
		String columnUrl = "";
		switch (v.getId()) {
		case R.id.ldzc_1:
			columnName = "盟委领导";
			columnUrl = "ldzc/mw/";
			break;
		case R.id.ldzc_2:
			columnName = "人大领导";
			columnUrl = "ldzc/rd/";
			break;
		case R.id.ldzc_3:
			columnName = "行署领导";
			columnUrl = "ldzc/xs/";
			break;
		case R.id.ldzc_4:
			columnName = "政协领导";
			columnUrl = "ldzc/zx/";
			break;
		default:
			break;
		}
		// The extra keys must match what LdzcActivity reads, for example "ldzc/rd/" under
		// columnUrl for the second row.
		Intent intent = new Intent(getActivity(), LdzcActivity.class);
		intent.putExtra("columnName", columnName);
		intent.putExtra("columnUrl", columnUrl);
		startActivity(intent);
	}
}
