/*
 * Fragment counterpart of BaseActivity's handler setup. onCreate registers a Handler with the
 * Controller singleton under the class name, and onDestroy removes it. handleMessage returns false
 * unless a subclass overrides it, and onActivityCreated caches the host activity and an inflater.
 */
package com.quateno.duizhuang.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.quateno.duizhuang.controllercenter.Controller;
import com.quateno.duizhuang.ui.main.MainActivity;

public abstract class BaseFragment extends Fragment implements Handler.Callback
{

	public Controller controller;
	protected Handler handler;
	protected MainActivity activity;
	protected LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addOutboxHandler();
		
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		return false;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the fragment is hosted by anything other than
		// MainActivity.
		activity = (MainActivity) this.getActivity();
		// Uses the support Fragment's getLayoutInflater(Bundle).
		inflater = this.getLayoutInflater(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		removeOutboxHandler();
		super.onDestroy();
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onActive()
	{

	}

	protected void addOutboxHandler()
	{
		handler = new Handler(this);
		controller = Controller.getInstance();
		controller.addOutboxHandler(getClass().toString(), handler);
	}

	protected void removeOutboxHandler()
	{
		controller.removeOutboxHandler(getClass().toString());
	}
}
