/*
 * Sits between callers and NetHttpRequest and converts transport failures into QuatenoException
 * with fixed messages. Each POST overload delegates, catches ConnectTimeoutException,
 * SocketTimeoutException and UnknownHostException, and passes the raw result map to FixException.
 * FixException reads the server's ResponseBean envelope. Code 0 yields the payload as a JSON
 * string, any other code except -1 is thrown as an error, and -1 returns the raw body. The GET
 * path does its own envelope handling and maps only connection timeouts.
 */
package com.quateno.duizhuang.net;

import com.quateno.duizhuang.bean.ResponseBean;
import com.quateno.duizhuang.exceptions.QuatenoException;
import com.quateno.duizhuang.util.JsonUtil;
import com.quateno.duizhuang.util.StringUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Wraps NetHttpRequest. It turns network exceptions into QuatenoException with a user-facing
 * message, and it unwraps the ResponseBean envelope.
 */
public class HttpFixRequest {
	
	/**
	 * Fixed user-facing messages, one per mapped network exception type.
	 */
	public static String EX_MSG_TIMEOUT     = "网络连接超时";
	public static String EX_MSG_CONNECT     = "网络请求超时";
	public static String EX_MSG_UNKNOW_HOST = "网络不可用";
	public static String EX_MSG_ALL         = "应用异常(未知错误)";
	
	/**
	 * 处理需要数据需要解析的请求
	 * @param url
	 * @return 响应内容
	 * @throws QuatenoException
	 */
	public static String getRequest(String url) throws Exception{
		String response = "";
		try{
			response = NetHttpRequest.getRequest(url);
			// NetHttpRequest.getRequest returns "" for any non-200 status, so an empty body is
			// treated as failure here.
			if ("".equals(response)){
				throw new QuatenoException("操作失败");
			}
			ResponseBean responseBean = null;
			try{
				responseBean = JsonUtil.fromJson(ResponseBean.class, response);
			}
			catch (Exception e)  //解析失败，非ResponseBean类型
			{
				responseBean = new ResponseBean();
			}
			// With code -1 the body is returned untouched. With code 0 and a non-empty msg the msg
			// replaces the body, and any other code is thrown with its msg.
			if (responseBean.getCode() != -1)
			{
				//返回码不为0即为操作失败
				if (responseBean.getCode() != 0){
					throw new QuatenoException(responseBean.getMsg());
				}
				if (!"".equals(responseBean.getMsg())){
					response = responseBean.getMsg();
				}
			}
		} catch (ConnectTimeoutException err) {
			throw new QuatenoException(EX_MSG_TIMEOUT);
		}
		return response;
	}
	
    
	public static String postRequest(String url, Map<String, String> params) throws Exception {
		HashMap<String, Object> resultMap = null;
		try {
		    resultMap = (HashMap<String, Object>)NetHttpRequest.postRequest(url, params);
		} catch (ConnectTimeoutException err) {
			throw new QuatenoException(EX_MSG_TIMEOUT);
		} catch (SocketTimeoutException err) {
			throw new QuatenoException(EX_MSG_CONNECT);
		} catch (UnknownHostException err) {
			throw new QuatenoException(EX_MSG_UNKNOW_HOST);
		}
		// Exceptions other than the three mapped types, such as I/O errors, propagate to the
		// caller unchanged.
		return FixException(resultMap);
	}
	
	public static String postRequest(String url, Map<String, String> params, boolean saveOrUserCookie) throws Exception{
		HashMap<String, Object> resultMap = null;
		try {
		    resultMap = (HashMap<String, Object>)NetHttpRequest.postRequest(url, params, saveOrUserCookie);
		} catch (ConnectTimeoutException err) {
			throw new QuatenoException(EX_MSG_TIMEOUT);
		} catch (SocketTimeoutException err) {
			throw new QuatenoException(EX_MSG_CONNECT);
		} catch (UnknownHostException err) {
			throw new QuatenoException(EX_MSG_UNKNOW_HOST);
		}
		return FixException(resultMap);
	}
    
	public static String postRequest(String url, Map<String, String> params, Map<String, Object> fileparams) throws Exception{
		HashMap<String, Object> resultMap = null;
		try {
		    resultMap = (HashMap<String, Object>)NetHttpRequest.postRequest(url, params, fileparams);
		} catch (ConnectTimeoutException err) {
			throw new QuatenoException(EX_MSG_TIMEOUT);
		} catch (SocketTimeoutException err) {
			throw new QuatenoException(EX_MSG_CONNECT);
		} catch (UnknownHostException err) {
			throw new QuatenoException(EX_MSG_UNKNOW_HOST);
		}
		return FixException(resultMap);
	}
	
    public static String downloadFile(String urlString,String savePath,String fileName) throws Exception{
    	String filePath = "";
		try {
			filePath = NetHttpRequest.downloadFile(urlString,savePath,fileName);
		} catch (ConnectTimeoutException err) {
			throw new QuatenoException(EX_MSG_TIMEOUT);
		} catch (SocketTimeoutException err) {
			throw new QuatenoException(EX_MSG_CONNECT);
		} catch (UnknownHostException err) {
			throw new QuatenoException(EX_MSG_UNKNOW_HOST);
		} catch (IOException err){
			throw new QuatenoException("下载文件失败");
		}
		return filePath;
	}
    private static String FixException(HashMap<String, Object> resultMap) throws Exception{
    	String reStr = "";
    	// The map stores the status as a string, so it is rebuilt with "" and parsed back to an
    	// int.
    	int statusCode = Integer.parseInt(resultMap.get("statusCode") + "");
		String resultString = resultMap.get("resultString") + "";
		ResponseBean responseBean = null;
		try{
			responseBean = JsonUtil.fromJson(ResponseBean.class, resultString);
		}
		catch (Exception e)
		{
			responseBean = new ResponseBean();
		}
		if (responseBean != null && responseBean.getCode() != -1)
		{
			//除了0是成功的，其他都是错误码,不一定都是String(弹出框的)
			if (responseBean.getCode() != 0)
			{
				reStr = responseBean.getMsg();
				// When msg is empty, the first value the payload map yields becomes the error
				// text; it is cast to String, so a non-string value there throws
				// ClassCastException instead.
				if (StringUtil.IsStringNull(reStr) && responseBean.getPayload().size()>0){
					reStr = (String) responseBean.getPayload().values().toArray()[0];
				}
				throw new QuatenoException(reStr);
			}
			//只需要返回payload内容(json字符串)
			String strMsg = JsonUtil.toJson(responseBean.getPayload());
			resultString = strMsg;
		}
		return resultString;
    }
}
