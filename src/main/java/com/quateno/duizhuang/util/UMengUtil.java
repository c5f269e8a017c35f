/*
 * Wraps a UMeng UMSocialService to share one piece of content to several social platforms. init
 * has to come first: it stores the activity and application context, registers the SSO handlers
 * for Sina, Tencent Weibo, QQ, QZone, WeChat, WeChat Moments and SMS, and builds the default
 * image. setShareContent then sets per-platform content and creates a custom "download" entry
 * whose click stores copy text, records the share and downloads the images on a background thread.
 * Show or ShowWithDownLoad then opens the panel. The customPlatform field is shared state:
 * setShareContent creates it, Show replaces it, and ShowWithDownLoad adds whichever instance is
 * current.
 */
package com.quateno.duizhuang.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.List;

public class UMengUtil {
    /**
     * Created at construction under the descriptor key; all config and share content go through
     * this one service.
     */
    private final UMSocialService mController = UMServiceFactory.getUMSocialService(TempBean.UMengConstants.DESCRIPTOR);
    private Activity activity;
    /**
     * Built in init; setShareContent falls back to it when imgStr is null or empty.
     */
    private UMImage defaultUrlImage;
    /**
     * Application context, used for the WeChat handlers.
     */
    private Context context;
    CustomPlatform customPlatform;
    /**
     * Page label written into the share record; empty until setPageStr is called.
     */
    private String pageStr = "";
    
    /**
     * activity and context are assigned before configPlatforms because the QQ and WeChat handlers
     * are built from them.
     */
    public void init(Activity activity){
    	this.activity=activity;
    	this.context=activity.getApplicationContext();
    	configPlatforms();
    	
    	defaultUrlImage = new UMImage(activity, R.drawable.img_default);
    }

    /**
     * 根据不同的平台设置不同的分享内容
     */
    public void setShareContent(String title, String content, String targetUrl,
			String imgStr, List<String> imgs, final String copyContent) {
    	// Sina and Tencent Weibo SSO handlers are registered again on every call, as
    	// configPlatforms also does.
    	mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		
		UMImage urlImage = defaultUrlImage;
		
		// A non-empty imgStr replaces the default image for every platform below.
		if(imgStr != null && !imgStr.equals("")){
			urlImage = new UMImage(activity, imgStr);
		}
		// QZone分享设置
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		// Plain text content for platforms that get no media object of their own.
		mController.setShareContent(content);
		
		// 微信分享内容设置
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// WeChat, QZone and QQ remove every occurrence of the fixed phrase from the body and use
		// that phrase as the title; Moments, Tencent Weibo and Sina keep the full body and use the
		// caller's title.
		weixinContent.setShareContent(content.replaceAll("对不对庄？", ""));
		weixinContent.setTitle("对不对庄？");
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);
		
		// 朋友圈分享设置
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareImage(urlImage);
		mController.setShareMedia(circleMedia);
		
		// qzone 分享设置
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content.replaceAll("对不对庄？", ""));
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle("对不对庄？");
		qzone.setShareImage(urlImage);
		mController.setShareMedia(qzone);
		
		// Alias of urlImage, used by the remaining platforms.
		UMImage img = urlImage;
	
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content.replaceAll("对不对庄？", ""));
		qqShareContent.setTitle("对不对庄？");
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareImage(img);
		mController.setShareMedia(qqShareContent);
		
		// 设置腾讯微博分享内容
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.setShareContent(content);
		tencent.setShareImage(img);
		tencent.setTargetUrl(targetUrl);
		tencent.setTitle(title);
		mController.setShareMedia(tencent);
		
		// 设置新浪分享内容
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(content);
		sinaContent.setTargetUrl(targetUrl);
		sinaContent.setTitle(title);
		sinaContent.setShareImage(img);
		mController.setShareMedia(sinaContent);
		
		// 设置短信分享内容
		SmsShareContent sms = new SmsShareContent();
		// SMS gets text only, with no image or link.
		sms.setShareContent(content);
		mController.setShareMedia(sms);
		// The keyword "download" is the key ShowWithDownLoad puts first in its platform order.
		customPlatform = new CustomPlatform("download", "朋友圈图文",
				R.drawable.copy_filled);
		customPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
			@Override
			public void onClick(Context context, SocializeEntity entity,
					SocializeListeners.SnsPostListener listener) {
				// The copy text is stored on every click, even when imgs is null.
				TempBean.CurrentShareCopyContent = copyContent;// 设置复制内容
				/*
				 * 下载图片和复制内容
				 */
				if (imgs != null) {
					// A share record is sent only when a goods bean is set and imgs is non-null.
					if(TempBean.shareGoodsBean!=null){
						recordShare();//有关联商品时
					}
					// Tells the handler registered under the current share key that the download
					// is starting, before the download thread is launched.
					Controller.getInstance().notifyOutboxHandler(-1,
							ControllerProtocol.C_OTHER_DOWNLOADFILESTART, 0, null,
							TempBean.CurrentShareHandlerKey);
					shareWithDownLoad(imgs);
				}
			}
			
		};
	}
    
    public CustomPlatform getCustomPlatform(){
    	return customPlatform;
    }
    
    /*
	 * 记录分享商品的构造数据
	 */
	private void recordShare() {
		// argMap holds the top-level fields, and argMapDetail is nested in it under "detail".
		HashMap<String, Object> argMap = new HashMap<String, Object>();
		HashMap<String, String> argMapDetail = new HashMap<String, String>();
		// Fallback operator value used when there is no current user or the user's OID is empty.
		String userBeanOID="匿名用户";
		if(TempBean.CurrentUserBean!=null&&!StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID())){
			userBeanOID=TempBean.CurrentUserBean.getOID();
		}
		// Needs shareGoodsBean to be non-null; the only caller checks that first.
		argMap.put("sourceOID", TempBean.shareGoodsBean.getOID());
		argMap.put("type", "图文分享");
		argMap.put("channel", "Android");
		argMapDetail.put("操作人ID", userBeanOID);
		argMapDetail.put("被操作宝贝ID", TempBean.shareGoodsBean.getOID());
		argMapDetail.put("操作页", pageStr);
		argMap.put("detail", argMapDetail);
		// Sends the record to the goods controller as a C_GOODS_RECORD message.
		Controller.getInstance().sendMessageByParm(
				ControllerProtocol.CONTROLLER_GOODS,
				ControllerProtocol.C_GOODS_RECORD, argMap);
	}
	
	public void setPageStr(String strMsg){
		pageStr=strMsg;
	}
    
    /**
     * 配置分享平台参数</br>
     */
    private void configPlatforms() {
        // 添加新浪、腾讯微博SSO授权
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // This runs once per init call.
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

        // 添加QQ、QZone平台
        addQQQZonePlatform();

        // 添加微信、微信朋友圈平台
        addWXPlatform();

        // 添加短信平台
        addSMS();
    }

    /**
     * @功能描述 : 添加腾讯微信平台
     */
    private void addWXPlatform() {
        // WeChat and Moments use the same id and secret.
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(context, appId,appSecret);
        wxHandler.addToSocialSDK();
        // 添加朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(context, appId,appSecret);
        // Marks this second handler as the Moments target.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加QQ、QZone平台支持
     */
    private void addQQQZonePlatform() {
        // The QQ and QZone handlers share this id and key.
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持, 并且设置QQ分享内容的target url
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, appId, appKey);
        // Default QQ link; the QQShareContent from setShareContent sets its own target URL.
        qqSsoHandler.setTargetUrl(TempBean.UMengConstants.SOCIAL_LINK);
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();
    }

    /**
     * @功能描述 : 添加短信平台支持
     */
    private void addSMS() {
        // 添加短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
    }

    /**
     * 打开分享面板
     */
    public void Show() {
    	// Replaces any customPlatform built by setShareContent with a new "download" entry that
    	// has an empty name and icon -1.
    	if(mController != null){
    		customPlatform = new CustomPlatform("download", "",-1);

           mController.getConfig()
           .addCustomPlatform(customPlatform);

        // 根据不同的平台自定义平台显示顺序
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT
    	   ,SHARE_MEDIA.SMS
        );
        // Opens the share panel over the activity.
        mController.openShare(activity, false);
    	}
    }
    
    /*
     * 打开带图文下载平台的分享面板
     */
	public void ShowWithDownLoad() {
    	// Adds whatever customPlatform is current, so setShareContent should have run first for
    	// its click listener to apply.
    	if(mController != null){
    		// 自定义平台 "download"即为自定义的SHARE_MEDIA.CUSTOM的mKeyword
    		mController.getConfig().addCustomPlatform(customPlatform);
    		// 根据不同的平台自定义平台显示顺序
    		mController
    				.getConfig()
    				.setPlatformOrder(
    						"download",
    						SHARE_MEDIA.WEIXIN.toString(),
    						SHARE_MEDIA.WEIXIN_CIRCLE.toString(),
    						SHARE_MEDIA.QQ.toString(),
    						SHARE_MEDIA.QZONE.toString(),
    						SHARE_MEDIA.SINA.toString(),
    						SHARE_MEDIA.TENCENT.toString(),
    						SHARE_MEDIA.SMS.toString()
    				);
    		// Opens the panel with the "download" entry listed first.
    		mController.openShare(activity, false);
    	}
	}
    /**
     * 直接分享到指定平台
     *
     * @param platform : SHARE_MEDIA enum type
     */
    public void directShare(SHARE_MEDIA platform,SocializeListeners.SnsPostListener listener) {
        // Skips the panel and shares to the given platform, reporting through the listener.
        mController.directShare(activity, platform, listener);
    }
    
    /**
     * Returns at once. One new thread downloads the URLs one after another, and an empty list does
     * nothing.
     */
    public void shareWithDownLoad(final List<String> imgs){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 根据图片URL逐张下载到SD卡
				String imgsName[];
				for (int i = 0; i < imgs.size(); i++) {
					String urlString = imgs.get(i);
					// The file name is the text after the last '/', so ".../a/b.jpg" is saved as
					// "b.jpg" under /duizhuang/ on external storage.
					imgsName = urlString.split("/");
					String fileName = imgsName[imgsName.length - 1];
					String savePath = Environment.getExternalStorageDirectory()+ "/duizhuang/";
					// Passes a 1-based position and the total count, so the second of three images
					// is reported as 2 of 3.
					CommonUtil.downloadFile(urlString, savePath, fileName,i + 1, imgs.size(),activity);
				}

			}
		});
		thread.start();
	}
}
