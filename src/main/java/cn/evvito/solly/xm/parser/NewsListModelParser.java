/*
 * Turns a JSON string into a NewsListModel with Gson; null or empty input yields null.
 */
package cn.evvito.solly.xm.parser;

import cn.evvito.solly.xm.model.NewsListModel;

import com.google.gson.Gson;

public class NewsListModelParser {
	public static NewsListModel parserData(String data)
	{
		Gson gson = new Gson();
		NewsListModel newsmodellist = null;
		if (data!=null&&!"".equals(data)) {
			newsmodellist = gson.fromJson(data, NewsListModel.class);
		}
		return newsmodellist;
	}
}
