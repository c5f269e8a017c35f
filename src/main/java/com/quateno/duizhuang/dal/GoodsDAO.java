/*
 * Persists product categories, their value lists and product properties in the local SQL database
 * reached through the db handle inherited from BaseService, and reads them back. Categories arrive
 * as nested maps. insertCategory walks that tree recursively, writing one T_category row per node
 * keyed by its parent's ID and one T_values row per value keyed by parent ID plus the node's own
 * code. selectCategory and selectValues must therefore be queried with those same keys. Properties
 * are flat PropBean rows in T_props, the delete methods empty whole tables, and each write method
 * returns 0 when it completes.
 */
package com.quateno.duizhuang.dal;

import android.database.Cursor;

import com.quateno.duizhuang.base.BaseService;
import com.quateno.duizhuang.bean.PropBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品数据-data access layer
 */
public class GoodsDAO extends BaseService {

    /**
     * Lazily created shared instance; getInstance builds it on the first call and hands back the
     * same object on every later call.
     */
    private static GoodsDAO instance = null;

    public static GoodsDAO getInstance() {
        if (instance == null)
            instance = new GoodsDAO();
        return instance;
    }

    /**
     * Private so that instances are obtained only through getInstance.
     */
    private GoodsDAO() {
        super();
    }


    /**
     * 保存类目对象
     * @param categoryID 类目ID
     * @param categorys 类列表
     * @return return 0
     */
    public int insertCategory(String categoryID,List<Map> categorys)
    {
        // Each map is one category node at this level, and all siblings share the categoryID
        // passed in as their parent ID.
        for(Map map : categorys)
        {
            String parentID = categoryID;
            String code = "";
            String name = "";
            String ratio = "";
            String sort = "";
            List<Map> props = new ArrayList<Map>();
            List<String> values = new ArrayList<String>();

            // A missing key leaves the column as an empty string, while a key present with a null
            // value becomes the text "null" through string concatenation.
            if(map.containsKey("code")) {
                code = "" + map.get("code");
            }
            if(map.containsKey("name")) {
                name = "" + map.get("name");
            }
            if(map.containsKey("ratio")) {
                ratio = "" + map.get("ratio");
            }
            if(map.containsKey("sort")) {
                sort = "" + map.get("sort");
            }

            // INSERT OR IGNORE skips a row that would violate a table constraint instead of
            // throwing, so importing the same tree again does not fail on existing rows.
            db.execSQL("INSERT OR IGNORE INTO T_category(parentID,code,name,ratio,sort) values(?,?,?,?,?)",
                    new Object[] { parentID, code, name,ratio, sort });

            //如果有属性
            if(map.containsKey("values")) {
                values.clear();
                values.addAll((List<String>)map.get("values"));
                for(String value:values)
                {
                    // Value rows are keyed by parent ID joined with the node's code, e.g. parent
                    // "0" and code "10" give "010"; selectValues must be given that same joined
                    // key.
                    String getCode = parentID + code;
                    db.execSQL("INSERT OR IGNORE INTO T_values(code,value) values(?,?)",
                            new Object[] { getCode, value });
                }
            }

            if(map.containsKey("children")) {
                props.clear();
                props.addAll((List<Map>)map.get("children"));
                // Recurses with this node's code as the new parent ID, so these children are later
                // found with selectCategory(code); depth follows the nesting of the input maps.
                this.insertCategory(code,props);
            }
        }
        return 0;
    }
    /**
     * 根据categoryID获取类目
     */
    public  List<Map<?,?>> selectCategory(String categoryID)
    {
        List<Map<?,?>> categorys = new ArrayList<Map<?,?>>();
        // Returns only the direct children of categoryID, not the whole subtree; an unknown ID
        // yields an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM T_category WHERE parentID=?",
                new String[]{categoryID});
        while (cursor.moveToNext()) {
            Map<String,String> map = new HashMap<String, String>();
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String ratio = cursor.getString(cursor.getColumnIndex("ratio"));
            String sort = cursor.getString(cursor.getColumnIndex("sort"));
            // Prefixing "" turns a NULL column into the string "null" rather than putting a null
            // value in the map.
            map.put("code",""+code);
            map.put("name",""+name);
            map.put("ratio",""+ratio);
            map.put("sort",""+sort);
            categorys.add(map);
        }
        cursor.close();
        return categorys;
    }


    /**
     * 根据类目code获取值列表
     * @param code  类目code
     * @return　值列表
     */
    public List<String> selectValues(String code)
    {
        List<String> values = new ArrayList<String>();
        // code must be the joined parentID+code key written by insertCategory, not a category's
        // own code alone.
        Cursor cursor = db.rawQuery("SELECT * FROM T_values WHERE code=?",
                new String[]{code});
        while (cursor.moveToNext()) {
            String strvalue = cursor.getString(cursor.getColumnIndex("value"));
            values.add(strvalue);
        }
        cursor.close();
        return values;
    }

    public int deleteCategory()
    {
        db.execSQL("DELETE FROM T_category");
        return 0;
    }

    public int deleteValues()
    {
        db.execSQL("DELETE FROM T_values");
        return 0;
    }

    /**
     * 保存产品属性对象
     */
    public int insertProps(PropBean propBean) {

        // Each field is concatenated with "" so a null getter result is stored as the text "null";
        // conflicting rows are skipped by INSERT OR IGNORE.
        db.execSQL("INSERT OR IGNORE INTO T_props(propGroup,code,name,propValue) values(?,?,?,?)",
                new Object[]{""+propBean.getPropGroup(), "" + propBean.getCode(), "" + propBean.getName(), "" + propBean.getPropValue()});
        return 0;

    }

    /***
     * 获取产品属性列表
     */
    public List<Object> selectProps() {

        List<Object> propBeans = new ArrayList<Object>();
        // Reads every property row with no filter; the list is typed Object but holds only
        // PropBean instances.
        Cursor cursor = db.rawQuery("SELECT * FROM T_props",null);
        while (cursor.moveToNext()) {
            PropBean propBean = new PropBean();
            String propGroup = cursor.getString(cursor.getColumnIndex("propGroup"));
            String code = cursor.getString(cursor.getColumnIndex("code"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String propValue = cursor.getString(cursor.getColumnIndex("propValue"));
            propBean.setPropGroup(propGroup);
            propBean.setCode(code);
            propBean.setName(name);
            propBean.setPropValue(propValue);
            propBeans.add(propBean);
        }

        cursor.close();

        return propBeans;
    }

    /***
     * 删除产品属性列表
     */
    public int deleteProps() {

        db.execSQL("DELETE FROM T_props");

        return 0;
    }

}
