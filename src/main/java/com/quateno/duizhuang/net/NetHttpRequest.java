/*
 * Performs raw HTTP with Apache HttpClient, building a new DefaultHttpClient for each call and
 * shutting it down afterwards. GET uses fixed 10-second timeouts and returns the body only on
 * status 200. POST and download use TIME seconds. Each POST returns a map whose "statusCode" holds
 * the status as a string and whose "resultString" holds the body, whatever the status. The POST
 * and download methods are static synchronized, so concurrent calls queue on the class lock;
 * getRequest and checkNetWork are not locked.
 */
package com.quateno.duizhuang.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quateno.duizhuang.application.ProjectApplication;
import com.quateno.duizhuang.util.CookieUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetHttpRequest {
       
	public static final String TAG = "NetHttpRequest";
	/**
	 * Seconds, multiplied by 1000 for each millisecond timeout; with 60 both connect and read time
	 * out after 60000 ms. Because it is a mutable static, a change affects every later POST and
	 * download.
	 */
	public static int TIME = 60;
	
	/**
	 * Get方式请求数据
	 * @param url
	 * @return String
	 */
	public static String getRequest(String url) throws Exception {
		String result = "";
		
		//设置连接参数
		HttpParams httpParameters = new BasicHttpParams();
		// Fixed at 10000 ms each, independent of TIME.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		//生产HttpGet实例
		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			result = EntityUtils.toString(httpResponse.getEntity());
		}
		// The body is already read into result, so aborting and shutting down only release the
		// connection.
		httpGet.abort();
		httpClient.getConnectionManager().shutdown();

		return result;
	}
	 
    /**
	 * Post方式请求数据(有文件参数)
	 * @param url
	 * @return Map
	 */
	public synchronized static Map<?,?> postRequest(String url, Map<String, String> params, Map<String,Object> fileparams) throws Exception {
		// Builds a multipart body. Each string parameter becomes a UTF-8 text part and each file
		// parameter a file part under its key. Either map may be null, but every file value must
		// be a File or the cast throws.
		Map<String, Object> resultMap = new HashMap<String, Object>();

		//设置连接参数
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME*1000);
		//初始化HttpClient
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);

		MultipartEntity entity = new MultipartEntity();

		if (params != null){
			for (String key : params.keySet()){
				StringBody stringBody = new StringBody(params.get(key), Charset.forName("UTF-8"));
				entity.addPart(key, stringBody);
			}
		}
		if (fileparams != null){
			for (String key : fileparams.keySet()){
				
				FileBody fileBody = new FileBody((File)fileparams.get(key));
				entity.addPart(key, fileBody);
			}
		}
		//设置Post实体
		httpPost.setEntity(entity);

		//执行请求
		HttpResponse httpResponse = httpclient.execute(httpPost);
		//获取响应流状态码
		int statusCode = httpResponse.getStatusLine().getStatusCode();
        //得到应答的字符串
        HttpEntity httpEntity = httpResponse.getEntity();
        // The status is stored as text; HttpFixRequest parses it back with Integer.parseInt.
        resultMap.put("statusCode", statusCode+"");
        resultMap.put("resultString", EntityUtils.toString(httpEntity));

        httpPost.abort();
		httpclient.getConnectionManager().shutdown();

		return resultMap;
	}

	/**
	 * Post方式请求数据(文件不走)
	 * @param url
	 * @return Map
	 */
	public synchronized static Map<?,?> postRequest(String url, Map<String, String> params) throws Exception {
		// Sends a URL-encoded UTF-8 form; params must not be null, since the loop reads its key
		// set directly.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		for (String key : params.keySet()){
			BasicNameValuePair param = new BasicNameValuePair(key, params.get(key));
			paramList.add(param);
		}
		//设置连接参数
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME*1000);
		//初始化HttpClient
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		//Post实体
		HttpEntity entity = null;
		entity = new UrlEncodedFormEntity(paramList, "UTF-8");
		
		//设置Post实体
		httpPost.setEntity(entity);

		//执行请求
		HttpResponse httpResponse = httpClient.execute(httpPost);
		//获取响应流状态码
		int statusCode = httpResponse.getStatusLine().getStatusCode();
        //得到应答的字符串
        HttpEntity httpEntity = httpResponse.getEntity();
        resultMap.put("statusCode", statusCode+"");
        resultMap.put("resultString", EntityUtils.toString(httpEntity));

        httpPost.abort();
		httpClient.getConnectionManager().shutdown();

		return resultMap;
	}
	
	public static Object lockObj = new Object();
	/**
	 * Post方式请求数据(文件不走)
	 * @param url
	 * @return Map
	 */
	public synchronized static Map<?,?> postRequest(String url, Map<String, String> params, boolean saveOrUseCookie) throws Exception {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		for (String key : params.keySet()){
			BasicNameValuePair param = new BasicNameValuePair(key, params.get(key));
			paramList.add(param);
		}
		//设置连接参数
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, TIME*1000);
		HttpConnectionParams.setSoTimeout(httpParameters, TIME*1000);
		//初始化HttpClient
		HttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost = new HttpPost(url);
		//Post实体
		HttpEntity entity = null;
		entity = new UrlEncodedFormEntity(paramList, "UTF-8");
		
		//设置Post实体
		httpPost.setEntity(entity);
		
		// The flag picks a direction. false attaches stored cookies to this request before it
		// runs; true sends none and stores the cookies from the response after it runs.
		if (!saveOrUseCookie) {
			CookieUtil.AddCookies(httpPost); //在请求param数据之前加入cookie数据
		}

		//执行请求
		HttpResponse httpResponse = httpClient.execute(httpPost);
		//获取响应流状态码
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		//得到应答的字符串
		HttpEntity httpEntity = httpResponse.getEntity();
		resultMap.put("statusCode", statusCode + "");
		resultMap.put("resultString", EntityUtils.toString(httpEntity));
		       
		if (saveOrUseCookie){
			CookieUtil.SaveCookies(httpResponse); //保存响应中的cookie数据
		}

        httpPost.abort();
		httpClient.getConnectionManager().shutdown();
		
		return resultMap;
	}
	 /**
	  * savePath and fileName are joined with no separator, so savePath must end in one, e.g.
	  * "/sdcard/dl/" + "a.apk" gives "/sdcard/dl/a.apk". mkdir creates only the last missing
	  * directory level, and an existing file is overwritten from the start.
	  */
	 public synchronized static String downloadFile(String urlString,String savePath,String fileName) throws Exception{
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(TIME*1000);
			connection.setReadTimeout(TIME*1000);
			
			InputStream inputStream = connection.getInputStream();
			// 创建文件
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdir();
			}
			File file = new File(savePath + fileName);
			if (!file.exists()){
				file.createNewFile();
			}
			
			OutputStream outputStream = new FileOutputStream(file);
			
			int len = 0;
			int downedFileLength = 0;//记录下载文件的进度
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while((len = inputStream.read(buffer)) !=-1){//循环读取文件
				outputStream.write(buffer,0,len);
				downedFileLength += len;
			}
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			return savePath + fileName;
	}
		 
	/**
	 * 检查网络状态是否可用
	 * @return true/false
	 */
	public static boolean checkNetWork(){
		boolean isExit = false;
		// Reports true only when an active network exists and is connected; reading it needs the
		// platform network-state permission.
		ConnectivityManager cm = (ConnectivityManager) ProjectApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfo = cm.getActiveNetworkInfo();
		
		if (netinfo != null && netinfo.isConnected()){
			isExit = true;
			Log.i(TAG, "The net was connected");
		}else{
			Log.i(TAG, "The net was bad!");
		}
		return isExit;
	} 
}
