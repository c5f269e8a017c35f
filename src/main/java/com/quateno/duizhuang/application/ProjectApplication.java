/*
 * Runs once at process start and fills static fields that other classes read: the application
 * context, a DBHelper, and the album path. It then starts JPush and the Universal Image Loader.
 * mContext is set first because initJPush reads that static, and BaseService reads it through
 * getContext().
 */
package com.quateno.duizhuang.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quateno.duizhuang.data.DBHelper;

import java.io.File;

public class ProjectApplication extends Application {
    /**
     * Null until onCreate runs; readers must not run before the application starts.
     */
    public static Context mContext;
    public static String ALBUM_PATH;//图片存储路径

    /**
     * Name and version are passed to DBHelper here and again by BaseService, so both helpers open
     * the same database.
     */
    public static String DB_NAME = "db_aizhubao";

    public static int DB_VISION = 1;

    public static DBHelper dbHelper;


    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;

        dbHelper = new DBHelper(mContext,DB_NAME,null,DB_VISION);


        // The path ends in a slash so callers can append a file name directly.
        ALBUM_PATH = Environment.getExternalStorageDirectory() + "/aizhubao_album/";

        //初始化极光
        initJPush();

        //初始化universalImageLoader
        initImageLoader();

    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * 初始化极光推送
     */
    public static void initJPush(){
        /** 注册推送 */
        // 关闭调试日志
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(mContext);
        // Push is resumed right after init.
        JPushInterface.resumePush(mContext);
    }

    public void initImageLoader() {

        // The cache folder is under the app's own external DCIM directory; the result of mkdirs is
        // not checked.
        File cacheDir = new File(this.getExternalFilesDir(Environment.DIRECTORY_DCIM), "duizhuang");
        cacheDir.mkdirs();
        // Thread priority is NORM_PRIORITY-2, which is 5-2=3. The disk cache is 50*1024*1024 =
        // 52,428,800 bytes and 100 files. The downloader uses an 8000 ms connect timeout and a
        // 30000 ms read timeout, with a pool of 3 threads.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext).threadPriority(Thread.NORM_PRIORITY-2)
                .diskCacheSize(50 * 1024 * 1024)

                .diskCacheFileCount(100)
                .writeDebugLogs().imageDownloader(
                        new BaseImageDownloader(this, 8 * 1000, 30 * 1000))

                .threadPoolSize(3).diskCache(new UnlimitedDiscCache(cacheDir))
                .build();
        // End Configure
        ImageLoader.getInstance().init(config);
    }

}
