/*
 * Immutable column record built in code; the two-argument constructor leaves cicon at Java's
 * default of 0, which marks a column without an icon.
 */
package cn.evvito.solly.xm.model;

/**
 * 栏目：名称、地址和图标资源（0 表示无图标）
 */
public class ColumnModel {
	private String cname;
	private String curl;
	private int cicon;

	public ColumnModel(String cname, String curl) {
		this.cname = cname;
		this.curl = curl;
	}

	public ColumnModel(String cname, String curl, int cicon) {
		this(cname, curl);
		this.cicon = cicon;
	}

	public String getCname() {
		return cname;
	}

	public String getCurl() {
		return curl;
	}

	public int getCicon() {
		return cicon;
	}
}
