/*
 * Binds a grid of service columns, each cell showing the column's icon and name through a
 * ViewHolder cached on the cell view. A click on a cell opens one of six activities chosen purely
 * by the cell's position, passing the column's URL and name as the columnUrl and title extras. The
 * mapping therefore depends on the list being in a fixed order: reordering or inserting columns
 * sends a cell to a different screen.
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
import cn.evvito.solly.xm.activity.GgfwActivity;
import cn.evvito.solly.xm.activity.JtcxActivity;
import cn.evvito.solly.xm.activity.LdjyActivity;
import cn.evvito.solly.xm.activity.ShbzActivity;
import cn.evvito.solly.xm.activity.XxlyActivity;
import cn.evvito.solly.xm.activity.YlwsActivity;
import cn.evvito.solly.xm.model.ColumnModel;

import java.util.ArrayList;

public class GgfwGridColumnAdapter extends BaseAdapter {

	/**
	 * Holds the two child views so a recycled cell skips the findViewById lookups; it is stored as
	 * the cell's tag.
	 */
	class ViewHolder {
		public ImageView icon;
		public TextView title;
	}

	private Context context;
	private ArrayList<ColumnModel> mArrayList;
	/**
	 * Defaults to an empty string when the two-argument constructor is used.
	 */
	private String title = "";

	public GgfwGridColumnAdapter(Context context,
			ArrayList<ColumnModel> mArrayList) {
		this.context = context;
		this.mArrayList = mArrayList;
	}

	public GgfwGridColumnAdapter(Context context,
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
		// A null convertView means a fresh cell: inflate, look up the children once and tag the
		// holder; otherwise the tag from that first pass is read back.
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
		// Unlike CommonColumnAdapter, a zero icon id is not hidden here; the value goes straight
		// to setImageResource.
		viewHolder.icon.setImageResource(mArrayList.get(position)
				.getCicon());
		viewHolder.title.setText(mArrayList.get(position).getCname());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions 0 to 5 map in order to GgfwActivity, YlwsActivity, ShbzActivity,
				// LdjyActivity, JtcxActivity and XxlyActivity; for example position 3 opens
				// LdjyActivity. A position of 6 or more matches no branch, so that cell's click
				// does nothing.
				if (position == 0) {
					Intent intent = new Intent(context, GgfwActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(context, YlwsActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				} else if (position == 2) {
					Intent intent = new Intent(context, ShbzActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				} else if (position == 3) {
					Intent intent = new Intent(context, LdjyActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				} else if (position == 4) {
					Intent intent = new Intent(context, JtcxActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);
				} else if (position == 5) {
					Intent intent = new Intent(context, XxlyActivity.class);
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
