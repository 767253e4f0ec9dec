/*
 * Turns a JSON string into a NewsListModel with Gson, and returns null without parsing when the
 * input is null or empty.
 */
package cn.evvito.solly.nmg.parser;

import cn.evvito.solly.nmg.model.NewsListModel;

import com.google.gson.Gson;

public class NewsListModelParser {

    public static NewsListModel parserData(String data) {
        NewsListModel model = null;
        if (data != null && !"".equals(data)) {
            Gson gson = new Gson();
            model = gson.fromJson(data, NewsListModel.class);
        }
        return model;
    }
}
