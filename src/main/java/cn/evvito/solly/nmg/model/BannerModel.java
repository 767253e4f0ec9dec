/*
 * Read-only banner entry: title, image and newsid have getters only and are filled during
 * NewsListModel's Gson parsing.
 */
package cn.evvito.solly.nmg.model;

/**
 * 头图：newsid 是文章或子栏目的完整地址
 */
public class BannerModel {
	private String title;
	private String newsid;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getNewsid() {
		return newsid;
	}

	public String getImage() {
		return image;
	}
}
