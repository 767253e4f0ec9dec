/*
 * One news entry with getters only. Its fields get their values from NewsListModel's Gson parsing,
 * and any key missing from the JSON stays null.
 */
package cn.evvito.solly.nmg.model;

/**
 * 一条新闻
 */
public class NewsDetailModel {
	private String title;
	private String date;
	private String source;
	private String url;
	private String img;
	private String newsid;

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public String getImg() {
		return img;
	}

	public String getNewsid() {
		return newsid;
	}
}
