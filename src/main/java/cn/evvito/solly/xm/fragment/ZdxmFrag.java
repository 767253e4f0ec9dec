/*
 * Shows two tappable rows, each opening ZdxmActivity for its own column: onClick maps the tapped
 * row's id to a display name and a column path and passes both as extras.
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
import cn.evvito.solly.xm.activity.ZdxmActivity;

public class ZdxmFrag extends Fragment implements View.OnClickListener {

	private View mView;
	private RelativeLayout ldzc_1, ldzc_2, ldzc_3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated against container without attaching, so the layout's root parameters apply and
		// the fragment manager adds the view itself.
		mView = inflater.inflate(R.layout.fragment_zdxm, container, false);
		initView();
		return mView;
	}

	private void initView() {
		ldzc_1 = (RelativeLayout) mView.findViewById(R.id.ldzc_1);
		ldzc_1.setOnClickListener(this);
		ldzc_2 = (RelativeLayout) mView.findViewById(R.id.ldzc_2);
		ldzc_2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The empty defaults apply only to ids outside the switch; only the two rows registered in
		// initView send clicks here, so each click sets both values.
		String columnName = "", columnUrl = "";
		switch (v.getId()) {
		case R.id.ldzc_1:
			columnName = "项目进展";
			columnUrl = "xxgk/zdxm/xmjz/";
			break;
		case R.id.ldzc_2:
			columnName = "招商项目";
			columnUrl = "xxgk/zdxm/zsxm/";
			break;
		}
		// Example: tapping ldzc_2 starts ZdxmActivity with columnName 招商项目 and columnUrl
		// xxgk/zdxm/zsxm/.
		Intent intent = new Intent(getActivity(), ZdxmActivity.class);
		intent.putExtra("columnName", columnName);
		intent.putExtra("columnUrl", columnUrl);
		startActivity(intent);
	}
}
