/*
 * Feeds a list view from one of two lists, chosen once in the constructor: column entries that
 * open a column screen, or news entries that open a text-detail screen. Every row uses the
 * column_item layout. Each row shows a title and gets a click listener that passes that row's data
 * on as intent extras. The isNewsList flag decides which list every method reads, and each
 * constructor sets only one of the two lists.
 */
package cn.evvito.solly.nmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.ColumnActivity;
import cn.evvito.solly.nmg.activity.NewsTextDetail;
import cn.evvito.solly.nmg.model.ColumnModel;
import cn.evvito.solly.nmg.model.NewsDetailModel;

import java.util.ArrayList;

public class CommonColumnAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<ColumnModel> mArrayList; 
	/**
	 * Defaults to false, so the two-argument constructor selects mArrayList, while the
	 * three-argument constructor stores mNewsArrayList and takes the flag from its caller.
	 */
	private boolean isNewsList = false;
	private ArrayList<NewsDetailModel> mNewsArrayList;
	public CommonColumnAdapter(Context context, ArrayList<ColumnModel> list) {
		this.context = context;
		this.mArrayList = list;
	}

	public CommonColumnAdapter(Context context, ArrayList<NewsDetailModel> list,boolean isNewsList) {
		this.context = context;
		this.mNewsArrayList = list;
		this.isNewsList = isNewsList;
	}

	@Override
	public int getCount() {
		return isNewsList ? mNewsArrayList.size() : mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return isNewsList ? mNewsArrayList.get(position) : mArrayList.get(position);
	}

	/**
	 * The position is also the id, so an id names a row only while the list order stays unchanged.
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled and a layout is inflated only when no old view is offered; no holder
		// is kept, so both child views are looked up again on every bind.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.column_item, null);
		}

		TextView txtTitle = (TextView) convertView.findViewById(R.id.tvTitle);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

		if (!isNewsList) {
			txtTitle.setText(mArrayList.get(position).getCname());
			// An icon id of zero counts as no icon, and the view is hidden so a recycled row does
			// not keep an earlier row's picture.
			if (mArrayList.get(position).getCicon()!=0) {
				ivIcon.setImageResource(mArrayList.get(position).getCicon());
				ivIcon.setVisibility(View.VISIBLE);
			} else {
				ivIcon.setVisibility(View.GONE);
			}
			// A fresh listener replaces the old one on each bind and captures the current
			// position, so a recycled view opens the row it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ColumnActivity.class);
					//把栏目名和栏目的url都传过去
					intent.putExtra("columnUrl",mArrayList.get(position).getCurl());
					intent.putExtra("title",mArrayList.get(position).getCname());
					context.startActivity(intent);
				}
			});
		} else {
			txtTitle.setText(mNewsArrayList.get(position).getTitle());
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, NewsTextDetail.class);
					// These five keys are the same ones NewsListAdapter's click handler puts into
					// its bundle.
					Bundle bundle = new Bundle();
					bundle.putString("url", mNewsArrayList.get(position).getUrl());
					bundle.putString("title",mNewsArrayList.get(position).getTitle());
					bundle.putString("date",mNewsArrayList.get(position).getDate());
					bundle.putString("source",mNewsArrayList.get(position).getSource());
					bundle.putString("image",mNewsArrayList.get(position).getImg());
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}	
}
