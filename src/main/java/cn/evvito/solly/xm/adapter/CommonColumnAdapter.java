/*
 * Feeds a list view with one of two row kinds, chosen once at construction: column entries (name
 * plus optional icon) or news items (title only). Both kinds inflate the same column_item layout.
 * getView binds the row and attaches a click listener that opens either ColumnActivity with the
 * column's URL and name, or NewsTextDetail with the news item's fields. The isNewsList flag
 * decides, in every method, which of the two lists is read.
 */
package cn.evvito.solly.xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.ColumnActivity;
import cn.evvito.solly.xm.activity.NewsTextDetail;
import cn.evvito.solly.xm.model.ColumnModel;
import cn.evvito.solly.xm.model.NewsDetailModel;

import java.util.ArrayList;

//公用栏目
public class CommonColumnAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ColumnModel> mArrayList;
	private ArrayList<NewsDetailModel> mNewsArrayList;
	/**
	 * Fixed at construction; the first constructor leaves it false and mNewsArrayList null, so
	 * only mArrayList is used.
	 */
	private boolean isNewsList = false;

	public CommonColumnAdapter(Context context,
			ArrayList<ColumnModel> mArrayList) {
		this.context = context;
		this.mArrayList = mArrayList;
	}

	// 重载，针对新闻列表面加载的时候
	public CommonColumnAdapter(Context context,
			ArrayList<NewsDetailModel> mNewsArrayList, boolean isNewsList) {
		this.context = context;
		this.mNewsArrayList = mNewsArrayList;
		this.isNewsList = isNewsList;
	}

	@Override
	public int getCount() {
		// Count and item both come from whichever list the flag selects, so the adapter's
		// positions index that list directly.
		return isNewsList ? mNewsArrayList.size() : mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return isNewsList ? mNewsArrayList.get(position) : mArrayList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; the two child views are looked up again on every call
		// since no holder is tagged on the row.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.column_item, null);
		}
		TextView txtTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
		if (!isNewsList) {
			txtTitle.setText(mArrayList.get(position).getCname());
			// A resource id of 0 means the column has no icon, so the image view is hidden.
			if (mArrayList.get(position).getCicon() != 0) {
				ivIcon.setImageResource(mArrayList.get(position).getCicon());
				ivIcon.setVisibility(View.VISIBLE);
			} else {
				ivIcon.setVisibility(View.GONE);
			}
			// The listener is set on each bind, replacing any left from the row's previous use, so
			// a click always reads the item at the position this row now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ColumnActivity.class);
					intent.putExtra("columnUrl", mArrayList.get(position)
							.getCurl());
					intent.putExtra("title", mArrayList.get(position).getCname());
					context.startActivity(intent);

				}
			});
		} else {
			txtTitle.setText(mNewsArrayList.get(position).getTitle());
			// 点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NewsTextDetail.class);
					// Five string extras carry the item to the detail screen; the key names are
					// the only link between the two, so they must stay in step.
					Bundle bundle = new Bundle();
					bundle.putString("url", mNewsArrayList.get(position).getUrl());
					bundle.putString("title", mNewsArrayList.get(position).getTitle());
					bundle.putString("date", mNewsArrayList.get(position).getDate());
					bundle.putString("source", mNewsArrayList.get(position).getSource());
					bundle.putString("image", mNewsArrayList.get(position).getImg());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

}
