/*
 * Backs a grid of column tiles from a list of ColumnModel. Each cell shows the column's icon
 * resource and name, and tapping it starts ColumnActivity with the column's url as columnUrl and
 * its name as title. The list is stored by reference, so changes to it appear once the grid is
 * notified.
 */
package cn.evvito.solly.nmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.ColumnActivity;
import cn.evvito.solly.nmg.model.ColumnModel;

import java.util.ArrayList;

/**
 * Grid of column tiles (icon and name); each tile opens ColumnActivity.
 */
public class GridColumnAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ColumnModel> mArrayList;
	private String title = "";

	public GridColumnAdapter(Context context, ArrayList<ColumnModel> list, String title) {
		this.context = context;
		this.mArrayList = list;
		this.title = title;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused and fully rebound below, including a new click listener, so a
		// cell opens the item at its current position.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
		}
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
		// ColumnModel holds 0 here when it was built without an icon.
		ivIcon.setImageResource(mArrayList.get(position).getCicon());
		txtTitle.setText(mArrayList.get(position).getCname());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ColumnActivity.class);
				intent.putExtra("columnUrl", mArrayList.get(position).getCurl());
				intent.putExtra("title", mArrayList.get(position).getCname());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
