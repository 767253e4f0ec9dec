// Stand-in for ShareSDK's Platform (a sharing service, not rebuilt): a named share target whose
// share() logs what the real service would post to the network.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {

	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void share(ShareParams p) {
		Log.i("ShareSDK", name + " 分享: " + p.getTitle() + " " + p.getUrl() + " " + p.getText()
				+ " " + p.getImageUrl());
	}

	/** What one share carries. */
	public static class ShareParams {
		private String title, text, url, imageUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
