/*
 * Shows one article from its intent extras and lets the user share it. onCreate keeps url, title
 * and image in fields, fills the text views, and loads the url in a WebView that keeps navigation
 * inside itself. The share button hands the same title, url and image to the one-key share dialog.
 * A callback changes the text only for the platform named 新浪微博, appending the url after a space so
 * the post carries the link.
 */
package cn.evvito.solly.xm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.onekeyshare.OnekeyShareThemeImpl;
import cn.evvito.solly.xm.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.framework.Platform;

/**
 * 新闻详情：标题、日期、来源和正文网页（extras: url, title, date, source, image）
 */
public class NewsTextDetail extends Activity {
	/**
	 * Kept as fields because showShare runs later from the click listener and needs the same
	 * values.
	 */
	private String url;
	private String title;
	private String image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_text_detail);
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		image = getIntent().getStringExtra("image");
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("date"));
		((TextView) findViewById(R.id.source)).setText(getIntent().getStringExtra("source"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	// 分享标题、链接和图片
	private void showShare() {
		OnekeyShareThemeImpl share = new OnekeyShareThemeImpl();
		share.setTitle(title);
		// The title is also used as the share text, because no other text extra is read.
		share.setText(title);
		share.setUrl(url);
		share.setImageUrl(image);
		share.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 新浪微博只发正文，把链接写进正文
				if ("新浪微博".equals(platform.getName())) {
					// Example: text "T" and url "U" become "T U".
					paramsToShare.setText(paramsToShare.getText() + " " + paramsToShare.getUrl());
				}
			}
		});
		share.show(this);
	}
}
