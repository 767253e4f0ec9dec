/*
 * Builds a grid of columns from three parallel resource arrays (names, URLs and icons) and shows
 * it through GgfwGridColumnAdapter. onAttach keeps the activity as context, and onCreateView then
 * runs initData before initView, which hands the filled list and that context to the adapter.
 */
package cn.evvito.solly.xm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.adapter.GgfwGridColumnAdapter;
import cn.evvito.solly.xm.model.ColumnModel;

import java.util.ArrayList;

public class GgfwFrag extends Fragment {

	private View mRootView;
	private GridView mColumnList;
	private ArrayList<ColumnModel> mArrayList;
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_ggfw, container, false);
		initData();
		initView();
		return mRootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	private void initData() {
		mArrayList = new ArrayList<>();
		String[] columnName = getResources().getStringArray(R.array.ggfw_column_name);
		String[] columnUrl = getResources().getStringArray(R.array.ggfw_column_url);
		TypedArray columnIcons = getResources().obtainTypedArray(R.array.ggfw_column_icons);
		// Loops over the name array, so the URL and icon arrays must be at least as long; an icon
		// entry that is not a resource reference gives -1.
		for (int i = 0; i < columnName.length; i++) {
			ColumnModel columnModel = new ColumnModel(columnName[i], columnUrl[i],
					columnIcons.getResourceId(i, -1));
			mArrayList.add(columnModel);
		}
		// Returns the TypedArray to the system once read; the icon ids are ints already copied
		// into the models.
		columnIcons.recycle();
	}

	private void initView() {
		mColumnList = (GridView) mRootView.findViewById(R.id.column_list);
		mColumnList.setAdapter(new GgfwGridColumnAdapter(context, mArrayList));
	}
}
