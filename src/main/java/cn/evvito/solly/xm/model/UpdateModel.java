/*
 * Read-only update record; with no setters, values come only from reflection, and versionCode is 0
 * until set.
 */
package cn.evvito.solly.xm.model;

/**
 * 版本更新信息
 */
public class UpdateModel {
	private int versionCode;
	private String versionName;
	private String url;

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getUrl() {
		return url;
	}
}
