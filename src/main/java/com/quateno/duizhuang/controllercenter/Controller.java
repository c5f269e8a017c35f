/*
 * Routes requests from the UI to module controllers on one background thread, and fans their
 * results back out to registered handlers. The constructor starts a HandlerThread, builds the five
 * module controllers, then binds inboxHandler to that thread's looper. sendMessage and
 * sendMessageByParm queue a Message there, and handleMessage picks a module by msg.what; that
 * module then picks an action by msg.arg1. Modules report back through notifyOutboxHandlers or
 * notifyOutboxHandler, which post fresh Messages to the Handlers kept in outboxHandlers under
 * string keys, so results run on each receiver's own looper.
 */
package com.quateno.duizhuang.controllercenter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.quateno.duizhuang.controllers.ControllerGoods;
import com.quateno.duizhuang.controllers.ControllerOrder;
import com.quateno.duizhuang.controllers.ControllerOther;
import com.quateno.duizhuang.controllers.ControllerUser;
import com.quateno.duizhuang.controllers.ControllerWallet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 控制总流程
 * 
 *
 */
public class Controller {
	private static final String TAG = Controller.class.getSimpleName();
	private static Controller instance = null;
	
	/** 控制器：其它 */
	public ControllerState controllerOther;
	/** 控制器：用户 */
	public ControllerState controllerUser;
	/** 控制器：雕牌 */
	public ControllerState controllerGoods;
	/**控制器：订单*/
	public ControllerState controllerOrder;
	/**控制器：钱包*/
	public ControllerState controllerWallet;
	/**
	 * A concurrent map lets handlers be added or removed from other threads while the inbox thread
	 * iterates it in notifyOutboxHandlers.
	 */
	private final Map<String, Handler> outboxHandlers = new ConcurrentHashMap<String, Handler>();

	private final HandlerThread inboxHandlerThread;
	private final Handler inboxHandler;

	/**
	 * 构造单例
	 */
	public Controller() {
		/**
		 * Create inbox Handler thread
		 * 
		 * HandlerThread继承了Thread,是一种可以使用Handler的Thread,它的实现就是在run方法中通过Looper.prepare()来创建消息队列，
		 * 并通过Looper.loop()来开启消息循环，这样在实际的使用中就允许在HandlerThread中创建Handler了
		 */
		inboxHandlerThread = new HandlerThread("Controller Inbox");
		// start this new thread
		inboxHandlerThread.start();
		// This runs before inboxHandler is assigned, so module constructors see a null inbox and
		// must not queue messages yet.
		initControllers();
		// Bound to the HandlerThread's looper, so every request, including the module controllers'
		// HTTP calls, runs on that one thread, one message at a time in queue order.
		inboxHandler = new Handler(inboxHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Controller.this.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化控制器
	 */
	private void initControllers() {
		controllerOther = new ControllerOther(this);
		controllerUser = new ControllerUser(this);
		controllerGoods = new ControllerGoods(this);
		controllerOrder = new ControllerOrder(this);
		controllerWallet = new ControllerWallet(this);
	}
	
	/**
	 * 
	 * 消息总流程处理
	 * 
	 * @param msg
	 */
	private void handleMessage(Message msg) {
		// A module is picked by what alone, and only a false return from it is logged; a what of
		// CONTROLLER_APP (1), or any value outside 2 to 6, matches no branch and is dropped
		// silently.
		if (msg.what == ControllerProtocol.CONTROLLER_OTHER && !controllerOther.handleMessage(msg)) {
			Log.w(TAG, "未知命令: " + msg);
		}
		if (msg.what == ControllerProtocol.CONTROLLER_USER && !controllerUser.handleMessage(msg)) {
			Log.w(TAG, "未知命令: " + msg);
		}
		if (msg.what == ControllerProtocol.CONTROLLER_GOODS && !controllerGoods.handleMessage(msg)) {
			Log.w(TAG, "未知命令: " + msg);
		}
		if (msg.what == ControllerProtocol.CONTROLLER_ORDER && !controllerOrder.handleMessage(msg)) {
			Log.w(TAG, "未知命令: " + msg);
		}
		if (msg.what == ControllerProtocol.CONTROLLER_WALLET && !controllerWallet.handleMessage(msg)) {
			Log.w(TAG, "未知命令: " + msg);
		}
	}

	/**
	 * Returns the single instance.
	 */
	public static Controller getInstance() {
		if (instance == null) {
			synchronized (Controller.class) {// 锁定Controller.class 保证只创建一个Controller
				// Checked again under the lock so that two threads which both saw null create only
				// one Controller.
				if (instance == null)
					instance = new Controller();
			}
		}
		return instance;
	}

	/** Returns the inbox message handler. */
	public final Handler getInboxHandler() {
		return inboxHandler;
	}

	/** 发送消息给Controller */
	public final void sendMessage(Message msg) {
		inboxHandler.sendMessage(msg);
	}

	/** 异步调用，传必要参数给Controller */
	public final void sendMessageByParm(int controlType, int command, Object obj) {
		// For example, sendMessageByParm(CONTROLLER_ORDER, C_ORDER_GET_DETAIL, map) queues what 4
		// and arg1 4006, which ends in ControllerOrder.getOrderDetail on the inbox thread.
		Message msg = new Message();
		msg.what = controlType;
		msg.arg1 = command;
		msg.arg2 = 0;
		msg.obj = obj;
		inboxHandler.sendMessage(msg);
	}

	/** 添加outbox消息处理控制器 */
	public final void addOutboxHandler(String key, Handler h) {
		outboxHandlers.put(key, h);
	}

	/** 移除outbox消息处理控制器 */
	public final void removeOutboxHandler(String key) {
		if (outboxHandlers.containsKey(key))
			outboxHandlers.remove(key);
	}

	/** 发送消息给Outbox消息处理器 */
	public final void notifyOutboxHandlers(int what, int arg1, int arg2, Object obj) {
		// With no receiver registered, the result is discarded after a warning; it is not kept for
		// later delivery.
		if (outboxHandlers.isEmpty()) {
			// 没有处理器，打印一个日志
			Log.w(TAG, String.format("No outbox handler to handle outgoing message (%d)", what));
			return;
		}

		// 相同类型消息都进行发送
		for (Handler h : outboxHandlers.values()) {
			// A new Message is built for each handler, since one Message can be queued to only one
			// target.
			Message msg = Message.obtain(h, what, arg1, arg2, obj);
			msg.sendToTarget();
		}
	}

	/** 获取处理器-> 发送消息给Outbox消息处理器 */
	public final void notifyOutboxHandler(int what, int arg1, int arg2, Object obj, String key) {
		if (outboxHandlers.isEmpty()) {
			// 无处理器
			Log.w(TAG, String.format("No outbox handler to handle outgoing message (%d)", what));
			return;
		}

		// 取处理器
		if (outboxHandlers.containsKey(key)) {
			// An unknown key sends nothing and, unlike the empty-map case, logs nothing.
			Message msg = Message.obtain(outboxHandlers.get(key), what, arg1, arg2, obj);
			msg.sendToTarget();
		}
	}
}
