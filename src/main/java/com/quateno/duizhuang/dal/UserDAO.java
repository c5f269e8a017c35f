/*
 * Stores user-related data: the auth token, seller relations and address book entries go into
 * local SQL tables through the db handle inherited from BaseService. The current user is kept only
 * in memory, in the static TempBean.CurrentUserBean field. insertToken clears T_token before
 * inserting, so token storage holds just the row it last wrote. Seller rows carry a
 * caller-supplied status string that selectClients and deleteResellers(String) filter on, so the
 * same status must be used when writing and reading. Address book lookups and targeted deletes are
 * scoped by createdBy, and single-row readers return an empty bean rather than null when nothing
 * matches.
 */
package com.quateno.duizhuang.dal;

import android.database.Cursor;

import com.quateno.duizhuang.base.BaseService;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.bean.ResellerBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.bean.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户数据-data access layer
 */
public class UserDAO extends BaseService {


    /**
     * Lazily created shared instance; getInstance builds it on the first call and returns the same
     * object afterwards.
     */
    private static UserDAO instance = null;

    public static UserDAO getInstance() {
        if (instance == null)
            instance = new UserDAO();
        return instance;
    }

    /**
     * Private so that instances are obtained only through getInstance.
     */
    private UserDAO() {
        super();
    }

    /**
     * 保存认证Token
     */
    public int insertToken(TokenBean tokenBean) {
        // Clearing first leaves T_token holding only the row inserted below, which is the row
        // selectToken reads.
        this.deleteToken();
        // Plain INSERT, unlike the other writers here, so a constraint failure surfaces as an
        // exception from execSQL instead of being silently skipped.
        db.execSQL("INSERT INTO T_token(res_owner_id,access_token,state,expires_in,token_type,created_on) values(?,?,?,?,?,?)",
                new Object[]{tokenBean.getRes_owner_id(), tokenBean.getAccess_token(), tokenBean.getState(),
                        tokenBean.getExpires_in(), tokenBean.getToken_type(), tokenBean.getCreated_on()});
        return 0;
    }

    /***
     * 获取Token
     */
    public TokenBean selectToken() {
        // When the table is empty this bean is returned with its fields untouched, so callers get
        // an empty object, not null.
        TokenBean tokenBean = new TokenBean();
        Cursor cursor = db.rawQuery("SELECT * FROM T_token",null);
        // Only the first row is read; insertToken keeps a single row, so no ordering is needed.
        if (cursor.moveToNext()) {
            String res_owner_id = cursor.getString(cursor.getColumnIndex("res_owner_id"));
            String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            String expires_in = cursor.getString(cursor.getColumnIndex("expires_in"));
            String token_type = cursor.getString(cursor.getColumnIndex("token_type"));
            String created_on = cursor.getString(cursor.getColumnIndex("created_on"));

            tokenBean.setRes_owner_id(res_owner_id);
            tokenBean.setAccess_token(access_token);
            tokenBean.setState(state);
            tokenBean.setExpires_in(expires_in);
            tokenBean.setToken_type(token_type);
            tokenBean.setCreated_on(created_on);
        }
        cursor.close();
        return tokenBean;
    }

    /***
     * 删除Token
     */
    public int deleteToken() {
        db.execSQL("DELETE FROM T_token");
        return 0;
    }

    /**
     * 保存用户对象
     * @param user  用户对象
     * @return 0
     */
    public int insertUser(UserBean user) {
        // Nothing is written to the database. The user lives only in the shared static field, so
        // it is gone when the process ends and is seen by every reader of
        // TempBean.CurrentUserBean.
        TempBean.CurrentUserBean = user;
        return 0;
    }

    /**
     * 保存用户扩展属性
     */
    public int insertUprops(List<Object> uprops) {

        return 0;
    }

    /**
     * 保存销售员
     */
    public int insertClients(List<Object> datas, String status) {

        // Each element must be a Map, since any other type fails the cast below with a
        // ClassCastException.
        for (int i = 0; i < datas.size(); i++) {

            Map<?, ?> resellerBean = (Map) datas.get(i);

            // Keys missing from the map bind as null. The status comes from the argument rather
            // than the map, so it tags every row in this batch. Rows that conflict with existing
            // ones are skipped by INSERT OR IGNORE.
            db.execSQL("INSERT OR IGNORE INTO T_sellers(sellerOID,resellerOID,createdOn,state,seller,reseller,status) values(?,?,?,?,?,?,?)",
                    new Object[]{resellerBean.get("sellerOID"), resellerBean.get("resellerOID"), resellerBean.get("createdOn"),
                            resellerBean.get("state"), resellerBean.get("seller"), resellerBean.get("reseller"), status});
        }


        return 0;
    }

    /**
     * 获取销售员
     */
    public List<Object> selectClients(String status) {
        List<Object> resellers = new ArrayList<Object>();
        // Only rows tagged with the given status are returned; the seller and reseller columns
        // written by insertClients are not copied onto the bean here.
        Cursor cursor = db.rawQuery("SELECT * FROM T_sellers WHERE status=?", new String[]{status});
        while (cursor.moveToNext()) {
            ResellerBean resellerBean = new ResellerBean();

            String sellerOID = cursor.getString(cursor.getColumnIndex("sellerOID"));
            String resellerOID = cursor.getString(cursor.getColumnIndex("resellerOID"));
            String createdOn = cursor.getString(cursor.getColumnIndex("createdOn"));
            String state = cursor.getString(cursor.getColumnIndex("state"));

            resellerBean.setSellerOID(sellerOID);
            resellerBean.setResellerOID(resellerOID);
            resellerBean.setCreatedOn(createdOn);
            resellerBean.setState(state);
            resellers.add(resellerBean);
        }
        cursor.close();
        return resellers;
    }

    /***
     * 删除代理关系
     */
    public int deleteResellers(String status) {
        // Removes only the rows of one status and leaves other status groups in place, whereas the
        // no-argument overload empties the whole table.
        db.execSQL("DELETE FROM T_sellers WHERE status=?", new String[]{status});
        return 0;
    }

    /***
     * 删除代理关系
     */
    public int deleteResellers() {
        db.execSQL("DELETE FROM T_sellers");
        return 0;
    }


    /**
     * 获取当前用户
     *
     * @return 返回当前用户对象
     */
    public UserBean currentUser() {
        // Returns whatever insertUser or deleteUser last stored; before either runs it is the
        // field's initial value in TempBean.
        return TempBean.CurrentUserBean;
    }

    /***
     * 清除当前用户
     */
    public int deleteUser() {
        // Replaced with a fresh empty UserBean rather than null, so currentUser does not return
        // null after this call.
        TempBean.CurrentUserBean = new UserBean();
        return 0;
    }

    /***
     * 添加地址簿
     */
    public int insertAddressBook(AddressBookBean addressBookBean) {
        // Thirteen values are bound in the same order as the column list, and reordering one side
        // without the other would store fields in the wrong columns. INSERT OR IGNORE means an
        // entry conflicting with an existing row leaves that row unchanged rather than overwriting
        // it.
        db.execSQL("INSERT OR IGNORE INTO T_addressbooks(OID,createdBy,createdOn,modifiedOn,name,cellPhone,province,city,district,address,postcode,sort,state) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{addressBookBean.getOID(),
                        addressBookBean.getCreatedBy(),
                        addressBookBean.getCreatedOn(),
                        addressBookBean.getModifiedOn(),
                        addressBookBean.getName(),
                        addressBookBean.getCellPhone(),
                        addressBookBean.getProvince(),
                        addressBookBean.getCity(),
                        addressBookBean.getDistrict(),
                        addressBookBean.getAddress(),
                        addressBookBean.getPostcode(),
                        addressBookBean.getSort(),
                        addressBookBean.getState()});
        return 0;
    }

    /***
     * 获取地址簿列表
     */
    public ArrayList<AddressBookBean> selectAddressBooks(String createdBy) {
        ArrayList<AddressBookBean> addressBookBeans = new ArrayList<AddressBookBean>();
        // Lists only the entries of one creator; an unknown creator yields an empty list.
        Cursor cursor = db.rawQuery("SELECT * FROM T_addressbooks WHERE createdBy=?", new String[]{createdBy});
        while (cursor.moveToNext()) {
            AddressBookBean addressBookBean = new AddressBookBean();
            addressBookBean.setOID(cursor.getString(cursor.getColumnIndex("OID")));
            addressBookBean.setCreatedBy(cursor.getString(cursor.getColumnIndex("createdBy")));
            addressBookBean.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
            addressBookBean.setModifiedOn(cursor.getString(cursor.getColumnIndex("modifiedOn")));
            addressBookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            addressBookBean.setCellPhone(cursor.getString(cursor.getColumnIndex("cellPhone")));
            addressBookBean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            addressBookBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            addressBookBean.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
            addressBookBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            addressBookBean.setPostcode(cursor.getString(cursor.getColumnIndex("postcode")));
            addressBookBean.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            addressBookBean.setState(cursor.getString(cursor.getColumnIndex("state")));

            addressBookBeans.add(addressBookBean);
        }
        cursor.close();
        return addressBookBeans;
    }

    /***
     * 获取单个地址簿
     */
    public AddressBookBean selectAddressBook(String OID,String createdBy) {
        AddressBookBean addressBookBean = new AddressBookBean();
        // Both OID and createdBy must match, so an OID stored under a different createdBy is not
        // returned; no match yields an empty bean.
        Cursor cursor = db.rawQuery("SELECT * FROM T_addressbooks WHERE OID=? and createdBy=?", new String[]{OID,createdBy});
        if(cursor.moveToNext()) {
            addressBookBean.setOID(cursor.getString(cursor.getColumnIndex("OID")));
            addressBookBean.setCreatedBy(cursor.getString(cursor.getColumnIndex("createdBy")));
            addressBookBean.setCreatedOn(cursor.getString(cursor.getColumnIndex("createdOn")));
            addressBookBean.setModifiedOn(cursor.getString(cursor.getColumnIndex("modifiedOn")));
            addressBookBean.setName(cursor.getString(cursor.getColumnIndex("name")));
            addressBookBean.setCellPhone(cursor.getString(cursor.getColumnIndex("cellPhone")));
            addressBookBean.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            addressBookBean.setCity(cursor.getString(cursor.getColumnIndex("city")));
            addressBookBean.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
            addressBookBean.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            addressBookBean.setPostcode(cursor.getString(cursor.getColumnIndex("postcode")));
            addressBookBean.setSort(cursor.getString(cursor.getColumnIndex("sort")));
            addressBookBean.setState(cursor.getString(cursor.getColumnIndex("state")));
        }
        cursor.close();
        return addressBookBean;
    }
    /**
     * 更新地址簿
     */
    public int updateAddressBook(AddressBookBean addressBookBean) {

        return 0;
    }


    /***
     * 删除地址簿列表
     */
    public int deleteAddressBook() {
        // Empties the table for every creator, unlike the two-argument overload.
        db.execSQL("DELETE FROM T_addressbooks");
        return 0;
    }


    /***
     * 删除地址簿列表
     */
    public int deleteAddressBook(String OID, String createdBy) {
        // Deletes only entries matching both keys; when nothing matches, no row is removed and no
        // error is raised.
        db.execSQL("DELETE FROM T_addressbooks WHERE OID=? and createdBy=?", new String[]{OID, createdBy});
        return 0;
    }
}
