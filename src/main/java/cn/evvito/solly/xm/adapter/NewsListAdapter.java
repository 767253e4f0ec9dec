/*
 * Binds news rows to a list, choosing between a text-only layout and a layout with a thumbnail
 * from the column URL given at construction. getView inflates and tags a holder on fresh rows,
 * then fills title, date and source. For picture columns it also loads the image through the
 * shared Universal Image Loader with a one-time fade-in. Every row click opens NewsTextDetail with
 * the item's fields in a Bundle. Since columnUrl never changes after construction, each row view
 * of one adapter has the same layout and holder shape, which keeps recycling consistent.
 */
package cn.evvito.solly.xm.adapter;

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

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.activity.NewsTextDetail;
import cn.evvito.solly.xm.model.NewsDetailModel;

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
	private Context context;
	// 有图片列表的栏目
	private String[] picNewsUrl = {"xwzx/tpxw/", "zjxlgl/mlxlgl/zgmd", "zjxlgl/mlxlgl/ttcy",
			"zjxlgl/mlxlgl/mgms", "zjxlgl/mlxlgl/mzfs", "zjxlgl/mlxlgl/hpcy", "zjxlgl/mlxlgl/ndm_1"};
	/*
	 * 和UniversalImageLoader相关的 图片加载属性
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private NewsItemHolder newsHolder;
	private String columnUrl;

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so shared by all adapters: a URI fades in only the first time any adapter shows
		 * it, and the list keeps every distinct URI seen.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load yields a null bitmap and skips the animation; otherwise the image
			// fades in over 500 ms on its first display only.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer
							.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	// 初始化控件
	class NewsItemHolder {
		ImageView imgIv;
		TextView title;
		TextView date_text;
		TextView source_text;
	}

	public NewsListAdapter(ArrayList<NewsDetailModel> list, String columnUrl,
			Context context) {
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
			if (containString(picNewsUrl, columnUrl)) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_common_item_img, null);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_common_item, null);
			}
			newsHolder = new NewsItemHolder();
			// 初始化基础控件
			newsHolder.title = (TextView) convertView
					.findViewById(R.id.tvTitle);
			newsHolder.date_text = (TextView) convertView
					.findViewById(R.id.tvDate);
			newsHolder.source_text = (TextView) convertView
					.findViewById(R.id.tvSource);
			// Only the picture layout holds news_list_img, so imgIv stays null for text rows and
			// is read only under the same check below.
			if (containString(picNewsUrl, columnUrl)) {
				newsHolder.imgIv = (ImageView) convertView
						.findViewById(R.id.news_list_img);
			}
			convertView.setTag(newsHolder);
		} else {
			newsHolder = (NewsItemHolder) convertView.getTag();
		}
		// 基本控件数据
		newsHolder.title.setText(list.get(position).getTitle());
		newsHolder.date_text.setText(list.get(position).getDate());
		newsHolder.source_text.setText(list.get(position).getSource());
		// 带图片列表图片数据
		if (containString(picNewsUrl, columnUrl)) {
			// The placeholder clears a recycled row's previous picture before the asynchronous
			// load for this position replaces it.
			newsHolder.imgIv.setImageResource(R.drawable.blank_img);
			imageLoader.displayImage(list.get(position).getImg(),
					newsHolder.imgIv, options, animateFirstListener);
		}
		// 点击事件
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, NewsTextDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", list.get(position).getUrl());
				bundle.putString("title", list.get(position).getTitle());
				bundle.putString("date", list.get(position).getDate());
				bundle.putString("source", list.get(position).getSource());
				bundle.putString("image", list.get(position).getImg());
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * 是否有图片显示列表
	 */
	public boolean containString(String[] picNewsUrl, String columnUrl) {
		// Linear scan over the seven entries calling equals on columnUrl, so a null columnUrl
		// throws NullPointerException rather than returning false.
		for (int i = 0; i < picNewsUrl.length; i++) {
			if (columnUrl.equals(picNewsUrl[i])) {
				return true;
			}
		}
		return false;

	}

}
