/*
 * A form for creating or editing one address book entry, holding a name, phone, province, city,
 * district and street address. The intent extra "what" picks the mode: "create" starts from blank
 * fields, while any other value sends a fetch request for OID through controller and fills the
 * form from the reply in handleMessage. The region is picked through three chained dialogs,
 * province, city and then district; each stores its choice in the str_ fields and opens the next.
 * On confirm, the fields are validated, copied into addressBookBean and sent as a create or update
 * request, and a success reply closes the screen.
 */
package com.quateno.duizhuang.ui.manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.AddressBookBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.util.StringUtil;

/**
 * @描述 创建通讯录
 */
public class AddAddressBookActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;

    private EditText edt_name;
    private EditText edt_cellphone;
    private EditText edt_address;

    private View rlt_province;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_district;

    private Button btn_yes;

    /**
     * Mode flag from the launching intent; only the exact string "create" selects create mode, so
     * a missing extra (null) means edit mode.
     */
    private String what;
    /**
     * Entry id sent with the fetch request in edit mode; create mode never reads it.
     */
    private String OID;
    private String str_name;
    private String str_cellphone;
    private String str_province;
    private String str_city;
    private String str_district;
    private String str_address;

    /**
     * In create mode a fresh bean filled on confirm. In edit mode it is replaced by the bean
     * returned from the fetch, so an update sends that object back with only the form fields
     * overwritten.
     */
    private AddressBookBean addressBookBean;
    private Intent intentAddressBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddressbook);
        intentAddressBook = getIntent();
        what = intentAddressBook.getStringExtra("what");
        OID = intentAddressBook.getStringExtra("OID");
        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initCommon() {
    }

    private void initTitle() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    private void initContent() {

        // Created before the mode check so that create mode has a bean to fill; in edit mode
        // handleMessage replaces it later.
        addressBookBean = new AddressBookBean();

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_cellphone = (EditText) findViewById(R.id.edt_cellphone);
        edt_address = (EditText) findViewById(R.id.edt_address);

        addSaveTextView(edt_name);
        addSaveTextView(edt_cellphone);
        addSaveTextView(edt_address);

        rlt_province = findViewById(R.id.rlt_province);
        rlt_province.setOnClickListener(this);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);

        btn_yes = (Button) findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(this);

        // Create mode fills the form at once. Edit mode shows the loading indicator and waits, and
        // refresh runs only when the C_USER_GRTADDRESSBOOK reply arrives with arg2 == 0.
        if ("create".equals(what))//创建通讯录 展示初始页面
        {
            str_name = "";
            str_cellphone = "";
            str_address = "";
            // The province placeholder is also a value both save methods reject, so saving without
            // picking a province stops at the province check.
            str_province = "请选择省份";
            str_city = "";
            str_district = "";
            refresh();
        } else //修改通讯录
        {
            showLoadingLogo(true);
            controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_GRTADDRESSBOOK, OID);
        }

    }

    private void getData() {
    }

    private void refresh() {

        edt_name.setText(str_name);
        edt_cellphone.setText(str_cellphone);
        edt_address.setText(str_address);
        // Region parts are joined with no separator: province "A", city "B" and an empty district
        // show as "AB". The city dialog instead joins province and city with "、".
        tv_province.setText(str_province + str_city + str_district);
    }

    //创建通讯录
    private void createAddressBook() {
        // Appending "" turns each Editable into a String. The checks below compare against ""
        // exactly, so a field holding only spaces passes.
        str_name = edt_name.getText() + "";
        str_cellphone = edt_cellphone.getText() + "";
        str_address = edt_address.getText() + "";
        //收货人
        if ("".equals(str_name)) {
            Toast.makeText(AddAddressBookActivity.this, "收货人不能为空", Toast.LENGTH_SHORT).show();
            //联系电话
        } else if ("".equals(str_cellphone)) {
            Toast.makeText(AddAddressBookActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
            //省
        } else if ("".equals(str_province) || "请选择省份".equals(str_province)) {
            Toast.makeText(AddAddressBookActivity.this, "省份不能为空", Toast.LENGTH_SHORT).show();
            //城市
        } else if ("".equals(str_city) || "请选择城市".equals(str_city)) {
            Toast.makeText(AddAddressBookActivity.this, "城市不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //详细地址
            if ("".equals(str_address)) {
                Toast.makeText(AddAddressBookActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
            } else {


                //封装bean
                addressBookBean.setName(str_name);
                addressBookBean.setCellPhone(str_cellphone);
                addressBookBean.setProvince(str_province);
                addressBookBean.setCity(str_city);
                addressBookBean.setAddress(str_address);
                addressBookBean.setDistrict(str_district);
                // Only the create path sets the state. The update path keeps whatever state the
                // fetched bean carries.
                addressBookBean.setState("正常");

                //发送消息
                showLoadingLogo(true);
                // The reply comes back to handleMessage as C_USER_CREATEADDRESSBOOK, and a success
                // reply closes the screen.
                controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_CREATEADDRESSBOOK, addressBookBean);
            }

        }
    }

    //更新通讯录
    private void updateAddressBook() {
        str_name = edt_name.getText() + "";
        str_cellphone = edt_cellphone.getText() + "";
        str_address = edt_address.getText() + "";
        //收货人
        if ("".equals(str_name)) {
            Toast.makeText(AddAddressBookActivity.this, "收货人不能为空", Toast.LENGTH_SHORT).show();
            //联系电话
        } else if ("".equals(str_cellphone)) {
            Toast.makeText(AddAddressBookActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
            //省
        } else if (StringUtil.IsStringNull(str_province) || "请选择省份".equals(str_province)) {
            Toast.makeText(AddAddressBookActivity.this, "省份不能为空", Toast.LENGTH_SHORT).show();
            //城市
        } else if (StringUtil.IsStringNull(str_city) || "请选择城市".equals(str_city)) {
            Toast.makeText(AddAddressBookActivity.this, "城市不能为空", Toast.LENGTH_SHORT).show();
        } else {
            //详细地址
            if ("".equals(str_address)) {
                Toast.makeText(AddAddressBookActivity.this, "详细地址不能为空", Toast.LENGTH_SHORT).show();
            } else {


                //封装bean
                addressBookBean.setName(str_name);
                addressBookBean.setCellPhone(str_cellphone);
                addressBookBean.setProvince(str_province);
                addressBookBean.setCity(str_city);
                addressBookBean.setAddress(str_address);
                addressBookBean.setDistrict(str_district);

                //发送消息
                showLoadingLogo(true);
                // Sends the fetched bean with the edited fields; the C_USER_UPDATEADDRESSBOOK
                // reply in handleMessage closes the screen on success.
                controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATEADDRESSBOOK, addressBookBean);
            }

        }
    }

    //获取省份
    private String[] provinces;
    /**
     * Index of the chosen province. selectTheCity reads it to pick both the city list and the
     * table of district resources.
     */
    private int procinceId;
    private String[] curry_city;
    /**
     * String-array resource id holding the district names of the chosen city; selectTheCity sets
     * it and selectDistrict reads it.
     */
    private int cityId;

    public void selectTheProvince() {
        //省列表
        provinces = getResources().getStringArray(R.array.province_item);
        // Picking a province at once opens the city dialog. Cancel keeps the previous province.
        // A new province clears str_city and str_district until the next dialogs set them.
        new AlertDialog.Builder(this).setTitle("请选择省份").setIcon(R.drawable.img_goodsdetails)
                .setSingleChoiceItems(provinces, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                str_province = provinces[which];
                                str_city = "";
                                str_district = "";
                                // Must be set before selectTheCity runs, because that method reads
                                // it to choose the city list.
                                procinceId = which;
                                tv_province.setText(str_province);
                                selectTheCity();
                                dialog.dismiss();// 关闭对话框
                            }
                        })
                .setNegativeButton("取消", null)
                .show();

    }

    //获取城市
    public void selectTheCity() {

        // Each entry is a string-array resource id holding one province's city names, indexed by
        // procinceId.
        int[] items = StaticCitys.citys;
        new AlertDialog.Builder(this).setTitle("请选择城市").setIcon(R.drawable.img_goodsdetails)
                .setSingleChoiceItems(items[procinceId], 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // 根据所选城市取得对应区县列表的资源ID
                        int[] citys = null;
                        // Maps the province index to its table of district resource ids, one per
                        // city, and takes the entry for the tapped city. For example, procinceId 1
                        // and which 3 give StaticCitys.countyOfTianJing[3].
                        switch (procinceId) {
                            case 0:
                                citys = StaticCitys.countyOfBeiJing;
                                cityId = citys[which];
                                break;
                            case 1:
                                citys = StaticCitys.countyOfTianJing;
                                cityId = citys[which];
                                break;
                            case 2:
                                citys = StaticCitys.countyOfHeBei;
                                cityId = citys[which];
                                break;
                            case 3:
                                citys = StaticCitys.countyOfShanXi1;
                                cityId = citys[which];
                                break;
                            case 4:
                                citys = StaticCitys.countyOfNeiMengGu;
                                cityId = citys[which];
                                break;
                            case 5:
                                citys = StaticCitys.countyOfLiaoNing;
                                cityId = citys[which];
                                break;
                            case 6:
                                citys = StaticCitys.countyOfJiLin;
                                cityId = citys[which];
                                break;
                            case 7:
                                citys = StaticCitys.countyOfHeiLongJiang;
                                cityId = citys[which];
                                break;
                            case 8:
                                citys = StaticCitys.countyOfShangHai;
                                cityId = citys[which];
                                break;
                            case 9:
                                citys = StaticCitys.countyOfJiangSu;
                                cityId = citys[which];
                                break;
                            case 10:
                                citys = StaticCitys.countyOfZheJiang;
                                cityId = citys[which];
                                break;
                            case 11:
                                citys = StaticCitys.countyOfAnHui;
                                cityId = citys[which];
                                break;
                            case 12:
                                citys = StaticCitys.countyOfFuJian;
                                cityId = citys[which];
                                break;
                            case 13:
                                citys = StaticCitys.countyOfJiangXi;
                                cityId = citys[which];
                                break;
                            case 14:
                                citys = StaticCitys.countyOfShanDong;
                                cityId = citys[which];
                                break;
                            case 15:
                                citys = StaticCitys.countyOfHeNan;
                                cityId = citys[which];
                                break;
                            case 16:
                                citys = StaticCitys.countyOfHuBei;
                                cityId = citys[which];
                                break;
                            case 17:
                                citys = StaticCitys.countyOfHuNan;
                                cityId = citys[which];
                                break;
                            case 18:
                                citys = StaticCitys.countyOfGuangDong;
                                cityId = citys[which];
                                break;
                            case 19:
                                citys = StaticCitys.countyOfGuangXi;
                                cityId = citys[which];
                                break;
                            case 20:
                                citys = StaticCitys.countyOfHaiNan;
                                cityId = citys[which];
                                break;
                            case 21:
                                citys = StaticCitys.countyOfChongQing;
                                cityId = citys[which];
                                break;
                            case 22:
                                citys = StaticCitys.countyOfSiChuan;
                                cityId = citys[which];
                                break;
                            case 23:
                                citys = StaticCitys.countyOfGuiZhou;
                                cityId = citys[which];
                                break;
                            case 24:
                                citys = StaticCitys.countyOfYunNan;
                                cityId = citys[which];
                                break;
                            case 25:
                                citys = StaticCitys.countyOfXiZang;
                                cityId = citys[which];
                                break;
                            case 26:
                                citys = StaticCitys.countyOfShanXi2;
                                cityId = citys[which];
                                break;
                            case 27:
                                citys = StaticCitys.countyOfGanSu;
                                cityId = citys[which];
                                break;
                            case 28:
                                citys = StaticCitys.countyOfQingHai;
                                cityId = citys[which];
                                break;
                            case 29:
                                citys = StaticCitys.countyOfNingXia;
                                cityId = citys[which];
                                break;
                            case 30:
                                citys = StaticCitys.countyOfXinJiang;
                                cityId = citys[which];
                                break;
                            // Cases 31 and 32 take the first entry whichever city was tapped.
                            case 31:
                                citys = StaticCitys.countyOfHongKong;
                                cityId = citys[0];
                                break;
                            case 32:
                                citys = StaticCitys.countyOfAoMen;
                                cityId = citys[0];
                                break;
                            case 33:
                                citys = StaticCitys.countyOfTaiWan;
                                cityId = citys[which];
                                break;
                            // For a province index outside 0 to 33, cityId keeps the value from an
                            // earlier pick.
                            default:
                                break;
                        }

                        // The city name is read from the same resource the dialog listed, so which
                        // indexes the name the user saw.
                        curry_city = getResources().getStringArray(items[procinceId]);
                        str_city = curry_city[which];
                        // Clears any earlier district, so closing the district dialog without a
                        // pick leaves none.
                        str_district = "";
                        tv_province.setText(str_province + "、" + str_city);
                        selectDistrict();
                        dialog.dismiss();// 关闭对话框
                    }
                }).show();

    }

    private String[] curry_District;

    //获取区县
    public void selectDistrict() {

        // Relies on selectTheCity having set cityId for the current city before this call.
        String[] dialog_city = getResources().getStringArray(cityId);
        // An empty district list opens no dialog, and the region stays as province plus city.
        if (dialog_city.length == 0) {
            str_district = "";
        } else {
            new AlertDialog.Builder(this).setTitle("请选择区县").setIcon(R.drawable.img_goodsdetails)
                    .setSingleChoiceItems(cityId, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Rereads the same resource the dialog lists, so which maps straight
                            // to the name shown.
                            curry_District = getResources().getStringArray(cityId);
                            str_district = curry_District[which];
                            tv_province.setText(str_province + str_city + str_district);
                            dialog.dismiss();// 关闭对话框
                        }
                    }).show();
        }
    }


    //Handler分发处理Message
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 carries the request type and arg2 the outcome, where 0 means success. On failure
        // only the loading indicator is hidden and the form stays as it is.
        switch (msg.arg1) {
            //获取通讯录
            case ControllerProtocol.C_USER_GRTADDRESSBOOK:
                if (msg.arg2 == 0) {
                    // Keeps the fetched bean so that a later update sends it back with the edited
                    // fields.
                    addressBookBean = (AddressBookBean) msg.obj;
                    str_name = addressBookBean.getName() + "";
                    str_cellphone = addressBookBean.getCellPhone() + "";
                    str_address = addressBookBean.getAddress() + "";
                    str_province = addressBookBean.getProvince() + "";
                    str_city = addressBookBean.getCity() + "";
                    str_district = addressBookBean.getDistrict() + "";
                    hideLoadingLogo(true);
                    refresh();
                } else {
                    hideLoadingLogo(false);
                }
                break;
            //更新通讯录
            case ControllerProtocol.C_USER_UPDATEADDRESSBOOK:
                if (msg.arg2 == 0) {
                    hideLoadingLogo(true);
                    // Success ends this screen and returns to whichever screen started it.
                    finish();
                } else {
                    hideLoadingLogo(false);
                }
                break;
            //创建通讯录
            case ControllerProtocol.C_USER_CREATEADDRESSBOOK:

                if (msg.arg2 == 0) {
                    hideLoadingLogo(true);
                    finish();
                } else {
                    hideLoadingLogo(false);
                }
                break;

            default:
                break;
        }
        // Returns false for every message, including the ones handled above.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlt_province:
                selectTheProvince();
                break;
            case R.id.btn_yes:
                // Uses the same mode flag as initContent, so a screen opened for editing always
                // saves through the update request.
                if ("create".equals(what)) {
                    createAddressBook();//创建通讯录
                } else {
                    updateAddressBook();//更新通讯录
                }
                break;
            default:
                break;
        }

    }

}
