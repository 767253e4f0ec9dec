/*
 * Shows one article: the title, date and source extras fill text views, and the url extra is
 * loaded into a WebView. A back button finishes the activity, and a missing text extra leaves its
 * view empty.
 */
package cn.evvito.solly.nmg.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.evvito.solly.nmg.R;

/**
 * 新闻详情：标题、日期、来源和正文网页（extras: url, title, date, source）
 */
public class NewsTextDetail extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_text_detail);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.date)).setText(getIntent().getStringExtra("date"));
		((TextView) findViewById(R.id.source)).setText(getIntent().getStringExtra("source"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
