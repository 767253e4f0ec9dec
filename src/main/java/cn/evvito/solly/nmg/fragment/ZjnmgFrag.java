/*
 * Shows a grid of columns built from three parallel resource arrays of names, URLs and icon ids,
 * handed to GridColumnAdapter with a fixed label. onCreateView inflates the layout, initData
 * builds the ColumnModel list, then initView attaches the adapter, so initData must run first.
 */
package cn.evvito.solly.nmg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.adapter.GridColumnAdapter;
import cn.evvito.solly.nmg.model.ColumnModel;

import java.util.ArrayList;

public class ZjnmgFrag extends Fragment {
    private View mRootView;
    private Context context;
    private ArrayList<ColumnModel> mArrayList;
    private GridView mColumnList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化布局文件
        mRootView = inflater.inflate(R.layout.fragment_zjnmg, container, false);
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before onCreateView runs, so initView can hand it to the adapter.
        context = activity;
    }

    private void initData() {
        mArrayList = new ArrayList<>();
        String[] columnName = getResources().getStringArray(R.array.zjnmg_column_name);
        String[] columnUrl = getResources().getStringArray(R.array.zjnmg_column_url);
        TypedArray columnIcons = getResources().obtainTypedArray(R.array.zjnmg_column_icons);
        // The name array sets the count; the URL and icon arrays need at least as many entries,
        // and a missing icon id becomes -1.
        for (int i = 0; i < columnName.length; i++) {
            ColumnModel columnModel = new ColumnModel(columnName[i], columnUrl[i],
                    columnIcons.getResourceId(i, -1));
            mArrayList.add(columnModel);
        }
        // Releases the TypedArray once every id has been read; it must not be used after this.
        columnIcons.recycle();
    }

    private void initView() {
        mColumnList = (GridView) mRootView.findViewById(R.id.column_list);
        mColumnList.setAdapter(new GridColumnAdapter(context, mArrayList, "走进内蒙古"));
    }
}
