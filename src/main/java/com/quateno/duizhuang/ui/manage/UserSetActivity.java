/*
 * Shows the current user's avatar, nickname and province/city, read from TempBean.CurrentUserBean,
 * and lets each be changed. A new nickname comes back from FixCommActivity, a place comes from
 * SelectAddressUtil through selectAddResultCB, and a new avatar comes from the camera or from
 * AlbumFilesPreviewActivity. Each change is sent to the controller's user channel while a loading
 * indicator shows. handleMessage hides the indicator and redraws from the reply: updates reread
 * the shared user bean, and uploads redraw the avatar from the returned UserBean. The address-book
 * and password rows open their screens without waiting for a result.
 */
package com.quateno.duizhuang.ui.manage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.main.FixCommActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.ImageUtils;
import com.quateno.duizhuang.util.SelectAddressUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserSetActivity extends BaseActivity implements View.OnClickListener, SelectAddressUtil.SelectAddressInterface {


    /**
     * Request codes that onActivityResult switches on; each must stay distinct.
     */
    private static final int REQUEST_CODE_NICKNAME = 0;
    private static final int REQUEST_CODE_SELECTED = 1001;
    private static final int REQUEST_CODE_SNAPSHOT = 1002;
    /**
     * Shown values start as empty strings, so refresh displays blanks until getData finds a
     * current user.
     */
    private String str_nickName = "";
    private String addressProvience = "";
    private String addressCity = "";
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;
    private View rlt_userhead;
    private View llt_username;
    private View llt_addressbook;
    private View llt_useraddress;
    private View llt_updatePwd;
    private TextView tv_useradd;
    private TextView tv_username;
    private ImageView imgv_userhead;
    private SelectAddressUtil selectAddressUtil;
    private UserBean currentUserBean;
    private PopupWindow wd_album;
    /**
     * File the camera is told to write to. It must outlive recreation of the screen, because the
     * snapshot result does not carry the path.
     */
    private String photoPath;
    private String path = "";
    private Uri photoUri = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userset);
        initCommon();
        initTitle();
        initContent();
        // 拍照时界面被回收重建，恢复相机写入的照片路径
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it, a screen recreated while the camera was
        // open would have no photo path to upload when the camera returns.
        outState.putString("photoPath", photoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        llt_addressbook = findViewById(R.id.llt_addressbook);
        llt_addressbook.setOnClickListener(this);
        rlt_userhead = findViewById(R.id.rlt_userhead);
        rlt_userhead.setOnClickListener(this);
        llt_useraddress = findViewById(R.id.llt_useraddress);
        llt_useraddress.setOnClickListener(this);
        llt_username = findViewById(R.id.llt_username);
        llt_username.setOnClickListener(this);
        llt_updatePwd = findViewById(R.id.llt_updatePwd);
        llt_updatePwd.setOnClickListener(this);
        imgv_userhead = (ImageView) findViewById(R.id.imgv_userhead);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_useradd = (TextView) findViewById(R.id.tv_useradd);
        selectAddressUtil = new SelectAddressUtil(this, this);
        // getData must run before refresh, so the text views get the user's values rather than the
        // empty defaults.
        getData();
        refresh();
    }

    private void getData() {
        currentUserBean = TempBean.CurrentUserBean;
        // With no current user nothing is overwritten, so the avatar stays as the layout has it
        // and the address line shows a single space.
        if (currentUserBean != null) {
            String imageUrl = CommonUtil.GetSellerImg(currentUserBean, "headImg", TempBean.IMAGE_SIZE_HEAD);
            CommonUtil.ConvertImageToCircle(imageUrl, imgv_userhead);
            str_nickName = currentUserBean.getName();
            addressProvience = currentUserBean.getProvince();
            addressCity = currentUserBean.getCity();
        }
    }

    private void refresh() {
        tv_username.setText(str_nickName);
        tv_useradd.setText(addressProvience + " " + addressCity);
    }


    private void takePhoto() {
        // The name is the album directory plus the current time in milliseconds and ".png", e.g.
        // ALBUM_PATH followed by "123456789.png", so each shot gets its own file. Missing parent
        // directories are created so the camera can write there.
        photoPath = ProjectApplication.ALBUM_PATH + String.valueOf(System.currentTimeMillis()) + ".png";
        File file = new File(photoPath);
        if (!file.exists()) {
            File vDirPath = file.getParentFile();
            vDirPath.mkdirs();
        }
        path = file.getPath();
        // Passing the file URI as EXTRA_OUTPUT makes the camera store the full image at photoPath,
        // which the REQUEST_CODE_SNAPSHOT branch then reads.
        photoUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
    }

    private void showWindow(View vparent) {
        // The popup and its camera, album and cancel listeners are built only once and then
        // reused; later calls only show it again.
        if (wd_album == null) {
            View view_album = inflater.inflate(R.layout.item_popupwindows,
                    null);
            wd_album = new PopupWindow(view_album,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // An alpha of 50 out of 255 makes the full-screen backdrop mostly transparent.
            view_album.getBackground().setAlpha(50);

            Button bt1 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_cancel);

            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    takePhoto();
                    wd_album.dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gallery();
                    wd_album.dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    wd_album.dismiss();
                }
            });
        }
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the content, or the back key, dismiss the popup.
        wd_album.setFocusable(true);
        wd_album.setOutsideTouchable(true);
        wd_album.setBackgroundDrawable(new BitmapDrawable());
        wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);
    }

    private void gallery() {
        Intent intentAlbum = new Intent(UserSetActivity.this, AlbumFilesPreviewActivity.class);
        // Asks the album screen for one image. The result comes back as a "files" string array, of
        // which only the first entry is used.
        intentAlbum.putExtra("imgSize", 1);
        startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_NICKNAME:
                // A nickname counts only if the editor returned RESULT_OK with data. Its "result"
                // extra becomes the "name" field of the update.
                if (resultCode == RESULT_OK && null != data) {
                    String result = data.getStringExtra("result");
                    HashMap<String, String> argMap = new HashMap<String, String>();
                    argMap.put("name", result);
                    showLoadingLogo(true);
                    controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATE, argMap);
                }
                break;
            case REQUEST_CODE_SELECTED:
                if (resultCode == RESULT_OK && null != data) {
                    photoPath = data.getExtras().getStringArray("files")[0];
                    showLoadingLogo(true);
                    String path = photoPath.replaceAll("file://", "");
                    File file = ImageUtils.compressPathToFile(path);
                    Map<String, Object> mapArg = new HashMap<String, Object>();
                    mapArg.put("path", path);
                    mapArg.put("file", file);
                    mapArg.put("OID", currentUserBean.getOID());
                    controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPLOADIMG, mapArg);
                    System.out.println("");
                }
                break;
            case REQUEST_CODE_SNAPSHOT:
                // Only the result code is checked, because the camera wrote to photoPath and need
                // not return data. The path then takes the same compress-and-upload route as an
                // album pick.
                if (resultCode == RESULT_OK) {
                    showLoadingLogo(true);
                    String path = photoPath.replaceAll("file://", "");
                    File file = ImageUtils.compressPathToFile(path);
                    Map<String, Object> mapArg = new HashMap<String, Object>();
                    mapArg.put("path", path);
                    mapArg.put("file", file);
                    mapArg.put("OID", currentUserBean.getOID());
                    controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPLOADIMG, mapArg);
                    System.out.println("");
                }
                break;
        }

    }

    private void refreshHeadImg(UserBean userBean) {
        String str_headImg = CommonUtil.GetSellerImg(userBean, "headImg", TempBean.IMAGE_SIZE_HEAD);
        CommonUtil.ConvertImageToCircle(str_headImg, imgv_userhead);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.arg1) {
            // On success the view is rebuilt from TempBean.CurrentUserBean, not from the values
            // that were sent. On failure, msg.obj carries the text shown in the toast.
            case ControllerProtocol.C_USER_UPDATE:
                if (msg.arg2 == 0) {
                    getData();
                    refresh();
                    hideLoadingLogo(true);
                    Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    hideLoadingLogo(false);
                    Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case ControllerProtocol.C_USER_UPLOADIMG:
                // A successful upload carries the updated UserBean, whose headImg drives the
                // redrawn avatar. A failure only hides the loading indicator.
                if (msg.arg2 == 0) {
                    UserBean userBean = (UserBean) msg.obj;
                    refreshHeadImg(userBean);
                    hideLoadingLogo(true);
                } else {
                    hideLoadingLogo(false);
                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rlt_userhead:
                showWindow(v);
                break;
            case R.id.llt_username:
                Intent intent = new Intent(UserSetActivity.this, FixCommActivity.class);
                // Passes the current nickname as "data" for editing, along with title and hint
                // texts. The edited value returns to onActivityResult under REQUEST_CODE_NICKNAME.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("data", str_nickName);
                intent.putExtra("str_title", "修改昵称");
                intent.putExtra("str_hint", "您的昵称");
                startActivityForResult(intent, REQUEST_CODE_NICKNAME);
                break;
            case R.id.llt_useraddress:
                // The chosen place arrives later through selectAddResultCB.
                selectAddressUtil.selectTheProvince();
                break;
            case R.id.llt_addressbook: {
                Intent intentAddressBooks = new Intent(UserSetActivity.this, AddressBooksActivity.class);
                intentAddressBooks.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentAddressBooks);
                break;
            }
            case R.id.llt_updatePwd:
                Intent intentUpdatePwd = new Intent(UserSetActivity.this, UpdatePwdWebActivity.class);
                intentUpdatePwd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentUpdatePwd);
                break;
        }
    }

    @Override
    public void selectAddResultCB(Object resuObj) {
        // Expects [province, city]. The labels update at once, before the controller replies, and
        // a successful reply then rereads both from the shared user bean.
        String[] resuArray = (String[]) resuObj;
        addressProvience = resuArray[0];
        addressCity = resuArray[1];
        refresh();
        HashMap<String, String> argMap = new HashMap<String, String>();
        argMap.put("province", addressProvience);
        argMap.put("city", addressCity);
        showLoadingLogo(true);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_USER, ControllerProtocol.C_USER_UPDATE, argMap);
    }
}
