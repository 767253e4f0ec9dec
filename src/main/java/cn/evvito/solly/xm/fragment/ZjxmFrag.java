/*
 * Builds a grid of columns from three parallel string and icon resource arrays and shows it
 * through GridColumnAdapter in the fragment's layout. onAttach stores the activity as context
 * before onCreateView runs, and onCreateView fills the list before setting the grid's adapter, so
 * the adapter starts with every entry.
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
import cn.evvito.solly.xm.adapter.GridColumnAdapter;
import cn.evvito.solly.xm.model.ColumnModel;

import java.util.ArrayList;

public class ZjxmFrag extends Fragment{
/*
 * 走进项目
 */

	private View mRootView;
	private Context context;
	private ArrayList<ColumnModel> mArrayList;
	private GridView mColumnList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView=inflater.inflate(R.layout.fragment_zjnmg, container, false);
		
		initData();
		initView();
		
		return mRootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context=activity;
	}
	
	private void initData() {
		mArrayList=new ArrayList<ColumnModel>();
		// The three arrays are read by the same index, so the url and icon arrays must be at least
		// as long as the name array; getResourceId yields -1 where an icon entry is not a
		// resource.
		String[] columnName=getResources().getStringArray(R.array.zjnmg_column_name);
		String[] columnUrl=getResources().getStringArray(R.array.zjnmg_column_url);
		TypedArray columnIcons=getResources().obtainTypedArray(R.array.zjnmg_column_icons);
		for (int i = 0; i < columnName.length; i++) {
			ColumnModel columnModel=new ColumnModel(columnName[i], columnUrl[i], columnIcons.getResourceId(i, -1));
			mArrayList.add(columnModel);
		}
		// The TypedArray is given back only after the loop has read every icon id from it.
		columnIcons.recycle();
	}
	
	private void initView() {
		mColumnList=(GridView)mRootView.findViewById(R.id.column_list);
		mColumnList.setAdapter(new GridColumnAdapter(context, mArrayList, "走进内蒙古"));
	}
	
}
