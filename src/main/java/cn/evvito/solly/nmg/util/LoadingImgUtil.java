/*
 * Displays a remote image in an ImageView through the shared Universal Image Loader, initialising
 * the loader from the view's application context on first use. The display options are built once
 * and kept in a static field. Unlike BaseFrag's options, they include a 500 ms fade-in displayer.
 */
package cn.evvito.solly.nmg.util;

import android.widget.ImageView;

import cn.evvito.solly.nmg.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 通过Universal Image Loader加载网络图片，渐显
 */
public class LoadingImgUtil {

	private static DisplayImageOptions options;

	public static void loadimgAnimate(String url, ImageView iv) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(iv.getContext().getApplicationContext()));
		}
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.blank_img)
					.showImageForEmptyUri(R.drawable.blank_img)
					.showImageOnFail(R.drawable.blank_img)
					.cacheInMemory().cacheOnDisc()
					.displayer(new FadeInBitmapDisplayer(500)).build();
		}
		imageLoader.displayImage(url, iv, options);
	}
}
