/*
 * Gives list fragments a shared image loader and display settings. onCreate initialises the
 * process-wide ImageLoader once, using defaults from the application context. It then builds
 * options that show blank_img while loading, for an empty URI and on failure, and that cache in
 * memory and on disc. animateFirstListener fades an image in only the first time its URI completes
 * in the process.
 */
package cn.evvito.solly.xm.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import cn.evvito.solly.xm.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表页的基类：图片加载器（首次使用前初始化）、加载参数和首次显示的淡入效果
 */
public class BaseFrag extends Fragment {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Init is guarded because the loader is a singleton shared by every fragment; later
		// fragments reuse the configuration set by the first one.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()
					.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.blank_img)
				.showImageForEmptyUri(R.drawable.blank_img).showImageOnFail(R.drawable.blank_img)
				.cacheInMemory().cacheOnDisc().build();
	}

	/**
	 * 图片第一次加载完成时淡入，之后直接显示
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap neither animates nor records the URI, so a later successful load of it
			// still fades in.
			if (loadedImage != null && !displayedImages.contains(imageUri)) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				displayedImages.add(imageUri);
			}
		}
	}
}
