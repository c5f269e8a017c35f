/*
 * Lets the user resell an existing goods item by editing its retail price, cooperation price,
 * description and images, then submitting. onCreate fills the form and the image grid from the
 * GoodsBean passed in the Intent. tv_option runs validateGem, which checks the input locally and
 * asks the controller to validate. On success, reSell creates the new goods, and its reply becomes
 * resellGoodsBean. initGoodsImgs compares the original image URLs with the grid to queue deletions
 * and uploads. These run one request at a time, and each reply in handleMessage starts the next.
 * After the last step the activity opens ShareActivity and finishes. data_images is shared by the
 * grid adapter, the activity-result handlers and that comparison, and it ends with an "AddButton"
 * placeholder while it holds fewer than MAS_IMG_COUTS entries.
 */
package com.quateno.duizhuang.ui.market;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.album.AlbumFilesPreviewActivity;
import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.main.ShareActivity;
import com.quateno.duizhuang.ui.shop.GoodsImgActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.ImageUtils;
import com.quateno.duizhuang.util.StringUtil;
import com.quateno.duizhuang.views.UnClashGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReSellActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key for CommonUtil's first-entry check, so the resell guide image appears only on the first
     * visit.
     */
    static String NoteKey = "RESELLER";
    /**
     * The request codes let onActivityResult tell camera, gallery and preview results apart.
     */
    private static final int REQUEST_CODE_SELECTED = 1001;
    // 最大图片选取
    private static int MAS_IMG_COUTS = 12;
    // 照相
    private static int REQUEST_CODE_SNAPSHOT = 1002;
    private static int REQUEST_CODE_DELETEIMG = 1003;
    public Intent intent;
    private TextView tv_back;
    private TextView tv_title;
    private TextView tv_option;

    private GoodsBean goodsBean;// 传递进来的商品信息
    private GoodsAppBean goodsAppBean;
    /**
     * Set from the C_GOODS_RESELL reply; every image deletion and upload targets this new bean's
     * OID, not the source goodsBean.
     */
    private GoodsBean resellGoodsBean;// 生成的

    private UnClashGridView gv_image;

    private String OID;

    private String str_price;
    private String str_resellerprice;
    private String str_description;

    private EditText edt_price;
    private EditText edt_resellerprice;
    private EditText edt_description;


    private GvImageAdapter gvImageAdapter = new GvImageAdapter();

    private List<String> data_images = new ArrayList<String>();

    /**
     * Snapshot of the source goods' image URLs; initGoodsImgs compares it with data_images to find
     * the images that were removed.
     */
    private List<String> oldImgs = new ArrayList<String>();
    /**
     * Both queues are filled by initGoodsImgs and walked with a 1-based img_count, so index
     * img_count - 1 is the image being processed.
     */
    private List<String> removeImgs = new ArrayList<String>();
    private List<String> addImgs = new ArrayList<String>();

    private String str_createdby;
    private String str_name;
    private String str_category;
    private String str_createon;
    private String str_size;
    private String str_weight;
    private String str_style;

    private String path = "";
    private PopupWindow wd_album;
    private Uri photoUri = null;
    private String photoPath;// 拍照以后记录的图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resell);

        // initContent must bind the EditTexts before getData, because initData ends in
        // refreshView, which writes into them.
        intent = getIntent();
        initCommon();
        initTitle();
        initContent();
        getData();
        isShowNote();
    }

    private void isShowNote() {
        if (CommonUtil.isFirstEnter(getApplicationContext(), NoteKey)) {
            showNote(R.drawable.note_resell);
            CommonUtil.setFirsted(getApplicationContext(), NoteKey);
        }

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
        goodsBean = (GoodsBean) intent.getSerializableExtra("goodsBean");
        // Supplies the small-size image URL list that seeds both oldImgs and the grid.
        goodsAppBean = CommonUtil.GetGoodsAppBean(goodsBean, TempBean.IMAGE_SIZE_SMALL);
        // The placeholder added here is taken out and put back by loadImg, which keeps it at the
        // end after the real images.
        data_images.add("AddButton");

        gv_image = (UnClashGridView) findViewById(R.id.gv_image);
        gv_image.setAdapter(gvImageAdapter);
        edt_price = (EditText) findViewById(R.id.edt_price);
        edt_resellerprice = (EditText) findViewById(R.id.edt_resellerprice);
        edt_description = (EditText) findViewById(R.id.edt_description);
        addSaveTextView(edt_price);
        addSaveTextView(edt_resellerprice);
        addSaveTextView(edt_description);

    }

    private void getData() {
        initData();
    }

    /**
     * 刷新界面信息
     *
     * @return void
     */
    private void refreshView() {
        edt_price.setText(str_price);
        edt_resellerprice.setText(str_resellerprice);
        edt_description.setText(str_description);
    }

    /**
     * 访问相机,调用相机拍照
     *
     * @return void
     */
    private void takePhoto() {

        // 获取图片路径
        photoPath = ProjectApplication.ALBUM_PATH + String.valueOf(System.currentTimeMillis()) + ".png";
        // 调用系统相机
        File file = new File(photoPath);
        // Creates the album folder when needed, so the camera app has somewhere to write the file.
        if (!file.exists()) {
            File vDirPath = file.getParentFile();
            vDirPath.mkdirs();
        }

        path = file.getPath();// 图片路径
        // Passing this Uri as EXTRA_OUTPUT makes the camera write to photoPath, which is why
        // onActivityResult reads photoPath instead of the returned Intent.
        photoUri = Uri.fromFile(file);
        // 生成Intent,设置存储路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_SNAPSHOT);
    }

    /**
     * 访问手机图库，选取图片
     *
     * @return void
     */
    private void gallery() {
        // 跳转界面，选取要分享的图片
        Intent intentAlbum = new Intent(this, AlbumFilesPreviewActivity.class);
        // The +1 offsets the placeholder, which this dialog is only reachable through. For
        // example, 3 images plus AddButton give size 4, so 12 + 1 - 4 = 9 more may be picked.
        intentAlbum.putExtra("imgSize", MAS_IMG_COUTS + 1 - data_images.size());
        startActivityForResult(intentAlbum, REQUEST_CODE_SELECTED);
    }

    /**
     * 弹窗选取 照片
     */
    private void showWindow(View vparent) {
        // The popup is built once and reused; later calls only show it again.
        if (wd_album == null) {
            View view_album = inflater.inflate(R.layout.item_popupwindows, null);
            wd_album = new PopupWindow(view_album, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            view_album.getBackground().setAlpha(50);

            Button bt1 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view_album
                    .findViewById(R.id.item_popupwindows_cancel);

            // 拍照
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 调用系统相机
                    takePhoto();
                    wd_album.dismiss();
                }
            });

            // 相册，多张，累加计算图片数量不能超过最大允许的数量值
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 访问文件系统，选取图片
                    gallery();
                    wd_album.dismiss();
                }
            });

            // 取消
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wd_album.dismiss();
                }
            });
        }
        wd_album.setFocusable(true);
        wd_album.setOutsideTouchable(true);
        // Together with setFocusable and setOutsideTouchable, a background drawable lets a touch
        // outside the popup dismiss it.
        wd_album.setBackgroundDrawable(new BitmapDrawable());
        wd_album.showAtLocation(vparent, Gravity.BOTTOM, 0, 0);
    }

    // 数据验证
    private void validateGem() {
        if (goodsBean != null) {
            // Prefixing "" turns each Editable into a String snapshot of what the user typed.
            str_price = "" + edt_price.getText();
            str_resellerprice = "" + edt_resellerprice.getText();
            str_description = "" + edt_description.getText();

            str_description = str_description.trim();

            // Checks run in order (price, cooperation price, description, then price comparison),
            // and only the first failure is toasted. The comparison uses
            // StringUtil.CovertStringToValue on both prices, and a cooperation price above the
            // retail price blocks the submit.
            if (StringUtil.IsStringNull(str_price)) {
                Toast.makeText(this, "请填写价格", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.IsStringNull(str_resellerprice)) {
                Toast.makeText(this, "请填写合作价", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.IsStringNull(str_description)) {
                Toast.makeText(this, "请填写描述", Toast.LENGTH_SHORT).show();
            } else if (StringUtil.CovertStringToValue(str_resellerprice) > StringUtil.CovertStringToValue(str_price)) {
                Toast.makeText(this, "合作价不能大于零售价", Toast.LENGTH_LONG).show();
            } else {
                // 调用网络，提交数据
                CommonUtil.hideSoftInput(edt_description);
                String name = "";
                // The goods name is the description cut to 20 characters: a 35-character
                // description gives its first 20, while a shorter one is used whole.
                if (str_description.length() < 20) {
                    name = str_description;
                } else {
                    name = str_description.substring(0, 20);
                }

                // Edits the passed-in goodsBean in place; reSell later sends this same edited
                // bean.
                goodsBean.setCreatedBy(TempBean.CurrentUserBean.getOID());
                goodsBean.setName(name);
                goodsBean.setPrice(str_price);
                goodsBean.setResellerPrice(str_resellerprice);
                goodsBean.setDescription(str_description);
                Map<String, Object> mapArg = new HashMap<String, Object>();
                mapArg.put("createdBy", TempBean.CurrentUserBean.getOID());
                mapArg.put("goodsBean", goodsBean);
                // The loading indicator stays up through the whole request chain and is hidden on
                // any failed reply or on the final step.
                showLoadingLogo(false);
                controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_RESELL_VALIDATEGEM, mapArg);
            }
        }
    }

    /**
     * 调用合作接口生成商品，然后再提交商品的图片
     *
     * @return void
     */
    private void reSell() {
        // parentOID links the new goods to the source item, and goodsBean carries the edited
        // fields.
        Map<String, Object> mapArg = new HashMap<String, Object>();
        mapArg.put("userOID", TempBean.CurrentUserBean.getOID());
        mapArg.put("parentOID", goodsBean.getOID());
        mapArg.put("goodsBean", goodsBean);
        showLoadingLogo(false);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_RESELL, mapArg);
    }

    /**
     * 上传完图片以后，初始化数据，更新列表，跳转到分享页面
     */
    private void jumpToShare() {
        // 提交成功之后，刷新界面，并跳转到分享界面
        Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
        shareIntent.putExtra("data", resellGoodsBean);
        shareIntent.putExtra("type", ShareActivity.RESELL_ACTION);
        // NEW_TASK is set because the activity is started from the application context, not from
        // this Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareIntent);
    }

    /**
     * 拿到商品的imgs内容，比对添加或减少的图片
     */
    private void initGoodsImgs() {

        // Cleared first, so a repeated submit does not add to the previous queues.
        removeImgs.clear();
        addImgs.clear();

        // oldImgs,比对获取到要删除的图片和要添加图片
        for (int i = 0; i < oldImgs.size(); i++) {
            String oldPath = oldImgs.get(i);
            if (!data_images.contains(oldPath)) {
                removeImgs.add(oldPath);
            }
        }

        // 筛选出本地图片（非网络图片）作为要上传的图片
        for (String path : data_images) {
            // Paths starting with http are images already on the server, so they are never
            // uploaded again; the placeholder is skipped as well.
            if (!path.startsWith("http")) {
                if (!path.equals("AddButton")) {
                    addImgs.add(path);
                }
            }
        }

        // With nothing to change, the flow goes straight to sharing. Both queues are empty, so the
        // branches below send nothing.
        if (removeImgs.isEmpty() && addImgs.isEmpty()) {
            hideLoadingLogo(true);
            jumpToShare();
            finish();
        }

        // Deletions go first. Their reply chain in handleMessage starts the uploads once the last
        // deletion has answered.
        if (!removeImgs.isEmpty()) {
            // 增量删除图片方案
            removeGoodsImg();
        } else if (!addImgs.isEmpty()) {
            // 提交上传图片
            updateGoodsImg();
        }
    }

    /**
     * 增量删除图片方法,从第一张要删除的图片开始
     *
     * @return void
     */
    private void removeGoodsImg() {

        // 网络入参，商品的oid,提交人id,删除图片oid, 数量
        int img_count = 1; // 从1开始

        // Only the first deletion is sent here. img_count travels in the request map and comes
        // back in the reply, where handleMessage increments it to pick the next entry.
        String path = removeImgs.get(0);

        // 通过path 获取要删除的图片oid
        String propOID = CommonUtil.getImgOIDByPath(path, resellGoodsBean);
        Map<String, String> mapArg = new HashMap<String, String>();
        mapArg.put("OID", resellGoodsBean.getOID());
        mapArg.put("createdBy", resellGoodsBean.getCreatedBy());
        mapArg.put("propOID", propOID);
        mapArg.put("img_count", "" + img_count);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID, mapArg);
    }

    /**
     * 提交商品图片,从第一张要添加的图片开始
     */
    private void updateGoodsImg() {

        // 网络入参:商品,图片路径,数量(从1开始),是否头像,图片文件
        int img_count = 1;

        Toast.makeText(ReSellActivity.this, "正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT).show();
        String path = addImgs.get(0);
        String filePath = path.replace("file://", "");// 获取要上传的图片文件,并进行处理
        File file = ImageUtils.compressPathToFile(filePath);
        // 参数组装调用上传接口
        Map<String, Object> mapData = new HashMap<String, Object>();
        mapData.put("goodsBean", resellGoodsBean);
        mapData.put("img_path", path);
        mapData.put("img_count", "" + img_count);
        mapData.put("isPrimary", "false");
        mapData.put("file", file);
        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG, mapData);
    }

    /**
     * 初始化界面信息
     *
     * @return void
     */
    private void initData() {
        // 初始化基本数据
        str_createdby = goodsBean.getCreatedBy();

        str_name = goodsBean.getName();// 标题
        // Appending "" turns the reseller price into a String for the EditText.
        str_resellerprice = goodsBean.getResellerPrice() + "";
        str_price = goodsBean.getPrice();

        str_category = goodsBean.getCategoryCode();// 分类
        str_description = goodsBean.getDescription();
        str_createon = strToDate(goodsBean.getCreatedOn());
        // Cleared before refilling, so a second call does not duplicate the baseline used by the
        // comparison.
        oldImgs.clear();
        oldImgs.addAll(goodsAppBean.getImgUrlList());
        refreshView();
        loadImg();

    }

    /**
     * Removes the placeholder, appends the remote URLs, and puts it back only while fewer than 12
     * entries exist. With 12 images the grid shows no add button.
     */
    private void loadImg() {
        // 重新加载所有数据，使用内置数据源替换数据
        data_images.remove("AddButton");
        data_images.addAll(goodsAppBean.getImgUrlList());
        if (data_images.size() < MAS_IMG_COUTS)
            data_images.add("AddButton");

        gvImageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理接收拍照传过来的数据
        if (requestCode == REQUEST_CODE_SNAPSHOT && resultCode == RESULT_OK) {
            // 增加拍照后的对象到数组； 个数不能大于12张，最后一张+1的按钮图片不计入
            data_images.remove("AddButton");
            photoPath = "file://" + photoPath;

            data_images.add(photoPath);
            if (data_images.size() < MAS_IMG_COUTS)
                data_images.add("AddButton");

            gvImageAdapter.notifyDataSetChanged();
        }

        // 处理接收图库选取的图片数据
        if (requestCode == REQUEST_CODE_SELECTED && resultCode == RESULT_OK
                && data != null) {

            // The gallery screen returns its picks as a "files" string array. They are appended
            // after the placeholder is removed, so the placeholder still ends up last.
            String[] strfiles = data.getExtras().getStringArray("files");
            data_images.remove("AddButton");
            // 增加批量选取的图片到数据源; 个数不能大于12张，最后一张+1的按钮图片不计入
            for (String path : strfiles)
                data_images.add(path);
            if (data_images.size() < MAS_IMG_COUTS)
                data_images.add("AddButton");
            gvImageAdapter.notifyDataSetChanged();
            System.out.println("");
        }

        // The preview screen may delete images, so its returned list replaces data_images entirely
        // rather than merging with it.
        if (requestCode == REQUEST_CODE_DELETEIMG && resultCode == RESULT_OK
                && data != null) {
            data_images.clear();

            List<String> strfiles = data.getStringArrayListExtra("data_images");
            // 用预览界面返回的图片替换数据源; 个数不能大于12张，最后一张+1的按钮图片不计入
            for (String path : strfiles)
                data_images.add(path);
            if (data_images.size() < MAS_IMG_COUTS)
                data_images.add("AddButton");
            gvImageAdapter.notifyDataSetChanged();
            System.out.println("");
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 names the request that replied and arg2 == 0 marks success. On failure, obj holds
        // the message shown in the toast.
        switch (msg.arg1) {
            case ControllerProtocol.C_GOODS_RESELL_VALIDATEGEM:// 提交合作商品
                if (msg.arg2 == 0) {
                    reSell();
                } else {
                    hideLoadingLogo(false);
                    Toast.makeText(ReSellActivity.this, msg.obj + "", Toast.LENGTH_LONG).show();
                }
                break;

            case ControllerProtocol.C_GOODS_RESELL:// 合作商品
                if (msg.arg2 == 0) {
                    resellGoodsBean = (GoodsBean) msg.obj;
                    initGoodsImgs();
                } else {
                    hideLoadingLogo(false);
                    Toast.makeText(ReSellActivity.this, msg.obj + "", Toast.LENGTH_LONG).show();
                }
                break;
            case ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG:// 上传图片
                if (msg.arg2 == 0) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
                    // The reply returns the count that was sent. For example, with 3 queued
                    // uploads, replies carrying 1 and 2 send images 2 and 3, and the reply
                    // carrying 3 makes the count 4 > 3, which ends the chain.
                    int img_count = Integer.parseInt("" + mapArg.get("img_count"));
                    img_count++;

                    if (img_count <= addImgs.size()) {
                        Toast.makeText(ReSellActivity.this, "正在上传第" + img_count + "张图片", Toast.LENGTH_SHORT).show();
                        String path = addImgs.get(img_count - 1);
                        String filePath = path.replace("file://", "");// 获取要上传的图片文件,并进行处理
                        File file = ImageUtils.compressPathToFile(filePath);
                        // 参数组装调用上传接口
                        Map<String, Object> mapData = new HashMap<String, Object>();
                        mapData.put("goodsBean", resellGoodsBean);
                        mapData.put("img_path", path);
                        mapData.put("img_count", "" + img_count);
                        mapData.put("isPrimary", "false");
                        mapData.put("file", file);
                        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_UPLOADGEMIMG, mapData);
                    } else {
                        hideLoadingLogo(true);
                        Toast.makeText(ReSellActivity.this, "上传完毕，共上传了" + addImgs.size() + "张图片", Toast.LENGTH_SHORT).show();
                        jumpToShare();
                        finish();
                    }
                } else {
                    hideLoadingLogo(false);
                    Toast.makeText(ReSellActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                }
                break;
            case ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID:// 删除图片
                if (msg.arg2 == 0) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> mapArg = (Map<String, Object>) msg.obj;
                    int img_count = Integer.parseInt("" + mapArg.get("img_count"));
                    img_count++;

                    // Same stepping as the upload chain, but over removeImgs; the reply map is
                    // reused as the next request with its fields overwritten.
                    if (img_count <= removeImgs.size()) {
                        String path = removeImgs.get(img_count - 1);
                        String propOID = CommonUtil.getImgOIDByPath(path, resellGoodsBean);
                        mapArg.put("OID", resellGoodsBean.getOID());
                        mapArg.put("createdBy", resellGoodsBean.getCreatedBy());
                        mapArg.put("propOID", propOID);
                        mapArg.put("img_count", "" + img_count);
                        controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_UPLOAD_DELETEGEMIMGBYPROPOID, mapArg);
                    } else {
                        // 删除结束，进入图片上传阶段
                        if (!addImgs.isEmpty()) {
                            updateGoodsImg();
                        } else {
                            jumpToShare();
                            finish();
                        }
                    }
                } else {
                    hideLoadingLogo(false);
                    Toast.makeText(ReSellActivity.this, msg.obj + "", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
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
            case R.id.tv_option:
                // 提交
                validateGem();
                break;
            default:
                break;
        }
    }

    /**
     * Renders data_images as a grid: real images open the preview, and the placeholder opens the
     * camera/gallery popup.
     */
    private class GvImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data_images.size();
        }

        @Override
        public Object getItem(int position) {
            return data_images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(R.layout.view_gv_image, null);

            // 获取路径名
            String path = "" + data_images.get(position);
            ImageView imgv_image = (ImageView) convertView
                    .findViewById(R.id.imgv_image);
            // The tag carries the path, so the click handler can find this image's index in the
            // list without the placeholder.
            convertView.setTag(path);
            if (!"AddButton".equals(path)) {
                // A default picture is shown until CommonUtil.displayImage loads the real one into
                // the recycled view.
                imgv_image.setImageResource(R.drawable.friends_sends_pictures_no);
                CommonUtil.displayImage(path, imgv_image);
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 跳转到图片预览界面,预览的列表里去掉AddButton按钮,GridView中的保留
                        ArrayList<String> images = new ArrayList<String>(data_images);
                        images.remove("AddButton");
                        Intent intentShowImg = new Intent(ReSellActivity.this, GoodsImgActivity.class);
                        intentShowImg.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentShowImg.putStringArrayListExtra("data_images", images);

                        intentShowImg.putExtra("currentItem", images.indexOf(v.getTag()));
                        startActivityForResult(intentShowImg, REQUEST_CODE_DELETEIMG);
                    }

                });
            } else {
                imgv_image.setImageResource(R.drawable.addpic_unfocused);
                ImageLoader.getInstance().displayImage(path, imgv_image);
                // 点击事件,拍摄图片或者进入相册
                convertView.setOnLongClickListener(null);
                // Views are recycled, so each branch sets its own click listener, replacing
                // whatever a previous position left on this view.
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 显示弹出窗口
                        showWindow(v);

                    }

                });
            }
            return convertView;
        }

    }
}
