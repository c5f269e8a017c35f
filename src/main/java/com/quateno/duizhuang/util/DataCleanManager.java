/*
 * Deletes the app's own stored data in separate steps, internal and external cache, databases,
 * shared preferences and a folder the caller names, each callable alone. Folder contents go
 * through one recursive helper that empties a folder but keeps the folder itself.
 */
package com.quateno.duizhuang.util;

import android.content.Context;
import android.os.Environment;

import com.quateno.duizhuang.application.ProjectApplication;

import java.io.File;

/**
 * 清除本应用的缓存、数据库、设置和自定义目录
 */
public class DataCleanManager {

    /**
     * 清除内部缓存 (/data/data/<包名>/cache)
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除外部缓存 (/sdcard/Android/data/<包名>/cache), only when the card is mounted.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The helper does nothing for a null directory.
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除本应用所有数据库. It takes the application's context, so it runs only after
     * ProjectApplication.onCreate().
     */
    public static void cleanDatabases() {
        Context context = ProjectApplication.getContext();
        // Each name listed by the context is deleted through deleteDatabase.
        for (String name : context.databaseList()) {
            context.deleteDatabase(name);
        }
    }

    /**
     * 清除本应用的SharedPreferences (/data/data/<包名>/shared_prefs). Each file is cleared through
     * its SharedPreferences, since a deleted file would be written back from memory on the next
     * commit.
     */
    public static void cleanSharedPreference(Context context) {
        // The folder path is built from the app's data directory.
        File directory = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        if (directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                String name = item.getName();
                if (name.endsWith(".xml")) {
                    // Cutting the 4 characters of ".xml" gives the preferences name, so
                    // "settings.xml" is cleared as "settings"; commit writes it at once.
                    context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
                }
            }
        }
    }

    /**
     * 清除自定义目录下的文件. The folder itself is kept.
     */
    public static void cleanCustomCache(String filePath) {
        // A null path does nothing.
        if (filePath != null) {
            deleteFilesByDirectory(new File(filePath));
        }
    }

    /**
     * Empties the folder but keeps it; the result of each delete is not checked, so a file that
     * cannot be removed stays without notice.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                // A subfolder is emptied first because File.delete removes only empty directories.
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
    }
}
