/*
 * Both lists start empty, so a reader that never sets a field leaves an empty list rather than
 * null.
 */
package cn.evvito.solly.xm.model;

import java.util.ArrayList;

/**
 * 栏目数据：新闻列表和头图列表（Gson 按 JSON 键名填充）
 */
public class NewsListModel {
	private ArrayList<NewsDetailModel> newsList = new ArrayList<NewsDetailModel>();
	private ArrayList<BannerModel> bannerList = new ArrayList<BannerModel>();

	public ArrayList<NewsDetailModel> getNewsList() {
		return newsList;
	}

	public ArrayList<BannerModel> getBannerList() {
		return bannerList;
	}
}
