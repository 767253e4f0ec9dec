/*
 * Opens a column whose URL comes from the launching intent, then chooses its screen from the
 * fetched data. onCreate only reads the extras and starts GetNewsDataThread, and no layout is set
 * until the fetch result is posted back through the Handler. Banners that remain after trimming
 * become sub-column rows. Otherwise several news items become a news list, and a single item opens
 * the detail screen and closes this one. initView is called only from those posted runnables, so
 * listView and the header views stay null until then.
 */
package cn.evvito.solly.xm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evvito.solly.xm.R;
import cn.evvito.solly.xm.adapter.CommonColumnAdapter;
import cn.evvito.solly.xm.communicate.GetNewsListData;
import cn.evvito.solly.xm.model.BannerModel;
import cn.evvito.solly.xm.model.ColumnModel;
import cn.evvito.solly.xm.model.NewsDetailModel;
import cn.evvito.solly.xm.model.NewsListModel;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 普通栏目界面：根据返回的数据显示子栏目列表、新闻列表，或只有一条新闻时直接进入新闻详情
 */
public class ColumnActivity extends Activity {

    private String columnUrl;
    private String title = "";
    private NewsListModel newsListModel;
    private ArrayList<BannerModel> bannerModelList = new ArrayList<>();
    private ArrayList<ColumnModel> columnModelList = new ArrayList<>();
    private ArrayList<NewsDetailModel> newsDetailModelList = new ArrayList<>();
    private Handler handler;

    private ListView listView;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        initData();
        //获取数据
        new GetNewsDataThread().start();
    }

    private void initData() {
        columnUrl = getIntent().getStringExtra("columnUrl");
        // Sets title to null when the extra is absent; initView checks for null and empty before
        // it uses the value.
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        // The layout is set here rather than in onCreate, so each branch that shows a list must
        // call this before it touches listView.
        setContentView(R.layout.activity_column);

        listView = (ListView) findViewById(R.id.column_list);
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        if (title != null && !title.equals("")) {
            mTitle.setText(title);
        }
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnActivity.this.finish();
            }
        });
    }
    //去除不需要的数据
    private ArrayList<BannerModel> reduseBannerLast(ArrayList<BannerModel> olist) {
        ArrayList<BannerModel> nlist;
        // Trims the same way as reduseNewsDetailLast: it drops the final element and returns null
        // for zero or one element.
        if (olist.size() <= 1) {
            nlist = null;
        } else {
            nlist = new ArrayList<>();
            for (int i = 0; i < olist.size() - 1; i++) {
                nlist.add(olist.get(i));
            }
        }
        return nlist;
    }

    private ArrayList<NewsDetailModel> reduseNewsDetailLast(ArrayList<NewsDetailModel> olist) {
        ArrayList<NewsDetailModel> nlist;
        // For two items this returns a one-element list, which later sends the user straight to
        // the detail screen.
        if (olist.size() <= 1) {
            nlist = null;
        } else {
            nlist = new ArrayList<>();
            for (int i = 0; i < olist.size() - 1; i++) {
                nlist.add(olist.get(i));
            }
        }
        return nlist;
    }
   //将banner数据转换为栏目数据
    private void bannerToColumn() {
        // Appends to columnModelList, passing each banner's title and newsid to the ColumnModel
        // constructor; the list is not cleared first.
        for (int i = 0; i < bannerModelList.size(); i++) {
            ColumnModel columnModel = new ColumnModel(bannerModelList.get(i).getTitle(),
                    bannerModelList.get(i).getNewsid());
            columnModelList.add(columnModel);
        }
    }

    //add analytics
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    class GetNewsDataThread extends Thread {
        @Override
        public void run() {
            try {
                // Reset before the request, so if the call throws, the field is left null instead
                // of holding an older model.
                newsListModel = null;
                //请求数据
                newsListModel = GetNewsListData.getNewsListData(columnUrl);
                // Posting moves the view work to the thread that created the Handler in onCreate,
                // because views may only be touched there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When the fetch returns null, the title and the back button show over an
                        // empty list.
                        if (newsListModel != null) {
                            //获取数据
                            ArrayList<BannerModel> tempBannerList = reduseBannerLast(newsListModel
                                    .getBannerList());
                            ArrayList<NewsDetailModel> tempNewsDetailList = reduseNewsDetailLast(newsListModel.getNewsList());
                            if (tempBannerList != null) {
                                bannerModelList.addAll(tempBannerList);
                            }
                            if (tempNewsDetailList != null) {
                                newsDetailModelList.addAll(tempNewsDetailList);
                            }

                            // Banners take precedence over news items; when both trimmed lists are
                            // empty neither branch runs, so no layout is ever set.
                            if (bannerModelList != null && bannerModelList.size() > 0) {
                                //显示子栏目列表
                                bannerToColumn();
                                initView();
                                listView.setAdapter(new CommonColumnAdapter(ColumnActivity.this,
                                        columnModelList));
                            } else if (newsDetailModelList != null && newsDetailModelList.size() > 0) {
                                // Exactly one item skips the list: its url, title, date, source
                                // and image go to NewsTextDetail, and finish removes this screen
                                // from the back stack.
                                if (newsDetailModelList.size() == 1) {
                                    //进入新闻详情
                                    Intent intent = new Intent(ColumnActivity.this, NewsTextDetail.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", newsDetailModelList.get(0).getUrl());
                                    bundle.putString("title", newsDetailModelList.get(0).getTitle());
                                    bundle.putString("date", newsDetailModelList.get(0).getDate());
                                    bundle.putString("source", newsDetailModelList.get(0).getSource());
                                    bundle.putString("image", newsDetailModelList.get(0).getImg());
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ColumnActivity.this.finish();
                                } else {
                                    initView();
                                    listView.setAdapter(new CommonColumnAdapter(ColumnActivity.this,
                                            newsDetailModelList, true));
                                }
                            }
                        } else {
                            initView();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // An exception from the request lands here, and the header is still shown so the
                // back button can close the screen.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                    }
                });
            }
        }
    }
}
