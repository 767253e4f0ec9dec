/*
 * Binds news entries to list rows with a view holder, and uses an image layout only when the
 * column URL is listed in picNewsUrl. Each row shows title, date and source. In image mode it also
 * starts a load through the shared ImageLoader instance, and an image fades in the first time its
 * URI completes. Tapping a row opens the text-detail screen with the entry's fields as bundle
 * extras. The public options field is left null here and is passed on every image load.
 */
package cn.evvito.solly.nmg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;
import cn.evvito.solly.nmg.activity.NewsTextDetail;
import cn.evvito.solly.nmg.model.NewsDetailModel;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	private ArrayList<NewsDetailModel> list = new ArrayList<NewsDetailModel>();
	private NewsItemHolder newsHolder;
	/**
	 * Column URLs whose rows use the image layout; while the array is empty, containString always
	 * returns false, so every row uses the plain layout.
	 */
	private String[] picNewsUrl = {};
	private String columnUrl;
    private Context context;

	public NewsListAdapter(ArrayList<NewsDetailModel> list, String columnUrl, Context context) {
		this.list = list;
		this.columnUrl = columnUrl;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The choice depends only on columnUrl, fixed in the constructor, so all rows of one
			// adapter share a layout and any recycled view matches it.
			if(containString(picNewsUrl,columnUrl)){
				convertView = LayoutInflater.from(context).inflate(R.layout.news_common_item_img, null);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.news_common_item, null);
			}
			// The holder caches the child views in the row's tag so recycled rows skip
			// findViewById; the field only ever holds the row currently being bound.
			newsHolder = new NewsItemHolder();
			newsHolder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			newsHolder.date_text = (TextView) convertView.findViewById(R.id.tvDate);
			newsHolder.source_text = (TextView) convertView.findViewById(R.id.tvSource);
			// In the plain layout imgIv stays null, and the same containString test guards its use
			// further down.
			if(containString(picNewsUrl,columnUrl)){
				newsHolder.imgIv = (ImageView) convertView.findViewById(R.id.news_list_img);
			}
			convertView.setTag(newsHolder);
		} else {
			newsHolder = (NewsItemHolder) convertView.getTag();
		}

		newsHolder.title.setText(list.get(position).getTitle());
		newsHolder.date_text.setText(list.get(position).getDate());
		newsHolder.source_text.setText(list.get(position).getSource());

		if(containString(picNewsUrl,columnUrl)) {
			// The placeholder goes in first so a recycled row does not show the previous entry's
			// picture while the new one loads.
			newsHolder.imgIv.setImageResource(R.drawable.blank_img);
			imageLoader.displayImage(list.get(position).getImg(), newsHolder.imgIv, options, animateFirstListener);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, NewsTextDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", list.get(position).getUrl());
				bundle.putString("title",  list.get(position).getTitle());
				bundle.putString("date",  list.get(position).getDate());
				bundle.putString("source",  list.get(position).getSource());
				bundle.putString("image",  list.get(position).getImg());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Linear scan with equals, returning on the first match; str must not be null, and an empty
	 * vec returns false.
	 */
	public boolean containString(String[] vec,String str){
		for (int i=0;i<vec.length;i++)	{
			if (str.equals(vec[i]))	{
				return true;
			}
		}
		return false;
	}

	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so every adapter shares one record of URIs that have already faded in; entries
		 * are added and never removed.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI animates, over 500 ms; for example, if a
				// URI first completes on row 3, a later completion for that same URI shows without
				// the fade.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	class NewsItemHolder {
		TextView title;
		TextView date_text;
		TextView source_text;
		ImageView imgIv;
	}
}
