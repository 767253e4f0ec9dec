/*
 * Fetches a URL with up to three attempts and stops at the first non-empty response. One method
 * parses that response into a news-list model, and the other returns it as raw text. Both return
 * null when every attempt comes back null or empty.
 */
package cn.evvito.solly.nmg.communicate;

import cn.evvito.solly.nmg.model.NewsListModel;
import cn.evvito.solly.nmg.net.HttpGet;
import cn.evvito.solly.nmg.parser.NewsListModelParser;

public class GetNewsListData {
	public static NewsListModel getNewsListData(String path){
		NewsListModel mNewsListModel = null;
		for(int i = 0;i < 3;i++){
			String result = HttpGet.httpGet(path);
			if(result != null && !"".equals(result)){
				mNewsListModel = NewsListModelParser.parserData(result);
				break;
			}
		}
		return mNewsListModel;
	}

    public static String getUpdateData(String path){
        String result = null;
        for(int i = 0;i < 3;i++){
            result = HttpGet.httpGet(path);
            if(result != null && !"".equals(result)){
                return result;
            }
        }
        return null;
    }

}
