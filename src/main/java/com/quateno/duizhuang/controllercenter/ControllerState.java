package com.quateno.duizhuang.controllercenter;

import android.os.Message;

/**
 * 状态模式接口
 * 
 * 异步事物处理
 * 
 * 
 */
public interface ControllerState {
	/** 处理来自于界面的请求 */
	public boolean handleMessage(Message msg);
}
