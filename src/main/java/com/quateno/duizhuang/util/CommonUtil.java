/*
 * Static helpers shared across the app. They turn goods and seller records, which hold lists of
 * property maps, into image URLs and display beans, and they format dates. They drive the shared
 * ImageLoader, save downloaded bitmaps to external storage and report each save through the
 * Controller. They also build share text for UMengUtil and check the login state held in TempBean.
 * Much of the state is global: TempBean holds the current user, the browsed item, the share text
 * and the image cache, and several methods read or write it. TempBean.CurrentUserBean must be set
 * before isMyGoods or isMyShopGoods is called. Image URL building relies on StrToDate and
 * StrToData3 producing a year-month folder segment.
 */
package com.quateno.duizhuang.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quateno.duizhuang.R;
import com.quateno.duizhuang.bean.GoodsAppBean;
import com.quateno.duizhuang.bean.GoodsBean;
import com.quateno.duizhuang.bean.GoodsSnapshotBean;
import com.quateno.duizhuang.bean.TempBean;
import com.quateno.duizhuang.bean.TokenBean;
import com.quateno.duizhuang.bean.UserBean;
import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.controllercenter.ControllerProtocol;
import com.quateno.duizhuang.dal.UserDAO;
import com.quateno.duizhuang.net.UrlHelp;
import com.quateno.duizhuang.ui.main.LoginWebActivity;
import com.quateno.duizhuang.views.CustomDialog;
import com.quateno.duizhuang.views.CustomWithEditDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SimpleDateFormat")
public class CommonUtil {

	/**
	 * Shared by ConvertImageToCircle and displayImage only; loadImageToCache and downloadFile use
	 * the loader's defaults. RGB_565 uses two bytes per pixel instead of four and has no alpha;
	 * images are cached in memory and on disk and fade in over 200 ms.
	 */
	static DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(200)).build();

	/**
	 * 把GoodsBean转换为GoodsAppBean
	 * 
	 * @param goodsBean
	 * @return
	 */
	public static GoodsAppBean GetGoodsAppBean(GoodsBean goodsBean, String imgPix) {
		// Walks every property map once. Named properties fill the scalar fields. Each
		// picture-group property whose code contains IMG_ adds one image URL and one index suffix,
		// so getImgUrlList() and the indexs list stay parallel and in props order.
		GoodsAppBean gAppBean = new GoodsAppBean(goodsBean.getOID());
		List<Map<String, Object>> props = goodsBean.getProps();
		List<String> indexs = new ArrayList<String>();
		int i = 0;
		for (i = 0; i < props.size(); i++) {
			Map<String, Object> mapData = props.get(i);
			String name = "" + mapData.get("name");
			String propGroup = "" + mapData.get("propGroup");
			// Each of these four names sets one field; a later property with the same name
			// overwrites the earlier value.
			if ("尺寸".equals(name)) {
				gAppBean.setSize("" + mapData.get("propValue"));
			}
			if ("重量".equals(name)) {
				gAppBean.setWeight("" + mapData.get("propValue"));
			}
			if ("款式".equals(name)) {
				gAppBean.setStyle("" + mapData.get("propValue"));
			}
			if ("形状".equals(name)) {
				gAppBean.setShape("" + mapData.get("propValue"));
			}
			
			String code = "" + mapData.get("code");
			if ("图片".equals(propGroup) && code.contains("IMG_")) {
				String gemOID = ""+mapData.get("gemOID");
				String OID = ""+mapData.get("OID");						
				// When StringUtil.IsStringNull reports gemOID empty, the property's own OID is
				// used as the first file-name part instead.
				if(StringUtil.IsStringNull(gemOID)){
					gemOID = OID;
				}
				// Keeps only the text after the last underscore, so a code of IMG_3 yields the
				// index 3.
				String[] codes = code.split("_");
				code = codes[codes.length - 1];

				String propUnit = "" + mapData.get("propUnit");
				// The folder defaults to the goods' creation month via StrToDate; a non-empty
				// propValue is read as a millisecond timestamp and overrides it with its own
				// yyyy-MM.
				String str_createon = StrToDate(goodsBean.getCreatedOn());
				if (mapData.containsKey("propValue")&&!StringUtil.IsStringNull(""+mapData.get("propValue"))) {
					str_createon = StrToData3(""+mapData.get("propValue")); // 图片创建日期
				}
				// URL shape is <upload base>/gemImg/<yyyy-MM>/<gemOID>.<OID>.<imgPix>.<propUnit>;
				// imgPix picks the size variant, for example TempBean.IMAGE_SIZE_LARGE when
				// sharing.
				String imgPath = UrlHelp.URL_OTHER_UPLOAD_GETIMG + "/gemImg/" + str_createon + "/"
						+ gemOID + "." + OID + "." + imgPix + "." + propUnit;
				gAppBean.addImgUrlList(imgPath);
				indexs.add(code);
			}
		}
		gAppBean.setIndexs(indexs);
		return gAppBean;
	}
	
	/**
	 * 把GoodsSnapshotBean转换为GoodsAppBean
	 * 
	 * @param goodsBean
	 * @return
	 */
	public static GoodsAppBean GetGoodsAppBean(GoodsSnapshotBean goodsBean, String imgPix) {
		// Same mapping as the GoodsBean overload, applied to a snapshot's props and creation date;
		// the two bodies match apart from the input type, so a change to the URL format has to be
		// made in both.
		GoodsAppBean gAppBean = new GoodsAppBean(goodsBean.getOID());
		List<Map<String, Object>> props = goodsBean.getProps();
		List<String> indexs = new ArrayList<String>();
		int i = 0;
		for (i = 0; i < props.size(); i++) {
			Map<String, Object> mapData = props.get(i);
			String name = "" + mapData.get("name");
			String propGroup = "" + mapData.get("propGroup");
			if ("尺寸".equals(name)) {
				gAppBean.setSize("" + mapData.get("propValue"));
			}
			if ("重量".equals(name)) {
				gAppBean.setWeight("" + mapData.get("propValue"));
			}
			if ("款式".equals(name)) {
				gAppBean.setStyle("" + mapData.get("propValue"));
			}
			if ("形状".equals(name)) {
				gAppBean.setShape("" + mapData.get("propValue"));
			}

			String code = "" + mapData.get("code");
			if ("图片".equals(propGroup) && code.contains("IMG_")) {
				String gemOID = ""+mapData.get("gemOID");
				String OID = ""+mapData.get("OID");						
				if(StringUtil.IsStringNull(gemOID)){
					gemOID = OID;
				}
				String[] codes = code.split("_");
				code = codes[codes.length - 1];

				String propUnit = "" + mapData.get("propUnit");
				String str_createon = StrToDate(goodsBean.getCreatedOn());
				if (mapData.containsKey("propValue")&&!StringUtil.IsStringNull(""+mapData.get("propValue"))) {
					str_createon = StrToData3(""+mapData.get("propValue")); // 图片创建日期
				}
				String imgPath = UrlHelp.URL_OTHER_UPLOAD_GETIMG + "/gemImg/" + str_createon + "/"
						+ gemOID + "." + OID + "." + imgPix + "." + propUnit;
				gAppBean.addImgUrlList(imgPath);
				indexs.add(code);
			}
		}
		gAppBean.setIndexs(indexs);
		return gAppBean;
	}

	/**
	 * Recovers the property OID from a URL built above: the last path segment is
	 * gemOID.OID.size.unit, so the second dot-separated field is returned. goodsBean is not read,
	 * and a segment without a dot throws ArrayIndexOutOfBoundsException.
	 */
	public static String getImgOIDByPath(String path,GoodsBean goodsBean){
		String [] str_path = path.split("/");
		String propOID =str_path[str_path.length - 1].split("\\.")[1];
		return propOID;
	}
	
	/**
	 * 获取宝贝资讯访问URL
	 * 
	 * @param goodOid
	 * @return
	 */
	public static String GetGoodsRemoteUrl(String goodOid) {
		String resultUrl = UrlHelp.URL_GEM_WEB + "/" + goodOid;

		return resultUrl;
	}

	/**
	 * 获取侦听店铺URL
	 * 
	 * @param sellerOid
	 * @return
	 */
	public static String GetSellerShopUrl(String sellerOid) {
		String resultUrl = UrlHelp.URL_SHOP_WEB + "/" + sellerOid;

		return resultUrl;
	}

	/**
	 * 获取商家的特定类别的图片链接
	 * 
	 * @param userBean
	 * @param imgType
	 * @return
	 */
	public static String GetSellerImg(UserBean userBean, String imgType,
			String imgSize) {
		// Returns an empty string when userBean is null, its state is not the normal value, or it
		// has no props. It returns the text "null" when no matching picture property exists, so
		// callers see two different empty results. getState() is dereferenced directly.
		String imgUrl = "";
		if (userBean != null && userBean.getState().equals("正常")) {
			String createdOn = StrToDate(userBean.getCreatedOn());
			String OID = userBean.getOID();
			List<Map<String, Object>> props = userBean.getProps();
			if (props.size() == 0) {
				return imgUrl;
			}
			String propOID = "";
			String propValue = "";
			String propUnit = "";// 得到单位
			// imgType decides which code prefix counts: sellerHeadImg matches SellerHeadImg_*,
			// headImg matches HeadImg_*, and any other imgType matches nothing. If several props
			// match, the last one wins; each code is cast and split, so a prop without a code
			// throws.
			for (Map<String, Object> mapProp : props) {
				String propGroup = "" + mapProp.get("propGroup");
				String type = ((String) mapProp.get("code")).split("_")[0];
				if ("图片".equals(propGroup) && imgType.equals("sellerHeadImg")
						&& type.equals("SellerHeadImg")) {
					propUnit = "" + mapProp.get("propUnit");
					propValue = "" + mapProp.get("propValue");
					propOID = "" + mapProp.get("OID");
				} else if ("图片".equals(propGroup) && imgType.equals("headImg")
						&& type.equals("HeadImg")) {
					propUnit = "" + mapProp.get("propUnit");
					propValue = "" + mapProp.get("propValue");
					propOID = "" + mapProp.get("OID");
				}
			}
			// Same layout as goods images, but the folder is imgType followed by the user's
			// creation month, then OID.propOID.imgSize.propUnit.
			imgUrl = UrlHelp.URL_OTHER_UPLOAD_GETIMG + "/" + imgType + "/"
					+ createdOn + "/" + OID + "." + propOID + "." + imgSize
					+ "." + propUnit;
			if (StringUtil.IsStringNull(propOID)) {
				imgUrl = "null";
			}
		}
		return imgUrl;
	}

	public static String getIndexfromUrl(String url) {
		return "";
	}

	// 将毫秒转化为了年月
	public static String StrToData3(String string) {
		// Parses the string as epoch milliseconds (non-numeric input throws NumberFormatException)
		// and formats it as year-month in the default time zone.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(string));
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM");
		return f.format(c.getTime());
	}

	/**
	 * Parses and formats with the same yyyy-MM pattern. parse(String) stops once the pattern is
	 * satisfied, so input shaped like yyyy-MM-dd HH:mm:ss comes back as just yyyy-MM.
	 */
	public static String StrToDate(String string) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		return format(string, sdf);
	}

	public static String StrToDate2(String string) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return format(string, sdf);
	}

	/**
	 * Because parsing and formatting use one pattern, the result is the input cut down to the
	 * fields that pattern covers.
	 */
	public static String format(String string, SimpleDateFormat sdf) {
		Date date = null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(date);
	}

	/**
	 * 字符串替换
	 * 
	 * @param strMsg
	 * @return
	 */
	public static String ConvertSetString(String strMsg) {
		// Returns the placeholder text for null or empty input, otherwise the input itself.
		String reMsg = "未设置";
		if (!"".equals(strMsg) && strMsg != null) {
			reMsg = strMsg;
		}
		return reMsg;
	}

	/**
	 * ImageView 设置为圆角
	 * 
	 * @param imageUrl
	 * @param imgView
	 */
	public static void ConvertImageToCircle(String imageUrl, ImageView imgView) {
		// URLs that StringUtil.IsStringNull rejects are ignored and the view keeps its current
		// image. When loading completes, the view's bitmap is replaced with a circle-cropped copy
		// from ImageUtils.toCircleCorner.
		if (!StringUtil.IsStringNull(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, imgView,
					displayImageOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ImageView imageView = ((ImageView) view);
							Bitmap bm = ImageUtils.toCircleCorner(loadedImage);
							imageView.setImageBitmap(bm);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param imageUrl
	 * @param imgView
	 */
	public static void displayImage(String imageUrl, ImageView imgView) {
		// Same guard and options as ConvertImageToCircle, but the bitmap is shown unmodified.
		if (!StringUtil.IsStringNull(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, imgView,
					displayImageOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							ImageView imageView = ((ImageView) view);
							imageView.setImageBitmap(loadedImage);
						}
						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}

	/**
	 * 读取图片存入到缓冲
	 * 
	 * @param imageUrl
	 * @param imgView
	 */
	public static void loadImageToCache(final String imageUrl,
			final ImageView imgView) {
		// Uses the loader's default options. It shows R.drawable.img_default while loading and on
		// failure or cancel, and on success stores the bitmap in the global TempBean.mapImgs.
		// Unlike the two helpers above, an empty URL is passed straight to the loader.
		ImageLoader.getInstance().displayImage(imageUrl, imgView,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((ImageView) view)
								.setImageResource(R.drawable.img_default);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						((ImageView) view)
								.setImageResource(R.drawable.img_default);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Keyed by the imageUrl passed to this method rather than the loader's
						// imageUri, so later lookups must use that exact string.
						TempBean.mapImgs.put(imageUrl, loadedImage);
						ImageView imageView = ((ImageView) view);
						imageView.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						((ImageView) view)
								.setImageResource(R.drawable.img_default);
					}
				});
	}

	/**
	 * 将网络上的文件下载到指定文件夹
	 * 
	 * @param urlString
	 * @param savePath
	 * @param fileName
	 * @param imgCount
	 *            最后要分享的图片总数
	 * @param imgSize
	 * @param activity
	 *            当前操作上下文
	 */
	public static void downloadFile(String urlString, final String savePath,
			final String fileName, final int imgCount, final int imgSize,
			final Activity activity) {
		// loadImage fetches without a target view. A message is sent only when the load succeeds
		// and the file is saved; failures and cancels just print an empty line.
		ImageLoader.getInstance().loadImage(urlString,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
						System.out.println();
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						System.out.println();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (saveBitmapToSDCard(loadedImage, savePath, fileName)) {
							Map<String, Object> mapData = new HashMap<String, Object>();
							// The path is savePath and fileName joined directly. imgCount, imgSize
							// and the Activity are passed on unchanged to the handler registered
							// under TempBean.CurrentShareHandlerKey.
							mapData.put("path", savePath + fileName);
							mapData.put("imgCount", imgCount);
							mapData.put("imgSize", imgSize);
							mapData.put("activity", activity);
							Controller.getInstance().notifyOutboxHandler(-1,
									ControllerProtocol.C_OTHER_DOWNLOADFILEFINISH, 0,
									mapData, TempBean.CurrentShareHandlerKey);
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						System.out.println();
					}
				});
	}

	/**
	 * 把bitmap保存到sd卡
	 * 
	 * @param bitmap
	 * @param savePath
	 * @param fileName
	 * @return
	 */
	public static boolean saveBitmapToSDCard(Bitmap bitmap, String savePath,
			String fileName) {
		// mkdir creates only the last directory level, so savePath's parent must already exist,
		// and savePath needs a trailing separator because fileName is appended directly. The
		// bitmap is written as PNG, for which Android ignores the quality value 90. Any exception
		// is printed and the method returns false.
		boolean isSuccess = false;
		try {
			File dir = new File(savePath);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File file = new File(savePath + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(savePath + fileName);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.close();
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 把特定字符串复制到剪切板
	 * 
	 * @param msgStr
	 * @param activity
	 */
	public static void CopyMessage(String msgStr, Activity activity,
			boolean isShowToast) {
		// 得到剪贴板管理器
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Uses the text-only android.text.ClipboardManager. The confirmation toast uses the
		// application context rather than the activity.
		clip.setText(msgStr);
		if (isShowToast) {
			Toast.makeText(activity.getApplicationContext(), "复制成功",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取特定字符串从剪切板
	 * 
	 * @param activity
	 */
	public static String getCopyMessage(Activity activity) {
		// 得到剪贴板管理器
		ClipboardManager clip = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Prefixing "" turns an empty clipboard, where getText returns null, into the text "null".
		return "" + clip.getText();
	}

	/**
	 * 分享宝贝到友盟
	 * 
	 * @param uMengUtil
	 * @param goodsBean
	 * @param userBean
	 */
	public static void ShareGoodUMeng(UMengUtil uMengUtil, GoodsBean goodsBean,
			UserBean userBean, boolean isShowDownLoad) {
		// Stores the goods in TempBean.shareGoodsBean before the share UI opens. isShowDownLoad
		// picks which of the two UMengUtil dialogs is shown.
		TempBean.shareGoodsBean = goodsBean;
		SetShareGoodUMeng(uMengUtil, goodsBean, userBean);
		if (isShowDownLoad) { // 含有下载操作
			uMengUtil.ShowWithDownLoad();
		} else { // 不含有下载操作
			uMengUtil.Show();
		}
	}
	
	/**
	 * 获取分享宝贝的友盟共享对象
	 * @param uMengUtil
	 * @param goodsBean
	 * @param userBean
	 */
	public static void SetShareGoodUMeng(UMengUtil uMengUtil, GoodsBean goodsBean,
			UserBean userBean) {

		// Uses large-size image URLs. The first becomes the thumbnail and the whole list is passed
		// for multi-image sharing; with no images, the thumbnail URL stays empty.
		GoodsAppBean gAppBean = GetGoodsAppBean(goodsBean,TempBean.IMAGE_SIZE_LARGE);
		String imgUrl = "";
		if (gAppBean.getImgUrlList().size() > 0) {
			imgUrl = gAppBean.getImgUrlList().get(0);
		}
		String str_GoodDes = goodsBean.getDescription();
		String str_GoodSize = gAppBean.getSize();

		String str_goodName = goodsBean.getName();
		String targetUrl = goodsBean.getGemUri(); // 移动端宝贝展示地址
		// The short text is the description cut by StringUtil.SubString to 20, then the size with
		// a millimetre suffix, then the mobile goods URL. copyContent is a longer multi-line
		// version with size, weight, price and address.
		String shareContent = String.format("对不对庄？%s, %s毫米, %s", StringUtil
				.SubString(str_GoodDes,20), str_GoodSize, targetUrl);
		
		String copyContent = goodsBean.getDescription()
				+ "\n【翡翠尺寸】" + gAppBean.getSize() + "毫米" + "\n【翡翠重量】"
				+ gAppBean.getWeight() + "克" + "\n【翡翠价格】" + goodsBean.getPrice()
				+ "元\n【对庄地址】"+targetUrl;
		uMengUtil.setShareContent(str_goodName, shareContent,
				targetUrl, imgUrl,gAppBean.getImgUrlList(),copyContent);
	}

	/**
	 * 分享店铺到友盟
	 * 
	 * @param uMengUtil
	 * @param userBean
	 */
	public static void ShareShopUMeng(UMengUtil uMengUtil, UserBean userBean) {
		// 链接使用店铺首页
		String sellerUri = GetSellerShopUrl(userBean.getOID());
		// The certification tag is added only when getIsCertified() is the text true, compared
		// case-insensitively; otherwise it is empty.
		String certifiedStr = "";
		if ("true".equalsIgnoreCase(userBean.getIsCertified())) {
			certifiedStr = "对庄认证";
		}
		String shareMsg = String
				.format("好店分享给大家~【%s】，支持担保交易，买翡翠玉器有保障！%s店铺地址：%s",
						userBean.getSellerName(), certifiedStr, sellerUri);
		// The thumbnail is the seller head image at head size. GetSellerImg may return "" or
		// "null", and either is passed on as is. The image list and copy text are null for shops.
		uMengUtil.setShareContent(userBean.getSellerName(), shareMsg, sellerUri,
				GetSellerImg(userBean, "sellerHeadImg", TempBean.IMAGE_SIZE_HEAD), null,
				null); // QQ微信的缩略图
		uMengUtil.Show(); // 启动
	}

	/**
	 * 拨打电话统计
	 */
	public static void recordCall(String UIName) {
		// Builds a call record for the item in TempBean.currentBrowseBean, whose OID is read
		// twice, so it must be set. The operator is the current user's OID when isLogin() holds,
		// otherwise an anonymous placeholder. The map goes to the goods controller under its
		// record command.
		HashMap<String, Object> argMap = new HashMap<String, Object>();
		HashMap<String, String> argMapDetail = new HashMap<String, String>();
		// 操作人编号
		String userBeanOID = "匿名用户";
		if (isLogin()) {
			userBeanOID = TempBean.CurrentUserBean.getOID();
		}
		argMap.put("sourceOID", TempBean.currentBrowseBean.getOID()); // 宝贝、店铺、广场
		argMap.put("type", "拨打电话");
		argMap.put("channel", "Android");
		argMapDetail.put("操作页面", UIName);
		argMapDetail.put("操作人ID", userBeanOID);
		argMapDetail.put("被操作人ID", TempBean.currentBrowseBean.getOID());
		argMap.put("detail", argMapDetail);
		Controller.getInstance().sendMessageByParm(ControllerProtocol.CONTROLLER_GOODS, ControllerProtocol.C_GOODS_RECORD, argMap);
	}

	/**
	 * 判断用户是否登录
	 * 
	 * @return
	 */
	public static boolean isLogin() {
		// Logged in means CurrentUserBean exists and StringUtil.IsStringNull rejects neither its
		// OID nor its name; CheckAppLoginStatus repeats the same test.
		boolean loggedIn = false;
		if ((TempBean.CurrentUserBean != null)
				&& !StringUtil.IsStringNull(TempBean.CurrentUserBean.getOID())
				&& !StringUtil.IsStringNull(TempBean.CurrentUserBean.getName())) {
			loggedIn = true;
		}
		return loggedIn;
	}

	/**
	 * 检查是否已经登录，未登录则跳转到登录页面
	 * 
	 * @return
	 */
	public static boolean CheckAppLoginStatus(Activity activity) {
		boolean loggedIn = false;
		UserBean currentUserBean = TempBean.CurrentUserBean;
		if (currentUserBean != null
				&& !StringUtil.IsStringNull(currentUserBean.getOID())
				&& !StringUtil.IsStringNull(currentUserBean.getName())) {
			loggedIn = true;
		} else {
			// When not logged in, this launches LoginWebActivity with CLEAR_TOP, which closes any
			// activities above an existing instance, and the method still returns false.
			Intent intentLoginWeb = new Intent(activity,
					LoginWebActivity.class);
			intentLoginWeb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intentLoginWeb);
		}

		return loggedIn;
	}

	/**
	 * 订单支付url获取
	 * 
	 * @param orderOid
	 * @return
	 */
	public static String GetOrderPayUrl(String orderOid) {
		String webUrl = "";
		// The access token comes from the stored token in UserDAO. With no stored token an empty
		// string is returned instead of a URL, and the token is inserted into the query without
		// encoding.
		TokenBean tokenBean = UserDAO.getInstance().selectToken();
		if (tokenBean != null) {
			String accessToken = tokenBean.getAccess_token();
			webUrl = String.format(
					"%s/%s/alipayWeb?platform=android&accessToken=%s",
					UrlHelp.URL_OTHER_ORDER_PAY, orderOid, accessToken);
		}
		return webUrl;
	}

	/**
	 * 设置是否第一次进入
	 * 
	 * @param context
	 * @return
	 */
	public static void setFirsted(Context context, String key) {
		// Stores the text false rather than a boolean because isFirstEnter reads the key with
		// getString and compares text; commit writes synchronously.
		SharedPreferences settings = context.getSharedPreferences(
				TempBean.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, "false");
		editor.commit();
	}

	/**
	 * Key name for the guide screen's flag, for use with setFirsted and isFirstEnter.
	 */
	public static final String KEY_GUIDE_ACTIVITY = "guide_activity";

	/**
	 * 查看是否进入过
	 * 
	 * @param context
	 * @param key
	 * @return 是否第一次启动
	 */
	public static boolean isFirstEnter(Context context, String key) {
		// A null context or a null or empty key reports not-first. Otherwise a missing key
		// defaults to true, so the method returns false only after setFirsted has stored false
		// under that key.
		if (context == null || key == null || "".equalsIgnoreCase(key)) {
			return false;
		}
		String string = context.getSharedPreferences(TempBean.SHAREDPREFERENCES_NAME,
				Context.MODE_WORLD_READABLE).getString(key, "true");
		if (string.equalsIgnoreCase("false")) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 使光标的选择位置定位到内容的结尾
	 * 
	 * @param editText
	 */
	public static void setSelection(EditText editText) {
		/** 设置光标的选择位置定位到内容尾 */
		CharSequence text = editText.getText();
		// Only Spannable text can hold a selection. An EditText's Editable is Spannable, and
		// setting the selection to length() puts the cursor after the last character.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	/**
	 * 显示输入法
	 * 
	 * @param editText
	 */
	public static void showSoftInput(final EditText editText) {
		// Requests the keyboard after 300 ms on a Timer thread, which gives the view time to be
		// shown and focused; each call creates a new Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 300);
	}

	/**
	 * 影藏输入法
	 * 
	 * @param editText
	 */
	public static void hideSoftInput(EditText editText) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) editText.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static boolean isUsableSdCard(Context context) {
		// Mounted means external storage is readable and writable; in any other state a short
		// toast is shown and false is returned.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			Toast.makeText(context, "sd卡不可用，部分功能已经限制",
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * dir is appended directly, so it needs a leading separator; for example /app gives <storage
	 * root>/app. A null dir returns the root itself.
	 */
	public static String getExternDir(String dir) {
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		if (dir != null) {
			path = path + dir;
		}
		return path;
	}

	/**
	 * 跳转到别的平台
	 * @param pkg
	 * @param cls
	 */
	public static void jumpPlatform(String pkg, String cls,Activity activity,int requestCode) {
		// Builds an explicit launcher intent for the given package and class. Because
		// FLAG_ACTIVITY_NEW_TASK is set, Android returns a cancelled result for requestCode at
		// once rather than waiting for the other app.
		Intent intentWC = new Intent();
		ComponentName cmp = new ComponentName(pkg, cls);
		intentWC.setAction(Intent.ACTION_MAIN);
		intentWC.addCategory(Intent.CATEGORY_LAUNCHER);
		intentWC.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intentWC.setComponent(cmp);
		activity.startActivityForResult(intentWC, requestCode);
	}
	/**
	 * 是否及拍商品
	 * @param goodsBean
	 * @return
	 */
	public static boolean isMyGoods(GoodsBean goodsBean){
		// True only for goods the current user created that are not resales, where getIsResell is
		// the text false. CurrentUserBean's OID is read without a null check.
		return "false".equals(goodsBean.getIsResell())
				&& TempBean.CurrentUserBean.getOID().equals(
						goodsBean.getCreatedBy());
	}
	/**
	 * 是否自己的商品
	 * @param goodsBean
	 * @return
	 */
	public static boolean isMyShopGoods(GoodsBean goodsBean){
		// Checks ownership only and ignores resale state.
		return TempBean.CurrentUserBean.getOID().equals(
				goodsBean.getCreatedBy());
	}
	
	/**
	 * 显示出售宝贝信息
	 * @param activity
	 * @param urlList
	 */
	public static void showSellMsg(final Activity activity,final ArrayList<Uri> urlList) {
		// The editable dialog starts with the last saved copy text from
		// TempBean.CurrentShareCopyContent; the negative button only dismisses it.
		final CustomWithEditDialog.Builder builder = new CustomWithEditDialog.Builder(activity);
		builder.setTitle("推广到朋友圈")
						.setMessage(TempBean.CurrentShareCopyContent)
		.setNegativeButton("返回",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setPositiveButton("启动微信",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The edited text is saved back to TempBean and sent as the description
						// extra. It goes with every image Uri in urlList to an explicit
						// timeline-share activity in an external package.
						String copyContent = builder.getMessage();
						TempBean.CurrentShareCopyContent = copyContent;
						Intent intent = new Intent();  
					    ComponentName comp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareToTimeLineUI");  
					    intent.setComponent(comp);  
					    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
					    intent.setType("image/*"); 
					    intent.putExtra("Kdescription", copyContent);
					    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, urlList); 
					    activity.startActivity(intent);  
					    // The text is copied to the clipboard now and again 3000 ms later on this
					    // thread's Handler, so it is still there after the other app starts. The
					    // delayed copy reads TempBean at that moment, not the value held now.
					    CommonUtil.CopyMessage(TempBean.CurrentShareCopyContent, activity,false);
					    new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								CommonUtil.CopyMessage(TempBean.CurrentShareCopyContent, activity,false);
							}
						}, 3000);
					}
				});
		builder.create().show();
	}
	/**
	 * 做一些宝贝重新出售的提示
	 * @param activity
	 */
	public static void showReSellMsg(final Activity activity) {
		// The positive button opens the external package's launcher activity through jumpPlatform
		// with request code 100.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(activity);
		customBuilder
				.setTitle("对庄")
				.setMessage("宝贝图片已保存到相册，启动微信即可一键粘贴宝贝信息发布到朋友圈")
				.setNegativeButton("返回",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setPositiveButton("启动微信",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								CommonUtil.jumpPlatform("com.tencent.mm",
										"com.tencent.mm.ui.LauncherUI",activity,100);
							}
						});
		customBuilder.create().show();
	}
	
	/*
	 * unicode 转换成 String
	 */
	public static String unicode2String(String unicode) {
		
		if (unicode == null) {
			unicode = "";
		}
		if (unicode.indexOf("\\u") == -1) {// 如果不是unicode码则原样返回
			return unicode;
		}
		StringBuffer sb = new StringBuffer(1000);
		// The loop steps strictly by six, so trailing characters that do not fill a whole group
		// are dropped, and the input must hold nothing but escapes for the groups to line up.
		for (int i = 0; i <= unicode.length()-6; i += 6) {
			// substring(2) skips the two prefix characters without checking what they are.
			String value = unicode.substring(i, i + 6).substring(2);
			int c = 0;
			for (int j = 0; j < value.length(); j++) {
				char tempChar = value.charAt(j);
				int t = 0;
				switch (tempChar) {
				case 'a':
					t = 10;
					break;
				case 'b':
					t = 11;
					break;
				case 'c':
					t = 12;
					break;
				case 'd':
					t = 13;
					break;
				case 'e':
					t = 14;
					break;
				case 'f':
					t = 15;
					break;
				case 'A':
					t = 10;
					break;
				case 'B':
					t = 11;
					break;
				case 'C':
					t = 12;
					break;
				case 'D':
					t = 13;
					break;
				case 'E':
					t = 14;
					break;
				case 'F':
					t = 15;
					break;
				default:
					// Digits 0 to 9 map through their character code minus 48.
					t = tempChar - 48;
					break;
				}
				// Positional sum where digit j of a four-digit group has weight 16^(3-j); for 0041
				// that is 4*16 + 1 = 65.
				c += t * ((int) Math.pow(16, (value.length() - j - 1)));
			}
			// The cast keeps the low 16 bits, so each group yields one UTF-16 char, and a
			// character outside the BMP has to arrive as two groups.
			sb.append((char) c);
		}
		unicode = sb.toString();
		
		return unicode;
	}
}
