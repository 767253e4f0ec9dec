/*
 * Binds a grid of column cells (icon and name) with a ViewHolder cached on each cell view. A click
 * opens an activity picked by the cell's position: three fixed positions go to their own screens
 * and every other position falls back to ColumnActivity, all receiving the column's URL and name
 * as the columnUrl and title extras. Because routing keys on position rather than on the column
 * itself, the list order must stay in step with those three positions.
 */
package cn.evvito.solly.xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.ColumnActivity;
import cn.evvito.solly.xm.activity.JjshActivity;
import cn.evvito.solly.xm.activity.MlxlglActivity;
import cn.evvito.solly.xm.activity.MzwhActivity;
import cn.evvito.solly.xm.model.ColumnModel;

import java.util.ArrayList;

public class GridColumnAdapter extends BaseAdapter {

	class ViewHolder {
		public ImageView icon;
		public TextView title;
	}

	private Context context;
	private ArrayList<ColumnModel> mArrayList;
	/**
	 * Empty unless the three-argument constructor supplies a value.
	 */
	private String title = "";

	public GridColumnAdapter(Context context,
			ArrayList<ColumnModel> mArrayList) {
		this.context = context;
		this.mArrayList = mArrayList;
	}

	public GridColumnAdapter(Context context,
			ArrayList<ColumnModel> mArrayList, String title) {
		this.context = context;
		this.mArrayList = mArrayList;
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
		ViewHolder viewHolder = null;
		// Fresh cells are inflated from grid_item and get a holder as their tag; recycled cells
		// recover it from the tag, so child lookups happen once per cell view.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_icon);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder); // view用来缓存
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 重新确立关联
		}
		viewHolder.icon.setImageResource(mArrayList.get(position)
				.getCicon());
		viewHolder.title.setText(mArrayList.get(position).getCname());


		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 2 opens MzwhActivity, 7 opens JjshActivity and 9 opens MlxlglActivity;
				// any other index, such as 0 or 5, lands in the final branch.
				if(position ==2){
					Intent intent = new Intent(context, MzwhActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				}else if(position==7){
					Intent intent = new Intent(context, JjshActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				}else if(position==9){
					Intent intent = new Intent(context, MlxlglActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				}else{
					// The default route, so a column added to the list is reachable without a
					// branch of its own.
					Intent intent = new Intent(context, ColumnActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
