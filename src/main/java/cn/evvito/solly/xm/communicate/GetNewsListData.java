/*
 * Fetches a URL over HTTP and turns the reply text into a model: news lists go through
 * NewsListModelParser, update info through Gson. Each method tries the request up to three times
 * and stops at the first non-empty reply.
 */
package cn.evvito.solly.xm.communicate;

import cn.evvito.solly.xm.model.NewsListModel;
import cn.evvito.solly.xm.model.UpdateModel;
import cn.evvito.solly.xm.net.HttpGet;
import cn.evvito.solly.xm.parser.NewsListModelParser;

import com.google.gson.Gson;

public class GetNewsListData {
	// 获取各栏目新闻数据
	public static NewsListModel getNewsListData(String urls) {
		NewsListModel mNewsListModel = null;

		for (int i = 0; i < 3; i++) {
			String str = HttpGet.httpGet(urls);
			if (str != null && !"".equals(str)) {
				mNewsListModel = NewsListModelParser.parserData(str);
				return mNewsListModel;
			}
		}
		// Null when all three attempts returned null or empty text.
		return mNewsListModel;
	}

	// 获取版本更新信息
	public static UpdateModel getUpdateData(String urls) {
		UpdateModel mUpdateModel = null;

		for (int i = 0; i < 3; i++) {
			String str = HttpGet.httpGet(urls);
			if (str != null && !"".equals(str)) {
				mUpdateModel = new Gson().fromJson(str, UpdateModel.class);
				return mUpdateModel;
			}
		}
		return mUpdateModel;
	}
}
