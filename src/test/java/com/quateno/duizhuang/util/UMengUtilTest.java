package com.quateno.duizhuang.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.net.UrlHelp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UMengUtilTest {

    @Test
    public void sharesAPieceToTheChosenPlatform() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsBean goods = new GoodsBean();
        goods.setOID("G1");
        goods.setCreatedOn("2016-05-20 10:00:00");
        goods.setDescription("满绿翡翠手镯");
        goods.setGemUri("http://m.example/gem/G1");
        List<Map<String, Object>> props = new ArrayList<Map<String, Object>>();
        Map<String, Object> size = new HashMap<String, Object>();
        size.put("name", "尺寸");
        size.put("propValue", "56");
        props.add(size);
        Map<String, Object> img = new HashMap<String, Object>();
        img.put("propGroup", "图片");
        img.put("code", "IMG_P_100");
        img.put("gemOID", "G1");
        img.put("OID", "I1");
        img.put("propUnit", "jpg");
        props.add(img);
        goods.setProps(props);

        UMengUtil uMengUtil = new UMengUtil();
        uMengUtil.init(activity);
        uMengUtil.setPageStr("宝贝详情页");
        CommonUtil.ShareGoodUMeng(uMengUtil, goods, TempBean.CurrentUserBean, false);
        ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        sheet.clickOnItem(Arrays.asList(sheet.getItems()).indexOf("QQ"));

        List<BaseShareContent> posted = UMServiceFactory.getUMSocialService("com.umeng.share").posted;
        BaseShareContent post = posted.get(posted.size() - 1);
        assertEquals(SHARE_MEDIA.QQ, post.platform);
        assertEquals("满绿翡翠手镯, 56毫米, http://m.example/gem/G1", post.text);
        assertEquals("对不对庄？", post.title);
        assertEquals("http://m.example/gem/G1", post.targetUrl);
        assertEquals(UrlHelp.URL_OTHER_UPLOAD_GETIMG + "/gemImg/2016-05/G1.I1.800x800.jpg", post.image.url);
    }
}
