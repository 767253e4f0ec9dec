/*
 * Works as a menu screen. onCreate looks up eleven RelativeLayout rows and gives each a click
 * listener that opens its own Activity with a plain Intent carrying no extras. The back image
 * finishes the activity and returns to the previous screen. Nothing is loaded here, and the only
 * state is the view references held in fields.
 */
package cn.evvito.solly.xm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.evvito.solly.xm.R;

public class ZwgkListActivity extends AppCompatActivity {

	private ListView listView;
	private ImageView mBack;
	private RelativeLayout flgw, tzgg, xwfbh, zcjd, czzj, ghjh, hmss, zjgb,
			rsxx, tjxx, cxjs;
	private String title = "";
	private String columnUrl;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zwgk_list);
		// Each cast assumes activity_zwgk_list holds these ids with these view types. An id that
		// is not found gives null, and the setOnClickListener call below would then throw.
		listView = (ListView) findViewById(R.id.column_list);
		mBack = (ImageView) findViewById(R.id.back);
		flgw = (RelativeLayout) findViewById(R.id.zwgk_flgw);
		tzgg = (RelativeLayout) findViewById(R.id.zwgk_tzgg);
		xwfbh = (RelativeLayout) findViewById(R.id.zwgk_xwfbh);
		zcjd = (RelativeLayout) findViewById(R.id.zwgk_zcjd);
		czzj = (RelativeLayout) findViewById(R.id.zwgk_czzj);
		ghjh = (RelativeLayout) findViewById(R.id.zwgk_ghjh);
		hmss = (RelativeLayout) findViewById(R.id.zwgk_hmss);
		zjgb = (RelativeLayout) findViewById(R.id.zwgk_zjgb);
		rsxx = (RelativeLayout) findViewById(R.id.zwgk_rsxx);
		tjxx = (RelativeLayout) findViewById(R.id.zwgk_tjxx);
		cxjs = (RelativeLayout) findViewById(R.id.zwgk_cxjs);

		// finish removes this activity from the back stack without starting anything new.
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each row listener below follows this same pattern and differs only in its target
		// Activity class.
		flgw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						FlgwActivity.class));
			}
		});

		tzgg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						TzggActivity.class));
			}
		});

		xwfbh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						XwfbhActivity.class));
			}
		});

		zcjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						ZcjdActivity.class));
			}
		});

		czzj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						CzzjActivity.class));
			}
		});

		ghjh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						GhjhActivity.class));
			}
		});

		hmss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						HmssActivity.class));
			}
		});

		// ZjgbActivity reads columnUrl and title extras, so both are null when it is opened from
		// here; its header text is set in its own code.
		zjgb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						ZjgbActivity.class));
			}
		});

		rsxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						RsxxActivity.class));
			}
		});

		tjxx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						TjxxActivity.class));
			}
		});

		// Last row. Adding a row needs a new id in the layout, a field, a lookup above and a
		// listener like these.
		cxjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ZwgkListActivity.this,
						CxjsActivity.class));
			}
		});

	}

}
