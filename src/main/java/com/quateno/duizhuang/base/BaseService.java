/*
 * Base class for data services whose field initializers run in declaration order: context, then a
 * DBHelper, then a writable database. A subclass should therefore be constructed only after
 * ProjectApplication.onCreate has set the static context.
 */
package com.quateno.duizhuang.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.data.DBHelper;

public class BaseService {
    public Context context = ProjectApplication.getContext();

    /**
     * Each instance builds its own DBHelper with the same name and version that ProjectApplication
     * uses.
     */
    public DBHelper dbHelper = new DBHelper(context, ProjectApplication.DB_NAME, null, ProjectApplication.DB_VISION);

    //可写
    public SQLiteDatabase db = dbHelper.getWritableDatabase();

}
