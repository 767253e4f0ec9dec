/*
 * Initializes the NoHttp library once, when the application process starts and before any activity
 * runs.
 */
package cn.evvito.solly.xm;

import android.app.Application;

import com.yolanda.nohttp.NoHttp;

/**
 * Application配置类，主入口
 */
public class MyApplication extends Application {

    public static boolean isFirst = true;

    @Override
    public void onCreate() {
        super.onCreate();

        NoHttp.initialize(this);
    }

}
