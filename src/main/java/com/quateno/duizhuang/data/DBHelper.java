/*
 * Builds the local SQLite schema: nine tables for the login token, the user profile, property
 * lists, per-user properties, seller and reseller bindings, the address book, categories,
 * key/value parameters and shop service defaults, plus one seeded row in the last.
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet, so this schema
 * is built once, the first time a database handle is requested.
 */
package com.quateno.duizhuang.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Name and version come from the caller; the base class opens or creates the file lazily, when
     * a readable or writable database is first requested.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, null, version);
    }

    /**
     * Each table is dropped before it is created, so calling onCreate again on the same database
     * replaces every table with an empty one instead of failing with "table already exists"; any
     * stored rows are lost.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 登陆的认证字符串
        db.execSQL("DROP TABLE IF EXISTS T_token");
        // Every column in every table is declared text, so SQLite stores numbers such as balances,
        // ratios or sort keys as strings; an ORDER BY on such a column compares them as text,
        // putting "10" before "9". This table has no key or unique constraint, so a new token is
        // added beside any earlier row unless the caller deletes first.
        db.execSQL("CREATE TABLE T_token (" +
                "res_owner_id text," +                    // 所有者ID
                "access_token text,"  +                   //token
                "state text,"  +                          // 状态
                "expires_in text,"  +                     // 有效存活时间
                "token_type text,"  +                     // 类型
                "created_on text)");                     //创建的时间

        // 用户信息
        db.execSQL("DROP TABLE IF EXISTS T_user");
        // One column per profile field, including the shop fields and the WeChat profile fields;
        // there is no key, so nothing in the schema limits the table to a single user row.
        db.execSQL("CREATE TABLE T_user (" +
                "OID text," +                    // ID
                "level text,"  +                   //等级
                "bonus text,"  +                          // 积分
                "usedBonus text,"  +                     // 已使用积分
                "accountBalance text,"  +                     // 余额
                "accountFrozenBalance text,"  +                     // 冻结的余额
                "accountFrozenIncome text,"  +                     // 冻结的收益
                "flags text,"  +                     // 标志
                "createdOn text,"  +                     // 注册时间
                "freightPrice text,"  +                     // 运费
                "sort text,"  +                     // 排序
                "sellerSort text,"  +                     // 我店排序
                "name text,"  +                     // 用户名
                "sellerName text,"  +                     // 我店名称
                "createdByName text,"  +                     // 推广人名称
                "sellerCode text,"  +                     // 我店编码
                "state text,"  +                     // 用户状态
                "sellerState text,"  +                     // 卖家状态
                "province text,"  +                     // 省份
                "city text,"  +                     // 城市
                "sellerProvince text,"  +                     // 我店省份
                "sellerCity text,"  +                     // 我店城市
                "cellPhone text,"  +                     // 手机号码
                "sellerDescription text,"  +                     // 我店说明
                "sellerPolicy text,"  +                     // 销售策略
                "wechatOID text,"  +                     // 微信OID
                "wechatUID text,"  +                     // 微信UID
                "wechatNickName text,"  +                     // 微信昵称
                "wechatGender text,"  +                     // 微信性别
                "wechatProvince text,"  +                     // 微信省份
                "wechatCity text,"  +                     // 微信城市
                "wechatCountry text,"  +                     // 微信国家
                "wechatHeadImgUrl text,"  +                     // 微信头像地址
                "wechatAccessToken text,"  +                     // 微信令牌
                "sellerUri text)");                     // 我店URL

        //属性列表
        db.execSQL("DROP TABLE IF EXISTS T_props");
        // Plain property rows grouped by propGroup and identified by code; duplicate codes are not
        // rejected by the schema.
        db.execSQL("CREATE TABLE T_props (" +
                "propGroup text," +                    // 属性分组
                "code text,"  +                   // 编码
                "name text,"  +                          // 名称
                "propValue text)");                    // 属性值

        //用户的属性列表
        db.execSQL("DROP TABLE IF EXISTS T_uprops");
        // Per-user form of T_props: the same propGroup, code, name and propValue columns plus
        // userOID, state, ratio, sort, unit and remark, so rows can be selected by user.
        db.execSQL("CREATE TABLE T_uprops (" +
                "OID text," +                    // ID
                "userOID text,"  +                   // 用户ID
                "state text,"  +                          // 状态
                "propGroup text,"  +                    // 属性分组
                "ratio text,"  +                    // 比例
                "sort text,"  +                    // 排序
                "code text,"  +                    // 编码
                "name text,"  +                    // 名称
                "enName text,"  +                    // 英文名称
                "propValue text,"  +                    // 属性值
                "propUnit text,"  +                    // 属性单位
                "remark text)");                    // 备注

        //商家卖家关系绑定
        db.execSQL("DROP TABLE IF EXISTS T_sellers");
        // Links a seller OID to a reseller OID; seller and reseller are plain text columns, so any
        // user record kept there has to be encoded as a string.
        db.execSQL("CREATE TABLE T_sellers (" +
                "sellerOID text," +                   // 商家ID
                "resellerOID text,"  +                // 卖家ID
                "createdOn text,"  +                  // 创建时间
                "state text,"  +                     // 状态
                "seller text,"  +                     // 商家用户
                "reseller text,"  +                   // 卖家用户
                "status text)");                      // 激活状态

        // 用户地址簿
        db.execSQL("DROP TABLE IF EXISTS T_addressbooks");
        db.execSQL("CREATE TABLE T_addressbooks (" +
                "OID text," +                 // ID
                "createdBy text," +           //创建人ID
                "createdOn text,"  +          //创建时间
                "modifiedOn text,"  +         // 修改时间
                "name text,"  +               // 名称
                "cellPhone text,"  +          // 手机号码
                "province text,"  +          // 省份
                "city text,"  +               // 城市
                "district text,"  +           //区县
                "address text,"  +            //地址
                "postcode text,"  +           //邮政编码
                "sort text,"  +               //排序
                "state text)");               // 状态

        // 分类
        db.execSQL("DROP TABLE IF EXISTS T_category");
        db.execSQL("CREATE TABLE T_category (" +
                "parentID text," +                    // 父类ID
                "code text,"  +                   // 分类编码
                "name text,"  +                          // 分类名称
                "ratio text,"  +                    // 分类提成
                "sort text)");                     // 排序

        // 参数表
        db.execSQL("DROP TABLE IF EXISTS T_values");
        // Key/value parameters; code has no unique constraint, so writing the same code twice
        // leaves two rows.
        db.execSQL("CREATE TABLE T_values (" +
                "code text," +                    // 编码
                "value text)");                     // 值

        // 店铺服务默认值
        db.execSQL("DROP TABLE IF EXISTS T_shopservicedefault");
        // The only table with a primary key; parent_id being the key is what lets the INSERT OR
        // IGNORE below skip a row that is already present.
        db.execSQL("CREATE TABLE T_shopservicedefault (" +
                "parent_id text PRIMARY KEY," +
                "id text," +
                "name text," +
                "value text)");

        // The four bound values fill the ? placeholders in order. OR IGNORE silently skips a row
        // whose parent_id "1" already exists instead of raising a constraint error; because the
        // table was just dropped and recreated, the first run inserts it.
        db.execSQL("insert  or IGNORE into T_shopservicedefault(parent_id,id,name,value) values(?,?,?,?)",
                new Object[] {"1","0","卖家承担","seller"});
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
