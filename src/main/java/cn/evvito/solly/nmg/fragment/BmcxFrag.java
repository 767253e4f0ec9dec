/*
 * Shows a fixed list of columns built from three parallel resource arrays of names, URLs and
 * icons. onAttach stores the activity as the context. onCreateView then inflates the layout,
 * builds the model list and hands it to a CommonColumnAdapter in column mode.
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
import android.widget.ListView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.adapter.CommonColumnAdapter;
import cn.evvito.solly.nmg.model.ColumnModel;

import java.util.ArrayList;

public class BmcxFrag extends Fragment {

    private View mRootView;
    private Context context;

    private ArrayList<ColumnModel> mArrayList;
    private ListView mColumnList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_bmcx, container, false);
        initData();
        initView();
        return mRootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so the context is set by the time initView passes it
        // to the adapter.
        context = activity;
    }

    private void initData() {
        mArrayList = new ArrayList<ColumnModel>();
        String[] columnName = getResources().getStringArray(R.array.bmcx_column_name);
        String[] columnUrl = getResources().getStringArray(R.array.bmcx_column_url);
        TypedArray columnIcons = getResources().obtainTypedArray(R.array.bmcx_column_icons);

        // The name array sets the count, so the URL and icon arrays need at least as many entries;
        // an icon entry that is not a resource yields -1.
        for (int i = 0; i < columnName.length; i++) {
            ColumnModel columnModel = new ColumnModel(columnName[i], columnUrl[i], columnIcons.getResourceId(i, -1));
            mArrayList.add(columnModel);
        }
        // Recycled only after every icon id has been read.
        columnIcons.recycle();
    }

    private void initView() {
        mColumnList = (ListView) mRootView.findViewById(R.id.column_list);
        mColumnList.setAdapter(new CommonColumnAdapter(context, mArrayList));
    }
}
