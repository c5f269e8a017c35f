/*
 * Shows the page reached after a goods item is uploaded or resold: a heading picked by the "type"
 * extra, a grid of eight share targets and title links. Each onResume sends the goods OID to the
 * controller. The C_GOODS_SHARE_GET reply replaces gBean and builds the UMengUtil, and only after
 * that do grid taps share anything. Download start and finish messages collect image Uris in
 * shareImageUris, and once the last expected image arrives the list goes to
 * CommonUtil.showSellMsg. Goods data and the current user are shared through static TempBean
 * fields.
 */
package com.quateno.duizhuang.ui.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.base.BaseActivity;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.ui.market.GoodsDetailsActivity;
import com.quateno.duizhuang.ui.shop.CreateUploadActivity;
import com.quateno.duizhuang.ui.shop.ViewShopWebActivity;
import com.quateno.duizhuang.util.CommonUtil;
import com.quateno.duizhuang.util.UMengUtil;
import com.quateno.duizhuang.views.CustomDialog;
import com.quateno.duizhuang.views.CustomWithEditDialog;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private TextView tv_option;
    private TextView tv_title;
    public Intent intent;
    private TextView tv_finish_share;
    private View rlt_uploading;
    GoodsBean gBean;
    private GridView gv_share;
    ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();
    /**
     * Icons for the share grid, paired by index with shareNames. Grid position i is entry i in
     * both arrays and case i in the item click switch, so all three must keep the same order, and
     * the two arrays must keep the same length (eight).
     */
    int[] shareResIds = new int[] { R.drawable.copy_filled, R.drawable.umeng_socialize_wechat,
            R.drawable.umeng_socialize_wxcircle, R.drawable.umeng_socialize_qq_on, R.drawable.umeng_socialize_qzone_on,
            R.drawable.umeng_socialize_sina_on, R.drawable.umeng_socialize_tx_on, R.drawable.umeng_socialize_wechat };
    String[] shareNames = new String[] { "朋友圈图文", "微信", "朋友圈", "QQ", "QQ空间", "微博", "腾讯微博", "短信" };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Stores the Class.toString form, e.g. "class
        // com.quateno.duizhuang.ui.main.ShareActivity", in shared TempBean state before the rest
        // of setup runs.
        TempBean.CurrentShareHandlerKey = this.getClass().toString();
        initCommon();
        initTitle();
        initContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to this page fetches the goods
        // again and, on success, rebuilds the UMeng setup.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCommon() {
        intent = getIntent();
    }

    private void initTitle() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_option = (TextView) findViewById(R.id.tv_option);
        tv_option.setOnClickListener(this);
    }

    String pageType;

    private void initContent() {
        tv_finish_share = (TextView) findViewById(R.id.tv_finish_share);
        rlt_uploading = findViewById(R.id.rlt_uploading);
        // Both extras may be absent; gBean then stays null and getData sends no request.
        gBean = (GoodsBean) intent.getSerializableExtra("data");
        pageType = intent.getStringExtra("type");
        // equalsIgnoreCase is called on the constant, so a null type matches neither branch and
        // the layout's default text and visibility stay. The upload entry row is shown only for
        // uploads.
        if (RESELL_ACTION.equalsIgnoreCase(pageType)) {
            tv_finish_share.setText("恭喜，宝贝转售成功!");
            rlt_uploading.setVisibility(View.GONE);
        } else if (UPLOAD_ACTION.equalsIgnoreCase(pageType)) {
            tv_finish_share.setText("恭喜，宝贝上传成功!");
            rlt_uploading.setVisibility(View.VISIBLE);
        }
        gv_share = (GridView) findViewById(R.id.gv_share);
        initShare();
    }

    UMengUtil uMengUtil;

    /**
     * Builds a new UMengUtil each time it runs and tags it with the page name for the current
     * type. Only when a user is logged in does it publish gBean as TempBean.shareGoodsBean, let
     * CommonUtil fill the share content from the goods and user, and create the post listener.
     * With no user, snsPostLis keeps its earlier value, which is null on the first call.
     */
    private void initUMeng() {
        uMengUtil = new UMengUtil();
        uMengUtil.init(this);
        if (RESELL_ACTION.equalsIgnoreCase(pageType)) {
            uMengUtil.setPageStr("宝贝转售成功页");
        } else if (UPLOAD_ACTION.equalsIgnoreCase(pageType)) {
            uMengUtil.setPageStr("宝贝上传成功页");
        }
        if (TempBean.CurrentUserBean != null) {
            TempBean.shareGoodsBean = gBean;
            CommonUtil.SetShareGoodUMeng(uMengUtil,gBean,TempBean.CurrentUserBean);
            // Both callbacks are empty, so the result of a share is not acted on here.
            snsPostLis = new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity) {
                }
            };
        }
    }

    SocializeListeners.SnsPostListener snsPostLis;
    private void initShare() {
        // Each map holds the image resource and label under the keys that the SimpleAdapter below
        // binds to R.id.itemImage and R.id.itemName.
        for (int i = 0; i < shareResIds.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", shareResIds[i]);
            map.put("itemName", shareNames[i]);
            item.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, item, R.layout.share_grid_item,
                new String[] { "itemImage", "itemName" }, new int[] { R.id.itemImage, R.id.itemName });
        gv_share.setAdapter(simpleAdapter);
        gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // uMengUtil is set only by initUMeng after a successful C_GOODS_SHARE_GET reply,
                // so taps made before the goods data arrives are ignored.
                if (uMengUtil != null) {
                    switch (position) {
                    case 0:
                        // Position 0 uses the custom platform from UMengUtil instead of
                        // directShare, and is skipped when that platform is null.
                        CustomPlatform cPlatform = uMengUtil.getCustomPlatform();
                        if (cPlatform != null) {
                            cPlatform.performClick(getApplicationContext(), null, snsPostLis);
                        }
                        break;
                    case 1:
                        uMengUtil.directShare(SHARE_MEDIA.WEIXIN,snsPostLis);
                        break;
                    case 2:
                        uMengUtil.directShare(SHARE_MEDIA.WEIXIN_CIRCLE,snsPostLis);
                        break;
                    case 3:
                        uMengUtil.directShare(SHARE_MEDIA.QQ,snsPostLis);
                        break;
                    case 4:
                        uMengUtil.directShare(SHARE_MEDIA.QZONE,snsPostLis);
                        break;
                    case 5:
                        uMengUtil.directShare(SHARE_MEDIA.SINA,snsPostLis);
                        break;
                    case 6:
                        uMengUtil.directShare(SHARE_MEDIA.TENCENT,snsPostLis);
                        break;
                    case 7:
                        uMengUtil.directShare(SHARE_MEDIA.SMS,snsPostLis);
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    /**
     * Values expected in the "type" intent extra; initContent and initUMeng compare them
     * case-insensitively.
     */
    public static String UPLOAD_ACTION = "UPLOAD_ACTION";
    public static String RESELL_ACTION = "RESELL_ACTION";

    private void getData() {
        // The request carries only the goods OID. The reply comes back through handleMessage as
        // C_GOODS_SHARE_GET, which hides the loading indicator shown here.
        if (gBean != null) {
            showLoadingLogo(true);
            controller.sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_SHARE_GET, gBean.getOID());
        }
        refresh();
    }

    private void refresh() {
    }

    /**
     * 代码调用Onclick
     */
    public void ViewOnClick(View v) {
        // Sends a view through the same id switch as a real tap; ids not listed there are ignored.
        onClick(v);
    }

    private void showSellMsg() {
        // Lets the user edit the copy text from CommonUtil.getCopyMessage. On confirm, the edited
        // text is copied first, and then the WeChat package and launcher class are handed to
        // CommonUtil.jumpPlatform with 100, so the text is ready before the switch.
        final CustomWithEditDialog.Builder builder = new CustomWithEditDialog.Builder(this);
        builder.setTitle("推广到朋友圈").setMessage(CommonUtil.getCopyMessage(this))
                .setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("启动微信", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String copyContent = builder.getMessage();
                        CommonUtil.CopyMessage(copyContent, ShareActivity.this, false);
                        CommonUtil.jumpPlatform("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", ShareActivity.this, 100);
                    }
                });

        builder.create().show();
    }

    private void showReSellMsg() {
        // Does the same WeChat launch as showSellMsg, but with a fixed message and no copy step.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
        customBuilder
                .setTitle("对庄")
                .setMessage("宝贝图片已保存到相册，启动微信即可一键粘贴宝贝信息发布到朋友圈")
                .setNegativeButton("返回", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("启动微信", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtil.jumpPlatform("com.tencent.mm", "com.tencent.mm.ui.LauncherUI", ShareActivity.this,
                                100);
                    }
                });
        customBuilder.create().show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // arg1 names the controller operation and arg2 its outcome; only arg2 == 0 is handled as
        // success.
        switch (msg.arg1) {
        case ControllerProtocol.C_GOODS_SHARE_GET:
            if (msg.arg2 == 0) {
                // Replaces the bean from the intent with the one from the reply before initUMeng
                // reads it.
                gBean = (GoodsBean) msg.obj;
                initUMeng();
                hideLoadingLogo(true);
            } else {
                hideLoadingLogo(false);
            }
            break;
        case ControllerProtocol.C_OTHER_DOWNLOADFILESTART:
            if (msg.arg2 == 0) {
                showLoadingLogo(true,"开始下载图文");
                // Clearing at the start of a batch keeps Uris from an earlier download out of the
                // next share list.
                shareImageUris.clear();
            }
            break;
        case ControllerProtocol.C_OTHER_DOWNLOADFILEFINISH:
            if (msg.arg2 == 0) {
                Map<String, Object> mapData = (Map<String, Object>) msg.obj;
                String path = mapData.get("path") + "";
                int imgCount = (Integer) mapData.get("imgCount");
                int imgSize = (Integer) mapData.get("imgSize");
                Activity actTemp = (Activity) mapData.get("activity");
                // Finish messages name the activity that asked for the download, and those for any
                // other activity are ignored.
                if (actTemp == this) {
                    // Asks the media scanner to index the new file so it shows up in the gallery.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(path));
                    intent.setData(uri);
                    sendBroadcast(intent);
                    shareImageUris.add(uri);
                    setMessage("下载完成" + imgCount + "张图片");
                    // imgSize is the batch size and imgCount the number finished so far. With
                    // imgSize 3, the first two messages only update the text. The third shows the
                    // final text, closes it after 1000 ms and passes all three Uris on.
                    if (imgCount == imgSize) {
                        setMessageDelayClose("下载完成" + imgCount + "张图片",1000);
                        CommonUtil.showSellMsg(this,shareImageUris);
                    }
                }
            }
            break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intentGoodsDetails;
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.rlt_uploading:
            Intent intentUpload = new Intent(this, CreateUploadActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing
            // CreateUploadActivity in the task; this page then finishes.
            intentUpload.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentUpload);
            finish();
            break;
        case R.id.rlt_good_detail:
            // 进入宝贝详情页
            if (gBean != null) {
                intentGoodsDetails = new Intent(this, GoodsDetailsActivity.class);
                intentGoodsDetails.putExtra("OID", gBean.getOID());
                startActivity(intentGoodsDetails);
                finish();
            }
            break;
        case R.id.rlt_myshop:
            // 查看我的店铺,直接跳转到我的店铺
            viewMyShop();
            break;
        }
    }

    /**
     * Filled by download finish messages in handleMessage and emptied when a download starts.
     */
    ArrayList<Uri> shareImageUris = new ArrayList<Uri>();
    private void viewMyShop() {
        // Does nothing when no user is logged in.
        if (TempBean.CurrentUserBean != null) {
            Intent intentViewShop = new Intent(this, ViewShopWebActivity.class);
            startActivity(intentViewShop);
            finish();
        }
    }
}
